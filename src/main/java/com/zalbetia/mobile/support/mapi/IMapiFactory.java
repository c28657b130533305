package com.zalbetia.mobile.support.mapi;

import android.content.Context;

import com.zalbetia.mapi.api.Mapi;
import com.zalbetia.mapi.support.ApiSession;

/**
 * Creates the Mapi instance ExpressSession works with.
 */
public interface IMapiFactory {

    /**
     * @param session the session to start with, or null when not logged in
     * @param context Android context
     */
    Mapi createMapi(ApiSession session, Context context);
}
