/*
 * Supplies metadata through abstract getters and copies it into a new MetadataAttributes block on
 * each call, so the values are read again for every event.
 */
package com.jalsanex.logger.events;

public abstract class MetadataSource {

    public JsonSerializable buildAttributes() {
        MetadataAttributes metadataAttributes = new MetadataAttributes();

        metadataAttributes.setSessionId(getSessionId());
        // The property id is the only number here; concatenating it with an empty string turns,
        // for example, 123 into "123". The other getters already return strings.
        metadataAttributes.setPropertyId(getPropertyId() + "");
        metadataAttributes.setOsName(getOsName());
        metadataAttributes.setSdkVersion(getSdkVersion());
        metadataAttributes.setOsVersion(getOsVersion());
        metadataAttributes.setAppVersion(getAppVersion());
        metadataAttributes.setAppId(getAppId());
        metadataAttributes.setDeviceId(getDeviceId());
        metadataAttributes.setDeviceModel(getDeviceModel());

        return metadataAttributes;
    }

    public abstract String getSessionId();

    public abstract Integer getPropertyId();

    public abstract String getOsName();

    public abstract String getSdkVersion();

    public abstract String getOsVersion();

    public abstract String getAppVersion();

    public abstract String getAppId();

    public abstract String getDeviceId();

    public abstract String getDeviceModel();
}
