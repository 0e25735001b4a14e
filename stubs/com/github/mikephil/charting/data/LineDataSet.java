// Stand-in for MPAndroidChart (not served here): keeps what the app hands it; draws nothing.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet extends DataSet<Entry> implements ILineDataSet {
    /**
     * Only the linear mode exists here; MPAndroidChart also offers stepped and Bezier modes.
     */
    public enum Mode { LINEAR }

    private Mode mode = Mode.LINEAR;
    private int circleColor;
    private float lineWidth, circleRadius;
    private boolean drawCircles = true, drawCircleHole = true;

    public LineDataSet(List<Entry> values, String label) { super(values, label); }

    public void setMode(Mode mode) { this.mode = mode; }
    public void setLineWidth(float width) { lineWidth = width; }
    public void setCircleColor(int color) { circleColor = color; }
    public void setCircleRadius(float radius) { circleRadius = radius; }
    public void setDrawCircles(boolean enabled) { drawCircles = enabled; }
    public void setDrawCircleHole(boolean enabled) { drawCircleHole = enabled; }
}
