/*
 * Services the scorecard editor needs from its host: the loader manager and session, the module,
 * the filter and unit dialogs, and overlay show and hide.
 */
package com.zalbetia.mobile.ui.scorecards;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;

import com.zalbetia.mobile.model.ExpressModule;
import com.zalbetia.mobile.model.filters.Filter;
import com.zalbetia.mobile.support.mapi.ExpressSession;

import java.util.List;

public interface ScorecardEditorController$ScorecardEditorCallbacks {

    void onDoneEditScorecard(boolean changesDiscarded);
    
    ExpressSession getExpressSession();
    
    LoaderManager getSupportLoaderManager();
    
    void openOptionsDialog(Filter filter, int id, int optionSelectionMode, Bundle args, List<String> selectedKeys);
    
    void openUnitsDialog(String unitId, String unitTitle, int id, Bundle args);
    
    /**
     * Called from runnables posted to the main looper, after the overlay view changes visibility.
     */
    void showOverlay();
    
    void hideOverlay();
    
    void deleteFilterOption(Filter filter, int myInt, int myInt2, Bundle args, List<String> selectedKeys);
    
    ExpressModule getModule();
}
