/*
 * NebulaException subtype that carries a NebulaError, so callers can catch it apart from other
 * NebulaExceptions.
 */
package com.jalsanex.nebulacxsdk;

import unnamed.NebulaException;

public class ConfigException extends NebulaException {
    public ConfigException(NebulaError error) {
        super(error);
    }
}
