/*
 * Callback that ZalbetiaAuth calls with a login's outcome and, on failure, an exception carrying
 * an error code.
 */
package com.zalbetia.mobile.login;

import android.support.annotation.Nullable;

import com.zalbetia.mapi.api.error.MapiException;

public interface AuthorizationResolver {

  boolean resolveAuthorization(final boolean authorized, @Nullable final Exception error) throws MapiException;
}
