package com.zalbetia.mapi.api.error;

import com.zalbetia.common.Functions;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each constant pairs a numeric code with the factory that decides which MapiException subclass
 * createException returns; constants declared without a factory get a plain MapiException.
 */
public enum ApiErrorCode {
  
  // Standard API Errors
  OK(0),
  INTERNAL_ERROR(1),
  INVALID_ACCESS_CODE(2),
  AUTHORIZATION_ERROR(3),
  /**
   * INVALID_CREDENTIALS, INACTIVE_ACCOUNT, LOGIN_REQUIRED and SESSION_NO_INITIALIZED all produce
   * AuthenticationErrorException.
   */
  INVALID_CREDENTIALS(4, MapiExceptionFactory.AUTHENTICATION_ERROR_FACTORY),
  INVALID_CONSUMER(5),
  PARSE_ERROR(6),
  EXECUTION_ERROR(7),
  INVALID_SESSION(8),
  LOGOUT_OK(9),
  EXECUTION_TIMEOUT(10),
  SANDBOXING_ERROR(11),
  MISSED_SCRIPT(12),
  INVALID_PARAMETERS(13),
  UNSUPPORTED_API_VERSION(14, MapiExceptionFactory.UNSUPPORTED_API_EXCEPTION_FACTORY),
  INVALID_OPERATION(15),
  UNSUPPORTED_APPLICATION_VERSION(16, MapiExceptionFactory.UNSUPPORTED_APPLICATION_VERSION_EXCEPTION_FACTORY),
  /**
   * PASSWORD_EXPIRED and NON_COMPLIANT_PASSWORD_POLICY both produce ResetRequiredException.
   */
  PASSWORD_EXPIRED(17, MapiExceptionFactory.RESET_REQUIRED_EXCEPTION_FACTORY),
  
  // Security Errors
  NON_COMPLIANT_PASSWORD_POLICY(18, MapiExceptionFactory.RESET_REQUIRED_EXCEPTION_FACTORY), 

  // Login API Erros
  INACTIVE_ACCOUNT(600, MapiExceptionFactory.AUTHENTICATION_ERROR_FACTORY),
  /**
   * Uses the default factory, so it yields a plain MapiException, not an
   * AuthenticationErrorException like its neighbours.
   */
  ACCOUNT_BLOCKED(601),
  LOGIN_REQUIRED(602, MapiExceptionFactory.AUTHENTICATION_ERROR_FACTORY),

  MISSING_CREDENTIALS(10000),
  INVALID_CODE_FORMAT(10001),
  NETWORK_ERROR(10002, MapiExceptionFactory.NETWORK_EXCEPTION_FACTORY),
  MISSING_ARGUMENTS(10003),
  SESSION_NO_INITIALIZED(10004, MapiExceptionFactory.AUTHENTICATION_ERROR_FACTORY),
  COMPANY_NOT_FOUND(10005),
  LOGIN_STILL_IN_PROGRESS(10006),
  SERVICE_NOT_AVAILABLE(10007);

  /**
   * Each entry repeats the constant's own errorCode, e.g. INACTIVE_ACCOUNT to 600. It is not
   * filled from values(), so a new constant has no entry unless one is added here.
   */
  public static Map<ApiErrorCode, Integer> sApiErrorCodeOrder = new HashMap<ApiErrorCode, Integer>();

