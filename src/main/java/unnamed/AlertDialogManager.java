/*
 * Shows the SDK's invitation and error alert dialogs from one lazily created singleton, and fills
 * any empty text argument with a stored default. showInvitationAlert and showErrorAlert both go
 * through buildAlertDialog, which wires each button, cancel and dismiss to the caller's
 * DialogActionListener and to the shared state field. Only the invitation path sets state to
 * DISPLAYING, so isDisplaying follows the invitation dialog, and a second invitation is refused
 * while one is up. The public show and setter methods are synchronized on the singleton, while the
 * dialog callbacks write state without that lock.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

public class AlertDialogManager {

    private static AlertDialogManager instance;

    /**
     * Package-visible and written from dialog callbacks as well as from the synchronized methods;
     * NOT_DISPLAYING is the only value that lets showInvitationAlert build a new dialog.
     */
    DialogState state;

    private AlertDialog invitationDialog;
    private AlertDialog errorDialog;

    private String invitationTitle;
    private String invitationMessage;
    private String invitationPositiveText;
    private String invitationNegativeText;
    private String invitationNeutralText;
    private String errorTitle;
    private String errorMessage;
    private String errorButtonText;
    /**
     * Gates showErrorAlert and showDefaultErrorAlert; it starts true and changes only through
     * setErrorDialogEnabled.
     */
    private boolean showDefaultError;

    private AlertDialogManager() {
        state = DialogState.NOT_DISPLAYING;

        invitationTitle = "Provide feedback?";
        invitationMessage = "Would you mind taking a moment to provide feedback about your experience using this app?" +
                " It will only take a couple of minutes and will help us to improve our service.";
        invitationPositiveText = "Sure";
        invitationNegativeText = "Maybe Later";
        invitationNeutralText = "No, Thanks";

        errorTitle = "Error";
        errorMessage = "Cannot open page";
        errorButtonText = "OK";

        showDefaultError = true;
    }

    /**
     * Creates the instance lazily under the class lock, so concurrent first calls still get the
     * same instance.
     */
    public static synchronized AlertDialogManager getInstance() {
        if (instance == null) {
            instance = new AlertDialogManager();
        }

        return instance;
    }

    /**
     * In this class only showInvitationAlert sets DISPLAYING, so a visible error dialog on its own
     * leaves this false.
     */
    public boolean isDisplaying() {
        return state == DialogState.DISPLAYING;
    }

    /**
     * Holds the dialog from the latest invitation attempt; it is null before the first attempt or
     * when that attempt had a null context.
     */
    public AlertDialog getInvitationDialog() {
        return invitationDialog;
    }

    public synchronized void showInvitationAlert(Context context, String title, String message, String positiveButton,
                                                 String negativeButton, String neutralButton, DialogActionListener listener) {

        // A call made while an invitation is up is dropped with a log message, and the listener
        // receives nothing.
        if (state == DialogState.DISPLAYING) {
            NebulaLog.log("AlertDialogManager | showInvitationAlert | Can't display invitation dialog. NebulaDialogFragment is displaying now.", 40);
        } else {
            // TextUtils.isEmpty treats null and "" alike, so either one falls back to the default;
            // for example, a null title becomes "Provide feedback?".
            title = TextUtils.isEmpty(title) ? invitationTitle : title;
            message = TextUtils.isEmpty(message) ? invitationMessage : message;
            positiveButton = TextUtils.isEmpty(positiveButton) ? invitationPositiveText : positiveButton;
            negativeButton = TextUtils.isEmpty(negativeButton) ? invitationNegativeText : negativeButton;
            neutralButton = TextUtils.isEmpty(neutralButton) ? invitationNeutralText : neutralButton;

            this.invitationDialog = buildAlertDialog(DialogType.INVITATION, context, title, message,
                    positiveButton, negativeButton, neutralButton, listener);

            // Cleared again by the dismiss, cancel and button handlers set in buildAlertDialog, or by
            // the catch below if show() fails.
            state = DialogState.DISPLAYING;

            try {
                // Preloading stays true while the invitation is shown, and any button or a cancel
                // clears it.
                SdkStateStore.setPreloading(true);
                invitationDialog.show();
            } catch (Exception e) {
                SdkStateStore.setPreloading(false);
                state = DialogState.NOT_DISPLAYING;
                NebulaLog.log("AlertDialogManager | showInvitationAlert | We fail on show invitation dialog. " +
                        "It's possible if we rotate device. This is hot fix. It's blocked crash sdk, but not fixing" +
                        " the problem. Reason: " + e.getMessage(), 40);
            }
        }
    }

    /**
     * Uses the current default texts, which overrideDefaultErrorTexts may have replaced.
     */
    public synchronized void showDefaultErrorAlert(Context context, DialogActionListener listener) {
        showErrorAlert(context, errorTitle, errorMessage, errorButtonText, listener);
    }

    public synchronized void showErrorAlert(Context context, String title, String message, String buttonText, DialogActionListener listener) {
        // While disabled, no dialog is built and the listener is never called.
        if (!showDefaultError) {
            NebulaLog.log("AlertDialogManager | showErrorAlert | DefaultError disable", 40);
        } else {
            title = TextUtils.isEmpty(title) ? errorTitle : title;
            message = TextUtils.isEmpty(message) ? errorMessage : message;
            buttonText = TextUtils.isEmpty(buttonText) ? errorButtonText : buttonText;

            // ERROR dialogs get only a positive button, so the null negative and neutral texts are
            // never used.
            this.errorDialog = buildAlertDialog(DialogType.ERROR, context, title, message, buttonText, null, null, listener);

            // A null here means the context was null, and buildAlertDialog has already logged
            // that.
            if (errorDialog != null) {
                errorDialog.show();
            }
        }
    }

    /**
     * Logs the resulting value even when it did not change.
     */
    public synchronized void setErrorDialogEnabled(boolean value) {
        if (showDefaultError != value) {
            showDefaultError = value;
        }

        NebulaLog.log("Nebula | overrideDefaultError | isErrorDialogEnabled: " + showDefaultError, 40);
    }

    /**
     * A null or empty argument keeps the current text, so a caller can replace a single field,
     * such as only the message.
     */
    public synchronized void overrideDefaultErrorTexts(String title, String message, String buttonText) {
        if (!TextUtils.isEmpty(title) && !title.equals(errorTitle)) {
            errorTitle = title;
        }

        if (!TextUtils.isEmpty(message) && !message.equals(errorMessage)) {
            errorMessage = message;
        }

        if (!TextUtils.isEmpty(buttonText) && !buttonText.equals(errorButtonText)) {
            errorButtonText = buttonText;
        }

        NebulaLog.log("Nebula | overrideDefaultError | override: title: " + errorTitle +
                ", message: " + errorMessage + ", buttonText: " + errorButtonText, 40);
    }

    /**
     * Returns null when there is no context; otherwise returns a dialog that a touch outside can
     * cancel. The positive, negative, neutral and cancel handlers each clear preloading and
     * forward to the listener when it is non-null, while the dismiss listener only resets state.
     */
    private AlertDialog buildAlertDialog(DialogType dialogType, Context context, String title, String message,
                                         String positiveButton, String negativeButton, String neutralButton,
                                         final DialogActionListener listener) {
        AlertDialog alert = null;

        if (context == null) {
            NebulaLog.log("AlertDialogManager | buildAlertDialog | Alert can't be build. Context is null", 40);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(title);
            builder.setMessage(message);

            // This handler leaves state alone, because the dialog dismisses itself after a button
            // click and the dismiss listener below resets it.
            builder.setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SdkStateStore.setPreloading(false);
                    if (listener != null) {
                        listener.onPositiveClick();
                    }
                }
            });

            if (DialogType.INVITATION.equals(dialogType)) {
                builder.setNegativeButton(negativeButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SdkStateStore.setPreloading(false);
                        if (listener != null) {
                            listener.onNegativeClick();
                        }

                        state = DialogState.NOT_DISPLAYING;
                    }
                });

                builder.setNeutralButton(neutralButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SdkStateStore.setPreloading(false);
                        if (listener != null) {
                            listener.onNeutralClick();
                        }

                        state = DialogState.NOT_DISPLAYING;
                    }
                });
            }

            // Runs however the dialog closes, including button clicks and cancels, so state is
            // reset on the positive path too.
            builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    state = DialogState.NOT_DISPLAYING;
                }
            });

            // Fires on a back press or, because of setCanceledOnTouchOutside(true), on a touch
            // outside the dialog; a cancel is then followed by the dismiss listener.
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    SdkStateStore.setPreloading(false);
                    if (listener != null) {
                        listener.onDialogCancelled();
                    }

                    state = DialogState.NOT_DISPLAYING;
                }
            });

            alert = builder.create();
            alert.setCanceledOnTouchOutside(true);
        }

        return alert;
    }
}
