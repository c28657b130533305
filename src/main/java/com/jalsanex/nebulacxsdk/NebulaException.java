package com.jalsanex.nebulacxsdk;

import unnamed.NebulaBaseException;

/**
 * This lets a NebulaError travel as a thrown NebulaBaseException.
 */
public class NebulaException extends NebulaBaseException {

    public NebulaException(NebulaError error) {
        super(error);
    }
}
