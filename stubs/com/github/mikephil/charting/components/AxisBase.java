// Stand-in for MPAndroidChart (not served here): keeps what the app hands it; draws nothing.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase extends ComponentBase {
    private float granularity, axisMinimum = Float.NaN;
    private boolean drawGridLines = true;
    private ValueFormatter valueFormatter;

    public void setGranularity(float granularity) { this.granularity = granularity; }
    public float getGranularity() { return granularity; }
    /** NaN while no minimum is set. */
    public void setAxisMinimum(float min) { axisMinimum = min; }
    public void resetAxisMinimum() { axisMinimum = Float.NaN; }
    public float getAxisMinimum() { return axisMinimum; }
    public void setDrawGridLines(boolean enabled) { drawGridLines = enabled; }
    public boolean isDrawGridLinesEnabled() { return drawGridLines; }
    public void setValueFormatter(ValueFormatter f) { valueFormatter = f; }
    public ValueFormatter getValueFormatter() { return valueFormatter; }
}
