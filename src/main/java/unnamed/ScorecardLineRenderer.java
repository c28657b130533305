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
        // Labels use the normal default typeface. Automatic label positioning and drawing points
        // on top of the axis are both switched off.
        labelPaint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        super.setIsLabelAutopositionEnabled(false);
        super.setDrawPointOnTopOfAxis(false);
    }
}
