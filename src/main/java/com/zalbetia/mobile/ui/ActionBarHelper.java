/*
 * Keeps the set of action-bar buttons for one activity and shows or hides its progress indicators.
 * addMenuItems turns buttons into menu items and stores each item's id on its button, which
 * findButtonByMenuItemId and showProgressIndicator(type) later use to map between buttons and menu
 * items. Progress appears as a spinner action view on a button's menu item, as a title-bar spinner
 * or as an overlay dialog; progressVisible, progressButtonType, progressMenuItem and overlayDialog
 * record which, and hideProgressIndicator resets all of them. onCreateOptionsMenu must run before
 * a spinner can be attached to a menu item.
 */
package com.zalbetia.mobile.ui;

import android.app.ProgressDialog;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.zalbetia.common.Functions;
import com.zalbetia.mobile.R;
import com.zalbetia.mobile.log.MLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class ActionBarHelper {
    final ZalbetiaBaseActivity activity;
    /**
     * Null until onCreateOptionsMenu; while null, showProgressIndicator(type) falls back to the
     * title-bar spinner.
     */
    private Menu menu;

    @SuppressWarnings("FieldCanBeLocal")
    private MenuItem progressMenuItem;

    private volatile boolean            progressVisible;
    private volatile ProgressDialog     overlayDialog;

    /**
     * Relies on ActionBarButton equals/hashCode for duplicate detection; setButtons stores the
     * caller's set itself, so later adds and clears change that set.
     */
    private Set<ActionBarButton> buttons = new HashSet<ActionBarButton>();
    private List<ActionBarButton> storedButtons = new ArrayList<ActionBarButton>();
    private Timer delayTimer;

    private volatile ActionBarButtonType progressButtonType;

    public ActionBarHelper(ZalbetiaBaseActivity activity) {
        this.activity = activity;
    }

    public void onCreateOptionsMenu(Menu menu) {
        this.menu = menu; // keep a reference to the menu
    }

    /**
     * When a button spinner is showing without an overlay, the spinner is re-attached to the
     * matching button of the new set, whose menu item may differ.
     */
    public void setButtons(Set<ActionBarButton> buttons) {
        this.buttons = buttons;
        ActionBarButtonType type = this.progressButtonType;
        if (this.progressVisible
                && findButtonOfType(type) != null
                && this.overlayDialog == null)
        {
            if (this.progressButtonType == null) {
                hideProgressIndicator();
            }
            showProgressIndicator(type);
        }
    }

    /**
     * Looks up the menu item through the id stored on the button by addMenuItems; if no button of
     * that type exists the type is cleared and a null item is passed on, giving the title-bar
     * spinner.
     */
    public void showProgressIndicator(ActionBarButtonType type) {
        MenuItem menuItem = null;
        this.progressButtonType = type;
        if (menu != null) {
            ActionBarButton button = findButtonOfType(type);
            if (button != null) {
                menuItem = menu.findItem(button.getMenuItemID()); // find the MenuItem that we want to attach the view to
            } else {
                this.progressButtonType = null;
            }
        }
        showProgressIndicator(menuItem);
    }

    public void showProgressIndicator(MenuItem menuItem) {
        // Runs before progressMenuItem is replaced so updateActionView can still remove the
        // spinner from the previous item.
        updateActionView(menuItem);
        progressMenuItem = menuItem;
        progressVisible = true;
    }

    public void showOverlayLoadingIndicator() {
        overlayDialog = ProgressDialog.show(activity, null, activity.getString(R.string.loading_overlay), true);
        progressVisible = true;
    }

    private void updateActionView(MenuItem menuItem) {
        if (menuItem != null) {
            // Not pretty, but this should take care of whatever icon is still hanging around
            if (progressVisible && progressMenuItem != null) {
                MenuItemCompat.setActionView(progressMenuItem, null);
            }
            MenuItemCompat.setActionView(menuItem, R.layout.ab_indeterminate_progress); // add the progress "icon" to the menu
        } else if (activity.canShowProgressInTitle()) { // spinner in title bar
            activity.setSupportProgressBarIndeterminateVisibility(true);
        }
    }

    private ActionBarButton findButtonOfType(ActionBarButtonType type) {
        if (buttons != null) {
            for (ActionBarButton button : buttons) {
                // Returns the first match in the set's iteration order; with several buttons of
                // one type, which one is returned is not fixed.
                if (button.getButtonType() == type) {
                    return button;
                }
            }
        }
        return null;
    }

    public void hideProgressIndicator() {

        // Runs before the fields are cleared because it reads progressMenuItem and overlayDialog.
        dismissProgressIndicators();

        if (delayTimer != null) {
            delayTimer.cancel();
            // Nulling the field also makes an already queued delayed runnable do nothing, since it
            // checks delayTimer against its own timer.
            delayTimer = null;
        }
        this.progressMenuItem = null;
        this.progressButtonType = null;
        this.overlayDialog = null;
        this.progressVisible = false;
    }

    private void dismissProgressIndicators() {
        if (progressMenuItem != null) {
            // remove the progress "icon"
            MenuItemCompat.setActionView(progressMenuItem, null);
        }
        // hide the spinner in the title bar
        activity.setSupportProgressBarIndeterminateVisibility(false);

        // dismiss the overlay dialog
        if (overlayDialog != null) {
            overlayDialog.dismiss();
        }
    }

    public boolean isProgressIndicatorVisible() {
        return progressVisible;
    }

    public void saveButtons() {
        this.storedButtons.clear();
        // Copies the references, not the buttons, so later enabled or menu id changes still show
        // in the stored list.
        this.storedButtons.addAll(this.buttons);
    }

    public List<ActionBarButton> getStoredButtons() {
        return storedButtons;
    }

    public void showOverlayLoadingIndicatorWithDelay(int delayMs) {
        // Progress counts as visible at once, before the dialog appears; a call while a timer is
        // pending keeps the first timer and its delay.
        progressVisible = true;
        if (delayTimer == null) {
            final Timer timer = new Timer();
            delayTimer = timer;
            delayTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            // Skips the dialog if hideProgressIndicator ran, or a new timer
                            // replaced this one, before the task reached the UI thread.
                            if (delayTimer == timer) {
                                showOverlayLoadingIndicator();
                            }
                        }
                    });
                }
            }, delayMs);
        }
    }

    public void addMenuItems(Menu menu, Collection<ActionBarButton> menuItems) {
        for (ActionBarButton button : menuItems) {
            ActionBarButtonType type = button.getButtonType();
            MLog.d("context-menu: button: %s", type.getTitle());
            // Negative ids become Menu.NONE, so types such as CALL share that id and
            // findButtonByMenuItemId returns the first of them.
            MenuItem menuItem = menu.add(Menu.NONE,
                    type.getButtonId() < 0 ? Menu.NONE : type.getButtonId(),
                    type.getOrderInMenu(),
                    button.getTitle());
            if (type.useIcon()) {
                menuItem.setIcon(type.getIconResourceID());
            }
            // Stores the id the menu actually assigned, which later lookups use.
            button.setMenuItemID(menuItem.getItemId()); // remember the MenuItem's id
            MenuItemCompat.setShowAsAction(menuItem, button.getButtonType().getShowAsAction());
            menuItem.setEnabled(button.isEnabled());
            // Runs once per button and makes the Menu.NONE group visible.
            menu.setGroupVisible(Menu.NONE, true);
        }
    }

    public ActionBarButton findButtonByMenuItemId(final int menuItemId) {
        List<ActionBarButton> buttons = Functions.filtered(this.buttons, new Functions.Predicate() {
            @Override
            public boolean apply(Object o) {
                return matchesMenuItemId((ActionBarButton) o);
            }

            private boolean matchesMenuItemId(ActionBarButton button) {
                return button.getMenuItemID() == menuItemId;
            }
        });
        // Returns the first button whose stored menu id matches, or null when none does.
        return buttons.size() > 0 ? buttons.get(0) : null;
    }

    public void addButton(String clickTarget, String type, String title, boolean isEnabled) {
        try {
            // Upper-casing with Locale.US keeps the match independent of the device locale, e.g.
            // "send_email" becomes SEND_EMAIL.
            String upperType = type.toUpperCase(Locale.US);
            tryAddButton(new ActionBarButton(ActionBarButtonType.valueOf(upperType), clickTarget, title), isEnabled);
        } catch (IllegalArgumentException ex) {
            // Unknown type names throw from valueOf and are logged and dropped; a null type fails
            // earlier at toUpperCase and is not caught.
            MLog.w("context-menu: Trying to add button of type %s but there's no such type in %s", type, ActionBarButtonType.class.getSimpleName());
        }
    }

    private boolean tryAddButton(ActionBarButton button, boolean isEnabled) {
        boolean added = false;
        // The flag is set before the duplicate check, but equality ignores it, so a duplicate is
        // rejected and the existing button keeps its state.
        button.setEnabled(isEnabled);
        if (this.buttons.contains(button)) {
            MLog.e(String.format("webview-fragment context-menu: dupe '%s' spotted with action '%s'", button.getButtonType(), button.getClickAction()));
        } else {
            this.buttons.add(button);
            added = true;
        }
        return added;
    }

    public void setButtonEnabled(ActionBarButtonType type, boolean enabled) {
        // Changes every button of the type, whatever its click action.
        for (ActionBarButton button : getButtonsWithType(type)) {
            button.setEnabled(enabled);
        }
    }

    public Collection<ActionBarButton> getButtonsWithType(final ActionBarButtonType type) {
        return Functions.filtered(buttons, new Functions.Predicate() {
            @Override
            public boolean apply(Object o) {
                return matchesButtonType((ActionBarButton) o);
            }

            private boolean matchesButtonType(ActionBarButton button) {
                return button.getButtonType() == type;
            }
        });
    }

    public void clearButtons() {
        this.buttons.clear();
    }

    public void restoreButtons() {
        // Restores the last saveButtons snapshot into the current set; if nothing was saved the
        // set ends up empty.
        clearButtons();
        this.buttons.addAll(getStoredButtons());
    }

    public Collection<ActionBarButton> getButtons() {
        return buttons;
    }

    public View getCustomView() {
        return this.activity.getSupportActionBar().getCustomView();
    }
}
