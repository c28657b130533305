package com.zalbetia.mobile.ui.scorecards;

/**
 * Uses overlayView set in bindView, so it must not run before bindView. 8 is GONE.
 */
class ScorecardEditorController$3 implements Runnable {
    final ScorecardEditorController outer;
    
    ScorecardEditorController$3(ScorecardEditorController controller) {
        super();
        outer = controller;
    }
    
    public void run() {
        outer.overlayView.setVisibility(8);
        outer.overlayView.invalidate();
        outer.callbacks.hideOverlay();
    }
}
