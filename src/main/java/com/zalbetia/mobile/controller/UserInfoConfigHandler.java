/*
 * Consumes the zipped user info and mobile config on the pool thread chosen in
 * fetchUserInfoAndMobileConfig. The config is always processed into the controller's preferences
 * first. Non-empty user info is then stored, the soft keyboard is hidden and the app moves to its
 * initial destination. Empty user info keeps the login screen with progress hidden.
 */
package com.zalbetia.mobile.controller;

import com.zalbetia.mobile.common.ApiUtil;
import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.model.UserInfo;
import com.zalbetia.mobile.support.BusProvider;

import rx.functions.Action1;

import unnamed.UserConfig;

class UserInfoConfigHandler implements Action1<UserConfig> {

    final LoginController controller;

    UserInfoConfigHandler(LoginController controller) {
        this.controller = controller;
    }

    @Override
    public void call(UserConfig userConfig) {
        handleUserInfoAndConfig(userConfig);
    }

    public void handleUserInfoAndConfig(UserConfig userConfig) {
        // Progress is shown here; both branches end with it hidden, since goToInitialDestination
        // hides it too.
        controller.showProgress();
        MLog.d("UserInfoAndMobileConfig.userInfoAndMobileConfig");
        ApiUtil.processMobileConfigFromServer(controller.preferences, userConfig.mobileConfig);

        UserInfo userInfo = userConfig.userInfo;
        String APICallLogContent = "UserInfoAndMobileConfig.userInfoAndMobileConfig.userInfo: ";
        APICallLogContent += (userInfo != null) ? userInfo.toJsonString() : "NULL";
        MLog.d(APICallLogContent);
        // UserInfo.isEmpty decides the branch, and a null userInfo takes the else branch.
        if (!UserInfo.isEmpty(userInfo)) {
            controller.userInfoProvider.setUserInfo(userInfo);
            BusProvider.INSTANCE.getBus()
                    .post(LoginController.HideSoftKeyboardEvent.Instance);
            MLog.d("getUserInfoAndMobileConfig.onNext");
            controller.goToInitialDestination();
            // The user name is saved after navigation has started; a null name is skipped by
            // saveUserName.
            LoginController.saveUserName(controller.context, userInfo.getUserName());
        } else {
            // saveUserName ignores null, so this writes nothing and any stored name is kept.
            LoginController.saveUserName(controller.context, null);
            controller.hideProgress();
        }
    }
}
