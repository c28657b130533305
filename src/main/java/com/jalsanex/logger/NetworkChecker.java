/*
 * Lazily created singleton that reports whether the device has a connected active network, using
 * the ConnectivityManager that the EventLogger constructor hands it.
 */
package com.jalsanex.logger;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jalsanex.a.logging.Logger;

public class NetworkChecker {

    private ConnectivityManager connectivityManager;
    private static NetworkChecker instance;

    /**
     * synchronized so two threads making the first call cannot each create an instance.
     */
    public static synchronized NetworkChecker getInstance(){
        if(instance == null) {
            instance = new NetworkChecker();
        }

        return instance;
    }

    private NetworkChecker(){

    }

    public void setConnectivityManager(ConnectivityManager cm){
        connectivityManager = cm;
    }

    public boolean isOnline(){
        boolean isOnline = false;

        // Until an EventLogger has been built the manager is null, and every call answers false.
        if(connectivityManager == null){
            Logger.warn("NetworkChecker | isOnline | ConnectivityManager is NULL");
            return false;
        }

        NetworkInfo ni = connectivityManager.getActiveNetworkInfo();
        if (ni != null && ni.isConnected()) {
            isOnline = true;
        }

        return isOnline;
    }

}
