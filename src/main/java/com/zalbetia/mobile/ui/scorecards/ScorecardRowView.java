/*
 * A list row for one scorecard field. bindView fills the header, total and difference texts,
 * builds one chart series from the row's header and cell pairs, draws it into the row's own
 * LineChartView, and renders a second, plain copy offscreen into a thumbnail bitmap. The header
 * container's click listener toggles the expandable area and posts each toggle on the bus with the
 * row position and field id. setExpanded plays the detail, arrow, chart fade and height animators
 * as one AnimatorSet and keeps that set so a later toggle can cancel it first. fitChartToLabels
 * zooms the chart so each point has room for its widest label; it runs after rendering, after
 * expanding and on every size change, and it needs RowChartRenderer installed to measure text.
 */
package com.zalbetia.mobile.ui.scorecards;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.zalbetia.mobile.R;
import com.zalbetia.mobile.common.ConvertViewIntoBitmapAsyncTask;
import com.zalbetia.mobile.model.Report.Cell;
import com.zalbetia.mobile.model.Report.Header;
import com.zalbetia.mobile.model.scorecards.Scorecard.ScorecardRow;
import com.zalbetia.mobile.support.BusProvider;

import java.util.List;

import lecho.lib.hellocharts.gesture.ContainerScrollType;
import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.Chart;
import lecho.lib.hellocharts.view.LineChartView;

import unnamed.ChartSeriesData;
import unnamed.ScorecardLineRenderer;

public class ScorecardRowView extends LinearLayout {
    /**
     * Position from the latest bindView. The click listener reads this field rather than a
     * captured copy, so a rebound view reports its current position.
     */
    int rowPosition;

    /**
     * The row's detailed chart. Its visibility doubles as the expanded flag read by the click
     * listener.
     */
    LineChartView chartView;
    
    private View headerContainer;
    private TextView headerView;
    private TextView totalView;
    private TextView diffView;
    private View detailView;
    private ImageView arrowView;
    private View expandableView;
    /**
     * Height in pixels of expandableView when expanded, taken from a dimension resource;
     * collapsing animates from the current height down to 0 instead.
     */
    private int expandedHeight;

    /**
     * Read from styled attributes with resource defaults; bindView picks among them by the sign of
     * each value, or by whether it is NaN.
     */
    private int negativeColor;
    private int positiveColor;
    private int totalColor;
    private int neutralColor;

    private int lineColor;

    /**
     * Shown in place of a NaN value or a cell whose text is "-".
     */
    private final CharSequence emptyText;
    
    /**
     * Cached pixel width of "W" in the row chart's label paint; -1 means not measured yet, and any
     * value of 0 or less is measured again on the next call.
     */
    private float placeholderText = -1.0f;

    /**
     * Thumbnail size in pixels, passed to ConvertViewIntoBitmapAsyncTask.
     */
    private int bitmapWidth;
    
    private int bitmapHeight;

    /**
     * The set started by the last setExpanded call, or null before the first; kept so the next
     * call can strip its listeners and cancel it.
     */
    private AnimatorSet expandAnimatorSet;

    public ScorecardRowView(final Context context) {
        super(context);
        emptyText = context.getString(R.string.missing_data_placeholder);
        initView(null, 0);
    }

