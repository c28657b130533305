/*
 * Checked exception carrying a NebulaError. Its message comes from the error, and callers can read
 * the error object or its code through getters.
 */
package unnamed;

import com.jalsanex.nebulacxsdk.NebulaError;

/**
 * Defines custom Exception with linked NebulaError.
 */
 public class NebulaException extends Exception {
    private NebulaError error;

    public NebulaException(NebulaError error) {
        // A null error fails here with NullPointerException, before the field is set.
        super(error.getMessage());
        this.error = error;
    }

    public NebulaException(NebulaError error, Exception e) {
        super(error.getMessage(), e);
        this.error = error;
    }

    public int getErrorCode() {
        return error.getCode();
    }

    public NebulaError getError() {
        return error;
    }
}
