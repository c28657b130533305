package unnamed;

/** Exception thrown when network calls cause some error. */
public class NetworkException extends RuntimeException {
  /**
   * The last argument is never read; only the message and cause are kept.
   */
  public NetworkException(final String message, final Throwable cause, final Object accessMarker) {
    this(message, cause);
  }

  public NetworkException(final String message, final Throwable cause) {
    super(message, cause);
  }
}
