package daldenex.poolmonitor.provider.minerall;

import daldenex.poolmonitor.base.baseData;
import daldenex.poolmonitor.lib.libDate;

import java.util.ArrayList;

/**
 * Holds the recent-blocks reply; only time and height are mapped from each entry.
 */
public class poolBlocks extends baseData {
    /*
      "count": number,
      "results": [
        {
        "time": datetime, in mysql format
        "account_id": int,
        "height": int,
        "bulletproof": 0/1,
        "orphan": 0/1,
        "shares": decimal
        },...
        }
    */

    int count;
    ArrayList<mBlock> results;

    private void init() {
        count = 0;
        results = new ArrayList<>();
    }

    public poolBlocks() {
        init();
    }

    /**
     * Takes the first entry as the latest, so it relies on the reply's own order. A null or empty
     * list gives a fresh mBlock with height 0 and an empty time. It never returns null.
     */
    public mBlock getLastBlock() {
        if (results == null) return new mBlock();
        if (results.size() > 0) return results.get(0);

        return new mBlock();
    }

    class mBlock {
        String time; // Mysql datetime
        int height;

        private void init() {
            time = "";
            height = 0;
        }

        public mBlock() {
            init();
        }

        public int getLastBlock() {
            return height;
        }

        /**
         * Stays in milliseconds, unlike minerRewards.getCreated, which divides by 1000. The 7-hour
         * shift is 25,200,000 ms.
         */
        public long getLastBlockTime() {
            // Shift the parsed time back by 7 hours
            return libDate.fromISO8601UTC(time, apiMinerall.MINERALL_DATE_FORMAT) - apiMinerall.MINERALL_TIME_DELTA;
        }
    }
}
