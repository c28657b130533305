/*
 * Contract for reading and saving a PIN string.
 */
package com.zalbetia.mobile.database;

/**
 * Provides store access.
 */
public interface IPinStore {
    public String getPin();
    public void savePin(String pin);
}
