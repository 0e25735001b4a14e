/*
 * Adds a hashrate history list to minerInfoShortV2. That parent's constructor calls init, so this
 * override runs during construction and leaves history as an empty list rather than null.
 */
package daldenex.poolmonitor.provider.leafpool;

import java.util.ArrayList;

public class minerStatsV2 extends minerInfoShortV2 {
    ArrayList<mChartHashrate> history;

    @Override
    public void init(){
        super.init();
        history = new ArrayList<mChartHashrate>();
    }


    public int getChartHashrateSize() {
        if (history == null) return 0;
        return history.size();
    }

    public mChartHashrate getChartHashrate(int index) {
        // The index must lie within 0 to getChartHashrateSize() - 1, or ArrayList.get throws
        // IndexOutOfBoundsException.
        return history.get(index);
    }



    class mChartHashrate {
        long time;
        double hashrate;

        private void init() {
            time = 0;
            hashrate = 0;
        }

        public mChartHashrate() {
            init();
        }

        public long getTime() {
            return time;
        }

        public double getHashrate() {
            return hashrate;
        }
    }
}
