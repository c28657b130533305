/*
 * Models a scorecard: id, field ids, unit name, calculation, a FilterSet and an update marker.
 * These travel through a Parcel in a fixed order and through JSON via GsonUtil. The report and
 * error fields are transient and are not parceled, so copies and parceled instances lose them, and
 * setReport must be called before getScorecardRows. Titles and filter labels are built by finding
 * filters by type and joining the prompts and selected items of their options. ScorecardRow pairs
 * each report row with a field id and finds its total and diff cells by counting back from the
 * row's last cell.
 */
package com.zalbetia.mobile.model.scorecards;

import static com.google.common.collect.Lists.newArrayList;
import static com.zalbetia.mobile.model.filters.FilterType.BENCHMARK;
import static com.zalbetia.mobile.model.filters.FilterType.CALCULATION;
import static com.zalbetia.mobile.model.filters.FilterType.SEGMENTS;
import static com.zalbetia.mobile.model.filters.FilterType.TIMEPERIOD;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Pair;

import com.google.common.base.Joiner;
import com.google.common.base.Strings;
import com.zalbetia.mobile.common.GsonUtil;
import com.zalbetia.mobile.model.Report;
import com.zalbetia.mobile.model.Report.Cell;
import com.zalbetia.mobile.model.Report.Header;
import com.zalbetia.mobile.model.Report.Row;
import com.zalbetia.mobile.model.filters.Filter;
import com.zalbetia.mobile.model.filters.FilterType;
import com.zalbetia.mobile.model.filters.FilterOption;
import com.zalbetia.mobile.model.filters.FilterSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Scorecard model, parcelable and serialized to and from JSON.
 */
@SuppressWarnings("unused")
public class Scorecard implements Parcelable, Cloneable {
  private static final String FILTER_SEPARATOR = " - ";
  private static final String FILTER_TITLE_SEPARATOR = ": ";
  private static final String FILTER_OPTION_SEPARATOR = ", ";

  /**
   * requiredUpdates holds one of these two values whenever setRequiresUpdate has written it.
   * requiresUpdate still treats any non-empty value other than NONE as needing an update.
   */
  public static final String NO_UPDATE_REQUIRED = "NONE";
  public static final String MSF_CONVERSION_UPDATE_REQUIRED = "MSF_CONVERSION";

  private int id;
  private List<String> fieldIds = new ArrayList<String>();
  private String unitName;
  private String calculation;
  private FilterSet filterSet;
  private String requiredUpdates;
  /**
   * This field is transient and is not written to the Parcel, so it must be set again after copy
   * or unparceling.
   */
  transient Report report;
  private transient Exception mError;

  public Scorecard() {
  }

  /**
   * Reads fields in exactly the order writeToParcel writes them. Changing one order without the
   * other shifts every later field.
   */
  Scorecard(Parcel in) {
    id = in.readInt();
    fieldIds = new ArrayList<>();
    in.readList(fieldIds, String.class.getClassLoader());
    unitName = in.readString();
    calculation = in.readString();
    requiredUpdates = in.readString();
    filterSet = in.readParcelable(FilterSet.class.getClassLoader());
  }

  public int getId() {
    return id;
  }

  public List<String> getFieldIds() {
    return fieldIds;
  }

  public String getUnitName() {
    return unitName;
  }

  public String getCalculation() {
    return calculation;
  }

  /**
   * Uses only option 0 of the first TIMEPERIOD filter and returns null when the filter set has no
   * such filter.
   */
  public String getTimeperiod() {
    String timeperiodName = null;

    Filter timeperiodFilter = findFilter(FilterType.TIMEPERIOD);
    if (timeperiodFilter != null) {
      timeperiodName = timeperiodFilter.getOption(0).getSelectedItem().getTitle();
    }

    return timeperiodName;
  }

  /**
   * Falls back to segment filter text only when the unit name is null or empty. If the segments
   * give nothing either, joining the empty list yields an empty string.
   */
  public String getScorecardTitle() {
    String scorecardTitle = getUnitName();
    if (Strings.isNullOrEmpty(scorecardTitle)) {
      List<String> filters = newArrayList();

      String segmentFilters = formatFilter(findFilter(SEGMENTS));
      if (!Strings.isNullOrEmpty(segmentFilters)) {
        filters.add(segmentFilters);
      }

      scorecardTitle = Joiner.on(FILTER_SEPARATOR).join(filters);
    }

    return scorecardTitle;
  }

