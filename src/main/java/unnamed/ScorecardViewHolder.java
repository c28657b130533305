/*
 * Keeps the inflated ScorecardView of one list row and rebinds it to a scorecard and its expanded
 * field names, always passing false as the final flag.
 */
package unnamed;

import android.content.Context;

import com.zalbetia.mobile.model.scorecards.Scorecard;
import com.zalbetia.mobile.ui.scorecards.ScorecardView;

import java.util.Collection;

class ScorecardViewHolder {
    private final ScorecardView view;

    ScorecardViewHolder(ScorecardView view) {
        this.view = view;
    }

    ScorecardView getView() {
        return this.view;
    }

    void bind(Context context, Scorecard scorecard, Collection<String> expandedFields) {
        getView().bind(context, scorecard, expandedFields, false);
    }
}
