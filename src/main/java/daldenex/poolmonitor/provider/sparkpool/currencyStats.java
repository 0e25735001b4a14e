/*
 * Gson target for the currency stats reply. The public constructor sets code to 200 and creates an
 * empty data object, so a reply without a code field still counts as valid. mData turns numeric
 * strings into doubles and derives blocks per hour and income per minute.
 */
package daldenex.poolmonitor.provider.sparkpool;

import daldenex.poolmonitor.lib.libConvert;

public class currencyStats {
    class mData
    {
        int blocks;
        String poolHashrate;
        double income;
        double meanIncome24h;
        String incomeHashrate;
        int miners;
        int workers;
        String difficulty;
        double difficultyDiff;
        String hashrate;
        double hashrateDiff;
        String networkHashrate;
        double networkHashrateDiff;
        double usd;
        double usdMarketValue;
        private void init()
        {
            poolHashrate = "0.0";
            income = 0;
            meanIncome24h = 0;
            incomeHashrate = "1.0";
            blocks = 0;
            miners = 0;
            workers = 0;
            networkHashrate = "0.0";
            networkHashrateDiff = 0;
            difficulty = "0.0";
            difficultyDiff = 0;
            hashrate = " 0.0";
            hashrateDiff = 0;
            usd = 0;
            usdMarketValue = 0;
        }
        public double getPoolHashrate() {
            return libConvert.stringToDouble(poolHashrate,0.0);
        }
        /**
         * Divides the block count by 24, treating it as a one-day total: 48 blocks give 2.0 per
         * hour.
         */
        public double getPoolBlockPerHour() {
            return (double) blocks / 24;
        }
        public int getBlocks() {
            return blocks;
        }
        public int getMiners() {
            return miners;
        }
        public int getWorkers() {
            return workers;
        }
        public double getNetworkDifficulty() {
            return libConvert.stringToDouble(difficulty,0.0);
        }
        /**
         * Parsed from the hashrate string, with 0.0 passed as the fallback to libConvert.
         */
        public double getNetworkHashrate() {
            return libConvert.stringToDouble(hashrate,0.0);
        }
        /**
         * Passes 1.0 as the fallback, so an unconvertible string gives a divisor of 1 rather than
         * 0.
         */
        public double getIncomeHashrate() {
            return libConvert.stringToDouble(incomeHashrate,1.0);
        }
        /**
         * Scales the daily income quoted for incomeHashrate to the given hashrate, then divides it
         * by 1440 minutes. Example: hashrate 200, incomeHashrate 100, income 7.2 gives 2 × 7.2 /
         * 1440 = 0.01 coin per minute.
         */
        public  double getIncomeCoinPerMin(double _hashrate)
        {
            double _inomce_per_hashrate = _hashrate / getIncomeHashrate();
            double _inomce_per_minute = (1/1440.0);
            return _inomce_per_hashrate * income * _inomce_per_minute;
        }
    }
    public int code=200;
    public mData data;
    private void init()
    {
        code = 200;
        data = new mData();
    }
    public currencyStats() {
        init();
    }
    public boolean isValid() {
        return code == 200;
    }
}
