/*
 * Holds a page of mined rewards decoded from a JSON response shaped as sketched below. Each entry
 * keeps its amount and time as strings and parses them only when a getter is read. getRewardsCount
 * sorts the list by time before it reports the size, so a caller should ask for the count before
 * indexing with getReward to get oldest-first order.
 */
package daldenex.poolmonitor.provider.minerall;

import daldenex.poolmonitor.base.baseData;
import daldenex.poolmonitor.lib.libConvert;
import daldenex.poolmonitor.lib.libDate;

import java.util.ArrayList;
import java.util.Collections;

public class minerRewards extends baseData {

    /*
     // Returned Data
        {
          "count": number,
          "results": [
            {
              "reward": decimal,
              "reward_time": datetime string
            },...
          ]
        }

        // Example
        {"count": 2, "results": [
          {"reward": 0.0000345600000000, "reward_time": "2019-01-07 12:03:00" },
          {"reward": 0.0000421584000000, "reward_time": "2019-01-07 05:36:00" }
          ]
        }

     */
    int count;
    /**
     * Filled from the "results" array. init starts it empty, so a fresh object reports a count of
     * 0 instead of failing.
     */
    ArrayList<mReward> results;

    private void init() {
        count = 0;
        results = new ArrayList<>();
    }

    public minerRewards() {
        init();
    }

    public int getRewardsCount() {
        if (results == null) return  0;
        // Sorts in place through mReward.compareTo, which compares reward_time strings. With a
        // fixed-width year-month-day hour:minute:second layout, text order matches time order, so
        // an earlier hour on the same day sorts first.
        if (results.size() > 1 ) Collections.sort(results); // Sort
        return results.size();
    }

    public mReward getReward(int idx) {
        // Indexes the list in its last sorted order and throws IndexOutOfBoundsException for any
        // idx outside 0 to size-1.
        return results.get(idx);
    }

    class mReward implements Comparable {
        String reward;
        String reward_time;

        @Override
        public int compareTo(Object o) {
            String compareCountry = ((mReward) o).reward_time;
            return reward_time.compareTo(compareCountry);
        }

        private void init() {
            reward = "0.0";
            reward_time = "";
        }

        public mReward() {
            init();
        }

        public double getAmount() {
            // Parses the stored string each call, with 0 as the default value.
            return libConvert.stringToDouble(reward, 0);
        }

        public long getCreated() {
            // Shift the parsed time back by 7 hours, then convert to seconds
            long unixTs = libDate.fromISO8601UTC(reward_time, apiMinerall.MINERALL_DATE_FORMAT) - apiMinerall.MINERALL_TIME_DELTA;
            return unixTs / 1000;
        }
    }
}
