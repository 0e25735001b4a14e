/*
 * Turns hashrate text such as "12.5 TH/s" into a plain number. The digits and dots give the value,
 * and a lowercase t, g, m or k in the rest picks a factor of 10^12, 10^9, 10^6 or 10^3.
 */
package daldenex.poolmonitor.provider.viabtc;

import daldenex.poolmonitor.lib.libConvert;

public class libUnitViabtc {
    public static String removeNonNumber(String data){
        return data.replaceAll("[^\\d.]", "");
    }

    public static String removeNumber(String data){
        return data.replaceAll("[0-9]", "");
    }

    public static double getMultiplicationFromString(String data){
        double multi = 1;
        // The letters are checked in the order t, g, m, k, so "th/s" gives 10^12 even though it
        // also holds an h.
        if (data.contains("t")){
            multi = 1000*1000*1000*1000d;
        }else if (data.contains("g")){
            multi = 1000*1000*1000;
        }else if (data.contains("m")){
            multi = 1000*1000;
        }else if (data.contains("k")){
            multi = 1000;
        }
        return multi;
    }

    public static double string2DoubleWithTextIdentification(String data){
        // For "12.5 TH/s", removeNonNumber gives "12.5" and the lowercased removeNumber gives ".
        // th/s", whose t selects 10^12, so the result is 12.5e12; 0 is passed as the parse
        // fallback.
        return libConvert.stringToDouble(removeNonNumber(data), 0) * getMultiplicationFromString(removeNumber(data).toLowerCase());
    }
}
