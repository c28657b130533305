/*
 * Click listener that ignores every click; updateQuestionsTitle passes it alongside the forwarding
 * listener.
 */
package com.zalbetia.mobile.ui.scorecards;

import android.view.View;

class ScorecardEditorController$8 implements View.OnClickListener {
    final ScorecardEditorController outer;
    
    ScorecardEditorController$8(ScorecardEditorController controller) {
        super();
        outer = controller;
    }
    
    public void onClick(View view) {
    }
}
