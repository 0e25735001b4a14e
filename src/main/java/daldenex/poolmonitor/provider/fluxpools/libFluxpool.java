/*
 * Converts a pool string such as "12.5 MSol/s" into a number by splitting at the first space and
 * scaling by the unit, giving 12,500,000; an unknown or missing unit leaves the multiplier at 1.
 */
package daldenex.poolmonitor.provider.fluxpools;

import daldenex.poolmonitor.lib.libConvert;

public class libFluxpool {
    public static double getCurrentHashrate(String hashratestr) {
        String[] t = hashratestr.split(" ", 2);
        String v = t.length >=2 ? t[1] : "";
        double multiply = 1;
        switch(v.trim().toLowerCase())
        {
            case "gsol/s":
                multiply = 1000000000;
                break;
            case "msol/s":
                multiply = 1000000;
                break;
            case "ksol/s":
                multiply = 1000;
                break;
        }
        return libConvert.stringToDouble(t.length >= 0 ? t[0] : "0", 0) * multiply;
    }
}
