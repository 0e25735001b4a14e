/*
 * Carries pool and network figures and fills gaps with derived or fixed values. Difficulty falls
 * back to hashrate times block time, worker count and last block time report -1, and the minimum
 * payout starts at 1.
 */
package daldenex.poolmonitor.provider.metapool;

import daldenex.poolmonitor.base.baseData;

public class poolStats extends baseData
{
    double min_payout;
    int num_workers;

    double difficulty;
    double pool_hashrate;
    double global_hashrate;
    double block_reward;
    int blocks_last_24hours;

    private void init () {
        min_payout = 1;
        num_workers = 0;

        difficulty = 0;
        pool_hashrate = global_hashrate = 0;
        block_reward = 0;
        blocks_last_24hours = 0;
    }

    public poolStats () {
        super ();
        init ();
    }

    public double getNetworkHashrate () {
        return global_hashrate;
    }
    public double getNetworkDifficulty () {
        // A zero or negative stored difficulty is replaced by global_hashrate times getBlockTime;
        // for example, a hashrate of 1000 gives 64000.
        if (difficulty <= 0) {
            return global_hashrate * getBlockTime ();
        }
        else return difficulty;
    }
    public double getPoolHashrate () {
        return pool_hashrate;
    }
    public int getMinerCount () {
        return num_workers;
    }
    public int getWorkerCount () {
        // No pool worker figure is kept, so -1 is returned here, as it is for the last block time.
        return -1;
    }

    public double getBlocksReward () {
        return block_reward;
    }
    public long getBlocksLast24H () {
        return blocks_last_24hours;
    }
    public double getMinimumPayment () {
        return min_payout;
    }
    /**
     * No last block time is kept, so -1 (unknown) is returned instead of a time.
     */
    public long getLastBlockFoundTime () {
        return -1;
    }

    public double getBlockTime () {
        // Evaluates to 64.0, which getNetworkDifficulty uses as its multiplier.
        return 4096 / 64d;
    }
}
