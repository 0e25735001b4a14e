package daldenex.poolmonitor.components.SuperToasts.utils;

import android.graphics.Color;

public class PaletteUtils {

    /**
     * An opaque colour from its RRGGBB hex digits, e.g. "FF5722".
     */
    public static int getSolidColor(String hex) {
        return Color.parseColor("#" + hex);
    }
}
