/*
 * Keeps filters whose type is in SCORECARD_FILTER_TYPES, which buildSortedFilters uses to choose
 * the listed filters; QUESTIONS filters fail it since that set lacks QUESTIONS.
 */
package com.zalbetia.mobile.ui.scorecards;

import com.google.common.base.Predicate;
import com.zalbetia.mobile.model.filters.Filter;

class ScorecardEditorController$7 implements Predicate {
    final ScorecardEditorController outer;
    
    ScorecardEditorController$7(ScorecardEditorController controller) {
        super();
        outer = controller;
    }
    
    public boolean apply(Object obj) {
        return isScorecardFilter((Filter)obj);
    }
    
    public boolean isScorecardFilter(Filter filter) {
        return ScorecardEditorController.SCORECARD_FILTERS_PREDICATE.apply(filter.getType());
    }
}