  /**
   * Writes one label per option that has selected items, with the items joined by ", ". An option
   * with its own prompt is written as "prompt: items" and gets a leading " - " unless it is first.
   * An option without a prompt uses the filter's prompt and gets no leading separator. For
   * example, prompts Region (items A, B) and Age (item C) give "Region: A, B - Age: C". A null
   * filter, or one with no selections, gives "".
   */
  private String formatFilter(Filter filter) {
    StringBuilder result = new StringBuilder();
    if (filter != null) {
      for (FilterOption option : filter.getOptions()) {
        // Skip over filters without selected items.
        if (option.getSelectedItems().isEmpty()) {
          continue;
        }

        String prompt = option.getPrompt();
        boolean first = (result.length() == 0);
        if (TextUtils.isEmpty(prompt)) {
          result.append(filter.getPrompt()).append(FILTER_TITLE_SEPARATOR);
        } else {
          result.append(first ? "" : FILTER_SEPARATOR);
          result.append(prompt).append(FILTER_TITLE_SEPARATOR);
        }
        result.append(Joiner.on(FILTER_OPTION_SEPARATOR).join(option.getSelectedItems()));
      }
    }
    return result.toString();
  }

  public String getBenchmarkUnit() {
    return formatFilter(findFilter(BENCHMARK));
  }

  /**
   * Benchmark, time period and calculation filters are left out. A kept filter with no selected
   * items still adds an empty string.
   */
  public List<String> getDisplayTextForAppliedFilters() {
    List<String> result = new ArrayList<>();
    for (Filter filter : getAppliedFilters()) {
      FilterType filterType = filter.getType();
      if (BENCHMARK.equals(filterType) ||
          TIMEPERIOD.equals(filterType) ||
          CALCULATION.equals(filterType)) {
        continue;
      }
      result.add(formatFilter(filter));
    }
    return result;
  }

  private synchronized Report getReport() {
    return report;
  }

  public synchronized void setReport(Report report) {
    this.report = report;
  }

  public FilterSet getFilter() {
    return filterSet;
  }

  public void setFilter(FilterSet filterSet) {
    this.filterSet = filterSet;
  }

  /**
   * A zero id, which the no-argument constructor leaves in place, counts as new.
   */
  public boolean isNew() {
    return this.id == 0;
  }

  /**
   * Returns true if a scorecard response has a missing Filter.
   *
   * @return True if a scorecard response has a missing Filter.
   * False if a scorecard response has a valid Filter.
   */
  public boolean isEmpty() {
    return filterSet == null;
  }

  /**
   * Makes a copy through a JSON round trip. The transient report and error are not carried over,
   * so the copy reports isReportDataLoaded as false.
   */
  public static Scorecard copy(Scorecard scorecard) {
    return GsonUtil.fromJson(GsonUtil.toJson(scorecard), Scorecard.class);
  }

  /**
   * Returns null when the filter set is null, its filter list is null, or no filter matches the
   * type.
   */
  private Filter findFilter(FilterType type) {
    // Returns the first filter of the given type.
    if (filterSet != null && filterSet.getFilters() != null) {
      for (Filter filter : filterSet.getFilters()) {
        if (filter.getType() == type) {
          return filter;
        }
      }
    }
    return null;
  }

  /**
   * Keeps only filters whose isApplied is true, in FilterSet order.
   */
  private List<Filter> getAppliedFilters() {
    List<Filter> result = new ArrayList<>();
    if (filterSet != null && filterSet.getFilters() != null) {
      for (Filter filter : filterSet.getFilters()) {
        // The benchmark filter is handled separately.
        if (filter.getType() != BENCHMARK && filter.isApplied()) {
          result.add(filter);
        }
      }
    }
    return result;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    // Writes in the same order the Parcel constructor reads. The report and error are left out.
    out.writeInt(id);
    out.writeList(fieldIds);
    out.writeString(unitName);
    out.writeString(calculation);
    out.writeString(requiredUpdates);
    out.writeParcelable(filterSet, 0);
  }

  public void setError(Exception error) {
    this.mError = error;
  }

  public Exception getError() {
    return mError;
  }

  @Override
  public String toString() {
    return GsonUtil.toJson(this);
  }

  /**
   * Returns {@code true} if this {@code Scorecard} contains report data. {@code false} if no
   * report data is contained in this {@code Scorecard}.
   *
   * @return True if this {@code Scorecard} contains data. False otherwise.
   */
  public boolean isReportDataLoaded() {
    return report != null;
  }

