/*
 * Polls a mining pool's REST API over OkHttp and copies the JSON replies, parsed with Gson into
 * this package's response classes, into either an mWallet (threadWalletStat) or the shared
 * curProvider model (the other thread methods). The account endpoints take a numeric puid, so each
 * flow that needs one first queries sub-account info, stores the id in
 * curProvider.MultiAlgoDeltaTime, and only then issues the dependent requests from inside that
 * reply's parse step. Every request raises total_api_for_update before it is enqueued, and its
 * response callback ends in updateActivity or updateActivityAdapter whether or not the parse
 * succeeded. Parsing runs on OkHttp's callback threads, and requests that write the same
 * curProvider fields may finish in any order.
 */
package daldenex.poolmonitor.provider.btcdotcom;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import daldenex.poolmonitor.base.baseCrypto;
import daldenex.poolmonitor.cryptolib.cryptoConvert;
import daldenex.poolmonitor.cryptolib.mCoinHistory;
import daldenex.poolmonitor.cryptolib.mCrypto;
import daldenex.poolmonitor.lib.libConvert;
import daldenex.poolmonitor.lib.libDate;
import daldenex.poolmonitor.lib.libString;
import daldenex.poolmonitor.model.mWallet;
import daldenex.poolmonitor.provider.base.baseProvider;
import daldenex.poolmonitor.provider.mPayout;
import daldenex.poolmonitor.provider.mProvider;
import daldenex.poolmonitor.provider.mSimpleHash;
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

public class apiBtcdotcom extends baseProvider {

	/**
	 * Holds the worker name between threadWorkerDetails and the asynchronous id lookup, whose
	 * parse step (procId 2) reads it to build the worker chart URL.
	 */
	String worker_name = "";

	/**
	 * Estimates the seconds until the next payment from payout minimum, unpaid balance and coins
	 * earned per minute, and never returns a negative value. Example: minPayout 0.011,
	 * unpaidBalance 0.005 and coinPerMin 0.36 give 0.006 / (0.36 / 60) = 1.
	 */
	public static long computeNextPayment(double minPayout, double unpaidBalance, double coinPerMin) {
		// A zero or negative rate would divide by zero or flip the sign, so a fixed fallback
		// value is returned instead.
		if (coinPerMin<=0) return 10368000L;
		// The cast binds to the quotient alone, so the fraction is dropped toward zero before the
		// *1000/1000, which then returns the same whole number: a quotient of 2.7 gives 2, and
		// -0.4 gives 0.
		long secondsToPay = (long) ((minPayout - unpaidBalance)/(coinPerMin/60d))*1000l/1000l;
		// An unpaid balance above the minimum gives a negative quotient, which is clamped to 0.
		if (secondsToPay<0) secondsToPay = 0;
		return secondsToPay;
	}
	
	/**
	 * initPoolVariable runs only after the base constructor has finished.
	 */
	public apiBtcdotcom(baseCrypto crypto, mWallet wallet) {
		super(crypto, wallet);
		initPoolVariable(wallet);
	}
	
	public apiBtcdotcom(processLoop loop, mWallet wallet) {
		super(loop, wallet);
		// threadWalletStat keeps the puid in curProvider, which the background base leaves null.
		curProvider = new mProvider();
		initPoolVariable(wallet);
	}
	
	/**
	 * Empty in this class; both constructors call it last, so a subclass override receives the
	 * wallet after the base constructor has run.
	 */
	public void initPoolVariable(mWallet newWallet) {
		
	}
	
	/**
	 * Passes the value through unchanged, including the -1 that callers use for a reported
	 * hashrate the API does not supply.
	 */
	public double computeHashRate(double hashrate) {
		return hashrate;
	}
	
	/**
	 * Refreshes one wallet's summary fields (hashrate, worker counts, balance) directly on the
	 * wallet object, through the same puid-first chain as the detail screens.
	 */
	@Override
	public void threadWalletStat(mWallet wallet) {
		initThreadVariable();
		
		// Resetting the stored id to -1 makes the check below take the lookup path, so stat and
		// balance are requested from parseWalletUserId once a fresh puid is known.
		curProvider.MultiAlgoDeltaTime = -1;
		wallet.clearData();
		
		// get puid
		if (curProvider.MultiAlgoDeltaTime<0) {
			total_api_for_update++;
			getWalletUserId(wallet);
		} else {
			total_api_for_update++;
			getWalletStat(wallet);
			
			total_api_for_update++;
			getWalletBalance(wallet);
		}
	}
	
