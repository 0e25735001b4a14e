/*
 * Holds one worker's hashrate history: a code and an mData wrapping chart points, each with a
 * hashrate string, a reject value and a time. Unlike the minerStats chart points, reject is kept
 * as a double and returned unchanged.
 */
package daldenex.poolmonitor.provider.binance;

import daldenex.poolmonitor.base.baseData;
import daldenex.poolmonitor.lib.libConvert;

import java.util.ArrayList;

public class workerDetails extends baseData {
    int code;
    mData data;

    private void init() {
        code = 0;
        data = new mData();
    }


    public workerDetails() {
        init();
    }

    /**
     * Returns the stored list itself, not a copy, so sorting it reorders this object's data.
     */
    public ArrayList<mMinerChart> getMinerChartData() {
        return data.hashrateDatas;
    }

    class mData {
        ArrayList<mMinerChart> hashrateDatas;

        private void init() {
            hashrateDatas = new ArrayList<>();
        }

        public mData() {
            init();
        }
    }

    class mMinerChart implements Comparable<mMinerChart> {
        String hashrate;
        double reject;
        long time;

        private void init() {
            hashrate = "0.0";
            reject = 0.0;
            time = 0;
        }

        /**
         * Compares by time ascending, so sorting puts the oldest point first.
         */
        @Override
        public int compareTo(mMinerChart o) {
            return Long.compare(this.time, o.time);
        }

        public mMinerChart() {
            init();
        }

        public double getHashrate() {
            return libConvert.stringToDouble(hashrate, 0.0);
        }

        public double getRejectShare() {
            return reject;
        }

        // time is in milliseconds; return seconds
        public long getTimestamp() {
            // Integer division drops the remainder, e.g. a time of 1999 gives 1.
            return time / 1000;
        }
    }
}
