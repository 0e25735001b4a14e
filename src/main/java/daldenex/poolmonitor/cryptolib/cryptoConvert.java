/*
 * Stateless helpers that turn raw mining figures into display strings: dividing amounts by a coin
 * unit, choosing fixed or scientific notation against a threshold, formatting money with precision
 * that shrinks as the amount grows, adding SI or binary prefixes to hashrates and difficulty,
 * giving minutes per earning period, and formatting seconds-based timestamps as local times. No
 * state is shared, so the methods can be called in any order.
 */
package daldenex.poolmonitor.cryptolib;

import android.text.format.DateFormat;

import daldenex.poolmonitor.provider.base.mProviderBase;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class cryptoConvert {

    public static double valueToCoin(double value, double coinUnit) {
        return value / coinUnit;
    }

    /**
     * The long is widened to double before dividing, so there is no integer truncation; 150000000
     * with coinUnit 1e8 gives 1.5.
     */
    public static double valueToCoin(long value, double coinUnit) {
        return value / coinUnit;
    }

    /**
     * The cutoff is ten times threshold: with threshold 0.001 and two digits, 0.02 prints as
     * "0.02" but 0.005 prints as "5.00e-03". Negative values always take the scientific branch,
     * and any numberdigits outside 0 to 4 uses five digits. String.format uses the default locale,
     * so the decimal separator can vary.
     */
    public static String double2String(double value, double threshold, int numberdigits) {
        if (value >= threshold * 10) {
            switch (numberdigits) {
                case 0: return String.format("%.0f", value);
                case 1: return String.format("%.1f", value);
                case 2: return String.format("%.2f",value);
                case 3: return String.format("%.3f", value);
                case 4: return String.format("%.4f", value);
                default: return String.format("%.5f", value);
            }
        } else {
            switch (numberdigits) {
                case 0:return String.format("%.0e", value);
                case 1: return String.format("%.1e", value);
                case 2: return String.format("%.2e",value);
                case 3: return String.format("%.3e", value);
                case 4: return String.format("%.4e", value);
                default: return String.format("%.5e", value);
            }
        }
    }

    /**
     * When hideIfZero is set, values below the fixed-notation cutoff become "0" instead of
     * scientific notation.
     */
    public static String double2String(double value, double threshold, int numberdigits, boolean hideIfZero) {
        if(hideIfZero) {
            if(value >= 10 * threshold) {
                return double2String(value, threshold, numberdigits);
            } else return "0";
        } else {
            return double2String(value, threshold, numberdigits);
        }
    }

    public static String double2StringMoneyFormat(double value, double moneyUnit, double threshold, int numberdigits) {
        // Conversion happens first, so the sign check, the cutoff and the precision bands all
        // apply to the converted amount.
        value = value * moneyUnit;
        if(value < 0) {
            return "N/A";
        } else if (value >= 10*threshold) {
            DecimalFormat df;
            // Higher bands get fewer decimals, and each band's top bound is inclusive, so 12345.6
            // gives "12,346", exactly 10000 keeps one decimal, and 500.123 gives "500.12".
            if (value > 10000) {
                df = new DecimalFormat("###,###");
            } else if (value <= 10000 && value > 1000) {
                df = new DecimalFormat("###,###.#");
            } else if (value <= 1000 && value > 100) {
                df = new DecimalFormat("###,###.##");
            } else if (value <= 100 && value > 10) {
                df = new DecimalFormat("###,###.###");
            } else {
                df = new DecimalFormat("###,###.####");
            }
            return df.format(value);
        } else {
            switch (numberdigits) {
                case 0:  return String.format("%.0e", value);
                case 1: return String.format("%.1e", value);
                case 2: return String.format("%.2e",value);
                case 3: return String.format("%.3e", value);
                case 4: return String.format("%.4e", value);
                default: return String.format("%.5e", value);
            }
        }
    }

    /**
     * The results are minutes per period: 60, 1440, 10080, and 43200 (30 days) for every other
     * constant.
     */
    public static double getEarningMultiplication(mProviderBase.coinEarning earning) {
        switch (earning) {
            case hour:
                return 60.0;
            case day:
                return 1440.0;
            case week:
                return 10080.0;
            default: return 43200.0;
        }
    }

    public static String getDifficulty(double difficulty) {
        return createValueWithUnits(difficulty, "");
    }

    public static String getHashrate(double hashrate, String hashrateUnit) {
        // Infinity is caught here because createValueWithUnits only checks for NaN.
        if (Double.isNaN(hashrate) || Double.isInfinite(hashrate)) {
            return "~";
        } else if (hashrate < 0) {
            return "N/A";
        } else {
            return createValueWithUnits(hashrate, hashrateUnit);
        }
    }

    public static String createValueWithUnits(double value, String hashrateUnit) {
        String metric;
        double ud_value;
        double kd_value;
        double md_value;
        double gd_value;
        double td_value;
        double pd_value;
        double ed_value;

        if (Double.isNaN(value)) {
            return "~";
        } else {
            // A unit of "iB" in any case uses steps of 1024, any other unit steps of 1000, and
            // each prefix value is derived from the one before it.
            if (hashrateUnit.equalsIgnoreCase("iB")) {
                metric = hashrateUnit;
                ud_value = value/1;
                kd_value = value/1024;
                md_value = kd_value/1024;
                gd_value = md_value/1024;
                td_value = gd_value/1024;
                pd_value = td_value/1024;
                ed_value = pd_value/1024;
            } else {
                metric = hashrateUnit;
                ud_value = value/1;
                kd_value = value/1000;
                md_value = kd_value/1000;
                gd_value = md_value/1000;
                td_value = gd_value/1000;
                pd_value = td_value/1000;
                ed_value = pd_value/1000;
            }

            // Zero and negative values also fall here and get five decimals. Otherwise the first
            // scaled value under 1000 picks the prefix: 2500000 "H/s" gives "2.50 MH/s", and 1536
            // "iB" gives "1.50 kiB". Because the unprefixed test uses 1000 even in binary mode,
            // 1000 to 1023 "iB" show as about "0.98 kiB". Anything of 1000 peta or more stays in
            // E.
            if (value <= 1) {
                return String.format("%.5f", ud_value) + String.format(" %s", metric);
            } else if (value < 1000) {
                return String.format("%.2f", ud_value) + String.format(" %s", metric);
            } else if (kd_value < 1000) {
                return String.format("%.2f", kd_value) + String.format(" k%s", metric);
            } else if (md_value < 1000) {
                return String.format("%.2f", md_value) + String.format(" M%s", metric);
            } else if (gd_value < 1000) {
                return String.format("%.2f", gd_value) + String.format(" G%s", metric);
            } else if (td_value < 1000) {
                return String.format("%.2f", td_value) + String.format(" T%s", metric);
            } else if (pd_value < 1000) {
                return String.format("%.2f", pd_value) + String.format(" P%s", metric);
            } else {
                return String.format("%.2f", ed_value) + String.format(" E%s", metric);
            }
        }
    }

    public static String ConvertTimestampToTime(long timestamp) {
        Calendar cal = Calendar.getInstance();
        TimeZone tz = TimeZone.getDefault();
        cal.setTimeZone(tz);
        // Timestamps are in seconds, and the 1000L multiplier keeps the millisecond conversion in
        // long arithmetic.
        cal.setTimeInMillis(timestamp * 1000L);
        // The pattern gives a 24-hour clock in the device's default time zone, and the
        // CharSequence from the Android formatter is turned into a String.
        return DateFormat.format("HH:mm", cal.getTime()).toString();
    }

    // timestamp is in seconds; format is a DateFormat pattern
    public static String ConvertTimestampToTime(String format, long timestamp) {
        Calendar cal = Calendar.getInstance();
        TimeZone tz = TimeZone.getDefault();
        cal.setTimeZone(tz);
        cal.setTimeInMillis(timestamp * 1000L);
        return DateFormat.format(format, cal.getTime()).toString();
    }
}
