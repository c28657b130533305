/*
 * Holds one action-bar button: its type, a click action string, an optional own title, an enabled
 * flag and the menu item id it gets when added to a menu. Equality and hash use only the click
 * action and the type's title, so the own title, enabled flag and menu id never make two buttons
 * distinct.
 */
package com.zalbetia.mobile.ui;

public class ActionBarButton {
    private final ActionBarButtonType buttonType;
    private final String clickAction;
    private final String title;
    private int menuItemID;
    private boolean enabled = true;

    public ActionBarButton(ActionBarButtonType buttonType, String clickAction, String title) {
        this.buttonType  = buttonType;
        this.clickAction = clickAction;
        this.title = title;
    }

    public ActionBarButton(ActionBarButtonType buttonType, String clickAction) {
        this(buttonType, clickAction, null);
    }

    public ActionBarButtonType getButtonType() {
        return buttonType;
    }

    public String getTitle() {
        // With no own title the type's fixed title is used, e.g. a SEND button built without a
        // title shows "Send".
        return title != null ? title : buttonType.getTitle();
    }

    public String getClickAction() {
        return clickAction;
    }

    public void setMenuItemID(int id) {
        menuItemID = id;
    }

    public int getMenuItemID() {
        return menuItemID;
    }

    @Override
    public boolean equals( Object o ) {
        if (o instanceof ActionBarButton){
            ActionBarButton that = (ActionBarButton)o;
            // Types are compared by title, so SEND_EMAIL and SOCIAL_MEDIA_REPLY (both "Respond")
            // with the same click action count as equal; clickAction must be non-null here and in
            // hashCode.
            return that.clickAction.equals(this.clickAction) && that.buttonType.getTitle().equals(this.buttonType.getTitle());
        } else {
            return super.equals(o);
        }
    }

    @Override
    public int hashCode() {
        return buttonType.getTitle().hashCode() + clickAction.hashCode();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return this.enabled;
    }
}
