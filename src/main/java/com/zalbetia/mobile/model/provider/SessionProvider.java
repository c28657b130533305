package com.zalbetia.mobile.model.provider;

import android.content.Context;

import com.google.common.collect.Maps;
import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.model.Session;
import com.zalbetia.mobile.model.Store;
import com.zalbetia.mobile.reactnative.bridge.NativeModelState;
import com.zalbetia.mobile.reactnative.bridge.OnChangeModel;
import com.zalbetia.mobile.support.BusProvider;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

/**
 * A model provider version for the 'session' entry.
 * Holds the session model and persist any change into the provided store.
 */
public class SessionProvider implements ISessionProvider, NativeModelState
{
	private Context mContext;
	private Session mSession;

	@Inject
	public SessionProvider(Context context)
	{
		MLog.d("DI SessionProvider()");
		mContext = context;
		// Registers on the bus so that onSessionChanged receives posted Session objects. This
		// happens before the stored session is loaded.
		BusProvider.INSTANCE.getBus().register(this);
		// Restores whatever session was last persisted under SESSION_STORE_KEY.
		mSession = Session.fromString(Store.Provider.getInstance(context).readJson(SESSION_STORE_KEY));
	}	

	@Override
	public Session getSession()
	{
		return mSession;
	}
	
	@Override
	public void setSession(Session newSession)
	{
		MLog.d("setSession isNull = %b", (newSession == null));
		mSession = newSession;
		// Memory and store change together. A null session is written as a null value.
		Store.Provider.getInstance(mContext).write(SESSION_STORE_KEY, (newSession == null ? null : newSession.toJsonString()));
	}

	/* Handle 'session changed' bus messages.
	 * Set a new session holded session and propagate an every model changed message. 
	 */
	@Subscribe
	public void onSessionChanged (Session session)
	{
		MLog.i("onSessionChanged");
		setSession(session);
		// Posted only after the new session is stored, so model listeners read it through
		// getState.
		BusProvider.INSTANCE.getBus().post(new OnChangeModel());
	}

	/*************************************************
     * NativeModelState Interface Definition
     *************************************************/

	/**
	 * Return the current 'model state name' of this model provider. 
	 */
	@Override
	public String getStateName ()
		{ return "session"; }

	@Override
	public java.util.Map<String, Object> getState ()
	{
		java.util.Map<String, Object> model = Maps.newHashMap();

		// Requires a held session, because every value is read from mSession.
		model.put("sessionId", mSession.getSessionId());
		model.put("url", mSession.getUrl());
		model.put("workspace", mSession.getWorkspace());
		model.put("company", mSession.getCompany());
		model.put("locale", mSession.getLanguage());

		return model;
	}	
}
