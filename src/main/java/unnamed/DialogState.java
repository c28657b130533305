/*
 * Whether AlertDialogManager is showing an invitation, which blocks a second one.
 */
package unnamed;

enum DialogState {
    DISPLAYING,
    NOT_DISPLAYING
}
