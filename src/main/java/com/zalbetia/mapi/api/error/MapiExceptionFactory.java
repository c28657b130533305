/*
 * Builds the MapiException, or the subclass of it, that goes with an API error code. Each
 * ApiErrorCode constant stores one of these factories, using the default one unless its
 * constructor names another. Its createException methods pass the code itself and their arguments
 * to that factory, so the error code decides which exception type a caller can catch. Every
 * factory implements the same three overloads: one for a server reply with an error list and a
 * response map, one for a cause with an HTTP status code, and one for a cause alone. Each overload
 * forwards its arguments to the matching constructor without checking or changing them.
 */
package com.zalbetia.mapi.api.error;

import com.zalbetia.mapi.api.error.MapiException.AuthenticationErrorException;
import com.zalbetia.mapi.api.error.MapiException.NetworkErrorException;
import com.zalbetia.mapi.api.error.MapiException.ResetRequiredException;
import com.zalbetia.mapi.api.error.MapiException.UnsupportedApiVersionException;
import com.zalbetia.mapi.api.error.MapiException.UnsupportedApplicationVersionException;

import java.util.List;
import java.util.Map;

/**
 * The interface is package-private, so only classes in this package, such as ApiErrorCode, can
 * name the type or its constants. Its fields are implicitly public, static and final, so each
 * factory is one shared instance with no state.
 */
interface MapiExceptionFactory {

  /**
   * ApiErrorCode's one-argument constructor uses this factory, so any code without a specialized
   * factory yields a plain MapiException.
   */
  public static final MapiExceptionFactory DEFAULT_MAPI_EXCEPTION_FACTORY = new MapiExceptionFactory() {

    // ApiErrorCode.createException(message, errors, responseData) reaches this overload. The list
    // and map references go to the constructor as given, so null or empty values are left for
    // MapiException to handle.
    @Override
    public MapiException createException(ApiErrorCode apiCode, String message, List<String> currentAssertions,
        Map<String, String> responseHeaders) {
      return new MapiException(apiCode, message, currentAssertions, responseHeaders);
    }

    @Override
    public MapiException createException(ApiErrorCode apiCode, String detailedMessage, int statusCode, Throwable cause) {
      // statusCode is 0 when the exception comes from ApiErrorCode's overloads that take no
      // status, because they pass 0 here.
      return new MapiException(apiCode, detailedMessage, statusCode, cause);
    }

    @Override
    public MapiException createException(ApiErrorCode apiCode, String detailedMessage, Throwable cause) {
      return new MapiException(apiCode, detailedMessage, cause);
    }

  };

  /**
   * Factory for creating UnsupportedApiVersionExceptions
   */
  MapiExceptionFactory UNSUPPORTED_API_EXCEPTION_FACTORY = new MapiExceptionFactory() {
    // UNSUPPORTED_API_VERSION uses this factory. All three overloads return
    // UnsupportedApiVersionException, so a caller can catch that one type whichever way the error
    // was raised.
    @Override
    public MapiException createException(ApiErrorCode apiCode, String detailedMessage, List<String> currentAssertions,
        Map<String, String> responseHeaders) {
      return new MapiException.UnsupportedApiVersionException(apiCode, detailedMessage, currentAssertions,
          responseHeaders);
    }

    @Override
    public MapiException createException(ApiErrorCode apiCode, String detailedMessage, int statusCode, Throwable cause) {
      return new UnsupportedApiVersionException(apiCode, detailedMessage, statusCode, cause);
    }

    @Override
    public MapiException createException(ApiErrorCode apiCode, String detailedMessage, Throwable cause) {
      return new UnsupportedApiVersionException(apiCode, detailedMessage, cause);
    }
  };
  
  /**
   * Specialized factory for creating UnsupportedApplicationVersionExceptions
   */
  MapiExceptionFactory UNSUPPORTED_APPLICATION_VERSION_EXCEPTION_FACTORY = new MapiExceptionFactory() {

    // UNSUPPORTED_APPLICATION_VERSION uses this factory. The overloads appear in a different order
    // here, but each one still returns UnsupportedApplicationVersionException.
    @Override
    public MapiException createException(ApiErrorCode apiCode, String detailedMessage,
        List<String> currentAssertions, Map<String, String> responseHeaders) {
      return new UnsupportedApplicationVersionException(apiCode, detailedMessage, currentAssertions, responseHeaders);
    }

    @Override
    public MapiException createException(ApiErrorCode apiCode, String detailedMessage, Throwable cause) {
      return new UnsupportedApplicationVersionException(apiCode, detailedMessage, cause);
    }

    @Override
    public MapiException createException(ApiErrorCode apiCode, String detailedMessage, int statusCode, Throwable cause) {
      return new UnsupportedApplicationVersionException(apiCode, detailedMessage, statusCode, cause);
    }
  };

