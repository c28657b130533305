/*
 * Unchecked exception that carries a cause together with a JSONCursor held in a package-visible
 * field.
 */
package unnamed;

import com.zalbetia.mobile.content.util.JSONCursor;

public class JSONCursorException extends RuntimeException {
  final JSONCursor cur;
  public JSONCursorException(JSONCursor cur, Throwable cause) {
    super(cause);
    this.cur = cur;
  }
}
