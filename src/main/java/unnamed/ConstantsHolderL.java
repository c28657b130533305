package unnamed;

/**
 * Holds no members. The private constructor leaves INSTANCE as the only instance.
 */
public final class ConstantsHolderL {
	public static final ConstantsHolderL INSTANCE = new ConstantsHolderL();

	private ConstantsHolderL() {
	}

}
