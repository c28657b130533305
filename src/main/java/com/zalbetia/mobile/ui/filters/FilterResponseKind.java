/*
 * Four integer codes, each naming a kind of filter response.
 */
package com.zalbetia.mobile.ui.filters;

public interface FilterResponseKind {
    int MODULE_FILTER = 1;
    int SCORECARD_EDITOR = 2;
    int SCORECARD_EDITOR_QUESTION = 3;
    int NOTIFICATIONS_PREFERENCES_ADD_WATCH = 4;
}
