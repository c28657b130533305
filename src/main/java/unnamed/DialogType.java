/*
 * Chooses the buttons: INVITATION adds negative and neutral buttons, ERROR does not.
 */
package unnamed;

enum DialogType {
    INVITATION,
    ERROR
}
