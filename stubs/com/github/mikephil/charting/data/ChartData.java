// Stand-in for MPAndroidChart (not served here): keeps what the app hands it; draws nothing.
package com.github.mikephil.charting.data;

import java.util.List;

public abstract class ChartData<T> {
    private final List<T> dataSets;
    private int valueTextColor;
    private boolean highlightEnabled = true;

    public ChartData(List<T> dataSets) { this.dataSets = dataSets; }

    public int getDataSetCount() { return dataSets.size(); }
    public T getDataSetByIndex(int index) { return dataSets.get(index); }
    public void setValueTextColor(int color) { valueTextColor = color; }
    public void setHighlightEnabled(boolean enabled) { highlightEnabled = enabled; }
}
