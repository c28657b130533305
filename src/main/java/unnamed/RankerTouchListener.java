package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.zalbetia.mobile.ui.ranker.RankerFragment;

/**
 * Forwards touch events to whichever of two layouts lies under the touch.
 */
public class RankerTouchListener implements View.OnTouchListener {

    /**
     * Touch point (x,y)
     */
    private float downX;
    private float downY;

    /**
     * The two layouts that receive forwarded events
     */
    private final LinearLayout firstLayout;
    private final LinearLayout secondLayout;

    public RankerTouchListener(final LinearLayout firstLayout, LinearLayout secondLayout) {
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        final int action = event.getAction();

        // The down position is kept so later events can be compared with it.
        if (action == MotionEvent.ACTION_DOWN) {
            // touch point
            downX = event.getRawX();
            downY = event.getRawY();
        }

        // Down and up events go to the layout whose screen bounds contain the touch
        if (action == MotionEvent.ACTION_DOWN
                || action == MotionEvent.ACTION_UP) {

            // The first layout wins. The second is tried only if the first rejects the event.
            // Moves are never forwarded and are not consumed.
            if (dispatchToView(event, firstLayout) || dispatchToView(event, secondLayout)) {
                return true;
            }
        }
        return false;
    }

    private boolean dispatchToView(MotionEvent event, View view) {
        final float eventY = event.getRawY();
        final float eventX = event.getRawX();
        final float bottomY = RankerFragment.measureScreenBottom(view);
        final float topY = RankerFragment.measureScreenTop(view);

        // Forwards only within the view's vertical screen bounds and within 10 px of the down y.
        // Horizontal bounds are not checked.
        if (eventY >= topY && eventY <= bottomY && isNear(eventY, downY)) {
            // A copy is dispatched with y made relative to the view top and x left as raw screen
            // x. Example: raw y 500, top 420 gives 80.
            MotionEvent relative = MotionEvent.obtainNoHistory(event);
            relative.setLocation(eventX, eventY - topY);
            view.dispatchTouchEvent(relative);
            relative.recycle();
            return true;
        }
        return false;
    }

    /**
     * Whether two coordinates lie less than 10 pixels apart.
     */
    private boolean isNear(float x, float y) {
        // Strict: coordinates exactly 10 px apart count as not near.
        return Math.abs(x - y) < 10;
    }
}
