/*
 * Caches fast-authentication, PIN and fingerprint state in fields backed by two SharedPreferences.
 * securePrefs holds the configured and enabled flags and the three PIN strings, and prefs holds
 * everything else. The constructor calls reload, which copies each key into its field, so getters
 * never touch storage. Each setter writes its key with apply() and then updates the field, so
 * field and store stay in step within one instance. reset and clearPin work only through those
 * setters, and readPinValue moves a PIN string found only in prefs into securePrefs the first time
 * it is read.
 */
package unnamed;

import android.content.SharedPreferences;

import com.zalbetia.mobile.common.Strings;
import com.zalbetia.mobile.log.MLog;

public class AuthPreferences {
    /**
     * Holds the fp/PIN configured flag, the PIN and fingerprint enabled flags, and the
     * pinCandidate, pin1 and pinEnteredByUser strings.
     */
    private final SharedPreferences securePrefs;
    private final SharedPreferences prefs;

    /**
     * Raw mode string from keyFastAuthState, "disabled" when absent; isAuthenticationEnabled and
     * isRequired both compare it without regard to case.
     */
    private String fastAuthState;
    private boolean isMM2Enabled;
    private boolean isMM3Enabled;
    private long pinAuthIntervalMillis;
    private boolean isFpPinConfigured;
    private boolean isPinEnabled;
    private boolean isFingerprintEnabled;
    private boolean hasBeenAskedToEnable;
    private boolean isSettingsActivity;
    private int setupScreenNumber;
    private boolean isSetupPinMismatch;
    private String pinCandidate = "";
    private String pin1;
    private String pinEnteredByUser;
    private boolean isAuthenticated;
    private long lastAuthenticatedTimeMillis;
    private boolean isPinCorrect = true;
    private int numberOfMistakes = 0;


    /**
     * All values are read once here, so writes made to the same preferences by other code are seen
     * only after another reload().
     */
    public AuthPreferences(SharedPreferences securePrefs, SharedPreferences prefs) {
        this.securePrefs = securePrefs;
        this.prefs = prefs;
        reload();
    }

    public void reload() {
        fastAuthState = prefs.getString("keyFastAuthState", "disabled");
        isMM2Enabled = prefs.getBoolean("keyIsMM2Enabled", false);
        isMM3Enabled = prefs.getBoolean("keyIsMM3Enabled", false);
        pinAuthIntervalMillis = prefs.getLong("keyFpPinAuthenticationIntervalMillis", 0);

        isFpPinConfigured = securePrefs.getBoolean("keyIsFpPinAuthenticationConfigured", false);
        isPinEnabled = securePrefs.getBoolean("isPinEnabled", false);
        isFingerprintEnabled = securePrefs.getBoolean("isFingerprintEnabled", false);

        hasBeenAskedToEnable = prefs.getBoolean("keyHasUserBeenAskedToEnable", false);
        isSettingsActivity = prefs.getBoolean("keyIsSettingsActivity", false);

        // Setup starts on screen 1 when nothing is stored, the same value reset writes back.
        setupScreenNumber = prefs.getInt("keySetupScreenNumber", 1);
        isSetupPinMismatch = prefs.getBoolean("keyIsSetupPinMismatch", false);
        // PIN strings go through readPinValue, so a reload can write to both stores while
        // migrating them.
        pinCandidate = readPinValue("keyPinCandidate");
        pin1 = readPinValue("keyPin1");
        pinEnteredByUser = readPinValue("keyPinEnteredByUser");

        isAuthenticated = prefs.getBoolean("keyIsAuthenticated", false);
        lastAuthenticatedTimeMillis = prefs.getLong("keyLastAuthenticatedTimeMillis", 0);

        isPinCorrect = prefs.getBoolean("keyIsPinCorrect", false);
        numberOfMistakes = prefs.getInt("keyNumberOfMistakes", 0);

    }

    /**
     * Returns the securePrefs value, or "" when absent. If the key exists only in prefs, the value
     * is copied to securePrefs, removed from prefs and returned directly. Example: prefs holds
     * keyPin1 = "1234" and securePrefs has no keyPin1, so it returns "1234" and afterwards only
     * securePrefs holds the key. If both stores hold the key, the securePrefs value wins and the
     * prefs copy stays.
     */
    private String readPinValue(String key) {
        if (!securePrefs.contains(key) && prefs.contains(key)) {
            String value = prefs.getString(key, "");
            // The value is copied first and removed second, so at every step at least one store
            // holds it.
            securePrefs.edit().putString(key, value).apply();
            prefs.edit().remove(key).apply();
            return value;
        }
        return securePrefs.getString(key, "");
    }

    /**
     * Only a full reset clears the three securePrefs flags. Otherwise the PIN and fingerprint
     * configuration survives, while setup progress, the PIN strings, authentication status and the
     * mistake count always return to their starting values.
     */
    public void reset(boolean fullReset) {
        if (fullReset) {
            setFpPinConfigured(false);
            setPinEnabled(false);
            setFingerprintEnabled(false);
        }

        setHasBeenAskedToEnable(false);
        setSettingsActivity(false);

        setSetupScreenNumber(1);
        setSetupPinMismatch(false);
        setPinCandidate("");
        setPin1("");
        setPinEnteredByUser("");

        setAuthenticated(false);
        setLastAuthenticatedTimeMillis(0);
        setPinCorrect(true);
        setNumberOfMistakes(0);
    }

    /**
     * Clears only the typed PIN and the mistake counter, leaving pinCandidate, pin1 and
     * authentication state as they are.
     */
    public void clearPin() {
        setPinEnteredByUser("");
        setNumberOfMistakes(0);
    }

