/*
 * Declares brief and normal-length message display, each taking either text or a resource id.
 */
package com.zalbetia.mobile.common;

/**
 * Toaster interface.
 */
public interface IToaster {
    public void showBriefly(CharSequence message);
    public void show(CharSequence message);
    public void showBriefly(int messageId);
    public void show(int messageId);
}
