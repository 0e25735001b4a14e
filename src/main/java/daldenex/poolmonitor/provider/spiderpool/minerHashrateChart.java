/*
 * Turns a start time, a fixed step and a list of hashrate strings into indexed chart points, where
 * point i sits at the start time plus i steps. getDataCount returns 0 for a null data or list, and
 * it bounds the indexes passed to getChartTime and getChartHashrate.
 */
package daldenex.poolmonitor.provider.spiderpool;

import daldenex.poolmonitor.base.baseData;
import daldenex.poolmonitor.lib.libConvert;

import java.util.ArrayList;

public class minerHashrateChart extends baseData {
    mData data;

    private void init() {
        data = new mData();
    }

    public minerHashrateChart() {
        init();
    }

    class mData {
        long timeInterval;
        long startTime;
        ArrayList<String> hashrates;

        private void init() {
            timeInterval = 1800;
            startTime = 0;
            hashrates = new ArrayList<String>();
        }

        public mData() {
            init();
        }

    }

    public int getDataCount() {
        if (data == null)
            return 0;
        if (data.hashrates == null)
            return 0;
        return data.hashrates.size();
    }

    // startTime is in milliseconds, timeInterval in seconds
    public long getChartTime(int index) {
        // With startTime 1600000000000 and the default step of 1800, index 2 gives 1600000000 +
        // 3600 = 1600003600.
        return (data.startTime / 1000L) + (index * data.timeInterval);
    }

    public double getChartHashrate(int index) {
        return libConvert.stringToDouble(data.hashrates.get(index), 0.0);
    }
}