    public ScorecardRowView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        emptyText = context.getString(R.string.missing_data_placeholder);
        initView(attrs, 0);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ScorecardRowView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        emptyText = context.getString(R.string.missing_data_placeholder);
        initView(attrs, defStyle);
    }

    /**
     * Inflating must come first, because every findViewById below searches the inflated layout.
     * Colors fall back to resources when an attribute is absent, and the TypedArray is recycled
     * once read.
     */
    private void initView(final AttributeSet attrs, final int defStyle) {
        inflate(getContext(), R.layout.scorecards_row, this);

        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ScorecardRowView, defStyle, 0);
        this.negativeColor = a.getColor(R.styleable.ScorecardRowView_scorecards_diff_negative_color, getResources().getColor(R.color.scorecards_negative));
        this.positiveColor = a.getColor(R.styleable.ScorecardRowView_scorecards_diff_positive_color, getResources().getColor(R.color.scorecards_positive));
        this.totalColor = a.getColor(R.styleable.ScorecardRowView_scorecards_total_color, getResources().getColor(android.R.color.black));
        this.neutralColor = a.getColor(R.styleable.ScorecardRowView_scorecards_neutral_color, getResources().getColor(android.R.color.black));

        a.recycle();

        headerView = (TextView) findViewById(R.id.scorecards_row_header);
        headerContainer = findViewById(R.id.scorecards_row_header_container);
        totalView = (TextView) findViewById(R.id.scorecards_row_total);
        diffView = (TextView) findViewById(R.id.scorecards_row_diff);
        chartView = (LineChartView) findViewById(R.id.scorecards_row_chart);
        chartView.resetViewports();
        detailView = findViewById(R.id.scorecards_row_detail);
        arrowView = (ImageView) findViewById(R.id.scorecards_row_arrow);

        lineColor = getResources().getColor(R.color.scorecards_series_1);

        expandableView = findViewById(R.id.scorecards_row_exapandable);
        expandedHeight = (int) getResources().getDimension(R.dimen.scorecards_expandable_height);

        bitmapWidth = (int) getResources().getDimension(R.dimen.scorecards_thumbnail_width);
        bitmapHeight = (int)getResources().getDimension(R.dimen.scorecards_thumbnail_height);
    }

    /**
     * position is stored for the click listener, and expanded is the state shown once the
     * thumbnail is ready. The row chart and the offscreen thumbnail are both built from the same
     * series.
     */
    public void bindView(final int position, final ScorecardRow row, final boolean expanded) {
        this.rowPosition = position;
        headerView.setText(row.getHeader().getText());

        final Cell totalCell = row.getTotalCell();
        totalView.setText(formatValue(totalCell.getValue(), totalCell.getText()));
        // A NaN total shows emptyText in the neutral color.
        totalView.setTextColor(Double.isNaN(totalCell.getValue()) ? neutralColor : totalColor);

        final Cell diffCell = row.getDiffCell();
        diffView.setText(formatValue(diffCell.getValue(), diffCell.getText()));
        final int diffColor;
        // The sign picks the color: -2.5 gives negativeColor and 3 gives positiveColor, while 0
        // and NaN fail both comparisons and give neutralColor.
        if (diffCell.getValue() < 0) {
            diffColor = negativeColor;
        } else if (diffCell.getValue() > 0) {
            diffColor = positiveColor;
        } else {
            diffColor = neutralColor;
        }
        diffView.setTextColor(diffColor);

        final View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A chart that is anything other than VISIBLE counts as collapsed, so this tap
                // expands it. The row used here is the one captured when this listener was made;
                // each bind makes a new listener.
                boolean isExpanding = chartView.getVisibility() != View.VISIBLE;
                setExpanded(isExpanding, true);
                BusProvider.INSTANCE.getBus().post(new ScorecardsFragment.ScorecardFieldState(rowPosition, row.getFieldId(), isExpanding));
            }
        };
        InstrumentationCallbacks.setOnClickListenerCalled(headerContainer, l);
        
        final ChartSeriesData series = buildChartData(row);
        
        renderChart(series);
        captureChartBitmap(series, new ConvertViewIntoBitmapAsyncTask.Callback() {
            @Override
            public void onBitmapSet(Bitmap bitmap) {
                // The saved state is applied without animation once the bitmap is ready, and
                // postInvalidate requests a redraw from whatever thread the callback runs on.
                setExpanded(expanded, false);
                postInvalidate();
            }
        });
    }

    /**
     * Writes height into the view's existing layout params and reapplies them so a new layout pass
     * is requested.
     */
    private void setViewHeight(View view, int height) {
        final ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }

    /**
     * Each frame writes the animated int height. The end listener writes end once more so the view
     * lands exactly on it; collapsing from 300 to 0 passes values such as 150 and finishes at 0.
     */
    private ValueAnimator createHeightAnimator(final View view, int start, final int end) {
        final ValueAnimator anim = ValueAnimator.ofInt(start, end);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setViewHeight(view, end);
            }
        });
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                setViewHeight(view, (Integer) valueAnimator.getAnimatedValue());
            }
        });
        return anim;
    }

    /**
     * expanded picks the direction and animate picks 200 ms or 0 ms. At 0 ms the animators still
     * jump to their end values and the end listener still fires.
     */
    private void setExpanded(boolean expanded, boolean animate) {
        final int visibility = expanded ? View.VISIBLE : View.GONE;

        // Listeners come off before cancel because cancelling an Android Animator also calls
        // onAnimationEnd. Otherwise the old end handlers would apply a stale final height and
        // chart visibility.
        if (expandAnimatorSet != null) {
            for (Animator child : expandAnimatorSet.getChildAnimations()) {
                child.removeAllListeners();
                if (child instanceof ValueAnimator) {
                    ((ValueAnimator) child).removeAllUpdateListeners();
                }
            }
            expandAnimatorSet.removeAllListeners();
            expandAnimatorSet.cancel();
        }

        arrowView.setVisibility(View.VISIBLE);  // always visible

        int detailAnimatorResId;
        final ValueAnimator heightAnimator;
        int chartFadeAnimatorResId;
        int arrowFadeAnimatorResId;
        // Collapsing shrinks from the current height, so a collapse that interrupts an expansion
        // starts where it stopped; expanding always starts from 0.
        if (visibility == View.GONE) {
            detailAnimatorResId = R.animator.scorecards_detail_out;
            heightAnimator = createHeightAnimator(expandableView, expandableView.getHeight(), 0);
            chartFadeAnimatorResId = R.animator.fade_out;
            arrowFadeAnimatorResId = R.animator.fade_in;
        } else {
            detailAnimatorResId = R.animator.scorecards_detail_in;
            heightAnimator = createHeightAnimator(expandableView, 0, expandedHeight);
            chartFadeAnimatorResId = R.animator.fade_in;
            arrowFadeAnimatorResId = R.animator.fade_out;
        }

        final Animator detailAnimator = AnimatorInflater.loadAnimator(getContext(), detailAnimatorResId);
        detailAnimator.setTarget(detailView);

        // ensure the chart has layout bounds before animating it in
        chartView.setVisibility(View.VISIBLE);

        final Animator arrowAnimator = AnimatorInflater.loadAnimator(getContext(), arrowFadeAnimatorResId);
        arrowAnimator.setTarget(arrowView);

        final Animator chartAnimator = AnimatorInflater.loadAnimator(getContext(), chartFadeAnimatorResId);
        chartAnimator.setTarget(chartView);

        // The field is set before start so that a toggle during this animation finds and cancels
        // this set.
        final AnimatorSet animatorSet = new AnimatorSet();
        expandAnimatorSet = animatorSet;
        animatorSet.setDuration(animate ? 200 : 0);
        animatorSet.playTogether(detailAnimator, arrowAnimator, heightAnimator, chartAnimator);

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The chart takes its final visibility only here. After an expand it is refit,
                // since a GONE view is not laid out and its content width is settled only once it
                // is visible.
                chartView.setVisibility(visibility);
                if(visibility == View.VISIBLE) {
                    fitChartToLabels(chartView);
                }
            }
        });
        animatorSet.start();
    }

    /**
     * A NaN cell adds no point but still adds its axis value, so x index index always matches the
     * header position and the line has a gap there. If every cell is NaN, minVal and maxVal keep
     * their infinite starting values, and renderChart tests for that pair.
     */
    private ChartSeriesData buildChartData(ScorecardRow row) {
        final List<PointValue> values = Lists.newArrayList();
        final List<AxisValue> axisValues = Lists.newArrayList();

        float minVal = Float.POSITIVE_INFINITY;
        float maxVal = Float.NEGATIVE_INFINITY;

        final List<Pair<Header, Cell>> data = row.getData();
        for (int index = 0; index < data.size(); index++) {
            final Pair<Header, Cell> dataPoint = data.get(index);
            if (!Double.isNaN(dataPoint.second.getValue())) {
                final float value = (float) dataPoint.second.getValue();
                minVal = Math.min(minVal, value);
                maxVal = Math.max(maxVal, value);

                // Point x is the header index, and its label is the cell text that the row chart
                // displays.
                values.add(new PointValue(index, value).setLabel(dataPoint.second.getText()));
            }
            axisValues.add(new AxisValue(index).setLabel(dataPoint.first.getText()));
        }

        // Later code reads the bounds back through getBaseX as the lower and getBaseY as the
        // upper.
        return new ChartSeriesData(values, axisValues, minVal, maxVal, null);
    }

    private void captureChartBitmap(final ChartSeriesData series, final ConvertViewIntoBitmapAsyncTask.Callback callback) {
        // A separate LineChartView, not the row's chart, so the row chart keeps its own data,
        // renderer and viewport.
        final LineChartView chartView = new LineChartView(getContext());

        // A thick line without points or labels, so the small thumbnail shows only the trend.
        final Line line = new Line(ChartSeriesData.getPoints(series))
                .setColor(lineColor)
                .setCubic(false)
                .setFilled(false)
                .setStrokeWidth(7)
                .setHasLabels(false)
                .setHasLabelsOnlyForSelected(false)
                .setHasLines(true)
                .setHasPoints(false);

        final LineChartData data = new LineChartData(ImmutableList.of(line));
        data.setBaseValue(Float.NEGATIVE_INFINITY);
        chartView.setLineChartData(data);

        chartView.setVerticalFadingEdgeEnabled(false);
        chartView.setHorizontalFadingEdgeEnabled(false);

        // With automatic viewport calculation off, the viewport set below is the one that is
        // drawn.
        chartView.setViewportCalculationEnabled(false);
        
        final Viewport v = new Viewport(chartView.getMaximumViewport());
        
        // The thumbnail pads by 20% of the data range, at least 0.5, rounded outward, e.g.
        // 3.2..4.8 gives 2..6.
        float verticalPadding = Math.max((ChartSeriesData.getBaseY(series) - ChartSeriesData.getBaseX(series)) * 0.2f, 0.5f);
        // Both bounds still being infinite means no cell had a value, so a fixed -1..2 range is
        // used.
        if (ChartSeriesData.getBaseY(series) == Float.NEGATIVE_INFINITY && ChartSeriesData.getBaseX(series) == Float.POSITIVE_INFINITY) {
            v.bottom = -1;
            v.top = 2;
        } else {
            v.bottom = (int)Math.floor(ChartSeriesData.getBaseX(series) - verticalPadding);
            v.top = (int)Math.ceil(ChartSeriesData.getBaseY(series) + verticalPadding);
        }
               
        chartView.setMaximumViewport(v);
        chartView.setCurrentViewport(v);
        
        // The offscreen chart, arrowView and thumbnail size go to the task, which calls callback
        // once its bitmap is set.
        new ConvertViewIntoBitmapAsyncTask(chartView, arrowView, callback).execute(bitmapWidth, bitmapHeight);
    }
    
    /**
     * Configures the row chart with point markers and value labels, x labels taken from the
     * headers, and a y axis of three values.
     */
    private void renderChart(ChartSeriesData series) {
        final Line line = new Line(ChartSeriesData.getPoints(series)).setColor(lineColor);
        line.setShape(ValueShape.CIRCLE);
        line.setCubic(false);
        line.setFilled(false);
        line.setHasLabels(true);
        line.setHasLabelsOnlyForSelected(false);
        line.setHasLines(true);
        line.setHasPoints(true);

        final LineChartData data = new LineChartData(ImmutableList.of(line));

        // Pad the y range around the data; use a fixed range when there is no data
        int yTop, yBot;
        if (ChartSeriesData.getBaseY(series) == Float.NEGATIVE_INFINITY && ChartSeriesData.getBaseX(series) == Float.POSITIVE_INFINITY) {
            yBot = -1;
            yTop = 2;
        } else {
            // Same padding as the thumbnail: min 10 and max 20 give a padding of 2, so 8..22. A
            // single value of 0 gives -0.5..0.5, rounded out to -1..1.
            float verticalPadding = Math.max((ChartSeriesData.getBaseY(series) - ChartSeriesData.getBaseX(series)) * 0.2f, 0.5f);
            yBot = (int) Math.floor(ChartSeriesData.getBaseX(series) - verticalPadding);
            yTop = (int) Math.ceil(ChartSeriesData.getBaseY(series) + verticalPadding);

            // Keeps a y range of at least one unit.
            if (yTop - yBot <= 1) {
                yTop = yBot + 1;
            }
        }

        final Axis bottomAxis =  new Axis(ChartSeriesData.getAxisValues(series))
                .setHasSeparationLine(true)
                .setMaxLabelChars(3)
                .setHasLines(true);

        // The y axis has just these three values: bottom, top and their midpoint labelled to one
        // decimal, e.g. 8, 22 and 15.0. Auto generation is off, so no others are added.
        final AxisValue axisValuesTop = new AxisValue(yTop);
        final AxisValue axisValuesBot = new AxisValue(yBot);
        final float middle = axisValuesBot.getValue() + (axisValuesTop.getValue() - axisValuesBot.getValue()) / 2f;
        final AxisValue axisValuesVal = new AxisValue(middle).setLabel(String.format("%.1f", middle));
        final Axis rightAxis = new Axis(Lists.newArrayList(axisValuesBot, axisValuesTop, axisValuesVal)).setHasLines(true).setHasTiltedLabels(false).setAutoGenerated(false);

        data.setAxisXBottom(bottomAxis);
        data.setAxisYLeft(rightAxis);

        data.setBaseValue(Float.NEGATIVE_INFINITY);
        data.setValueLabelBackgroundEnabled(false);
        data.setValueLabelsTextColor(lineColor);

        // Must be set before fitChartToLabels runs, because measureTextWidth casts the chart's
        // renderer to RowChartRenderer.
        chartView.setChartRenderer(new RowChartRenderer(chartView));
        chartView.setLineChartData(data);
        chartView.setValueTouchEnabled(false);
        chartView.setZoomType(ZoomType.HORIZONTAL);
        chartView.setVerticalFadingEdgeEnabled(true);
        chartView.setHorizontalFadingEdgeEnabled(true);
        chartView.setContainerScrollEnabled(true, ContainerScrollType.VERTICAL);
        
        chartView.setViewportCalculationEnabled(false);
        // A change of the chart's size refits it to its labels: see RowChartRenderer.
        
        final Viewport v = new Viewport(chartView.getMaximumViewport());
        v.bottom = yBot;
        v.top = yTop;
        // Leaves half a slot of margin on each side of the x indices: six headers give -0.5..5.5.
        v.left = -0.5f;
        v.right = ChartSeriesData.getAxisValues(series).size() - 0.5f;

        chartView.setCurrentViewport(v);
        chartView.setMaximumViewport(v);

        // disable user zoom
        chartView.setZoomEnabled(false);

        chartView.startDataAnimation();
        fitChartToLabels(chartView);
    }

    /**
     * Returns emptyText when value is NaN or the text is exactly "-"; otherwise it returns the
     * cell text unchanged, so (1.5, "1.5") gives "1.5".
     */
    private CharSequence formatValue(double value, String str) {
        return Double.isNaN(value) || "-".equals(str) ? emptyText : str;
    }
    
    /**
     * Measures only the x axis labels and the first line's point labels. A label is measured only
     * if it has at least as many characters as the longest one seen so far. Does nothing when the
     * chart has no bottom axis.
     */
    private void fitChartToLabels(LineChartView chartView) {
        
        float currentWidth = chartView.getChartComputator().getContentRectMinusAllMargins().width();
        // measure the longest label among the axis labels and the point labels
        Axis axisX = chartView.getChartData().getAxisXBottom();
        if(axisX != null) {
            List<AxisValue> labels = axisX.getValues();
            int pointsCount = labels.size();
            
            float maxLabelLength = 0f;
            int maxLabelWidth = 0;
            for(AxisValue axisValue : labels) {
                char[] labelChars = axisValue.getLabelAsChars();
                if(labelChars.length >= maxLabelLength) {
                    maxLabelWidth = Math.max(measureTextWidth(chartView, new String(labelChars)), maxLabelWidth);
                    maxLabelLength = labelChars.length;
                }
            }
            
            float xPosition = 0f;
            
            final LineChartData lineData = chartView.getLineChartData();
            final List<Line> lines = lineData.getLines();
            if(lines != null && lines.size() > 0) {
                List<PointValue> pointValues = lines.get(0).getValues();
                
                for(int i=0; i<pointValues.size(); i++) {
                    PointValue value = pointValues.get(i);
                    xPosition = Math.max(xPosition, value.getX());
                    char[] labelChars = value.getLabelAsChars();
                    if(labelChars.length >= maxLabelLength) {
                        maxLabelWidth = Math.max(measureTextWidth(chartView, new String(labelChars)), maxLabelWidth);
                        maxLabelLength = labelChars.length;
                    }
                }
                
            }
            
            // Width needed per point over width available per point, used as the zoom level. A
            // widest label of 60 px plus 20 px for "W", on a 400 px content width with 5 points,
            // gives 80 / 80 = 1.
            float totalWidthPerPoint = (maxLabelWidth + getLabelWidth()) / (currentWidth / pointsCount);
            
            Viewport viewport = chartView.getCurrentViewport();
            float rightX = viewport.right;
            
            // Scales right by the last point's x over the axis value count: right 4.5, 5 axis
            // values and a last point at 4 give 3.6. With no point beyond x 0 it stays unchanged.
            rightX = xPosition > 0 ? rightX / pointsCount * xPosition : rightX;
            
            // The zoom is centred just left of rightX and at the viewport's vertical centre.
            chartView.setZoomLevel(rightX - 0.1f, viewport.centerY(), totalWidthPerPoint);
            chartView.invalidate();  
        }       
        
      
    }
    
    /**
     * Measured lazily through the row chart, whose renderer must already be a RowChartRenderer.
     */
    private float getLabelWidth() {
        if (this.placeholderText <= 0) {
            this.placeholderText = measureTextWidth(chartView, "W");
        }
        
        return this.placeholderText;
    }
    
    /**
     * Width in pixels of the tight text bounds in the renderer's label paint, so it depends on the
     * glyphs and not only on the character count.
     */
    private int measureTextWidth(Chart chartView, String textToMeasure) {
        final Rect textBounds = new Rect();
        ((RowChartRenderer) chartView.getChartRenderer()).getLabelPaint().getTextBounds(textToMeasure, 0, textToMeasure.length(), textBounds);
        return textBounds.width();
    }

    /**
     * The row chart's renderer: a ScorecardLineRenderer whose label paint can be read for
     * measuring labels, and which refits the chart to its labels whenever the chart changes size.
     */
    private final class RowChartRenderer extends ScorecardLineRenderer {
        RowChartRenderer(LineChartView chartView) {
            super(ScorecardRowView.this, getContext(), chartView, chartView);
        }

        Paint getLabelPaint() {
            return labelPaint;
        }

        @Override
        public void onChartSizeChanged() {
            // The base handling runs first, and then the refit reads the chart's content rectangle
            // at its new size.
            super.onChartSizeChanged();
            fitChartToLabels((LineChartView) chart);
        }
    }
}
