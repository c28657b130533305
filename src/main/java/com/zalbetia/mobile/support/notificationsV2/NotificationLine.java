package com.zalbetia.mobile.support.notificationsV2;

/**
 * One line of a grouped notification: the notification's type key ("RES", "AL", "RESS") and the
 * (HTML) text shown for it. Lines are equal when both key and title are equal.
 */
public class NotificationLine {

    private final String key;
    private final String title;

    public NotificationLine(String key, String title) {
        this.key = key;
        this.title = title;
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof NotificationLine)) {
            return false;
        }
        NotificationLine that = (NotificationLine) o;
        return (key == null ? that.key == null : key.equals(that.key))
                && (title == null ? that.title == null : title.equals(that.title));
    }

    @Override
    public int hashCode() {
        return 31 * (key == null ? 0 : key.hashCode()) + (title == null ? 0 : title.hashCode());
    }
}
