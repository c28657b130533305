package com.zalbetia.mobile.model.provider;

import android.content.Context;

import com.google.common.collect.Maps;
import com.zalbetia.mapi.api.error.MapiException;
import com.zalbetia.mapi.api.error.MapiException.NetworkErrorException;
import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.model.Store;
import com.zalbetia.mobile.model.UserInfo;
import com.zalbetia.mobile.reactnative.bridge.NativeModelState;
import com.zalbetia.mobile.reactnative.bridge.OnChangeModel;
import com.zalbetia.mobile.support.BusProvider;
import com.zalbetia.mobile.support.mapi.ExpressSession;
import com.zalbetia.mobile.support.mapi.MapiCall;
import com.zalbetia.mobile.support.mapi.MapiCall.MapiCallBuilder;
import com.squareup.otto.Produce;
import java.util.concurrent.Callable;

import javax.inject.Inject;

import rx.Observable;

/**
 * A model provider version for the 'userInfo' entry.
 * Holds the userInfo model and persist any change into the provided store.
 */
public class UserInfoProvider implements IUserInfoProvider, NativeModelState
{
	private Context mContext;
	private UserInfo mUserInfo;

	@Inject
	public UserInfoProvider(Context context)
	{
		MLog.d("DI UserInfoProvider()");
		mContext = context;
		// Registers so that the @Produce getter can hand the current user info to each new
		// UserInfo subscriber.
		BusProvider.INSTANCE.getBus().register(this);
		mUserInfo = UserInfo.fromString(Store.Provider.getInstance(context).readJson(USERINFO_STORE_KEY));
		// Falls back to UserInfo.EMPTY, so mUserInfo is non-null once construction finishes.
		if (mUserInfo == null)
			mUserInfo = UserInfo.EMPTY;
	}

	/**
	 * Also serves as the Otto producer for UserInfo events.
	 */
	@Produce
	@Override
	public UserInfo getUserInfo ()
	{
		return mUserInfo;
	}

	@Override
	public void setUserInfo (UserInfo userInfo)
	{
		// userInfo must be non-null, because it is posted and serialized below.
		MLog.d("setUserInfo isEqual = %b", (mUserInfo == userInfo || (mUserInfo != null && mUserInfo.equals(userInfo))));
		mUserInfo = userInfo;
		// Order matters: UserInfo subscribers hear first, then the value is persisted, then
		// OnChangeModel tells model listeners.
		BusProvider.INSTANCE.getBus().post(userInfo);
		Store.Provider.getInstance(mContext).write(USERINFO_STORE_KEY, userInfo.toJsonString());
		BusProvider.INSTANCE.getBus().post(new OnChangeModel());
	}

	@Override
	public void clearUserInfo ()
	{
		setUserInfo(UserInfo.EMPTY);
	}

	/**
	 * Retrieves the user info for the given session.
	 *
	 * @param session  the {@link ExpressSession} to use
	 * @return         the retrieved {@link UserInfo}
	 */
	@Override
	public UserInfo reloadUserInfo(ExpressSession session) {
		UserInfo newInfo = null;
		try {
			MLog.d("Reloading user info after session change");
			// Returns null on any MapiException. Network errors are dropped without logging.
			// Neither the result nor a failure changes mUserInfo.
			newInfo = session.executeSync(buildUserInfoCall(false));
		} catch(MapiException.NetworkErrorException ingored) {} catch(MapiException ex) {
			MLog.e(ex, "Couldn't load user info from the server.");
		}
		return newInfo;
	}
	
	/**
	 * Use this method when you need to reload the user info.
	 */
	@Override
	public Observable<UserInfo> getUserInfoObservable() {
	  // Deferred: each subscription runs a fresh load when subscribed, and it emits null when
	  // loading fails.
	  return Observable.fromCallable(new ReloadUserInfoCallable(this));
	  
	}
	
	private MapiCall<UserInfo> buildUserInfoCall(boolean isSilent) {
	  MapiCall.MapiCallBuilder mapiCallBuilder = new MapiCall.MapiCallBuilder()
	    .call("getUserInfoFn");
	  if (isSilent) {
	    mapiCallBuilder.silent();
	  }
	  return mapiCallBuilder.build(UserInfo.class);
	}
	

    /**
     * Package-private so that ReloadUserInfoCallable can call it. It loads with the session from
     * ExpressSession.Provider.
     */
    final UserInfo reloadUserInfoForSession() {
      ExpressSession expressSession = ExpressSession.Provider.getInstance(mContext);
      return reloadUserInfo(expressSession);
    }
	
	/*************************************************
	 * NativeModelState Interface Definition
	 *************************************************/

	/**
	 * Return the current 'model state name' of this model provider.
	 */
	@Override
	public String getStateName ()
	{ return "userInfo"; }

	@Override
	public java.util.Map<String, Object> getState ()
	{
		java.util.Map<String, Object> model = Maps.newHashMap();
		model.put("username", getUserInfo().getUserName());
		return model;
	}

	/**
	 * Callable behind getUserInfoObservable. Each call() reloads the user info for the current
	 * session.
	 */
	static class ReloadUserInfoCallable implements Callable {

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

		ReloadUserInfoCallable(UserInfoProvider userinfoprovider)
		{
			provider = userinfoprovider;
		}
	}
}
