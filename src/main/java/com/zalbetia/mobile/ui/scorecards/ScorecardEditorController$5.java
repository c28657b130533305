/*
 * Predicate matching filters of type QUESTIONS; findQuestionsFilter uses it to find the filter
 * whose options are offered when adding a question.
 */
package com.zalbetia.mobile.ui.scorecards;

import com.google.common.base.Predicate;
import com.zalbetia.mobile.model.filters.Filter;
import com.zalbetia.mobile.model.filters.FilterType;

class ScorecardEditorController$5 implements Predicate {
    final ScorecardEditorController outer;
    
    ScorecardEditorController$5(ScorecardEditorController controller) {
        super();
        outer = controller;
    }
    
    /**
     * Expects a Filter; any other object throws ClassCastException.
     */
    public boolean apply(Object obj) {
        return isQuestionsFilter((Filter)obj);
    }
    
    public boolean isQuestionsFilter(Filter filter) {
        boolean flag;
        if(filter.getType() == FilterType.QUESTIONS) {
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }
}
