// Stand-in for MPAndroidChart (not served here): keeps what the app hands it; draws nothing.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase extends ComponentBase {
    private float granularity, axisMinimum = Float.NaN;
    private boolean drawGridLines = true;
    private ValueFormatter valueFormatter;

    public void setGranularity(float granularity) { this.granularity = granularity; }
    /** NaN while no minimum is set. */
    public void setAxisMinimum(float min) { axisMinimum = min; }
    public void resetAxisMinimum() { axisMinimum = Float.NaN; }
    public void setDrawGridLines(boolean enabled) { drawGridLines = enabled; }
    public void setValueFormatter(ValueFormatter f) { valueFormatter = f; }
}