  static {
    sApiErrorCodeOrder.put(OK, 0);
    sApiErrorCodeOrder.put(INTERNAL_ERROR, 1);
    sApiErrorCodeOrder.put(INVALID_ACCESS_CODE, 2);
    sApiErrorCodeOrder.put(AUTHORIZATION_ERROR, 3);
    sApiErrorCodeOrder.put(INVALID_CREDENTIALS, 4);
    sApiErrorCodeOrder.put(INVALID_CONSUMER, 5);
    sApiErrorCodeOrder.put(PARSE_ERROR, 6);
    sApiErrorCodeOrder.put(EXECUTION_ERROR, 7);
    sApiErrorCodeOrder.put(INVALID_SESSION, 8);
    sApiErrorCodeOrder.put(LOGOUT_OK, 9);
    sApiErrorCodeOrder.put(EXECUTION_TIMEOUT, 10);
    sApiErrorCodeOrder.put(SANDBOXING_ERROR, 11);
    sApiErrorCodeOrder.put(MISSED_SCRIPT, 12);
    sApiErrorCodeOrder.put(INVALID_PARAMETERS, 13);
    sApiErrorCodeOrder.put(UNSUPPORTED_API_VERSION, 14);
    sApiErrorCodeOrder.put(INVALID_OPERATION, 15);
    sApiErrorCodeOrder.put(UNSUPPORTED_APPLICATION_VERSION, 16); 
    sApiErrorCodeOrder.put(PASSWORD_EXPIRED, 17); 
    sApiErrorCodeOrder.put(NON_COMPLIANT_PASSWORD_POLICY, 18); 
    sApiErrorCodeOrder.put(INACTIVE_ACCOUNT, 600);
    sApiErrorCodeOrder.put(ACCOUNT_BLOCKED, 601);
    sApiErrorCodeOrder.put(LOGIN_REQUIRED, 602);
    sApiErrorCodeOrder.put(MISSING_CREDENTIALS, 10000);
    sApiErrorCodeOrder.put(INVALID_CODE_FORMAT, 10001);
    sApiErrorCodeOrder.put(NETWORK_ERROR, 10002);
    sApiErrorCodeOrder.put(MISSING_ARGUMENTS, 10003); 
    sApiErrorCodeOrder.put(SESSION_NO_INITIALIZED, 10004);
    sApiErrorCodeOrder.put(COMPANY_NOT_FOUND, 10005);
    sApiErrorCodeOrder.put(LOGIN_STILL_IN_PROGRESS, 10006);
    sApiErrorCodeOrder.put(SERVICE_NOT_AVAILABLE, 10007);
  };
  
  /**
   * Create an error code whose exceptions are built by the default exception factory
   */
  ApiErrorCode(int errorCode) {
    // Callers that give no factory get the default one.
    this(errorCode, MapiExceptionFactory.DEFAULT_MAPI_EXCEPTION_FACTORY);
  }

  /**
   * Create an error code with the exception factory in charge of creating the
   * exception or subclass of it
   */
  ApiErrorCode(int errorCode, MapiExceptionFactory factory) {
    this.errorCode = errorCode;
    this.factory = factory;
  }

  private final int errorCode;
  final private MapiExceptionFactory factory;

  /**
   * Returns the api error code as an int
   */
  public int getErrorCode() {
    return errorCode;
  }

  /**
   * Look for the ApiErrorCode that matches the error code that was received as parameter
   * 
   * @throws RuntimeException if we can't find a matching enum for the given error code
   */
  public static ApiErrorCode valueOf(final int errorCode) {
    // Overloads the built-in valueOf(String) with an int lookup. It scans every constant; codes
    // are unique, so at most one matches, and an unknown code leaves an empty list whose get(0)
    // throws instead of returning null.
    return Functions.filtered(Arrays.asList(values()), new Functions.Predicate<ApiErrorCode>() {
      @Override
      public boolean apply(ApiErrorCode apiErrorCode) {
        return apiErrorCode.getErrorCode() == errorCode;
      }
    }).get(0);
  }
  
  /**
   * Return a new MapiException with the specified errors and response.
   */
  public MapiException createException(String detailedMessage, List<String> errors,
      Map<String, String> responseData) {
    return factory.createException(this, detailedMessage, errors, responseData);
  }

  /**
   * Return a new MapiException wrapping the received cause
   * @param detailedMessage
   * @param cause 
   */
  public MapiException createException(String detailedMessage, Throwable cause) {
    // Goes through the factory's status-code variant with status 0, not its cause-only variant.
    return factory.createException(this, detailedMessage, 0, cause);
  }

  /**
   * Return a new MapiException with the specified detailedMessage, statusCode and wrapping cause
   * @param detailedMessage
   * @param statusCode HTTP status code that cause the exception
   * @param cause
   */
  public MapiException createException(String detailedMessage, int statusCode, Throwable cause) {
    return factory.createException(this, detailedMessage, statusCode, cause);
  }

  /**
   * Return a new MapiException with the specified detailedMessage and statusCode
   * @param detailedMessage
   * @param statusCode HTTP status code that cause the exception
   */
  public MapiException createException(String detailedMessage, int statusCode) {
    return createException(detailedMessage, statusCode, (Throwable)null);
  }
  
  /**
   * Return a new MapiException based on this ApiErrorCode with the given detailedMessage
   */
  public MapiException createException(String detailedMessage) {
    // Neither a status code nor a cause: status 0 and a null cause.
    return createException(detailedMessage, 0, (Throwable)null);
  }
}
