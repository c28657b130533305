/*
 * Event for one form field and whether it is still missing; the controller posts it with false
 * when a required field gets filled.
 */
package com.zalbetia.mobile.controller;

import com.zalbetia.mobile.dto.DataEntryFieldDto;

public class CaseEditorController$RequiredFieldIsMissingEvent {
    public final DataEntryFieldDto field;
    public final boolean isMissing;

    public CaseEditorController$RequiredFieldIsMissingEvent(DataEntryFieldDto field, boolean missing) {
        this.field = field;
        this.isMissing = missing;
    }
}
