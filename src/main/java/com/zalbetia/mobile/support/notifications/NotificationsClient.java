package com.zalbetia.mobile.support.notifications;

import android.content.Context;
import android.util.Pair;

import com.zalbetia.mapi.api.error.MapiException;
import com.zalbetia.mobile.R;
import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.model.Store;
import com.zalbetia.mobile.model.UserInfo;
import com.zalbetia.mobile.model.notifications.NotificationInfo;
import com.zalbetia.mobile.support.BusProvider;
import com.zalbetia.mobile.support.ZalbetiaActivityHelper;
import com.zalbetia.mobile.support.mapi.ExpressSession;
import com.zalbetia.mobile.support.mapi.MapiCall;
import com.squareup.otto.Subscribe;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Notifications client for Express.
 *
 * The notifications client manages registration and unregistration with express for reception of push notifications.
 */
public class NotificationsClient {
	public static final String TAG = "NotificationsClient";

	/**
	 * Limits are sent as string arguments to the MAPI calls below.
	 */
	public static final String MAX_NUM_RESPONSES = "8";
	public static final String MAX_COMMENT_LENGTH = "100";
	public static final String MAX_FIRST_COMMENT_LENGTH = "200";

	final GCMManager gcmManager;
	private final Context context;

	/**
	 * Volatile because RegistrationTask writes it on a background thread while logout reads it
	 * elsewhere.
	 */
	volatile String expressRegistrationId;

	private volatile UserInfo currentUserInfo;

	NotificationsClient(Context context, GCMManager gcmManager) {
		this.context = context;
		this.gcmManager = gcmManager;
		BusProvider.INSTANCE.getBus().register(this);
	}

	@Subscribe
	public void onUserInfoUpdated(UserInfo userInfo) {
		MLog.d("onUserInfoUpdated");
		// Empty user info skips registration but still replaces currentUserInfo, so the next
		// non-empty info forces a registration.
		if (!UserInfo.isEmpty(userInfo)) {
			// register with express for notifications
			registerOnExpressIfRequired(UserInfo.isEmpty(currentUserInfo) || !currentUserInfo.equals(userInfo));
		}
		currentUserInfo = userInfo;
	}


	/**
	 * Get the current gcmRegistrationId Or, fetch a new one if it's invalid or nonexistent
	 */
	final Pair<String,String> fetchGcmRegistration() {
		// This local shadows the field. The field is set by RegistrationTask from the returned
		// pair.
		String expressRegistrationId = null;
		try
		{
			Pair<String,Boolean> gcmRegistration = gcmManager.getRegistrationId();
			String gcmRegistrationId = gcmRegistration.first;
			if(!gcmRegistration.second) {
				MLog.d("GCM registration not available or expired, going to register with GCM in the background.");
				// Blocks for up to 10 seconds, so this must run off the UI thread, as
				// RegistrationTask does.
				expressRegistrationId = gcmManager.registerBackground().get(10, TimeUnit.SECONDS);
			} else {
				expressRegistrationId= gcmRegistrationId;
			}
			// first is the stored GCM id, second the id to register with Express. They are equal
			// when the stored id is still valid.
			return Pair.create(gcmRegistrationId, expressRegistrationId);
		}
		catch (InterruptedException ex)
		{
			MLog.w("Interrupted while registering for GCM, we'll stay unregistered until next time");
		}
		catch (ExecutionException e)
		{
			MLog.e(e, "Execution error while registering for GCM");
			// Execution failures surface unchecked, whereas interrupt and timeout return null and
			// the caller skips registration.
			throw new RuntimeException(e);
		}
		catch (TimeoutException e)
		{
			MLog.w("Timed out while registering for GCM, we'll stay unregistered until next time");
		}
		return null;
	}

	/**
	 * Executes a background task to fetch the registration from GCM and register with express if needed.
	 * @param forceRegister true to force a registration with express.
	 */
    public void registerOnExpressIfRequired(boolean forceRegister) {
        new RegistrationTask(this, forceRegister).execute();
    }

	@Subscribe
	public void logout(ExpressSession.LogoutEvent e) {
		unregisterFromExpress();
	}

        @SuppressWarnings("ConstantConditions")
        final void registerWithExpress(String oldRegistrationId) {
		ExpressSession session = ExpressSession.Provider.getInstance(context);
		String senderId = context.getString(R.string.gcm_sender_id);

		// The third argument is null when the id has not changed.
		session.executeAsync(new MapiCall.MapiCallBuilder()
		.call("registerNotificationsClientFn")
		.withArguments(senderId, expressRegistrationId, oldRegistrationId)
		.silent()
		.forceLogout(false)
		.build(JSONObject.class),

		new RegistrationSuccessListener(this),
		new RegistrationErrorListener(this)
		);
	}

        private void unregisterFromExpress() {
		// Local cleanup runs before the server call and does not depend on its result.
		ResponsesNotificationService.clearLastReadResponsesMark(Store.Provider.getInstance(context), null);
		ZalbetiaActivityHelper.clearNotifications(context);
		ExpressSession session = ExpressSession.Provider.getInstance(context);
		String senderId = context.getString(R.string.gcm_sender_id);
		MapiCall<JSONObject> call = new MapiCall.MapiCallBuilder()
				.call("unregisterNotificationsClientFn")
				.withArguments(senderId, expressRegistrationId)
				.forceLogout(false)
				.silent()
				.build(JSONObject.class);
        // Run here, on the thread ExpressSession.logout posts the LogoutEvent from and waits for,
        // while the session is still set: an async task would start after logout has cleared it.
        try {
            new UnregistrationSuccessListener(this).onResult(session.executeSync(call));
        } catch (MapiException e) {
            new UnregistrationErrorListener(this).onMapiException(e);
        }
		// The call above already holds the previous id, because arguments are evaluated when it is
		// built.
		expressRegistrationId = null;
	}

	/**
	 * Synchronous call to Express MAPI to get the new responses summary
	 *
	 */
	public NotificationInfo getNewResponsesNotificationInfo(String date) throws MapiException {
		// A 24-hour window, 86,400,000 ms.
		long timeScope = TimeUnit.HOURS.toMillis(24);
		MapiCall<NotificationInfo> call = new MapiCall.MapiCallBuilder()
				.call("getNewResponsesSummary")
				.inPrimaryWorkspace()
				.withArguments(date, timeScope, MAX_NUM_RESPONSES, MAX_COMMENT_LENGTH, MAX_FIRST_COMMENT_LENGTH)
				.build(NotificationInfo.class);
		return ExpressSession.Provider.getInstance(context).executeSync(call);
	}

	/**
	 * Synchronous call to Express MAPI to get alert information.
	 * @param alertIds list of alert IDs to fetch
	 */
	public NotificationInfo getAlertsNotificationInfo(List<String> alertIds) throws MapiException {
		MapiCall<NotificationInfo> call = new MapiCall.MapiCallBuilder()
				.call("getAlertsSummary")
				.inPrimaryWorkspace()
				.withArguments(new JSONArray(alertIds), MAX_COMMENT_LENGTH, MAX_FIRST_COMMENT_LENGTH)
				.build(NotificationInfo.class);
		return ExpressSession.Provider.getInstance(context).executeSync(call);
	}
}
