/*
 * Click listener for a question row's delete icon; it deletes that row's question by key through
 * the controller.
 */
package com.zalbetia.mobile.ui.scorecards;

import android.view.View;

class ScorecardEditorController$10$1 implements View.OnClickListener {
	final ScorecardEditorController$10 row;

	ScorecardEditorController$10$1(ScorecardEditorController$10 row) {
		this.row = row;
	}

	public void onClick(View v) {
		ScorecardEditorController.deleteQuestionOf(this.row.outer, this.row.questionKey);
	}
}
