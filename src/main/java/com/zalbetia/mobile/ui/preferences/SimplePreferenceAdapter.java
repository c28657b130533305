/*
 * Builds the rows of a settings list. Each SettingAdapter supplies its own row view and click
 * handling, and SettingsArrayAdapter passes those rows to a ListView with header rows disabled.
 * SimplePreferenceAdapter inflates one shared row layout and shows or hides the icon, title,
 * summary and widget frame depending on whether the subclass returns a value. On click it toggles
 * the widget's children before calling the subclass hook, and toggles them back if the hook
 * throws. The checkbox factory keeps the checked state inside its anonymous subclass and reports
 * each toggle to the listener under the given key, while category and createHeader return header
 * rows that ignore clicks.
 */
package com.zalbetia.mobile.ui.preferences;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.common.base.Objects;
import com.zalbetia.mobile.R;
import com.zalbetia.mobile.log.MLog;

import java.util.List;

/**
 * Class for adapting a single setting for display in a settings list.
 * Checkbox and category rows can be built with the static factory methods.
 */
public abstract class SimplePreferenceAdapter<T> implements SettingAdapter {
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Extra value supplied by the caller and compared in equals, so two rows with the same text
     * but different tags are not equal.
     */
    private T tag;
    /**
     * May be null; subclasses must check it before use, as the checkbox subclass does.
     */
    protected final OnSettingChangedListener listener;

    public SimplePreferenceAdapter(Context context, LayoutInflater inflater) {
        this(context, inflater, null, null);
    }

    public SimplePreferenceAdapter(Context context, LayoutInflater inflater, T tag) {
        this(context, inflater, null, tag);
    }

    public SimplePreferenceAdapter(
            Context context, LayoutInflater inflater, OnSettingChangedListener listener, T tag) {
        this.context = context;
        this.inflater = inflater;
        this.listener = listener; // nullable
        this.tag = tag;
    }

    @Override
    public View getView(final ViewGroup parent) {
        // attachToRoot is false so the list, not this method, attaches the row; the assertion
        // below only runs when assertions are enabled.
        View itemView = inflater.inflate(R.layout.preference_row, parent, false);
        assert itemView != null;

        ImageView icon = (ImageView) itemView.findViewById(R.id.preference_iconImage);
        // A null icon resource hides the icon with GONE so it takes no space in the row.
        if (getIconRes() != null) {
            icon.setImageResource(getIconRes());
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
        }

        CharSequence title = getTitle();
        TextView titleText = (TextView) itemView.findViewById(R.id.preference_titleText);
        if (title != null) {
            titleText.setText(getTitle());
            titleText.setVisibility(View.VISIBLE);
        } else {
            titleText.setVisibility(View.GONE);
        }

        CharSequence summary = getSummary();

        TextView summaryText = (TextView) itemView.findViewById(R.id.preference_summaryText);
        if (summary != null) {
            summaryText.setText(summary);
            summaryText.setVisibility(View.VISIBLE);
        } else {
            summaryText.setVisibility(View.GONE);
            // Without a summary, the lone title line is centred vertically in the row.
            titleText.setGravity(Gravity.CENTER_VERTICAL);
        }

        // Set view for receiving widget
        View widget = getWidget(context);
        // getWidget is called on every getView, so the widget is rebuilt from current state; the
        // checkbox, for example, reads its latest checked flag.
        ViewGroup widgetContainer = (ViewGroup) itemView.findViewById(R.id.preference_widgetFrame);
        if (widget != null) {
            widgetContainer.addView(widget);
            // The frame itself takes no focus, leaving focus with the list row.
            widgetContainer.setFocusable(false);
            widgetContainer.setVisibility(View.VISIBLE);
        } else {
            widgetContainer.setVisibility(View.GONE);
        }

        return itemView;
    }

    public CharSequence getTitle() {
        return null;
    }

    public CharSequence getSummary() {
        return null;
    }

    public Integer getIconRes() {
        return null;
    }

    public T getTag() {
        return tag;
    }

