/*
 * Lists every row of the key/value content provider table. onCreate sets up a list adapter with no
 * cursor and starts loader 0. The loader queries all columns and hands each result cursor to
 * onLoadFinished, which swaps it into the adapter, and onLoaderReset swaps in null. Lifecycle
 * callbacks report to InstrumentationCallbacks before calling super.
 */
package com.zalbetia.mobile.activity;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.appdynamics.eumagent.runtime.BuildInfo;
import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.zalbetia.mobile.R;
import com.zalbetia.mobile.contentprovider.IKeyValueTableContract;

public class KeyValueTableActivity extends AppCompatActivity
        implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Created with a null cursor, so its column indices stay null until the first loaded cursor is
     * swapped in.
     */
    private KeyValueTableActivity$LoggingSimpleCursorAdapter adapter;

    @Bind(android.R.id.list)
    ListView mListView;

    static {
        try {
            if (!BuildInfo.appdynamicsGeneratedBuildId_adcded60_fb24_44ce_96dd_83f69084bea3) {
                BuildInfo.appdynamicsGeneratedBuildId_adcded60_fb24_44ce_96dd_83f69084bea3 = true;
            }
        } catch (Throwable e) {}
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        InstrumentationCallbacks.onCreateCalled(this, savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.key_value_table);

        // Must follow setContentView, because binding looks up the list view in the inflated
        // layout.
        ButterKnife.bind(this);
        // Columns and view ids pair by position: allColumns[0] goes to R.id.key, [1] to R.id.value
        // and [2] to R.id.imageView. bindView loops over the three ids, so allColumns needs at
        // least three names.
        adapter = new KeyValueTableActivity$LoggingSimpleCursorAdapter(this, R.layout.table_row, null, IKeyValueTableContract.allColumns,
                new int[]{R.id.key, R.id.value, R.id.imageView}, 0);
        mListView.setAdapter(adapter);
        // Uses the framework loader manager; with id 0, an existing loader is reused across
        // recreation instead of querying again.
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Loads all columns of the key/value table.
        return new CursorLoader(this, IKeyValueTableContract.CONTENT_URI, IKeyValueTableContract.allColumns, null,
                null, null);
    }

    /**
     * swapCursor recomputes the column indices for the new cursor and does not close the old one,
     * which the loader closes itself.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Swap the new cursor in.
        adapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // The previous cursor is no longer valid, so stop using it.
        adapter.swapCursor(null);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        InstrumentationCallbacks.dispatchTouchEventCalled(this, event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        InstrumentationCallbacks.onConfigurationChangedCalled(this, configuration);
        super.onConfigurationChanged(configuration);
    }

    @Override
    protected void onDestroy() {
        InstrumentationCallbacks.onDestroyCalled(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        InstrumentationCallbacks.onPauseCalled(this);
        super.onPause();
    }

    @Override
    protected void onRestart() {
        InstrumentationCallbacks.onRestartCalled(this);
        super.onRestart();
    }

    @Override
    protected void onResume() {
        InstrumentationCallbacks.onResumeCalled(this);
        super.onResume();
    }

    @Override
    protected void onStart() {
        InstrumentationCallbacks.onStartCalled(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        InstrumentationCallbacks.onStopCalled(this);
        super.onStop();
    }
}
