/*
 * Holds pool statistics for possibly several coins, in a map keyed by string, and answers every
 * getter from a single current coin, curCoin. Until setSelectedCoin points curCoin at a map entry,
 * the getters read a fresh mCryptoCoin: hashrate, miner and worker counts of 0, a block time of
 * 120, and network figures from string fields set to "0". The network and block figures sit one
 * level deeper, in the coin's mPoolStats, and are parsed from strings on every read.
 */
package daldenex.poolmonitor.provider.leafpool;

import daldenex.poolmonitor.base.baseData;
import daldenex.poolmonitor.lib.libConvert;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class poolStats extends baseData {
    mCryptoCoin curCoin;
    HashMap<String, mCryptoCoin> pools;

    private void init() {
        curCoin = new mCryptoCoin();
        pools = new HashMap<>();
    }

    public poolStats() {
        init();
    }


    // selects the first pool entry, if any
    public void setSelectedCoin() {
        // A HashMap does not keep insertion order, so when it holds more than one coin, which one
        // counts as first is not tied to any key.
        Iterator<Map.Entry<String, mCryptoCoin>> itData = pools.entrySet().iterator();
        // With an empty map, curCoin keeps whatever it held before, which is the default coin if
        // nothing was ever selected.
        if (!itData.hasNext()) {
            return;
        }

        // curCoin now refers to the same object stored in the map, so later changes to that entry
        // show through the getters.
        curCoin = itData.next().getValue();
    }



    public double getPoolHashrate() {
        return curCoin.getHashrate();
    }

    public double getBlockTime() {
        return curCoin.getBlockTime();
    }

    public int getMinerCount() {
        return curCoin.getMinerCount();
    }

    public int getWorkerCount() {
        return curCoin.getWorkerCount();
    }

    public double getNetworkHashrate() {
        // Each of these network getters reads through curCoin.poolStats, which init always
        // creates, so it is non-null for the default coin.
        return curCoin.poolStats.getNetworkHashrate();
    }

    public double getNetworkDifficulty() {
        return curCoin.poolStats.getNetworkDifficulty();
    }

    public int getLastBlockFound() {
        return curCoin.poolStats.getLastBlockFound();
    }

    public long getLastBlockFoundTime() {
        return curCoin.poolStats.getLastBlockFoundTime();
    }

    public double getLastBlockRewad() {
        return curCoin.poolStats.getLastBlockRewad();
    }


    class mCryptoCoin {
        double hashrate;
        int minerCount;
        int workerCount;
        double blockTime;

        mPoolStats poolStats;


        private void init() {
            blockTime = 120;
            hashrate = 0;
            minerCount = 0;
            workerCount = 0;

            poolStats = new mPoolStats();
        }

        public mCryptoCoin() {
            init();
        }

        public double getBlockTime() {
            return blockTime;
        }

        public double getHashrate() {
            return hashrate;
        }

        public int getMinerCount() {
            return minerCount;
        }

        public int getWorkerCount() {
            return workerCount;
        }
    }

    /**
     * All five values are stored as strings set to "0" and converted by libConvert only when a
     * getter is called.
     */
    class mPoolStats {
        String networkSols;
        String networkDiff;
        String blockFound;
        String blockFoundTime;
        String blockReward;

        private void init() {
            networkSols = "0";
            networkDiff = "0";
            blockFound = "0";
            blockFoundTime = "0";
            blockReward = "0";

        }

        public mPoolStats() {
            init();
        }


        public double getNetworkHashrate() {
            return libConvert.stringToDouble(networkSols, 0);
        }

        public double getNetworkDifficulty() {
            return libConvert.stringToDouble(networkDiff, 0);
        }

        /**
         * Parsed as an int, unlike the block time, which is parsed as a long.
         */
        public int getLastBlockFound() {
            return libConvert.stringToInt(blockFound, 0);
        }

        public long getLastBlockFoundTime() {
            return libConvert.stringToLong(blockFoundTime, 0);
        }

        public double getLastBlockRewad() {
            // Passes -1 as the default argument, unlike the 0 used by the other getters; the
            // initial value "0" still parses to 0.
            return libConvert.stringToDouble(blockReward, (double) -1);
        }
    }
}
