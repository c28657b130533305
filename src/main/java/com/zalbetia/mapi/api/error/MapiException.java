package com.zalbetia.mapi.api.error;

import java.util.List;
import java.util.Map;

/**
 * Error raised by the MAPI client. It carries the ApiErrorCode, the message the server (or the
 * client) gave, the server's stack trace and error data when the server sent them, and the HTTP
 * status when the error came from the transport. Instances are built by ApiErrorCode's
 * createException methods, which pick the subclass through the code's MapiExceptionFactory.
 */
public class MapiException extends Exception {

  private static final long serialVersionUID = 1L;

  private final ApiErrorCode errorCode;
  private final String expressMessage;
  private final List<String> serverStackTrace;
  private final Map<String, String> responseData;
  private final int statusCode;

  public MapiException(ApiErrorCode errorCode, String message, List<String> serverStackTrace,
      Map<String, String> responseData) {
    super(message);
    this.errorCode = errorCode;
    this.expressMessage = message;
    this.serverStackTrace = serverStackTrace;
    this.responseData = responseData;
    this.statusCode = 0;
  }

  public MapiException(ApiErrorCode errorCode, String message, int statusCode, Throwable cause) {
    super(message, cause);
    this.errorCode = errorCode;
    this.expressMessage = message;
    this.serverStackTrace = null;
    this.responseData = null;
    this.statusCode = statusCode;
  }

  public MapiException(ApiErrorCode errorCode, String message, Throwable cause) {
    this(errorCode, message, 0, cause);
  }

  public ApiErrorCode getErrorCode() {
    return errorCode;
  }

  /**
   * The message as given by the server (errorMsg) or by the client code that raised the error.
   */
  public String getExpressMessage() {
    return expressMessage;
  }

  /**
   * The server's stack trace lines, or null when the server sent none.
   */
  public List<String> getServerStackTrace() {
    return serverStackTrace;
  }

  public Map<String, String> getResponseData() {
    return responseData;
  }

  /**
   * HTTP status code that caused the error, 0 when there is none.
   */
  public int getStatusCode() {
    return statusCode;
  }

  @Override
  public String toString() {
    return getClass().getName() + "[" + errorCode + "]: " + getMessage();
  }

  /**
   * The user could not be authenticated or the session is no longer valid.
   */
  public static class AuthenticationErrorException extends MapiException {
    private static final long serialVersionUID = 1L;

    public AuthenticationErrorException(ApiErrorCode errorCode, String message, List<String> serverStackTrace,
        Map<String, String> responseData) {
      super(errorCode, message, serverStackTrace, responseData);
    }

    public AuthenticationErrorException(ApiErrorCode errorCode, String message, int statusCode, Throwable cause) {
      super(errorCode, message, statusCode, cause);
    }

    public AuthenticationErrorException(ApiErrorCode errorCode, String message, Throwable cause) {
      super(errorCode, message, cause);
    }
  }

  /**
   * The server could not be reached.
   */
  public static class NetworkErrorException extends MapiException {
    private static final long serialVersionUID = 1L;

    public NetworkErrorException(ApiErrorCode errorCode, String message, List<String> serverStackTrace,
        Map<String, String> responseData) {
      super(errorCode, message, serverStackTrace, responseData);
    }

    public NetworkErrorException(ApiErrorCode errorCode, String message, int statusCode, Throwable cause) {
      super(errorCode, message, statusCode, cause);
    }

    public NetworkErrorException(ApiErrorCode errorCode, String message, Throwable cause) {
      super(errorCode, message, cause);
    }
  }

  /**
   * A network error raised while the device has no connection at all.
   */
  public static class NoConnectionNetworkException extends NetworkErrorException {
    private static final long serialVersionUID = 1L;

    public NoConnectionNetworkException(ApiErrorCode errorCode, String message, List<String> serverStackTrace,
        Map<String, String> responseData) {
      super(errorCode, message, serverStackTrace, responseData);
    }

    public NoConnectionNetworkException(ApiErrorCode errorCode, String message, int statusCode, Throwable cause) {
      super(errorCode, message, statusCode, cause);
    }

    public NoConnectionNetworkException(ApiErrorCode errorCode, String message, Throwable cause) {
      super(errorCode, message, cause);
    }

    /**
     * Wraps the given network error, keeping its code, message and status, with the original as
     * the cause.
     */
    public static NoConnectionNetworkException wrap(NetworkErrorException e) {
      if (e instanceof NoConnectionNetworkException) {
        return (NoConnectionNetworkException) e;
      }
      return new NoConnectionNetworkException(e.getErrorCode(), e.getExpressMessage(), e.getStatusCode(), e);
    }
  }

  /**
   * The password has expired or does not comply with the policy, and must be reset.
   */
  public static class ResetRequiredException extends MapiException {
    private static final long serialVersionUID = 1L;

    public ResetRequiredException(ApiErrorCode errorCode, String message, List<String> serverStackTrace,
        Map<String, String> responseData) {
      super(errorCode, message, serverStackTrace, responseData);
    }

    public ResetRequiredException(ApiErrorCode errorCode, String message, int statusCode, Throwable cause) {
      super(errorCode, message, statusCode, cause);
    }

    public ResetRequiredException(ApiErrorCode errorCode, String message, Throwable cause) {
      super(errorCode, message, cause);
    }
  }

  /**
   * The server no longer supports the API version the client speaks.
   */
  public static class UnsupportedApiVersionException extends MapiException {
    private static final long serialVersionUID = 1L;

    public UnsupportedApiVersionException(ApiErrorCode errorCode, String message, List<String> serverStackTrace,
        Map<String, String> responseData) {
      super(errorCode, message, serverStackTrace, responseData);
    }

    public UnsupportedApiVersionException(ApiErrorCode errorCode, String message, int statusCode, Throwable cause) {
      super(errorCode, message, statusCode, cause);
    }

    public UnsupportedApiVersionException(ApiErrorCode errorCode, String message, Throwable cause) {
      super(errorCode, message, cause);
    }
  }

  /**
   * The server no longer supports this version of the application.
   */
  public static class UnsupportedApplicationVersionException extends MapiException {
    private static final long serialVersionUID = 1L;

    public UnsupportedApplicationVersionException(ApiErrorCode errorCode, String message,
        List<String> serverStackTrace, Map<String, String> responseData) {
      super(errorCode, message, serverStackTrace, responseData);
    }

    public UnsupportedApplicationVersionException(ApiErrorCode errorCode, String message, int statusCode,
        Throwable cause) {
      super(errorCode, message, statusCode, cause);
    }

    public UnsupportedApplicationVersionException(ApiErrorCode errorCode, String message, Throwable cause) {
      super(errorCode, message, cause);
    }
  }
}
