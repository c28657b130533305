package com.zalbetia.mobile.ui.scorecards;

import android.view.View;

/**
 * Runs on the main thread. It makes the overlay visible and tells the host.
 */
class ScorecardEditorController$2 implements Runnable {
    final ScorecardEditorController outer;
    final View overlay;
    
    ScorecardEditorController$2(ScorecardEditorController controller, View view) {
        super();
        outer = controller;
        overlay = view;
    }
    
    public void run() {
        overlay.setVisibility(View.VISIBLE);
        outer.callbacks.showOverlay();
    }
}
