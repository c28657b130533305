/*
 * Maps fixed integer ids to localized text through getText, which keeps Android resource lookup
 * away from callers.
 */
package com.zalbetia.mobile.common;

/**
 * String resource provider.
 */
public interface IResourceProvider {
    int ERROR_RETRIEVING_FEEDBACK = 1;
    int NO_DATA = 2;
    int FASTER_LOG_IN = 3;
    int CHANGE_PIN = 4;
    int CANCEL = 5;
    int SKIP = 6;
    int CONTINUE = 7;
    int OK = 8;
    int ENTER_PIN = 9;
    int INCORRECT_PIN = 10;
    /**
     * Id 11 is never assigned, so the ids run from 1 to 10 and then from 12 to 22.
     */
    int ATTEMPTS_LEFT = 12;
    int TOUCH_CONTINUE_WHEN_DONE = 13;
    int PIN_MUST_BE_AT_LEAST_4_DIGITS = 14;
    int PINS_DONT_MATCH = 15;
    int CONFIRM_YOUR_PIN = 16;
    int ENTER_YOUR_DEVICE_PIN_TO_CONTINUE = 17;
    int CURRENT_PIN = 18;
    int CREATE_YOUR_PIN = 19;
    int SET_UP_PIN = 20;
    int REENTER_PIN = 21;
    int TRY_AGAIN = 22;
    String getText(int resourceId);
}
