// Stand-in for MPAndroidChart (not served here): keeps what the app hands it; draws nothing.
package com.github.mikephil.charting.data;

/** A stacked bar; its y is the sum of the stack. */
public class BarEntry extends Entry {
    private final float[] vals;

    public BarEntry(float x, float[] vals) { super(x, sum(vals)); this.vals = vals; }


    private static float sum(float[] vals) {
        float sum = 0;
        if (vals != null) for (float v : vals) sum += v;
        return sum;
    }
}
