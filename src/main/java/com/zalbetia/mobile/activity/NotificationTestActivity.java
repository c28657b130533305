/*
 * Debug screen with eight buttons, each posting one fixed ZalbetiaNotification through the system
 * notification manager. onCreate inflates the layout and binds the buttons with ButterKnife, then
 * attaches a click listener to each. Each listener builds its sample and calls showNotification.
 * There the NotificationType picks a presenter backed by the notification store, the presenter
 * builds the Android Notification grouped under the current workspace name, and the notification
 * manager posts it.
 */
package com.zalbetia.mobile.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalbetia.mobile.R;
import com.zalbetia.mobile.support.mapi.ExpressSession;
import com.zalbetia.mobile.support.notificationsV2.ZalbetiaNotification;
import com.zalbetia.mobile.support.notificationsV2.NotificationPresenter;
import com.zalbetia.mobile.support.notificationsV2.NotificationStore;
import com.zalbetia.mobile.support.notificationsV2.NotificationType;

/**
 * Screen with buttons that post sample response and alert notifications.
 */
public class NotificationTestActivity extends AppCompatActivity {

	/**
	 * Each field is filled by ButterKnife.bind from the view with the annotated id and must stay
	 * package-visible so the view binder can assign it.
	 */
	@Bind(R.id.testResponseNotification)
	Button mResponseNotificationButton;

	@Bind(R.id.testResponseNotification2)
	Button mResponseNotificationButton2;

	@Bind(R.id.testResponseNotification3)
	Button mResponseNotificationButton3;

	@Bind(R.id.testAlertNotification)
	Button mAlertNotificationButton;

	@Bind(R.id.testAlertNotification2)
	Button mAlertNotificationButton2;

	@Bind(R.id.testAlertNotificationWithActions)
	Button mAlertNotificationWithActionsButton;

	@Bind(R.id.testAlertNotificationWithMultipleActions)
	Button mAlertNotificationWithMultipleActionsButton;

	@Bind(R.id.testMultipleResponsesNotification)
	Button mMultipleResponsesButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_notifications_test);

		// Binding must follow setContentView because the lookups search the inflated layout;
		// before it, every required view would be missing and bind would throw.
		ButterKnife.bind(this);

		// Each listener differs only in its constructor arguments and the NotificationType passed
		// to showNotification; nothing is stored, so every click builds a new notification.
		mResponseNotificationButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ZalbetiaNotification notification = new ZalbetiaNotification(getUserToken(),
						getSampleUserId(),
						1234,
						null,
						"This is a comment",
						"9/10",
						"RES",
						"My Customer Name", null);

				// Posted as Responses, so the Responses presenter decides the notification ID and
				// layout.
				showNotification(notification, NotificationType.Responses);
			}
		});

		mResponseNotificationButton2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ZalbetiaNotification notification = new ZalbetiaNotification(getUserToken(),
						getSampleUserId(),
						123456,
						null,
						"This is another comment 2",
						"5/10",
						"RES",
						"Customer 2", null);

				showNotification(notification, NotificationType.Responses);
			}
		});

		mResponseNotificationButton3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ZalbetiaNotification notification = new ZalbetiaNotification(getUserToken(),
						getSampleUserId(),
						123456,
						null,
						"Claim your business page and access your free Yelp for Business Owners account.\n" +
								"Immediately update business information\n" +
								"Respond to reviews and privately message customers\n" +
								"See the customer leads your business page generates\n" +
								"Monitor how many people view your business page",
						"5/10",
						"RES",
						"Customer 2", null);

				showNotification(notification, NotificationType.Responses);
			}
		});

		mAlertNotificationButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ZalbetiaNotification notification = new ZalbetiaNotification(getUserToken(),
						getSampleUserId(),
						123456,
						null,
						"Come on!!!!",
						"1/10",
						"AL",
						"Angry Customer", "May Contact");

				showNotification(notification, NotificationType.Alert);
			}
		});

		mAlertNotificationButton2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ZalbetiaNotification notification = new ZalbetiaNotification(getUserToken(),
						getSampleUserId(),
						123456,
						null,
						"Claim your business page and access your free Yelp for Business Owners account.\n" +
								"Immediately update business information\n" +
								"Respond to reviews and privately message customers\n" +
								"See the customer leads your business page generates\n" +
								"Monitor how many people view your business page",
						"1/10",
						"AL",
						"Angry Customer", "May Contact");

				showNotification(notification, NotificationType.Alert);
			}
		});

		mAlertNotificationWithActionsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The fourth argument is a JSON array string of action names. This button passes
				// one entry, the next passes four, and the buttons without actions pass null.
				ZalbetiaNotification notification = new ZalbetiaNotification(getUserToken(),
						getSampleUserId(),
						123456,
						"[\"MARK_AS_READ\"]",
						"Claim your business page and access your free Yelp for Business Owners account.\n" +
								"Monitor how many people view your business page",
						"1/10",
						"AL",
						"Angry Customer", "May Contact");

				showNotification(notification, NotificationType.Alert);
			}
		});

		mAlertNotificationWithMultipleActionsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ZalbetiaNotification notification = new ZalbetiaNotification(getUserToken(),
						getSampleUserId(),
						123456,
						"[\"MARK_AS_READ\", \"MARK_AS_READ\", \"CLOSE_ALERT\", \"REOPEN_ALERT\"]",
						"Claim your business page and access your free Yelp for Business Owners account.\n" +
								"Monitor how many people view your business page",
						"1/10",
						"AL",
						"Angry Customer", "May Contact" );

				showNotification(notification, NotificationType.Alert);
			}
		});

		mMultipleResponsesButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Unlike the other samples, this one passes -1 and null where the others pass an
				// id, text and names, and uses a range string for the rating.
				ZalbetiaNotification notification = new ZalbetiaNotification(getUserToken(),
						getSampleUserId(),
						-1,
						null,
						null,
						"1/10 - 5/10",
						"RESS",
						null, null);

				showNotification(notification, NotificationType.Responses);
			}
		});
	}

	/**
	 * Read from the session on every call, so a change of workspace affects the next post.
	 */
	private String getWorkspaceName() {
		return ExpressSession.Provider.getInstance(this).getCurrentWorkspaceName();
	}

	final void showNotification(ZalbetiaNotification zalbetiaNotification, NotificationType type) {
		// The type chooses which presenter builds the notification; the presenter receives the
		// shared notification store.
		NotificationPresenter presenter = type.createNotificationPresenter(this, NotificationStore.Provider.getInstance(this));
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		// The workspace name is both the group key given to buildNotification and the tag given to
		// notify.
		String groupKey = getWorkspaceName();
		Notification notification = presenter.buildNotification(zalbetiaNotification, groupKey);

		// NotificationManager treats a tag and ID pair as one slot: if two posts in the same
		// workspace get the same ID from their presenter, the second replaces the first in the
		// shade instead of adding a new entry.
		notificationManager.notify(groupKey, presenter.getNotificationID(), notification);
	}


	/**
	 * Supplies the first constructor argument for every sample notification.
	 */
	final String getUserToken() {
		return "";
	}

	/**
	 * Supplies the second constructor argument for every sample notification.
	 */
	final String getSampleUserId() {
		return "";
	}
}
