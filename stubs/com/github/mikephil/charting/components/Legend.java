// Stand-in for MPAndroidChart (not served here): keeps what the app hands it; draws nothing.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    private float xEntrySpace;
    private boolean wordWrap;

    public void setXEntrySpace(float space) { xEntrySpace = space; }
    public void setWordWrapEnabled(boolean enabled) { wordWrap = enabled; }
}
