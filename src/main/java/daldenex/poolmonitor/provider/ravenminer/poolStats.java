/*
 * Gson model of the dashboard endpoint, holding pool hashrate, miner and worker counts, network
 * hashrate, and a nested coin block with difficulty, height, reward and next payout time. Getters
 * expose these under the names the provider uses, converting the payout time to milliseconds and
 * returning a fixed block time.
 */
package daldenex.poolmonitor.provider.ravenminer;

import daldenex.poolmonitor.base.baseData;

public class poolStats extends baseData
{
    int workersNum;
    int usersNum;
    double hashrate;
    double networkHashrate;
    /**
     * Initialized at declaration so coin getters do not hit null when the JSON has no coin object.
     */
    mCoin coin = new mCoin();
    private void init()
    {
        workersNum = 0;
        usersNum = 0;
        hashrate = 0;
        networkHashrate = 0;
        coin = new mCoin();
    }
    public double getNetworkHashrate(){return networkHashrate;}
    public double getNetworkDifficulty(){return coin.difficulty;}
    public double getPoolHashrate(){return hashrate;}
    public int getMinersTotal(){return usersNum;}
    public int getWorkersTotal(){return workersNum;}
    /**
     * Seconds are scaled to milliseconds. For example, nextPayout 90 becomes 90000.
     */
    public long getNextPayout(){return coin.nextPayout*1000;}
    public double getBlockReward(){return coin.reward;}
    public int getBlockHeight(){return coin.height;}
    /**
     * A constant of 60 rather than a value read from the response.
     */
    public double getBlockTime(){return 60;}
    class mCoin{
        double difficulty;
        int height;
        double reward;
        long nextPayout;
        private void init()
        {
            difficulty = 0;
            height = 0;
            reward = 0;
            nextPayout = 0;
        }
    }
}
