/*
 * Reads miner summary figures from only the first mData in the data list. A null or empty list
 * makes every getter return 0 or 0.0. Hashrates are stored as strings and converted with
 * libConvert, and worker counts are ints returned directly.
 */
package daldenex.poolmonitor.provider.spiderpool;

import daldenex.poolmonitor.base.baseData;
import daldenex.poolmonitor.lib.libConvert;

import java.util.ArrayList;

public class minerStats extends baseData {
    ArrayList<mData> data;

    private void init() {
        data = new ArrayList<mData>();
    }

    public minerStats() {
        init();
    }

    class mData {
        String avgHashrate1440;
        String realtimeHashrate;
        String realtimeLocalHashrate;
        String avgLocalHashrate1440;
        int inactiveWorkerNum;
        int activeWorkerNum;

        private void init() {
            avgHashrate1440 = "0.0";
            realtimeLocalHashrate = "0.0";
            realtimeHashrate = "0.0";
            avgLocalHashrate1440 = "0.0";
            inactiveWorkerNum = 0;
            activeWorkerNum = 0;
        }

        public mData() {
            init();
        }
    }

    public double getReportedHashrate() {
        if (data == null)
            return 0.0;
        if (data.size() < 1)
            return 0.0;
        // The reported hashrate comes from realtimeLocalHashrate, not from avgLocalHashrate1440.
        return libConvert.stringToDouble(data.get(0).realtimeLocalHashrate, 0.0);
    }

    public double getCurrentHashrate() {
        if (data == null)
            return 0.0;
        if (data.size() < 1)
            return 0.0;
        // The current hashrate is realtimeHashrate of the first entry, parsed the same way.
        return libConvert.stringToDouble(data.get(0).realtimeHashrate, 0.0);
    }

    public double getAverageHashrate() {
        if (data == null)
            return 0.0;
        if (data.size() < 1)
            return 0.0;
        return libConvert.stringToDouble(data.get(0).avgHashrate1440, 0.0);
    }

    public int getActiveWorkers() {
        if (data == null)
            return 0;
        if (data.size() < 1)
            return 0;
        return data.get(0).activeWorkerNum;
    }

    public int getDiedWorkers() {
        if (data == null)
            return 0;
        if (data.size() < 1)
            return 0;
        return data.get(0).inactiveWorkerNum;
    }

    public int getTotalWorkers() {
        if (data == null)
            return 0;
        if (data.size() < 1)
            return 0;
        // Sums the two counts of the first entry, so 3 active and 2 inactive give 5. The guards
        // above match those in the two callees, so an empty list returns 0 here as well.
        return getActiveWorkers() + getDiedWorkers();
    }

}
