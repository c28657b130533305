package com.jalsanex.nebulacxsdk;

/**
 * This lets a NebulaError travel as a thrown unnamed.NebulaException.
 */
public class NebulaException extends unnamed.NebulaException {

    public NebulaException(NebulaError error) {
        super(error);
    }
}
