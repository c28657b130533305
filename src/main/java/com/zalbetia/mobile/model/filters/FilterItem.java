/*
 * Represents one value within a filter option, with a key, title, validity flag, nesting level,
 * child flag and optional parent label. Equality and hashing go mainly by key, while keyless items
 * compare by their value label, so sets of these items, as in Filter.isApplied, treat same-key
 * items as one.
 */
package com.zalbetia.mobile.model.filters;

import android.text.TextUtils;

import com.zalbetia.mobile.common.Strings;

public class FilterItem {
    private String key;
    private String title;
    private boolean valid;
    private int level;
    private boolean hasChildren;
    String parent;

    public FilterItem() {
    }

    public FilterItem(String item) {
        // Uses the one string as both key and title, marks the item valid and puts it at level 0.
        this(item, item, true, 0);
    }

    public FilterItem(String key, String title, boolean valid, int level) {
        this.key = key;
        this.title = title;
        this.valid = valid;
        this.level = level;
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public boolean isValid() {
        return valid;
    }

    public int getLevel() {
        return level;
    }

    public String getParent() {
        return parent;
    }

    public String getValueLabel() {
        // With a parent, the label is "parent: title": parent "Region" and title "North" give
        // "Region: North". A null or empty parent gives the title alone.
        return TextUtils.isEmpty(parent) ? getTitle() : String.format("%s: %s", parent, getTitle());
    }

    @Override
    public String toString() {
        return getTitle();
    }

    @Override
    public int hashCode() {
        // Hashes the key. Items with a null or empty key all hash to 0, since equals may match them across labels.
        return TextUtils.isEmpty(key) ? 0 : key.hashCode();
    }

    public boolean hasChildren() {
        return hasChildren;
    }

    public boolean isSelectable() {
        // Needs a non-null key and the valid flag; an empty-string key still passes.
        return key != null && valid;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if (obj instanceof FilterItem) {
            FilterItem other = (FilterItem) obj;
            // Equal in two cases: both keys are null or empty and the value labels match, with
            // null treated as empty; or this key is non-null and equals the other key. Two items
            // with null keys and the same title "X" are equal.
            result = (TextUtils.isEmpty(key) && TextUtils.isEmpty(other.getKey())
                       && Strings.toStringEmptyIfNull(getValueLabel()).equals(Strings.toStringEmptyIfNull(other.getValueLabel()))
                )
                    ||
                    (key != null && getKey().equals(other.getKey()));
        }
        return result;
    }

    /**
     * Returns the trimmed value label with non-breaking spaces removed.
     */
    public CharSequence getDisplayValue() {
        // A null label becomes empty first so trim cannot fail; only U+00A0 characters are
        // removed, and other inner whitespace stays.
        return Strings.toStringEmptyIfNull(getValueLabel())
                .trim()
                .replace("\u00A0", "");
    }
}
