/*
 * Assigns a FilteredWebViewFragment's mSessionHelper from an ISessionHelper Provider, which the
 * constructor or create stores once and injectMembers queries on each call.
 */
package com.zalbetia.mobile.ui;

import com.zalbetia.mobile.common.ISessionHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FilteredWebViewFragment_MembersInjector
    implements MembersInjector<FilteredWebViewFragment> {
  private final Provider<ISessionHelper> sessionHelperProvider;

  public FilteredWebViewFragment_MembersInjector(
      Provider<ISessionHelper> sessionHelperProvider) {
    assert sessionHelperProvider != null;
    this.sessionHelperProvider = sessionHelperProvider;
  }

  public static MembersInjector<FilteredWebViewFragment> create(
      Provider<ISessionHelper> sessionHelperProvider) {
    return new FilteredWebViewFragment_MembersInjector(sessionHelperProvider);
  }

  @Override
  public void injectMembers(FilteredWebViewFragment instance) {
    // A null fragment throws here, before the provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mSessionHelper = sessionHelperProvider.get();
  }
}
