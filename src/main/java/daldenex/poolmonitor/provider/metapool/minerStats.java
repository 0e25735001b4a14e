/*
 * Carries one miner's figures (balance, total paid, hashrate, workers and daily earnings) and
 * derives worker totals and a per-minute reward from them. Every field starts at zero.
 */
package daldenex.poolmonitor.provider.metapool;

import daldenex.poolmonitor.base.baseData;

public class minerStats extends baseData
{
    double pending_payout;
    long last_payment;
    double estimated_daily_earnings;
    double total_paid;
    double hashrate;
    int workers;

    private void init () {
        pending_payout = 0;
        last_payment = 0;
        estimated_daily_earnings = 0;
        total_paid = 0;
        hashrate = 0;
        workers = 0;
    }

    public minerStats () {
        super ();
        init ();
    }

    public double getCurrentHashrate () {
        return hashrate;
    }

    public double getBalance () {
        return pending_payout;
    }

    public double getTotalPaid () { return total_paid; }

    public int getWorkerCount () {
        // a miner with hashrate counts as at least one worker
        if (hashrate > 0 && workers == 0) return 1;
        return workers;
    }
    /**
     * No offline-worker figure is kept, so this is always 0 and getWorkerTotalCount equals
     * getWorkerCount.
     */
    public int getWorkerDiedCount () { return 0;}
    public int getWorkerTotalCount () {
        return (getWorkerCount () + getWorkerDiedCount ());
    }

    public double getRewardPerMinute () {
        // Divides the daily estimate by 1440 minutes; for example, 2.88 per day gives 0.002 per
        // minute.
        return (estimated_daily_earnings / 24 / 60);
    }

}
