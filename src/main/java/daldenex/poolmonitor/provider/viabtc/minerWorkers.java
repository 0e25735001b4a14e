/*
 * A holder for a paged worker list: the outer object wraps an mData whose list of mWorker entries
 * is read by position. Each entry turns its string hashrates into doubles through libConvert,
 * turns its seconds timestamp into milliseconds and reports itself online when its status equals
 * "active", ignoring case.
 */
package daldenex.poolmonitor.provider.viabtc;

import daldenex.poolmonitor.base.baseData;
import daldenex.poolmonitor.lib.libConvert;

import java.util.ArrayList;

public class minerWorkers extends baseData {
    mData data;

    private void init() {
        data = new mData();
    }

    public minerWorkers() {
        init();
    }

    /**
     * Returns 0 when data is null, so callers can size a loop before calling getWorker. getWorker
     * has no such guard: a null data or an index outside 0..size-1 throws.
     */
    public int getWorkerSize() {
        if (data == null)
            return 0;
        else
            return data.data.size();
    }

    public mWorker getWorker(int index) {
        return data.data.get(index);
    }

    static class mData {
        int count;
        int curr_page;
        ArrayList<mWorker> data;

        public mData(){init();}

        private void init() {
            count = 0;
            curr_page = 0;
            data = new ArrayList<mWorker>();
        }
    }

    class mWorker {
        String coin;
        int group_id;
        String hashrate_10min;
        String hashrate_1day;
        int id;

        long last_active;
        String name;
        String reject_rate;
        String status;

        private void init() {
            coin = "";
            group_id = -1;
            hashrate_10min = "0.0";
            hashrate_1day = "0.0";
            id = -1;

            last_active = 0;
            name = "";
            reject_rate = "0";
            status = "";
        }

        public mWorker() {
            init();
        }

        public String getName() {
            return name;
        }

        public double getCurrentHashrate() {
            return libConvert.stringToDouble(hashrate_10min, 0);
        }

        public double getAverageHashrate() {
            return libConvert.stringToDouble(hashrate_1day, 0);
        }

        public String getId() {
            return libConvert.intToString(id);
        }

        public long getLastShare() {
            // last_active is in seconds and the result is in milliseconds, so 90 becomes 90000.
            return last_active * 1000;
        }

        public boolean isOnline() {
            if (status.equalsIgnoreCase("active")) {
                return true;
            }
            return false;
        }
    }

}
