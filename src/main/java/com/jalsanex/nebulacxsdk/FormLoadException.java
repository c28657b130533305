package com.jalsanex.nebulacxsdk;

import unnamed.NebulaException;

/**
 * NebulaException subtype carrying a NebulaError, telling form load failures apart.
 */
public class FormLoadException extends NebulaException {
    public FormLoadException(NebulaError error) {
        super(error);
    }
}
