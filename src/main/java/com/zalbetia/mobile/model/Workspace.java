/*
 * Holds a workspace's id, display name and role id, renders itself as JSON in toString and writes
 * itself to an Android Parcel. CREATOR delegates to WorkspaceCreator, which calls the
 * package-private Parcel constructor. That constructor must read the fields in the same order
 * writeToParcel writes them: id, display name, role id.
 */
package com.zalbetia.mobile.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalbetia.mobile.common.GsonUtil;

/**
 * Simple class to keep id and display name of the workspace.
 */
public class Workspace implements Parcelable {

    public static final Parcelable.Creator<Workspace> CREATOR = new WorkspaceCreator();

    private String id;
    private String displayName;
    /**
     * The public constructor leaves roleId at 0; of the shown constructors, only the Parcel one
     * sets it.
     */
    private int roleId;

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Workspace(String id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    public int getRoleId() {
        return roleId;
    }

    private Workspace() {
    }

    @Override
    public String toString() {
        return GsonUtil.toJson(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(displayName);
        parcel.writeInt(roleId);
    }

    Workspace(Parcel parcel) {
        id = parcel.readString();
        displayName = parcel.readString();
        roleId = parcel.readInt();
    }
}
