/*
 * A notification event type with an id, a prompt and an enabled flag that can be switched.
 * Parceling writes the id, then the prompt, then the flag, and EventType(Parcel) reads them in the
 * same order.
 */
package com.zalbetia.mobile.model.notifsettings;

import android.os.Parcel;
import android.os.Parcelable;

public class EventType implements Parcelable {

    private String id;
    private String prompt;
    private boolean enabled;

    public String getId() { return id; }
    public String getPrompt() { return prompt; }
    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean enable) { this.enabled = enable; }
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(prompt);
        // A Parcel here carries the boolean as a byte, 1 or 0. Any nonzero byte reads back as
        // true.
        dest.writeByte( (byte) (enabled ? 1 : 0));
    }

    public EventType() {}

    EventType(Parcel data) {
        this.id = data.readString();
        this.prompt = data.readString();
        this.enabled = data.readByte() != 0;
    }

    /**
     * Used by NotificationsWatch for readTypedList, and by the framework to rebuild parceled event
     * types.
     */
    public static Parcelable.Creator<EventType> CREATOR = new ParcelCreator();

    static final class ParcelCreator implements Parcelable.Creator {

        @Override
        public EventType createFromParcel(Parcel in) {
            return new EventType( in );
        }

        @Override
        public EventType[] newArray(int size) {
            return new EventType[size];
        }
    }
}
