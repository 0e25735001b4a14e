/*
 * Holds per-miner pool data on top of the base totals: a map of workers keyed by string, plus
 * lists of payments, summed rewards, chart points, share counts and reward points, each built from
 * small holder classes with zeroed defaults. The worker and payment timestamp getters return the
 * stored value multiplied by 1000. The three size getters sort their list in place before
 * reporting its size, so take the size first if entries read by index should come back in sorted
 * order. getRewardPerMinute reduces the summed-reward entries to a single rate.
 */
package daldenex.poolmonitor.provider.crazypool;

import daldenex.poolmonitor.lib.libConvert;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class minerInfo extends minerInfoBase
{

	class mWorkers
	{
		double hr, hr2, invalidsLong, stalesLong, submithashrate, validsLong;
		long lastBeat;
		boolean offline;

		private void init()
		{
			lastBeat = 0;
			hr = 0.0;
			hr2 = 0.0;
			submithashrate = 0.0;
			offline = false;
			validsLong = 0.0;
			stalesLong = 0;
			invalidsLong = 0;
		}

		public mWorkers()
		{
			init();
		}

		public double getReportedHashrate()
		{
			return submithashrate;
		}

		public double getCurrentHashrate()
		{
			return hr;
		}

		public double getAverageHashrate()
		{
			return hr2;
		}

		public boolean getOffline()
		{
			return offline;
		}

		public double getValid()
		{
			return validsLong;
		}

		public double getStale()
		{
			return stalesLong;
		}

		public double getInvalid()
		{
			return invalidsLong;
		}

		public long getLastShare()
		{
			// Returns the stored value times 1000, so a stored 42 becomes 42000.
			return lastBeat * 1000;
		}
	}

	public HashMap<String, mWorkers> workers;

	class mPayments
	{
		double amountPay;
		long timestamp;
		String tx;

		private void init()
		{
			amountPay = 0;
			timestamp = 0;
			tx = "";
		}

		public mPayments()
		{
			init();
		}

		public String getTx()
		{
			return tx;
		}

		public double getAmountPay()
		{
			return amountPay;
		}

		public long getTimestamp()
		{
			return timestamp * 1000;
		}
	}

	public ArrayList<mPayments> payments;

	class mSumRewards
	{
		double inverval, reward;

		private void init()
		{
			inverval = 0;
			reward = 0;
		}

		public mSumRewards()
		{
			init();
		}

		public double getInterval()
		{
			return inverval;
		}

		public double getReward()
		{
			return reward;
		}
	}

	public ArrayList<mSumRewards> sumrewards;

	class mMinerCharts implements Comparable
	{
		double minerHash, minerLargeHash, minerReportedHash;
		String workerOnline;
		long x;

		/**
		 * Subtracts the other entry's x, first cast to int, from this x and casts the difference
		 * to int; Collections.sort in getMinerChartsSize uses this result to order the list.
		 */
		@Override
		public int compareTo(Object arg0)
		{
			int v = (int) ((mMinerCharts) arg0).x;
			return (int) (x - v);
		}

		private void init()
		{
			x = 0;
			minerReportedHash = 0;
			minerHash = 0;
			minerLargeHash = 0;
			workerOnline = "0";
		}

		public mMinerCharts()
		{
			init();
		}

		public long getTimeStamp()
		{
			return x;
		}

		public double getReported()
		{
			return minerReportedHash;
		}

		public double getMinerHash()
		{
			return minerHash;
		}

		public double getMinerLargeHash()
		{
			return minerLargeHash;
		}

		public int getWorkerOnline()
		{
			// workerOnline is kept as text and parsed here through libConvert with 0 as the second
			// argument, the same value its "0" default holds.
			return libConvert.stringToInt(workerOnline, 0);
		}
	}

	ArrayList<mMinerCharts> minerCharts;

	class mShiftsToday implements Comparable
	{
		double invalid, stale, valid;
		long timestamp;

		@Override
		public int compareTo(Object arg0)
		{
			int v = (int) ((mShiftsToday) arg0).timestamp;
			return (int) (timestamp - v);
		}

		private void init()
		{
			timestamp = 0;
			valid = 0;
			stale = 0;
			invalid = 0;
		}

		public mShiftsToday()
		{
			init();
		}

		public long getTimestamp()
		{
			return timestamp;
		}

		public double getValid()
		{
			return valid;
		}

		public double getStale()
		{
			return stale;
		}

		public double getInvalid()
		{
			return invalid;
		}
	}

	ArrayList<mShiftsToday> shiftsToday;

	class mRewards implements Comparable
	{
		double reward;
		long timestamp;

		@Override
		public int compareTo(Object arg0)
		{
			int v = (int) ((mRewards) arg0).timestamp;
			return (int) (timestamp - v);
		}

		private void init()
		{
			timestamp = 0;
			reward = 0;
		}

		public mRewards()
		{
			init();
		}

		public long getTimestamp()
		{
			return timestamp;
		}

		public double getReward()
		{
			return reward;
		}
	}

	ArrayList<mRewards> rewards;

	/**
	 * The base constructor calls init(), so this override already runs once during super
	 * construction; the constructor below runs it again, and each run replaces every collection
	 * with a new empty one.
	 */
	@Override
	public void init()
	{
		super.init();
		workers = new HashMap<String, mWorkers>();
		payments = new ArrayList<mPayments>();
		sumrewards = new ArrayList<mSumRewards>();
		minerCharts = new ArrayList<mMinerCharts>();
		shiftsToday = new ArrayList<mShiftsToday>();
		rewards = new ArrayList<mRewards>();
	}

	public minerInfo()
	{
		init();
	}

	/**
	 * Converts a reward over an interval into a per-minute rate by dividing the reward by the
	 * interval and multiplying by 60.
	 */
	public double getRewardPerMinute()
	{
		// A null list gives 0, and so does an empty one, because the loop never runs and ret stays
		// 0.
		if (sumrewards == null) return 0;
		double ret = 0;
		for (int i = 0; i < sumrewards.size(); i++)
		{
			mSumRewards mSr = sumrewards.get(i);
			// The first interval above 86400 ends the scan, so entries after it are ignored even
			// if their intervals are shorter.
			if (mSr.getInterval() > 86400.0) break;
			// ret is overwritten on each pass, so the result comes from the last entry before the
			// cutoff; for example, reward 0.6 over interval 3600 gives 0.6 / 3600 * 60 = 0.01.
			ret = mSr.getReward() / mSr.getInterval() * 60.0;
		}
		return ret;
	}

	public int getMinerChartsSize()
	{
		if (minerCharts == null) return 0;
		// Sorts the shared list in place, so the order seen by getMinerChart changes after this
		// call.
		Collections.sort(minerCharts);
		return minerCharts.size();
	}

	public int getMinerShareSize()
	{
		if (shiftsToday == null) return 0;
		Collections.sort(shiftsToday);
		return shiftsToday.size();
	}

	public int getMinerRewardsSize()
	{
		if (rewards == null) return 0;
		Collections.sort(rewards);
		return rewards.size();
	}

	public mMinerCharts getMinerChart(int index)
	{
		// Has no bounds check: an index outside 0 to size-1 throws IndexOutOfBoundsException from
		// ArrayList.
		return minerCharts.get(index);
	}

	public mShiftsToday getMinerShare(int index)
	{
		return shiftsToday.get(index);
	}

	public mRewards getMinerReward(int index)
	{
		return rewards.get(index);
	}
}
