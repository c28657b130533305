package com.jalsanex.nebulacxsdk;

import unnamed.NebulaException;

/**
 * NebulaException subtype carrying a NebulaError, telling service failures apart.
 */
public class ServiceException extends NebulaException {
    public ServiceException(NebulaError error) {
        super(error);
    }

}
