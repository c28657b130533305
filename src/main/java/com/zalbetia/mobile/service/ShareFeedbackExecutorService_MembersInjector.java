/*
 * Supplies ShareFeedbackExecutorService with its REST API field from a provider. injectMembers
 * checks the instance for null and assigns the field with one provider call. The static
 * injectMShareFeedbackRestApi makes the same assignment without the null check.
 */
package com.zalbetia.mobile.service;

import com.zalbetia.mobile.api.IShareFeedbackRestApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ShareFeedbackExecutorService_MembersInjector implements MembersInjector<ShareFeedbackExecutorService> {
  private final Provider<IShareFeedbackRestApi> shareFeedbackRestApiProvider;

  /**
   * The provider null check is active only when assertions are enabled.
   */
  public ShareFeedbackExecutorService_MembersInjector(Provider<IShareFeedbackRestApi> shareFeedbackRestApiProvider) {  
    assert shareFeedbackRestApiProvider != null;
    this.shareFeedbackRestApiProvider = shareFeedbackRestApiProvider;
  }

  public static MembersInjector<ShareFeedbackExecutorService> create(Provider<IShareFeedbackRestApi> shareFeedbackRestApiProvider) {  
      return new ShareFeedbackExecutorService_MembersInjector(shareFeedbackRestApiProvider);
  }

  @Override
  public void injectMembers(ShareFeedbackExecutorService instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the provider again, so whether instances share one API object depends on that
    // provider.
    instance.mShareFeedbackRestApi = shareFeedbackRestApiProvider.get();
  }

  public static void injectMShareFeedbackRestApi(ShareFeedbackExecutorService instance, Provider<IShareFeedbackRestApi> shareFeedbackRestApiProvider) {  
    instance.mShareFeedbackRestApi = shareFeedbackRestApiProvider.get();
  }
}
