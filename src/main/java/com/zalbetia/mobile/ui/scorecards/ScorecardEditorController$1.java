package com.zalbetia.mobile.ui.scorecards;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalbetia.mobile.content.util.LoaderResult;
import com.zalbetia.mobile.log.MLog;

import java.util.Iterator;
import java.util.Map;

/**
 * Callbacks for loader 20, which loads titles for the scorecard's field ids.
 */
class ScorecardEditorController$1 implements LoaderManager.LoaderCallbacks {
    final ScorecardEditorController outer;
    
    ScorecardEditorController$1(ScorecardEditorController controller) {
        super();
        outer = controller;
    }
    
    public void onLoadFinished(Loader loader, Object obj) {
        handleQuestionsLoaded(loader, (LoaderResult)obj);
    }
    
    public Loader onCreateLoader(int i, Bundle bundle) {
        Loader loader = null;
        if(i == 20) {
            outer.questionsContainer.setVisibility(0);
            // Uses the current filter data and field ids at the time the loader is created.
            loader = outer.getScorecardsClient().createQuestionsLoader(outer.scorecardView.getContext(), outer.getCurrentFilter().getData(), outer.scorecard.getFieldIds());
        }
        return loader;
    }
    
    public void handleQuestionsLoaded(Loader<LoaderResult<JsonObject>> loader, LoaderResult<JsonObject> loaderResult) {
        if(loader.getId() == 20) {
            try {
                Iterator<Map.Entry<String, JsonElement>> iterator;
                JsonObject data = (JsonObject)loaderResult.getData();
                // The response replaces both questionTitles and fieldIds. Field order becomes the
                // order of the response's entries, and an empty object leaves no questions.
                outer.questionTitles.clear();
                outer.scorecard.getFieldIds().clear();
                iterator = data.entrySet().iterator();
                while(true) {
                    if(iterator.hasNext()) {
                        Map.Entry<String, JsonElement> entry = iterator.next();
                        outer.questionTitles.put(entry.getKey(), ((JsonElement)entry.getValue()).getAsString());
                        outer.scorecard.getFieldIds().add(entry.getKey());
                        continue;
                    }
                    break;
                }
                ScorecardEditorController.access$3200(outer, outer.scorecardView.getContext(), outer.questionsList);
            } catch (Exception e) {
            	MLog.e(e, null);
            	ScorecardEditorController.access$3300(outer, e);
            } finally {
                // The questions area stays visible even when loading fails.
                outer.questionsContainer.setVisibility(0);
            }
        }
        
    }
    
    public void onLoaderReset(Loader l) {
    }
}
