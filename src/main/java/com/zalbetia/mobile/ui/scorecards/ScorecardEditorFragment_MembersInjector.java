/*
 * Copies five dependencies from their providers into ScorecardEditorFragment's injected fields,
 * implementing Dagger's MembersInjector. create builds the injector from the providers, and
 * injectMembers fills every field in one pass. The static inject methods set one field at a time.
 * Each field receives whatever its provider returns at the moment of injection, so the providers
 * decide whether instances are shared.
 */
package com.zalbetia.mobile.ui.scorecards;

import android.content.SharedPreferences;

import com.zalbetia.mobile.common.IAndroidUtil;
import com.zalbetia.mobile.common.ISessionHelper;
import com.zalbetia.mobile.model.UserInfo;
import com.zalbetia.mobile.support.ZalbetiaApplication;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ScorecardEditorFragment_MembersInjector implements MembersInjector<ScorecardEditorFragment> {
    private final Provider<ZalbetiaApplication> applicationProvider;

    private final Provider<ISessionHelper> sessionHelperProvider;

    private final Provider<UserInfo> userInfoProvider;

    private final Provider<SharedPreferences> sharedPreferencesProvider;

    private final Provider<IAndroidUtil> androidUtilProvider;

    /**
     * Each provider is asserted non-null before being stored; the asserts run only when the JVM
     * enables assertions.
     */
    public ScorecardEditorFragment_MembersInjector(Provider<ZalbetiaApplication> applicationProvider, Provider<ISessionHelper> sessionHelperProvider, Provider<UserInfo> userInfoProvider, Provider<SharedPreferences> sharedPreferencesProvider, Provider<IAndroidUtil> androidUtilProvider) {
        assert applicationProvider != null;
        this.applicationProvider = applicationProvider;
        assert sessionHelperProvider != null;
        this.sessionHelperProvider = sessionHelperProvider;
        assert userInfoProvider != null;
        this.userInfoProvider = userInfoProvider;
        assert sharedPreferencesProvider != null;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
        assert androidUtilProvider != null;
        this.androidUtilProvider = androidUtilProvider;
    }

    /**
     * Static factory that forwards to the constructor.
     */
    public static MembersInjector<ScorecardEditorFragment> create(Provider<ZalbetiaApplication> applicationProvider, Provider<ISessionHelper> sessionHelperProvider, Provider<UserInfo> userInfoProvider, Provider<SharedPreferences> sharedPreferencesProvider, Provider<IAndroidUtil> androidUtilProvider) {
        return new ScorecardEditorFragment_MembersInjector(applicationProvider, sessionHelperProvider, userInfoProvider, sharedPreferencesProvider, androidUtilProvider);
    }

    @Override
    public void injectMembers(ScorecardEditorFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.mApplication = applicationProvider.get();
        instance.mSessionHelper = sessionHelperProvider.get();
        instance.mUserInfo = userInfoProvider.get();
        instance.mSharedPreferences = sharedPreferencesProvider.get();
        instance.mAndroidUtil = androidUtilProvider.get();
    }

    /**
     * These static helpers each set a single field from one provider, without the null check that
     * injectMembers performs.
     */
    public static void injectMApplication(ScorecardEditorFragment instance, Provider<ZalbetiaApplication> applicationProvider) {
        instance.mApplication = applicationProvider.get();
    }

    public static void injectMSessionHelper(ScorecardEditorFragment instance, Provider<ISessionHelper> sessionHelperProvider) {
        instance.mSessionHelper = sessionHelperProvider.get();
    }

    public static void injectMUserInfo(ScorecardEditorFragment instance, Provider<UserInfo> userInfoProvider) {
        instance.mUserInfo = userInfoProvider.get();
    }

    public static void injectMSharedPreferences(ScorecardEditorFragment instance, Provider<SharedPreferences> sharedPreferencesProvider) {
        instance.mSharedPreferences = sharedPreferencesProvider.get();
    }

    public static void injectMAndroidUtil(ScorecardEditorFragment instance, Provider<IAndroidUtil> androidUtilProvider) {
        instance.mAndroidUtil = androidUtilProvider.get();
    }
}
