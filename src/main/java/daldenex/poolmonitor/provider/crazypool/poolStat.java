/*
 * Holds pool-wide statistics: total hashrate, block reward, matured and miner counts, a stats
 * block with luck and last-block time, a price-change block and a list of nodes. Several values
 * are stored as strings and parsed to double on every read through libConvert, with 0 as the
 * second argument. init sets every field to zero, a "0" string or a new empty holder, so a read
 * before any data arrive returns 0.
 */
package daldenex.poolmonitor.provider.crazypool;

import daldenex.poolmonitor.lib.libConvert;

import java.util.ArrayList;

public class poolStat
{
	class mExchangeData
	{
		String price_change_percentage_24h;

		private void init()
		{
			price_change_percentage_24h = "0";
		}

		public mExchangeData()
		{
			init();
		}

		public double getPriceChangPercentagePer24h()
		{
			return libConvert.stringToDouble(price_change_percentage_24h, 0);
		}
	}

	class mStats
	{
		double jackpot, nshares, roundShares;
		long lastBlockFound;
		String luck;

		private void init()
		{
			jackpot = 0;
			lastBlockFound = 0;
			luck = "0";
			nshares = 0;
			roundShares = 0;
		}

		public mStats()
		{
			init();
		}

		public double getLuck()
		{
			return libConvert.stringToDouble(luck, 0);
		}

		public long getLastBlockFound()
		{
			// Returns the stored value times 1000, so a stored 7 becomes 7000.
			return lastBlockFound * 1000;
		}
	}

	class mNodes
	{
		String difficulty, height, lastBeat, name;

		private void init()
		{
			difficulty = "0";
			height = "0";
			lastBeat = "0";
			name = "";
		}

		public mNodes()
		{
			init();
		}

		public double getDifficulty()
		{
			return libConvert.stringToDouble(difficulty, 0);
		}
	}

	double hashrate;
	String blockReward;
	mStats stats;
	mExchangeData exchangedata;
	int maturedTotal, minersTotal;
	ArrayList<mNodes> nodes;

	private void init()
	{
		hashrate = 0.0;
		blockReward = "0";
		stats = new mStats();
		exchangedata = new mExchangeData();
		maturedTotal = 0;
		minersTotal = 0;
		nodes = new ArrayList<mNodes>();
	}

	public poolStat()
	{
		init();
	}

	public double getHashrate()
	{
		return hashrate;
	}

	public double getBLockReward()
	{
		return libConvert.stringToDouble(blockReward, 0);
	}

	public int getMaturedTotal()
	{
		return maturedTotal;
	}

	public int getMinersTotal()
	{
		return minersTotal;
	}

	/**
	 * A null or empty node list gives 0; otherwise only the first node's difficulty is read, and
	 * any further nodes are ignored.
	 */
	public double getNetworkDifficulty()
	{
		if (nodes == null) return 0;
		if (nodes.size() < 1) return 0;
		return nodes.get(0).getDifficulty();
	}

	/**
	 * Always reports true regardless of the field values.
	 */
	public boolean isValid()
	{
		return true;
	}
}
