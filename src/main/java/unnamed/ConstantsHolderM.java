package unnamed;

/**
 * Holds no members. The private constructor leaves INSTANCE as the only instance.
 */
public final class ConstantsHolderM {
	public static final ConstantsHolderM INSTANCE = new ConstantsHolderM();

	private ConstantsHolderM() {
	}
}
