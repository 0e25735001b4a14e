/*
 * Gson model for a pool statistics response. The constructors fill every field with a zero or
 * empty default, so fields absent from the JSON keep those defaults. The plain getters read
 * network figures straight from the fields. getPoolMode picks one entry from the modes list by
 * payout scheme, and the nested mModes, mAlgoStats and mDefault classes mirror the nested JSON
 * under each mode. The pool hashrate and miner count are reached through algo_stats.defaultStats.
 */
package daldenex.poolmonitor.provider.woolypooly;

import com.google.gson.annotations.SerializedName;

import daldenex.poolmonitor.base.baseData;

import java.util.ArrayList;

public class poolStats extends baseData {
    double minPay;              // min payment coin
    double difficulty;              // current difficulty
    int height;                     // current block height
    double netHashrate;             // current network hashrate
    double blockTime;               // block time
    double blockReward;             // block reward
    ArrayList<mModes> modes;        // pool modes (e.g. PPLNS, SOLO)

    /**
     * Sets zeros and an empty list rather than null, so a getter or getPoolMode call on a response
     * missing these keys works on defaults.
     */
    private void init() {
        minPay = 0;
        difficulty = 0;
        height = 0;
        netHashrate = 0;
        blockTime = 0;
        blockReward = 0;
        modes = new ArrayList<>();
    }

    public poolStats() {
        init();
    }

    // POOLSTATS: Getter
    public double getMinPay() {
        return minPay;
    }

    public double getNetworkDifficulty() {
        return difficulty;
    }

    public double getNetworkHashrate() {
        return netHashrate;
    }

    public double getBlockTime() {
        return blockTime;
    }

    public double getBlockReward() {
        return blockReward;
    }

    public int getBlockHeight() {
        return height;
    }

    /**
     * Scans modes in list order and returns the first entry whose payoutScheme matches SOLO
     * ignoring case, or with solo false the first that does not match. For example, with modes
     * [PPLNS, SOLO], passing false gives the PPLNS entry and passing true gives the SOLO entry.
     */
    public mModes getPoolMode(boolean solo) {
        // safety check
        if (modes == null) return new mModes();
        if (modes.size() == 0) return new mModes();

        for (int i = 0; i < modes.size(); i++) {
            mModes poolMode = modes.get(i);

            if (solo) {
                // find SOLO mode
                if (poolMode.payoutScheme.equalsIgnoreCase("SOLO")) {
                    return poolMode;
                }
            } else {
                // return everything else
                if (!poolMode.payoutScheme.equalsIgnoreCase("SOLO")) {
                    return poolMode;
                }
            }
        }

        // return empty object
        return new mModes();
    }

    /**
     * Defaults to a PPLNS scheme with zero effort and zeroed algorithm stats; the same defaults
     * are what getPoolMode returns when no mode matches.
     */
    class mModes {
        String payoutScheme;
        double effort;
        mAlgoStats algo_stats;

        private void init(){
            payoutScheme = "PPLNS";
            effort = 0;
            algo_stats = new mAlgoStats();
        }

        public mModes() {
            init();
        }

        public double getEffort() {
            return effort;
        }

        public double getPoolHashrate() {
            return algo_stats.defaultStats.hashrate;
        }

        public int getMinersTotal() {
            return algo_stats.defaultStats.minersTotal;
        }
    }

    class mAlgoStats {
        /**
         * The JSON key "default" is a Java keyword, so the annotation maps it onto a field with a
         * legal name.
         */
        @SerializedName("default")
        mDefault defaultStats;

        private void init(){
            defaultStats = new mDefault();
        }

        public mAlgoStats() {
            init();
        }
    }

    class mDefault {
        double hashrate;
        int minersTotal;

        private void init() {
            hashrate = 0;
            minersTotal = 0;
        }

        public mDefault() {
            init();
        }
    }
}
