/*
 * Holds a wallet's hashrate samples, each made of a value and a time. Asking for the count sorts
 * the list oldest first as a side effect. Callers therefore call getHashratesHistoryCount before
 * reading by index, so that index 0 is the oldest sample and the last index is the newest.
 */
package daldenex.poolmonitor.provider.metapool;

import daldenex.poolmonitor.base.baseData;

import java.util.ArrayList;
import java.util.Collections;

public class minerHashrateHistory extends baseData {
    ArrayList<mHashrateHistory> hashrates;

    private void init()
    {
        hashrates = new ArrayList<>();
    }

    public minerHashrateHistory()
    {
        init();
    }

    public int getHashratesHistoryCount()
    {
        // Sorting here means index order follows time only after this method has been called.
        if(hashrates == null) return 0;

        //sort first
        if(hashrates.size() > 1)
            Collections.sort(hashrates);

        return hashrates.size();
    }

    public ArrayList<mHashrateHistory> getHashrates()
    {
        return hashrates;
    }

    public mHashrateHistory getChartHashrate(int index)
    {
        return hashrates.get(index);
    }

    /**
     * Raw Comparable: compareTo casts its argument, so comparing with any other type throws
     * ClassCastException.
     */
    class mHashrateHistory implements Comparable {
        double value;
        long time;

        @Override
        public int compareTo(Object obj) {
            long compareValue = ((mHashrateHistory) obj).time;

            // Orders samples by ascending time.
            return Long.compare(this.time, compareValue);
        }

        private void init()
        {
            value = 0.0;
            time = 0;
        }

        public mHashrateHistory()
        {
            init();
        }

        public double getCurrentHashrate()
        {
            return value;
        }

        public long getTimestamp()
        {
            // Integer division drops the remainder, so 1999 becomes 1.
            return time / 1000;
        }
    }
}
