/*
 * Holds a miner summary response made of a status code and a single mData, with hashrates kept as
 * strings and share and worker counts as ints. The hashrate getters turn the strings into doubles
 * through libConvert.stringToDouble with 0.0 as the second argument, and the count getters return
 * fields unchanged. init sets code to 200 and gives an mData of zeroes, so a fresh instance is
 * valid.
 */
package daldenex.poolmonitor.provider.sparkpool;

import daldenex.poolmonitor.lib.libConvert;

public class minerStats {
    public int code;
    public mData data;

    private void init() {
        code = 200;
        data = new mData();
    }

    public minerStats() {
        init();
    }

    class mData {
        String hashrate;
        String meanHashrate24h;
        String localHashrate;
        int validShares24h;
        int staleShares24h;
        int invalidShares24h;
        int onlineWorkerCount;
        int offlineWorkerCount;

        private void init() {
            // Defaults are the text "0.0" rather than null, so each hashrate getter has a value to
            // parse on a fresh instance.
            hashrate = "0.0";
            meanHashrate24h = "0.0";
            localHashrate = "0.0";
            validShares24h = 0;
            staleShares24h = 0;
            invalidShares24h = 0;
            onlineWorkerCount = 0;
            offlineWorkerCount = 0;
        }

        public mData() {
            init();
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

        public int getValidShares24h() {
            return validShares24h;
        }

        public int getStaleShares24h() {
            return staleShares24h;
        }

        public int getInvalidShares24h() {
            return invalidShares24h;
        }

        public int getOnlineWorkerCount() {
            return onlineWorkerCount;
        }

        public int getOfflineWorkerCount() {
            return offlineWorkerCount;
        }
    }


    /**
     * True only when code is 200, which init sets, so validity changes only if code is later
     * overwritten.
     */
    public boolean isValid() {
        if (code == 200)
            return true;
        return false;
    }

}
