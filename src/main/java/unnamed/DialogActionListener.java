/*
 * Receives button clicks and cancellation from dialogs built by AlertDialogManager.
 */
package unnamed;

interface DialogActionListener {

    void onPositiveClick();

    void onNegativeClick();

    void onNeutralClick();

    void onDialogCancelled();

}
