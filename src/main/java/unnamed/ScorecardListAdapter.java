/*
 * List adapter for scorecards that inflates and recycles ScorecardView rows, binding each to its
 * scorecard and the fragment's expanded field names. It also animates removal of a visible row in
 * two stages: first a slide to the right by the list's width while fading out, then a height
 * collapse. After the collapse, the view's alpha, translation and height are reset and the item is
 * removed from the data.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.zalbetia.mobile.R;
import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.model.scorecards.Scorecard;
import com.zalbetia.mobile.ui.scorecards.ScorecardView;
import com.zalbetia.mobile.ui.scorecards.ScorecardsFragment;
import com.nhaarman.listviewanimations.ArrayAdapter;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

public class ScorecardListAdapter extends ArrayAdapter<Scorecard> {

    final long animationDuration;
    private final Context context;
    private final AbsListView listView;
    private final ScorecardsFragment fragment;

    public ScorecardListAdapter(Context context, AbsListView listview, ScorecardsFragment fragment) {
        this.context = context;
        this.listView = listview;
        this.fragment = fragment;
        // The platform's short animation time, used for both removal stages.
        animationDuration = context.getResources().getInteger(android.R.integer.config_shortAnimTime);
    }

    @Override
    public boolean hasStableIds() {
        // Valid because getItemId returns each scorecard's own id rather than its position.
        return true;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Scorecard scorecard = getItem(position);
        ScorecardViewHolder holder;

        // With no recycled view, a new row is inflated and its holder is stored as the tag; a
        // recycled row's holder is read back from that tag.
        if (view == null) {
            ScorecardView scorecardView = (ScorecardView)LayoutInflater
                    .from(context)
                    .inflate(R.layout.scorecard, parent, false);

            holder = new ScorecardViewHolder(scorecardView);

            scorecardView.setTag(holder);
        } else {
            holder = (ScorecardViewHolder)view.getTag();
        }

        // Binding happens on every call, so a recycled row always shows the current item and its
        // expanded fields.
        holder.bind(context, scorecard, fragment.getExpandedFields(scorecard));

        return holder.getView();
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getId();
    }

    public int findPositionOfId(int scorecardId) {
        for (int i = 0; i < getCount(); i++) {
            if (i < getCount() && getItem(i).getId() == scorecardId) {
                return i;
            }
        }
        // -1 means no scorecard in the adapter has that id.
        return -1;
    }

    /** Get a ScorecardView of specified item. */
    private ScorecardView getScorecardViewAt(int position) {
        // Scroll the list into place
        listView.setSelection(position);

        // The first visible position counts header views, so the header count is subtracted to get
        // an adapter index; for example, first visible 3 with one header and position 5 gives
        // child index 3.
        int firstOnScreenPosition = listView.getFirstVisiblePosition();
        if (listView instanceof ListView) {
            ListView list = (ListView)listView;
            firstOnScreenPosition -= list.getHeaderViewsCount();
        }
        int childIndex = position - firstOnScreenPosition;

        // Only rows currently laid out as children can be returned; anything else yields null.
        if (childIndex >= 0 && childIndex < listView.getChildCount()) {
            return (ScorecardView)listView.getChildAt(childIndex);
        } else {
            MLog.w("Unable to get view for given location, because it's not being displayed on screen.");
            return null;
        }
    }

    /**
     * If the row is not on screen, nothing is animated, the item is not removed and the caller's
     * listener is never called.
     */
    public void animateRemoval(final int position, final Animator.AnimatorListener animatorListener) {
        final ScorecardView view = getScorecardViewAt(position);

        if (view == null) {
            return;
        }

        // The first stage slides the row right by the full list width and fades it to transparent.
        ViewPropertyAnimator.animate(view).translationX(listView.getWidth()).alpha(0).setDuration(animationDuration).setListener(new com.nineoldandroids.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                final ViewGroup.LayoutParams lp = view.getLayoutParams();
                // The second stage shrinks the row from its current height down to 1 pixel over
                // the same duration.
                ValueAnimator animator2 = ValueAnimator.ofInt(view.getHeight(), 1).setDuration(animationDuration);
                animator2.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // Reset cleanly once and for all
                        ViewHelper.setAlpha(view, 1);
                        // Alpha, translation and height are reset before removal so the row view
                        // comes back at normal size when it is recycled for another item.
                        ViewHelper.setTranslationX(view, 0);
                        ViewGroup.LayoutParams lp = view.getLayoutParams();
                        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        view.setLayoutParams(lp);

                        remove(position);
                    }
                });
                // The caller's listener is optional and is registered after the reset-and-remove
                // listener.
                if (animatorListener != null) {
                    animator2.addListener(animatorListener);
                }
                animator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        // The same LayoutParams object is updated and reassigned on each frame so
                        // the new height takes effect.
                        lp.height = (Integer) valueAnimator.getAnimatedValue();
                        view.setLayoutParams(lp);
                    }
                });
                animator2.start();
            }
        });
    }
}
