/*
 * Holds one data-entry field that Gson reads from server JSON, and passes it between Android
 * components as a Parcelable. A modified flag is raised by setValue and setSelectedOptions only
 * when the content really changes, and dataComplete is set only from outside.
 * getValueAsDisplayText builds display text for each inputType, joining option labels for list
 * types. The parcel constructor and writeToParcel must handle the same fields in the same order,
 * using marker bytes for nullable values.
 */
package com.zalbetia.mobile.dto;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.zalbetia.mobile.common.DateUtil;
import com.zalbetia.mobile.log.MLog;

import java.util.ArrayList;
import java.util.List;

public class DataEntryFieldDto implements Parcelable, IServerApiConstants {

    /**
     * Boolean rather than boolean, so a field missing from the JSON stays null, and the parcel
     * code keeps that third state.
     */
    @SerializedName("editable")
    private Boolean editable;

    @SerializedName("inputType")
    private String inputType;

    @SerializedName("instructions")
    private String instructions;

    @SerializedName("key")
    private String key;

    @SerializedName("label")
    private String label;

    @SerializedName("required")
    private Boolean required;

    @SerializedName("value")
    private String value;

    /**
     * min and max stay null when absent, and the parcel writes a presence byte before each int.
     */
    @SerializedName("min")
    private Integer min;

    @SerializedName("max")
    private Integer max;

    @SerializedName("selectedOptions")
    private List<DataEntrySelectedOptionDto> selectedOptions;
    
    /**
     * Raised by setValue and setSelectedOptions, cleared only through setIsModified, and carried
     * as the last parcel byte.
     */
    private boolean modified;
    private boolean dataComplete;

    public Boolean isEditable() {
        return editable;
    }

    public void setIsEditable(Boolean editable) {
        this.editable = editable;
    }

    public String getInputType() {
        return inputType;
    }

    public void setInputType(String inputType) {
        this.inputType = inputType;
    }

