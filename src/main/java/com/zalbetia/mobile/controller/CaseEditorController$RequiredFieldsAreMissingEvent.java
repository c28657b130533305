/*
 * Event holding the keys of the required fields that are still missing, plus the message to show.
 * Duplicate keys collapse into one set entry, and the set's iteration order is not defined.
 */
package com.zalbetia.mobile.controller;

import com.zalbetia.mobile.dto.DataEntryFieldDto;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class CaseEditorController$RequiredFieldsAreMissingEvent {
    private final Set<String> fields = new HashSet<String>();
    private final String text;

    public CaseEditorController$RequiredFieldsAreMissingEvent(ArrayList<DataEntryFieldDto> fields, String text) {
        for (DataEntryFieldDto field : fields) {
            this.fields.add(field.getKey());
        }
        this.text = text;
    }

    public Set<String> getFields() {
        return fields;
    }

    public String getText() {
        return text;
    }
}
