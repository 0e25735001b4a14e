/*
 * Adds a hashrate history list to the inherited miner summary. The overriding init first resets
 * the inherited state through super.init() and then creates an empty history list.
 */
package daldenex.poolmonitor.provider.leafpool;

import java.util.ArrayList;

public class minerStats extends minerInfoShort {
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
        // Reads straight from the list, so an index outside 0 to getChartHashrateSize() - 1 makes
        // ArrayList.get throw IndexOutOfBoundsException.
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
