/*
 * Groups Android helpers for the keyboard, focus, screen orientation, Bundle conversion, app
 * version and device text, Google Play Services, fingerprint checks, clearing stored data and
 * creating classes by name. Most are static; an instance holds a context for the fingerprint check
 * and for posting work to the main thread. Static state is shared across the process: a memoized
 * version pair, a bitmap config chosen once, a loader id counter, and a flag in the preference
 * file that clearDataFolder keeps, so the Play Services alert stays shown-once across cleanups.
 * clearDataFolder passes its exclusion set to deleteRecursive, which trims each path with
 * trimToAppPath before matching.
 */
package com.zalbetia.mobile.common;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.hardware.fingerprint.FingerprintManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.os.ResultReceiver;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.util.Pair;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.zalbetia.mobile.fragment.IFragmentFactory;
import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.net.IReactNativeNetworkProvider;
import com.zalbetia.mobile.support.ZalbetiaApplication;
import com.zalbetia.mobile.support.VersionDependentUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

/**
 * Instance methods use the constructor's context; the static ones take a context or activity per
 * call.
 */
public class AndroidUtil implements IAndroidUtil, IConstants {

	public static final String PLATFORM_VALUE = "Android";
    @VisibleForTesting
    public static final String UNKNOWN_VERSION_NAME = "UNKNOWN_VERSION_NAME";

    /**
     * Created once when the class loads and shared by every caller.
     */
    public static final Typeface ROBOTO_LIGHT = Typeface.create("sans-serif-light", Typeface.NORMAL);
    public static final Typeface ROBOTO_REGULAR = Typeface.create("sans-serif", Typeface.NORMAL);

    private final Context context;

    /**
     * Filled on the first getPreferredConfig call and never reset, so the first context's memory
     * class decides it for the rest of the process.
     */
    private static Bitmap.Config preferredBitmapConfig;

    /**
     * getAndAdd returns the old value, so ids go 101, 102, 103 and so on; the atomic update keeps
     * two threads from getting the same id.
     */
    private static AtomicInteger loaderIdCounter = new AtomicInteger(101);

    /**
     * Memoized: the package manager is queried once, on the first getVersion(). That pair,
     * including the UNKNOWN fallback, is reused for the life of the process. ZalbetiaApplication
     * must have its context available before that first call.
     */
    private static final Supplier<Pair<String,Integer>> versionSupplier = Suppliers.memoize(
        new Supplier<Pair<String, Integer>>() {
            @Override
            public Pair<String, Integer> get() {
                return fetchVersion();
            }

            private Pair<String, Integer> fetchVersion() {
                final Context context = ZalbetiaApplication.getAppContext();
                return queryVersion(context);
            }
        }
    );

    public AndroidUtil(final Context context) {
        this.context = context;
    }

    /**
     * True only when called on the thread that owns the main Looper.
     */
    public static boolean isOnUiThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public static boolean isValid(final Activity activity) {
        return ((null != activity) && (!activity.isFinishing()));
    }

	/**
	 * The fragment must be non-null when the activity is valid; a null activity short-circuits
	 * before the fragment is touched.
	 */
	public static boolean isValid(final Activity activity, final Fragment fragment) {
		return ((null != activity) && (!activity.isFinishing()) && (fragment.isAdded()));
	}

	public static boolean isValid(final Activity activity, final android.support.v4.app.Fragment fragment) {
		return ((null != activity) && (!activity.isFinishing()) && (fragment.isAdded()));
	}

