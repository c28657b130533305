/*
 * Fills the three injectable fields of OptionsListDialogFragment (session helper, user info and
 * application) from Dagger providers. The constructor keeps one provider per field, injectMembers
 * reads each provider and assigns all three fields at once, and the static inject methods each set
 * a single field from a provider passed in by the caller.
 */
package com.zalbetia.mobile.ui.filters;

import com.zalbetia.mobile.common.ISessionHelper;
import com.zalbetia.mobile.model.UserInfo;
import com.zalbetia.mobile.support.ZalbetiaApplication;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OptionsListDialogFragment_MembersInjector implements MembersInjector<OptionsListDialogFragment> {

    private final Provider<ISessionHelper> sessionHelperProvider;

    private final Provider<UserInfo> userInfoProvider;

    private final Provider<ZalbetiaApplication> applicationProvider;

    public OptionsListDialogFragment_MembersInjector(
        Provider<ISessionHelper> sessionHelperProvider,
        Provider<UserInfo> userInfoProvider,
        Provider<ZalbetiaApplication> applicationProvider) {  
        // These null checks only run when Java assertions are enabled, so a null provider is
        // otherwise stored without complaint.
        assert sessionHelperProvider != null;
        this.sessionHelperProvider = sessionHelperProvider;
        assert userInfoProvider != null;
        this.userInfoProvider = userInfoProvider;
        assert applicationProvider != null;
        this.applicationProvider = applicationProvider;
    }

    public static MembersInjector<OptionsListDialogFragment> create(
        Provider<ISessionHelper> sessionHelperProvider,
        Provider<UserInfo> userInfoProvider,
        Provider<ZalbetiaApplication> applicationProvider) {  
        return new OptionsListDialogFragment_MembersInjector(
            sessionHelperProvider, userInfoProvider, applicationProvider);
    }

    @Override
    public void injectMembers(OptionsListDialogFragment instance) {  
        // A null target is rejected before any provider is queried.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each call to get() asks the provider again, so whether instances are shared depends on
        // how the provider is bound.
        instance.mSessionHelper = sessionHelperProvider.get();
        instance.mUserInfo = userInfoProvider.get();
        instance.mApplication = applicationProvider.get();
    }

    /**
     * Sets only this field and leaves the other two as they are.
     */
    public static void injectMSessionHelper(
        OptionsListDialogFragment instance, Provider<ISessionHelper> sessionHelperProvider) {
        instance.mSessionHelper = sessionHelperProvider.get();
    }

    public static void injectMUserInfo(
        OptionsListDialogFragment instance, Provider<UserInfo> userInfoProvider) {
        instance.mUserInfo = userInfoProvider.get();
    }

    public static void injectMApplication(
        OptionsListDialogFragment instance, Provider<ZalbetiaApplication> applicationProvider) {
        instance.mApplication = applicationProvider.get();
    }
}
