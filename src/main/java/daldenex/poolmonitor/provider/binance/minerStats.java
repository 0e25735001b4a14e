/*
 * Holds a miner's overall statistics: a code, the current and day hashrate and today's profit
 * stored as strings, and a list of hourly chart points. Each class sets non-null defaults in a
 * private init called from its constructor, so the getters have values to convert before anything
 * else assigns the fields. String fields become doubles through libConvert.stringToDouble on every
 * getter call, with 0.0 as the second argument.
 */
package daldenex.poolmonitor.provider.binance;

import daldenex.poolmonitor.base.baseData;
import daldenex.poolmonitor.lib.libConvert;

import java.util.ArrayList;

public class minerStats extends baseData {
    int code;
    mData data;

    private void init() {
        code = 0;
        data = new mData();
    }


    public minerStats() {
        init();
    }

    /**
     * Returns the stored hoursList itself, not a copy, so a caller that sorts or edits it changes
     * this object's list.
     */
    public ArrayList<mMinerChart> getMinerChartData() {
        return data.hoursList;
    }

    class mData {
        String hashRate;
        String dayHashRate;
        mProfitToday profitToday;
        ArrayList<mMinerChart> hoursList;

        private void init() {
            hashRate = "0.0";
            dayHashRate = "0.0";
            profitToday = new mProfitToday();
            hoursList = new ArrayList<>();
        }

        public mData() {
            init();
        }

        public double getCurrentHashrate() {
            return libConvert.stringToDouble(hashRate, 0.0);
        }

        public double getAverageHashrate() {
            return libConvert.stringToDouble(dayHashRate, 0.0);
        }

    }

    class mProfitToday {
        String ETH;

        private void init() {
            ETH = "0.0";
        }

        public mProfitToday() {
            init();
        }

        public double getProfitTody() {
            return libConvert.stringToDouble(ETH, 0.0);
        }
    }

    /**
     * Orders chart points by time ascending, so sorting a list of them puts the oldest point
     * first; equal times compare as 0.
     */
    class mMinerChart implements Comparable<mMinerChart> {
        String hashrate;
        String reject;
        double validNum;
        long time;

        @Override
        public int compareTo(mMinerChart o) {
            return Long.compare(this.time, o.time);
        }

        private void init() {
            hashrate = "0.0";
            reject = "0.0";
            validNum = 0;
            time = 0;
        }

        public mMinerChart() {
            init();
        }

        public double getHashrate() {
            return libConvert.stringToDouble(hashrate, 0.0);
        }

        public double getRejectShare() {
            return libConvert.stringToDouble(reject, 0.0);
        }

        public double getValidNum() {
            return validNum;
        }

        // time is in milliseconds; return seconds
        public long getTimestamp() {
            // Integer division drops the remainder, e.g. a time of 90500 gives 90.
            return time / 1000;
        }
    }
}
