/*
 * A scope annotation, kept at runtime, that ties a binding's single instance to one UserComponent.
 */
package com.zalbetia.mobile.module;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Retention(RetentionPolicy.RUNTIME)
@Scope
public @interface UserScope {
}
