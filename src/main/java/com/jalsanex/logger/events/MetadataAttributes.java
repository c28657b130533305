/*
 * Holds app, device and session metadata as text and writes it to nine fixed JSON keys. This block
 * is added to events that ask for metadata.
 */
package com.jalsanex.logger.events;

import org.json.JSONException;
import org.json.JSONObject;

public class MetadataAttributes implements JsonSerializable {

    /**
     * Each field stays null until its setter runs; MetadataSource.buildAttributes sets all nine in
     * one pass.
     */
    private String sessionId;
    private String propertyId;
    private String osName;
    private String sdkVersion;
    private String osVersion;
    private String appVersion;
    private String appId;
    private String deviceId;
    private String deviceModel;

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setPropertyId(String propertyId) {
        this.propertyId = propertyId;
    }

    public void setOsName(String osName) {
        this.osName = osName;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    @Override
    public String toJsonString() throws JSONException {
        // A new JSONObject is built on each call, so the output shows the field values at the
        // moment of serialization.
        JSONObject jsonObject = new JSONObject();

        // Each key is written even when unset: a null field becomes JSON null, so readers always
        // see the same nine keys.
        jsonObject.put("nebula_session_id", sessionId == null ? JSONObject.NULL : sessionId);
        jsonObject.put("nebula_property_id", propertyId == null ? JSONObject.NULL : propertyId);
        jsonObject.put("nebula_OS_name", osName == null ? JSONObject.NULL : osName);
        jsonObject.put("nebula_sdk_version", sdkVersion == null ? JSONObject.NULL : sdkVersion);
        jsonObject.put("nebula_os_version", osVersion == null ? JSONObject.NULL : osVersion);
        jsonObject.put("nebula_app_version", appVersion == null ? JSONObject.NULL : appVersion);
        jsonObject.put("nebula_app_id", appId == null ? JSONObject.NULL : appId);
        jsonObject.put("nebula_device_id", deviceId == null ? JSONObject.NULL : deviceId);
        jsonObject.put("nebula_device_model", deviceModel == null ? JSONObject.NULL : deviceModel);

        // Returned as text; EventPayload parses this string back into an object when it nests the
        // block.
        return jsonObject.toString();
    }
}
