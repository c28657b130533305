package com.zalbetia.mobile.ui.responses;

/**
 * Every mark-unread event posts this same object.
 */
public class ResponsesFormFragment$MarkResponseUnread {
    // Nothing in here - it's just a message identifier.
    public static final ResponsesFormFragment$MarkResponseUnread Instance;

    static {
        Instance = new ResponsesFormFragment$MarkResponseUnread();
    }
}
