/*
 * Holds the fields of an API session and converts them between Gson JSON text, an org.json
 * JSONObject, a Parcel and an ApiSession. A Parcel carries the whole session as one JSON string,
 * so createFromParcel and writeToParcel stay symmetric through toJsonString and fromString. Both
 * the private constructor and fromString take applicationVersion from
 * AndroidUtil.getVersion().first. Equality and hashing look only at sessionId and workspace.
 */
package com.zalbetia.mobile.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalbetia.common.json.JSONConvertible;
import com.zalbetia.mapi.support.ApiSession;
import com.zalbetia.mobile.common.AndroidUtil;
import com.zalbetia.mobile.common.GsonUtil;
import com.zalbetia.mobile.support.VersionDependentUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Session implements Parcelable, JSONConvertible {
  private String version, sessionId, company, loginCompany, apiKey,
      workspace, platform, applicationVersion, applicationId, url, language;

  public static final Parcelable.Creator<Session> CREATOR = new Parcelable.Creator<Session>() {
    @Override
    public Session createFromParcel(Parcel source) {
      // Reads the single JSON string written by writeToParcel.
      return createSession(source);
    }

    public Session createSession(Parcel parcel) {
      return Session.fromString(parcel.readString());
    }

    @Override
    public Session[] newArray(int size) {
      return newSessionArray(size);
    }

    public Session[] newSessionArray(int size) {
      return new Session[size];
    }
  };
  
  public String toJsonString() {
    return GsonUtil.toJson(this);
  }
  
  public static Session fromString(String sessionJson) {
    Session session = null;
    if (sessionJson != null) {
      session = GsonUtil.fromJson(sessionJson, Session.class);
      // Replaces the deserialized applicationVersion; a null string gives a null session.
      session.applicationVersion = AndroidUtil.getVersion().first;
    }
    return session;
  }

  /**
   * The ApiSession's api version fills the version field; apiSession is dereferenced, so it must
   * be non-null.
   */
  public static Session fromApiSession(ApiSession apiSession) throws JSONException {
    return fromData(apiSession.getSessionId(), apiSession.getUrl(), apiSession.getCompany(),
        apiSession.getLoginCompany(), apiSession.getApiKey(), apiSession.getWorkspace(), apiSession.getApiVersion(),
        apiSession.getPlatform(), apiSession.getApplicationId(), apiSession.getApplicationVersion(),
        apiSession.getLanguage());
  }

  public static Session fromData(String sessionId, String url, String company,
      String loginCompany, String apiKey, String workspace, String version,
      String platform, String applicationId, String appVersion, String language){
    return new Session(sessionId, url, company, loginCompany, apiKey,
        workspace, version, platform, applicationId, appVersion, language);
  }

  /**
   * Only for Gson
   */
  public Session(){}

  /**
   * User Data
   */
  private Session(String sessionId, String url, String company,
      String loginCompany, String apiKey, String workspace, String version,
      String platform, String applicationId, String appVersion, String language) {
    super();
    this.sessionId = sessionId;
    this.url = url;
    this.company = company;
    this.loginCompany = loginCompany;
    this.apiKey = apiKey;
    this.workspace = workspace;
    this.version = version;
    this.platform = platform;
    applicationVersion = AndroidUtil.getVersion().first;
    this.applicationId = applicationId;
    this.language = language;
  }

  public String getSessionId() {
    return sessionId;
  }

  public String getUrl() {
    return this.url;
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
    return version;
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

  /**
   * Returns null if JSONObject can't parse the Gson output, because the exception is swallowed.
   */
  public JSONObject toJson() {
    JSONObject json = null;
    try {
      json = new JSONObject(this.toJsonString());
    } catch (JSONException e) {
    }
    return json;
  }
  
  public ApiSession toApiSession() {
    return ApiSession.fromData(getSessionId(), getUrl(), getCompany(), getLoginCompany(),
        getApiKey(), getWorkspace(), getApiVersion(), getPlatform(), getApplicationId(),
        getApplicationVersion(), getLanguage());
  }

  /**
   * Two sessions are equal when sessionId and workspace both match, with nulls compared through
   * safeEquals; all other fields are ignored.
   */
  @Override
  public boolean equals(Object object) {
    boolean success = false;
    if (object instanceof Session) {
      Session that = (Session) object;
      VersionDependentUtils verUtil = VersionDependentUtils.getInstance();
      success = verUtil.safeEquals(this.getSessionId(), that.getSessionId()) && verUtil.safeEquals(this.getWorkspace(), that.getWorkspace());
    }
    return success;
  }

  @Override
  public int hashCode() {
    VersionDependentUtils verUtil = VersionDependentUtils.getInstance();
    // Built from the same two fields as equals, so equal sessions get equal hash codes.
    return (verUtil.safeHashCode(this.getSessionId())) * (verUtil.safeHashCode(this.getWorkspace()));
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    // Every field, apiKey included, goes into the parcel as JSON text; flags are ignored.
    out.writeString(this.toJsonString());
  }

}
