/*
 * Injects the single session-helper field of a WebViewFragment from a Dagger provider. It has two
 * entry points: injectMembers uses the stored provider and rejects a null fragment, while the
 * static method takes any provider and assigns straight away.
 */
package com.zalbetia.mobile.ui;

import com.zalbetia.mobile.common.ISessionHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WebViewFragment_MembersInjector implements MembersInjector<WebViewFragment> {
  private final Provider<ISessionHelper> sessionHelperProvider;

  public WebViewFragment_MembersInjector(
      Provider<ISessionHelper> sessionHelperProvider) {
    assert sessionHelperProvider != null;
    this.sessionHelperProvider = sessionHelperProvider;
  }

  public static MembersInjector<WebViewFragment> create(
      Provider<ISessionHelper> sessionHelperProvider) {
    return new WebViewFragment_MembersInjector(sessionHelperProvider);
  }

  @Override
  public void injectMembers(WebViewFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mSessionHelper = sessionHelperProvider.get();
  }

  /**
   * Uses the provider passed in rather than the stored one and skips the explicit null check, so a
   * null instance ends in a plain NullPointerException.
   */
  public static void injectMSessionHelper(
      WebViewFragment instance, Provider<ISessionHelper> sessionHelperProvider) {
    instance.mSessionHelper = sessionHelperProvider.get();
  }
}
