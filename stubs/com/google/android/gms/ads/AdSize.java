// Stand-in for Google AdMob (not served here): serves no ads, answers loads at once, shows a placeholder.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

public class AdSize {
    private final int width, height;

    public AdSize(int width, int height) { this.width = width; this.height = height; }

    public int getWidth() { return width; }
    public int getHeight() { return height; }

    /** width in dp; the height is 15% of the screen height in dp, at least 50. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        DisplayMetrics m = context.getResources().getDisplayMetrics();
        return new AdSize(width, Math.max(50, (int) (m.heightPixels / m.density * 0.15f)));
    }
}
