package daldenex.poolmonitor.lib;

import android.content.Context;
import android.util.DisplayMetrics;

import daldenex.poolmonitor.BuildConfig;

public class libUtils {

    /**
     * Pixels to dp on this screen, e.g. 450 px at density 3 gives 150 dp.
     */
    public static float getDimenDp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    /**
     * How many columns of columnWidthDp fit across the screen, at least one.
     */
    public static int calculateNoOfColumns(Context context, float columnWidthDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.max(1, (int) (metrics.widthPixels / metrics.density / columnWidthDp));
    }

    public static boolean bAlwaysCheckServer() {
        return BuildConfig.alwaysUpdateFromServer;
    }
}
