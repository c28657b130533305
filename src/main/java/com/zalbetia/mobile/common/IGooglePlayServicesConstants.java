package com.zalbetia.mobile.common;

/**
 * Constants used for communication with Google Play
 */
public class IGooglePlayServicesConstants {

    /**
     * Request id. It must differ from any other request id it is matched against.
     */
    public static final int REQUEST_INVITE = 0;

}
