/*
 * Fills a LinearLayout with one styled TextView per string and hides the layout when there is
 * nothing to show.
 */
package com.zalbetia.mobile.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbetia.mobile.R;
import com.zalbetia.mobile.support.VersionDependentUtils;

import java.util.List;

public class MultiLineTextView extends LinearLayout {

    public MultiLineTextView(Context context) {
        super(context);
    }

    public MultiLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public MultiLineTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MultiLineTextView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }
    
    /**
     * Initializes with the provided data
     * @param lines The lines of text to show (truncated at 2 lines). null or empty hides view.
     */
    public void initialize(List<String> lines) {       
        // Clearing first makes each call replace the previous lines rather than append to them.
        removeAllViews();
        
        if(lines != null && lines.size() > 0) {
            final Context context = getContext();

            for (String s : lines) {
                TextView textView = new TextView(context);
                textView.setText(s);
                // Each entry is limited to two lines and ends with an ellipsis when longer, so
                // three strings give three TextViews of up to two lines each.
                textView.setMaxLines(2);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                VersionDependentUtils.setTextAppearance(textView, R.style.Zalbetia_TextAppearance_Body1_Secondary);
                addView(textView);
            }

            setVisibility(View.VISIBLE);
        }
        else{
            // A null or empty list leaves no children and hides the view, so it takes no space in
            // the layout.
            setVisibility(View.GONE);
        }
    }
}
