package com.zalbetia.mobile.module;

/**
 * Empty marker type passed as a constructor tag.
 */
public class DaggerApplicationComponent$1 {
}
