/*
 * Gson target for the account home response, which apiViabtc reads both for the wallet summary and
 * for the provider's balances and worker counts. Hashrates and money values arrive as text and are
 * converted on each getter call. Hashrates go through libUnitViabtc, so a unit suffix scales the
 * number, and amounts go through libConvert with 0 passed as the fallback.
 */
package daldenex.poolmonitor.provider.viabtc;

import daldenex.poolmonitor.base.baseData;
import daldenex.poolmonitor.lib.libConvert;

public class minerStats extends baseData {
    mData data;

    public minerStats() {
        init();
    }

    private void init(){
        data = new mData();
    }

    public double getCurrentHashrate(){
        // The current hashrate is taken from the 10-minute figure, while getAverageHashrate uses
        // the 1-day figure.
        return libUnitViabtc.string2DoubleWithTextIdentification(data.hashrate_10min);
    }

    public double getAverageHashrate(){
        return libUnitViabtc.string2DoubleWithTextIdentification(data.hashrate_1day);
    }

    public double getBalance(){
        // The balance stays in the pool's raw units; apiViabtc converts it with the pool's crypto
        // divisor.
        return libConvert.stringToDouble(data.account_balance, 0);
    }

    public double getLast24hEarning(){
        return libConvert.stringToDouble(data.profit_24hour, 0);
    }

    public double getTotalProfit(){
        return libConvert.stringToDouble(data.profit_total, 0);
    }

    public int getWorkerActive(){
        return data.total_active;
    }

    public int getWorkerDied(){
        return data.total_unactive;
    }

    public int getWorkerTotal(){
        // The total is active plus unactive workers, e.g. 3 and 1 give 4.
        return data.total_active + data.total_unactive;
    }

    class mData{
        String account_balance;
        String hash_unit;
        String hashrate_10min;
        String hashrate_1hour;
        String hashrate_1day;
        String profit_24hour;
        String profit_total;
        int total_active;
        int total_invalid;
        int total_unactive;

        private void init(){
            account_balance = "0.0";
            hash_unit = "0.0";
            hashrate_10min = "0.0";
            hashrate_1hour = "0.0";
            hashrate_1day = "0.0";
            profit_24hour = "0.0";
            profit_total = "0.0";
            total_active = 0;
            total_invalid = 0;
            total_unactive = 0;
        }

        public mData(){init();}
    }
}
