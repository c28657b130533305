package com.jalsanex.nebulacxsdk;

import unnamed.NebulaException;

/**
 * NebulaException subtype carrying a NebulaError, telling network failures apart.
 */
public class NetworkException extends NebulaException {
    public NetworkException(NebulaError error) {
        super(error);
    }


}
