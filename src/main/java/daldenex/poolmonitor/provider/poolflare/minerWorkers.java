/*
 * Holds one miner's worker list, split into online and offline lists of mWorker records inside
 * mData, plus a status flag. Callers read the sizes through the count methods and then fetch
 * entries by index. Each mWorker exposes its name, current and 24-hour hashrate, share counts and
 * last-share time.
 */
package daldenex.poolmonitor.provider.poolflare;

import daldenex.poolmonitor.base.baseData;

import java.util.ArrayList;

public class minerWorkers extends baseData
{
    boolean status;
    mData data;

    /**
     * status begins false, so isValid is true only once parsed input sets it.
     */
    private void init() {
        data = new mData();
        status = false;
    }

    public minerWorkers() {
        init();
    }

    @Override
    public boolean isValid() {
        if(data == null) {
            return false;
        }

        return status;
    }

    /**
     * Returns 0 rather than failing when data or the online list is null, and the offline count
     * does the same.
     */
    public int getWorkersOnlineCount() {
        if(data == null)
            return 0;

        if(data.workersOnline == null)
            return 0;

        return data.workersOnline.size();
    }

    public int getWorkersOfflineCount() {
        if(data == null)
            return 0;

        if(data.workersOffline == null)
            return 0;

        return data.workersOffline.size();
    }

    /**
     * The index must lie between 0 and getWorkersOnlineCount() minus 1, because ArrayList.get
     * throws IndexOutOfBoundsException outside that range. The offline getter follows the same
     * rule with the offline count.
     */
    public mWorker getWorkersOnline(int acount) {
        return data.workersOnline.get(acount);
    }

    public mWorker getWorkersOffline(int acount) {
        return data.workersOffline.get(acount);
    }

    class mData {

        ArrayList<mWorker> workersOnline;
        ArrayList<mWorker> workersOffline;

        private void init() {
            workersOnline = new ArrayList<>();
            workersOffline = new ArrayList<>();
        }

        public mData() {
            init();
        }
    }

    class mWorker {
        String name;
        double hr;
        double hr24h;
        int validShares;
        int staleShares;
        int invalidShares;
        long lastShare;

        private void init() {
            name = "";
            hr = 0;
            hr24h = 0;
            validShares = 0;
            staleShares = 0;
            invalidShares = 0;
            lastShare = 0;
        }

        public mWorker() {
            init();
        }

        public String getName() {
            return name;
        }
        public double getCurrentHashrate() {
            return hr;
        }
        public double getAverageHashrate() {
            return hr24h;
        }
        public int getValidShares() {
            return validShares;
        }
        public int getStaleShares() {
            return staleShares;
        }
        public int getInvalidShares() {
            return invalidShares;
        }
        /**
         * Scales the stored lastShare by 1000, so a stored 1200 comes back as 1,200,000, and an
         * unset value stays 0.
         */
        public long getLastShare() {
            return lastShare * 1000;
        }
    }
}
