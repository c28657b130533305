/*
 * Shows Response rows from a database Cursor as ResponseSummaryView items. newView delegates to
 * createItemView, and bindView decodes the current cursor row into a Response through the shared
 * DAO session before binding it to the view.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import com.zalbetia.mobile.dao.DatabaseHelper;
import com.zalbetia.mobile.db.Response;
import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.widget.ResponseSummaryView;

public class ResponseCursorAdapter extends CursorAdapter {
    public ResponseCursorAdapter(Context context, Cursor cursor, int flags) {
        super(context, cursor, flags);
    }

    /**
     * Public hook that newView calls; the cursor and parent are unused, so every row gets a new
     * view of the same type.
     */
    public ResponseSummaryView createItemView(Context context, Cursor cursor, ViewGroup parent) {
        return new ResponseSummaryView(context);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        MLog.d("DBLOG bindView calling getResponseDao().readEntity");
        // Reads the entity from the row the adapter has already moved to, starting at column
        // offset 0.
        Response response = DatabaseHelper.Instance.getDaoSession().getResponseDao().readEntity(cursor, 0);
        // The cast holds because the views passed here come from newView.
        ResponseSummaryView responseSummaryView = (ResponseSummaryView) view;
        responseSummaryView.bind(response);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return createItemView(context, cursor, parent);
    }
}