  /**
   * Specialized factory for creating NetworkErrorException
   */
  MapiExceptionFactory NETWORK_EXCEPTION_FACTORY = new MapiExceptionFactory() {
    // NETWORK_ERROR uses this factory. For example, NETWORK_ERROR.createException(msg, cause)
    // calls the status-code overload below with statusCode 0 and returns a NetworkErrorException.
    @Override
    public MapiException createException(ApiErrorCode apiCode, String message, List<String> currentAssertions,
        Map<String, String> responseHeaders) {
      return new MapiException.NetworkErrorException(apiCode, message, currentAssertions, responseHeaders);
    }

    @Override
    public MapiException createException(ApiErrorCode apiCode, String detailedMessage, int statusCode, Throwable cause) {
      return new NetworkErrorException(apiCode, detailedMessage, statusCode, cause);
    }

    @Override
    public MapiException createException(ApiErrorCode apiCode, String detailedMessage, Throwable cause) {
      return new NetworkErrorException(apiCode, detailedMessage, cause);
    }
  };
  
  /**
   * Specialized factory for creating AuthenticationExceptions
   */
  MapiExceptionFactory AUTHENTICATION_ERROR_FACTORY = new MapiExceptionFactory() {

    // INVALID_CREDENTIALS, INACTIVE_ACCOUNT, LOGIN_REQUIRED and SESSION_NO_INITIALIZED share this
    // factory, so all four surface as AuthenticationErrorException.
    @Override
    public MapiException createException(ApiErrorCode apiCode, String message, List<String> currentAssertions,
        Map<String, String> responseHeaders) {
      return new AuthenticationErrorException(apiCode, message, currentAssertions, responseHeaders);
    }

    @Override
    public MapiException createException(ApiErrorCode apiCode, String detailedMessage, int statusCode, Throwable cause) {
      return new AuthenticationErrorException(apiCode, detailedMessage, statusCode, cause);
    }

    @Override
    public MapiException createException(ApiErrorCode apiCode, String detailedMessage, Throwable cause) {
      return new AuthenticationErrorException(apiCode, detailedMessage, cause);
    }
  };

  /**
   * Specialized factory for creating ResetRequiredExceptions
   */
  MapiExceptionFactory RESET_REQUIRED_EXCEPTION_FACTORY = new MapiExceptionFactory() {

    // PASSWORD_EXPIRED and NON_COMPLIANT_PASSWORD_POLICY share this factory, so both are reported
    // as ResetRequiredException whichever overload builds them.
    @Override
    public MapiException createException(ApiErrorCode apiCode, String message, List<String> currentAssertions,
        Map<String, String> responseHeaders) {
      return new ResetRequiredException(apiCode, message, currentAssertions, responseHeaders);
    }

    @Override
    public MapiException createException(ApiErrorCode apiCode, String detailedMessage, int statusCode, Throwable cause) {
      return new ResetRequiredException(apiCode, detailedMessage, statusCode, cause);
    }

    @Override
    public MapiException createException(ApiErrorCode apiCode, String detailedMessage, Throwable cause) {
      return new ResetRequiredException(apiCode, detailedMessage, cause);
    }
    
  };

  /**
   * Creates an exception based on the received api code, detailed message, assertions and headers
   */
  MapiException createException(ApiErrorCode apiCode, String detailedMessage, List<String> currentAssertions,
      Map<String, String> responseHeaders);

  /**
   * Creates an exception based on the received api code, detailed message and cause exception
   * 
   * @param apiCode to use
   * @param detailedMessage to use
   * @param cause exception
   * @return a newly create MapiException with the given information
   */
  MapiException createException(ApiErrorCode apiCode, String detailedMessage, Throwable cause);

  /**
   * Creates an exception based on the received api code, detailed message, HTTP status code and cause exception
   * 
   * @param apiCode to use
   * @param detailedMessage to use
   * @param statusCode HTTP status code which is associated with this error
   * @param cause
   * @return a newly created MapiException with the given information
   */
  MapiException createException(ApiErrorCode apiCode, String detailedMessage, int statusCode, Throwable cause);

}
