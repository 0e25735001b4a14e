/*
 * Holds a worker summary with counts of total, active, inactive and invalid workers, plus a page
 * of per-worker entries, all nested under one data object with a success flag that starts false
 * and that isValid reports. The count getters read the summary directly. getWorkerList returns the
 * stored entry list itself, unsorted, so changes a caller makes show up in this object.
 */
package daldenex.poolmonitor.provider.kukoin;

import daldenex.poolmonitor.base.baseData;
import daldenex.poolmonitor.lib.libConvert;

import java.util.ArrayList;

public class workerStats extends baseData {

    boolean success;

    class mCountInfo {
        int total;
        int active;
        int inactive;
        int invalid;

        private void init(){
            total = 0;
            active = 0;
            inactive = 0;
            invalid = 0;
        }

        public mCountInfo(){
            init();
        }
    }

    class mItems {
        String workerId;
        String workerName;
        String hashRate;
        String hashRateDay;
        String reject;
        long lastShareTime;

        private void init(){
            workerId = "0";
            workerName = "";
            hashRate = "0.0";
            hashRateDay = "0.0";
            reject = "0.0";
            lastShareTime = 0L;
        }

        public mItems(){
            init();
        }

        public long getLastShare() {
            // Returned as stored, without the division by 1000 that the miner classes apply to
            // their times.
            return lastShareTime;
        }

        public String getWorkerId() {
            return workerId;
        }

        public String getWorkerName() {
            return workerName;
        }

        /**
         * The rate fields are stored as text and parsed on each call with 0.0 as the default
         * argument, so a new entry reports 0.0 for all three.
         */
        public double getHashRate() {
            return libConvert.stringToDouble(hashRate,0.0);
        }

        public double getHashRateDay() {
            return libConvert.stringToDouble(hashRateDay,0.0);
        }

        public double getReject() {
            return libConvert.stringToDouble(reject,0.0);
        }
    }

    class mWorkers {
        int currentPage;
        ArrayList<mItems> items;

        private void init(){
            currentPage = 0;
            items = new ArrayList<>();
        }
        public mWorkers(){
            init();
        }
    }

    class mData {
        mCountInfo countInfo;
        mWorkers workers;

        private void init(){
            countInfo = new mCountInfo();
            workers = new mWorkers();
        }
        public mData(){
            init();
        }
    }

    mData data;

    private void init(){
        success = false;
        data = new mData();
    }

    public workerStats() {
        init();
    }

    @Override
    public boolean isValid() {
        return success;
    }

    public int getTotalWorkers() {
        return data.countInfo.total;
    }

    public int getTotalOnline() {
        return data.countInfo.active;
    }

    public int getTotalDied() {
        // Counts inactive and invalid workers together; with 3 inactive and 2 invalid the result
        // is 5.
        return (data.countInfo.invalid + data.countInfo.inactive);
    }

    public ArrayList<mItems> getWorkerList() {
        return data.workers.items;
    }
}
