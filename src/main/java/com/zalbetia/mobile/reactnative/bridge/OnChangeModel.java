/*
 * Declares an empty class with no fields, methods or explicit constructor.
 */
package com.zalbetia.mobile.reactnative.bridge;

public class OnChangeModel {
}
