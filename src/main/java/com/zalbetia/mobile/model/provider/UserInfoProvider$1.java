package com.zalbetia.mobile.model.provider;

import com.zalbetia.mobile.model.UserInfo;

import java.util.concurrent.Callable;

/**
 * Callable behind getUserInfoObservable. Each call() reloads the user info for the current
 * session.
 */
class UserInfoProvider$1 implements Callable {

    @Override
    public Object call()
        throws Exception
    {
        return loadUserInfo();
    }

    public UserInfo loadUserInfo()
    {
        return provider.reloadUserInfoForSession();
    }

    final UserInfoProvider provider;

    UserInfoProvider$1(UserInfoProvider userinfoprovider)
    {
        provider = userinfoprovider;
    }
}
