/*
 * Loader callbacks for the scorecard's question titles. onCreateLoader builds a questions loader
 * from the current filter data and field ids. handleQuestionsLoaded turns the returned JSON object
 * into the controller's title map and field id list, then redraws the question rows. Load errors
 * are logged and shown as an alert, and the questions container is made visible in every case.
 */
package com.zalbetia.mobile.ui.scorecards;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalbetia.mobile.content.util.LoaderId;
import com.zalbetia.mobile.content.util.LoaderResult;
import com.zalbetia.mobile.log.MLog;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

class ScorecardEditorController$1 implements LoaderManager.LoaderCallbacks {
    final ScorecardEditorController outer;
    
    ScorecardEditorController$1(ScorecardEditorController controller) {
        super();
        outer = controller;
    }
    
    /**
     * The callback types are raw, so the result is cast here; a result that is not a LoaderResult
     * throws ClassCastException.
     */
    public void onLoadFinished(Loader loader, Object obj) {
        handleQuestionsLoaded(loader, (LoaderResult)obj);
    }
    
    /**
     * Only SCORECARD_QUESTIONS gets a loader; any other id returns null.
     */
    public Loader onCreateLoader(int i, Bundle bundle) {
        Loader loader = null;
        if(i == LoaderId.SCORECARD_QUESTIONS) {
            outer.questionsContainer.setVisibility(View.VISIBLE);
            loader = outer.getScorecardsClient().createQuestionsLoader(outer.scorecardView.getContext(), outer.getCurrentFilter().getData(), outer.scorecard.getFieldIds());
        }
        return loader;
    }
    
    public void handleQuestionsLoaded(Loader<LoaderResult<JsonObject>> loader, LoaderResult<JsonObject> loaderResult) {
        if(loader.getId() == LoaderId.SCORECARD_QUESTIONS) {
            try {
                Iterator<Map.Entry<String, JsonElement>> iterator;
                JsonObject data = loaderResult.getData();
                Map<String, String> titles = new LinkedHashMap<String, String>();
                iterator = data.entrySet().iterator();
                // Every key and string value is read into a local map first, so a value that is
                // not a JSON primitive throws before the controller's state is cleared.
                while(true) {
                    if(iterator.hasNext()) {
                        Map.Entry<String, JsonElement> entry = iterator.next();
                        titles.put(entry.getKey(), entry.getValue().getAsString());
                        continue;
                    }
                    break;
                }
                // Both are refilled from the response, so the field ids become exactly its keys in
                // its order; for example {"q7":"Speed","q2":"Price"} gives field ids [q7, q2].
                outer.questionTitles.clear();
                outer.scorecard.getFieldIds().clear();
                for (Map.Entry<String, String> title : titles.entrySet()) {
                    outer.questionTitles.put(title.getKey(), title.getValue());
                    outer.scorecard.getFieldIds().add(title.getKey());
                }
                ScorecardEditorController.populateQuestionsOf(outer, outer.scorecardView.getContext(), outer.questionsList);
            } catch (Exception e) {
            	MLog.e(e, null);
            	ScorecardEditorController.showErrorOf(outer, e);
            } finally {
                outer.questionsContainer.setVisibility(View.VISIBLE);
            }
        }
        
    }
    
    public void onLoaderReset(Loader l) {
    }
}
