/*
 * Method marker with source retention: it is dropped at compile time and has no runtime effect.
 */
package com.zalbetia.mobile.support;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.METHOD)
public @interface DoNotCallOnMainThread {

}
