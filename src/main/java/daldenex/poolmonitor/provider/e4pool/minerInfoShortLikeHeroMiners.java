/*
 * Holds a miner's summary as an mStats object and a list of mWorkers entries, both created by the
 * constructor. Several values are held as strings (balance, paid, hashes and the summary's last
 * share) and are parsed by libConvert on each read, with 0 or 0.0 passed as the default argument.
 * The 1, 6 and 24 hour hashrates are plain doubles.
 */
package daldenex.poolmonitor.provider.e4pool;

import daldenex.poolmonitor.base.baseData;
import daldenex.poolmonitor.lib.libConvert;

import java.util.ArrayList;

public class minerInfoShortLikeHeroMiners extends baseData {
    class mWorkers {
        long lastShare;
        String name;
        double hashrate;
        double hashrate_1h;
        double hashrate_6h;
        double hashrate_24h;
        String hashes;

        /**
         * Worker lastShare is a long, scaled by 1000 on read.
         */
        public long getLastShare() { return lastShare * 1000; }

        public String getName() { return name; }

        public double getHashrate() { return hashrate; }

        public double getHashrate1H() { return hashrate_1h; }

        public double getHashrate6H() { return hashrate_6h; }

        public double getHashrate24H() { return hashrate_24h; }

        public double getHashes() { return libConvert.stringToDouble(hashes, 0.0); }

        private void init() {
            name = "";
            lastShare = 0;
            hashrate = 0;
            hashrate_1h = 0;
            hashrate_6h = 0;
            hashrate_24h = 0;
            hashes = "0";
        }

        public mWorkers() { init(); }
    }

    class mStats {
        String balance;
        double hashrate;
        String lastShare;
        double hashrate_1h;
        double hashrate_6h;
        double hashrate_24h;
        String hashes;
        String paid;

        /**
         * The summary keeps lastShare as a string: it is parsed to long with 0 as the default and
         * then scaled by 1000. minerStatsLikeHeroMiners.isValid tests this result for being above
         * 0.
         */
        public long getLastShare() { return libConvert.stringToLong(lastShare, 0) * 1000; }

        public double getBalance() { return libConvert.stringToDouble(balance, 0.0); }

        public double getPaid() { return libConvert.stringToDouble(paid, 0.0); }

        public double getHashes() { return libConvert.stringToDouble(hashes, 0.0); }

        public double getHashrate() { return hashrate; }

        public double getHashrate1H() { return hashrate_1h; }

        public double getHashrate6H() { return hashrate_6h; }

        public double getHashrate24H() { return hashrate_24h; }

        private void init() {
            hashrate = 0;
            lastShare = "0";
            balance = "0";
            paid = "0";
            hashrate_1h = 0;
            hashrate_6h = 0;
            hashrate_24h = 0;
            hashes = "0";
        }

        public mStats() { init(); }
    }

    public mStats stats;
    public ArrayList<mWorkers> workers;

    /**
     * Private, so a subclass's own init does not override it; this one runs from this constructor
     * whatever the runtime type.
     */
    private void init() {
        stats = new mStats();
        workers = new ArrayList<>();
    }
    public minerInfoShortLikeHeroMiners() { init(); }
}
