package com.zalbetia.mobile.support;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.SwitchPreference;
import android.security.KeyChain;
import android.security.keystore.KeyInfo;
import android.support.v7.app.ActionBar;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.zalbetia.mobile.R;
import com.zalbetia.mobile.common.AndroidUtil;
import com.zalbetia.mobile.common.security.ISecurityConstants;
import com.zalbetia.mobile.common.security.IceCreamSecretKeyWrapper;
import com.zalbetia.mobile.common.security.JellyBeanSecretKeyWrapper;
import com.zalbetia.mobile.common.security.SecretKeyWrapper;
import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.model.UserInfo;
import com.zalbetia.mobile.ui.WebViewFragment;

import java.lang.reflect.Field;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.util.Collection;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Helper class that encapsulates differences between various Android API versions
 */
public class VersionDependentUtils implements ISecurityConstants {
    
    public static final int RECEIVER_ASYNC_SUPPORT_MIN_API = 11;

    /**
     * Separator used to divide error message and its details
     */
    public final static String ERROR_MSG_SEPARATOR = "#";

    
    /*** Singleton Section *****************************************************************************************/
    
    private static VersionDependentUtils instance;
    
    public static VersionDependentUtils getInstance() {
        if (instance == null) {
            instance = new VersionDependentUtils();
        }
        return instance;
    }
    
    /*** Alert Builder Section **************************************************************************************/
    
    /**
     * Shows an alert dialog with provided message and title. 
     * If the message contains ERROR_MSG_SEPARATOR, assumes that the message is composed of two parts, 
     *  on both sides of this delimiter. The part after the last delimiter is passed as details
     *  to the 'contact support' button of the alert dialog. 
     *    
     * @param context           The context that should be used to construct the alert
     * @param title             Title passed on to the 'contact support' email
     * @param userInfo          User info used to fill the subject of 'contact support' email 
     * @param alertText         Alert text. May contain ERROR_MSG_SEPARATOR delimiter
     * @return                  The shown dialog, or null if the context is not a valid activity.
     */
    public AlertDialog showAlert(Context context, String title, UserInfo userInfo, String alertText) {
        String message;
        boolean hasDetails;
        String details = "";

        // Populate the alert text
        if (alertText.contains(ERROR_MSG_SEPARATOR)) {
            hasDetails = true;
            int errIndex = alertText.lastIndexOf(ERROR_MSG_SEPARATOR);
            if (alertText.length() > errIndex) {
                details = alertText.substring(errIndex + 1);
            }
            message = alertText.substring(0, errIndex);
        } else {
            hasDetails = false;
            message = alertText;
        }

        return buildAlert(context, title, userInfo, message, hasDetails, details);
    }

    /**
     * Shows an error alert with given message and error details. Adds a button to contact support.
     * @param context         The context that should be used to construct the alert
     * @param userInfo        User info used to fill the subject of 'contact support' email
     * @param message         Error message text to display to the user
     * @param details         Error details added to the 'contact support' email
     * @return                The shown dialog.
     */
    public static AlertDialog showErrorAlert(Context context, UserInfo userInfo, String message, String details) {
        return buildAlert(context, null, userInfo, message, true, details);
    }

    /**
     * Shows an error alert with generic error message as the message body.
     * @param context         The context that should be used to construct the alert
     * @param userInfo        User info used to fill the subject of 'contact support' email 
     * @param exception       Exception to extract the details message from
     * @return                The shown dialog.
     */
    public AlertDialog showGenericErrorAlert(Context context, UserInfo userInfo, Exception exception) {
        return showErrorAlert(context, userInfo, context.getString(R.string.genericError), exception.getLocalizedMessage());
    }

