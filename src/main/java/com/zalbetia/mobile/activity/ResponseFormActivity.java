/*
 * Shows the full name from a response form. onCreate inflates and binds the layout, calls the
 * session helper's ensureLoggedIn, then fetches the form through the REST API on an IO thread and
 * writes the returned full name into the bound text view on the main thread. The subscription is
 * kept in a field so onDestroy can unsubscribe it. The activity also acts as loader callbacks: it
 * builds a cursor loader over the response-form content URI and swaps each loaded cursor into a
 * two-line SimpleCursorAdapter.
 */
package com.zalbetia.mobile.activity;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalbetia.mobile.R;
import com.zalbetia.mobile.api.ZalbetiaRestApi;
import com.zalbetia.mobile.common.ISessionHelper;
import com.zalbetia.mobile.contentprovider.IResponseFormContract;
import com.zalbetia.mobile.dto.GetResponseFormExpressDto;
import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.module.ActivityComponent;
import com.zalbetia.mobile.ui.ZalbetiaBaseActivity;

import hugo.weaving.DebugLog;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ResponseFormActivity extends ZalbetiaBaseActivity implements LoaderManager.LoaderCallbacks<Cursor>{

    @Inject
    ISessionHelper mSessionHelper;

    @Inject
    ZalbetiaRestApi mZalbetiaRestApi;

    /**
     * Filled by ResponseFormActivity$$ViewBinder when ButterKnife.bind runs in onCreate.
     */
    @Bind(R.id.full_name)
    TextView mFullNameTextView;


    /**
     * Created in onCreate with no cursor; only the loader callbacks change which cursor it holds.
     */
    private SimpleCursorAdapter cursorAdapter;

    private Subscription mResponseFormSubscription;

    /**
     * Used as the loader projection; "_id" must be
     * present because cursor adapters require that column.
     */
    private static final String[] columnProjection = {
            "_id",
            "FULL_NAME",
            "COMMENTS"
    };


    @Override
    @DebugLog
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_response_form);

        // Must come after setContentView, because the binder looks the view up in the layout
        // inflated there.
        ButterKnife.bind(this);
        Long responseId = 91510170L;

        // Maps FULL_NAME to text1 and COMMENTS to text2 of the built-in two-line item layout; the
        // cursor starts as null and is supplied later by onLoadFinished.
        cursorAdapter = new SimpleCursorAdapter(this,
                android.R.layout.simple_list_item_2,
                null,
                new String[] {"FULL_NAME", "COMMENTS"},
                new int[] {android.R.id.text1, android.R.id.text2},
                0);

        mSessionHelper.ensureLoggedIn();

        // The request runs on the IO scheduler and results are delivered on the main thread, which
        // the success handler needs because it writes into a view.
        mResponseFormSubscription = mZalbetiaRestApi.getResponseFormObservable(responseId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .finallyDo(new Action0() {
                    @Override
                    public void call() {
                        MLog.d("test call");

                    }
                }).subscribe(new Action1() {

            @Override
            public void call(Object o) {
                // The raw Action1 receives an Object, so it is cast here; any item that is not a
                // GetResponseFormExpressDto would throw a ClassCastException.
                GetResponseFormExpressDto dto = (GetResponseFormExpressDto)o;

                displayFullName(dto);
            }

            private void displayFullName(GetResponseFormExpressDto dto) {
                // The name is read through the DTO's data and then its result object.
                String fullName = dto.getData().getResult().getFullName();
                mFullNameTextView.setText(fullName);
                MLog.d("dto %s", dto);
            }
        }, new Action1() {
            @Override
            public void call(Object t) {
                logLoadError((Throwable) t);
            }

            private void logLoadError(Throwable t) {
                MLog.d(t, "test");
            }
        });
    }

    @Override
    public void onWorkspaceChange(String workspaceName, boolean isUndo) {

    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // The field stays null if onCreate never reached subscribe; unsubscribing stops results
        // from arriving after the activity is gone.
        if (mResponseFormSubscription != null) {
            mResponseFormSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The loader queries the content URI with the three projected columns, no selection and no
        // sort order.
        Uri baseUri = IResponseFormContract.CONTENT_URI;
        return new CursorLoader(this, baseUri, columnProjection, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // This swaps the new cursor into the adapter.
        cursorAdapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Don't reference the cursor anymore since its loader is reset.
        cursorAdapter.swapCursor(null);
    }

    @Override
    public String getScreen() {
        return "Response Form";
    }

    @Override
    protected void injectWith(ActivityComponent activityComponent) {
        activityComponent.inject(this);
    }
}
