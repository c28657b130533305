/*
 * Fieldless marker type; the private constructor leaves the shared INSTANCE as its only object.
 */
package unnamed;

public final class HideFilterBarEvent {
	public static final HideFilterBarEvent INSTANCE = new HideFilterBarEvent();

	private HideFilterBarEvent() {
	}
}
