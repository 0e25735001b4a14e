package daldenex.poolmonitor.components.SuperToasts;

import android.graphics.Color;

/**
 * What a SuperActivityToast shows and for how long; its setters fill this.
 */
public class Style {
    CharSequence message = "";
    CharSequence buttonText = "";
    int color = Color.DKGRAY;
    int textColor = Color.WHITE;
    /**
     * In milliseconds.
     */
    int duration = 2000;
}
