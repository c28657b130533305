/*
 * Contract for fragments that can open a developer options dialog.
 */
package com.zalbetia.mobile.fragment;

public interface IRNFragment {
    void showDevOptionsDialog();
}
