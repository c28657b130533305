/*
 * Two-value flag for whether something is currently being displayed.
 */
package unnamed;

public enum DisplayState {
    DISPLAYING, NOT_DISPLAYING
}
