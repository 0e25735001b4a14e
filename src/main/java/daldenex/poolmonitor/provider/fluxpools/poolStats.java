/*
 * Gson target for the pool /minerstats response, nested as pools.flux. That object holds the
 * counts, the block reward, a pool hashrate string, a poolStats block of network strings and
 * block.coininfo.blockTime. The outer getters flatten this tree for parsePoolInfo, and libFluxpool
 * turns the unit-suffixed strings into numbers.
 */
package daldenex.poolmonitor.provider.fluxpools;

import daldenex.poolmonitor.base.baseData;

public class poolStats extends baseData {
    mPools pools;

    private void init()
    {
        this.pools = new mPools();
    }
    public poolStats()
    {
        init();
    }

    public double getBlockReward() {
        // Each outer getter reads through pools.flux; only the nested poolStats, block and
        // coininfo are checked for null.
        return this.pools.flux.getBlockReward();
    }

    public int getMinerCount() {return this.pools.flux.getMinerCount(); }

    public int getWorkerCount() {return this.pools.flux.getWorkerCount(); }

    public double getPoolHashrate() {return this.pools.flux.getHashrate(); }

    public double getBlocktime() { return this.pools.flux.getBlocktime(); }

    /**
     * A missing poolStats block gives 0 for the difficulty and the network hashrate instead of an
     * exception.
     */
    public double getNetworkDifficulty() {return this.pools.flux.poolStats == null ? 0 : this.pools.flux.poolStats.getNetworkDifficulty(); }

    public double getNetworkHashrate() {return this.pools.flux.poolStats == null ? 0 : this.pools.flux.poolStats.getNetworkHashrate(); }

    class mPools
    {
        mFlux flux;

        private void init() { flux = new mFlux(); }

        public mPools() {
            init();
        }
    }
    class mFlux
    {
        int minerCount;
        int workerCount;
        double blockReward;
        mPoolStats poolStats;
        String hashrateString;
        mBlock block;

        private void init()
        {
            minerCount = 0;
            workerCount = 0;
            blockReward = 0;
            hashrateString = "";
            block = new mBlock();
            poolStats = new mPoolStats();
        }

        public mFlux()
        {
            init();
        }

        public double getBlockReward() {
            return blockReward;
        }

        public int getMinerCount() {return minerCount; }

        public int getWorkerCount() {return workerCount; }

        /**
         * A null string is passed on as empty, so the split and the unit switch never see null.
         */
        public double getHashrate() { return libFluxpool.getCurrentHashrate(this.hashrateString == null ? "" : this.hashrateString); }

        /**
         * The block time is 0 when either block or its coininfo is absent.
         */
        public double getBlocktime() { return (block == null || block.coininfo == null) ? 0 : block.coininfo.blockTime; }

    }

    class mPoolStats
    {
        String networkDiff;
        String networkSolsString;

        private void init()
        {
            networkDiff = "";
            networkSolsString = "";
        }

        public mPoolStats()
        {
            init();
        }

        /**
         * Difficulty is parsed with the same unit-suffix rules as hashrates, so a suffix such as
         * "MSol/s" scales it too.
         */
        public double getNetworkDifficulty() { return libFluxpool.getCurrentHashrate(this.networkDiff == null ? "" : this.networkDiff); }

        public double getNetworkHashrate() { return libFluxpool.getCurrentHashrate(this.networkSolsString == null ? "" : this.networkSolsString); }
    }

    class mBlock
    {
        mCoinInfo coininfo;

        private void init()
        {
            coininfo = new mCoinInfo();
        }

        public mBlock()
        {
            init();
        }
    }

    class mCoinInfo
    {
        double blockTime;

        private void init()
        {
            blockTime = 0;
        }

        public mCoinInfo()
        {
            init();
        }
    }
}
