// Stand-in for MPAndroidChart (not served here): keeps what the app hands it; draws nothing.
package com.github.mikephil.charting.data;

import java.util.Arrays;

public class BarData extends ChartData<BarDataSet> {
    private float barWidth;

    public BarData(BarDataSet... dataSets) { super(Arrays.asList(dataSets)); }

    public void setBarWidth(float width) { barWidth = width; }
}
