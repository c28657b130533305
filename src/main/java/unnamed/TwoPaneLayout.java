/*
 * Vertical LinearLayout that builds itself with two empty FrameLayout panes, top then bottom, each
 * given a fixed view id so content can be placed into it by id.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class TwoPaneLayout extends LinearLayout {

    private ViewGroup topPane;

    private ViewGroup bottomPane;

    public TwoPaneLayout(Context context) {
        super(context);
        createPanes();
    }

    private void createPanes() {
        // Orientation is set first so the panes stack in the order they are added.
        setOrientation(VERTICAL);

        topPane = new FrameLayout(getContext());
        topPane.setId(10000);
        addView(topPane);

        bottomPane = new FrameLayout(getContext());
        bottomPane.setId(10001);
        addView(bottomPane);
    }
}
