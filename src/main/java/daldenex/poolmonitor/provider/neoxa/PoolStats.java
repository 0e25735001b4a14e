/*
 * Holds the pool-wide statistics parsed from the pool's stats endpoint: a map of pool entries,
 * each with its own nested network figures, and one selected entry. setCurrentPool picks the entry
 * whose symbol matches a coin unit. The caller then reads hashrate, counts, effort and network
 * values through that entry's getters, which turn the string fields into numbers.
 */
package daldenex.poolmonitor.provider.neoxa;

import daldenex.poolmonitor.base.baseData;
import daldenex.poolmonitor.lib.libConvert;

import java.util.HashMap;
import java.util.Map;

public class PoolStats extends baseData {
	/**
	 * Filled by Gson from the response; entries are found by their symbol field, not by their map
	 * key.
	 */
	HashMap<String, mPools> pools;
	mPools curPool;

	private void init() {
        pools = new HashMap<>();
        curPool = new mPools();
    }
	
	public PoolStats() {
        init();
    }
	
	/**
	 * Returns the first entry whose symbol equals crypto ignoring case and also stores it in
	 * curPool; with no map or no match it returns a new entry that holds the zero defaults from
	 * init.
	 */
	public mPools setCurrentPool(String crypto) {
		this.curPool = new mPools();
		
		if (pools == null) return this.curPool;

		for (Map.Entry<String, mPools> entry : pools.entrySet()) {
			if (entry.getValue().symbol.equalsIgnoreCase(crypto)) {
				this.curPool = entry.getValue();
				return this.curPool;
			}
		}
		
		this.curPool = new mPools();
		return this.curPool;
	}
	
	class mPools {
		String symbol;
		double blockTime;
		String lastBlockTimeString;
		double hashrate;
		String currEffort;
		int minerCount;
        int workerCount;
		mPoolStats poolStats;
		
		private void init() {
			symbol = "";
			blockTime = 0;
			lastBlockTimeString = "0";
			hashrate = 0;
			currEffort = "0.0";
			minerCount = 0;
            workerCount = 0;
			poolStats = new mPoolStats();
		}
	
		public mPools() {
			init();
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

		public double getCurrentEffort() {
			return libConvert.stringToDouble(currEffort, 0);
		}

		/**
		 * The string is parsed with 0 as the default, which matches the "0" that init sets.
		 */
		public long getLastBlockTime() {
			return libConvert.stringToLong(lastBlockTimeString, 0);
		}

		public double getNetworkHashrate() {
			if (poolStats == null) return 0;
			
            // Network values arrive as strings and are converted here, with 0 passed as the
            // default.
            return libConvert.stringToDouble(poolStats.networkSols, 0);
		}

		public double getNetworkDifficulty() {
			if (poolStats == null) return 0;
			
            return libConvert.stringToDouble(poolStats.networkDiff, 0);
		}

		public double getBlockTime() {
            return blockTime;
		}
	}
	
	class mPoolStats {
		String networkSols;
		String networkDiff;
		
		void init() {
			networkSols = "0.0";
			networkDiff = "0.0";
		}
		
		public mPoolStats() {
			init();
		}
	}
}
