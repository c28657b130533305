/*
 * Lists the kinds of action-bar button, each carrying a menu item id resource, an icon resource
 * (-1 for none), a fixed title, a position in the menu and a MenuItem show-as-action flag.
 * ActionBarHelper reads these values when it turns buttons into menu items: the id (or Menu.NONE
 * when negative), the order, the icon when useIcon holds and the show-as-action flag. Types built
 * with three arguments get order 0 and SHOW_AS_ACTION_IF_ROOM.
 */
package com.zalbetia.mobile.ui;

import android.view.MenuItem;

import com.zalbetia.mobile.R;

public enum ActionBarButtonType {

    //@formatter:off
    PREVIOUS                 (R.id.action_bar_previous, R.drawable.ic_action_previous, "previous"               , 200, MenuItem.SHOW_AS_ACTION_ALWAYS   ),
    NEXT                     (R.id.action_bar_next, R.drawable.ic_action_next, "next"                   , 300, MenuItem.SHOW_AS_ACTION_ALWAYS   ),
    MARK_UNREAD              (R.id.action_bar_mark_unread, -1        , "Mark as unread"         , 1999, MenuItem.SHOW_AS_ACTION_NEVER),

    ADD_NOTE                 (R.id.action_bar_add_note, -1        , "Add Note"               , 1020, MenuItem.SHOW_AS_ACTION_NEVER),

    CLOSE_ALERT              (R.id.action_bar_close_alert, -1        , "Alert: Close"           , 1050, MenuItem.SHOW_AS_ACTION_NEVER),
    RESOLVE_ALERT            (R.id.action_bar_resolve_alert, -1        , "Alert: Resolve"         , 1040, MenuItem.SHOW_AS_ACTION_NEVER),
    ASSIGN_ALERT             (R.id.action_bar_assign_alert, -1        , "Alert: Assign"          , 1030, MenuItem.SHOW_AS_ACTION_NEVER),
    REOPEN_ALERT             (R.id.action_bar_reopen_alert, -1        , "Alert: Reopen"          , 1060, MenuItem.SHOW_AS_ACTION_NEVER),

    /**
     * CALL has no id resource, so ActionBarHelper adds its menu item with Menu.NONE as the id.
     */
    CALL                     (-1        , -1        , "Call"            , 1000, MenuItem.SHOW_AS_ACTION_NEVER),
    SEND_EMAIL               (R.id.action_bar_send_email, -1        , "Respond"         , 1005, MenuItem.SHOW_AS_ACTION_NEVER),

    FORWARD_BY_EMAIL         (R.id.action_bar_forward_by_email, -1        , "Forward by Email", 1070, MenuItem.SHOW_AS_ACTION_NEVER),
    /**
     * SEND, ACCEPT and CANCEL use the three-argument constructor, so they sort at order 0 and show
     * in the bar only if there is room.
     */
    SEND                     (R.id.action_bar_send, R.drawable.ic_action_send, "Send"                                    ),
    ACCEPT                   (R.id.action_bar_accept, R.drawable.ic_action_accept, "OK"                                      ),
    CANCEL                   (R.id.action_bar_cancel, R.drawable.ic_action_cancel, "Cancel"                                  ),
    FILTER                   (R.id.action_filter, R.drawable.ic_action_filter, "Filter"         , 50, MenuItem.SHOW_AS_ACTION_ALWAYS),

    /**
     * These three edit-form types share order 1050 with CLOSE_ALERT, so their relative position
     * among themselves is left to the menu.
     */
    EDIT_FORM_AND_CLOSE_ALERT(R.id.action_bar_edit_form_and_close_alert, -1 , "Alert: Edit Form and Close" , 1050, MenuItem.SHOW_AS_ACTION_NEVER),
    EDIT_FORM_AND_RESOLVE_ALERT(R.id.action_bar_edit_form_and_resolve_alert, -1 , "Alert: Edit Form and Resolve", 1050, MenuItem.SHOW_AS_ACTION_NEVER),
    EDIT_FORM                (R.id.action_bar_edit_form, -1, "Alert: Edit Form", 1050, MenuItem.SHOW_AS_ACTION_NEVER),
    SOCIAL_MEDIA_REPLY       (R.id.action_bar_social_media_reply, -1, "Respond", 1010, MenuItem.SHOW_AS_ACTION_NEVER),
    ;
    //@formatter:on

    private final int showAsAction;

    private final String  title;
    private final int     id;
    private final int     iconResourceID;
    private final int     orderInMenu;

    /**
     * Defaults for buttons that may sit in the bar itself: order 0 and SHOW_AS_ACTION_IF_ROOM.
     */
    ActionBarButtonType(int titleResourceID, int iconResourceID, String title) {
        this(titleResourceID, iconResourceID, title, 0, MenuItem.SHOW_AS_ACTION_IF_ROOM);
    }

    ActionBarButtonType(int titleResourceID, int iconResourceID, String title, int orderInMenu, int showAsAction) {
        // The first argument is stored as id and returned by getButtonId.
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
     * Linear search in declaration order that returns the first match or null; passing -1 returns
     * MARK_UNREAD, the first declared type with no icon.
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

    public boolean useIcon() {
        // Only positive values count as icons, so the -1 entries get no icon set.
        return iconResourceID > 0;
    }

    public int getButtonId() {
        return this.id;
    }

    public int getShowAsAction() {
        return this.showAsAction;
    }
}
