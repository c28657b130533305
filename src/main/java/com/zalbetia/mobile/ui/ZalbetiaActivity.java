package com.zalbetia.mobile.ui;

import com.zalbetia.mobile.model.Screen;
import com.zalbetia.mobile.support.ZalbetiaActivityHelper;

/**
 * Interface implemented by the app's activities.
 */
public interface ZalbetiaActivity extends Screen {
    /**
     * URI scheme prefixes that are prepended to a phone number or email address.
     */
    public String PHONE = "tel:";
    public String MAIL_TO = "mailto:";

    public ZalbetiaActivityHelper getHelper();

    public boolean isVisible();

    /**
     * @param r A callback to run on the UI thread if the activity is active.
     */
    public void runOnUiThreadIfActive(Runnable r);

    /**
     * Event requesting a back navigation.
     */
    public static class GoBackRequestEvent {

        /**
         * This event carries no data, so one shared instance serves every post. The private
         * constructor prevents any others.
         */
        public static GoBackRequestEvent INSTANCE = new GoBackRequestEvent();

        private GoBackRequestEvent() {

        }
    }
}
