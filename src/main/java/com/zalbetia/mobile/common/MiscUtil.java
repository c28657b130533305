package com.zalbetia.mobile.common;

/**
 * Small helpers that fit nowhere else.
 */
public class MiscUtil {

    private static Boolean sIsRunningEspressoTest;

    private MiscUtil() {
    }

    /**
     * True when the Espresso test classes are on the class path, i.e. inside an instrumented UI
     * test. Looked up once.
     */
    public static synchronized boolean isRunningEspressoTest() {
        if (sIsRunningEspressoTest == null) {
            boolean found;
            try {
                Class.forName("android.support.test.espresso.Espresso");
                found = true;
            } catch (ClassNotFoundException e) {
                found = false;
            }
            sIsRunningEspressoTest = found;
        }
        return sIsRunningEspressoTest;
    }
}
