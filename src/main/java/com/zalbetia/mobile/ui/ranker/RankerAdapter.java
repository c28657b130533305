/*
 * ListView adapter for a ranked report whose rows arrive in pages. reload clears all state and
 * takes totals and the score range from a RankerReport, and addRows stores each row at its
 * absolute position and sticky rows at their given indexes. As a result getCount can exceed the
 * rows held, and empty positions render a "no data" placeholder. A row's key is its first cell's
 * text; a blank key marks a summary row, which is titled from the current filter set and shifts
 * the ranks after it. Bar lengths scale each value cell into the score range, and the own-row
 * count compared with the threshold decides whether the user's own rows are enabled.
 */
package com.zalbetia.mobile.ui.ranker;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.google.common.base.Function;
import com.google.common.base.Joiner;
import com.google.common.base.Predicate;
import com.google.common.collect.FluentIterable;
import com.zalbetia.mobile.R;
import com.zalbetia.mobile.model.Report;
import com.zalbetia.mobile.model.Report.Cell;
import com.zalbetia.mobile.model.Report.Row;
import com.zalbetia.mobile.model.filters.Filter;
import com.zalbetia.mobile.model.filters.FilterType;
import com.zalbetia.mobile.model.filters.FilterSet;
import com.zalbetia.mobile.model.ranker.RankerReport;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import unnamed.UnitAvailability;

/**
 * Adapter for the rankers. It adds titles to the rankers and limit the number of visible  (enabled) rows
 */
public class RankerAdapter extends BaseAdapter {

    /**
     * Row count reported by the report; may exceed the number of rows stored.
     */
    private int totalRows;
    private int myRowCount;
    /**
     * Threshold from the constructor: own rows are enabled only when myRowCount is greater than
     * this.
     */
    private int myRowLimit;

    /**
     * Score range from the report, read by getScale and the bar ratio.
     */
    private double maxScore;
    private double minScore;
    /**
     * The position of the last row added with a blank key, -1 while there is none.
     */
    private int blankRowIndex = -1;
    private FilterSet currentFilter;

    /**
     * Key to position; a repeated key keeps the position added last.
     */
    private final Map<String, Integer> positionsByKey = new HashMap<>();
    private final SparseArray<Report.Row> rowsByPosition = new SparseArray<>(50);

    /**
     * Keeps only UNIT and CALCULATION filters for the summary title.
     */
    private static final Predicate<Filter> summaryFilter = new Predicate<Filter>() {

        @Override
        public boolean apply(Filter f) {
            return isUnitOrCalculation(f);
        }

        public boolean isUnitOrCalculation(Filter f) {
            return f.getType() == FilterType.UNIT || f.getType() == FilterType.CALCULATION;
        }
    };

    /**
     * Descending order of FilterType declaration, since second is compared to first.
     */
    private static final Comparator<Filter> filterTypeOrder = new Comparator<Filter>() {
        @Override
        public int compare(Filter first, Filter second) {
            return compareTypes(first, second);
        }

        public int compareTypes(Filter first, Filter second) {
            return second.getType().compareTo(first.getType());
        }
    };

    /**
     * Title of the selected item of the filter's first option; each filter must have option 0.
     */
    private static final Function<Filter, String> filterTitle = new Function<Filter, String>() {
        @Override
        public String apply(Filter filter) {
            return getOptionTitle(filter);
        }

        public String getOptionTitle(Filter f) {
            return f.getOption(0).getSelectedItem().getTitle();
        }
    };

    private Context context;

    RankerAdapter(Context context, int threshold) {
        this.context = context;
        this.myRowLimit = threshold;
    }

    @Override
    public int getViewTypeCount() {
        // One view type per UnitAvailability value, though getItemViewType returns only available
        // or missing.
        return UnitAvailability.values().length;
    }

    @Override
    public int getCount() {
        return totalRows;
    }

    @Override
    public Row getItem(int i) {
        return rowsByPosition.get(i);
    }

