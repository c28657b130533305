/*
 * Acts as the zip function in LoginController.fetchUserInfoAndMobileConfig, pairing the user info
 * with the mobile config into the UserConfig that UserInfoConfigHandler consumes. A null response
 * or null data yields a null config instead of an exception. The user info is passed on as given,
 * including null. The controller field is stored but not read.
 */
package com.zalbetia.mobile.controller;

import com.zalbetia.mobile.dto.MobileConfigDto;
import com.zalbetia.mobile.dto.MobileConfigExpressResponseDto;
import com.zalbetia.mobile.dto.MobileConfigExpressResultDto;
import com.zalbetia.mobile.model.UserInfo;

import rx.functions.Func2;

import unnamed.UserConfig;

class UserInfoConfigCombiner implements
        Func2<UserInfo, MobileConfigExpressResponseDto, UserConfig> {

    final LoginController controller;

    UserInfoConfigCombiner(LoginController controller) {
        this.controller = controller;
    }

    @Override
    public UserConfig call(UserInfo info, MobileConfigExpressResponseDto dto) {
        return buildUserInfoWithConfig(info, dto);
    }

    public UserConfig buildUserInfoWithConfig(UserInfo userInfo,
                                              MobileConfigExpressResponseDto mobileConfigResult) {
        // if there were no config, set it to null.
        MobileConfigExpressResultDto data =
                mobileConfigResult != null ? mobileConfigResult.getData() : null;
        // Two null-safe steps: response to data, then data to result; a null at either step leaves
        // config null.
        MobileConfigDto config = data != null ? data.getResult() : null;

        return new UserConfig(userInfo, config);
    }

}
