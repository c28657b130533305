package unnamed;

import android.content.Context;
import android.graphics.Typeface;

import com.zalbetia.mobile.ui.scorecards.ScorecardRowView;

import lecho.lib.hellocharts.provider.LineChartDataProvider;
import lecho.lib.hellocharts.renderer.LineChartRenderer;
import lecho.lib.hellocharts.view.Chart;

public class ScorecardLineRenderer extends LineChartRenderer {
    final ScorecardRowView rowView;

    public ScorecardLineRenderer(ScorecardRowView rowView, Context context, Chart chart, LineChartDataProvider dataProvider) {
        super(context, chart, dataProvider);
        this.rowView = rowView;
        // Labels use the normal default typeface. The hellocharts fork this was built against also
        // switched off automatic label positioning and drawing points on top of the axis
        // (setIsLabelAutopositionEnabled(false), setDrawPointOnTopOfAxis(false)); hellocharts 1.5.8
        // has neither switch, so its default label placement applies.
        labelPaint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }
}
