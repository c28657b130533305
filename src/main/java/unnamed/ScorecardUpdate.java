package unnamed;

import java.util.List;

/**
 * Bus event asking to save an existing scorecard: its id, the raw filter data and the field ids
 * of its questions. Posted by ScorecardEditorController, handled by ScorecardEditorFragment.
 */
public class ScorecardUpdate {
    public final int scorecardId;
    public final String filter;
    public final List<String> questions;

    public ScorecardUpdate(int scorecardId, String filter, List<String> questions) {
        this.scorecardId = scorecardId;
        this.filter = filter;
        this.questions = questions;
    }
}
