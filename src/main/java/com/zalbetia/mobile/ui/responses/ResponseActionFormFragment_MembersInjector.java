/*
 * Dagger members injector that fills a ResponseActionFormFragment's session helper from a single
 * provider. Use create or the constructor once, then call injectMembers with a non-null fragment.
 */
package com.zalbetia.mobile.ui.responses;

import com.zalbetia.mobile.common.ISessionHelper;
import com.zalbetia.mobile.ui.WebViewFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger injector for ResponseActionFormFragment. It fills only the session helper declared on
 * WebViewFragment.
 */
public final class ResponseActionFormFragment_MembersInjector
        implements MembersInjector<ResponseActionFormFragment> {
    /**
     * The one provider this injector holds.
     */
    private final Provider<ISessionHelper> sessionHelper;

    public ResponseActionFormFragment_MembersInjector(Provider<ISessionHelper> provider) {
        // Checked only when assertions are enabled.
        assert (provider != null);
        this.sessionHelper = provider;
    }

    /**
     * Factory equivalent to the constructor.
     */
    public static MembersInjector<ResponseActionFormFragment> create(Provider<ISessionHelper> provider) {
        return new ResponseActionFormFragment_MembersInjector(provider);
    }

    @Override
    public void injectMembers(ResponseActionFormFragment fragment) {
        if (fragment == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The field is set through WebViewFragment's injector, because that is where the field is
        // declared.
        WebViewFragment_MembersInjector.injectMSessionHelper(fragment, this.sessionHelper);
    }
}
