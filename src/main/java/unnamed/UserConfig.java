/*
 * Holds a user's info together with the mobile configuration in two public final fields, assigned
 * once by the constructor.
 */
package unnamed;

import com.zalbetia.mobile.dto.MobileConfigDto;
import com.zalbetia.mobile.model.UserInfo;

public class UserConfig {

    public UserConfig(UserInfo userInfo, MobileConfigDto mobileConfig) {
        super();
        this.userInfo = userInfo;
        this.mobileConfig = mobileConfig;
    }
    public final UserInfo userInfo;
    public final MobileConfigDto mobileConfig;
}
