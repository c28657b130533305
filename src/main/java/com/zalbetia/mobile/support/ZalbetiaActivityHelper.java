package com.zalbetia.mobile.support;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.google.android.gms.appinvite.AppInviteInvitation;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.google.common.hash.Hashing;
import com.zalbetia.common.Strings;
import com.zalbetia.mapi.api.error.MapiException;
import com.zalbetia.mobile.R;
import com.zalbetia.mobile.activity.LoginActivity;
import com.zalbetia.mobile.activity.ShareFeedbackActivity;
import com.zalbetia.mobile.activity.SupportActivity;
import com.zalbetia.mobile.common.AndroidUtil;
import com.zalbetia.mobile.common.IConstants;
import com.zalbetia.mobile.common.ISessionHelper;
import com.zalbetia.mobile.common.LocaleUtils;
import com.zalbetia.mobile.common.NetworkUtil;
import com.zalbetia.mobile.common.PreferencesHelper;
import com.zalbetia.mobile.controller.LoginController;
import com.zalbetia.mobile.event.ServiceAvailabilityChangeEvent;
import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.model.ExpressModule;
import com.zalbetia.mobile.model.Screen;
import com.zalbetia.mobile.model.Session;
import com.zalbetia.mobile.model.Store;
import com.zalbetia.mobile.model.UserInfo;
import com.zalbetia.mobile.model.provider.IUserInfoProvider;
import com.zalbetia.mobile.service.PingServerService;
import com.zalbetia.mobile.support.mapi.ExpressSession;
import com.zalbetia.mobile.support.notifications.ZalbetiaNotificationsDisplay;
import com.zalbetia.mobile.support.notifications.NotificationService;
import com.zalbetia.mobile.support.notificationsV2.NotificationStore;
import com.zalbetia.mobile.support.notificationsV2.NotificationType;
import com.zalbetia.mobile.ui.ZalbetiaBaseActivity;
import com.zalbetia.mobile.ui.ModuleActivity;
import com.zalbetia.mobile.ui.WebViewFragment;
import com.zalbetia.mobile.ui.responses.ResponseActionActivity;
import com.zalbetia.mobile.ui.responses.ResponsesFormActivity;

import de.keyboardsurfer.android.widget.crouton.Configuration;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.MDC;

/**
 * Helper class that gives activities common behaviour (action bar setup, lifecycle handling, navigation, etc.)
 * through composition.
 */
@SuppressWarnings("unused")
public class ZalbetiaActivityHelper implements IConstants {

  /** Parameter key name for additional data associated with module Activity. **/
  public static final String DATA_KEY = "moduleData";

  public final static class ContentLoaded {
    public final String tag;

    ContentLoaded(String tag) {
      this.tag = tag;
    }
  }
  // Modules
  private static Map<String, Class<? extends Activity>> destinationActivities = new ImmutableMap.Builder<String, Class<? extends Activity>>()
    .put("response",                       ResponsesFormActivity.class)
    .put("responseAction",                 ResponseActionActivity.class)
    .put("responseEmailAction",            ResponseActionActivity.class) // Handles both email and push notification actions
    .put("login",                          LoginActivity.class)
    .build();

  private final Context context;
  private final ZalbetiaCallbacks callbacks;
  private final ISessionHelper sessionHelper;
  private final IUserInfoProvider userInfoProvider;

  @SuppressLint("ResourceAsColor")
  final Style croutonStyle = new Style.Builder()
    .setBackgroundColor(R.color.crouton_bg)
    .setConfiguration(new Configuration.Builder().setDuration(5000).build())
    .build();

  private final ScopedBus resumedScopedBus = new ScopedBus();
  private final ScopedBus startedScopedBus = new ScopedBus();

  private String activityData;

  public interface ZalbetiaHelperProvider {
    ZalbetiaActivityHelper getHelper();
  }

  /**
   * Interface that describes the methods that need to be implemented, so the helper may work with an Activity,
   * Fragment, or anything that represents a "user" of the helper.
   *
   */
  public interface ZalbetiaCallbacks {
    boolean requestWindowFeature(int featureId);

    void setupActionBar(ActionBar actionBar);

    ActionBar getSupportActionBar();

    Intent getIntent();

    void invalidateContent();

    void registerOnBus();

    void setSupportProgressBarIndeterminateVisibility(boolean visibility);
  }

