/*
 * Static conversion helpers for the UI: HTML to styled text, text to numbers with fallbacks,
 * colour strings and ints with alpha handling, dp to pixels, resource ids to URIs, and byte counts
 * or large numbers to short readable strings. The number parsers trim their input and answer bad
 * text with a stack trace and a fallback value instead of a NumberFormatException.
 */
package daldenex.poolmonitor.lib;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.ArrayList;

public class libConvert {

    public static Spanned fromHtml(String str) {
        // API 24 and up use the overload that takes a flag, in legacy mode; older versions only
        // have the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(str, Html.FROM_HTML_MODE_LEGACY);
        } else {
            //noinspection deprecation
            return Html.fromHtml(str);
        }

    }

    public static void setButtonBackground(TextView view, int source, int color) {

        view.setBackgroundResource(source);
        // Padding is set after the background because a background with its own padding would
        // otherwise replace it. The values are raw pixels, not dp.
        view.setPadding(20, 11, 20, 11);
        view.setTextColor(color);

    }


    public static Integer[] listToInteger(ArrayList<Integer> ids) {
        return ids.toArray(new Integer[ids.size()]);
    }

    /**
     * Trims before parsing, so " 42 " gives 42; text that is not a decimal int gives -1.
     */
    public static int stringToInt(String value) {

        try {
            return Integer.valueOf(value.trim());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return -1;
        }

    }

    public static int stringToInt(String value, int defaultValue) {

        if (value == null) {
            return defaultValue;
        }

        try {
            return Integer.valueOf(value.trim());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return defaultValue;
        }

    }


    public static long stringToLong(String value, long defaultValue) {

        if (value == null) {
            return defaultValue;
        }

        try {
            return Long.valueOf(value.trim());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return defaultValue;
        }

    }

    public static double stringToDouble(String value, double defaultValue) {

        if (value == null) {
            return defaultValue;
        }

        try {
            return Double.valueOf(value.trim());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return defaultValue;
        }

    }


    public static String intToString(int value) {

        return ("" + value);

    }

    public static String longToString(long value) {

        return ("" + value);

    }

    /**
     * Parses base 16 with no prefix: "ff" gives 255, while "#ff" or "0xff" fails and gives -1.
     */
    public static int hexStringToInt(String value) {

        try {
            return Integer.parseInt(value, 16);
        } catch (NumberFormatException e) {
            e.printStackTrace();

            return -1;
        }

    }


    public static int colorToInt(String htmlColor) {

        return Color.parseColor(htmlColor);

    }


    /**
     * Only the first parse is guarded, so the fallback colour string must itself be valid.
     */
    public static int colorToInt(String htmlColor, String defaultColor) {

        try {
            return Color.parseColor(htmlColor);
        } catch (Exception e) {
            return Color.parseColor(defaultColor);
        }

    }

    /**
     * "#FF0000" with alpha 128 becomes "#80FF0000". The input needs the six-digit #RRGGBB form and
     * alpha must be 0 to 255 for the result to have exactly eight hex digits.
     */
    public static int colorToInt(String htmlColor, int alpha) {

        // alpha is written as two hex digits in front of the RGB part
        return Color.parseColor(String.format("#%02x%s", alpha, htmlColor.substring(1, htmlColor.length())));

    }

    /**
     * Drops the colour's existing alpha through intToHexColor and writes the new one: 0xFF336699
     * with alpha 64 gives #40336699.
     */
    public static int setColorTransparent(int color, int alpha) {

        String hexColor = intToHexColor(color);

        return Color.parseColor(String.format("#%02x%s", alpha, hexColor.replace("#", "")));

    }


    public static String intToHexColor(int color) {

        // Masking to 24 bits drops the alpha byte and %06X pads with zeros, so 0xFF0000FF gives
        // #0000FF.
        return String.format("#%06X", (0xFFFFFF & color));

    }

    public static String intToHexColorWithTransparent(int color) {

        return String.format("#%08X", (0xFFFFFFFF & color));

    }

    /**
     * Multiplies by the display density and truncates: 10 dp at density 2.75 gives 27 pixels.
     */
    public static  int getPixelValue(Context context, int dpValue) {
        Resources r = context.getResources();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, r.getDisplayMetrics());
    }

    public static Uri getUriFromDrawableResId(Context context, int resourceId) {
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE +
                "://" + context.getResources().getResourcePackageName(resourceId)
                + '/' + context.getResources().getResourceTypeName(resourceId) + '/' + context.getResources().getResourceEntryName(resourceId));
    }

    /**
     * Uses 1024-based units and two decimals: 1536 gives "1.50 KB" and 500 gives "500 bytes". The
     * decimal separator follows the default locale.
     */
    public static String getFileLength(long value) {

        final double KB = 1024;
        final double MB = 1024 * KB;
        final double GB = 1024 * MB;

        double getDouble = (double) value;

        if (Double.isNaN(getDouble)) {
            return "~ bytes";
        }

        if (getDouble < KB) {
            return value + " bytes";
        } else if (getDouble < MB) {
            return String.format("%.2f", getDouble / KB) + " KB";
        } else if (getDouble < GB) {
            return String.format("%.2f", getDouble / MB) + " MB";
        } else {
            return String.format("%.2f", getDouble / GB) + " GBs";
        }

    }


    /**
     * Values at or above the threshold are shown in thousands using integer division, so 12345
     * with a threshold of 10000 gives "12 k". Negative values give N/A.
     */
    public static String int2StringWithFormatted(int value, int maxValueToVisible) {

        if (value < 0) {
            return "N/A";
        } else if (value < maxValueToVisible) {
            return intToString(value);
        } else {
            return intToString(value / 1000) + " k";
        }

    }


    /**
     * Below one million the whole number is shown. From one million up it is divided by 1000 and
     * marked k, so 2,500,000 gives "2500 k", and likewise 3,000,000,000 gives "3000 M". Negative
     * values give N/A.
     */
    public static String double2StringWithFormatted(double value) {
        if (value < 0) {
            return "N/A";
        } else {

            if (value < 1000000) {
                return String.format("%.0f", value);
            } else if (value >= 1000000 && value < 1000000000) {
                return  String.format("%.0f", value / 1000) + " k";
            } else if (value >= 1000000000 && value < 1000000000000L) {
                return  String.format("%.0f", value / 1000000) + " M";
            } else {
                return  String.format("%.0f", value / 1000000000) + " G";
            }


        }
    }

    /**
     * Binary units: 2048 gives 2.0, and the mega variants divide by 1024 twice.
     */
    public static float getSizeInKilo(int size) {
        return (float)size / 1024;
    }

    public static float getSizeInMega(int size) {
        return (float)size / 1024 / 1024;
    }

    public static float getSizeInMega(long size) {
        return (float)size / 1024 / 1024;
    }

}
