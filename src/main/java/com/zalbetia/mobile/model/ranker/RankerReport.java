/*
 * Holds a ranker report that is read from JSON by fromJson and written back to JSON by toString.
 * It carries score bounds, row counts, a row offset, column headers, rows, and sticky rows with
 * their indexes. The static helpers read fixed cell positions of any Row: the sample size at index
 * 1, the value at index 2, and a marker at index 3 whose text "1" makes isMyRow true.
 */
package com.zalbetia.mobile.model.ranker;

import com.zalbetia.mobile.common.GsonUtil;
import com.zalbetia.mobile.model.Report.Cell;
import com.zalbetia.mobile.model.Report.Header;
import com.zalbetia.mobile.model.Report.Row;

import java.util.List;

/**
 * Ranker report model, read from and written to JSON.
 */
public class RankerReport {

  // Columns
  private static final int SAMPLE_SIZE_COLUMN_INDEX = 1;
  private static final int VALUE_COLUMN_INDEX = 2;
  private static final int MY_ROW_COLUMN_INDEX = 3;
  private static final String MY_ROW_VALUE = "1";

  /**
   * These fields have no setters, so fromJson is the only way they get values.
   */
  private String checksum;
  private double minScore;
  private double maxScore;
  private int totalScoreRowIndex;
  private int rowCount;
  private int myRowCount;
  private List<Integer> stickyRowIndexes;
  private int rowOffset;
  private List<Header> cols;
  private List<Row> rows;
  private List<Row> stickyRows;

  public static RankerReport fromJson(String encodedReport) {
    return GsonUtil.fromJson(encodedReport, RankerReport.class);
  }

  /**
   * The size check comes first, so a row with three or fewer cells returns false instead of
   * throwing. Any text other than "1" at index 3 also gives false.
   */
  public static boolean isMyRow(Row row) {
    return row.getCells().size() > MY_ROW_COLUMN_INDEX &&
        MY_ROW_VALUE.equals(row.getCells().get(MY_ROW_COLUMN_INDEX).getText())
    ;
  }

  /**
   * There is no bounds check here. A row with fewer than two cells throws
   * IndexOutOfBoundsException, as getValueCell does for a row with fewer than three.
   */
  public static Cell getSampleSizeCell(Row row) {
    return row.getCells().get(SAMPLE_SIZE_COLUMN_INDEX);
  }

  public static Cell getValueCell(Row row) {
    return row.getCells().get(VALUE_COLUMN_INDEX);
  }

  public String getChecksum() {
    return checksum;
  }

  public double getMinScore() {
    return minScore;
  }

  public double getMaxScore() {
    return maxScore;
  }

  public int getTotalScoreRowIndex() {
    return totalScoreRowIndex;
  }

  // Value counts
  public int getRowCount() {
    return rowCount;
  }

  public List<Integer> getStickyRowIndexes() {
    return stickyRowIndexes;
  }

  public int getRowOffset() {
    return rowOffset;
  }

  public List<Row> getRows() {
    return rows;
  }

  @Override
  public String toString() {
    return GsonUtil.toJson(this);
  }

  public int getMyRowCount() {
    return myRowCount;
  }

  public List<Row> getStickyRows() {
    return stickyRows;
  }
}
