/*
 * Scroll states of the web view's filter bar; WebViewReturnHandler acts only in STATE_RETURNING.
 */
package unnamed;

public enum WebViewReturnState {
	STATE_ONSCREEN,
	STATE_OFFSCREEN,
	STATE_RETURNING
}
