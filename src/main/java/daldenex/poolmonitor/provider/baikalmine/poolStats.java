/*
 * Gson target for the getStats response, holding the network and pool figures that parsePoolInfo
 * reads through its getters.
 */
package daldenex.poolmonitor.provider.baikalmine;

import daldenex.poolmonitor.base.baseData;

public class poolStats extends baseData {
    int miners;
    long networkHeight;
    double hashrate, difficulty, blocktime;

    private void init() {
        this.miners = 0;
        this.hashrate = 0;
        this.difficulty = 0;
        // -1 marks an unknown height when the response omits it.
        this.networkHeight = -1;
        this.blocktime = 0;
    }

    public poolStats() {
        init();
    }

    public double getNetworkDifficulty() {
        return this.difficulty;
    }

    public double getNetworkHashrate() {
        // Network hashrate is estimated as difficulty / blocktime, for example 13000 / 13 = 1000.
        // A zero block time gives -1.
        if (this.blocktime == 0) return -1;
        return this.difficulty / this.blocktime;
    }

    public double getBlockTime() {
        return this.blocktime;
    }

    public long getBlockHeight() {
        return this.networkHeight;
    }

    public double getPoolHashrate() {
        return this.hashrate;
    }

    public int getMiners() {
        return this.miners;
    }

    public double getBlockReward() {
        return -1;
    }
}
