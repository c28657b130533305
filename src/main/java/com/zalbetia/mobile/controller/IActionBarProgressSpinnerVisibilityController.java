/*
 * Lets the controller toggle an action-bar progress spinner on any activity that implements it.
 */
package com.zalbetia.mobile.controller;

public interface IActionBarProgressSpinnerVisibilityController {
    void setActionBarProgressSpinnerVisibility(boolean onOff);
}
