/*
 * Mirrors the account reply that Gson decodes, with field names matching its keys. The
 * constructors create every nested object, so a section missing from the reply reads as zeros
 * instead of failing with a null. Each hashrate getter takes the solo flag and reads the entry
 * under the key "default" from either the solo or the pplns branch. Workers give their heartbeat
 * in milliseconds and count as online when offline is false, and mStats supplies the balances that
 * apiWoolyPooly scales into coins.
 */
package daldenex.poolmonitor.provider.woolypooly;

import com.google.gson.annotations.SerializedName;

import daldenex.poolmonitor.base.baseData;

import java.util.ArrayList;

public class minerInfoShort extends baseData {

    /*
        mode_stats holds the miner data per mining mode.
        For pool that run on solo mode, get the "solo" data on mode_stats.solo.default
        pplns -> the miner shares
     */
    mModeStats mode_stats;
    ArrayList<mWorkers> workers;

    mStats stats;

    private void init() {
        mode_stats = new mModeStats();
        workers = new ArrayList<mWorkers>();
        stats = new mStats();
    }

    public minerInfoShort() {
        init();
    }

    public double getCurrentHashrate(boolean blok) {
        if (blok)
            return mode_stats.solo.default_.currentHashrate;
        else
            return mode_stats.pplns.default_.currentHashrate;
    }

    public double getReportedHashrate(boolean blok) {
        if (blok)
            return mode_stats.solo.default_.hashrate;
        else
            return mode_stats.pplns.default_.hashrate;
    }

    public double getAverageHashrate(boolean blok) {
        if (blok)
            return mode_stats.solo.default_.dayHashrate;
        else
            return mode_stats.pplns.default_.dayHashrate;
    }

    static class mModeStats {
        mMiningMode pplns, solo;

        private void init() {
            pplns = new mMiningMode();
            solo = new mMiningMode();
        }

        public mModeStats() {
            init();
        }
    }

    static class mMiningMode {
        /**
         * "default" is a Java keyword, so the annotation maps that JSON key onto default_.
         */
        @SerializedName("default")
        mDefault default_;

        private void init() {
            default_ = new mDefault();
        }

        public mMiningMode() {
            init();
        }
    }

    static class mDefault {
        double currentHashrate, hashrate, dayHashrate, totalEffort;

        private void init() {
            currentHashrate = 0;
            hashrate = 0;
            dayHashrate = 0;
            totalEffort = 0;
        }

        public mDefault() {
            init();
        }
    }

    class mWorkers {
        String worker;
        long lastBeat;
        boolean offline;
        double hr, hr2, hr3, participation, effort;

        private void init() {
            worker = "";
            lastBeat = 0;
            // Defaults to true, so a worker entry without an offline flag counts as offline and
            // adds to the died count.
            offline = true;
            hr = 0.0;
            hr2 = 0.0;
            hr3 = 0.0;

            participation = 0.0;
            effort = 0.0;
        }

        public mWorkers() {
            init();
        }

        public String getWorker() {
            return worker;
        }

        public boolean getOnlineStatus() {
            return !offline;
        }

        public long getLastBeat() {
            // lastBeat arrives in seconds and is returned in milliseconds, so 90 becomes 90000.
            return lastBeat * 1000L;
        }

        public double getHr() {
            return hr;
        }

        public double getHr2() {
            return hr2;
        }

        public double getHr3() {
            return hr3;
        }
    }

    class mStats {
        double balance, immature_balance;

        private void init() {
            balance = 0.0;
            immature_balance = 0.0;
        }

        public mStats() {
            init();
        }

        public double getBalance() {
            return balance;
        }

        public double getImmatureBalance() {
            return immature_balance;
        }
    }

}
