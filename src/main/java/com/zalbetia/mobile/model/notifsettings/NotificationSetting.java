package com.zalbetia.mobile.model.notifsettings;

/**
 * An alert type the user can get notifications for, as returned by the
 * "getNotificationSettingsAlertTypes" MAPI script.
 */
public class NotificationSetting {

    private int id;
    private String code;
    private String title;
    private boolean enabled;

    public int getId() { return id; }
    public String getCode() { return code; }
    public String getTitle() { return title; }
    public boolean isEnabled() { return enabled; }
}