    // Builds an alert dialog for a given context.
    @SuppressLint("NewApi") // All these APIs are checked for availability, but lint doesn't realize that.
    private static AlertDialog buildAlert(final Context context, final String title, final UserInfo userInfo,
            final String msg, boolean hasDetails, final String details) {

        if ( (context instanceof Activity) && !AndroidUtil.isValid( (Activity) context ) ) {
            MLog.e("Tried to call showAlert for a context that is not a valid activity. Ignoring. Message: %s, Context: %s", msg, context);
            return null;
        }

        if (context instanceof WebViewFragment.Callbacks) {
            ((WebViewFragment.Callbacks) context).hideProgressIndicator();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(msg).setCancelable(true).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        if (hasDetails) {
            builder.setNeutralButton(R.string.contactSupport, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    String emailExtra = null;
                    if (details != null && !details.isEmpty()) {
                        emailExtra = String.format(context.getString(R.string.contactSupportMessageHeader),
                                context.getString(R.string.appName), msg, details);
                    }
                    dialog.cancel();
                    ZalbetiaActivityHelper.launchSupportEmailActivity(context, title, userInfo, emailExtra);
                }
            });
        }

        return builder.show();
    }

    /*** Common functionality Logic Section **********************************************************************/

    /**
     * Checks for the Android versions (API 14 and 15) on which URL loading in a WebView is considered broken.
     * 
     * @return true if this is one of the known broken Android versions
     */
    public boolean isUrlLoadingBroken() {
        final int sdkVersion = Build.VERSION.SDK_INT;
        return (sdkVersion == 15) || (sdkVersion == 14);
    }

    /**
     * Provides an implementation of SecretKeyWrapper that is accessible on the current API level
     */
    public SecretKeyWrapper getSecretKeyWrapper(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return createSecretKeyWrapper(context);
        } else {
            return new IceCreamSecretKeyWrapper(context);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private SecretKeyWrapper createSecretKeyWrapper(Context context) {
        return new JellyBeanSecretKeyWrapper(context, "ZALBETIA_KEY_STORE");
    }

    /**
     * Different Android versions need different handling to show the content of a WebView 
     * @param callFormWebView The WebView to initialize
     */
    public void setUpWebViewForFragment(WebView callFormWebView) {
        applyWebViewLayerSettings(callFormWebView);
        
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            // Allow pages loaded from file:// URLs to access content from any origin.
            allowUniversalFileAccess(callFormWebView);
        }
    }

    public void enableHomeButton(ActionBar actionBar) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            actionBar.setHomeButtonEnabled(true);
        }
    }

    @SuppressWarnings("deprecation") // Deprecated APIs for older version only
    @TargetApi(Build.VERSION_CODES.M)
    public static void setTextAppearance(TextView view, int resId) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            view.setTextAppearance(view.getContext(), resId);
        } else {
            view.setTextAppearance(resId);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void allowUniversalFileAccess(WebView callFormWebView) {
        callFormWebView.getSettings().setAllowUniversalAccessFromFileURLs(true);
    }

    public void forceRemoveHardwareMenuIfAvailable(Context context) {
        /*
         * Makes the framework believe there is no permanent menu key, so that the ActionBar
         * shows its overflow menu instead.
         */
        try {
            final ViewConfiguration config = ViewConfiguration.get(context);
            Field f = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (f != null) {
                f.setAccessible(true);
                f.setBoolean(config, false);
            }
        } catch (Exception e) {
            // This only affects the look of the ActionBar menu, so failures are ignored.
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @SuppressWarnings("deprecation")
    private void applyWebViewLayerSettings(WebView callFormWebView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Older versions render the WebView with a software layer
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                callFormWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                callFormWebView.setAlwaysDrawnWithCacheEnabled(true);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void setSoftwareLayerForView(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    public void executeInBackground(Runnable runnable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            executeOnAsyncExecutor(runnable);
        } else {
            executeOnAsyncTask(runnable);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void executeOnAsyncExecutor(Runnable runnable) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(runnable);
    }
        
    @SuppressWarnings("unchecked")
    private void executeOnAsyncTask(final Runnable runnable) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... args) {
                runnable.run();
                return null;                    
            }
        }.execute();
    }        


    /**
     * Runs the runnable in an Async Task and waits for it to complete, up to the specified timeout.
     * Errors and timeouts are logged, not thrown.
     * 
     * @param timeout
     *        The duration to wait
     * @param timeUnit
     *        the unit of the timeout
     */
    @SuppressWarnings("unchecked")
    public void executeWithTimeout(final Runnable runnable, int timeout, TimeUnit timeUnit) {
        AsyncTask<Void, Void, Void> createSendToContactTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                runnable.run();
                return null;
            }
        };
        try {
            createSendToContactTask.execute().get(timeout, timeUnit);
        } catch (InterruptedException | ExecutionException e) {
            MLog.e(e, "Error waiting for runnable to complete");
            if (e instanceof InterruptedException) {
                // Restore the interrupted status of the current thread.
                Thread.currentThread().interrupt();
            }
        } catch (TimeoutException e) { 
            // Log the timeout, but fail silently.
            MLog.d(e, "Timeout waiting for runnable to complete");
        }
    }


    /*** Compound button (Switch/Checkbox) Preference Logic Section ************************************************************************/

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void setCompoundPreferenceChecked(Preference preference, boolean isChecked) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (preference instanceof SwitchPreference) {
                ((SwitchPreference) preference).setChecked(isChecked);
            }
        } else {
            if (preference instanceof CheckBoxPreference) {
                ((CheckBoxPreference) preference).setChecked(isChecked);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public boolean getCompoundPreferenceChecked(Preference preference) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (preference instanceof SwitchPreference) {
                return ((SwitchPreference) preference).isChecked();
            }
        } else {
            if (preference instanceof CheckBoxPreference) {
                return ((CheckBoxPreference) preference).isChecked();
            }
        }
        throw new IllegalArgumentException("Preference is not CheckBox or Switch: " + preference);
    }

    /**
     * Toggles the checked state of the Switch/CheckBox preference back, for use when a new value was not stored.
     * @return false, to indicate value was not persistently stored
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public boolean revertCompoundPreferenceValue(Preference preference) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (preference instanceof SwitchPreference) {
                return revertSwitchPreference((SwitchPreference) preference);
            }
        } else {
            if (preference instanceof CheckBoxPreference) {
                return revertCheckBoxPreference((CheckBoxPreference) preference);
            }
        }
        return false;
    }

    /**
     * Toggles the checked state of a SwitchPreference.
     * 
     * @return false, to indicate value was not persistently stored
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private boolean revertSwitchPreference(SwitchPreference switchPreference) {
        // Toggle the checked value to show failure to store persistently.
        switchPreference.setChecked(!switchPreference.isChecked());
        // Return false to prevent it from saving into persistent store and the UI will not update on it own.
        return false;
    }

    /**
     * Toggles the checked state of a CheckBoxPreference.
     * 
     * @return False indicating that the value should not be persisted in storage
     */
    private boolean revertCheckBoxPreference(CheckBoxPreference preference) {
        // Toggle the checked value to show failure to store persistently.
        preference.setChecked(!preference.isChecked());
        return false;
    }

    public void setSpinnerItemActivated(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            view.setActivated(true);
        }
    }

    /**
     * Set the background drawable of a view using the appropriate API
     * @param view       The View to set the background drawable of
     * @param background The Drawable to set as the background of the view
     */
    public void setViewBackground(View view, Drawable background) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setViewBackgroundCompat(view, background);
        } else {
            setViewBackgroundLegacy(view, background);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @SuppressWarnings("deprecation")
    private void setViewBackgroundCompat(View view, Drawable background) {
        view.setBackground(background);
    }

    @SuppressWarnings("deprecation")
    private void setViewBackgroundLegacy(View view, Drawable background) {
        view.setBackgroundDrawable(background);
    }

    /**
     * Set the start offset of a specific view, using the appropriate API
     * @param context      The Context to use for screen density
     * @param view         The View to set the start offset of
     * @param offsetDp     The offset to set
     */
    public void setViewStartPaddingOffset(Context context, View view, int offsetDp) {
        final int paddingLeft = dipToPixels(context, offsetDp);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            view.setPaddingRelative(paddingLeft, view.getPaddingTop(), view.getPaddingEnd(), view.getPaddingBottom());
        } else {
            //noinspection deprecation
            view.setPadding(paddingLeft, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    /**
     * Set the end offset of a specific view, using the appropriate API
     * @param view The View to set the end offset of
     * @param offsetDp The offset to set
     */
    public void setViewEndPaddingOffsetDp(Context context, View view, int offsetDp) {
        final int endPadding = dipToPixels(context, offsetDp);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            view.setPaddingRelative(view.getPaddingStart(), view.getPaddingTop(), endPadding, view.getPaddingBottom());
        } else {
            //noinspection deprecation
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), endPadding, view.getPaddingBottom());
        }
    }

    /**
     * This method converts dp unit to equivalent pixels, depending on device density. 
     * @param context The context to use to get the current display density
     * @param dp A value in dp (density independent pixels) unit. Which we need to convert into pixels
     * @return An integer value to represent px equivalent to dp depending on device density
     */
    public static int dipToPixels(Context context, int dp){
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                context.getResources().getDisplayMetrics());
    }
    
    /**
     * This method converts device specific pixels to density independent pixels.
     * @param context The context to use to get the current display density
     * @param px A value in px (pixels) unit. Which we need to convert into dp
     * @return A float value to represent dp equivalent to px value
     */
    public static float pixelsToDip(Context context, float px) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return px / (metrics.densityDpi / 160f);
    }

    public boolean isChromiumWebView() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public void addHtmlTextExtra(Intent intent, CharSequence htmlText) {
        intent.putExtra(Intent.EXTRA_TEXT, htmlText.toString());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            intent.putExtra(Intent.EXTRA_HTML_TEXT, htmlText);
        }
    }

    /**
     * Calculates the safe hash code for given object, which will fail back gracefully.
     * Uses JAVA 7 objects when possible, using {@code Objects.hashCode(object)}, and otherwise defaults
     * back to {@code object.hashCode()}
     *
     * @param object the object to safely calculate the hash code for.
     * @return the safe hash code value.
     */
    public int safeHashCode(final Object object) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return Objects.hashCode(object);
        }
        return object == null ? 0 : object.hashCode();
    }

    /**
     * Calculates the safe equal of two objects, which will fail back gracefully.
     * Uses JAVA 7 objects when possible, using {@code Objects.equals(self, other)}, and otherwise defaults
     * back to {@code self.equals(other)}
     *
     * @param self the self object to check.
     * @param other the object to compare against.
     * @return the safe check of equality value.
     */
    public boolean safeEquals(final Object self, final Object other) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return Objects.equals(self, other);
        }
        return self == null ? other == null : self.equals(other);
    }


    /*** Screen Size Section *******************************************************************************/
   
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi") // getSize() is only called on HONEYCOMB_MR2 or newer
    public Point getScreenSize( Activity activity ) {
        final Display display = activity.getWindowManager().getDefaultDisplay();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            display.getSize(size);
            return size;
        }
        return new Point(display.getWidth(), display.getHeight());
    }
    
    public SharedPreferences getSharedPreferences( Context context, String prefName ) {
        
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ) {
            //noinspection deprecation
            return context.getSharedPreferences(prefName, Context.MODE_MULTI_PROCESS);
        } else {
            return context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        }
    }

    /*
     * Honeycomb Only APIs
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void hideProgressDialogProgressNumber(final ProgressDialog progressDialog) {
        if (canHideProgressNumber()) {
            progressDialog.setProgressPercentFormat(null);
            progressDialog.setProgressNumberFormat(null);  
        }
    }

    public boolean canHideProgressNumber() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }
    
    public CompoundButton createABSwitchOrCheckbox(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            Switch switchButton = new Switch(context);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                switchButton.setTrackResource( R.drawable.abs__switch_track_holo_dark );
            }
            return switchButton;
        } else {
            return new CheckBox( context );
        }
    }
    
    /*** Alarm Manager Logic Section **********************************************************************/
    
    /**
     * This method wraps {@link AlarmManager#setExact(int, long, PendingIntent)} API, which was added only in VERSION_CODES.KITKAT.
     * In the older versions it delegates call to {@link AlarmManager#set(int, long, PendingIntent)}, which may be inexact (delayed).
     * @param type
     * @param triggerAtMillis
     * @param operation
     */
    public void setExactAlarm(AlarmManager alarmManager, int type, long triggerAtMillis, PendingIntent operation) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(type, triggerAtMillis, operation);
        } else {
            alarmManager.set(type, triggerAtMillis, operation);
        }
    }

    public <E> void addAllToAdapter(final ArrayAdapter<E> adapter, final Collection<? extends E> collection) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            adapter.addAll(collection);
        } else {
            // addAll is not available on older versions, so add the elements one by one
            for (final E element : collection) {
                adapter.add(element);
            }
        }
    }


    /*** Generate view ID Section **********************************************************************************/

    private static final AtomicInteger nextViewId = new AtomicInteger(1);

    /**
     * Generates the next view id using {@code View.generateViewId()}.
     *
     * @note requires API Level {@code JELLY_BEAN_MR1}
     * @see android.view.View#generateViewId()
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private static int generateViewIdApi17() {
        return View.generateViewId();
    }

    /**
     * Generate a value suitable for use in setId on API levels below 17.
     * Ids stay within 1..0xFFFFFF and wrap around to 1.
     */
    private static int generateViewIdCounter() {
        for (;;) {
            final int result = nextViewId.get();
            // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
            int newValue = result + 1;
            if (newValue > 0xFFFFFF) newValue = 1; // Wrap around to 1
            if (nextViewId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

    /**
     * Generates the next view id, using the API appropriate for the current version.
     * @see VersionDependentUtils#generateViewIdCounter()
     * @see VersionDependentUtils#generateViewIdApi17()
     */
    public static int generateViewId() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return generateViewIdApi17();
        }
        return generateViewIdCounter();
    }

    /**
     * Implements cross api way of setting a background drawable on a view.
     *
     * @param view the view to set the background drawable on.
     * @param drawable the drawable to set.
     */
    public static void setBackgroundDrawable(final View view, final LayerDrawable drawable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    /*** JSON BUGFIX ******************************************************************************/

    /**
     * Wraps the given object for use in JSON. Below KITKAT the wrapping is done here,
     * otherwise {@link JSONObject#wrap(Object)} is used.
     *
     * @param object the potential object to be wrapped by the JSON wrapper
     */
    public static Object wrap(final Object object) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            if (object == null) {
                return JSONObject.NULL;
            }
            if (object instanceof JSONArray
                    || object instanceof JSONObject
                    || object.equals(JSONObject.NULL)) {
                return object;
            }
            try {
                if (object instanceof Collection) {
                    return new JSONArray((Collection) object);
                } else if (object.getClass().isArray()) {
                    return new JSONArray(object);
                }
                if (object instanceof Map) {
                    return new JSONObject((Map) object);
                }
                if (object instanceof Boolean
                        || object instanceof Byte
                        || object instanceof Character
                        || object instanceof Double
                        || object instanceof Float
                        || object instanceof Integer
                        || object instanceof Long
                        || object instanceof Short
                        || object instanceof String) {
                    return object;
                }
                if (object.getClass().getPackage().getName().startsWith("java.")) {
                    return object.toString();
                }
            } catch (Exception ignored) {}
            return null;
        } else {
            return JSONObject.wrap(object);
        }
    }


    /*** KEY_STORE HARDWARE ENCRYPTION ******************************************************************************/

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private static boolean isRsaBoundToKeyChain() {
        return KeyChain.isBoundKeyAlgorithm("RSA");
    }

    @TargetApi(Build.VERSION_CODES.M)
    private static boolean isAliasHardwareBacked(final String alias) {
        final Throwable throwable;
        try {
            final KeyStore astore = KeyStore.getInstance("AndroidKeyStore");
            astore.load(null);
            if (!astore.containsAlias(alias)) {
                return false;
            }
            final KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) astore.getEntry(alias, null);
            final PrivateKey privateKey = privateKeyEntry.getPrivateKey();

            final KeyFactory factory = KeyFactory.getInstance("RSA", "AndroidKeyStore");
            final KeyInfo info = factory.getKeySpec(privateKey, KeyInfo.class);
            return info.isInsideSecureHardware();
        } catch (Throwable e) {
            throwable = e;
        }
        MLog.d(throwable, "");
        return false;
    }

    public static boolean isKeyStoreHardwareBacked(final String alias) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return isAliasHardwareBacked(alias);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return isRsaBoundToKeyChain();
        } else {
            return false;
        }
    }

    public static boolean isKeyStoreHardwareBacked() {
        return isKeyStoreHardwareBacked("ZALBETIA_KEY_STORE");
    }
}
