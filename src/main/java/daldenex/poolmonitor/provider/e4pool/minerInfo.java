/*
 * Extends minerInfoBase with e4pool detail: a worker map plus payment, reward, reward-sum and
 * chart lists, each created empty by init. Three nested entry types implement Comparable so their
 * lists can be sorted: chart points and rewards ascending by time, payments newest first. The size
 * getters for charts and rewards sort their list in place before returning the count, so callers
 * should call them before indexing with getMinerChart or getReward. getRewardPerMinute turns the
 * sumrewards entries into a per-minute rate.
 */
package daldenex.poolmonitor.provider.e4pool;

import daldenex.poolmonitor.lib.libConvert;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class minerInfo extends minerInfoBase {
    class mMinerCharts implements Comparable {
        long x;
        double minerHash;
        double minerLargeHash;
        String workerOnline;

        @Override
        public int compareTo(Object o) {
            mMinerCharts a = (mMinerCharts)o;
            return Long.compare(x, a.x);
        }

        public long getTimeStamp() { return x; }

        public double getMinerHash() { return minerHash; }

        public double getMinerLargeHash() { return minerLargeHash; }

        public int getWorkerOnline() { return libConvert.stringToInt(workerOnline, 0); }

        private void init() {
            x = 0;
            minerHash = 0;
            minerLargeHash = 0;
            workerOnline = "0";
        }

        public mMinerCharts() { init(); }
    }

    class mRewards implements Comparable {
        long timestamp;
        double reward;

        @Override
        public int compareTo(Object o) {
            mRewards a = (mRewards)o;
            return Long.compare(timestamp, a.timestamp);
        }

        public long getTimestamp() { return timestamp; }

        public double getReward() { return reward; }

        private void init() {
            timestamp = 0;
            reward = 0;
        }

        public mRewards() { init(); }
    }

    class mPayments implements Comparable {
        double amount;
        long timestamp;
        String tx;

        @Override
        public int compareTo(Object o) {
            mPayments a = (mPayments)o;
            // The arguments are swapped compared with the other comparators here, so sorting puts
            // the largest timestamp first.
            return Long.compare(a.timestamp, timestamp);
        }

        public String getTx() { return tx; }

        public double getAmount() { return amount; }

        public long getTimestamp() { return timestamp * 1000; }

        private void init() {
            amount = 0;
            timestamp = 0;
            tx = "";
        }

        public mPayments() { init(); }
    }

    class mWorkers {
        long lastBeat;
        double hr;
        double hr2;
        boolean offline;

        public double getCurrentHashrate() { return hr; }

        public double getAverageHashrate() { return hr2; }

        public boolean getOffline() { return offline; }

        public long getLastShare() { return lastBeat * 1000; }

        private void init() {
            lastBeat = 0;
            hr = 0;
            hr2 = 0;
            offline = false;
        }

        public mWorkers() { init(); }
    }

    class mSumRewards {
        double inverval;
        double reward;

        public double getInterval() { return inverval; }

        public double getReward() { return reward; }

        private void init() {
            inverval = 0;
            reward = 0;
        }

        public mSumRewards() { init(); }
    }

    public HashMap<String, mWorkers> workers;
    public ArrayList<mPayments> payments;
    ArrayList<mRewards> rewards;
    public ArrayList<mSumRewards> sumrewards;
    ArrayList<mMinerCharts> minerCharts;

    @Override
    public void init() {
        super.init();
        workers = new HashMap<>();
        payments = new ArrayList<>();
        sumrewards = new ArrayList<>();
        minerCharts = new ArrayList<>();
        rewards = new ArrayList<>();
    }

    public minerInfo() { init(); }

    /**
     * Walks sumrewards in list order, stops at the first entry whose interval exceeds 86400, and
     * keeps the rate of the last entry before it, computed as reward / interval * 60; for example
     * reward 1.2 over interval 3600 gives 0.02. A null list, or a first entry already over 86400,
     * returns 0.
     */
    public double getRewardPerMinute() {
        if(sumrewards == null)
            return 0;
        double dRest = 0;
        for(int i = 0; i < sumrewards.size(); i++) {
            mSumRewards sr = sumrewards.get(i);
            if(sr.getInterval() > 86400)
                break;
            dRest = (sr.getReward() / sr.getInterval()) * 60;
        }
        return dRest;
    }

    /**
     * Sorts minerCharts by x on every call, so this getter has a side effect: indexes passed to
     * getMinerChart follow time order only after it has run.
     */
    public int getMinerChartsSize() {
        if(minerCharts == null)
            return 0;
        Collections.sort(minerCharts);
        return minerCharts.size();
    }

    public mMinerCharts getMinerChart(int idx) { return minerCharts.get(idx); }

    public int getRewardsSize() {
        if(rewards == null)
            return 0;
        // A list of zero or one entry is already in order, so the sort is skipped.
        if(rewards.size() > 1)
            Collections.sort(rewards);
        return rewards.size();
    }

    public mRewards getReward(int idx) { return rewards.get(idx); }
}
