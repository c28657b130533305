/*
 * Gives the logger's user identity as the deviceId value of a DeviceDataService, looked up on each
 * call.
 */
package unnamed;

import com.jalsanex.logger.events.UserIdentity;

class DeviceIdProvider implements UserIdentity {

    private DeviceDataService deviceDataService;

    public DeviceIdProvider(DeviceDataService deviceDataService) {
        this.deviceDataService = deviceDataService;
    }

    @Override
    public String getUserId() {
        return deviceDataService.getData("deviceId");
    }
}
