package com.zalbetia.mobile.ui.scorecards;

import android.view.View;

/**
 * Uses overlayView set in bindView, so it must not run before bindView.
 */
class ScorecardEditorController$3 implements Runnable {
    final ScorecardEditorController outer;
    
    ScorecardEditorController$3(ScorecardEditorController controller) {
        super();
        outer = controller;
    }
    
    public void run() {
        outer.overlayView.setVisibility(View.GONE);
        outer.overlayView.invalidate();
        outer.callbacks.hideOverlay();
    }
}