	public static void hideKeyboard(Activity activity, ResultReceiver resultReceiver) {
        MLog.d("hideKeyboard resultReceiver isNull == %b", resultReceiver == null);
        // Only the focused view's window token can close the keyboard; with no focused view
        // nothing is hidden and the receiver is not passed on.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS, resultReceiver);
        }
    }

    public static void hideKeyboard(Activity activity) {
        hideKeyboard(activity, null);
    }

    public static void setFocusAndShowKeyboard(Context context, View view, ResultReceiver resultReceiver) {
        MLog.d("setFocusAndShowKeyboard resultReceiver isNull == %b", resultReceiver == null);
        if (view != null) {
            view.requestFocus();
            if (view instanceof EditText) {
                EditText editText = (EditText)view;
                 // Puts the cursor after the last character, so typing appends to existing text.
                 editText.setSelection(Strings.toStringEmptyIfNull(editText.getText()).length());
            }
            InputMethodManager inputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_IMPLICIT marks the request as not forced by the user, so the system may decline
            // to show the keyboard.
            inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT, resultReceiver);
        }
    }

    public static void setFocusAndShowKeyboard(Context context, View view) {
        setFocusAndShowKeyboard(context, view, null);
    }

    public static int getNextLoaderId() {
        return loaderIdCounter.getAndAdd(1);
    }

    /**
     * Each map entry becomes one parcelable under the same key; fromBundleTextKey reverses this.
     */
    public static Bundle toBundleTextKey(Map<String, ? extends Parcelable> map) {
        Bundle bundle = new Bundle();
        for (String key: map.keySet()) {
            bundle.putParcelable(key, map.get(key));
        }
        return bundle;
    }

    public static <T extends Parcelable> Map<String, T> fromBundleTextKey(Bundle bundle, Class<T> tClass) {
        Map<String, T> map = new HashMap<>();

        for (String key: bundle.keySet()) {
            Parcelable parcelable = bundle.getParcelable(key);
            // cast throws ClassCastException if a value is not of tClass; a missing or null value
            // stays null.
            map.put(key, tClass.cast(parcelable));
        }

        return map;
    }

    public static Bundle toBundleLongKey(Map<Long, ? extends Parcelable> map) {
        Bundle bundle = new Bundle();
        for (Long key: map.keySet()) {
            // Long keys are stored as decimal text, e.g. 42 becomes "42", which fromBundleLongKey
            // parses back.
            bundle.putParcelable(String.valueOf(key), map.get(key));
        }
        return bundle;
    }

    public static <T extends Parcelable> Map<Long, T> fromBundleLongKey(Bundle bundle, Class<T> tClass) {
        Map<Long, T> map = new HashMap<>();

        for (String key: bundle.keySet()) {
            try {
                long longKey = Long.parseLong(key);
                Parcelable parcelable = bundle.getParcelable(String.valueOf(key));
                map.put(longKey, tClass.cast(parcelable));
            } catch (NumberFormatException e) {
                MLog.e(e, "key = " + key);
            }
        }

        return map;
    }

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static List<String> getAccountsEmail(Context context) {
        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        AccountManager accountManager = AccountManager.get(context);
        Account[] accounts = accountManager.getAccounts();
        Set<String> emailSet = Sets.newHashSet();
        for (Account account: accounts) {
            // Only account names that look like email addresses are kept; the set drops
            // duplicates, so result order is not fixed.
            if (emailPattern.matcher(account.name).matches()) {
                emailSet.add(account.name);
            }
        }
        return Lists.newArrayList(emailSet);
    }

    public static String getFullVersion(Context context) {
        String revision = "development version";
        Context appContext = context.getApplicationContext();

        // Defaults used when there is no application context, giving "UNKNOWN\n(development
        // version--1)".
        String versionName ="UNKNOWN";
        int versionCode = -1;

        if(appContext != null)
        {
            try
            {
                // The memoized pair is set before the asset is read, so a missing version.txt
                // still leaves the real name and code in place.
                Pair<String, Integer> versionPair = getVersion();
                if (versionPair != null) {
                    versionName = versionPair.first;
                    versionCode = versionPair.second;
                }

                // Only the first line of version.txt is used as the revision; the reader is closed
                // in finally even if reading fails.
                InputStream versionInputStream = appContext.getAssets().open("version.txt");

				BufferedReader reader= new BufferedReader(new InputStreamReader(versionInputStream));
				try {
					revision = reader.readLine();
				} finally {
					reader.close();
				}
            }
            catch (IOException e)
            {
                // Ignore reading revision in development environment.
                MLog.w(e, "Preferences: Error reading revision file, we must be in dev environment.");
            }
        }

        // Example: name "3.0", revision "r1" and code 12 give "3.0\n(r1-12)".
        return String.format("%s\n(%s-%d)", versionName, revision, versionCode);
        }

    /**
     * The first call runs queryVersion through the memoized supplier; later calls return that same
     * pair without touching the package manager.
     */
    public static Pair<String, Integer> getVersion() {
        return versionSupplier.get();
    }

    /**
     * Queries the package manager for the app's version name and code.
     *
     * Prefer {@link #getVersion()}, which caches the result.
     * */
    private static Pair<String, Integer> queryVersion(@NonNull final Context context) {
        PackageInfo packageInfo = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                // Flag 0 asks for no extra package data, only the basic version fields.
                packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            }
        } catch (PackageManager.NameNotFoundException e) {
            MLog.e(e, "Preferences: Error reading version.");
        }

        if (packageInfo != null) {
            return Pair.create(packageInfo.versionName, packageInfo.versionCode);
        }
        else {
            MLog.e("Version name and version code are UNKNOWN.");
            // A missing package manager or NameNotFoundException both end here, giving
            // (UNKNOWN_VERSION_NAME, -1).
            return Pair.create(UNKNOWN_VERSION_NAME, -1);
        }
    }

	/**
	 * Gets important device and OS information.
	 *
	 */
	public static String getDeviceInfo() {

		StringBuilder infoBuilder = new StringBuilder();

		infoBuilder.append("Android version: ")
				.append(Build.VERSION.RELEASE)
				.append(" (")
				.append(Build.VERSION.SDK_INT)
				.append(")\n");

		infoBuilder.append("Device: ")
				.append(Build.MODEL)
				.append(" (")
				.append(Build.DEVICE)
				.append(")");

		return infoBuilder.toString();
	}

	/**
	 * Same as "cast", but without the type checking.
	 * <p>
	 * Useful when removing the casting burden is worth the risk of a heterogeneous type mismatch
	 * producing a ClassCastException at runtime rather than a type-checking error.
	 */
	@SuppressWarnings("unchecked")
	public static <X> X uncheckedCast(Object what) {
		// No check happens here; a wrong type fails with ClassCastException where the result is
		// assigned to a concrete type.
		return (X)what;
	}

	//used in memory critical situations when we load bitmaps
	public static Bitmap.Config getPreferredConfig(Context context) {
		if (preferredBitmapConfig == null) {
			ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
			// The memory class is the per-app heap limit in megabytes: 48 gives RGB_565, which
			// uses 2 bytes per pixel, while 64 gives ARGB_8888 at 4 bytes per pixel.
			int memoryClass = activityManager.getMemoryClass();
			boolean lowMemory = (memoryClass < 50);
			preferredBitmapConfig = lowMemory ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888;
		}
		return preferredBitmapConfig;
	}

	public static void disableBackgroundScreenshot(final Activity activity) {
		// FLAG_SECURE keeps the window out of screenshots and out of the recent-apps thumbnail.
		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
	}

	private static boolean hasShownGooglePlayWarning(Context context) {
		// Reads the same file and key that setGooglePlayWarningShown writes; false until the alert
		// has been shown once.
		SharedPreferences prefs = VersionDependentUtils.getInstance().getSharedPreferences(context, "zalbetiaSharedPreferences");
		return prefs.getBoolean("keyHasGooglePlayServicesUnavailableWarningBeenShown", false);
	}

	private static void setGooglePlayWarningShown(Context context, boolean shown) {
		SharedPreferences prefs = VersionDependentUtils.getInstance().getSharedPreferences(context, "zalbetiaSharedPreferences");
		prefs.edit().putBoolean("keyHasGooglePlayServicesUnavailableWarningBeenShown", shown).commit();
	}

	/**
	 * Returns true if Google Play Services is available. If not available, a resolution dialog is shown
	 * for resolvable errors; otherwise an error alert is shown once.
	 *
	 * @param activity activity used to show the dialog or alert
	 * @param nonResolvableErrorMessage of non-resolvable error message
	 * @return true if Google Play is available.
	 */
	public static boolean ensureGooglePlayServicesIsAvailable(Activity activity, String nonResolvableErrorMessage) {
		boolean isGooglePlayServicesAvailable;

		Context appContext = activity.getApplicationContext();
		GoogleApiAvailability gapi = GoogleApiAvailability.getInstance();
		// Any value other than SUCCESS means Play Services is missing, out of date, disabled or
		// otherwise not usable.
		int result = gapi.isGooglePlayServicesAvailable(appContext);
		if (result != ConnectionResult.SUCCESS) {
			isGooglePlayServicesAvailable = false;

			if (gapi.isUserResolvableError(result)) {
				// 9000 is the request code the activity receives back when the dialog finishes.
				gapi.getErrorDialog(activity, result, 9000).show();
			} else if (!hasShownGooglePlayWarning(appContext)) {
				VersionDependentUtils.showErrorAlert(
						activity,
						null,
						nonResolvableErrorMessage,
						nonResolvableErrorMessage
				);
				// The flag lives in zalbetiaSharedPreferences, which clearDataFolder keeps, so the
				// alert stays suppressed after that cleanup. commit writes synchronously.
				setGooglePlayWarningShown(appContext, true);
			}
		} else {
			isGooglePlayServicesAvailable = true;
		}
		return isGooglePlayServicesAvailable;
	}

	/**
	 * Indicates whether Chrome provides a Custom Tabs service on this device.
	 *
	 * @param context   The application's environment.
	 *
	 * @return True if Chrome's Custom Tabs service is available, false otherwise.
	 */
	public static boolean isChromeCustomTabsSupported(@NonNull final Context context) {
		// Only services that answer the Custom Tabs service action count.
		final Intent serviceIntent = new Intent("android.support.customtabs.action.CustomTabsService");
		//only Chrome's Custom Tabs service is considered
		serviceIntent.setPackage("com.android.chrome");
		final List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentServices(serviceIntent, 0);
		// A null or an empty result both mean not supported.
		return resolveInfos != null && !resolveInfos.isEmpty();
	}

	/**
	 * Checks if fingerprint hardware exists on the device and at least one fingerprint is enrolled.
	 *
	 * @return {@code true} if fingerprint support exists on the device and it is enrolled.
	 */
	@TargetApi(23)
	private boolean hasFingerprintEnrolled() {
		// Below API 23 FingerprintManager does not exist, so the check stops before it would be
		// loaded.
		if (!isFingerprintApiSupported()) {
			return false;
		}

		try {
			FingerprintManager fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
			if (fingerprintManager == null) {
				return false;
			}
			else if (fingerprintManager.isHardwareDetected() && fingerprintManager.hasEnrolledFingerprints()) {
				return true;
			}
		} catch (SecurityException e) {
			//do nothing
		}
		return false;
	}

    public static boolean isFingerprintApiSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

	/**
	 * Checks if the fingerprint API is supported and {@link #hasFingerprintEnrolled()} is true.
	 *
	 * @return {@code true} if fingerprint authentication can be used.
	 */
	@Override
	public boolean isFingerprintAvailable() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			return hasFingerprintEnrolled();
		}
		return false;
	}

	/**
	 * Created on first use from the context's main Looper and reused afterwards.
	 */
	private Handler mainHandler;

	private Handler getMainHandler() {
		if (mainHandler == null) {
			mainHandler = new Handler(context.getMainLooper());
		}
		return mainHandler;
	}

	@Override
	public void runOnUiThread(Runnable r) {
		// Always posts, even on the UI thread, so the runnable runs on a later loop pass rather
		// than inline.
		getMainHandler().post(r);
	}

	@Override
	public <Params, Progress, Result> void executeTaskInPool(final AsyncTask<Params, Progress, Result> task,
			final Params... params) {
		// Only the first parameter is logged.
		MLog.d("executeTaskInPool params = %s", (params !=null && params.length > 0) ? params[0] : "null or empty");
		// AsyncTask must be started from the UI thread; from another thread the call is posted to
		// the main thread and repeats there, where this branch is taken.
		if (isOnUiThread()) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		}
		else {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					executeTaskInPool(task, params);
				}
			});
		}
	}

	public static boolean clearDataFolder(final Context context) throws IOException {
		String packageName = context.getPackageName();
		// Only the shared_prefs directory is cleared; other app data folders are not touched.
		File sfd = getSharedPrefsDir(context);

		//zalbetiaSharedPreferences.xml is kept
		HashSet<String> prefsToSkip = new HashSet<>(Arrays.asList("/" + packageName + "/shared_prefs/zalbetiaSharedPreferences.xml"));
		// The kept file remains, so deleting the shared_prefs directory itself fails and the
		// result is false whenever that file exists.
		return deleteRecursive(sfd, prefsToSkip);
	}

	@NonNull
	private static File getSharedPrefsDir(Context context) {
		//the "shared_prefs" directory is a sibling of the files directory
		return new File(context.getFilesDir().getParentFile(), "shared_prefs");
	}

	private static String trimToAppPath(String fullPath) {
		// indexOf finds the first occurrence; without it the full absolute path is returned, and
		// then no exclusion entry matches.
		int i = fullPath.indexOf("/com.zalbetia.mobile/");
		return (-1 != i) ? fullPath.substring(i) : fullPath;
	}

	private static boolean isNotExcluded(HashSet<String> excluded, String fullPath) {
		String s = trimToAppPath(fullPath);
		return !excluded.contains(s);
	}

    /**
     * Exclusions are matched against the path trimmed to start at "/com.zalbetia.mobile/", e.g.
     * "/com.zalbetia.mobile/shared_prefs/x.xml". An excluded directory is neither entered nor
     * deleted. The result is false if any delete fails, but deletion continues past failures.
     */
    public static boolean deleteRecursive(File file, HashSet<String> exclude) throws IOException {
    	boolean bResultDir = true;
		boolean bResultFile = true;

		if (isNotExcluded(exclude, file.getAbsolutePath())) {
			if(file.isDirectory()) {
				for(File child : file.listFiles()) {
					// &= does not short-circuit, so every child is visited even after an earlier
					// failure.
					bResultDir &= deleteRecursive(child, exclude);
				}
			}

            // Runs after the children are gone, because File.delete fails on a non-empty
            // directory.
            bResultFile = file.delete();
        }
        return (bResultDir && bResultFile);
    }

	public static Properties getPropertiesFromAssets(Context context, String filePath) throws IOException {
		AssetManager assetManager =  context.getResources().getAssets();
		// open throws IOException for a missing asset; the stream is closed in finally even if
		// load fails.
		InputStream inputStream = assetManager.open(filePath);
		Properties properties = new Properties();
		try {
			properties.load(inputStream);
		} finally {
			inputStream.close();
		}
		return properties;
	}


	public static void rippleIt(View v, int color){
		// MaterialRippleLayout.on wraps the view in a new parent, so this check stops a second
		// wrap on repeat calls.
		if(!(v.getParent() instanceof MaterialRippleLayout)){
			MaterialRippleLayout.on(v)
					.rippleOverlay(true)
					.rippleColor(color)
					.rippleAlpha(0.2f)
					.rippleHover(true)
					.create();
		}
	}

	public static void setShapeColor(Context context, View v, @ColorRes int colorRes){
		Drawable background = v.getBackground();
		// getColor turns the resource id into an ARGB value.
		final int color = context.getResources().getColor(colorRes);

		// Only shape, gradient and color drawables are recoloured. Each is mutated first: views whose
		// background comes from one resource share its state, and would all take this colour.
		if (background instanceof ShapeDrawable) {
			((ShapeDrawable)background.mutate()).getPaint().setColor(color);
		} else if (background instanceof GradientDrawable) {
			//(rounded + stroke)
			((GradientDrawable)background.mutate()).setColor(color);
		} else if (background instanceof ColorDrawable) {
			//(solid)
			((ColorDrawable)background.mutate()).setColor(color);
		}
	}

	public static IReactNativeNetworkProvider getReactNativeNetworkProvider() {
		// Returns null when that class cannot be loaded or created, so callers must null-check.
		return instantiateByName("com.zalbetia.mobile.net.ReactNativeNetworkProvider");
	}

	public static IFragmentFactory getFragmentFactory() {
		return instantiateByName("com.zalbetia.mobile.fragment.FragmentFactory");
	}

	@Nullable
	private static <T> T instantiateByName(@NonNull String className) {
		final Object instance;
		try {
			Class clazz =  Class.forName(className);
			// newInstance needs an accessible no-argument constructor; any failure, from loading
			// to construction, is caught and gives null.
			instance = clazz != null ? clazz.newInstance() : null;
		} catch (Throwable t) {
			//class is not part of this build
			return null;
		}
		// The cast is unchecked, so a class of the wrong type fails only where the caller uses the
		// result.
		return uncheckedCast(instance);
	}

	public static boolean canHandleIntent(final @NonNull Context context, final @NonNull Intent intent) {
		final PackageManager packageManager = context.getPackageManager();
		final List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
		// True when at least one activity can receive the intent, so it is known in advance that
		// starting it will resolve.
		return !activities.isEmpty();
	}
}