	private void getWalletUserId(final mWallet wallet) {
		// The pool base URL comes from this provider's own wallet field, while the access key is
		// the address of the wallet passed in; the :miner placeholder is swapped for that address.
		String url = "" + this.wallet.pool.getPoolApi() + "/v1/account/sub-account/info?lang=en&access_key=:miner";
		url = url.replace(":miner", wallet.getWalletAddress());

		libString.printdebug(bdebug, this.getClass().getSimpleName(), url);
		
		Request request = new Request.Builder()
				.url(url)
				.build();
		http_client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				call.cancel();
			}

			@Override
			public void onResponse(Call call, Response response) {
				// A null body or malformed JSON is caught here and an invalid reply is skipped,
				// and updateActivityAdapter still runs afterwards.
				try {
					Gson gson = new Gson();
					Type type = new TypeToken<minerUserId>(){}.getType();
					minerUserId data = gson.fromJson(response.body().string(),type);
					if (data.isValid()) {
						parseWalletUserId(wallet, data);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				updateActivityAdapter(wallet);
			}
		});		
	}
	
	/**
	 * Saves the puid into curProvider.MultiAlgoDeltaTime and only then queues stat and balance,
	 * because both URLs embed that id; calling them before this point would send -1.
	 */
	private void parseWalletUserId(final mWallet wallet, minerUserId data) {
		curProvider.MultiAlgoDeltaTime = data.getPUID();
		
		total_api_for_update++;
		getWalletStat(wallet);
		
		total_api_for_update++;
		getWalletBalance(wallet);
	}
	
	private void getWalletStat(final mWallet wallet) {
		String url = "" + this.wallet.pool.getPoolApi()
				+ "/v1/worker/stats?lang=en&access_key=:miner&puid=%s";
		// The puid is formatted into the URL before the address is spliced in, so a % in the
		// address is never read as a format specifier.
		url = String.format(url, libConvert.intToString(curProvider.MultiAlgoDeltaTime));
		url = url.replace(":miner", wallet.getWalletAddress());

		libString.printdebug(bdebug, this.getClass().getSimpleName(), url);
		
		Request request = new Request.Builder()
				.url(url)
				.build();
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
					minerStats data = gson.fromJson(response.body().string(),type);
					if (data.isValid()) {
						parseWalletStat(wallet, data);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				updateActivityAdapter(wallet);
			}
		});		
	}
	
	private void parseWalletStat(mWallet wallet, minerStats data) {
		// requestTime and lastUpdated get the same timestamp, taken when the reply is parsed
		// rather than when the request was sent.
		wallet.requestTime = libDate.getCurrentTimeInLong();
		wallet.lastUpdated = wallet.requestTime;
		wallet.minerHashRate = computeHashRate(data.getCurrentHashrate());
		wallet.minerWorker = data.getWorkerOnline();
		wallet.minerWorkerDied = data.getWorkerDied();
	}

	private void getWalletBalance(final mWallet wallet) {
		String url = "" + this.wallet.pool.getPoolApi()
				+ "/v1/account/earn-stats?lang=en&is_decimal=1&access_key=:miner&puid=%s";
		url = String.format(url, libConvert.intToString(curProvider.MultiAlgoDeltaTime));
		url = url.replace(":miner", wallet.getWalletAddress());

		libString.printdebug(bdebug, this.getClass().getSimpleName(), url);
		
		Request request = new Request.Builder()
				.url(url)
				.build();
		http_client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				call.cancel();
			}

			@Override
			public void onResponse(Call call, Response response) {
				try {
					Gson gson = new Gson();
					Type type = new TypeToken<minerBalance>(){}.getType();
					minerBalance data = gson.fromJson(response.body().string(),type);
					if (data.isValid()) {
						parseWalletBalance(wallet, data);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				updateActivityAdapter(wallet);
			}
		});		
	}

	private void parseWalletBalance(mWallet wallet, minerBalance data) {
		// Math.abs turns a negative unpaid figure positive for the wallet list; parseMinerBalance
		// keeps the sign for the detail view.
		wallet.minerBalance = cryptoConvert.valueToCoin(Math.abs(data.getUnpaid()), this.wallet.pool.getCryptoDiv());
	}
	
	/**
	 * Starts the dashboard refresh: fresh coin history, puid reset, price lookup, curWorker init,
	 * then an id lookup whose reply (procId 1) queues five account requests.
	 */
	@Override
	public void threadMinerInfo() {
		initThreadVariable();
		curProvider.coinHistory 
				= new mCoinHistory(wallet.pool.getCryptoKey(0));
		curProvider.MultiAlgoDeltaTime = -1;
		
		threadCoinAndCurrencyPriceFromOurServer(
				curProvider.curExchangePrimary.getExchangerSymbolTo(true),
				curProvider.curExchangeSecondary.getExchangerSymbolTo(true),
				mCrypto.getCoinExchangerKey(baseCrypto),
				mCrypto.getCoinExchangerKey(wallet.pool.cryptoKey));

		// get puid
		curProvider.curWorker.init(wallet.pool.getCryptoKey());
		total_api_for_update++;
		getMinerUserId(1);
	}
	
	/**
	 * No id lookup is made here; the request uses whatever puid curProvider.MultiAlgoDeltaTime
	 * already holds.
	 */
	@Override
	public void threadWorkersList() {
		initThreadVariable();

		total_api_for_update++;
		getMinerWorkers();
		
	}

	@Override
	public void threadWorkerDetails(String workerName) {
		initThreadVariable();
		// Stored in a field because the name is needed only after the asynchronous puid lookup
		// returns.
		worker_name = workerName;
		
		// get puid
		total_api_for_update++;
		getMinerUserId(2);
		
	}

	/**
	 * Like threadWorkersList, this reuses the stored puid instead of looking it up again.
	 */
	@Override
	public void threadPayouts() {
		initThreadVariable();
		
		total_api_for_update++;
		getMinerPayouts();
	}

	/**
	 * Pool figures need no puid; the profitability history is queued only when
	 * curProvider.coinHistory reports itself valid.
	 */
	@Override
	public void threadNetworkAndPoolInfo() {
		initThreadVariable();
		
		total_api_for_update++;
		getPoolInfo();

		if (curProvider.coinHistory.isValid()) {
			total_api_for_update++;
			getWhattomineHistory(curProvider.coinHistory, getHashrateByUserPref());
		}
		
		total_api_for_update++;
		getMinerStatCoinInfo(true, false, getHashrateByUserPref(), wallet.pool.getCryptoKey());
	}
	
	/**
	 * procId picks the follow-up work once the id arrives: 1 queues the full account set, 2 queues
	 * one worker's chart. Failure and success both end in updateActivity.
	 */
	private void getMinerUserId(final int procId) {
		
		String url = "" + wallet.pool.getPoolApi() + "/v1/account/sub-account/info?lang=en&access_key=:miner";
		url = url.replace(":miner", wallet.getWalletAddress());

		libString.printdebug(bdebug, this.getClass().getSimpleName(), url);
		
		Request request = new Request.Builder()
				.url(url)
				.build();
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
					Type type = new TypeToken<minerUserId>(){}.getType();
					minerUserId data = gson.fromJson(response.body().string(),type);
					if (data.isValid()) {
						parseMinerUserId(procId, data);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				updateActivity();
			}
		});
	}
	
	/**
	 * Each chained request raises the counter before the lookup's own callback reaches
	 * updateActivity, because this runs inside that callback's try block. Any procId other than 1
	 * or 2 only stores the id.
	 */
	private void parseMinerUserId(int procId, minerUserId data) {
		curProvider.MultiAlgoDeltaTime = data.getPUID();
		switch(procId) {
			case 1:
				total_api_for_update++;
				getMinerStat();
				
				total_api_for_update++;
				getMinerBalance();
				
				total_api_for_update++;
				getMinerPayouts();
				
				total_api_for_update++;
				getMinerHashrateChart();
				
				total_api_for_update++;
				getMinerWorkers();
				
				break;
			case 2:
				total_api_for_update++;
				getWorkerHashrateChart(worker_name);
				break;
		}
	}
	
	private void getMinerStat() {
		String url = "" + wallet.pool.getPoolApi()
							+ "/v1/worker/stats?lang=en&access_key=:miner&puid=%s";
		url = String.format(url, libConvert.intToString(curProvider.MultiAlgoDeltaTime));
		url = url.replace(":miner", wallet.getWalletAddress());

		libString.printdebug(bdebug, this.getClass().getSimpleName(), url);
		
		Request request = new Request.Builder()
				.url(url)
				.build();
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
					minerStats data = gson.fromJson(response.body().string(),type);
					if (data.isValid()) {
						parseMinerStat(data);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				updateActivity();
			}
		});
	}
	
	/**
	 * Reported hashrate is set to -1 because the stats reply has none. The profitability history
	 * is queued only after the reward hashrate reference is set; threadNetworkAndPoolInfo queues
	 * the same request on its own.
	 */
	private void parseMinerStat(minerStats data) {
		curProvider.requestTime = libDate.getCurrentTimeInLong();
		curProvider.curWorker.setReportedHashrate(computeHashRate(-1));
		curProvider.curWorker.setCurrentHashrate(computeHashRate(data.getCurrentHashrate()));
		curProvider.curWorker.setAverageHashrate(computeHashRate(data.getAverageHashrate()));
		curProvider.setRewardHashrateReference(getHashrateByUserPref());

		if (curProvider.coinHistory.isValid()) {
			total_api_for_update++;
			getWhattomineHistory(curProvider.coinHistory, getHashrateByUserPref());
		}
		
		curProvider.workersCount = data.getWorkerTotal();
		curProvider.workersActive = data.getWorkerOnline();
		curProvider.workersDied = data.getWorkerDied();
	}
	
	private void getMinerBalance() {
		String url = "" + wallet.pool.getPoolApi()
				+ "/v1/account/earn-stats?lang=en&is_decimal=1&access_key=:miner&puid=%s";
		url = String.format(url, libConvert.intToString(curProvider.MultiAlgoDeltaTime));
		url = url.replace(":miner", wallet.getWalletAddress());

		libString.printdebug(bdebug, this.getClass().getSimpleName(), url);
		
		Request request = new Request.Builder()
				.url(url)
				.build();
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
					Type type = new TypeToken<minerBalance>(){}.getType();
					minerBalance data = gson.fromJson(response.body().string(),type);
					if (data.isValid()) {
						parseMinerBalance(data);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				updateActivity();
			}
		});
	}
	
	/**
	 * Immature balance is filled from today's earnings, and the minimum payout is the fixed value
	 * from getMinimumPayout; all three amounts go through valueToCoin with the pool's crypto
	 * divisor.
	 */
	private void parseMinerBalance(minerBalance data) {
		curProvider.unpaidBalance = cryptoConvert.valueToCoin(data.getUnpaid(), wallet.pool.getCryptoDiv());
		curProvider.immatureBalance = cryptoConvert.valueToCoin(data.getEarningToday(), wallet.pool.getCryptoDiv());
		curProvider.setPayoutTotalAmount(cryptoConvert.valueToCoin(data.getTotalPaid(), wallet.pool.getCryptoDiv()));
		curProvider.setMinPayout(getMinimumPayout());
	}
	
	private void getMinerWorkers() {
		String url = "" + wallet.pool.getPoolApi()
				+ "/v1/worker?lang=en&group=0&status=all&page=1&page_size=1000&asc=1&order_by=worker_name&access_key=:miner&puid=%s";
		url = String.format(url, libConvert.intToString(curProvider.MultiAlgoDeltaTime));
		url = url.replace(":miner", wallet.getWalletAddress());

		libString.printdebug(bdebug, this.getClass().getSimpleName(), url);
		
		Request request = new Request.Builder()
				.url(url)
				.build();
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
					Type type = new TypeToken<minerWorkers>(){}.getType();
					minerWorkers data = gson.fromJson(response.body().string(),type);
					if (data.isValid()) {
						parseMinerWorkers(data);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				updateActivity();
			}
		});
	}
	
	/**
	 * Rebuilds the worker list from scratch and totals it into curWorker: last-seen is the latest
	 * lastShare and valid shares are summed. Example: workers with lastShare 100 and 250 and with
	 * 10 and 5 valid shares give statisticTime 250 and 15 valid shares; an empty reply gives 0 for
	 * both. Stale and invalid shares are -1 because the reply has none.
	 */
	private void parseMinerWorkers(minerWorkers data) {
		curProvider.dataWorkers.clear();
		long statLastTime = 0;
		int totalValidShares = 0;
		for(int i=0, j=data.getWorkersCount();i<j;i++) {
			minerWorkers.mWorker cdata = data.getWorker(i);
			mWorker wk = new mWorker(wallet.pool.getCryptoKey());
			wk.workerName = cdata.getFullWorkerName();
			wk.workerId = cdata.getWorkerId();
			wk.setValidShares(cdata.getValidShares());
			wk.setStaleShares(-1);
			wk.setInvalidShares(-1);
			wk.setReportedHashrate(computeHashRate(-1));
			wk.setCurrentHashrate(computeHashRate(cdata.getCurrentHashrate()));
			wk.setAverageHashrate(computeHashRate(cdata.getAverageHashrate()));
			wk.setLastSeenShares(cdata.getLastShare());
			
			// main
			statLastTime = Math.max(statLastTime, cdata.getLastShare());
			totalValidShares += cdata.getValidShares();
			
			curProvider.dataWorkers.add(wk);
		}
		Collections.sort(curProvider.dataWorkers);
		curProvider.statisticTime = statLastTime;
		curProvider.curWorker.setLastSeenShares(statLastTime);
		curProvider.curWorker.setValidShares(totalValidShares);
		curProvider.curWorker.setStaleShares(-1);
		curProvider.curWorker.setInvalidShares(-1);		
	}
	
	private void getMinerHashrateChart() {
		// 172800000 ms is 48 × 3600 × 1000; dividing by 1000 turns the cutoff into Unix seconds,
		// which start_ts takes.
		long time_offset = (libDate.getCurrentTimeInLong() - 172800000l) / 1000l; // 48 hours
		
		String url = "" + wallet.pool.getPoolApi()
				+ "/v1/worker/share-history?lang=en&dimension=1h&count=100&access_key=:miner&puid=%s&&start_ts=%s";
		url = String.format(url, 
				libConvert.intToString(curProvider.MultiAlgoDeltaTime),
				libConvert.longToString(time_offset)
		);
		url = url.replace(":miner", wallet.getWalletAddress());

		libString.printdebug(bdebug, this.getClass().getSimpleName(), url);

		Request request = new Request.Builder()
				.url(url)
				.build();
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
					Type type = new TypeToken<minerHashrateData>(){}.getType();
					minerHashrateData data = gson.fromJson(response.body().string(),type);
					if (data.isValid()) {
						parseMinerHashrateChart(data);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				updateActivity();
			}
		});
	}
	
	/**
	 * Recomputes the 48-hour cutoff at parse time and keeps only points strictly after it, so a
	 * point exactly at the cutoff is dropped. The kept points are sorted, then written in step
	 * into historyTime and historyCurrent so index i of both lists describes the same point; both
	 * lists are cleared even when no point survives.
	 */
	private void parseMinerHashrateChart(minerHashrateData data) {
		long time_offset = (libDate.getCurrentTimeInLong() - 172800000l) / 1000; // 48 hours

		ArrayList<mSimpleHash> arr = new ArrayList<mSimpleHash>();
		for(int i=0, j=data.getTotalTickers();i<j;i++) {
			long time = data.getTime(i);
			if (time>time_offset) {
				mSimpleHash hash = new mSimpleHash();
				hash.setTime(time);
				hash.setHashrate(data.getHashrate(i));				
				arr.add(hash);
			}
		}
		
		if (arr.size()>1)
			Collections.sort(arr);
		
		curProvider.historyTime.clear();
		curProvider.historyCurrent.clear();
		for(int i=0, j=arr.size();i<j;i++) {
			mSimpleHash hash = arr.get(i);
			curProvider.historyTime.add(hash.getTime());
			curProvider.historyCurrent.add((float) hash.getHashrate());
		}		
	}
	
	/**
	 * Builds the per-worker chart URL, but parses the reply with parseMinerHashrateChart, so it
	 * overwrites the same account history lists as getMinerHashrateChart.
	 */
	private void getWorkerHashrateChart(String worker_name) {
		long time_offset = (libDate.getCurrentTimeInLong() - 172800000l) / 1000l; // 48 hours
		
		String url = "" + wallet.pool.getPoolApi()
				+ "/v1/worker/%s/share-history?lang=en&dimension=1h&count=100&access_key=:miner&puid=%s&&start_ts=%s";
		// Worker name, puid and cutoff fill the three %s slots in that order.
		url = String.format(url, 
				worker_name,
				libConvert.intToString(curProvider.MultiAlgoDeltaTime),
				libConvert.longToString(time_offset)
		);
		url = url.replace(":miner", wallet.getWalletAddress());

		libString.printdebug(bdebug, this.getClass().getSimpleName(), url);

		Request request = new Request.Builder()
				.url(url)
				.build();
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
					Type type = new TypeToken<minerHashrateData>(){}.getType();
					minerHashrateData data = gson.fromJson(response.body().string(),type);
					if (data.isValid()) {
						parseMinerHashrateChart(data);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				updateActivity();
			}
		});
	}
	
	private void getMinerPayouts() {
		// Only the first page of up to 100 earnings entries is requested.
		String url = "" + wallet.pool.getPoolApi()
				+ "/v1/account/earn-history/multi-addr?lang=en&page=1&page_size=100&is_decimal=1&access_key=:miner&puid=%s";
		url = String.format(url, libConvert.intToString(curProvider.MultiAlgoDeltaTime));
		url = url.replace(":miner", wallet.getWalletAddress());

		libString.printdebug(bdebug, this.getClass().getSimpleName(), url);
		
		Request request = new Request.Builder()
				.url(url)
				.build();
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
					Type type = new TypeToken<minerPayouts>(){}.getType();
					minerPayouts data = gson.fromJson(response.body().string(),type);
					if (data.isValid()) {
						parseMinerPayouts(data);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				updateActivity();
			}
		});
	}
	
	/**
	 * Each payout's duration is the gap in seconds to the next entry in the list, and the last
	 * entry gets -1. totalTime stays -1 for zero or one payout; otherwise it sums the gaps.
	 * Example: times 9000, 6000 and 1000 ms give durations 3, 5 and -1 and a total of 8.
	 */
	private void parseMinerPayouts(minerPayouts data) {
		curProvider.dataPayouts.clear();
		curProvider.historyTimeShare.clear();
		curProvider.historyShare.clear();
		
		long totalTime = -1;
		int totalPayouts = data.getTotalPayouts();
		for(int i=0;i<totalPayouts;i++) {
			minerPayouts.mPayout pay = data.getPayout(i);
			long reward_dur = -1;

			if (i<(totalPayouts-1)) {
				minerPayouts.mPayout nxt = data.getPayout(i+1);
				reward_dur = (pay.getTime() - nxt.getTime())/1000;
				if (i==0) totalTime = 0;
				totalTime += reward_dur;
			}

			mPayout pay2 = new mPayout();
			pay2.amount = cryptoConvert.valueToCoin(pay.getEarnings(), wallet.pool.getCryptoDiv());
			pay2.txHash = "";
			pay2.paidOn = pay.getTime();
			pay2.setDuration(reward_dur);
			
			// The chart keeps times in seconds while paidOn keeps the raw millisecond value.
			curProvider.historyTimeShare.add(pay.getTime()/1000);
			curProvider.historyShare.add((float) pay2.amount);

			curProvider.dataPayouts.add(pay2);
		}
		curProvider.setPayoutTotalDuration(totalTime);
	}
	
	private void getPoolInfo() {
		String url = "" + wallet.pool.getPoolApi()
				+ "/public/v1/pool/stats/merge?coin_type=%s";
		// This public endpoint takes only the coin unit, with no access key or puid.
		url = String.format(url, wallet.pool.getCryptoUnit());

		libString.printdebug(bdebug, this.getClass().getSimpleName(), url);
		
		Request request = new Request.Builder()
				.url(url)
				.build();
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
					poolStats data = gson.fromJson(response.body().string(),type);
					if (data.isValid()) {
						parsePoolInfo(data);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				updateActivity();
			}
		});
	}
	
	private void parsePoolInfo(poolStats data) {
		curProvider.pools.poolHashRate = data.getPoolHashrate();
		curProvider.pools.poolActiveMiners = data.getMinerTotal();
		curProvider.pools.poolActiveWorkers = data.getWorkerTotal();
	}
	
	/**
	 * Fixed minimum in coins, used by parseMinerBalance; public, so a subclass can return a
	 * pool-specific value.
	 */
	public double getMinimumPayout() {
		return 0.005;
	}

}
