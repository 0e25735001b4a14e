/*
 * Holds a miner's balances, total paid, payout threshold and past reward figures, all kept as
 * text. Each getter converts its field to a double when called, and returns 0 when data is null.
 * The per-minute rate is derived from the 24-hour reward.
 */
package daldenex.poolmonitor.provider.unmineable;

import daldenex.poolmonitor.base.baseData;
import daldenex.poolmonitor.lib.libConvert;

public class minerStats extends baseData {
    boolean success;
    mData data;

    private void init() {
        success = false;
        data = new mData();
    }

    public minerStats() {
        init();
    }

    @Override
    public boolean isValid() {
        return success;
    }

    public double getBalance() {
        // data is a package-level field that can be replaced, so each getter checks it before
        // reading.
        if (data == null) return 0;
        return libConvert.stringToDouble(data.balance ,0.0);
    }

    public double getBalanceMining() {
        if (data == null) return 0;
        return libConvert.stringToDouble(data.balance_mining ,0.0);
    }

    public double getTotalPaid() {
        if (data == null) return 0;
        return libConvert.stringToDouble(data.paid ,0.0);
    }

    public double getMinimumPayout() {
        if (data == null) return 0;
        return libConvert.stringToDouble(data.payment_threshold ,0.0);
    }

    public double getCoinPerMinute() {
        if (data == null) return 0;
        // rewarded is checked separately because it can also be replaced, even though the mData
        // constructor sets it.
        if (data.rewarded == null) return 0;
        // Spreads the 24-hour reward over 60 times 24, which is 1440 minutes. The division is done
        // in double because getDayReward returns a double. For example, past_24h of "14.4" gives
        // 14.4 / 1440 = 0.01.
        return data.rewarded.getDayReward() / (60 * 24);
    }

    class mData {
        String balance, paid, payment_threshold, balance_mining;
        mRewarded rewarded;

        private void init() {
            balance_mining = "0.0";
            balance = "0.0";
            rewarded = new mRewarded();
            payment_threshold = "0.0";
            paid = "0.0";
        }

        public mData() {
            init();
        }
    }

    class mRewarded {
        String past_24h, past_7d, past_30d;

        private void init() {
            past_24h = "0.0";
            past_7d = "0.0";
            past_30d = "0.0";
        }

        public mRewarded() {
            init();
        }

        public double getDayReward() {
            return libConvert.stringToDouble(past_24h, 0);
        }
    }
}
