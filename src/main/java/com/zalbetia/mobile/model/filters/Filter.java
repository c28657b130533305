/*
 * Models a report filter: its type, id, prompt, options and selection mode, parsed from JSON and
 * passed in Parcels. isApplied compares each option's selected items with its defaults.
 * getSelectionValue and getSelectedOptions turn the current selections into JSON arrays, one entry
 * per option in option order. getOrdinal gives each type a fixed sort rank, and writeToParcel
 * writes the fields in the order FilterCreator reads them.
 */
package com.zalbetia.mobile.model.filters;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.collect.Sets;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.zalbetia.mobile.common.GsonUtil;

import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

public class Filter implements Parcelable {

    public static final Parcelable.Creator<Filter> CREATOR = new FilterCreator();

    /**
     * Starts as every FilterType; because it is public, static and not final, any code can change
     * or replace it for all filters.
     */
    public static EnumSet<FilterType> supportedFilterTypes = EnumSet.allOf(FilterType.class);

    FilterType type;
    String id;
    String prompt;
    /**
     * Defaults to an immutable empty list, so isApplied and the JSON builders see no options
     * rather than null when nothing assigns the field.
     */
    List<FilterOption> options = Collections.emptyList();
    int selectionType;

    /**
     * @return single if 0 multiple if 1
     */
    public SelectionType getSelectionType() {
        // selectionType indexes SelectionType.values(): 0 gives SINGLE, 1 gives MULTIPLE, and any
        // other value throws ArrayIndexOutOfBoundsException.
        return SelectionType.values()[selectionType];
    }

    public static Filter fromJson(String filterJson) {
        return GsonUtil.fromJson(filterJson, Filter.class);
    }

    public FilterType getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public String getPrompt() {
        return prompt;
    }

    public List<FilterOption> getOptions() {
        return options;
    }

    public boolean isApplied() {
        boolean result = false;
        for (FilterOption option : options) {
            List<FilterItem> defaultItems = option.getDefaultItems();
            List<FilterItem> selectedItems = option.getSelectedItems();
            // Both lists become sets, so order and duplicates are ignored and matching uses
            // FilterItem equals and hashCode. Example: defaults [A] and selected [A, B] give the
            // difference {B}, so the filter counts as applied.
            if (!Sets.symmetricDifference(Sets.newHashSet(defaultItems), Sets.newHashSet(selectedItems)).isEmpty()) {
                result = true;
                break;
            }
        }
        return result;
    }

    public int getOrdinal() {
        int ordinal;
        // Ranks UNIT 0 through RATE_BY 5; every other type, such as SEARCH or QUESTIONS, shares
        // rank 6. A null type throws NullPointerException at the switch.
        switch (type) {
            case UNIT:
                ordinal = 0;
                break;
            case TIMEPERIOD:
                ordinal = 1;
                break;
            case CALCULATION:
                ordinal = 2;
                break;
            case BENCHMARK:
                ordinal = 3;
                break;
            case REPORTING_DATE:
                ordinal = 4;
                break;
            case RATE_BY:
                ordinal = 5;
                break;
            default:
                ordinal = 6;
        }
        return ordinal;
    }

    @Override
    public String toString() {
        return GsonUtil.toJson(this);
    }

    public List<FilterItem> getOptionItems(int optionIndex) {
        return getOption(optionIndex).getItems();
    }

    public FilterOption getOption(int optionIndex) {
        return options.get(optionIndex);
    }

    public JsonElement getSelectionValue() {
        JsonArray jsonArray = new JsonArray();
        for (FilterOption option : options) {
            FilterItem selectedItem = option.getSelectedItem();
            String key = selectedItem != null ? selectedItem.getKey() : null;
            // Only each option's first selected item counts. An option with no selection or a null
            // key adds JSON null, so positions stay aligned with option indexes; selected keys "a"
            // and none give ["a", null].
            jsonArray.add(key != null ? new JsonPrimitive(key) : JsonNull.INSTANCE);
        }
        return jsonArray;
    }

    public JsonElement getSelectedOptions() {
        JsonArray jsonArray = new JsonArray();
        for (int i = 0; i < options.size(); i++) {
            FilterOption option = options.get(i);
            List<FilterItem> selectedItems = option.getSelectedItems();
            JsonObject jsonElement = new JsonObject();
            // Each entry holds the option index, optionKey only when it is non-null, and an items
            // array of selected keys that is empty when nothing is selected.
            jsonElement.addProperty("optionIndex", i);
            JsonArray items = new JsonArray();
            if (selectedItems != null && !selectedItems.isEmpty()) {
                for (FilterItem item : selectedItems) {
                    String key = item.getKey();
                    items.add(new JsonPrimitive(key));
                }
            }
            String optionKey = option.getKey();
            if (optionKey != null) {
                jsonElement.add("optionKey", new JsonPrimitive(optionKey));
            }
            jsonElement.add("items", items);
            jsonArray.add(jsonElement);
        }
        return jsonArray;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // A null type is written as -1, which FilterCreator reads back as null; otherwise the enum
        // ordinal is written, so writer and reader need the same FilterType order.
        parcel.writeInt(type != null ? type.ordinal() : -1);
        parcel.writeString(id);
        parcel.writeString(prompt);
        parcel.writeTypedList(options);
        parcel.writeInt(selectionType);
    }
}
