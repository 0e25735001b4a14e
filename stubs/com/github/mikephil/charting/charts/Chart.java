// Stand-in for MPAndroidChart (not served here): keeps what the app hands it; draws nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;

public abstract class Chart<T extends ChartData<?>> extends ViewGroup {
    private T data;
    private final Description description = new Description();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Legend legend = new Legend();
    private MarkerView marker;
    private boolean drawMarkers = true, dragEnabled = true, scaleEnabled = true;

    public Chart(Context context) { super(context); }
    public Chart(Context context, AttributeSet attrs) { super(context, attrs); }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {}

    /**
     * In this stub, setData only stores the data; MPAndroidChart's setData also prepares value
     * formatters and recalculates the chart.
     */
    public void setData(T data) { this.data = data; }
    public T getData() { return data; }
    public void clear() { data = null; invalidate(); }
    public void resetViewPortOffsets() {}
    public Description getDescription() { return description; }
    public XAxis getXAxis() { return xAxis; }
    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }
    public Legend getLegend() { return legend; }
    public void setMarker(MarkerView marker) { this.marker = marker; }
    public void setDrawMarkers(boolean enabled) { drawMarkers = enabled; }
    public void setDragEnabled(boolean enabled) { dragEnabled = enabled; }
    public void setScaleEnabled(boolean enabled) { scaleEnabled = enabled; }
}