    @Override
    public final void onClick(View itemView) {
        final ViewGroup widgetContainer = (ViewGroup) itemView.findViewById(R.id.preference_widgetFrame);
        if (itemView.isEnabled()) {
            if (widgetContainer != null && widgetContainer.getVisibility() == View.VISIBLE) {
                // force our click to propagate down to child views (for handling notifications checkboxes)
                clickChildren(widgetContainer);
                try {
                    onClick();
                } catch (Exception e) {
                    // revert the checkbox state
                    clickChildren(widgetContainer);

                    MLog.e(
                            "NotificationsPreferencesGroupFragment: Exception when setting preference value for %s",
                            getTitle());
                }
            } else {
                onClick();
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        // Compares tag, title, summary, icon and header flag through the overridable getters; the
        // widget state and the listener play no part.
        boolean isEqual = false;
        if (o instanceof SimplePreferenceAdapter) {
            SimplePreferenceAdapter other = (SimplePreferenceAdapter) o;
            isEqual =
                Objects.equal(tag, other.tag)
                    && Objects.equal(getTitle(), other.getTitle())
                    && Objects.equal(getSummary(), other.getSummary())
                    && Objects.equal(getIconRes(), other.getIconRes())
                    && isHeader() == other.isHeader();
         }
        return isEqual;
    }

    // Tell all non-clickable children of the viewGroup to register a click
    private void clickChildren(ViewGroup viewGroup) {

        // Only non-clickable children are clicked; the checkbox widget is made non-clickable, so
        // it qualifies, and performClick on a CheckBox toggles it.
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if (child != null && !child.isClickable()) {
                child.performClick();
            }
        }
    }

    public static <T,O> SimplePreferenceAdapter<O> checkbox(final Context context, final LayoutInflater inflater, final T settingKey,
            final String title, final String summary, final boolean initialChecked,
            final OnSettingChangedListener listener, final O tag) {

        // settingKey is passed only to the listener, while tag is what getTag and equals see.
        return new SimplePreferenceAdapter<O>(context, inflater, listener, tag) {
            // Starts at initialChecked and is flipped on every click, so later getView calls draw
            // the current value.
            private boolean checked = initialChecked;

            @Override
            public View getWidget(@NonNull Context context) {

                CheckBox checkBox = new CheckBox(context);
                checkBox.setId(android.R.id.checkbox);
                checkBox.setChecked(checked);
                // Not clickable or focusable, so touches go to the row and clickChildren is the
                // only thing that toggles it.
                checkBox.setClickable(false);
                checkBox.setFocusable(false);
                checkBox.setContentDescription("checkbox preference for " + getTitle());
                return checkBox;
            }

            @Override
            public CharSequence getTitle() {
                return title;
            }

            @Override
            public CharSequence getSummary() {
                return summary;
            }

            @Override
            public void onClick() {
                // Flips state first, then notifies. If the listener throws, the flag is flipped
                // back and a RuntimeException is thrown so the outer onClick also reverts the
                // checkbox view. Example: checked true, click gives false and the listener
                // receives false; on failure the flag returns to true. With no listener only the
                // flag changes.
                checked = !checked;
                if (listener != null) {
                    MLog.v("Clicked on checkbox " + title + ". Notifying listener of value set to " + checked);
                    try {
                        listener.settingChanged(settingKey, checked);
                    } catch (Exception e) {
                        MLog.e(e, "Error when changing the setting, reverting");
                        checked = !checked;
                        throw new RuntimeException("Exception when calling OnSettingsChangeListener", e);
                    }
                }
            }
        };
    }

    /**
     * Uses the platform preference_category layout and its title view; isHeader is true, so
     * SettingsArrayAdapter reports the row as disabled.
     */
    public static SettingAdapter category(final LayoutInflater inflater, final String title) {
        return new SettingAdapter() {
            @Override
            public View getView(ViewGroup parent) {
                View view = inflater.inflate(android.R.layout.preference_category, parent, false);
                ((TextView) view.findViewById(android.R.id.title)).setText(title);
                return view;
            }

            @Override
            public void onClick(View view) {
                // nothing
            }

            @Override
            public boolean isHeader() {
                return true;
            }
        };
    }

    @SuppressWarnings("WeakerAccess")
    static SettingAdapter createHeader(final Context context) {
        return new SettingAdapter() {
            @Override
            public boolean isHeader() {
                return true;
            }

            @Override
            public View getView(ViewGroup parent) {
                return new TextView(context);
            }

            @Override
            public void onClick(View view) {
                // do nothing
            }
        };
    }

    @Override
    @SuppressWarnings("WeakerAccess")
    public boolean isHeader() {
        return false;
    }

    /**
     * Returning null hides the widget frame and makes clicks call onClick directly.
     */
    public abstract View getWidget(@NonNull Context context);

    /**
     * Subclass action for a click; throwing here, while a widget is visible, makes the base class
     * revert the widget.
     */
    public abstract void onClick();

    /**
     * Bridge adapter for use with ListView to populate results of SettingAdapter.
     */
    public static class SettingsArrayAdapter extends ArrayAdapter<SettingAdapter> {
        public SettingsArrayAdapter(Context context, @LayoutRes int layoutRes, List<SettingAdapter> list) {
            // The text view id is 0; getView below does not use the layout, building each row from
            // its SettingAdapter instead.
            super(context, layoutRes, 0, list);
        }

        public SettingsArrayAdapter(Context context, @LayoutRes int layoutRes) {
            super(context, layoutRes, 0);
        }

        @Override
        public View getView(int index, View convertView, ViewGroup parent) {
            View ret;
            if (index < getCount()) {
                // A new row is built on every call and convertView is never reused; an index past
                // the count yields null.
                ret = getItem(index).getView(parent);
            } else {
                ret = null;
            }
            return ret;
        }

        @Override
        public boolean areAllItemsEnabled() {
            // False makes the ListView ask isEnabled for each position.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            // Header rows and out-of-range positions are disabled.
            return position < getCount() && !getItem(position).isHeader();
        }
    }
}