    /**
     * True for any non-empty mode except "disabled" in any case: "required" and "Optional" give
     * true, while "" and "DISABLED" give false.
     */
    public boolean isAuthenticationEnabled() {
        final boolean isEnabled = !Strings.isEmpty(fastAuthState) &&
                !"disabled".equalsIgnoreCase(fastAuthState);

        MLog.d("isAuthenticationEnabled() isAuthenticationEnabled = %b, mFastAuthState = %s", isEnabled, fastAuthState);
        return isEnabled;
    }

    public boolean getMM2Enabled() {
        return isMM2Enabled;
    }

    public boolean getMM3Enabled() {
        return isMM3Enabled;
    }

    /**
     * Needs an exact match apart from case, so "Required" gives true and " required" with a
     * leading space gives false.
     */
    public boolean isRequired() {
        return "required".equalsIgnoreCase(fastAuthState);
    }

    public long getPinAuthIntervalMillis() {
        return pinAuthIntervalMillis;
    }

    public boolean isFpPinConfigured() {
        return isFpPinConfigured;
    }

    /**
     * Every setter follows this pattern: apply() updates the in-memory store at once and writes to
     * disk later, and then the cached field is updated.
     */
    public void setFpPinConfigured(boolean fpPinConfigured) {
        securePrefs.edit().putBoolean("keyIsFpPinAuthenticationConfigured", fpPinConfigured).apply();
        isFpPinConfigured = fpPinConfigured;
    }

    public boolean isPinEnabled() {
        return isPinEnabled;
    }

    public void setPinEnabled(boolean enabled) {
        securePrefs.edit().putBoolean("isPinEnabled", enabled).apply();
        isPinEnabled = enabled;
    }

    public boolean isFingerprintEnabled() {
        return isFingerprintEnabled;
    }

    public void setFingerprintEnabled(boolean enabled) {
        securePrefs.edit().putBoolean("isFingerprintEnabled", enabled).apply();
        isFingerprintEnabled = enabled;
    }

    public boolean hasBeenAskedToEnable() {
        return hasBeenAskedToEnable;
    }

    public void setHasBeenAskedToEnable(boolean askedToEnable) {
        prefs.edit().putBoolean("keyHasUserBeenAskedToEnable", askedToEnable).apply();
        hasBeenAskedToEnable = askedToEnable;
    }

    public boolean isSettingsActivity() {
        return isSettingsActivity;
    }

    public void setSettingsActivity(boolean isSettingsActivity) {
        prefs.edit().putBoolean("keyIsSettingsActivity", isSettingsActivity).apply();
        this.isSettingsActivity = isSettingsActivity;
    }

    public int getSetupScreenNumber() {
        return setupScreenNumber;
    }

    public void setSetupScreenNumber(int setupScreenNumber) {
        prefs.edit().putInt("keySetupScreenNumber", setupScreenNumber).apply();
        this.setupScreenNumber = setupScreenNumber;
    }

    public boolean isSetupPinMismatch() {
        return isSetupPinMismatch;
    }

    public void setSetupPinMismatch(boolean setupPinMismatch) {
        prefs.edit().putBoolean("keyIsSetupPinMismatch", setupPinMismatch).apply();
        this.isSetupPinMismatch = setupPinMismatch;
    }

    public String getPinCandidate() {
        return pinCandidate;
    }

    public void setPinCandidate(String pinCandidate) {
        securePrefs.edit().putString("keyPinCandidate", pinCandidate).apply();
        this.pinCandidate = pinCandidate;
    }

    public String getPin1() {
        return pin1;
    }

    public void setPin1(String pin1) {
        securePrefs.edit().putString("keyPin1", pin1).apply();
        this.pin1 = pin1;
    }

    public String getPinEnteredByUser() {
        return pinEnteredByUser;
    }

    public void setPinEnteredByUser(String pinEnteredByUser) {
        securePrefs.edit().putString("keyPinEnteredByUser", pinEnteredByUser).apply();
        this.pinEnteredByUser = pinEnteredByUser;
    }

    public boolean isAuthenticated() {
        return isAuthenticated;
    }

    public void setAuthenticated(boolean isAuthenticated) {
        prefs.edit().putBoolean("keyIsAuthenticated", isAuthenticated).apply();
        this.isAuthenticated = isAuthenticated;
    }

    public long getLastAuthenticatedTimeMillis() {
        return lastAuthenticatedTimeMillis;
    }

    public void setLastAuthenticatedTimeMillis(long lastAuthenticatedTimeMillis) {
        prefs.edit().putLong("keyLastAuthenticatedTimeMillis", lastAuthenticatedTimeMillis).apply();
        this.lastAuthenticatedTimeMillis = lastAuthenticatedTimeMillis;
    }

    public void setPinCorrect(boolean isPinCorrect) {
        prefs.edit().putBoolean("keyIsPinCorrect", isPinCorrect).apply();
        this.isPinCorrect = isPinCorrect;
    }

    public int getNumberOfMistakes() {
        return numberOfMistakes;
    }

    /**
     * Private, so the count changes only through incrementMistakes, reset and clearPin.
     */
    private void setNumberOfMistakes(int numberOfMistakes) {
        prefs.edit().putInt("keyNumberOfMistakes", numberOfMistakes).apply();
        this.numberOfMistakes = numberOfMistakes;
    }

    /**
     * Adds one to the cached count, persists it and returns it: from 2 mistakes it stores and
     * returns 3, and after clearPin or reset the next call returns 1.
     */
    public int incrementMistakes() {
        int newValue = getNumberOfMistakes() + 1;
        setNumberOfMistakes(newValue);
        return newValue;
    }
}
