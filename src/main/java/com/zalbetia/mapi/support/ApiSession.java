package com.zalbetia.mapi.support;

/**
 * Immutable description of an authenticated MAPI session: the token, the server url and company
 * it belongs to, and the client values (api key, workspace, versions, platform, language) sent with
 * every request. A change of workspace or language builds a new instance through fromData.
 */
public final class ApiSession {

  private final String sessionId;
  private final String url;
  private final String company;
  private final String loginCompany;
  private final String apiKey;
  private final String workspace;
  private final String apiVersion;
  private final String platform;
  private final String applicationId;
  private final String applicationVersion;
  private final String language;

  private ApiSession(String sessionId, String url, String company, String loginCompany, String apiKey,
      String workspace, String apiVersion, String platform, String applicationId, String applicationVersion,
      String language) {
    this.sessionId = sessionId;
    this.url = url;
    this.company = company;
    this.loginCompany = loginCompany;
    this.apiKey = apiKey;
    this.workspace = workspace;
    this.apiVersion = apiVersion;
    this.platform = platform;
    this.applicationId = applicationId;
    this.applicationVersion = applicationVersion;
    this.language = language;
  }

  public static ApiSession fromData(String sessionId, String url, String company, String loginCompany,
      String apiKey, String workspace, String apiVersion, String platform, String applicationId,
      String applicationVersion, String language) {
    return new ApiSession(sessionId, url, company, loginCompany, apiKey, workspace, apiVersion, platform,
        applicationId, applicationVersion, language);
  }

  public String getSessionId() {
    return sessionId;
  }

  public String getUrl() {
    return url;
  }

  public String getCompany() {
    return company;
  }

  public String getLoginCompany() {
    return loginCompany;
  }

  public String getApiKey() {
    return apiKey;
  }

  public String getWorkspace() {
    return workspace;
  }

  public String getApiVersion() {
    return apiVersion;
  }

  public String getPlatform() {
    return platform;
  }

  public String getApplicationId() {
    return applicationId;
  }

  public String getApplicationVersion() {
    return applicationVersion;
  }

  public String getLanguage() {
    return language;
  }

  @Override
  public String toString() {
    // The session id is a bearer token, so it is left out.
    return "ApiSession[url=" + url + ", company=" + company + ", workspace=" + workspace + ", language="
        + language + "]";
  }
}
