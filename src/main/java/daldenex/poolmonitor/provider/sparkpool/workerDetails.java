/*
 * Holds a time series for one worker: a status code and mData samples, each with three hashrates
 * as text, share counts as doubles and a time string. The sample getters convert hashrates with
 * libConvert, cast shares to int, and parse time into a long divided by 1000. getDataCount and
 * getData give indexed access, and getData returns null past the end.
 */
package daldenex.poolmonitor.provider.sparkpool;

import daldenex.poolmonitor.lib.libConvert;
import daldenex.poolmonitor.lib.libDate;

import java.util.ArrayList;

public class workerDetails {
    public int code;
    public ArrayList<mData> data;

    private void init() {
        code = 200;
        data = new ArrayList<mData>();
    }

    public workerDetails() {
        init();
    }

    class mData {
        String hashrate;
        String meanHashrate;
        String localHashrate;
        double validShares;
        double staleShares;
        double invalidShares;
        String time;

        private void init() {
            hashrate = "0.0";
            meanHashrate = "0.0";
            localHashrate = "0.0";
            validShares = 0;
            staleShares = 0;
            invalidShares = 0;
            time = "";
        }

        public mData() {
            init();
        }

        public double getHashrate() {
            return libConvert.stringToDouble(hashrate, 0.0);
        }

        public double getAverageHashrate() {
            return libConvert.stringToDouble(meanHashrate, 0.0);
        }

        public double getReportedHashrate() {
            return libConvert.stringToDouble(localHashrate, 0.0);
        }

        /**
         * The cast truncates toward zero, so a stored 12.9 returns 12; the stale and invalid
         * getters below do the same.
         */
        public int getValidShares() {
            return (int) validShares;
        }

        public int getStaleShares() {
            return (int) staleShares;
        }

        public int getInvalidShares() {
            return (int) invalidShares;
        }

        public long getTime() {
            // Integer division drops the remainder, so a parsed value of 1600000000999 becomes
            // 1600000000. The other Sparkpool time getters return the parsed value unscaled.
            return libDate.fromISO8601UTC(time, apiSparkpool.SPARKPOOL_UTC_PAYOUT_DATE_FORMAT) / 1000L;
        }

    }


    public boolean isValid() {
        if (code == 200)
            return true;
        return false;
    }

    public mData getData(int index) {
        if (index < data.size())
            return data.get(index);
        return null;
    }

    public int getDataCount() {
        if (data == null)
            return 0;
        return data.size();
    }
}
