// Stand-in for MPAndroidChart (not served here): keeps what the app hands it; draws nothing.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public class MarkerView extends RelativeLayout {
    private MPPointF offset = new MPPointF(0, 0);
    private Chart chart;

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    /** Measures and lays the marker out for its new content. */
    public void refreshContent(Entry e, Highlight highlight) {
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        measure(unspecified, unspecified);
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    public void setOffset(MPPointF offset) { this.offset = offset; }
    public void setOffset(float offsetX, float offsetY) { offset = new MPPointF(offsetX, offsetY); }
    public MPPointF getOffset() { return offset; }
    /**
     * Returns the offset unchanged, whereas MPAndroidChart shifts it to keep the marker inside the
     * chart.
     */
    public MPPointF getOffsetForDrawingAtPoint(float posX, float posY) { return offset; }
    public void setChartView(Chart chart) { this.chart = chart; }
    public Chart getChartView() { return chart; }
    /**
     * Draws nothing, unlike MPAndroidChart, which draws the marker there.
     */
    public void draw(Canvas canvas, float posX, float posY) {}
}
