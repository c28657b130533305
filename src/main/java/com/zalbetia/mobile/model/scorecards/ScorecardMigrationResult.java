/*
 * Carries the outcome of a scorecard migration: the resulting FilterSet and field list, a success
 * flag, a map of failed filters and a list of failed fields. It crosses a Parcel field by field,
 * with the constructor reading in the order writeToParcel writes. toString writes it as JSON
 * through GsonUtil. The error is transient and is not written to the Parcel.
 */
package com.zalbetia.mobile.model.scorecards;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalbetia.mobile.common.GsonUtil;
import com.zalbetia.mobile.model.filters.FilterSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Result of a scorecard migration, parcelable and serialized to JSON.
 */
@SuppressWarnings("unused")
public class ScorecardMigrationResult implements Parcelable, Cloneable {

  private FilterSet filterSet;
  private List<String> fields;
  private boolean successful;
  /**
   * This field is transient and is not parceled, so the error is lost whenever the result is
   * serialized or parceled.
   */
  private transient Exception mError;
  private Map<String, String> failedFilters;
  private List<String> failedFields;


  public ScorecardMigrationResult() {
  }

  public List<String> getFields() {
    return fields;
  }

  public FilterSet getFilter() {
    return filterSet;
  }

  public Map<String, String> getFailedFilters() {
    return failedFilters;
  }

  public void setFilter(FilterSet filterSet) {
    this.filterSet = filterSet;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // This order must match the Parcel constructor: failed fields, failed filters, fields, the
    // success byte, then the filter set. The boolean is written as 1 for true and 0 for false.
    dest.writeList(failedFields);
    dest.writeMap(failedFilters);
    dest.writeList(fields);
    dest.writeByte(successful ? (byte) 1 : (byte) 0);
    dest.writeParcelable(filterSet, 0);
  }

  ScorecardMigrationResult(Parcel parcel) {
    // The String class loader is passed for both lists and the map, whose declared contents are
    // strings. The filter set uses its own class's loader.
    ClassLoader classLoader = String.class.getClassLoader();

    failedFields = new ArrayList<>();
    parcel.readList(failedFields, classLoader);

    failedFilters = new HashMap<>();
    parcel.readMap(failedFilters, classLoader);

    fields = new ArrayList<>();
    parcel.readList(fields, classLoader);

    // Only a byte of 1 reads as successful; any other value gives false.
    successful = parcel.readByte() == 1;
    filterSet = parcel.readParcelable(FilterSet.class.getClassLoader());
  }

  @Override
  public String toString() {
    return GsonUtil.toJson(this);
  }

  public boolean isSuccessful() {
    return successful;
  }

  public void setError(Exception error) {
    this.mError = error;
  }

  public Exception getException() {
    return mError;
  }

  public static final Parcelable.Creator<ScorecardMigrationResult> CREATOR =
      new Creator<ScorecardMigrationResult>() {
    @Override
    public ScorecardMigrationResult createFromParcel(Parcel source) {
      return newScorecardMigrationResult(source);
    }

    @Override
    public ScorecardMigrationResult[] newArray(int size) {
      return newScorecardMigrationResultArray(size);
    }

    public ScorecardMigrationResult newScorecardMigrationResult(Parcel source) {
      return new ScorecardMigrationResult(source);
    }

    public ScorecardMigrationResult[] newScorecardMigrationResultArray(int size) {
      return new ScorecardMigrationResult[size];
    }
  };
}
