/*
 * Model for a tabular report: column headers, and rows that each have a header and a list of cells
 * holding display text and a numeric value. fromJson and toString convert it from and to JSON
 * through GsonUtil.
 */
package com.zalbetia.mobile.model;

import com.zalbetia.mobile.common.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class Report {

  /**
   * A freshly constructed report starts with empty lists rather than null.
   */
  private List<Report.Header> cols = new ArrayList<Report.Header>();
  private List<Row> rows = new ArrayList<Row>();

  public static Report fromJson(String summaryJson) {
    return GsonUtil.fromJson(summaryJson, Report.class);
  }

  public List<Header> getCols() {
    return cols;
  }

  @Override
  public String toString() {
    return GsonUtil.toJson(this);
  }

  public List<Row> getRows() {
    return rows;
  }

  public static class Header {
    private String text;

    public String getText() {
      return text;
    }
  }
  
  public static class Row {
    private Header header;
    private List<Cell> cells = new ArrayList<Cell>();

    public Header getHeader() {
      return header;
    }

    public List<Cell> getCells() {
      return cells;
    }
  }

  public static class Cell {
    private String text;
    private double value;

    public String getText() {
      return text;
    }

    public double getValue() {
      return value;
    }
  }
}
