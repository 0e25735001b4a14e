/*
 * Holds a per-worker list response made of a status code and mData entries, each with a name,
 * three hashrates stored as text, share counts, an online flag and a last report time. The
 * hashrate getters convert the text to doubles through libConvert, and getLastReportTime parses
 * lastReportTime with the Sparkpool payout date format. Entries are read by index below
 * getDataCount, and getData returns null past the end.
 */
package daldenex.poolmonitor.provider.sparkpool;

import daldenex.poolmonitor.lib.libConvert;
import daldenex.poolmonitor.lib.libDate;

import java.util.ArrayList;

public class minerWorkers {
    public int code;
    public ArrayList<mData> data;

    private void init() {
        code = 200;
        data = new ArrayList<mData>();
    }

    public minerWorkers() {
        init();
    }

    class mData {
        String worker;
        String hashrate;
        String meanHashrate24h;
        String localHashrate;
        int validShares;
        int staleShares;
        int invalidShares;
        boolean online;
        String lastReportTime;

        private void init() {
            worker = "";
            hashrate = "0.0";
            meanHashrate24h = "0.0";
            localHashrate = "0.0";
            validShares = 0;
            staleShares = 0;
            invalidShares = 0;
            // A fresh worker defaults to offline, with an empty name and zero hashrates and
            // shares.
            online = false;
            lastReportTime = "";
        }

        public mData() {
            init();
        }


        public String getWorker() {
            return worker;
        }

        public double getHashrate() {
            return libConvert.stringToDouble(hashrate, 0.0);
        }

        public double getAverageHashrate() {
            return libConvert.stringToDouble(meanHashrate24h, 0.0);
        }

        public double getReportedHashrate() {
            return libConvert.stringToDouble(localHashrate, 0.0);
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

        public boolean getOnline() {
            return online;
        }

        public long getLastReportTime() {
            // Reuses the payout date format for report times and, unlike workerDetails.getTime,
            // does not divide the result by 1000.
            return libDate.fromISO8601UTC(lastReportTime, apiSparkpool.SPARKPOOL_UTC_PAYOUT_DATE_FORMAT);
        }

    }


    public boolean isValid() {
        if (code == 200)
            return true;
        return false;
    }

    /**
     * An index equal to data.size(), such as 5 on five workers, yields null instead of throwing.
     */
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
