/*
 * Holds a worker list reply: a code and an mData wrapping the list of mWorker entries, each with
 * id, name, status, current and day hashrate, reject rate and last share time. Constructors fill
 * defaults through init, and the getters return the fields directly, already numeric.
 */
package daldenex.poolmonitor.provider.binance;

import daldenex.poolmonitor.base.baseData;

import java.util.ArrayList;

public class minerWorkers extends baseData {
    int code;
    mData data;

    private void init() {
        code = 0;
        data = new mData();
    }


    public minerWorkers() {
        init();
    }

    /**
     * A null data yields a new empty list, so callers can loop without a null check; otherwise the
     * stored list itself is returned.
     */
    public ArrayList<mWorker> getListWorkers() {
        if (data == null) {
            return new ArrayList<mWorker>();
        }
        return data.workerDatas;
    }

    class mData {
        ArrayList<mWorker> workerDatas;

        private void init() {
            workerDatas = new ArrayList<>();
        }

        public mData() {
            init();
        }
    }

    class mWorker {
        String workerId;
        String workerName;
        int status;
        double hashRate;
        double dayHashRate;
        double rejectRate;
        long lastShareTime;

        private void init() {
            workerId = "";
            workerName = "";
            status = 0;
            hashRate = 0.0;
            dayHashRate = 0.0;
            rejectRate = 0.0;
            lastShareTime = 0;
        }


        public mWorker() {
            init();
        }

        public String getWorkerId() {
            return workerId;
        }

        public String getWorkerName() {
            // A null name maps to "", so callers always get a string.
            if (workerName == null)
                return "";
            return workerName;
        }

        public boolean getOnlineStatus() {
            // Only status 1 counts as online; the default 0 or any other value gives false.
            return status == 1;
        }

        public long getLastShareTime() {
            return lastShareTime;
        }

        public double getCurrentHashrate() {
            return hashRate;
        }

        public double getAverageHashrate() {
            return dayHashRate;
        }

        public double getRejectRate() {
            return rejectRate;
        }
    }
}
