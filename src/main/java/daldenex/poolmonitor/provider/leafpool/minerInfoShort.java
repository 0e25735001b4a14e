/*
 * Gson target for a worker_stats response in the "ERG" layout: totals, balance strings, market
 * prices and a map of workers keyed by string. Gson builds it through the no-arg constructor, so
 * init's defaults stay in any field missing from the JSON. The getters turn string fields into
 * numbers.
 */
package daldenex.poolmonitor.provider.leafpool;

import daldenex.poolmonitor.base.baseData;
import daldenex.poolmonitor.lib.libConvert;

import java.util.HashMap;

public class minerInfoShort extends baseData {
    /**
     * confirmed and minPayout are held as strings and parsed on each read; the other totals are
     * plain doubles.
     */
    double totalHash, totalShares, unconfirmed;
    String confirmed, minPayout;
    mMarketStats marketStats;
    public HashMap<String, mWorkers> workers;

    public void init() {
        totalHash = 0;
        totalShares = 0;
        confirmed = "0";
        unconfirmed = 0;
        minPayout = "100000000";
        marketStats = new mMarketStats();
        workers = new HashMap<>();
    }

    public minerInfoShort() {
        init();
    }

    public double getTotalHash() {
        return totalHash;
    }

    public double getTotalShares() {
        return totalShares;
    }

    public double getConfirmed() {
        // The parse is given 0 as its fallback value.
        return libConvert.stringToDouble(confirmed, 0);
    }

    public double getUnconfirmed() {
        return unconfirmed;
    }

    public double getMinPayout() {
        return libConvert.stringToDouble(minPayout, 0);
    }

    class mWorkers {
        String name;
        double shares, hashrate, hashrate_average;
        String lastSubmit;
        boolean active;

        private void init() {
            name = "";
            shares = 0;
            hashrate = 0;
            hashrate_average = 0;
            lastSubmit = "";
            active = false;
        }

        public mWorkers() {
            init();
        }

        public String getName() {
            return name;
        }

        public double getShares() {
            return shares;
        }

        public double getHashrate() {
            return hashrate;
        }

        public double getHashrateAverage() {
            return hashrate_average;
        }

        public long getLastSubmit() {
            // lastSubmit holds seconds as a string, and multiplying by 1000 gives milliseconds:
            // "1700" becomes 1,700,000. The parse is given 0 as its fallback, so the empty default
            // yields 0 only if that fallback is used.
            return (libConvert.stringToLong(lastSubmit, 0) * 1000);
        }

        public boolean getActive() {
            return active;
        }
    }

    class mMarketStats {
        String usd_price;
        String btc_price;

        private void init() {
            // Prices default to "1.0" and are parsed with 1 as the fallback, so a missing price is
            // meant to read as 1 rather than 0.
            usd_price = "1.0";
            btc_price = "1.0";
        }

        public mMarketStats() {
            init();
        }

        public double getUsdPrice() {
            return libConvert.stringToDouble(usd_price, 1f);
        }

        public double getBtcPrice() {
            return libConvert.stringToDouble(btc_price, 1f);
        }
    }
}
