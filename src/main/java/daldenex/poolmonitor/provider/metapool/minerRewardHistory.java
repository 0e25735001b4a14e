/*
 * Holds a miner's reward entries, each with a value and a time. The entries are sorted oldest
 * first whenever the count is read, and are fetched by index afterwards.
 */
package daldenex.poolmonitor.provider.metapool;

import daldenex.poolmonitor.base.baseData;

import java.util.ArrayList;
import java.util.Collections;

public class minerRewardHistory extends baseData {
    ArrayList <mReward> transactions;
    private void init () {
        transactions = new ArrayList<mReward> ();
    }
    public minerRewardHistory () {
        init ();
    }

    /**
     * Call this before looping over getReward: it sorts the list in place so that index 0 holds
     * the smallest time. A null list reports 0.
     */
    public int getRewardHistoryCount () {
        if (transactions == null) return 0;
        if (transactions.size() > 1) Collections.sort (transactions);
        return transactions.size();
    }

    /**
     * ArrayList.get throws if id is outside 0 to count minus 1.
     */
    public mReward getReward (int id) {
        return transactions.get(id);
    }

    class mReward implements Comparable {
        double value;
        long time;

        @Override
        public int compareTo(Object o) {
            mReward b = (mReward) o;
            return Long.compare(this.time, b.time);
        }

        private void init () {
            value = 0;
            time = 0;
        }
        public mReward () {
            init ();
        }
        public double getValue () {
            return value;
        }
        public long getTimestamp () {
            // The stored time is divided by 1000, so 1600000000000 is returned as 1600000000.
            return time / 1000;
        }
    }
}
