package com.zalbetia.mobile.support.mapi;

import android.content.Context;

import com.zalbetia.mapi.api.Mapi;
import com.zalbetia.mapi.api.MapiConnector;
import com.zalbetia.mapi.support.ApiSession;
import com.zalbetia.mobile.module.NetworkModule;

/**
 * Builds a MapiConnector on the app's shared OkHttpClient, so MAPI calls carry the same headers
 * (Referer, Bearer token) and certificate pinning as the REST calls.
 */
public class MapiFactory implements IMapiFactory {

    @Override
    public Mapi createMapi(ApiSession session, Context context) {
        return new MapiConnector(session, NetworkModule.getOKHttpClient(), context);
    }
}