  public ZalbetiaActivityHelper(
    @NonNull Context context,
    @NonNull ZalbetiaCallbacks callbacks,
    @NonNull ISessionHelper sessionHelper,
    @NonNull IUserInfoProvider userInfoProvider) {
    this.context = context;
    this.callbacks = callbacks;
    this.sessionHelper = sessionHelper;
    this.userInfoProvider = userInfoProvider;
  }

  /**
   * Opens the support and help screen.
   *
   * @param context The current context
   */
  public static void launchSupportAndHelpActivity(Context context) {
    Intent intent = new Intent(context, SupportActivity.class);
    context.startActivity(intent);
  }

  /**
   * launch the user directly to a dynamic destination with querystring parameters
   * <p/>
   * This is a browser operation.
   *
   * @param activity The activity object requesting the web page
   * @param userInfo The user information
   * @param session  The current session
   */
  public static void directToZalbetiaSupportWebPage(Activity activity, UserInfo userInfo, Session session) {

    Uri.Builder uriBuilder = Uri.parse("http://www.support.example/mobile-help").buildUpon();
    uriBuilder.appendQueryParameter("device", android.os.Build.DEVICE);
    // Kernel version plus SDK level, e.g. "3.10.73 23". appendQueryParameter encodes spaces and
    // other reserved characters.
    uriBuilder.appendQueryParameter("os", System.getProperty("os.version") + " " + android.os.Build.VERSION.SDK_INT);
    uriBuilder.appendQueryParameter("version", session.getApplicationVersion());
    uriBuilder.appendQueryParameter("username", userInfo.getUserName());
    uriBuilder.appendQueryParameter("company", session.getLoginCompany());

    Intent intent = new Intent(Intent.ACTION_VIEW, uriBuilder.build());
    activity.startActivity(intent);
  }

  /**
   * launch the user directly to a predefined destination
   * <p/>
   * This is a browser operation.
   *
   * @param activity The activity object requesting the web page
   */
  public static void directToZalbetiaSupportWebPage(Activity activity) {
    Uri uri = Uri.parse("http://www.support.example/mobile-help?");
    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    activity.startActivity(intent);
  }

  /**
   * Opens the share feedback screen.
   *
   * @param context The current context
   */
  public static void launchFeedbackEmailActivity(Context context) {
    Intent intent = new Intent(context, ShareFeedbackActivity.class);
    context.startActivity(intent);
  }

  /**
   * Send friend invitations using Google AppInvites.
   *
   * @param activity The UI activity
   */
  public  static void sendFriendInvitations(Activity activity) {

    String errorMessage = String.format(activity.getString(R.string.invite_friend_error),
      activity.getString(R.string.app_name));

    // Stops here when Play Services is reported unavailable. errorMessage is handed to that check.
    if (!AndroidUtil.ensureGooglePlayServicesIsAvailable(activity, errorMessage)) return;

    String inviteMessage = String.format(activity.getString(R.string.invite_interest),
      activity.getString(R.string.invite_app_name));

    Intent inviteIntent = new AppInviteInvitation.IntentBuilder(activity.getString(R.string.invitation_title))
      .setMessage(inviteMessage)
      .setDeepLink(Uri.parse(String.format(activity.getString(R.string.general_website_url) + activity.getString(R.string.invite_endpoint))))
      .build();

    // Request code 0 identifies this result in onActivityResult.
    activity.startActivityForResult(inviteIntent, 0);

    MLog.event("inviteFriend", "visit");
  }

  private static void requestEmailWithDeviceInfo(Context context, String companyName, UserInfo userInfo, String recipientEmail, String subject, String body, boolean addDeviceInfo) {

    // A null company falls back to the user's company, which is used only in the body text.
    if (companyName == null) {
      companyName = userInfo.getCompanyName();
    }

    if (addDeviceInfo) {
      StringBuilder sb = new StringBuilder();

      // A null body is replaced by the default feedback text. A given body is kept, and device
      // info is appended after it.
      if (body == null) {
        body = "";
        sb.append(context.getString(R.string.provide_feedback_body));
        sb.append("<br>");
      }

      sb.append("<br><br>Version: ").append(AndroidUtil.getFullVersion(context));

      // Company and username lines are added only for non-empty user info.
      if (!UserInfo.isEmpty(userInfo)) {
        sb.append("<br>Company:").append(companyName);
        sb.append("<br>Username: ").append(userInfo.getUserName());
        sb.append("<br>");
      }
      sb.append(AndroidUtil.getDeviceInfo()).append("<br>");
      // This is wrapped as HTML because Html.fromHtml below turns the <br> tags into line breaks.
      body = "<html>" + body + sb.toString() + "</html>";
    }

    requestEmail(context, recipientEmail, subject, Html.fromHtml(body), "Send us an email");
  }

