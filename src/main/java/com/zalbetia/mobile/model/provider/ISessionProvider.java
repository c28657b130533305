package com.zalbetia.mobile.model.provider;

import com.zalbetia.mobile.model.Session;

/**
 * Define 'only' the 'getter' and 'setter' for the model provider.
 */
public interface ISessionProvider 
{
	/**
	 * Store key under which SessionProvider persists the session JSON.
	 */
	static final String SESSION_STORE_KEY = "session";

	/**
	 * Return the current of holded session, if there is one. 
	 */
	Session getSession();
	
	void setSession(Session session);

}
