/*
 * Row for one watch in a multi-watch list: the title is the unit title and the summary lists the
 * prompts of the watch's enabled event types. Clicking it opens the watch editor, and the watch
 * also serves as the row's tag so swipe and lookup code can find it. A row built for a newly added
 * watch starts hidden and animates in once.
 */
package com.zalbetia.mobile.ui.preferences;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.collect.Collections2;
import com.zalbetia.mobile.R;
import com.zalbetia.mobile.model.notifsettings.NotificationsWatch;

import java.util.Collection;

class WatchSettingAdapter extends SimplePreferenceAdapter<NotificationsWatch> {
    final NotificationsPreferencesActivity activity;
    final NotificationsWatch watch;
    final boolean showAnimation;
    /**
     * Set after the first animated getView, so later getView calls return the row without hiding
     * or animating it again.
     */
    private boolean animated = false;

    WatchSettingAdapter(final NotificationsPreferencesActivity activity, Context context, LayoutInflater inflater, NotificationsWatch tag, NotificationsWatch watch, boolean showAnimation) {
        super(context, inflater, tag);
        this.activity = activity;
        this.watch = watch;
        this.showAnimation = showAnimation;
    }

    @Override
    public View getWidget(@NonNull Context context) {
        return null;
    }

    @Override
    public boolean isHeader() {
        return false;
    }

    @Override
    public void onClick() {
        activity.editWatch(watch);
    }

    @Override
    public CharSequence getTitle() {
        // An empty or null unit title becomes a single space.
        return TextUtils.isEmpty(watch.getUnitTitle()) ? " " : watch.getUnitTitle();
    }

    @Override
    public CharSequence getSummary() {
        Collection<? extends CharSequence> events =  Collections2.transform(
                Collections2.filter(watch.getEventTypes(), NotificationsPreferencesActivity.ENABLED_TYPES),
                NotificationsPreferencesActivity.EVENT_TYPE_TO_PROMPT);
        // Example: enabled types with prompts Goals and Cards give "Goals, Cards"; with none
        // enabled, the disabled-notice string is shown, parsed as HTML.
        return events.isEmpty() ? Html.fromHtml(activity.getString(R.string.all_notifications_disabled))
                : TextUtils.join(", ", events);
    }

    @Override
    public View getView(ViewGroup parent) {
        final View view = super.getView(parent);

        if (showAnimation && !animated) {
            view.setVisibility(View.INVISIBLE);

            final Handler handler = new Handler(activity.getMainLooper());
            handler.post(new ShowRowAnimationTask(this, view));
            animated = true;
        }
        return view;
    }
}
