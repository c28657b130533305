/*
 * Adapter for one question row. It holds the question's key and title, inflates the row layout,
 * and hooks the row's delete icon to a listener that removes this question by key. The controller
 * builds one per entry of its title map and adds the returned view itself.
 */
package com.zalbetia.mobile.ui.scorecards;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.zalbetia.mobile.R;
import com.zalbetia.mobile.ui.preferences.SimplePreferenceAdapter;

class ScorecardEditorController$10 extends SimplePreferenceAdapter<String> {
    /**
     * createQuestionRow passes the same inflater here and to the superclass.
     */
    final LayoutInflater inflater2;
    final String questionKey;
    final String questionTitle;
    final ScorecardEditorController outer;
    
    ScorecardEditorController$10(ScorecardEditorController controller, Context context, LayoutInflater inflater, String preferenceKey, String title, LayoutInflater rowInflater, String key) {
        super(context, inflater, preferenceKey);
        outer = controller;
        questionTitle = title;
        inflater2 = rowInflater;
        questionKey = key;
    }
    
    public CharSequence getTitle() {
        return questionTitle;
    }
    
    public View getView(ViewGroup parent) {
        // Not attached to parent; populateQuestions tags the view and adds it to the questions
        // list.
        View questionView = inflater2.inflate(R.layout.view_scorecard_question, parent, false);
        CharSequence title = getTitle();
        TextView textView = (TextView)questionView.findViewById(R.id.title);
        // A null title hides the text view instead of showing empty text.
        if(title != null) {
            textView.setText(getTitle());
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
        ImageView imageView = (ImageView)questionView.findViewById(R.id.delete_question);
        imageView.setClickable(true);
        InstrumentationCallbacks.setOnClickListenerCalled(imageView, new ScorecardEditorController$10$1(this));
        return questionView;
    }
    
    
    /**
     * Rows have no trailing widget, and a click on the row itself does nothing; removal goes only
     * through the delete icon.
     */
    public View getWidget(@NonNull Context context) {
        return null;
    }
    
    public void onClick() {
    }
}
