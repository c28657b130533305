/*
 * Fills UnitSelectionDialogFragment's two injected fields from Dagger providers. injectMembers
 * reads a value from each provider and assigns mSessionHelper and mUserInfo; the two static
 * helpers each set one field from a given provider.
 */
package com.zalbetia.mobile.ui.filters;

import com.zalbetia.mobile.common.ISessionHelper;
import com.zalbetia.mobile.model.UserInfo;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UnitSelectionDialogFragment_MembersInjector implements MembersInjector<UnitSelectionDialogFragment> {

   /**
    * The providers are stored; get() is called at each injection, not at construction.
    */
   private final Provider<ISessionHelper> sessionHelperProvider;
   private final Provider<UserInfo> userInfoProvider;


   public UnitSelectionDialogFragment_MembersInjector(Provider<ISessionHelper> sessionHelperProvider, Provider<UserInfo> userInfoProvider) {
      assert sessionHelperProvider != null;
      this.sessionHelperProvider = sessionHelperProvider;
      assert userInfoProvider != null;
      this.userInfoProvider = userInfoProvider;
   }

   public static MembersInjector<UnitSelectionDialogFragment> create(Provider<ISessionHelper> sessionHelperProvider, Provider<UserInfo> userInfoProvider) {
      return new UnitSelectionDialogFragment_MembersInjector(sessionHelperProvider, userInfoProvider);
   }

   @Override
   public void injectMembers(UnitSelectionDialogFragment instance) {
      // A null instance throws here, while the static helpers below do no such check.
      if(instance == null) {
         throw new NullPointerException("Cannot inject members into a null reference");
      } else {
         instance.mSessionHelper = this.sessionHelperProvider.get();
         instance.mUserInfo = this.userInfoProvider.get();
      }
   }

   public static void injectMSessionHelper(UnitSelectionDialogFragment instance, Provider<ISessionHelper> sessionHelperProvider) {
      // Reads a value from the given provider and assigns only the session helper field.
      instance.mSessionHelper = sessionHelperProvider.get();
   }

   public static void injectMUserInfo(UnitSelectionDialogFragment instance, Provider<UserInfo> userInfoProvider) {
      instance.mUserInfo = userInfoProvider.get();
   }

}
