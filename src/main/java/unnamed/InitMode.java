package unnamed;

/**
 * Describes the initialization mode
 */
public enum InitMode
{
    /**
     * The default toString applies, so each value prints as its declared name.
     */
    Initialize,

    NotInitialize,
}
