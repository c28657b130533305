/*
 * A watch on a unit, with its title, id, watch type, removable flag and a list of event types. It
 * is parceled field by field, and NotificationsWatch(Parcel) reads back in the order written. Two
 * watches are equal when their id and unitId match, and hashCode combines the same two values.
 */
package com.zalbetia.mobile.model.notifsettings;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.Objects;

import java.util.ArrayList;
import java.util.List;

public class NotificationsWatch implements Parcelable {

    private int id;
    private String unitTitle;
    private String unitId;
    private List<EventType> eventTypes = new ArrayList<EventType>();
    private NotificationsWatch$WatchType type;
    private boolean canBeRemoved;

    public NotificationsWatch() {}

    public int getId() { return id; }
    public String getUnitTitle() { return unitTitle; }
    public String getUnitId() { return unitId; }
    public List<EventType> getEventTypes() { return eventTypes; }
    public NotificationsWatch$WatchType getType() { return type; }
    public boolean canBeRemoved() { return canBeRemoved; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(unitTitle);
        dest.writeString(unitId);
        // Stores the position of the constant; changing the constant order in the enum changes how
        // older parcels read back.
        dest.writeInt(type.ordinal());
        // Writes the boolean as an int, 1 or 0; it reads back as true for any nonzero value.
        dest.writeInt(canBeRemoved ? 1 : 0);
        dest.writeTypedList(eventTypes);
    }

    NotificationsWatch(Parcel data) {
        this.id = data.readInt();
        this.unitTitle = data.readString();
        this.unitId = data.readString();
        // Turns the stored ordinal back into a constant. For example, 1 gives ADD_WATCH.
        this.type = NotificationsWatch$WatchType.values()[data.readInt()];
        this.canBeRemoved = data.readInt() != 0;
        // Fills the list created by the field initializer, using EventType.CREATOR to rebuild each
        // element.
        data.readTypedList(eventTypes, EventType.CREATOR);
    }

    @Override
    public boolean equals(Object obj) {
        boolean isEqual = false;
        if (obj instanceof NotificationsWatch) {
            NotificationsWatch other = (NotificationsWatch) obj;
            // Only id and unitId decide equality; title, type, removable flag and event types are
            // ignored.
            isEqual = Objects.equal(id, other.id) && Objects.equal(unitId, other.unitId);
        }
        return isEqual;
    }

    @Override
    public int hashCode() {
        // Multiplies id by the hash of unitId. Equal watches share both values, so their hashes
        // agree; an id of 0 always gives 0.
        return id * unitId.hashCode();
    }

    public static Parcelable.Creator<NotificationsWatch> CREATOR = new ParcelCreator();

    static final class ParcelCreator implements Parcelable.Creator {

        @Override
        public NotificationsWatch createFromParcel(Parcel in) {
            return new NotificationsWatch( in );
        }

        @Override
        public NotificationsWatch[] newArray(int size) {
            return new NotificationsWatch[size];
        }
    }
}
