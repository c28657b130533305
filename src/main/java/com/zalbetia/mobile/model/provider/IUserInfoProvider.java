package com.zalbetia.mobile.model.provider;

import com.zalbetia.mobile.model.UserInfo;
import com.zalbetia.mobile.support.mapi.ExpressSession;

import rx.Observable;

/**
 * Define 'only' the 'getter', 'setter' and Observable<UserInfo> for the model provider.
 */
public interface IUserInfoProvider 
{
	/**
	 * Store key under which UserInfoProvider persists the user info JSON.
	 */
	static final String USERINFO_STORE_KEY = "user-info";

	void clearUserInfo ();

    Observable<UserInfo> getUserInfoObservable ();
    
	UserInfo getUserInfo ();
	
	/* Reload user info using the given session */
    UserInfo reloadUserInfo(ExpressSession session);

    void setUserInfo (UserInfo userInfo);
}
