/*
 * Gson target for the full account response, adding worker entries, payments, reward sums, chart
 * points and rewards to the shared fields of minerInfoBase. The constructor fills in empty
 * collections, so keys missing from the JSON leave empty lists; an explicit JSON null still leaves
 * null, which the size getters treat as zero. The size getters sort their lists in place, and the
 * index getters read from that sorted order, so a size call comes before indexing. Worker and
 * payment times are converted from seconds to milliseconds, while chart and reward timestamps are
 * returned as stored.
 */
package daldenex.poolmonitor.provider.pool_moscow;

import daldenex.poolmonitor.lib.libConvert;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class minerInfo extends minerInfoBase{
    public HashMap<String, mWorkers> workers;
    public ArrayList<mPayments> payments;
    public ArrayList<mSumRewards> sumrewards;
    /**
     * These two lists are package-private and are read through the size and index getters below.
     */
    ArrayList<mMinerCharts> minerCharts;
    ArrayList<mRewards> rewards;

    public void init() {
        super.init();
        workers = new HashMap<>();
        payments = new ArrayList<>();
        sumrewards = new ArrayList<>();
        minerCharts = new ArrayList<>();
        rewards = new ArrayList<>();
    }

    public minerInfo(){
        init();
    }

    /**
     * Walks the sums in order and stops at the first interval longer than one day (86400 seconds);
     * each earlier entry overwrites the result, so the last entry within a day wins. Intervals
     * 3600, 86400 and 604800 with reward 0.2 at 86400 give 0.2 / 86400 * 60, about 0.000139 per
     * minute. An empty or null list gives 0.
     */
    public double getRewardPerMinute() {
        if (sumrewards == null) return 0;
        double ret = 0.0;
        for(int i = 0; i < sumrewards.size(); i++){
            mSumRewards curs = sumrewards.get(i);
            if (curs.getInterval() > 24*60*60) break;
            ret = curs.getReward()/curs.getInterval()*60;
        }
        return ret;
    }

    public int getMinerChartsSize(){
        if (minerCharts == null) return 0;
        // Sorts in place, ascending by x.
        Collections.sort(minerCharts);
        return minerCharts.size();
    }

    /**
     * i must be below the size from getMinerChartsSize, since the list is indexed directly.
     */
    public mMinerCharts getMinerChart( int i) {
        return minerCharts.get(i);
    }

    public int getRewardsSize(){
        if (rewards == null) return 0;
        if (rewards.size() > 1) Collections.sort(rewards);
        return rewards.size();
    }

    public mRewards getReward( int i) {
        return rewards.get(i);
    }

    /**
     * One worker entry: hr is the current hashrate, hr2 the average, and lastBeat a time in
     * seconds.
     */
    class mWorkers {
        long lastBeat;
        double hr;
        double hr2;
        boolean offline;

        private void init(){
            lastBeat = 0;
            hr = 0.0;
            hr2 = 0.0;
            offline = false;
        }

        public mWorkers() {
            init();
        }

        public double getCurrentHashrate() {
            return hr;
        }

        public double getAverageHashrate() {
            return hr2;
        }

        public boolean getOffline() {
            return offline;
        }

        public long getLastShare() {
            return (lastBeat * 1000);
        }
    }

    /**
     * Its compareTo subtracts this timestamp from the other, so a sort puts the newest payment
     * first; both timestamps are cast to int first.
     */
    class mPayments implements Comparable {
        double amount;
        long timestamp;
        String tx;

        private void init(){
            amount = 0.0;
            timestamp = 0;
            tx = "";
        }

        public mPayments() {
            init();
        }

        public  String getTx(){
            return tx;
        }

        public double getAmount() {
            return amount;
        }

        public long getTimestamp() {
            // Stored in seconds, returned in milliseconds.
            return timestamp * 1000;
        }

        @Override
        public int compareTo(Object o) {
            int dt1 = (int) this.timestamp;
            int dt2 = (int) ((mPayments) o).timestamp;
            return (dt2 - dt1);
        }
    }

    class mSumRewards {
        /**
         * The field name is the JSON key Gson reads, so renaming it would stop it being filled.
         */
        double inverval;
        double reward;

        private void init(){
            inverval = 0.0;
            reward = 0.0;
        }

        public mSumRewards() {
            init();
        }

        public double getInterval() {
            return inverval;
        }

        public double getReward() {
            return reward;
        }
    }

    /**
     * One chart point: x is its timestamp, and workerOnline arrives as a string that is parsed to
     * an int, falling back to 0.
     */
    class mMinerCharts  implements Comparable {
        long x;
        double minerHash;
        double minerLargeHash;
        String workerOnline;

        private void init() {
            x = 0;
            minerHash = 0.0;
            minerLargeHash = 0.0;
            workerOnline = "0";
        }

        public mMinerCharts() {
            init();
        }

        public  long getTimeStamp() {
            return (x);
        }

        public  double getMinerHash() {
            return (minerHash);
        }

        public double getMinerLargeHash() {
            return (minerLargeHash);
        }

        public int getWorkerOnline() {
            return (libConvert.stringToInt(workerOnline, 0));
        }

        @Override
        public int compareTo(Object o) {
            int d1 = (int) this.x;
            int d2 = (int) ((mMinerCharts) o).x;
            return (int) (d1 - d2);
        }
    }

    class mRewards implements Comparable {
        long timestamp;
        double reward;

        private void init(){
            timestamp = 0;
            reward = 0.0;
        }

        public mRewards() {
            init();
        }

        public long getTimestamp() {
            return timestamp;
        }

        public double getReward() {
            return reward;
        }

        @Override
        public int compareTo(Object o) {
            int dt1 = (int) this.timestamp;
            int dt2 = (int) ((mRewards) o).timestamp;
            return (int) (dt1 - dt2);
        }
    }
}
