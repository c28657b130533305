/*
 * Wraps a single int that cannot change after construction.
 */
package unnamed;

public class IntHolder {
    public final int value;

    public IntHolder(int value) {
        this.value = value;
    }
}
