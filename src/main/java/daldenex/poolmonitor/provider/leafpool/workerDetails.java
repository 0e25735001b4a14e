/*
 * Holds one worker's hashrate history as a list of time and hashrate points. No constructor here
 * calls init, so history stays null until init() is called explicitly.
 */
package daldenex.poolmonitor.provider.leafpool;

import daldenex.poolmonitor.base.baseData;

import java.util.ArrayList;

public class workerDetails extends baseData {
    ArrayList<mChartHashrate> history;

    public void init() {
        history = new ArrayList<mChartHashrate>();
    }

    public int getChartHashrateSize() {
        // This null check makes the size 0 before init has run, while getChartHashrate would then
        // throw a NullPointerException instead.
        if (history == null) return 0;
        return history.size();
    }

    public mChartHashrate getChartHashrate(int index) {
        // The index must lie within 0 to getChartHashrateSize() - 1, or ArrayList.get throws.
        return history.get(index);
    }

    /*
		history
		{
			time
			hashrate
		}

	 */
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
