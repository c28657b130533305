package com.zalbetia.mobile.module;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zalbetia.android.app.AppForegroundStateProvider;
import com.zalbetia.mobile.api.IZalbetiaRestApi;
import com.zalbetia.mobile.common.IAndroidUtil;
import com.zalbetia.mobile.common.INavigationHelper;
import com.zalbetia.mobile.common.IResourceProvider;
import com.zalbetia.mobile.common.ISessionHelper;
import com.zalbetia.mobile.common.IToaster;
import com.zalbetia.mobile.controller.ResponseListController;
import com.zalbetia.mobile.controller.ScorecardListController;
import com.zalbetia.mobile.database.IPinStore;
import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.model.IResponseList;
import com.zalbetia.mobile.presenter.FpPinPresenter;
import com.zalbetia.mobile.presenter.IFpPinContract;

import dagger.Module;
import dagger.Provides;

import rx.schedulers.Schedulers;

/**
 * Provides the objects that live as long as one activity's component: the list controllers and
 * the fingerprint/PIN presenter.
 */
@Module
public class ActivityModule {
    private final Activity activity;

    public ActivityModule(Activity activity) {
        MLog.d("DI ActivityModule(Activity activity)");
        this.activity = activity;
    }

    /**
     * The responses page is loaded and stored off the main thread; the list screens follow the
     * stored rows.
     */
    @Provides
    public ResponseListController provideResponseListController(IResponseList responseList,
            ISessionHelper sessionHelper, IResourceProvider resourceProvider, IZalbetiaRestApi restApi,
            INavigationHelper navigationHelper, SharedPreferences sharedPreferences, IToaster toaster) {
        MLog.d("DI provideResponseListController");
        return new ResponseListController(responseList, sessionHelper, resourceProvider, restApi,
                Schedulers.io(), navigationHelper, sharedPreferences, toaster);
    }

    @Provides
    public ScorecardListController provideScorecardListController(SharedPreferences sharedPreferences) {
        MLog.d("DI provideScorecardListController");
        return new ScorecardListController(sharedPreferences);
    }

    /**
     * The presenter keeps its secure flags in the default preferences and its permanent ones in
     * the app's "zalbetiaSharedPreferences", as LoginController reads them back on logout.
     */
    @Provides
    public IFpPinContract.Presenter provideIFpPinPresenter(Context context, IAndroidUtil androidUtil,
            AppForegroundStateProvider foregroundStateProvider, IPinStore pinStore,
            IResourceProvider resourceProvider, SharedPreferences sharedPreferences) {
        MLog.d("DI provideIFpPinPresenter");
        return new FpPinPresenter(androidUtil, foregroundStateProvider, pinStore, resourceProvider,
                PreferenceManager.getDefaultSharedPreferences(context), sharedPreferences);
    }
}
