/*
 * Predicate that matches only filters of type UNIT; onUnitSelected uses it to pick the first unit
 * filter from the sorted scorecard filters.
 */
package com.zalbetia.mobile.ui.scorecards;

import com.google.common.base.Predicate;
import com.zalbetia.mobile.model.filters.Filter;
import com.zalbetia.mobile.model.filters.FilterType;

class ScorecardEditorController$11 implements Predicate {
    final ScorecardEditorController outer;
    
    ScorecardEditorController$11(ScorecardEditorController controller) {
        super();
        outer = controller;
    }
    
    /**
     * Expects a Filter; any other object throws ClassCastException.
     */
    public boolean apply(Object obj) {
        return isUnitFilter((Filter)obj);
    }
    
    public boolean isUnitFilter(Filter filter) {
        boolean flag;
        if(filter.getType() == FilterType.UNIT) {
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }
}
