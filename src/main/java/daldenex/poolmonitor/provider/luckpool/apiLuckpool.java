/*
 * Polls a mining pool's HTTP API for one wallet address and writes the results into the shared
 * curProvider state: workers, balances, minimum payout, payouts, hashrate and share history, and
 * pool statistics. Each thread* entry point calls initThreadVariable, raises total_api_for_update
 * once for every request it enqueues, and starts asynchronous OkHttp calls. Each callback runs on
 * an OkHttp background thread, in whatever order responses arrive. It parses the JSON with Gson
 * into this package's model classes, passes the data to a matching parse* method and then calls
 * updateActivity (updateActivityAdapter for wallet stats). parseStatsMiner can enqueue a follow-up
 * history request from inside its callback and raises the counter again for it.
 */
package daldenex.poolmonitor.provider.luckpool;

import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import daldenex.poolmonitor.base.baseCrypto;
import daldenex.poolmonitor.cryptolib.cryptoConvert;
import daldenex.poolmonitor.cryptolib.mCoinHistory;
import daldenex.poolmonitor.cryptolib.mCrypto;
import daldenex.poolmonitor.lib.libDate;
import daldenex.poolmonitor.lib.libString;
import daldenex.poolmonitor.model.mWallet;
import daldenex.poolmonitor.provider.base.baseProvider;
import daldenex.poolmonitor.provider.mPayout;
import daldenex.poolmonitor.provider.mWorker;
import daldenex.poolmonitor.service.processLoop;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class apiLuckpool extends baseProvider {
	/**
	 * Factor applied by computeHashRate to every hashrate taken from minerStats; it stays 1.0 in
	 * this class.
	 */
	double mult_hashrate = 1.0;

	public apiLuckpool(baseCrypto base, mWallet mWallet) {
		super(base, mWallet);
	}

	public apiLuckpool(processLoop base, mWallet mWallet) {
		super(base, mWallet);
	}

	/**
	 * The -1 values passed in below are scaled too, so they come out as -1 only while
	 * mult_hashrate is 1.0.
	 */
	private float computeHashRate(double hr) {
		return (float) (mult_hashrate * hr);
	}

	/**
	 * Fallback used by parseMinerMinimuPayout when the settings response gives no positive
	 * minimum; the value is in the same raw units that valueToCoin then divides by getCryptoDiv.
	 */
	public double getDefaultMinimumPayout() {
		switch (wallet.pool.getCryptoKey()) {
			case "KMD":
				return 0.00005;
			default:
				return 0.0001;
		}
	}
	/**
	 * Returns seconds until the next payout. Example: min_payout 0.0001, unpaid_balance 0.00004,
	 * coin_per_min 0.00006 gives 0.00006 / 0.000001 = 60. dataPayouts.get(0) is taken as the latest
	 * payout, with paidOn in milliseconds.
	 */
	public static long computeNextPayment(double min_payout,
	                                      double unpaid_balance,
	                                      double coin_per_min,
	                                      ArrayList<mPayout> dataPayouts) {
		// With no earnings rate the wait cannot be computed, so a fixed 10368000 seconds (120
		// days) is returned.
		if (coin_per_min <= 0.0) {
			return 10368000L;
		}
		// A balance already past min_payout counts as zero remaining, not as a negative wait.
		double diff_threshold = min_payout - unpaid_balance;
		if (diff_threshold < 0.0) {
			diff_threshold = 0.0;
		}
		// coin_per_min / 60 is the rate per second, so the remaining amount divided by it gives
		// seconds; e.g. 0.001 remaining at 0.0006 per minute is 0.00001 per second, or 100
		// seconds.
		long time_remain = (long) (diff_threshold / ((double) coin_per_min / (double) 60.0)) * 1000 / 1000;
		long last_paid = -1;
		// Example: the last payout was 7200 s ago and time_remain is 600, so compare is 7800,
		// which is under 28800, and the result is 28800 - 7200 = 21600. That result is always
		// larger than time_remain.
		if (dataPayouts.size() > 0) {
			long cur_time = libDate.getCurrentTimeInLong() / 1000;
			last_paid = dataPayouts.get(0).paidOn / 1000;
			long compare = cur_time + time_remain - last_paid;
			// keep at least 8 hours between payouts
			if (compare < 28800L) {
				return (last_paid + 28800L - cur_time);
			}
		}
		// Reached when there are no payouts or the 8-hour gap is already met; the clamp keeps the
		// result from going negative.
		if (time_remain < 0) {
			time_remain = 0;
		}
		return time_remain;
	}

	@Override
	public void threadWalletStat(final mWallet mWallet) {
		// The wallet's old data is cleared before the request, so a failed call leaves it empty
		// rather than stale.
		initThreadVariable();
		mWallet.clearData();
		total_api_for_update++;
		getWalletStat(mWallet);
	}

	@Override
	public void threadMinerInfo() {
		initThreadVariable();
		// The coin history object is replaced before any request is enqueued, so the isValid check
		// in parseStatsMiner sees the object for this wallet's coin.
		curProvider.coinHistory = new mCoinHistory(wallet.pool.getCryptoKey(0));
		threadCoinAndCurrencyPriceFromOurServer(
				curProvider.curExchangePrimary.getExchangerSymbolTo(true),
				curProvider.curExchangeSecondary.getExchangerSymbolTo(true),
				mCrypto.getCoinExchangerKey(baseCrypto),
				mCrypto.getCoinExchangerKey(wallet.pool.cryptoKey));
		// Five requests follow, and the counter is raised once before each one is enqueued.
		total_api_for_update++;
		getStatsMiner();
		total_api_for_update++;
		getMinerMinimumPayout();
		total_api_for_update++;
		getMinerHashrateData();
		total_api_for_update++;
		getMinerShareData();
		total_api_for_update++;
		getMinerPayouts();
	}

	@Override
	public void threadWorkersList() {
		initThreadVariable();
		total_api_for_update++;
		// Reuses the full miner-stats request, since it is the source of the per-worker list.
		getStatsMiner();
	}

	@Override
	public void threadNetworkAndPoolInfo() {
		initThreadVariable();
		total_api_for_update++;
		getPoolInfo();
		// Depends on a coinHistory set by an earlier threadMinerInfo; the history request is only
		// made when that object is valid.
		if (curProvider.coinHistory.isValid()) {
			total_api_for_update++;
			getWhattomineHistory(curProvider.coinHistory, getHashrateByUserPref());
		}
	}

	@Override
	public void threadPayouts() {
		initThreadVariable();
		total_api_for_update++;
		getMinerPayouts();
	}

	@Override
	public void threadWorkerDetails(String worker_name) {
		initThreadVariable();
		total_api_for_update++;
		getWorkerDetails(worker_name);
	}

	private void getWalletStat(final mWallet mWallet) {
		// The placeholder is swapped after formatting, and the address is URI-encoded so it is
		// safe as a single path segment.
		String http_request = String.format("%s/miner/:miner",
				wallet.pool.getPoolApi())
				.replace(":miner", Uri.encode(wallet.getWalletAddress()));
		libString.printdebug(bdebug, getClass().getSimpleName(), http_request);

		Request request = new Request
				.Builder()
				.url(http_request).build();
		http_client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				call.cancel();
			}

			@Override
			public void onResponse(Call call, Response response) {
				try {
					Gson gson = new Gson();
					Type type = new TypeToken<minerStats>(){}.getType();
					minerStats stat = gson.fromJson(response.body().string(), type);
					// A body that fails isValid is ignored. Bad JSON or a null body throws, is
					// caught below and logged, and the adapter update still runs.
					if (stat.isValid()) {
						parseWalletStat(mWallet, stat);
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
				updateActivityAdapter(mWallet);
			}
		});
	}

	/**
	 * Fills only the summary fields of the given wallet: hashrate, balance and counts of online
	 * and offline workers.
	 */
	private void parseWalletStat(mWallet mWallet, minerStats minerStats) {
		mWallet.requestTime = libDate.getCurrentTimeInLong();
		mWallet.minerHashRate = computeHashRate(minerStats.getCurrentHashrate());
		mWallet.minerBalance = cryptoConvert.valueToCoin(minerStats.getBalance(), wallet.pool.getCryptoDiv());
		int active = 0;
		int died = 0;
		for (int i = 0; i < minerStats.getWorkerCount(); i++) {
			minerStats.mWorker worker = minerStats.getWorker(i);
			if (worker.getIsOnline()) {
				active++;
			}
			else {
				died++;
			}
		}
		mWallet.minerWorker = active;
		mWallet.minerWorkerDied = died;
		mWallet.lastUpdated = minerStats.getTimestamp();
	}

	private void getStatsMiner() {
		String http_request = String.format("%s/miner/:miner",
				wallet.pool.getPoolApi())
				.replace(":miner", Uri.encode(wallet.getWalletAddress()));
		libString.printdebug(bdebug, getClass().getSimpleName(), http_request);

		Request request = new Request
				.Builder()
				.url(http_request).build();
		http_client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				call.cancel();
				updateActivity();
			}

			@Override
			public void onResponse(Call call, Response response) {
				try {
					Gson gson = new Gson();
					Type type = new TypeToken<minerStats>(){}.getType();
					minerStats stat = gson.fromJson(response.body().string(), type);
					if (stat.isValid()) {
						parseStatsMiner(stat);
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
				updateActivity();
			}
		});
	}

	private void parseStatsMiner(minerStats minerStats) {
		// Timestamp of this parse in local time; statisticTime below holds the pool's own
		// timestamp instead.
		curProvider.requestTime = libDate.getCurrentTimeInLong();

		// curWorker is reset before it is refilled, so no values from an earlier response carry
		// over.
		curProvider.curWorker.init(wallet.pool.getCryptoKey());
		// Reported hashrate is not read from minerStats, and neither are per-worker stale, invalid
		// or average values; they are set to -1 instead.
		curProvider.curWorker.setReportedHashrate(computeHashRate(-1));
		curProvider.curWorker.setCurrentHashrate(computeHashRate(minerStats.getCurrentHashrate()));
		curProvider.curWorker.setAverageHashrate(computeHashRate(minerStats.getAverageHashrate()));
		curProvider.unpaidBalance = cryptoConvert.valueToCoin(minerStats.getBalance(), wallet.pool.getCryptoDiv());
		curProvider.immatureBalance = cryptoConvert.valueToCoin(minerStats.getImmature(), wallet.pool.getCryptoDiv());
		curProvider.statisticTime = (minerStats.getTimestamp());
		curProvider.curWorker.setLastSeenShares(minerStats.getTimestamp());

		// The worker list is rebuilt from scratch on every response, so workers missing from the
		// response disappear.
		curProvider.dataWorkers.clear();
		double totalShares = 0;
		int active = 0;
		int died = 0;
		for (int i = 0; i < minerStats.getWorkerCount(); i++) {
			minerStats.mWorker minerWorker = minerStats.getWorker(i);
			mWorker worker = new mWorker(wallet.pool.getCryptoKey());
			worker.workerName = minerWorker.getWorkerName();
			worker.setValidShares(minerWorker.getValidShare());
			worker.setStaleShares(-1);
			worker.setInvalidShares(-1);
			worker.setReportedHashrate(computeHashRate(-1));
			worker.setCurrentHashrate(computeHashRate(minerWorker.getCurrentHashrate()));
			worker.setAverageHashrate(computeHashRate(-1));
			worker.setLastSeenShares(minerStats.getTimestamp());
			worker.setHaveOnlineWorkerInfo(true);
			worker.setIsOnline(minerWorker.getIsOnline());

			// Summed over all workers, online or not, and then stored as the miner's total valid
			// shares.
			totalShares += minerWorker.getValidShare();
			if (minerWorker.getIsOnline()) {
				active++;
			}
			else {
				died++;
			}
			curProvider.dataWorkers.add(worker);
		}
		curProvider.workersActive = (active);
		curProvider.workersDied = (died);
		curProvider.workersCount = (active + died);
		curProvider.curWorker.setValidShares(totalShares);
		curProvider.curWorker.setStaleShares(-1);
		curProvider.curWorker.setInvalidShares(-1);
		// The order comes from mWorker's own Comparable implementation.
		Collections.sort(curProvider.dataWorkers);
		// Set after curWorker's hashrates are filled, because getHashrateByUserPref is passed in
		// here.
		curProvider.setRewardHashrateReference(getHashrateByUserPref());

		if (curProvider.coinHistory.isValid()) {
			// This follow-up request is counted from inside the callback, so the counter can rise
			// after the thread method has already returned.
			total_api_for_update++;
			getWhattomineHistory(curProvider.coinHistory, getHashrateByUserPref());
		}
	}

	private void getMinerMinimumPayout() {
		String http_request = String.format("%s/settings/:miner",
				wallet.pool.getPoolApi())
				.replace(":miner", Uri.encode(wallet.getWalletAddress()));
		libString.printdebug(bdebug, getClass().getSimpleName(), http_request);

		Request request = new Request
				.Builder()
				.url(http_request).build();
		http_client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				call.cancel();
				updateActivity();
			}

			@Override
			public void onResponse(Call call, Response response) {
				try {
					Gson gson = new Gson();
					Type type = new TypeToken<minerMinPayout>(){}.getType();
					minerMinPayout data = gson.fromJson(response.body().string(), type);
					if (data.isValid()) {
						parseMinerMinimuPayout(data);
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
				updateActivity();
			}
		});
	}

	private void parseMinerMinimuPayout(minerMinPayout data) {
		double minimum = data.getMinPayment();
		// Zero or negative values, including a missing field that Gson leaves at 0.0, fall back to
		// the pool default.
		if (minimum <= 0) {
			minimum = getDefaultMinimumPayout();
		}
		curProvider.setMinPayout(cryptoConvert.valueToCoin(minimum, wallet.pool.getCryptoDiv()));
	}

	private void getMinerPayouts() {
		String http_request = String.format("%s/payments/:miner",
				wallet.pool.getPoolApi())
				.replace(":miner", Uri.encode(wallet.getWalletAddress()));
		libString.printdebug(bdebug, getClass().getSimpleName(), http_request);

		Request request = new Request
				.Builder()
				.url(http_request).build();
		http_client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				call.cancel();
				updateActivity();
			}

			@Override
			public void onResponse(Call call, Response response) {
				try {
					Gson gson = new Gson();
					// Each payment arrives as one colon-separated string, which mPayments splits.
					Type type = new TypeToken<ArrayList<String>>(){}.getType();
					ArrayList<String> list = gson.fromJson(response.body().string(), type);
					parseMinerPayouts(list);
				}
				catch (Exception e) {
					e.printStackTrace();
				}
				updateActivity();
			}
		});
	}

	/**
	 * Assumes the list is newest first. Each entry's duration is the gap in seconds to the next,
	 * older entry. Example: paidOn values of 3600000, 1800000 and 0 ms give durations 1800, 1800
	 * and -1, for a total of 3600.
	 */
	private void parseMinerPayouts(ArrayList<String> list) {
		int list_size = 0;
		// A null list (JSON null) is treated as empty, which still clears the old payouts.
		if (list != null) {
			list_size = list.size();
		}
		curProvider.dataPayouts.clear();
		long payout_duration = -1;
		double total_payout = 0.0;
		for (int i = 0; i < list_size; i++) {
			long duration = -1;
			mPayments payments = new mPayments(list, i);
			// The last, oldest entry has no older payment, so its duration stays -1.
			if (i < list_size - 1) {
				mPayments next_payments = new mPayments(list, (i + 1));
				if (i == 0) {
					payout_duration = 0;
				}
				duration = (payments.getPaidOn() - next_payments.getPaidOn()) / 1000L;
				payout_duration += duration;
			}
			mPayout pay = new mPayout();
			pay.amount = cryptoConvert.valueToCoin(payments.getAmount(), wallet.pool.getCryptoDiv());
			pay.txHash = (payments.getTxHash());
			pay.paidOn = (payments.getPaidOn());
			pay.setDuration(duration);
			total_payout += pay.amount;
			curProvider.dataPayouts.add(pay);
		}
		// Stays -1 unless there are at least two payouts; otherwise the sum of the gaps equals the
		// span from the newest to the oldest payout.
		curProvider.setPayoutTotalDuration(payout_duration);
		curProvider.setPayoutTotalAmount(total_payout);
	}

	private void getMinerHashrateData() {
		String http_request = String.format("%s/miner/history/:miner",
				wallet.pool.getPoolApi())
				.replace(":miner", Uri.encode(wallet.getWalletAddress()));
		libString.printdebug(bdebug, getClass().getSimpleName(), http_request);

		Request request = new Request
				.Builder()
				.url(http_request).build();
		http_client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				call.cancel();
				updateActivity();
			}

			@Override
			public void onResponse(Call call, Response response) {
				try {
					Gson gson = new Gson();
					Type type = new TypeToken<ArrayList<mHashrateHistory>>() {
					}.getType();
					ArrayList<mHashrateHistory> list = gson.fromJson(response.body().string(), type);
					parseHashrateData(list);
				}
				catch(Exception e) {
					e.printStackTrace();
				}
				updateActivity();
			}
		});
	}

	private void getMinerShareData() {
		String http_request = String.format("%s/earnings/:miner",
				wallet.pool.getPoolApi())
				.replace(":miner", Uri.encode(wallet.getWalletAddress()));
		libString.printdebug(bdebug, getClass().getSimpleName(), http_request);

		Request request = new Request
				.Builder()
				.url(http_request).build();
		http_client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				call.cancel();
				updateActivity();
			}

			@Override
			public void onResponse(Call call, Response response) {
				try {
					Gson gson = new Gson();
					Type type = new TypeToken<ArrayList<String>>() {
					}.getType();
					ArrayList<String> list = gson.fromJson(response.body().string(), type);
					parseEarningData(list);
				}
				catch(Exception e) {
					e.printStackTrace();
				}
				updateActivity();
			}
		});
	}

	private void getWorkerDetails(String worker_name) {
		// Unlike the address, the worker name is inserted without encoding. Both end up in the
		// single ":miner.:worker" segment.
		String http_request = String.format("%s/worker/history/:miner.:worker",
				wallet.pool.getPoolApi())
				.replace(":miner", Uri.encode(wallet.getWalletAddress()))
				.replace(":worker", worker_name);
		libString.printdebug(bdebug, getClass().getSimpleName(), http_request);

		Request request = new Request
				.Builder()
				.url(http_request).build();
		http_client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				call.cancel();
				updateActivity();
			}

			@Override
			public void onResponse(Call call, Response response) {
				try {
					Gson gson = new Gson();
					Type type = new TypeToken<ArrayList<mHashrateHistory>>() {
					}.getType();
					ArrayList<mHashrateHistory> list = gson.fromJson(response.body().string(), type);
					// Uses the same parser as the miner history, so worker history replaces the
					// miner's history lists and curWorker hashrates.
					parseHashrateData(list);
				}
				catch(Exception e) {
					e.printStackTrace();
				}
				updateActivity();
			}
		});
	}

	/**
	 * Rebuilds the hashrate charts from history points whose time is in seconds. historyReported
	 * and historyWorker are cleared but not refilled. A null list throws here, and the caller
	 * catches it.
	 */
	private void parseHashrateData(ArrayList<mHashrateHistory> list) {
		curProvider.historyTime.clear();
		curProvider.historyReported.clear();
		curProvider.historyCurrent.clear();
		curProvider.historyAverage.clear();
		curProvider.historyWorker.clear();
		int list_size = list.size();
		if (list_size > 0) {
			// mHashrateHistory sorts in ascending order of time, so the newest point ends up last.
			Collections.sort(list);
		}
		// keep only the last 24 hours
		long cur_time = libDate.getCurrentTimeInLong() / 1000;
		// Cutoff is now minus 86400 seconds; points older than that are skipped, but they still
		// count toward list_size.
		cur_time -= 86400L;
		for (int i = 0; i < list_size; i++) {
			mHashrateHistory history = list.get(i);
			if (history.getTime() < cur_time) {
				continue;
			}
			curProvider.historyTime.add(history.getTime());
			curProvider.historyCurrent.add((float) history.getCurrentHashrate());
			curProvider.historyAverage.add((float) history.getAverageHashrate());
		}
		if (list_size >= 1) {
			// The newest point is taken even if it falls before the 24-hour cutoff, and it is used
			// without computeHashRate.
			curProvider.curWorker.setCurrentHashrate(list.get(list_size - 1).getCurrentHashrate());
			curProvider.curWorker.setAverageHashrate(list.get(list_size - 1).getAverageHashrate());
		}
	}

	private void parseEarningData(ArrayList<String> list) {
		int list_size = list.size();
		// On an empty list it returns before clearing, so the previous share history stays on
		// screen.
		if (list_size <= 0) {
			return;
		}
		ArrayList<mShareHistory> data = new ArrayList<>();
		for (int i = 0; i < list_size; i++) {
			data.add(new mShareHistory(list, i));
		}
		// mShareHistory sorts in ascending order of time, in seconds, which keeps the chart in
		// time order.
		Collections.sort(data);
		curProvider.historyTimeShare.clear();
		curProvider.historyShare.clear();
		// keep only the last 24 hours
		long cur_time = libDate.getCurrentTimeInLong() / 1000;
		cur_time -= 86400L;
		for (int i = 0; i < list_size; i++) {
			mShareHistory history = data.get(i);
			if (history.getTime() < cur_time) {
				continue;
			}
			curProvider.historyTimeShare.add(history.getTime());
			curProvider.historyShare.add((float) history.getShare());
		}
	}

	private void getPoolInfo() {
		String http_request = String.format("%s/stats",
				wallet.pool.getPoolApi());
		libString.printdebug(bdebug, getClass().getSimpleName(), http_request);

		Request request = new Request
				.Builder()
				.url(http_request).build();
		http_client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				call.cancel();
				updateActivity();
			}

			@Override
			public void onResponse(Call call, Response response) {
				try {
					Gson gson = new Gson();
					Type type = new TypeToken<poolStats>(){}.getType();
					poolStats poolStats = gson.fromJson(response.body().string(), type);
					if (poolStats.isValid()) {
						parsePoolInfo(poolStats);
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
				updateActivity();
			}
		});
	}

	private void parsePoolInfo(poolStats poolStats) {
		curProvider.pools.networkBlockTime = (poolStats.getBlockTime());
		curProvider.pools.networkDifficulty = (poolStats.getNetworkDifficulty());
		curProvider.pools.networkHashrate = (poolStats.getNetworkHashrate());
		curProvider.pools.poolHashRate = (poolStats.getPoolHashrate());
		curProvider.pools.poolActiveMiners = (poolStats.getMinersCount());
		curProvider.pools.poolActiveWorkers = (poolStats.getWorkerCount());
		curProvider.pools.blocksPerHour = cryptoConvert.valueToCoin(poolStats.getBlockReward(), wallet.pool.getCryptoDiv());
		// Must run before the two last-block getters below, which read what it fills in.
		poolStats.fillLastBlockData();
		curProvider.pools.lastBlockMinedNumber = (poolStats.getPoolLastBlock());
		curProvider.pools.lastBlockMinedTime = (poolStats.getPoolLastBlockTime());
	}

}
