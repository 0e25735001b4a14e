/*
 * Holds pool-wide totals as text and strips commas before converting them to numbers.
 */
package daldenex.poolmonitor.provider.unmineable;

import daldenex.poolmonitor.base.baseData;
import daldenex.poolmonitor.lib.libConvert;

public class poolStats extends baseData {
    String total_paid;
    String active_workers;

    private void init() {
        total_paid = "0.0";
        active_workers = "0.0";
    }
    
    public poolStats() {
        init();
    }

    public double getTotalPaid() {
        // Commas are treated as thousands separators and removed first. For example, "1,234.5"
        // becomes "1234.5", which gives 1234.5.
        return libConvert.stringToDouble(total_paid.replace(",",""), 0);
    }

    public int getTotalWorkers() {
        // For example, "1,024" becomes "1024" before it is converted to an int.
        return libConvert.stringToInt(active_workers.replace(",",""), 0);
    }
}
