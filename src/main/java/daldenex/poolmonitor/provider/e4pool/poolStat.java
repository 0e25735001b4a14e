/*
 * Holds pool-wide figures for the e4pool provider: a hashrate, matured and miner totals, a nested
 * mStats block and a list of mNodes. Every field gets a zero or empty default in init, so the
 * getters return 0 when nothing else fills them instead of failing. getNetworkDifficulty reads the
 * difficulty of the first node only, parsing its string through libConvert. The nested types hold
 * their values as strings or raw numbers and convert them when read.
 */
package daldenex.poolmonitor.provider.e4pool;

import daldenex.poolmonitor.lib.libConvert;

import java.util.ArrayList;

public class poolStat
{
    double hashrate;
    mStats stats;
    int maturedTotal;
    int minersTotal;
    ArrayList<mNodes> nodes;

    private void init()
    {
        this.hashrate = 0;
        this.stats = new mStats();
        this.maturedTotal = 0;
        this.minersTotal = 0;
        this.nodes = new ArrayList<>();
    }

    public poolStat()
    {
        init();
    }

    public double getHashrate()
    {
        return this.hashrate;
    }

    public int getMaturedTotal()
    {
        return this.maturedTotal;
    }

    public int getMinersTotal()
    {
        return this.minersTotal;
    }

    /**
     * Returns 0 when nodes is null or empty; otherwise only index 0 counts, so with node
     * difficulties "5000" and "7000" the result is 5000.0.
     */
    public double getNetworkDifficulty()
    {
        double refValue = 0;
        if (this.nodes == null)
        {
            return refValue;
        }

        if (this.nodes.size() < 1)
        {
            return refValue;
        }

        return this.nodes.get(0).getDifficulty();
    }

    class mStats
    {
        double roundShares;
        long lastBlockFound;
        double nshares;

        private void init()
        {
            this.lastBlockFound = 0;
            this.nshares = 0;
            this.roundShares = 0;
        }

        public mStats()
        {
            init();
        }

        /**
         * Scales the stored value by 1000, so 1700000000 becomes 1700000000000.
         */
        public long getLastBlockFound()
        {
            return (lastBlockFound * 1000);
        }
    }

    class mExchangeData
    {
        String price_change_percentage_24h;

        private void init()
        {
            this.price_change_percentage_24h = "0";
        }

        public mExchangeData()
        {
            init();
        }

        public double getPriceChangPercentagePer24h()
        {
            double refValue = 0;
            return libConvert.stringToDouble(this.price_change_percentage_24h, refValue);
        }
    }

    class mNodes
    {
        String difficulty;
        String height;
        String lastBeat;
        String name;

        private void init()
        {
            this.difficulty = "0";
            this.height = "0";
            this.lastBeat = "0";
            this.name = "";
        }

        public mNodes()
        {
            init();
        }

        public double getDifficulty()
        {
            double refValue = 0;
            return libConvert.stringToDouble(this.difficulty, refValue);
        }
    }

    /**
     * Returns true without checking any field.
     */
    public boolean isValid()
    {
        return true;
    }
}
