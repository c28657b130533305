package com.zalbetia.mobile.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Backs CREATOR. It can call the protected Parcel constructor because it shares the package.
 * newArray returns an array of nulls.
 */
final class ResponseFormStandardReportSectionAttribute$2 implements Parcelable.Creator<ResponseFormStandardReportSectionAttribute> {
    public ResponseFormStandardReportSectionAttribute createFromParcel(Parcel source) {
        return new ResponseFormStandardReportSectionAttribute(source);
    }

    public ResponseFormStandardReportSectionAttribute[] newArray(int size) {
        return new ResponseFormStandardReportSectionAttribute[size];
    }
}
