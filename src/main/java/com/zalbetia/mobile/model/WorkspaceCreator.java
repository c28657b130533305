/*
 * Rebuilds Workspace objects from a Parcel and makes typed arrays of them; Workspace.CREATOR is
 * how callers reach this package-private class.
 */
package com.zalbetia.mobile.model;

import android.os.Parcel;
import android.os.Parcelable;

final class WorkspaceCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return parseWorkspace(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return newWorkspaceArray(i);
    }

    public Workspace parseWorkspace(Parcel parcel) {
        return new Workspace(parcel);
    }

    public Workspace[] newWorkspaceArray(int i) {
        return new Workspace[i];
    }
}
