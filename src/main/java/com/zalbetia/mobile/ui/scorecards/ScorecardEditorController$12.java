/*
 * Runs off the main thread when a scorecard is saved: it shows the overlay, then posts a create
 * request for a new scorecard or an update for an existing one, each carrying the working copy's
 * filter data and question field ids.
 */
package com.zalbetia.mobile.ui.scorecards;

import com.zalbetia.mobile.common.BusUtil;
import com.zalbetia.mobile.support.BusProvider;

import unnamed.ScorecardUpdate;

class ScorecardEditorController$12 implements Runnable {
    final ScorecardEditorController outer;
    
    ScorecardEditorController$12(ScorecardEditorController controller) {
        super();
        outer = controller;
    }
    
    public void run() {
        outer.showOverlay(outer.scorecardView.getContext());
        Object obj;
        if(outer.scorecard.isNew()) {
            // The create request passes 0 where the update passes the scorecard id.
            obj = new ScorecardsFragment.CreateScorecardRequest(0, outer.getCurrentFilter().getData(), outer.scorecard.getFieldIds());
        } else {
            obj = new ScorecardUpdate(outer.scorecard.getId(), outer.getCurrentFilter().getData(), outer.scorecard.getFieldIds());
        }
        // Posted on the main thread: the create handler restarts a loader, which must run there.
        BusUtil.postOnMain(BusProvider.INSTANCE.getBus(), obj);
    }
}
