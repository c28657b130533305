/*
 * Supplies the reply fragment's mZalbetiaRestApi field from a provider held since construction.
 * injectMembers refuses a null instance and then sets the field. The static injectMZalbetiaRestApi
 * sets the same field for any given instance and provider.
 */
package com.zalbetia.mobile.ui.responses;

import com.zalbetia.mobile.api.ZalbetiaRestApi;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the social media reply fragment's REST API from its provider on each injection.
 */
public final class SocialMediaResponseActivity_SocialMediaResponseFragment_MembersInjector implements MembersInjector<SocialMediaResponseActivity$SocialMediaResponseFragment> {
  /**
   * The provider is stored, not its value, so each injection calls get() again; whether fragments
   * share one API object depends on that provider.
   */
  private final Provider<ZalbetiaRestApi> zalbetiaRestApiProvider;

  public SocialMediaResponseActivity_SocialMediaResponseFragment_MembersInjector(Provider<ZalbetiaRestApi> zalbetiaRestApiProvider) {  
    // This check runs only when assertions are enabled; otherwise a null provider is stored as it
    // is.
    assert zalbetiaRestApiProvider != null;
    this.zalbetiaRestApiProvider = zalbetiaRestApiProvider;
  }

  public static MembersInjector<SocialMediaResponseActivity$SocialMediaResponseFragment> create(Provider<ZalbetiaRestApi> zalbetiaRestApiProvider) {  
    return new SocialMediaResponseActivity_SocialMediaResponseFragment_MembersInjector(zalbetiaRestApiProvider);
  }

  @Override
  public void injectMembers(SocialMediaResponseActivity$SocialMediaResponseFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mZalbetiaRestApi = zalbetiaRestApiProvider.get();
  }

  /**
   * Takes the provider rather than a value and calls get() once per call.
   */
  public static void injectMZalbetiaRestApi(SocialMediaResponseActivity$SocialMediaResponseFragment instance, Provider<ZalbetiaRestApi> zalbetiaRestApiProvider) {
    instance.mZalbetiaRestApi = zalbetiaRestApiProvider.get();
  }
}
