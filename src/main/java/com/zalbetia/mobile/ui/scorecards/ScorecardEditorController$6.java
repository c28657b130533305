/*
 * Orders filters by ascending ordinal; Ints.compare avoids the overflow that subtracting two ints
 * could cause. For ordinals 4 and 1, compare returns a positive value, so ordinal 1 sorts first.
 */
package com.zalbetia.mobile.ui.scorecards;

import com.google.common.primitives.Ints;
import com.zalbetia.mobile.model.filters.Filter;

import java.util.Comparator;

class ScorecardEditorController$6 implements Comparator {
    final ScorecardEditorController outer;
    
    ScorecardEditorController$6(ScorecardEditorController controller) {
        super();
        outer = controller;
    }
    
    public int compare(Object first, Object second) {
        return compareOrdinal((Filter)first, (Filter)second);
    }
    
    public int compareOrdinal(Filter left, Filter right) {
        return Ints.compare(left.getOrdinal(), right.getOrdinal());
    }
}
