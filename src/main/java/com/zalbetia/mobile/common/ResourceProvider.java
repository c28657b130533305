/*
 * A singleton IResourceProvider that turns the interface's integer ids into Android string
 * resources. getText first maps the id through a switch to an R.string value, then reads that
 * string from the injected Context, so the text follows the current configuration of that context.
 */
package com.zalbetia.mobile.common;

import android.content.Context;
import android.util.Log;

import com.zalbetia.mobile.R;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ResourceProvider implements IResourceProvider {
    private final Context context;

    @Inject
    public ResourceProvider(Context context) {
        Log.d("ResourceProvider", "DI ResourceProvider()");
        this.context = context;
    }

    @Override
    public String getText(int resourceId) {
        return context.getString(getStringResourceId(resourceId));
    }

    /**
     * Every id declared in IResourceProvider has a case here. Any other number, such as 0 or 11,
     * falls through to default and reads R.string.invalid instead of throwing. The case order does
     * not follow id order, and a new id needs both a constant in the interface and a case in this
     * switch.
     */
    private int getStringResourceId(int resourceId) {
        switch (resourceId) {
            case ERROR_RETRIEVING_FEEDBACK: return R.string.errorRetrievingData;
            case NO_DATA: return R.string.noData;
            case FASTER_LOG_IN: return R.string.fasterLogIn;
            case CHANGE_PIN: return R.string.changePIN;
            case CANCEL: return R.string.cancel;
            case SKIP: return R.string.skip;
            case CONTINUE: return R.string.Continue;
            case OK: return R.string.ok;
            case ENTER_PIN: return R.string.enterPIN;
            case CONFIRM_YOUR_PIN: return R.string.confirmPIN;
            case ENTER_YOUR_DEVICE_PIN_TO_CONTINUE: return R.string.enterDevicePinToContinue;
            case PINS_DONT_MATCH: return R.string.pinsDontMatch;
            case INCORRECT_PIN: return R.string.incorrectPIN;
            case ATTEMPTS_LEFT: return R.string.attemptsLeft;
            case TOUCH_CONTINUE_WHEN_DONE: return R.string.touchContinueWhenDone;
            case PIN_MUST_BE_AT_LEAST_4_DIGITS: return R.string.pinMustBeAtLeast4Digits;
            case CURRENT_PIN: return R.string.currentPIN;
            case CREATE_YOUR_PIN: return R.string.createYourPIN;
            case SET_UP_PIN: return R.string.setUpPIN;
            case REENTER_PIN: return R.string.reenterPIN;
            case TRY_AGAIN: return R.string.tryAgain;
            default: return R.string.invalid;
        }
    }
}
