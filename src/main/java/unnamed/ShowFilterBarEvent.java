/*
 * Dataless marker type whose single object is INSTANCE, since the constructor is private.
 */
package unnamed;

public final class ShowFilterBarEvent {
	public static final ShowFilterBarEvent INSTANCE = new ShowFilterBarEvent();

	private ShowFilterBarEvent() {
	}

}
