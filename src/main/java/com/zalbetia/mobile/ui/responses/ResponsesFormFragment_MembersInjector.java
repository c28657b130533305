/*
 * Dagger members injector for the response form fragment. It holds a session helper provider and,
 * on injection, delegates to the web view fragment's injector with that fragment and provider.
 */
package com.zalbetia.mobile.ui.responses;

import com.zalbetia.mobile.common.ISessionHelper;
import com.zalbetia.mobile.ui.WebViewFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ResponsesFormFragment_MembersInjector
        implements MembersInjector<ResponsesFormFragment> {
    private final Provider<ISessionHelper> sessionHelper;

    public ResponsesFormFragment_MembersInjector(Provider<ISessionHelper> provider) {
        // The assert runs only when assertions are enabled; otherwise a null provider is stored as
        // is.
        assert (provider != null);
        this.sessionHelper = provider;
    }

    public static MembersInjector<ResponsesFormFragment> create(Provider<ISessionHelper> provider) {
        return new ResponsesFormFragment_MembersInjector(provider);
    }

    @Override
    public void injectMembers(ResponsesFormFragment fragment) {
        // A null target fails fast with a NullPointerException before anything is injected.
        if (fragment == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        WebViewFragment_MembersInjector.injectMSessionHelper(fragment, this.sessionHelper);
    }
}