    public String getInstructions() {
        return instructions;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Boolean isRequired() {
        return required;
    }

    public void setIsRequired(Boolean required) {
        this.required = required;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
    	// TextUtils.equals treats two nulls as equal, so setting null over null or "5" over "5"
    	// leaves modified as it was, while changing "5" to "6" stores the value and sets modified.
    	if (!TextUtils.equals(this.value, value)) {
    		this.modified = true; // value has changed so we are modified
    		this.value = value;
    	}
    }

    public Integer getMin() {
        return min;
    }

    public void setMin(Integer min) {
        this.min = min;
    }

    public Integer getMax() {
        return max;
    }

    public void setMax(Integer max) {
        this.max = max;
    }

    public List<DataEntrySelectedOptionDto> getSelectedOptions() {
        return selectedOptions;
    }

    public void setSelectedOptions(List<DataEntrySelectedOptionDto> selectedOptions) {
    	// As in setValue, the flag is only ever set here, so an unchanged list of option values
    	// keeps an earlier change.
    	this.modified = this.modified || !sameOptionValues(this.selectedOptions, selectedOptions); // modified if the selected option values differ
    	this.selectedOptions = selectedOptions;
    }
    
    public boolean isModified() {
    	return this.modified;
    }
    
    public void setIsModified(boolean modified) {
    	this.modified = modified;
    }
    
    public boolean isDataComplete() {
    	return this.dataComplete;
    }
    
    public void setIsDataComplete(boolean dataComplete) {
    	this.dataComplete = dataComplete;
    }
    
    /**
     * True for the three input types whose display text comes from selectedOptions rather than
     * from value.
     */
    public boolean isListInputType() {
    	return ("DROPDOWN".equals(inputType) ||
    			"RADIO".equals(inputType) ||
    			"CHECKBOXES".equals(inputType));
    }
    
    public boolean isMultiSelect() {
    	return "CHECKBOXES".equals(getInputType());
    }
    
    /**
     * Joins option labels in list order with ", ", so labels Red and Blue give "Red, Blue"; a null
     * or empty list gives null, not an empty string.
     */
    private String selectedOptionLabels(List<DataEntrySelectedOptionDto> selectedOptions) {
    	String labels = null;
		if (selectedOptions != null && selectedOptions.size() > 0) {
			final StringBuilder sb = new StringBuilder();
			
			int ii = 0;
			for (final DataEntrySelectedOptionDto option : selectedOptions) {
				// The post-increment makes the test false only on the first pass, so no separator
				// comes before the first label.
				if (ii++ > 0) {
					sb.append(", ");
				}
				sb.append(option.getLabel());
			}
			
			labels = sb.toString();
		}
		return labels;
    }
    
    public String getValueAsDisplayText() {
	    String displayValue = null;
	    
	    // Switching on a String throws NullPointerException when inputType is null, so callers
	    // need an input type to be set; matching is exact and case-sensitive.
	    switch (getInputType()) {
			case "TEXT" :
			case "TEXTAREA" :
			case "INTEGER" :
			case "MONETARY_CENT":
			case "EMAIL":
				displayValue = getValue();
				break;
			case "DATE":
				displayValue = DateUtil.asFormattedUserLocaleDate(getValue());
				break;
			case "DATETIME":
				break;
			case "DROPDOWN" :
			case "RADIO" :
				displayValue = selectedOptionLabels(getSelectedOptions());
				break;
			case "CHECKBOXES" :
				final List<DataEntrySelectedOptionDto> selectedOptions = getSelectedOptions();
				displayValue = selectedOptionLabels(selectedOptions);
				break;
			default :
				// Any other type is logged as an error and yields null.
				MLog.e("unknown input type [%s]", getInputType());
				break;
	    }
	    return displayValue;
    }
    
    /**
     * Compares only option values, position by position, so labels are ignored and the same values
     * in another order count as different; two nulls match, and one null or a size mismatch does
     * not.
     */
    private static boolean sameOptionValues(List<DataEntrySelectedOptionDto> options1, List<DataEntrySelectedOptionDto> options2) {
    	boolean isSame = true; // assume true
    	
    	// both null == same
		if (options1 == null) {
			// options 2 not null means they can't be same
			isSame = (options2 == null);
		} else if (options2 == null || options1.size() != options2.size()) {
			isSame = false;
		} else {
			// check for each value
			final int size = options1.size();
			for (int i = 0; i < size; ++i) {
				final DataEntrySelectedOptionDto option1 = options1.get(i);
				final DataEntrySelectedOptionDto option2 = options2.get(i);
				
				// if not same value then not same
				if (!TextUtils.equals(option1.getValue(), option2.getValue())) { 
					isSame = false;
					break;
				}
			}
		}
		
		return isSame;
    }
    
    /**
     * Reads the fields in exactly the order writeToParcel writes them, so a change to one method
     * must be made in the other or every later field is misread.
     */
    protected DataEntryFieldDto(Parcel in) {
    	byte editableByte = in.readByte();
		// Tri-state byte: 2 restores null, 0 gives false, and any other value gives true.
		this.editable = (editableByte == 2 ? null : editableByte != 0);
        this.inputType = in.readString();
        this.instructions = in.readString();
        this.key = in.readString();
        this.label = in.readString();
        byte requiredByte = in.readByte();
		this.required = (requiredByte == 2 ? null : requiredByte != 0);
        this.value = in.readString();
        // A zero presence byte means no int follows, so the next read moves on to the following
        // field.
        if (in.readByte() == 0) {
        	this.min = null; // default
        } else {
        	this.min = in.readInt();
        }
        if (in.readByte() == 0) {
        	this.max = null; // default
        } else {
        	this.max = in.readInt();
        }
        if (in.readByte() == 0x01) {
            selectedOptions = new ArrayList<DataEntrySelectedOptionDto>();
            in.readList(selectedOptions, DataEntrySelectedOptionDto.class.getClassLoader());
        } else {
            selectedOptions = null;
        }
        // The modified flag is the final byte, so an edited field stays marked as edited after
        // crossing components.
        final byte modified = in.readByte();
        this.modified = (modified != 0);
    }

    @Override
    public int describeContents () {
        return 0;
    }

    @Override
    public void writeToParcel (Parcel dest, int flags) {
    	
		if (editable == null) {
			dest.writeByte((byte) 2);
		} else {
			dest.writeByte((byte) (editable ? 1 : 0));
		}
    	
        dest.writeString(inputType);
        dest.writeString(instructions);
        dest.writeString(key);
        dest.writeString(label);
        
        if (required == null) {
			dest.writeByte((byte) 2);
		} else {
			dest.writeByte((byte) (required ? 1 : 0));
		}
		
        dest.writeString(value);
        if (min == null) {
			dest.writeByte((byte) (0));
		} else {
			dest.writeByte((byte) (1));
			dest.writeInt(min);
		}
        if (max == null) {
			dest.writeByte((byte) (0));
		} else {
			dest.writeByte((byte) (1));
			dest.writeInt(max);
		}
        // The presence byte keeps a null list apart from an empty one across the round trip.
        if (selectedOptions == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(selectedOptions);
        }
        dest.writeByte((byte) (modified ? 1 : 0));
    }

    public static final Parcelable.Creator<DataEntryFieldDto> CREATOR = new DataEntryFieldDtoCreator();

}
