/*
 * Holds the account-level figures shared by the provider's miner records: three hashrate totals,
 * worker counts, and an mStats block of balances, share counts and the payout threshold. init
 * zeroes every field and creates a fresh mStats. The constructor calls init, and because init can
 * be overridden, a subclass override is what runs during construction.
 */
package daldenex.poolmonitor.provider.crazypool;

import daldenex.poolmonitor.lib.libConvert;

public class minerInfoBase
{
	class mStats
	{
		long lastShare;
		double balance, immature, paid, validCurrent, staleCurrent, invalidCurrent,
				validShort, staleShort, invalidShort;
		String threshold;// = 0.01 min pay

		public void init()
		{
			balance = 0.0;
			immature = 0.0;
			paid = 0.0;
			validCurrent = 0.0;
			staleCurrent = 0.0;
			invalidCurrent = 0.0;
			validShort = 0.0;
			staleShort = 0.0;
			invalidShort = 0.0;
			threshold = "0.01";
			lastShare = 0;
		}

		public double getBalance()
		{
			return balance;
		}

		public double getImmature()
		{
			return immature;
		}

		public double getTotalPaid()
		{
			return paid;
		}

		/**
		 * The share getters read the Short counts.
		 */
		public double getValid()
		{
			return validShort;
		}

		public double getStale()
		{
			return staleShort;
		}

		public double getInvalid()
		{
			return invalidShort;
		}

		public double getMinimumPayout()
		{
			// The threshold string is parsed on each call through libConvert, with 0.01 as the
			// second argument, the same value init stores.
			return libConvert.stringToDouble(threshold, 0.01);
		}

		public long getLastShare()
		{
			// Returns the stored value times 1000, so a stored 5 becomes 5000.
			return lastShare * 1000;
		}
	}

	double totalSubmitHashrate, currentHashrate, hashrate;
	int workersOffline, workersOnline, workersTotal;
	public mStats stats;

	void init()
	{
		totalSubmitHashrate = 0.0;
		currentHashrate = 0.0;
		hashrate = 0.0;
		workersOffline = 0;
		workersOnline = 0;
		workersTotal = 0;
		stats = new mStats();
	}

	public minerInfoBase()
	{
		init();
	}

	public double getReportedHashrate()
	{
		return totalSubmitHashrate;
	}

	public double getCurrentHashrate()
	{
		return currentHashrate;
	}

	public double getAverageHashrate()
	{
		return hashrate;
	}

	public int getWorkersOffline()
	{
		return workersOffline;
	}

	public int getWorkersOnline()
	{
		return workersOnline;
	}

	public int getWorkersTotal()
	{
		return workersTotal;
	}

	/**
	 * Always reports true; no field is checked.
	 */
	public boolean isValid()
	{
		return true;
	}
}
