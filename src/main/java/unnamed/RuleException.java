/*
 * Checked exception signalling rule JSON that is invalid or cannot be parsed.
 */
package unnamed;

class RuleException extends Exception {

    public RuleException() {
        super();
    }

    public RuleException(String errorMessage) {
        super(errorMessage);
    }
}
