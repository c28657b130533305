/*
 * Maps numeric SDK error codes to NebulaError objects with fixed messages, through a lazily
 * created singleton.
 */
package unnamed;

import com.jalsanex.nebulacxsdk.NebulaError;

import java.util.HashMap;
import java.util.Map;

public class ErrorProvider {
    private Map<Integer, String> errors;
    private static ErrorProvider instance;

    public static synchronized ErrorProvider getInstance() {
        if (instance == null) {
            instance = new ErrorProvider();
        }

        return instance;
    }

    private ErrorProvider() {
        errors = new HashMap<>();
        errors.put(10010, "Request Timeout");
        errors.put(10011, "No internet connection available");
        errors.put(10012, "Server communication error");
        errors.put(10020, "Invalid Identifier - propertyID");
        errors.put(10021, "Invalid Identifier - secretToken");
        errors.put(10022, "Unsupported device version");
        errors.put(10023, "Application context is NULL");
        errors.put(10024, "Invalid Identifier - formID doesn't exist in the config");
        errors.put(10040, "Could not load Form");
        errors.put(10041, "Could not show Form");
        errors.put(10030, "SDK not initialized");
    }

    /**
     * Unknown codes return null, not an error object. For example, 10030 yields an error with the
     * message "SDK not initialized", while 10001 yields null.
     */
    public NebulaError getError(int error) {
        return !(null == errors) && errors.containsKey(error) ? new NebulaError(error, errors.get(error)) : null;
    }

    /**
     * Free-text errors always use code 10001, which is not in the table, so getError never returns
     * them.
     */
    public NebulaError createError(String errorDesc) {
        return new NebulaError(10001, errorDesc);
    }
}