  public static void requestEmail(Context context, String recipientEmails, String subject, CharSequence body, String chooserTitle) {
    requestEmail(context, recipientEmails, subject, body, chooserTitle, null);
  }

  @SuppressWarnings("AccessStaticViaInstance")
  public static void requestEmail(Context context, String recipientEmails, String subject, CharSequence body, String chooserTitle, Uri uri) {
    Intent intent = new Intent(Intent.ACTION_SEND);
    // The rfc822 type narrows the chooser to email apps.
    intent.setType("message/rfc822");
    // An empty recipient is left out, so the user fills it in within the email app.
    if (!Strings.isEmpty(recipientEmails)) {
      intent.putExtra(Intent.EXTRA_EMAIL, new String[] { recipientEmails });
    }
    if (subject != null) {
      intent.putExtra(Intent.EXTRA_SUBJECT, subject);
    }
    if (body != null) {
      VersionDependentUtils.getInstance().addHtmlTextExtra(intent, body);
    }
    if (uri != null) {
      intent.putExtra(Intent.EXTRA_STREAM, uri);
    }
    context.startActivity(Intent.createChooser(intent, chooserTitle));
  }

  /**
   * Open a chooser in which a user can email support
   *
   * @param context     The activity you are calling this from
   * @param companyName company name to include in the email, or null to use the user's company
   */
  public static void launchSupportEmailActivity(Context context, String companyName, UserInfo userInfo) {
    launchSupportEmailActivity(context, companyName, userInfo, null);
  }

  /**
   * Open a chooser in which a user can email support
   *
   * @param context     The activity you are calling this from
   * @param companyName company name to include in the email, or null to use the user's company
   *
   * @param body        HTML content to include in the body of the final email.
   */
  public static void launchSupportEmailActivity(Context context, String companyName, UserInfo userInfo, String body) {
    String recipientEmail;

    if (companyName != null) {
      // With a company, the resource is formatted with its name. Without one, the plain resource
      // is used.
      recipientEmail = String.format(context.getString(R.string.support_email_subject_with_company), companyName);
    } else {
      recipientEmail = context.getString(R.string.support_email_subject);
    }

    requestEmailWithDeviceInfo(context, companyName, userInfo, recipientEmail,
      String.format(context.getString(R.string.support_message), context.getString(R.string.app_name)), body, true);
    MLog.event("contactSupportEmail", "visit");
  }

  public static void installFragment(@NonNull final WebViewFragmentContainer container, String url, @Nullable Fragment currentFragment, String toolbarTitle) {
    MLog.d("installFragment() tag = '%s'", toolbarTitle);
    FragmentManager fragmentManager = container.getSupportFragmentManager();
    if (currentFragment != null) {
      MLog.d("installFragment() tag = '%s' - Not doing anything, already have a fragment with that tag.", toolbarTitle);
      // Returns early only when the current fragment already has this tag. A fragment with a
      // different tag is removed below. toolbarTitle must be non-null whenever currentFragment is.
      if (toolbarTitle.equals(currentFragment.getTag())) {
        return;
      }
    }

    WebViewFragment newFragment = container.createFragment(url);

    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
    if(currentFragment != null) {
      MLog.d("installFragment() tag = '%s'. There was a previous fragment, removing", toolbarTitle);
      fragmentTransaction.remove(currentFragment);
    }
    MLog.d("installFragment() tag = '%s'. Installing (replacing) current fragment", toolbarTitle);
    // The tag is toolbarTitle, which is what the early-return check above compares against on the
    // next call.
    fragmentTransaction.replace(R.id.container, newFragment, toolbarTitle);
    fragmentTransaction.show(newFragment);
    fragmentTransaction.commit();
    // Runs the commit now, so the new fragment is attached and findable by tag as soon as this
    // method returns.
    fragmentManager.executePendingTransactions();
  }

