/*
 * Holds share counts and a last-share time as strings, parses them on read, and orders instances
 * by the raw lastShareDt text.
 */
package daldenex.poolmonitor.provider.hiveon;

import daldenex.poolmonitor.lib.libConvert;
import daldenex.poolmonitor.lib.libDate;

public class mSharesStatusStats implements Comparable {
    private String invalidCount;
    private String lastShareDt;
    private String staleCount;
    private String validCount;

    private void init() {
        lastShareDt = "";
        invalidCount = "0";
        staleCount = "0";
        validCount = "0";
    }

    public mSharesStatusStats() {
        init();
    }

    public long getLastShareDt() {
        // The pattern has whole seconds and a literal trailing Z, with no fractional part.
        return libDate.fromISO8601UTC(lastShareDt, "yyyy-MM-dd'T'HH:mm:ss'Z'");
    }

    public int getValid() {
        return libConvert.stringToInt(validCount, 0);
    }

    public int getInvalid() {
        return libConvert.stringToInt(invalidCount, 0);
    }

    public int getStale() {
        return libConvert.stringToInt(staleCount, 0);
    }

    @Override
    public int compareTo(Object o) {
        // Compares the strings character by character. For timestamps in the same fixed-width
        // format, this matches time order.
        String b = ((mSharesStatusStats) o).lastShareDt;
        return this.lastShareDt.compareTo(b);
    }
}
