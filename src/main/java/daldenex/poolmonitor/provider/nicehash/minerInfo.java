/*
 * Gson model of one rig status response: totals, balances held as strings, a next-payout timestamp
 * string, and a list of rigs that each carry per-algorithm stats. The getters turn strings into
 * numbers with 0 as the fallback and return an empty list when the rig list is missing. Total
 * hashrate is the sum over rigs, each scaled by the pool's mining factor for the algorithm of its
 * first stats entry.
 */
package daldenex.poolmonitor.provider.nicehash;

import daldenex.poolmonitor.base.baseData;
import daldenex.poolmonitor.lib.libConvert;
import daldenex.poolmonitor.lib.libDate;

import java.util.ArrayList;

public class minerInfo extends baseData {
    int totalRigs;

    String  nextPayoutTimestamp;
    String unpaidAmount, externalBalance;
    double totalProfitability;

    ArrayList<mWorker> miningRigs;

    /**
     * Gson runs the no-argument constructor for this class, so fields absent from the JSON keep
     * these defaults. An explicit JSON null still overwrites them, which is why miningRigs is
     * checked for null.
     */
    void init() {
        totalRigs = 0;
        totalProfitability = 0.0f;
        unpaidAmount = "0.0";
        externalBalance = "0.0";
        nextPayoutTimestamp = "";
        miningRigs = new ArrayList<mWorker>();
    }
    public minerInfo() {
        init();
    }

    public double getTotalHashrate(poolAlgorithm algoMap) {
        if (miningRigs==null) return 0;

        double totHash = 0;
        for (int i =0; i<miningRigs.size(); i++)
            totHash += miningRigs.get(i).getCurrentHashrate(algoMap);
        return totHash;
    }

    public ArrayList<mWorker> getWorkerList() {
        if (miningRigs == null) return new ArrayList<mWorker>();
        return miningRigs;
    }

    public double getExternalBalance() {
        return libConvert.stringToDouble(externalBalance, 0);
    }

    public double getUnpaid() {
        return libConvert.stringToDouble(unpaidAmount, 0);
    }

    public double getTotalBalance() {
        return getExternalBalance() +getUnpaid();
    }

    /**
     * totalProfitability is read as coins per day: 1.44 per day / 24 / 60 = 0.001 per minute.
     */
    public double getRewardCoinPerMinute() {
        return (totalProfitability/24)/60;
    }

    /**
     * The pattern expects whole seconds and a literal trailing Z. What an empty or unmatched
     * string returns is up to libDate.
     */
    public long getNextPaymentDateTime() {
        return libDate.fromISO8601UTC(nextPayoutTimestamp, "yyyy-MM-dd'T'HH:mm:ss'Z'");
    }



    /***** list of inner object *****/
    class coinAlgo {
        String enumName;
        
        private void init() {
            enumName = "";
        }
        public coinAlgo() {init();}
    }

    class mWorker {
        String rigId, name;
        long statusTime;
        String minerStatus;
        double profitability;
        ArrayList<mStats> stats;

        private void init() {
            rigId = "";
            name = "";
            statusTime = 0;
            minerStatus = "";
            profitability = 0;
            stats = new ArrayList<mStats>();
        }
        public mWorker() {init();}

        /**
         * Only stats.get(0) counts: speedAccepted times the factor for its algorithm. Example: 50
         * at a factor of 0.001 gives 0.05. An unknown algorithm gets a factor of 1.
         */
        public double getCurrentHashrate(poolAlgorithm algoMap){
            if (stats==null) return 0;

            if (stats.size()>0) {
                minerInfo.mStats sdata = stats.get(0);
                double miningFactor = algoMap.getMiningFactor(sdata.getAlgorithm());
                return sdata.speedAccepted * miningFactor;
            }
            return 0;
        }

        public boolean isOnline(){
            // Case-insensitive match; any other status counts as offline.
            return minerStatus.equalsIgnoreCase("MINING");
        }

        public long getStatusTime(){
            return statusTime;
        }
    }

    class mStats {
        coinAlgo algorithm;
        double speedAccepted;
        long statsTime, timeConnected;
        double difficulty;
        double speedRejectedTotal;

        String unpaidAmount;
        private void init() {
            statsTime = 0;
            unpaidAmount = "0.0";
            difficulty = 0.0f;
            timeConnected = 0;
            algorithm = new coinAlgo();
            speedAccepted = 0;
            speedRejectedTotal = 0;
        }
        public mStats() {init();}

        public String getAlgorithm() {
            if (algorithm==null) return "";
            return algorithm.enumName;
        }
    }
}
