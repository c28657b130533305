/*
 * Shared action strings for the action parameter of MLog.event. Interface constants are implicitly
 * public static final, so callers reference them directly without implementing the interface.
 */
package com.zalbetia.mobile.log.event;

public interface EventAction {
    public static final String ADD = "add";
    public static final String BACK = "back";
    public static final String CANCELLED = "cancelled";
    public static final String COLLAPSE = "collapse";
    /**
     * DEFAULT and NONE are wrapped in double underscores so they cannot collide with an ordinary
     * lowercase action word.
     */
    public static final String DEFAULT = "__default__";
    public static final String DELETE = "delete";
    public static final String DESELECT = "deselect";
    public static final String DISABLE = "disable";
    public static final String EDIT = "edit";
    public static final String ENABLE = "enable";
    public static final String ERROR = "error";
    public static final String EXPAND = "expand";
    public static final String NAVIGATE = "navigate";
    public static final String NONE = "__none__";
    public static final String OPENED = "opened";
    public static final String ORDER = "order";
    public static final String REFRESH = "refresh";
    public static final String RESET = "reset";
    public static final String SAVED = "saved";
    public static final String SELECT = "select";
    /**
     * SENT matches the "sent" column that HealthCheckLogger maps to a forward-by-email activity on
     * the responsesAction screen.
     */
    public static final String SENT = "sent";
    public static final String UNDO = "undo";
    public static final String UPDATE = "update";
    /**
     * VISIT matches the "visit" column that HealthCheckLogger maps to a page view for its listed
     * screens.
     */
    public static final String VISIT = "visit";

}
