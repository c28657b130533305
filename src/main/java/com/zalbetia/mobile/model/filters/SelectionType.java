/*
 * Selection modes, indexed by Filter's int selectionType: 0 single, 1 multiple.
 */
package com.zalbetia.mobile.model.filters;

public enum SelectionType {
    SINGLE, MULTIPLE
}
