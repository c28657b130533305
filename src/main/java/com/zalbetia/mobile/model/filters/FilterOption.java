/*
 * Models one option within a filter: its full item list, selected and default items, key, size,
 * prompt and single-select flag. Selections live in an array that setSelection replaces,
 * addSelection grows by one and removeSelection nulls in place, and the list getters drop those
 * nulls through toItemList. writeToParcel writes selected and default items field by field in the
 * order FilterOptionCreator reads them; the item list and each item's child flag are not written.
 */
package com.zalbetia.mobile.model.filters;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;
import com.zalbetia.mobile.common.GsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FilterOption implements Parcelable {

    public static final Parcelable.Creator<FilterOption> CREATOR = new FilterOptionCreator();
    /**
     * Shared predicate that toItemList uses to skip null slots, such as those removeSelection
     * leaves.
     */
    private static final Predicate<FilterItem> FILTER_NULL_ITEMS = new NonNullItemPredicate();

    FilterItem[] selectedItems;
    FilterItem[] defaultItems;
    String key;
    int size;
    String prompt;
    private List<FilterItem> items;
    private boolean singleSelect;

    public FilterItem getSelectedItem() {
        // Reads slot 0 directly without skipping nulls, unlike getSelectedItems.
        return selectedItems != null && selectedItems.length > 0 ? selectedItems[0] : null;
    }

    public List<FilterItem> getSelectedItems() {
        return toItemList(selectedItems);
    }

    public List<FilterItem> getDefaultItems() {
        return toItemList(defaultItems);
    }

    private List<FilterItem> toItemList(FilterItem[] filterItems) {
        // Builds a new list on each call, so changing it does not touch the arrays; a null array
        // gives an empty list.
        return filterItems == null ?
                new ArrayList<FilterItem>() : Lists.newArrayList(Collections2.filter(Arrays.asList(filterItems), FILTER_NULL_ITEMS));
    }

    public FilterItem getDefaultItem() {
        return defaultItems != null && defaultItems.length > 0 ? defaultItems[0] : null;
    }

    public int getSize() {
        return size;
    }

    public boolean isSingleSelect() {
        return singleSelect;
    }

    public void setSingleSelect(boolean singleSelect) {
        this.singleSelect = singleSelect;
    }

    public List<FilterItem> getItems() {
        return items;
    }

    public void setSelection(FilterItem filterItem) {
        selectedItems = new FilterItem[] { filterItem };
    }

    public void addSelection(FilterItem filterItem) {
        int length = selectedItems.length;
        // Requires selectedItems to be non-null; copyOf grows the array by one and keeps any null
        // slots already in it.
        selectedItems = Arrays.copyOf(selectedItems, length + 1);
        selectedItems[length] = filterItem;
    }

    public String getPrompt() {
        return prompt;
    }

    public String getKey() {
        return key;
    }

    @Override
    public String toString() {
        return GsonUtil.toJson(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        writeItemList(parcel, toItemList(selectedItems));
        writeItemList(parcel, toItemList(defaultItems));
        parcel.writeInt(size);
        parcel.writeString(key);
        parcel.writeString(prompt);
        parcel.writeInt(singleSelect ? 1 : 0);
    }

    private void writeItemList(Parcel parcel, List<FilterItem> list) {
        // Each list is written as a count followed by that many five-field items; toItemList has
        // already dropped nulls, so the count matches what is read back.
        parcel.writeInt(list.size());
        for (FilterItem item: list) {
            writeItem(parcel, item);
        }
    }

    private void writeItem(Parcel parcel, FilterItem item) {
        parcel.writeString(item.getKey());
        parcel.writeString(item.getTitle());
        parcel.writeInt(item.isValid() ? 1 : 0);
        parcel.writeInt(item.getLevel());
        // hasChildren is not written, so items rebuilt from a parcel have it false.
        parcel.writeString(item.getParent());
    }

    public void removeSelection(FilterItem filterItem) {
        for (int i = 0; i < selectedItems.length; i++) {
            FilterItem item = selectedItems[i];
            // Uses FilterItem.equals, so every slot matching by key, or by label for keyless
            // items, is cleared, and the array keeps its length.
            if (item != null && item.equals(filterItem)) {
                selectedItems[i] = null;
            }
        }
    }

}
