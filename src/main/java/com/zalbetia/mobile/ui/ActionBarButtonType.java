package com.zalbetia.mobile.ui;

import android.view.MenuItem;

/**
 * Each constant lists its title resource id, icon resource id, fallback title, menu order and
 * show-as-action flag. A value of -1 means none: useIcon turns false, and addMenuItems passes
 * Menu.NONE instead of a negative id.
 */
public enum ActionBarButtonType {

    //@formatter:off
    PREVIOUS                 (2131951627, 2130837512, "previous"               , 200, MenuItem.SHOW_AS_ACTION_ALWAYS   ),
    NEXT                     (2131951626, 2130837509, "next"                   , 300, MenuItem.SHOW_AS_ACTION_ALWAYS   ),
    MARK_UNREAD              (2131951625, -1        , "Mark as unread"         , 1999, MenuItem.SHOW_AS_ACTION_NEVER),

    ADD_NOTE                 (2131951617, -1        , "Add Note"               , 1020, MenuItem.SHOW_AS_ACTION_NEVER),

    CLOSE_ALERT              (2131951620, -1        , "Alert: Close"           , 1050, MenuItem.SHOW_AS_ACTION_NEVER),
    RESOLVE_ALERT            (2131951630, -1        , "Alert: Resolve"         , 1040, MenuItem.SHOW_AS_ACTION_NEVER),
    ASSIGN_ALERT             (2131951618, -1        , "Alert: Assign"          , 1030, MenuItem.SHOW_AS_ACTION_NEVER),
    REOPEN_ALERT             (2131951629, -1        , "Alert: Reopen"          , 1060, MenuItem.SHOW_AS_ACTION_NEVER),

    /**
     * CALL has no title resource id, so its menu item is added with Menu.NONE as the requested id.
     */
    CALL                     (-1        , -1        , "Call"            , 1000, MenuItem.SHOW_AS_ACTION_NEVER),
    SEND_EMAIL               (2131951631, -1        , "Respond"         , 1005, MenuItem.SHOW_AS_ACTION_NEVER),

    FORWARD_BY_EMAIL         (2131951624, -1        , "Forward by Email", 1070, MenuItem.SHOW_AS_ACTION_NEVER),
    SEND                     (2131951632, 2130837514, "Send"                                    ),
    ACCEPT                   (2131951616, 2130837769, "OK"                                      ),
    CANCEL                   (2131951619, 2130837768, "Cancel"                                  ),
    FILTER                   (2131952092, 2130837506, "Filter"         , 50, MenuItem.SHOW_AS_ACTION_ALWAYS),

    /**
     * The three edit-form entries share order 1050 with CLOSE_ALERT. Their order among each other
     * is not fixed by this value.
     */
    EDIT_FORM_AND_CLOSE_ALERT(2131951622, -1 , "Alert: Edit Form and Close" , 1050, MenuItem.SHOW_AS_ACTION_NEVER),
    EDIT_FORM_AND_RESOLVE_ALERT(2131951623, -1 , "Alert: Edit Form and Resolve", 1050, MenuItem.SHOW_AS_ACTION_NEVER),
    EDIT_FORM                (2131951621, -1, "Alert: Edit Form", 1050, MenuItem.SHOW_AS_ACTION_NEVER),
    SOCIAL_MEDIA_REPLY       (2131951633, -1, "Respond", 1010, MenuItem.SHOW_AS_ACTION_NEVER),
    ;
    //@formatter:on

    private final int showAsAction;

    private final String  title;
    private final int     id;
    private final int     iconResourceID;
    private final int     orderInMenu;

    /**
     * Constants given only three values get order 0 and SHOW_AS_ACTION_IF_ROOM.
     */
    ActionBarButtonType(int titleResourceID, int iconResourceID, String title) {
        this(titleResourceID, iconResourceID, title, 0, MenuItem.SHOW_AS_ACTION_IF_ROOM);
    }

    ActionBarButtonType(int titleResourceID, int iconResourceID, String title, int orderInMenu, int showAsAction) {
        this.id = titleResourceID;
        this.iconResourceID = iconResourceID;
        this.title = title;
        this.orderInMenu = orderInMenu;
        this.showAsAction = showAsAction;
    }

    public String getTitle() {
        return this.title;
    }

    public int getIconResourceID() {
        return iconResourceID;
    }

    /**
     * Returns the first constant in declaration order with that icon id, or null if none matches.
     * Passing -1 returns MARK_UNREAD, the first constant without an icon.
     */
    public static ActionBarButtonType fromIconResource(int iconResourceId) {
        for (ActionBarButtonType button : ActionBarButtonType.values()) {
            if (button.iconResourceID == iconResourceId)
                return button;
        }
        return null;
    }

    public int getOrderInMenu() {
        return orderInMenu;
    }

    /**
     * Only positive ids count, so -1 leaves the menu item without an icon.
     */
    public boolean useIcon() {
        return iconResourceID > 0;
    }

    public int getButtonId() {
        return this.id;
    }

    public int getShowAsAction() {
        return this.showAsAction;
    }
}
