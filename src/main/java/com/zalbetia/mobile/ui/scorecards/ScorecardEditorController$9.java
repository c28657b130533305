/*
 * Forwards clicks to the controller's onClick, which adds a question only for the add-question
 * view outside a drag.
 */
package com.zalbetia.mobile.ui.scorecards;

import android.view.View;

class ScorecardEditorController$9 implements View.OnClickListener {
    final ScorecardEditorController outer;
    
    ScorecardEditorController$9(ScorecardEditorController controller) {
        super();
        outer = controller;
    }
    
    public void onClick(View view) {
        outer.onClick(view);
    }
}
