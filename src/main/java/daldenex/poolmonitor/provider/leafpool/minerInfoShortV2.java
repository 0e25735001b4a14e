/*
 * Holds one miner's summary as a pool reports it: balances, payout threshold, share and hash
 * totals, market prices and a map of workers. The constructor calls the public init(), so a
 * subclass override of init also runs during construction. Most numbers are plain doubles, but
 * confirmed, immature, the worker's last-submit time and the two market prices are kept as strings
 * and parsed on every read.
 */
package daldenex.poolmonitor.provider.leafpool;

import daldenex.poolmonitor.base.baseData;
import daldenex.poolmonitor.lib.libConvert;

import java.util.HashMap;

public class minerInfoShortV2 extends baseData {
    //（string）字符串数字
    String confirmed;
    //（string）字符串数字
    String immature;
    double minPayout;
    double totalHash;
    double totalShares;
    double unconfirmed;
    double balance;

    mMarketStats marketStats;
    /**
     * Keyed by string and created empty in init, so after construction it is never null and can be
     * iterated with no entries.
     */
    public HashMap<String, mWorkers> workers;

    /**
     * Resets every field to its default, including fresh marketStats and workers objects, so
     * calling it again drops any workers already held; note confirmed starts as "0" and immature
     * as "0.0", and both parse to 0.
     */
    public void init(){
        totalHash = 0;
        totalShares = 0;
        confirmed = "0";
        unconfirmed = 0;
        minPayout = 1;

        marketStats = new mMarketStats();
        workers = new HashMap<String, mWorkers>();

        balance = 0;
        immature = "0.0";
    }
    public minerInfoShortV2() {
        init();
    }


    public double getTotalHash() {
        return totalHash;
    }

    public double getTotalShares() {
        return totalShares;
    }

    /**
     * Parsed on each call rather than cached, with 0 as the default argument, the same as
     * getImmature uses.
     */
    public double getConfirmed() {
        return libConvert.stringToDouble(confirmed, 0);
    }

    public double getUnconfirmed() {
        return unconfirmed;
    }

    public double getMinPayout() {
        return minPayout;
    }

    public double getBalance() {
        return balance;
    }

    public double getImmature() {
        return libConvert.stringToDouble(immature, 0);
    }



    class mWorkers {
        String name;
        double shares;
        double hashrate;
        double hashrate_average;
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

        // lastSubmit is in seconds; returned in milliseconds
        public long getLastSubmit() {
            // Worked example: a stored "45" gives 45 * 1000 = 45000; text that does not parse
            // takes the default 0, which stays 0 after scaling.
            return libConvert.stringToLong(lastSubmit, 0) * 1000;
        }

        public boolean getActive() {
            return active;
        }
    }


    /**
     * Both prices start as "1.0" and are read with 1 as the default argument, so without real data
     * a price factor of 1 leaves any amount multiplied by it unchanged.
     */
    class mMarketStats {
        String usd_price;
        String btc_price;

        private void init() {
            usd_price = "1.0";
            btc_price = "1.0";
        }

        public mMarketStats() {
            init();
        }

        public double getUsdPrice() {
            return libConvert.stringToDouble(usd_price, 1);
        }

        public double getBtcPrice() {
            return libConvert.stringToDouble(btc_price, 1);
        }

    }

}
