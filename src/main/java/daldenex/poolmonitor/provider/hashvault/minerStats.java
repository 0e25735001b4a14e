/*
 * Extends the wallet stats model with the hashrate chart from the chart=true response. Each chart
 * point holds a millisecond timestamp and a hashrate. getChartHashrateCount sorts the points
 * ascending by time before reporting the count, and getChartData then indexes that sorted list.
 */
package daldenex.poolmonitor.provider.hashvault;

import java.util.ArrayList;
import java.util.Collections;

public class minerStats extends minerInfoShort {
    class mChartHashrate implements Comparable {
        long ts;
        double ch;

        private void init() {
            ts = 0;
            ch = 0.0;
        }
        public mChartHashrate() {
            init();
        } // constructor

        public long getTime () { return ts / 1000; }
        public double getHashrate () { return ch; }

        @Override
        public int compareTo(Object other) {
            // timestamps are in milliseconds, so compare them as long
            return Long.compare(this.ts, ((mChartHashrate) other).ts);
        }
    } //mChartHashrate
    ArrayList<mChartHashrate> chart;

    @Override
    public void init() {
        // super.init runs first so that the inherited collective, revenue and worker objects exist
        // alongside the chart.
        super.init();
        chart = new ArrayList<>();
    }

    /**
     * The superclass constructor already dispatches to this overridden init. Calling it again here
     * replaces those objects with new empty ones before Gson fills them.
     */
    public minerStats() {
        init();
    } // constructor


    public int getChartHashrateCount() {
        if (chart == null ) return 0;
        // The chart is sorted in place, so every later getChartData call sees time order.
        if (chart.size() > 1) {
            Collections.sort(chart);
        }
        return chart.size();
    }
    /**
     * There is no bounds or null check here. Callers must stay below getChartHashrateCount.
     */
    public mChartHashrate getChartData(int _index) {
        return chart.get(_index);
    }

} //minerStats