  /**
   * Determines if for any reason the scorecard should be updated.
   *
   * @return True if a scorecard update is required. False otherwise.
   */
  public boolean requiresUpdate() {
    return !Strings.isNullOrEmpty(requiredUpdates) && !NO_UPDATE_REQUIRED.equals(requiredUpdates);
  }

  /**
   * Set if the scorecard should update or not.
   *
   * @param requiresUpdate {@code true} if scorecard should update {@code false} otherwise.
   */
  public void setRequiresUpdate(boolean requiresUpdate) {
    if (requiresUpdate) {
      requiredUpdates = MSF_CONVERSION_UPDATE_REQUIRED;
    } else {
      requiredUpdates = NO_UPDATE_REQUIRED;
    }
  }

  /**
   * Returns the data that represents this Scorecard.
   * @return the data that represents this Scorecard.
   */
  public List<ScorecardRow> getScorecardRows() {
    // Requires setReport first, because getReport is dereferenced without a null check. Rows pair
    // with field ids by position, and any surplus on either side is dropped: 5 rows and 3 field
    // ids give 3 ScorecardRows.
    List<ScorecardRow> scorecardRows = newArrayList();

    int fieldIdsIndex = 0;
    List<Row> rows = getReport().getRows();

    for (Row row : rows) {
      if (fieldIdsIndex < fieldIds.size()) {
        String currentFieldId = fieldIds.get(fieldIdsIndex++);
        scorecardRows.add(new ScorecardRow(currentFieldId, row));
      }
    }

    return scorecardRows;
  }

  /**
   * Wraps a report row together with its field id and gives access to its cells.
   */
  public class ScorecardRow {
    /**
     * Positions are counted back from the last cell. With 10 cells, the diff index is 10 + 0 - 1 =
     * 9 and the total index is 10 - 2 - 1 = 7.
     */
    private static final int DIFF_COL_POSITION_FROM_LAST = 0;
    private static final int TOTAL_COL_POSITION_FROM_LAST = 2;
    /**
     * getData drops this many trailing columns. With 10 report columns, headers 0 to 6 are each
     * paired with cells 0 to 6.
     */
    private static final int DATA_COL_POSITION_FROM_LAST = 3;
    private final Row mRow;
    private final String mFieldId;

    ScorecardRow(String mFieldId, Row mRow) {
      this.mRow = mRow;
      this.mFieldId = mFieldId;
    }

    private int getDiffColumnIndex() {
      return mRow.getCells().size() + DIFF_COL_POSITION_FROM_LAST - 1;
    }

    private int getTotalColumnIndex() {
      return mRow.getCells().size() - TOTAL_COL_POSITION_FROM_LAST - 1;
    }

    public Cell getTotalCell() {
      return mRow.getCells().get(getTotalColumnIndex());
    }

    public Cell getDiffCell() {
      return mRow.getCells().get(getDiffColumnIndex());
    }

    public Header getHeader() {
      return mRow.getHeader();
    }

    public List<Cell> getCells() {
      return mRow.getCells();
    }

    public List<Pair<Header, Cell>> getData() {
      // Reads the enclosing Scorecard's report field directly, so it uses whatever report is set
      // at call time. The row needs at least as many cells as the headers taken.
      int endIndex = report.getCols().size() - DATA_COL_POSITION_FROM_LAST;
      List<Header> headers = report.getCols().subList(0, endIndex);
      List<Cell> cells = mRow.getCells();
      List<Pair<Header, Cell>> data = newArrayList();

      int cellIndex = 0;
      for (Header header: headers) {
        data.add(Pair.create(header, cells.get(cellIndex++)));
      }

      return data;
    }

    public String getFieldId() {
      return mFieldId;
    }
  }

  /**
   * The Android Parcelable factory. The two named helpers only call the Parcel constructor and
   * allocate the array.
   */
  public static final Parcelable.Creator<Scorecard> CREATOR = new Creator<Scorecard>() {
    @Override
    public Scorecard createFromParcel(Parcel source) {
      return newScorecard(source);
    }

    @Override
    public Scorecard[] newArray(int size) {
      return newScorecardArray(size);
    }

    public Scorecard newScorecard(Parcel source) {
      return new Scorecard(source);
    }

    public Scorecard[] newScorecardArray(int size) {
      return new Scorecard[size];
    }
  };
}
