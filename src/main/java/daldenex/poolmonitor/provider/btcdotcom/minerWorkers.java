/*
 * Holds a list of workers, each with names, share count, last-share time, status and hashrates
 * stored as strings. Callers take the count, then fetch each worker by index and read converted
 * values from its getters.
 */
package daldenex.poolmonitor.provider.btcdotcom;

import daldenex.poolmonitor.base.baseData;
import daldenex.poolmonitor.lib.libConvert;

import java.util.ArrayList;

public class minerWorkers extends baseData {
    mData data;

    private void init() {
        data = new mData();
    }

    public minerWorkers() {init();}

    /**
     * Returns 0 when the wrapper or its inner list is null; getWorker does no such check.
     */
    public int getWorkersCount() {
        if (data == null) return 0;
        if (data.data == null) return 0;
        return data.data.size();
    }

    public mWorker getWorker(int i) {
        return data.data.get(i);
    }

    class mData {
        ArrayList<mWorker> data;

        private void init() {
            data = new ArrayList<>();
        }

        public mData() {init();}
    }

    class mWorker {
        String group_name;
        String worker_id;
        String worker_name;
        int accept_count;
        long last_share_time;
        String status;

        /**
         * Hashrates are stored as strings and parsed on each read, falling back to 0 if they are
         * not numbers.
         */
        String shares_5m_pure;
        String shares_15m_pure;

        private void init() {
            group_name = "";
            worker_id = "";
            worker_name = "";
            accept_count = 0;
            last_share_time = 0;
            status = "";

            shares_5m_pure = "0.0";
            shares_15m_pure = "0.0";
        }

        public mWorker() {init();}

        /**
         * Combines name and group, e.g. worker "rig1" in group "default" gives "rig1 (default)".
         */
        public String getFullWorkerName() {
            return String.format("%s (%s)", getWorkerName(), getGroupName());
        }

        public String getGroupName() {
            return group_name;
        }

        public String getWorkerId() {
            return worker_id;
        }

        public String getWorkerName() {
            return worker_name;
        }

        public int getValidShares() {
            return accept_count;
        }

        /**
         * last_share_time is in seconds; multiplying by 1000 gives milliseconds, e.g. 1700000000
         * becomes 1700000000000.
         */
        public long getLastShare() {
            return (this.last_share_time * 1000);
        }

        /**
         * Only a status equal to "ACTIVE" in any letter case counts as online; the empty default
         * is offline.
         */
        public boolean isOnline() {
            return status.equalsIgnoreCase("ACTIVE");
        }

        public double getCurrentHashrate() {
            return libConvert.stringToDouble(shares_5m_pure, 0);
        }

        public double getAverageHashrate() {
            return libConvert.stringToDouble(shares_15m_pure, 0);
        }
    }
}
