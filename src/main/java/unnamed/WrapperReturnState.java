/*
 * Filter bar states read and set by WrapperReturnHandler, which acts only in STATE_RETURNING.
 */
package unnamed;

public enum WrapperReturnState {
	STATE_ONSCREEN,
	STATE_OFFSCREEN,
	STATE_RETURNING
}
