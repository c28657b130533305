/*
 * Fills the fragment's two injected fields from providers. The constructor only asserts that the
 * providers are non-null, and those checks run only when assertions are enabled. injectMembers
 * throws on a null instance and calls each provider's get on every injection, so the provider
 * decides whether instances are shared. The two static helpers set one field each and do not check
 * the instance for null.
 */
package com.zalbetia.mobile.fragment;

import com.zalbetia.mobile.controller.ResponseListController;
import com.zalbetia.mobile.support.ZalbetiaApplication;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ResponseListFragment_MembersInjector implements MembersInjector<ResponseListFragment> {
  private final Provider<ResponseListController> mResponseListControllerProvider;
  private final Provider<ZalbetiaApplication> mApplicationProvider;

  public ResponseListFragment_MembersInjector(Provider<ResponseListController> mResponseListControllerProvider, Provider<ZalbetiaApplication> mApplicationProvider) {  
    assert mResponseListControllerProvider != null;
    this.mResponseListControllerProvider = mResponseListControllerProvider;  
    assert mApplicationProvider != null;
    this.mApplicationProvider = mApplicationProvider;  
  }

  public static MembersInjector<ResponseListFragment> create(Provider<ResponseListController> mResponseListControllerProvider, Provider<ZalbetiaApplication> mApplicationProvider) {  
      return new ResponseListFragment_MembersInjector(mResponseListControllerProvider, mApplicationProvider);
  }

  /**
   * Called through the component's inject in the fragment's onAttach, before the fragment uses
   * either field.
   */
  @Override
  public void injectMembers(ResponseListFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }  
    instance.mResponseListController = mResponseListControllerProvider.get();  
    instance.mApplication = mApplicationProvider.get();  
  }

  public static void injectMResponseListController(ResponseListFragment instance, Provider<ResponseListController> mResponseListControllerProvider) {  
    instance.mResponseListController = mResponseListControllerProvider.get();  
  }

  public static void injectMApplication(ResponseListFragment instance, Provider<ZalbetiaApplication> mApplicationProvider) {  
    instance.mApplication = mApplicationProvider.get();  
  }
}
