// Stand-in for MPAndroidChart (not served here): keeps what the app hands it; draws nothing.
package com.github.mikephil.charting.interfaces.datasets;

public interface ILineDataSet {
}
