/*
 * Empty bus event that makes NavDrawerFilterActivity close its filter drawer.
 */
package com.zalbetia.mobile.ui;

public class NavDrawerActivity$HomeDrawerSelectedEvent {
}
