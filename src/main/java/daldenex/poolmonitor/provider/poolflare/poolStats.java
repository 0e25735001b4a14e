/*
 * Holds pool-wide statistics parsed from a response: pool and network hashrate, miner and worker
 * counts, difficulty, last block time and luck, all inside an mData record and guarded by a status
 * flag. The getters read mData directly, and only the last-block time is rescaled.
 */
package daldenex.poolmonitor.provider.poolflare;

import daldenex.poolmonitor.base.baseData;

public class poolStats  extends baseData
{
    class mData {
        double hr;
        int nMiners;
        int nWorkers;
        double difficulty;
        double networkHashrate;
        long lastBlockFound;
        double luck;

        private void init() {
           hr = 0;
           nMiners = 0;
           nWorkers = 0;
           difficulty = 0;
           networkHashrate = 0;
           lastBlockFound = 0;
           luck = 0;
        }

        public mData() {
            init();
        }
    }

    boolean status;
    mData data;

    private void init() {
        data = new mData();
        // status begins false, so isValid holds only after parsed input sets it true.
        status = false;
    }

    public poolStats() {
        init();
    }

    @Override
    public boolean isValid() {
        if(data == null){
            return false;
        }
        return status;
    }

    public double getNetworkDifficulty() {
        return data.difficulty;
    }

    public double getNetworkHashrate() {
        return data.networkHashrate;
    }

    public double getPoolHashrate() {
        return data.hr;
    }

    public int getMinerCount() {
        return data.nMiners;
    }

    public int getWorkerCount() {
        return data.nWorkers;
    }

    /**
     * Multiplies by 1000, so a stored 90 becomes 90000.
     */
    public long getLastBlockFoundTime() {
        return data.lastBlockFound * 1000;
    }

    public double getPoolLuck() {
        return data.luck;
    }
}
