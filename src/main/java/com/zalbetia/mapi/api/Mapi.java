package com.zalbetia.mapi.api;

import android.content.Context;

import com.zalbetia.mapi.api.error.MapiException;
import com.zalbetia.mapi.support.ApiSession;
import com.zalbetia.mapi.support.SessionChangeListener;

import org.json.JSONObject;

/**
 * Client session contract: authenticate first, then execute endpoints or change workspace and
 * language, and logout ends the session. The two execute overloads order their arguments
 * differently; apiVersion follows token in the raw JSONObject form but follows clazz in the typed
 * form, so callers must match the overload they mean.
 */
public interface Mapi {
 
  /**
   * Authenticates a user session with the given credentials.
   * @param context activity context
   * @param accessCode access code to verify
   * @param consumerKey consumer key to assoicate with the user session
   * @param consumerSecret consumer secret
   * @param appVersion client application version identifier 
   * @throws MapiException if the process couldn't be finished   
   */
  public void authenticate(Context context, String accessCode, String consumerKey,
      String consumerSecret, String username, String password, String deviceId, String appVersion, 
      String apiVersion, String workspace, boolean storeUsernameAndTokenInCookies)
      throws MapiException;
  
  
  /**
   * Executes the given endpoint and parse the result into a JSONObject.
   * 
   * @param endpoint endpoint to execute
   * @param params optional parameters for the endpoint
   * @return resulting JSONObject
   * @throws MapiException
   */
  public JSONObject execute(String endpoint, String token, String apiVersion,
      Object... params) throws MapiException;
  
  /**
   * Execute the given endpoint and parse the result into the given class.
   * 
   * @param clazz class to parse the result
   * @param endpoint endpoint to execute
   * @param params optional parameters for the endpoint
   * @return resulting instance of clazz
   * @throws MapiException
   */
  public <T> T execute(String endpoint, String token, Class<T> clazz,
      String apiVersion, Object... params) throws MapiException;
  
  /**
   * Change the workspace for the current user session.
   * @param workspace identifier of the new workspace to be associated with the session
   * @throws MapiException
   */
  public void changeWorkspace(String workspace) throws MapiException;
  
  /**
   * Change the language for the current user session.
   * @param locale identifier of the new language
   * @throws MapiException
   */
  public void changeLanguage(String locale) throws MapiException;
  
  /**
   * Invalidate the current user session, removing the session token. 
   * After calling this method, the instance is unable to carry on
   * any other request.
   */
  public void logout();
  
  /**
   * Return the current object instance for the task session, if one 
   * is available.
   * @return current session for the instance
   */
  public ApiSession getSession(); 
  
  /**
   * Return the current workspace identifier for the session.
   * @return current workspace identifier
   */
  public String getWorkspace();
  
  /**
   * Enable the process logging to check what parameters are being sent
   * to the server.
   * @param enabled enabled flag to start or stop logging the calls
   */
  public void enableLogging(boolean enabled);  
  
  
  /**
   * Adds a listener to be called when the session changes.
   * 
   * @param listener listener to add
   */
  public void addSessionChangeListener(SessionChangeListener listener);
}