    @Override
    public long getItemId(int i) {
        Row row = getItem(i);
        // Stored rows use their key's hash as id, consistent with hasStableIds; empty positions
        // use their index.
        return row == null ? i : getRowKey(row).hashCode();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View v;

        final Row row = getItem(position);
        // Only a RankerRowView is reused; reset is true only when no convertView was given.
        if (view instanceof RankerRowView) {
            v = view;
        } else {
            v = LayoutInflater.from(context).inflate(R.layout.ranker_row, parent, false);
        }

        setupRowView(position, row, (RankerRowView)v, view == null);
        return v;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        Row row = getItem(position);
        // Empty positions are disabled.
        return row != null && isRowEnabled(row);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public int getItemViewType(int position) {
        return hasRow(position) ?
               UnitAvailability.available.ordinal() :
               UnitAvailability.missing.ordinal();
    }

    private static boolean isBlank(String key) {
        return TextUtils.isEmpty(key);
    }

    boolean isRowEnabled(String key) {
        // Enabled when the key is not blank and either the row is not one of the user's rows or
        // myRowCount exceeds the limit. Example: limit 3, myRowCount 3 disables own rows, while 4
        // enables them. The key must already be in positionsByKey, because isMyRowKey unboxes its
        // position.
        return !isBlank(key) && (!isMyRowKey(key) || myRowCount > myRowLimit);
    }

    boolean isRowEnabled(Row row) {
        return isRowEnabled(getRowKey(row));
    }

    static String getRowKey(Row row) {
        // Text of the first cell; every row needs at least one cell.
        return row.getCells().get(0).getText();
    }

    private String getFilterSummary() {
        // Sorts the unit and calculation filters by type, maps each to its selected title and
        // joins them with ": ". Needs currentFilter to be set.
        return FluentIterable.from(
                FluentIterable
                    .from(currentFilter.getFilters())
                    .filter(summaryFilter)
                    .toSortedList(filterTypeOrder))
            .transform(filterTitle)
            .join(Joiner.on(": "));
    }

    private double getScale() {
        // Example: max 80, min 20 gives 60 × 1.05 = 63; an equal max and min gives 1 × 1.05 =
        // 1.05, avoiding division by zero.
        double localScale = maxScore - minScore;
        if (localScale == 0) {
            localScale = 1;
        }
        localScale *= 1.05; // 5% headroom on top of the score range
        return localScale;
    }

    public boolean hasRow(int position) {
        return rowsByPosition.get(position) != null;
    }

    public void reload(RankerReport report) {
        // Clears first so rows, keys and the blank index from an earlier report are dropped.
        clear();
        setTotalRows(report.getRowCount());
        setMaxScore(report.getMaxScore());
        setMinScore(report.getMinScore());
        setMyRowCount(report.getMyRowCount());
        addRows(report);
    }

    public void addRows(RankerReport report) {
        int offset = report.getRowOffset();
        // A report with a row count of zero adds nothing and leaves myRowCount unchanged.
        if (report.getRowCount() > 0) {
            int i = 0;
            for (Report.Row row : report.getRows()) {
                addRow(offset + i, row);
                i++;
            }
            int stickyIndex = 0;
            for (Report.Row row : report.getStickyRows()) {
                // Sticky rows go to their listed indexes and replace any row already at that
                // position; the index list must be as long as the sticky rows.
                addRow(report.getStickyRowIndexes().get(stickyIndex), row);
                stickyIndex++;
            }
            myRowCount = report.getMyRowCount();
        }
    }

    public void addRow(int position, Report.Row row) {
        rowsByPosition.put(position, row);
        // A blank key records this position, so blankRowIndex ends up at the last blank row added.
        positionsByKey.put(getRowKey(row), position);
        if (isBlank(getRowKey(row))) {
            blankRowIndex = position;
        }
    }

    public Integer getPositionForKey(String rowKey) {
        return positionsByKey.get(rowKey);
    }

    public void setTotalRows(int totalRows) {
        this.totalRows = totalRows;
    }

    public void setMaxScore(double maxScore) {
        this.maxScore = maxScore;
        getScale();
    }

    public void setMinScore(double minScore) {
        this.minScore = minScore;
        getScale();
    }

    public void clear() {
        // -1 means no blank row, restoring plain position + 1 ranks.
        blankRowIndex = -1;
        positionsByKey.clear();
        myRowCount = 0;
        totalRows = 0;
        maxScore = 0;
        minScore = 0;
        rowsByPosition.clear();
    }

    public void setCurrentFilter(FilterSet currentFilter) {
        this.currentFilter = currentFilter;
    }

    public FilterSet getCurrentFilter() {
        return currentFilter;
    }

    public void setupRowView(int position, final Row row, RankerRowView view, boolean reset) {
        // Rank is 1-based before and at the blank row, and equals the position after it, because
        // the blank row takes a slot. For example, with blankRowIndex 3, position 2 has rank 3 and
        // position 4 has rank 4. With no blank row (index -1) every rank is position + 1.
        int rank = position + (blankRowIndex >= 0 && position > blankRowIndex ? 0 : 1);
        if (row != null) {
            String rowKey = getRowKey(row);

            boolean blank = isBlank(rowKey);
            if (blank) {
                // A blank summary row is given rank -1.
                rank = -1;
            }

            Cell value = RankerReport.getValueCell(row);
            double scale = getScale();
            // Offsets by max minus scale so the lowest score still gets a short bar. Example: max
            // 80, min 20, scale 63: value 80 gives (80 − 17) / 63 = 1, and value 20 gives 3 / 63 ≈
            // 0.05; results are clamped to 0..1.
            double ratio = ((value.getValue() - (maxScore - scale)) / scale);
            if (ratio > 1) {
                ratio = 1;
            } else if (ratio < 0) {
                ratio = 0;
            }

            // A blank row with a filter set is titled with the filter summary; any other row uses
            // its header text.
            String title = blank && currentFilter != null ? getFilterSummary() : row.getHeader().getText();

            boolean needToCalcBlankRow = blankRowIndex >= 0;
            // The blank row is not counted. Example: 10 rows including a blank one give 9; with
            // myRowCount 2 there are more rows, so own rows show the ticker.
            int enabledRows = totalRows - (needToCalcBlankRow ? 1 : 0) ;
            boolean hasMoreRows = myRowCount < enabledRows;
            boolean isMyRowTicker = isMyRowKey(rowKey) && hasMoreRows;
            view.setValues(rank,
                           title,
                           value.getText(),
                           RankerReport.getSampleSizeCell(row).getText(),
                           (float) ratio,
                           reset,
                           !isRowEnabled(rowKey),
                           rowKey,
                           isMyRowTicker);
        } else {
            // Placeholder for a position whose page has not been added: rank only, no key, not
            // greyed.
            view.setValues(rank, context.getString(R.string.ranking_no_data_for_position), "", "", 0f, false, false, null, false);
        }
    }

    private boolean isMyRowKey(String rowKey) {
        // Reads the row at the key's last recorded position, so with repeated keys the latest row
        // decides.
        final int position = positionsByKey.get(rowKey);
        return RankerReport.isMyRow(rowsByPosition.get(position));
    }

    public void setMyRowCount(int myRowCount) {
        this.myRowCount = myRowCount;
    }

}
