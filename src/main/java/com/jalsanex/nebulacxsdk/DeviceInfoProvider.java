/*
 * Answers each MetadataSource getter by asking a source at call time: the session id from the
 * IdGeneratorService, the property id from the static SdkStateStore, and the other descriptors
 * from the DeviceDataService by a fixed string key. No value is cached here, so a changed session
 * or stored descriptor shows up in the next event.
 */
package com.jalsanex.nebulacxsdk;

import com.jalsanex.logger.events.MetadataSource;

import unnamed.DeviceDataService;
import unnamed.IdGeneratorService;
import unnamed.SdkStateStore;

/**
 * Metadata attached to events: the current session id, the property id and the stored device
 * descriptors. Values are read when each event is built.
 */
public class DeviceInfoProvider extends MetadataSource {

    private DeviceDataService deviceDataService;
    private IdGeneratorService idGeneratorService;

    public DeviceInfoProvider(DeviceDataService deviceDataService, IdGeneratorService idGeneratorService) {
        this.deviceDataService = deviceDataService;
        this.idGeneratorService = idGeneratorService;
    }

    @Override
    public String getSessionId() {
        return idGeneratorService.getSessionId();
    }

    @Override
    public Integer getPropertyId() {
        // Unlike the other getters this ignores the injected services, so it returns whatever
        // SdkStateStore holds at call time.
        return SdkStateStore.getPropertyId();
    }

    @Override
    public String getOsName() {
        // The key is osType, not osName; each key must match the one its descriptor was stored
        // under.
        return deviceDataService.getData("osType");
    }

    @Override
    public String getSdkVersion() {
        return deviceDataService.getData("sdkVersion");
    }

    @Override
    public String getOsVersion() {
        return deviceDataService.getData("osVersion");
    }

    @Override
    public String getAppVersion() {
        return deviceDataService.getData("appVersion");
    }

    @Override
    public String getAppId() {
        return deviceDataService.getData("appId");
    }

    @Override
    public String getDeviceId() {
        return deviceDataService.getData("deviceId");
    }

    @Override
    public String getDeviceModel() {
        return deviceDataService.getData("deviceModel");
    }
}
