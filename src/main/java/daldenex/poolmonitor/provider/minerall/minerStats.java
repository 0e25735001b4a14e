/*
 * Holds one miner's account statistics decoded from a JSON response whose keys match the field
 * names. Counts are kept as ints, while hashes, hashrate, balances and the minimum withdrawal stay
 * as strings and are parsed to double each time a getter runs.
 */
package daldenex.poolmonitor.provider.minerall;

import daldenex.poolmonitor.base.baseData;
import daldenex.poolmonitor.lib.libConvert;
import daldenex.poolmonitor.lib.libDate;

public class minerStats extends baseData {

    int coin_id;
    int total_user_count;
    int total_worker_count;
    String sum_hashes;
    String avg_hashrate;
    int shares_good;
    int shares_bad;
    String total_balance;
    String total_mined;
    String last_share_time;
    String coin__min_sum_withdrawal;

    int active_worker;
    int not_active_worker;
    int not_working_worker;

    /**
     * Leaves coin_id at -1 and every amount at "0.0", so an object that received no data reports
     * zeros and a coin id of "-1".
     */
    private void init() {
        coin_id = -1;
        total_user_count = 0;
        total_worker_count = 0;
        sum_hashes = "0.0";
        avg_hashrate = "0.0";
        shares_good = 0;
        shares_bad = 0;
        total_balance = "0.0";
        total_mined = "0.0";
        last_share_time = "0.0";
        coin__min_sum_withdrawal = "0.0";

        active_worker = 0;
        not_active_worker = 0;
        not_working_worker = 0;
    }

    public minerStats() {
        init();
    }

    public String getCoinId() {
        return libConvert.intToString(coin_id);
    }

    public int getTotalWorker() {
        return total_worker_count;
    }

    public int getWorkersOnline() {
        return active_worker;
    }

    public int getWorkersOffline() {
        // The offline figure comes from not_working_worker, not from not_active_worker.
        return not_working_worker;
    }

    public double getSumHashes() {
        return libConvert.stringToDouble(sum_hashes, 0);
    }

    public double getCurrentHashrate() {
        return libConvert.stringToDouble(avg_hashrate, 0);
    }

    public int getValidShares() {
        return shares_good;
    }

    public int getInvalidShares() {
        return shares_bad;
    }

    public double getBalance() {
        return libConvert.stringToDouble(total_balance, 0);
    }

    public double getTotalMined() {
        return libConvert.stringToDouble(total_mined, 0);
    }

    public long getLastShare() {
        // Uses the same date format as the reward and block times but, unlike them, subtracts no
        // MINERALL_TIME_DELTA.
        return libDate.fromISO8601UTC(last_share_time, apiMinerall.MINERALL_DATE_FORMAT);
    }

    public double getMinimumPayment() {
        return libConvert.stringToDouble(coin__min_sum_withdrawal, 0);
    }

}
