/*
 * Loads scorecards from a JSON array. When includeReports is non-null, it attaches to each
 * scorecard the report cached in the local Store under that scorecard's id.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.zalbetia.mapi.api.error.MapiException;
import com.zalbetia.mobile.content.JSONArrayMapiLoader;
import com.zalbetia.mobile.content.scorecards.ScorecardsClient;
import com.zalbetia.mobile.model.Report;
import com.zalbetia.mobile.model.Store;
import com.zalbetia.mobile.model.scorecards.Scorecard;
import com.zalbetia.mobile.support.mapi.MapiCall;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ScorecardsLoader extends JSONArrayMapiLoader<Scorecard> {
    final String includeReports;

    public ScorecardsLoader(Context context, MapiCall<JSONArray> mapiCall, String includeReports) {
        super(context, mapiCall, Scorecard.class);
        this.includeReports = includeReports;
    }

    @Override
    protected List<Scorecard> doLoad() throws JSONException, MapiException {
        List<Scorecard> scorecards = super.doLoad();
        Store store = Store.Provider.getInstance(getContext());
        // Only nullness is checked; the content of the string is not read here.
        if (this.includeReports != null) {
            for (Scorecard scorecard : scorecards) {
                String jsonReport = store.readJson(ScorecardsClient.getReportKey(scorecard.getId()));
                // A missing or empty cache entry sets the report to null explicitly, so each
                // scorecard ends with exactly the cached report or none.
                if(!TextUtils.isEmpty(jsonReport)) {
                    scorecard.setReport(Report.fromJson(jsonReport));
                }
                else {
                    scorecard.setReport(null);
                }
            }
        }
        return scorecards;
    }
}
