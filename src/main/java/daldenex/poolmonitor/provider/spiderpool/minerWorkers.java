/*
 * Holds a list of mWorker entries read by index. getDataCount bounds getWorker and is 0 when the
 * list is null. Each worker converts its text hashrates with libConvert, returns its reject and
 * stale rates as stored doubles, and derives online state from its status string.
 */
package daldenex.poolmonitor.provider.spiderpool;

import daldenex.poolmonitor.base.baseData;
import daldenex.poolmonitor.lib.libConvert;

import java.util.ArrayList;

public class minerWorkers extends baseData {
    ArrayList<mWorker> data;

    private void init() {
        data = new ArrayList<mWorker>();
    }

    public minerWorkers() {
        init();
    }

    class mWorker {
        String status;
        String avgHashrate1440;
        double avgRejectrate1440;
        double avgDelayrate1440;
        String workerName;
        String realtimeHashrate;
        String avgLocalHashrate1440;
        long lastShareTime;

        private void init() {
            lastShareTime = 0;
            avgHashrate1440 = "0.0";
            avgRejectrate1440 = 0.0;
            avgDelayrate1440 = 0.0;
            workerName = "";
            realtimeHashrate = "0.0";
            avgLocalHashrate1440 = "0.0";
            status = "active";
        }

        public mWorker() {
            init();
        }

        public String getWorkerName() {
            return workerName;
        }

        public long getLastShareTime() {
            // Scales lastShareTime by 1000, so 1600000000 becomes 1600000000000.
            return lastShareTime * 1000L;
        }

        public boolean isOnline() {
            // Compares while ignoring case, so "Active" and "ACTIVE" count as online and any other
            // text, such as "inactive", does not. A fresh worker defaults to "active".
            if (status.equalsIgnoreCase("active"))
                return true;
            return false;
        }

        public double getReportedHashrate() {
            // The reported hashrate is taken from avgLocalHashrate1440, while getCurrentHashrate
            // reads realtimeHashrate.
            return libConvert.stringToDouble(avgLocalHashrate1440, 0.0);
        }

        public double getCurrentHashrate() {
            return libConvert.stringToDouble(realtimeHashrate, 0.0);
        }

        public double getAverageHashrate() {
            return libConvert.stringToDouble(avgHashrate1440, 0.0);
        }

        public double getStaleShare() {
            return avgDelayrate1440;
        }

        public double getRejectShare() {
            return avgRejectrate1440;
        }
    }

    public int getDataCount() {
        if (data == null)
            return 0;
        return data.size();
    }

    public mWorker getWorker(int index) {
        return data.get(index);
    }
}
