/*
 * Binds one user's UserInfo, passed in at construction, and builds that user's
 * ShareFeedbackController from the application and the UserInfo. Both providers are @UserScope, so
 * each component keeps one of each.
 */
package com.zalbetia.mobile.module;

import com.zalbetia.mobile.controller.ShareFeedbackController;
import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.model.UserInfo;
import com.zalbetia.mobile.support.ZalbetiaApplication;

import dagger.Module;
import dagger.Provides;

import javax.inject.Inject;

@Module
public class UserModule {

    /**
     * The EMPTY default is always overwritten by the constructor argument, even a null one.
     */
    private UserInfo userInfo = UserInfo.EMPTY;

    @Inject
    public UserModule(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @UserScope
    @Provides
    UserInfo provideUserInfo() {
        return userInfo;
    }

    @UserScope
    @Provides
    ShareFeedbackController provideShareFeedbackController(ZalbetiaApplication zalbetiaApplication, UserInfo userInfo) {
        MLog.d("DI provideShareFeedbackController");
        return new ShareFeedbackController(zalbetiaApplication, userInfo);
    }
}
