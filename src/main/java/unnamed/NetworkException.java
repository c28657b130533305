package unnamed;

import com.zalbetia.mobile.net.NetworkProvider$1;

/** Exception thrown when network calls cause some error. */
public class NetworkException extends RuntimeException {
  /**
   * The last argument is never read; only the message and cause are kept.
   */
  public NetworkException(final String message, final Throwable cause, final NetworkProvider$1 accessMarker) {
    this(message, cause);
  }

  private NetworkException(final String message, final Throwable cause) {
    super(message, cause);
  }
}