  /**
   * Provides a dialog to alert the user that a version update is necessary.
   * This will show a dialog to update (which takes them to the store) or cancel (which closes the application).
   *
   * @param activity          The current activity
   * @param versionNotSupport The version to show to the user (just shown in the log).
   */
  public static void showUnsupportedMessage(final Activity activity, String versionNotSupport) {

    MLog.e("mapi-version: Received message about API version not supported: %s", versionNotSupport);

    String message = activity.getString(R.string.version_not_supported);

    final AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity)
      .setMessage(message)
      .setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          MLog.event("login", "update", "UNSUPPORTED_VERSION_DIALOG_Update_Btn");
          dialog.dismiss();
          Intent intent = new Intent(Intent.ACTION_VIEW);
          intent.setData(((ZalbetiaApplication) activity.getApplication()).getPlayStoreUri());
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          dialog.dismiss();
          activity.startActivity(intent);
          // The app is closed after opening the store page, so the unsupported version can't keep
          // running. Cancelling the dialog also finishes.
          activity.finish();
        }
      }).setOnCancelListener(new DialogInterface.OnCancelListener() {
      @Override
      public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        activity.finish();
      }
    });
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // The builder is made on the caller's thread but shown on the UI thread. The finishing
        // check avoids showing a dialog on an activity that is going away.
        if (!activity.isFinishing()) {
          alertBuilder.show();
        }
      }
    });
  }

  /**
   * Show proper message and redirect to the new application.
   *
   * @param activity from which this is called
   */
  public static void showMM3UpgradeMessage(final Activity activity) {
    String message = activity.getString(R.string.mm3_upgrade_message);
    String title = activity.getString(R.string.mm3_upgrade_message_title);

    final AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity)
        .setMessage(message)
        .setTitle(title)
        .setCancelable(false)
        .setPositiveButton(R.string.upgrade_identifier,
          new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
              Intent intent = activity.getPackageManager().getLaunchIntentForPackage("com.zalbetia.mm3");

              if (intent != null) {
                // We found the activity now start the activity
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
              } else {
                // Not installed, open its store page
                intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse("market://details?id=com.zalbetia.mm3"));
                activity.startActivity(intent);
              }

              // Close the app
              activity.finish();
            }
          });
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (!activity.isFinishing()) {
          alertBuilder.show();
        }
      }
    });
  }

  /**
   * Remove notification from notifications bar. If intent given will remove notification associated with its notificationId,
   * otherwise all notifications will be cleared.
   *
   * @param context used to access shared preferences
   * @param intent from notification launch containing notification id
   */
  public static void clearNotifications(Context context, Intent intent) {
    final List<Integer> notificationIds = Lists.newArrayList();
    if (intent != null && intent.getExtras() != null) {
      // Falls back to id 1 when extras exist but carry no notificationId.
      int notificationId = intent.getExtras().getInt("notificationId", 1);
      notificationIds.add(notificationId);
    } else {
      // Clear all notifications
      for (final NotificationType type : NotificationType.values()) {
        // Notification ids here are the NotificationType ordinals, so reordering that enum changes
        // which ids a full clear removes.
        notificationIds.add(type.ordinal());
      }
    }
    clearNotificationsById(context, notificationIds);
  }

  private static void clearNotificationsById(Context context, List<Integer> notificationIds) {
    ExpressSession expressSession = ExpressSession.Provider.getInstance(context);
    // Without an ExpressSession nothing is cleared, not even stored timestamps.
    if (expressSession != null) {
      ZalbetiaNotificationsDisplay display = new ZalbetiaNotificationsDisplay(context);
      for (int notificationId : notificationIds) {
        // Clear time stamp for all received notifications to avoid being re-displayed when application is killed
        NotificationStore.Provider.getInstance(context).clearPreviousNotifications(notificationId);
        display.removeNotifications(expressSession.getPrimaryWorkspaceName(), notificationId);

        // Clear unread notifications counter
        NotificationService.clearReceivedNotifications(Store.Provider.getInstance(context));
      }
    }
  }

  /**
   * Remove all notifications from notifications bar.
   *
   * @param context used to access shared preferences
   */
  public static void clearNotifications(Context context) {
    clearNotifications(context, null);
  }

  /**
   * Converts given key into corresponding activity intent.
   *
   * @param key activity key
   * @param context android context
   * @return activity intent
   */
  public static Intent getIntentForDestination(String key, Context context) {
    Class<? extends Activity> activity = getActivityForDestination(key);
    return getIntentForActivity(activity, context);
  }

  public static Intent getIntentForActivity(Class<? extends Activity> destinationActivity, Context context) {
    return new Intent(context, destinationActivity);
  }

  /**
   * Maps into an activity based on the module or name provided.
   *
   * @param destination The name of the module, or the key to a common activity
   */
  @SuppressWarnings("ConstantConditions")
  private static Class<? extends Activity> getActivityForDestination(String destination) {

    Class<? extends Activity> destinationActivityClass = null;
    try {
      // Upper-casing lets lower-case keys such as "responses" match enum constants. A null
      // destination throws NullPointerException, which this catch does not handle.
      destinationActivityClass = ExpressModule.valueOf(destination.toUpperCase()).getActivity();
    } catch (IllegalArgumentException ex) {
      // Not catastrophic, we are going to check if we know it later
      MLog.d("Destination " + destination + " is not a module, moving on...");
    }

    // Module names take priority. The map lookup is case-sensitive ("responseAction", not
    // "RESPONSEACTION"), and the result is null if neither matches.
    return destinationActivityClass != null ? destinationActivityClass : destinationActivities.get(destination);
  }

  /**
   * This will navigate to the new "destination", clearing the activities above it in the stack.
   *
   * @param context current context
   * @param destination string representation of the destination, or key of the activity
   * @param data arguments that depend on the activity itself
   */
  public static void navigateTo(Context context, String destination, Optional<String> data, Optional<Uri> uri) {
    navigateTo(context, getActivityForDestination(destination), data, uri);
  }

  public static void navigateTo(final Context context, Class<? extends Activity> destinationClass, Optional<String> data, Optional<Uri> uri) {
    final Intent intent = getIntentForActivity(destinationClass, context);
    // If the destination is already in the task, the activities above it are finished instead of
    // stacking a second copy.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

    if (data.isPresent()) {
      intent.putExtra(DATA_KEY, data.get());
    }

    if (uri.isPresent()) {
      intent.setData(uri.get());
    }

    Runnable startActivityTask = new Runnable() {
      @Override
      public void run() {
        context.startActivity(intent);
      }
    };


    if (context instanceof Activity) {
      // Then launch the activity on the UI thread
      Activity activity = (Activity) context;
      activity.runOnUiThread(startActivityTask);
      // Override the transitions
      activity.overridePendingTransition(R.anim.move_from_right, R.anim.hold);
    } else {
      // Always start in UI thread, needed when launching it from a Service
      new Handler(Looper.getMainLooper()).post(startActivityTask);
    }
  }

  public static void startLoginActivity(final Activity activity, String clearNotificationsRegId, ExpressSession.LoginRequiredEvent loginRequiredEvent) {
    MLog.d("lifecycle: ZalbetiaBaseActivity - startLoginActivity");
    final Intent intent = new Intent(activity, LoginActivity.class);

    // The JSON extra is attached only when either argument is non-null. In that case the company
    // is always included, and putOpt skips null values.
    if (clearNotificationsRegId != null || loginRequiredEvent != null) {
      JSONObject jsonData = new JSONObject();
      try {
        if (!TextUtils.isEmpty(clearNotificationsRegId)) {
          jsonData.putOpt("notificationsRegId", clearNotificationsRegId);
        }
        // Pass company id from application
        jsonData.putOpt("company", LoginController.getLoginCompanyId(activity.getApplicationContext()));
      } catch (JSONException e) {
        // This rethrows unchecked so the method needs no throws clause.
        throw new AndroidRuntimeException(e);
      }
      intent.putExtra(DATA_KEY, jsonData.toString());
    }

    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        activity.startActivity(intent);
        // Finishing after the start means Back does not return to the screen that required login.
        activity.finish();
      }
    });
  }

  public static boolean shouldHandleUrlLoading(String url) {
    // Gracefully ignore tel:
    return url.startsWith("mailto:") && !url.startsWith("tel:");
  }

  public void onCreate(Bundle savedInstanceState) {
    // This wraps a possibly null bundle, so the Optional overload never sees null.
    onCreate(Optional.fromNullable(savedInstanceState));
  }

  public void requestWindowFeature() {
    callbacks.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
  }

  /**
   * Call on super#onCreate() or equivalent. Needs the full bundle
   *
   * @param savedInstanceState The saved instance state
   */
  public void onCreate(Optional<Bundle> savedInstanceState) {
    disableScreenshotsIfRequired();
    VersionDependentUtils.getInstance().forceRemoveHardwareMenuIfAvailable(context);

    // Saves whatever data we can get from either the bundle or the intent, regardless of the type
    // of activity.
    this.activityData =  getDataFromBundleOrExtra(savedInstanceState, Optional.fromNullable(callbacks.getIntent()), DATA_KEY);

    // Cancel anything that may be set for the whole app
    Crouton.cancelAllCroutons();
    setupActionBar();

    MLog.d("%s create", getClass().toString());
  }

  private ZalbetiaApplication getZalbetiaApplication() {
    // Null when the application object is another class. Callers check for null before use.
    return context.getApplicationContext() instanceof ZalbetiaApplication ? (ZalbetiaApplication) context.getApplicationContext() : null;
  }

  private void disableScreenshotsIfRequired() {
    if (getZalbetiaApplication() != null) {
      final UserInfo userInfo = userInfoProvider.getUserInfo();
      if (userInfo.isScreenshotsDisabled()) {
        AndroidUtil.disableBackgroundScreenshot((Activity) context);
      }
    }
  }

  public String getDataFromBundleOrExtra(@NonNull Optional<Bundle> savedInstanceState, @NonNull Optional<Intent> intent, @NonNull String arg) {
    String data = null;
    if (savedInstanceState.isPresent()) {
      data = savedInstanceState.get().getString(arg);
    }
    // Only null falls back to the intent. An empty string saved in the bundle is kept.
    if (data == null && intent.isPresent()) {
      data = intent.get().getStringExtra(arg);
    }
    return data;
  }

  /**
   * Sets up the action bar through the callbacks, if there is one.
   */
  public void setupActionBar() {
    ActionBar actionBar = callbacks.getSupportActionBar();
    if (actionBar != null) {
      callbacks.setupActionBar(actionBar);
    }

  }

  public void onStart() {

    callbacks.registerOnBus();
    // Active from onStart until onStop, after registerOnBus. The resumed bus covers onResume to
    // onPause.
    getStartedScopedBus().active();

    MLog.d("%s start", getClass().toString());
  }

  public ScopedBus getStartedScopedBus() {
    return startedScopedBus;
  }

  public void onResume() {
    // The content view discards touches delivered while another visible window covers it.
    enableTouchFiltering();

    // Paired with onActivityPaused in onPause.
    PingServerService.onActivityResumed(context.getApplicationContext());

    updateLoggingContext();
    // Language is reapplied on every resume, so a session language change takes effect when
    // returning to any screen.
    updateLanguage(getExpressSession());

    getResumedScopedBus().active();

    // Make sure we log visits for all activities.
    logEvent("visit");
  }

  private void enableTouchFiltering() {
    if (context instanceof Activity) {
      final View contentView = ((Activity) context).findViewById(android.R.id.content);
      if (contentView != null) {
        contentView.setFilterTouchesWhenObscured(true);
      }
    }
  }

  private void updateLanguage(ExpressSession expressSession) {
    if (expressSession != null) {
      Session session = expressSession.getSessionProduction();
      if (session != null) {
        String language = session.getLanguage();
        MLog.d("Updating language to : " + language);
        LocaleUtils.updateApplicationLanguage(context, language);
      }
    }
  }

  public ExpressSession getExpressSession() {
    return ExpressSession.Provider.getInstance(context);
  }

  public ScopedBus getResumedScopedBus() {
    return resumedScopedBus;
  }

  public void onPause() {
    PingServerService.onActivityPaused(context.getApplicationContext());

    if (context instanceof ZalbetiaBaseActivity) {
      Crouton.clearCroutonsForActivity((ZalbetiaBaseActivity) context);
    }

    getResumedScopedBus().inactive();
    MLog.d("%s pause", getClass().toString());
  }

  public void onStop() {
    final ZalbetiaApplication app = getZalbetiaApplication();
    if (app != null) {
      // The activity log is flushed each time a screen stops.
      app.getActivityLogger().flush();
    }

    getStartedScopedBus().inactive();
    MLog.d("%s stop", getClass().toString());
  }

  public void onSaveInstanceState(Bundle outState) {
    // Paired with the bundle-first read in getDataFromBundleOrExtra.
    putStringIfNotNull(outState, getActivityData(), DATA_KEY);
  }

  /**
   * Writes object.toString(). A null value leaves the key absent, so onCreate falls back to the
   * intent extra.
   */
  private <T> void putStringIfNotNull(Bundle bundle, T object, String key) {
    if (object != null) {
      bundle.putString(key, object.toString());
    }
  }

  public String getActivityData() {
    return activityData;
  }

  public void defaultActionBarSetup(@NonNull ActionBar actionBar) {
    // Just set a few properties, callers do their own adding/removing of display options
    actionBar.setDisplayHomeAsUpEnabled(true);
    actionBar.setDisplayShowTitleEnabled(true);
    callbacks.setSupportProgressBarIndeterminateVisibility(false);
  }

  /**
   * Show the crouton
   *
   * @param resourceId The message id
   */
  private void showCrouton(@NonNull final Activity activity, final int resourceId) {
    // Show croutons only for a valid activity
    if (AndroidUtil.isValid(activity)) {
      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          final Crouton crouton;
          // If the layout has the same container id that installFragment replaces into, the
          // crouton is placed inside it. Otherwise it uses the activity's default position.
          if (((Activity) activity).findViewById(R.id.container) != null) {
            crouton = Crouton.makeText(activity, resourceId, croutonStyle, R.id.container);
          } else {
            crouton = Crouton.makeText(activity, resourceId, croutonStyle);
          }
          // A tap hides the crouton before the 5000 ms duration set in croutonStyle runs out.
          crouton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              crouton.hide();
            }
          });
          crouton.show();
        }
      });
    }
  }

  private void clearCroutonsForActivity(@NonNull final Activity activity) {
    // Clear croutons only for a valid activity
    if (AndroidUtil.isValid(activity)) {
      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          Crouton.clearCroutonsForActivity(activity);
        }
      });
    }
  }

  /**
   * Called when a connection error occurs.
   *
   * @param exception The exception. Can be checked with instanceof.
   */
  public void onNetworkError(MapiException.NetworkErrorException exception, @NonNull Activity activity) {
    // Notify user
    int networkResId = getNetworkErrorMessageId(exception);
    showCrouton(activity, networkResId);
  }

  /**
   * Get resource id for error message
   *
   * @param exception Exception that occurred
   * @return string resource that shows error message
   */
  private int getNetworkErrorMessageId(MapiException.NetworkErrorException exception) {
    int networkResId;
    if (NetworkUtil.isCertificatePinningException(exception)) {
      networkResId = R.string.cert_pinning_exception;
    } else if (exception instanceof MapiException.NoConnectionNetworkException) {
      networkResId = R.string.no_connection;
    } else {
      networkResId = R.string.default_server_error;
    }
    return networkResId;
  }

  public void onNetworkConnected(@NonNull Activity activity) {
    clearCroutonsForActivity(activity);
  }

  public void onServiceAvailabilityChange(@NonNull Activity activity, ServiceAvailabilityChangeEvent event) {
    MLog.d("onServiceAvailabilityChange isServiceAvailable = %b", event.isServiceAvailable);
    if (event.isServiceAvailable) {
      clearCroutonsForActivity(activity);
      // Pinging runs only while the service is reported unavailable and stops once it is back.
      PingServerService.stopPinging(activity.getApplicationContext());
    } else {
      showCrouton(activity, R.string.service_unavailable);
      PingServerService.startPinging(activity.getApplicationContext());
    }
  }

  public void startLoginActivity(ExpressSession.LoginRequiredEvent loginRequiredEvent, Activity activity) {
    // This flag allows only one login launch for repeated LoginRequiredEvents. Nothing in this
    // class resets it.
    if (!getExpressSession().isLoginRequested()) {
      getExpressSession().setLoginRequested(true);
      CharSequence message = loginRequiredEvent.message;

      if (!TextUtils.isEmpty(message)) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
      }

      // We are gonna be invalidated soon anyway, so let's do it now
      callbacks.invalidateContent();

      // A null registration id means the data extra carries only the company.
      startLoginActivity(activity, null, loginRequiredEvent);
    }
  }

  public static ContentLoaded createContentLoadedEvent(String tag) {
    return new ContentLoaded(tag);
  }

  public static void storeLastAccessedModule(final Context context, ModuleActivity activity) {
    // The module is read on the calling thread. Only its name is used in the background write.
    final ExpressModule module = activity.getModule();
    VersionDependentUtils.getInstance().executeInBackground(new Runnable() {
      @Override
      public void run() {
        // Write the preference in the background
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // apply() queues the disk write, and the edit itself runs off the calling thread.
        prefs.edit().putString("last-accessed-module", module.name()).apply();
      }
    });
  }

  public static Intent getIntentForInitialDestination(Context context, UserInfo userInfo) {
    Intent intent;
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    String tabName = prefs.getString("last-accessed-module", userInfo.getDefaultModule().name());
    if (userInfo.getAvailableModules() != null) {
      // valueOf is case-sensitive and needs an exact constant name, so the stored preference must
      // hold module.name() as storeLastAccessedModule writes it.
      if (!userInfo.getAvailableModules().contains(ExpressModule.valueOf(tabName))) {
        tabName = userInfo.getDefaultModule().name();
      }
    } else {
      // With no list of available modules the stored choice can't be checked, so it falls through
      // to RESPONSES below.
      tabName = null;
    }
    if (tabName == null) { // no matching value
      tabName = ExpressModule.RESPONSES.name();
    }
    // Lower-cased so the value doubles as a destination key: getActivityForDestination upper-cases
    // it again, e.g. "RESPONSES" becomes "responses" and matches ExpressModule.RESPONSES.
    tabName = tabName.toLowerCase();
    intent = getIntentForDestination(tabName, context);
    // The same lower-cased name goes out as the data extra, which the destination's onCreate reads
    // into activityData.
    intent.putExtra(DATA_KEY, tabName);
    return intent;
  }

  public void logEvent(String eventName) {
    if (context instanceof Screen) {
      //noinspection deprecation
      MLog.event(((Screen) context).getScreen(), eventName);
    }
  }

  // non-null value of logging context parameter is mandatory
  private static void putMdcValue(String key, String val) {
    // A null value leaves any earlier MDC value for that key in place rather than clearing it.
    if (val != null) {
      org.slf4j.MDC.put(key, val);
    }
  }

  private void updateLoggingContext() {
    // Handle analytics setting
    PreferencesHelper prefsHelper = new PreferencesHelper(context);
    // Written directly because Boolean.toString never returns null.
    org.slf4j.MDC.put("analytics_enable", Boolean.toString(prefsHelper.isAnalyticsEnabled()));

    final UserInfo userInfo = userInfoProvider.getUserInfo();
    // With empty user info, only analytics_enable is updated, and earlier user keys stay in the
    // MDC.
    if (!UserInfo.isEmpty(userInfo)) {
      // Handle username setting
      String userName = userInfo.getUserName();
      String companyId = getExpressSession().getCompany();

      // Stays "unknown" unless both user name and company id are non-empty.
      String userHash = "unknown";
      if (!Strings.isEmpty(userName) && !Strings.isEmpty(companyId)) {
        // Lower-casing after joining makes the hash case-insensitive, e.g. "Ann" + "42" hashes
        // "ann42" as 32 hex characters.
        String userNameCompanyId = userName + companyId;
        userNameCompanyId = userNameCompanyId.toLowerCase();
        userHash = Hashing.md5().hashString(userNameCompanyId, Charset.defaultCharset()).toString();
      }

      String userHashMm2 = "unknown";
      if(!Strings.isEmpty(userName)) {
        String lowerCaseUserName = userName.toLowerCase();
        // Hashes only the lower-cased user name, giving 40 hex characters. The default charset on
        // Android is UTF-8.
        userHashMm2 = Hashing.sha1().hashString(lowerCaseUserName, Charset.defaultCharset()).toString();
      }

      putMdcValue("company_id", companyId);
      putMdcValue("company_name", userInfo.getCompanyName());
      putMdcValue("user_hash", userHash);
      putMdcValue("user_hash_mm2", userHashMm2);
      putMdcValue("role_name", userInfo.getRoleName());
      putMdcValue("vertical_name", userInfo.getVerticalName());
      org.slf4j.MDC.put("notifications_available", Boolean.toString(userInfo.isNotificationsSettingsAvailable()));
      putMdcValue("workspace_name", sessionHelper.getCurrentWorkspaceName());

      putMdcValue("has_custom_chrome_tabs", Boolean.toString(AndroidUtil.isChromeCustomTabsSupported(context)));
    }
  }

  public static String capitalizeString(String string) {
    // Null and empty both give "".
    if (string == null || string.isEmpty()) {
      return "";
    }
    // Only the first character changes, e.g. "abc def" becomes "Abc def".
    return string.substring(0, 1).toUpperCase() + string.substring(1);
  }

}
