/*
 * Process-wide static state shared across the SDK: init, showing and preloading flags, foreground
 * and background times, the current FormState, counters, token and session values, and maps keyed
 * by form id or form type. The fields are plain statics and the maps are HashMaps with no
 * synchronization. Values change only through the setters.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Contains state flags.
 */
public class SdkStateStore{
    private static boolean initialized = false;
    private static boolean showing = false;
    private static boolean preloading = false;
    private static long timeInForeground;
    private static long timeInBackground;
    private static FormState formState = new FormState();
    /**
     * The sequence starts at 1, while the other numeric fields start at 0.
     */
    private static int sequence = 1;
    private static int formCount;
    private static int propertyId;
    private static String token;
    private static int retryCount;
    private static long sessionStart;
    private static long inactivityTime;
    /**
     * getFormFlag returns null for an id that was never stored, which is different from a stored
     * false.
     */
    private static Map<Integer, Boolean> formFlags = new HashMap<Integer, Boolean>();
	private static Map<FormType, Integer> formTypeCounts = new HashMap<FormType, Integer>();
    /**
     * Holds at most one RetryTask per form type. showWithRetry cancels the old task before storing
     * a new one.
     */
    private static Map<FormType, RetryTask> formStates = new HashMap<FormType, RetryTask>();

	/**
	 * This overload returns the RetryTask for a type. It is separate from the no-argument
	 * getFormState, which returns the FormState.
	 */
	static RetryTask getFormState(FormType type) { return formStates.get(type); }
    static void putFormState(FormType type, RetryTask state) { formStates.put(type, state); }

    /**
     * A type with no entry counts as 0, not null, so callers can do arithmetic on the result
     * directly.
     */
    static int getFormTypeCount(FormType type) {
        Integer count;
        if ((count = formTypeCounts.get(type)) == null) {
            return 0;
        }
        return count;
    }
    /**
     * The count comes first in the parameter list and the key second.
     */
    static void putFormTypeCount(int count, FormType type) {
        formTypeCounts.put(type, count);
    }


    public static boolean isInitialized() {
        return initialized;
    }
    public static void setInitialized(boolean initialized) {
        SdkStateStore.initialized = initialized;
    }
    static boolean isShowing() {
        return showing;
    }
    public static void setShowing(boolean showing) {
        SdkStateStore.showing = showing;
    }
    static boolean isPreloading() {
        return preloading;
    }
    static void setPreloading(boolean preloading) {
        SdkStateStore.preloading = preloading;
    }
    static long getTimeInForeground() {
        return timeInForeground;
    }
    static void setTimeInForeground(long timeInForeground) {
        SdkStateStore.timeInForeground = timeInForeground;
    }
    static long getTimeInBackground() {
        return timeInBackground;
    }
    static void setTimeInBackground(long timeInBackground) {
        SdkStateStore.timeInBackground = timeInBackground;
    }
    /**
     * Returns the shared instance, so edits to it are seen by every reader.
     */
    static FormState getFormState() {
        return formState;
    }
    public static void setFormState(FormState formState) {
        SdkStateStore.formState = formState;
    }
    public static int getSequence() {
        return sequence;
    }
    public static void setSequence(int sequence) {
        SdkStateStore.sequence = sequence;
    }
    /**
     * Each boxed getter wraps an int or long field, so it never returns null.
     */
    static Integer getFormCount() {
        return formCount;
    }
    static void setFormCount(int formCount) {
        SdkStateStore.formCount = formCount;
    }
    public static Integer getRetryCount() {
        return retryCount;
    }
    public static void setRetryCount(int retryCount) {
        SdkStateStore.retryCount = retryCount;
    }
    public static Long getSessionStart() {
        return sessionStart;
    }
    public static void setSessionStart(long sessionStart) {
        SdkStateStore.sessionStart = sessionStart;
    }
    public static Long getInactivityTime() {
        return inactivityTime;
    }
    public static void setInactivityTime(long inactivityTime) {
        SdkStateStore.inactivityTime = inactivityTime;
    }
    static Boolean getFormFlag(int formId){
        return formFlags.get(formId);
    }
    static void putFormFlag(int formId, boolean isFirstLoad){
        formFlags.put(formId, isFirstLoad);
    }
    public static int getPropertyId() {
        return propertyId;
    }
    public static void setPropertyId(int id) {
        SdkStateStore.propertyId = id;
    }

    /**
     * The token is stored here, but this class has no getter for it.
     */
    public static void setToken(String token) {
        SdkStateStore.token = token;
    }
}
