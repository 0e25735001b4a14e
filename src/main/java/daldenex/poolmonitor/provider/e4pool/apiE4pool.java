/*
 * Monitors a miner's pool account through two JSON API styles chosen by the wallet's coin key:
 * stats_address and stats endpoints for EVOX, and accountAPI.php and statsAPI.php endpoints for
 * the other keys. Each thread* entry point resets its thread state and counts each request it
 * starts in total_api_for_update. It then enqueues an OkHttp call whose callback parses the body
 * with Gson into a response model. The parsed values are copied into the shared wallet or
 * curProvider fields, and the callback then refreshes the activity or adapter whether or not
 * parsing succeeded. The EVOX miner parser starts further requests itself, so one refresh can fan
 * out into pool-stat and history calls.
 */
package daldenex.poolmonitor.provider.e4pool;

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
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class apiE4pool extends baseProvider {

	/**
	 * Fixed payout threshold per coin key, with ETH using a higher value when the pool title
	 * contains "SOLO"; unlisted keys get 0.0. In this class only parseStatsMiner reads it.
	 */
	public double getMinimumPayout() {
		switch (wallet.pool.getCryptoKey()) {
			case "ETC":
				return 0.1;

			case "ETH":
				if(wallet.pool.getPoolTitle().contains("SOLO")){
					return 1.0;
				}else{
					return 0.1;
				}

			case "EVOX":
				return 100.0;
		}

		return 0.0;
	}

	/**
	 * Returns the seconds until the balance reaches the threshold, by dividing the missing amount
	 * by the coins earned per second (coinPerMinute / 60). Example: minimum 0.1, balance 0.04 and
	 * 0.0006 per minute give 0.06 / 0.00001 = 6000 seconds.
	 */
	public static long computeNextPayment(double param_payoutMinimum, double param_minerBalance, double param_coinPerMinute) {
		// 120 days when nothing is being earned
		if (param_coinPerMinute <= 0)
			return 120 * 24 * 60 * 60L;

		long result = 0;

		// The long cast truncates toward zero, so 6000.9 becomes 6000; a balance already above the
		// minimum gives a negative value that the next lines clamp to 0.
		result = (long) ((param_payoutMinimum - param_minerBalance) / (param_coinPerMinute / 60));
		result = (result * 1000) / 1000;
		if(result < 0) result = 0;

		return result;
	}

	/**
	 * Builds the query-string fragment that getWalletStat and getStatsMiner insert after
	 * "accountAPI.php?". The endpoint is picked by coin key and by whether the pool title contains
	 * "SOLO"; keys other than ETH and ETC keep "0".
	 */
	public String getApiKeyUser(){
		String ret = "0";
		switch (wallet.pool.getCryptoKey()){
			case "ETH":
				if(wallet.pool.getPoolTitle().contains("SOLO")){
					ret = "api=http://94.198.50.48:9901/api/accounts/&lang=ru&draw=0";
				}else{
					ret = "api=http://ru.e4pool.com:9901/api/accounts/&lang=ru&draw=0";
				}
			break;
			case "ETC":
				if(wallet.pool.getPoolTitle().contains("SOLO")){
					ret = "api=http://ru2.e4pool.com:9097/api/accounts/&lang=ru&draw=0";
				}else{
					ret = "api=http://ru2.e4pool.com:7003/api/accounts/&lang=ru&draw=0";
				}
			break;
		}

		return ret;
	}
	/**
	 * Same selection as getApiKeyUser, but the fragment names the stats endpoint and is appended
	 * after "statsAPI.php?" by getNetworkAndPoolInfo.
	 */
	public String getApiKeyPool(){
		String ret = "0";
		switch (wallet.pool.getCryptoKey()){
			case "ETH":
				if(wallet.pool.getPoolTitle().contains("SOLO")){
					ret = "api=http://94.198.50.48:9901/api/stats&lang=ru&draw=0";
				}else{
					ret = "api=http://ru.e4pool.com:9901/api/stats&lang=ru&draw=0";
				}
			break;

			case "ETC":
				if(wallet.pool.getPoolTitle().contains("SOLO")){
					ret = "api=http://ru2.e4pool.com:9097/api/stats&lang=ru&draw=0";
				}else{
					ret = "api=http://ru2.e4pool.com:7003/api/stats&lang=ru&draw=0";
				}
			break;
		}

		return ret;
	}
	public apiE4pool(baseCrypto baseCrypto, mWallet wallet) {
		super(baseCrypto, wallet);
		initPoolVariable(wallet);
	}

	public apiE4pool(processLoop processLoop, mWallet wallet) {
		super(processLoop, wallet);
		initPoolVariable(wallet);
	}

	public void initPoolVariable(mWallet mParamWallet) {
	}

	// -----------------------------
	// wallet fragment related code
	// -----------------------------
	@Override
	public void threadWalletStat(mWallet mParaWallet) {
		initThreadVariable();

		// The passed wallet is emptied before the request, so if the call fails or the body is
		// invalid its fields stay cleared.
		mParaWallet.clearData();

		// call API
		String currentCoin = wallet.pool.getCryptoKey();
		// The coin key comes from this provider's wallet while results go into mParaWallet; either
		// branch starts exactly one request, counted here.
		this.total_api_for_update++;

		switch (currentCoin) {
			case "EVOX":
				getWalletStatLikeHeroMiners(mParaWallet);
				break;

			default:
				getWalletStat(mParaWallet);
				break;
		}
	}

	private void getWalletStat(final mWallet mParamWallet) {
		// setup api url, then call API
		String minerAddress = wallet.getWalletAddress();
		// The ":miner" placeholder is replaced after String.format runs, so characters in the
		// address are never read as format specifiers.
		String apiUrl = String.format("%s/accountAPI.php?%s&account=:miner", wallet.pool.getPoolApi(), getApiKeyUser()).replace(":miner", minerAddress);
		libString.printdebug(bdebug, this.getClass().getSimpleName(), apiUrl);

		Request request;
		request = new Request.Builder().url(apiUrl).build();
		// enqueue returns at once and the callback runs on an OkHttp worker thread, so the wallet
		// is filled only after this method has returned.
		this.http_client.newCall(request).enqueue(new Callback() {
			@Override public void onFailure(Call call, IOException e) {
				call.cancel();
			}

			@Override public void onResponse(Call call, Response response) {
				try {
					Gson gson = new Gson();
					Type typeOfT = new TypeToken<minerInfoBase>() {
					}.getType();
					// A malformed body, or a null result from Gson on an empty body, throws into
					// the catch, leaving the wallet as cleared.
					minerInfoBase minerInfo = gson.fromJson(response.body().string(), typeOfT);
					if (minerInfo.isValid()) {
						parseWalletStat(mParamWallet, minerInfo);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs after the try whether parsing succeeded or not, so each received response
				// refreshes the adapter once.
				updateActivityAdapter(mParamWallet);
			}
		});
	}

	private void parseWalletStat(final mWallet mParamWallet, minerInfoBase minerInfo) {

		// requestTime is the local clock at parse time, while lastUpdated is the last-share time
		// reported by the pool.
		mParamWallet.requestTime = libDate.getCurrentTimeInLong();
		mParamWallet.lastUpdated = minerInfo.stats.getLastShare();

		double currentHashRate = computeHashRate(minerInfo.getCurrentHashrate());
		mParamWallet.minerHashRate = currentHashRate;
		mParamWallet.minerWorker = minerInfo.getWorkersOnline();
		mParamWallet.minerWorkerDied = minerInfo.getWorkersOffline();

		// The balance's magnitude is taken with Math.abs and then scaled by the pool's crypto
		// divisor through cryptoConvert.valueToCoin.
		mParamWallet.minerBalance = cryptoConvert.valueToCoin(Math.abs(minerInfo.stats.getBalance()), this.wallet.pool.getCryptoDiv());
	}

	/**
	 * Pass-through for the miner and worker hashrates of both response styles; pool and chart
	 * hashrates are stored as received.
	 */
	private double computeHashRate(double hashrate) {
		return hashrate;
	}

	private void getWalletStatLikeHeroMiners(final mWallet mParamWallet) {
		// setup api url, then call API
		String minerAddress = wallet.getWalletAddress();
		// Uri.encode percent-escapes the address before it replaces the placeholder in the
		// stats_address query.
		String apiUrl = String.format("%s/stats_address?address=:miner", wallet.pool.getPoolApi()).replace(":miner", Uri.encode(minerAddress));
		libString.printdebug(bdebug, this.getClass().getSimpleName(), apiUrl);

		Request request;
		request = new Request.Builder().url(apiUrl).build();
		this.http_client.newCall(request).enqueue(new Callback() {
			@Override public void onFailure(Call call, IOException e) {
				call.cancel();
			}

			@Override public void onResponse(Call call, Response response) {
				try {
					Gson gson = new Gson();
					Type typeOfT = new TypeToken<minerInfoShortLikeHeroMiners>() {
					}.getType();
					minerInfoShortLikeHeroMiners minerInfo = gson.fromJson(response.body().string(), typeOfT);
					if (minerInfo.isValid()) {
						parseWalletStatLikeHeroMiners(mParamWallet, minerInfo);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				updateActivityAdapter(mParamWallet);
			}
		});
	}

	private void parseWalletStatLikeHeroMiners(final mWallet mParamWallet, minerInfoShortLikeHeroMiners minerInfo) {
		mParamWallet.requestTime = libDate.getCurrentTimeInLong();
		mParamWallet.lastUpdated = minerInfo.stats.getLastShare();

		double currentHashRate = computeHashRate(minerInfo.stats.getHashrate());
		mParamWallet.minerHashRate = currentHashRate;
		mParamWallet.minerBalance = cryptoConvert.valueToCoin(Math.abs(minerInfo.stats.getBalance()), this.wallet.pool.getCryptoDiv());

		int onlineWorker = 0;
		int deadWorker = 0;

		// Workers with lastShare of 0 or less are skipped and counted neither online nor dead. For
		// the rest, a throwaway mWorker lets isOffline judge lastSeenShares. A worker counts as
		// online only when it is not offline and its hashrate is non-zero, so a recent share with
		// hashrate 0 counts as dead.
		int totalWorkers = minerInfo.workers.size();
		for (int i = 0; i < totalWorkers; i++) {
			minerInfoShortLikeHeroMiners.mWorkers tmpWorker = minerInfo.workers.get(i);

			if(tmpWorker.lastShare > 0){
				mWorker worker = new mWorker(mParamWallet.pool.getCryptoKey());

				worker.lastSeenShares = tmpWorker.getLastShare();
				if(!worker.isOffline() && tmpWorker.getHashrate() != 0){
					onlineWorker++;
				}else{
					deadWorker++;
				}
			}
		}

		// Worker totals come only from the loop above, not from a count in the response.
		mParamWallet.minerWorker = onlineWorker;
		mParamWallet.minerWorkerDied = deadWorker;
	}

	// -----------------------------
	// Miner fragment related code
	// -----------------------------
	@Override
	public void threadMinerInfo() {
		// The steps run in this order: reset thread state, replace coinHistory, request prices,
		// then start the miner request. The new coinHistory is what threadNetworkAndPoolInfo and
		// parseStatsMinerLikeHeroMiners later test with isValid.
		initThreadVariable();

		// reset miner chart history data
		this.curProvider.coinHistory = new mCoinHistory(this.wallet.pool.getCryptoKey(0));

		// call API
		threadCoinAndCurrencyPriceFromOurServer(this.curProvider.curExchangePrimary.getExchangerSymbolTo(true), this.curProvider.curExchangeSecondary.getExchangerSymbolTo(true),
				mCrypto.getCoinExchangerKey(this.baseCrypto), mCrypto.getCoinExchangerKey(this.wallet.pool.getCryptoKey()));

		// call API
		String currentCoin = wallet.pool.getCryptoKey();
		switch (currentCoin) {
			case "EVOX":
				// EVOX retitles UI labels before its request; its parser then chains further
				// requests of its own.
				updateUiVariable();
				this.total_api_for_update++;
				getStatsMinerLikeHeroMiners();

				break;
			default:
				// For the other keys, one account response fills the miner, worker, payout and
				// chart data together.
				this.total_api_for_update++;
				getStatsMiner();

				break;
		}
	}

	@Override
	public void threadWorkerDetails(String mWorkerName) {
	}

	@Override
	public void threadWorkersList() {
		// Issues the same single request as threadMinerInfo, without the price call or the
		// coinHistory reset, since that one response already carries the worker list.
		initThreadVariable();

		// call API
		String currentCoin = wallet.pool.getCryptoKey();
		switch (currentCoin) {
			case "EVOX":
				updateUiVariable();
				this.total_api_for_update++;
				getStatsMinerLikeHeroMiners();

				break;
			default:
				this.total_api_for_update++;
				getStatsMiner();

				break;
		}
	}

	@Override
	public void threadNetworkAndPoolInfo() {
		initThreadVariable();

		// call API
		String currentCoin = wallet.pool.getCryptoKey();
		// ETH and ETC each start two counted requests and EVOX starts one; other keys start none
		// here.
		switch (currentCoin) {
			case "ETH":
				this.total_api_for_update++;
				getEtherChainStats();

				this.total_api_for_update++;
				getNetworkAndPoolInfo();
				break;

			case "ETC":
				this.total_api_for_update++;
				getNetworkEtcInfo();

				this.total_api_for_update++;
				getNetworkAndPoolInfo();
				break;

			case "EVOX":
				this.total_api_for_update++;
				getPoolLiveStatsLikeHeroMiners();
				break;

			default:
				break;
		}

		// coinHistory must already be assigned, as threadMinerInfo does; the history request is
		// made only when that history is valid.
		if (this.curProvider.coinHistory.isValid()) {
			this.total_api_for_update++;
			getWhattomineHistory(this.curProvider.coinHistory, getHashrateByUserPref());
		}
	}

	@Override
	public void threadPayouts() {
		// Payouts come from the same miner response as the other miner views, so this repeats the
		// miner request by coin key.
		initThreadVariable();

		// call API
		String currentCoin = wallet.pool.getCryptoKey();
		switch (currentCoin) {
			case "EVOX":
				updateUiVariable();
				this.total_api_for_update++;
				getStatsMinerLikeHeroMiners();

				break;
			default:
				this.total_api_for_update++;
				getStatsMiner();

				break;
		}
	}

	private void getStatsMiner() {
		// setup api url, then call API
		String minerAddress = wallet.getWalletAddress();
		// Same URL building as getWalletStat, but the parsed result goes into curProvider instead
		// of a wallet.
		String apiUrl = String.format("%s/accountAPI.php?%s&account=:miner", wallet.pool.getPoolApi(), getApiKeyUser()).replace(":miner", minerAddress);
		libString.printdebug(bdebug, this.getClass().getSimpleName(), apiUrl);

		Request request;
		request = new Request.Builder().url(apiUrl).build();
		this.http_client.newCall(request).enqueue(new Callback() {
			@Override public void onFailure(Call call, IOException e) {
				call.cancel();
				// Unlike the wallet path, a failure also calls updateActivity, so each request
				// started here reaches updateActivity once, either on failure or after its
				// response is handled.
				updateActivity();
			}

			@Override public void onResponse(Call call, Response response) {
				try {
					Gson gson = new Gson();
					Type typeOfT = new TypeToken<minerInfo>() {
					}.getType();
					minerInfo minerInfo = gson.fromJson(response.body().string(), typeOfT);

					if (minerInfo.isValid()) {
						parseStatsMiner(minerInfo);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				updateActivity();
			}
		});
	}

	private void parseStatsMiner(minerInfo minerInfo) {
		this.curProvider.requestTime = libDate.getCurrentTimeInLong();
		this.curProvider.statisticTime = minerInfo.stats.getLastShare();

		// init resets the aggregate worker for this coin before its hashrates and last share are
		// set.
		this.curProvider.curWorker.init(this.wallet.pool.getCryptoKey());
		this.curProvider.curWorker.setCurrentHashrate(computeHashRate(minerInfo.getCurrentHashrate()));
		this.curProvider.curWorker.setAverageHashrate(computeHashRate(minerInfo.getHashrate()));
		this.curProvider.curWorker.setLastSeenShares(minerInfo.stats.getLastShare());

		this.curProvider.unpaidBalance = cryptoConvert.valueToCoin(minerInfo.stats.getBalance(), this.wallet.pool.getCryptoDiv());
		this.curProvider.immatureBalance = cryptoConvert.valueToCoin(minerInfo.stats.getImmature(), this.wallet.pool.getCryptoDiv());

		this.curProvider.dataWorkers.clear();
		for (Map.Entry<String, minerInfo.mWorkers> entry : minerInfo.workers.entrySet()) {
			String key = entry.getKey();
			minerInfo.mWorkers Mworkers = entry.getValue();
			mWorker worker = new mWorker(this.wallet.pool.getCryptoKey());
			worker.workerName = key;
			// The account response carries no share counts, so -1 is stored for each share field.
			worker.setValidShares(-1);
			worker.setStaleShares(-1);
			worker.setInvalidShares(-1);
			worker.setCurrentHashrate(computeHashRate(Mworkers.getCurrentHashrate()));
			worker.setAverageHashrate(computeHashRate(Mworkers.getAverageHashrate()));
			worker.setLastSeenShares(Mworkers.getLastShare());
			// Marks that an online flag is present; that flag is the inverse of the response's
			// offline field.
			worker.setHaveOnlineWorkerInfo(true);
			worker.setIsOnline(!Mworkers.getOffline());
			this.curProvider.dataWorkers.add(worker);
		}

		// Workers are ordered by mWorker's natural ordering after all are added, so the map's
		// iteration order does not matter.
		Collections.sort(this.curProvider.dataWorkers);

		this.curProvider.workersActive = minerInfo.getWorkersOnline();
		this.curProvider.workersCount = minerInfo.getWorkersTotal();
		this.curProvider.workersDied = minerInfo.getWorkersOffline();

		// The threshold comes from the fixed table in getMinimumPayout, not from the response.
		this.curProvider.setMinPayout(getMinimumPayout());

		// totalTime stays -1 unless at least two payments exist; the first pair resets it to 0
		// before adding the gap.
		long totalTime = -1;
		double totalAmount = 0;

		this.curProvider.dataPayouts.clear();
		int totalPayout = 0;
		mPayout payout;
		minerInfo.mPayments tmpPayout;
		if (minerInfo.payments != null) {
			totalPayout = minerInfo.payments.size();
		}

		long tmpDuration = -1;
		for (int i = 0; i < totalPayout; i++) {
			tmpDuration = -1;
			tmpPayout = minerInfo.payments.get(i);

			// The duration of payment i is its gap to payment i+1 divided by 1000. For example,
			// timestamps 5,000,000 and 3,200,000 give 1800, while the last payment keeps -1.
			if (i < (totalPayout - 1)) {
				minerInfo.mPayments tmpPayoutNext = minerInfo.payments.get(i + 1);
				tmpDuration = (tmpPayout.getTimestamp() - tmpPayoutNext.getTimestamp()) / 1000;
				totalTime = (i == 0 ? 0 : totalTime) + tmpDuration;
			}

			payout = new mPayout();
			payout.amount = cryptoConvert.valueToCoin(tmpPayout.getAmount(), this.wallet.pool.getCryptoDiv());
			payout.txHash = tmpPayout.getTx();
			payout.paidOn = tmpPayout.getTimestamp();

			// calculate duration
			payout.setDuration(tmpDuration);

			// totalAmount sums the already-scaled coin amounts of every listed payment.
			totalAmount += payout.amount;

			// add to list
			this.curProvider.dataPayouts.add(payout);
		}

		this.curProvider.setPayoutTotalDuration(totalTime);
		this.curProvider.setPayoutTotalAmount(totalAmount);

		// clear chart history first
		this.curProvider.historyTime.clear();
		this.curProvider.historyReported.clear();
		this.curProvider.historyCurrent.clear();
		this.curProvider.historyAverage.clear();
		this.curProvider.historyWorker.clear();

		minerInfo.mMinerCharts oTmp;
		// Each chart sample adds one entry to each of time, current, average and worker-online, so
		// the four lists stay the same length.
		for (int i = 0; i < minerInfo.getMinerChartsSize(); i++) {
			oTmp = minerInfo.getMinerChart(i);

			this.curProvider.historyTime.add(oTmp.getTimeStamp());
			this.curProvider.historyCurrent.add((float) oTmp.getMinerHash());
			this.curProvider.historyAverage.add((float) oTmp.getMinerLargeHash());
			this.curProvider.historyWorker.add(oTmp.getWorkerOnline());
		}

		// clear chart history first
		this.curProvider.historyTimeShare.clear();
		this.curProvider.historyShare.clear();

		minerInfo.mRewards oTmpReward;
		// Reward entries feed the share chart, with each amount scaled by the crypto divisor.
		for (int i = 0; i < minerInfo.getRewardsSize(); i++) {
			oTmpReward = minerInfo.getReward(i);

			this.curProvider.historyTimeShare.add(oTmpReward.getTimestamp());
			this.curProvider.historyShare.add((float) cryptoConvert.valueToCoin(oTmpReward.getReward(), this.wallet.pool.getCryptoDiv()));
		}

		this.curProvider.setRewardHashrateReference(getHashrateByUserPref());
		// coinPerMin is the response's per-minute reward scaled to coins;
		// setRewardHashrateReference records the hashrate preference this estimate is paired with.
		this.curProvider.setCoinPerMin(cryptoConvert.valueToCoin(minerInfo.getRewardPerMinute(), this.wallet.pool.getCryptoDiv()));
	}

	// -----------------------------
	// HeroMiners style API related code
	// -----------------------------

	private void updateUiVariable() {
		// These labels match what the EVOX parsers store: hash counts as valid shares, payments in
		// the share chart and the last block reward in blocksPerHour.
		this.curProvider.validTitle =  "Hashes";
		this.curProvider.tabSharesChartTitle = "PAYMENTS";
		this.curProvider.poolBlockPerHourTitle = "Reward";
	}

	private void getStatsMinerLikeHeroMiners() {
		// setup api url, then call API
		String minerAddress = wallet.getWalletAddress();

		// Same stats_address request as getWalletStatLikeHeroMiners, but the parser fills
		// curProvider and chains more requests.
		String apiUrl = String.format("%s/stats_address?address=:miner", wallet.pool.getPoolApi()).replace(":miner", Uri.encode(minerAddress));
		libString.printdebug(bdebug, this.getClass().getSimpleName(), apiUrl);

		Request request;
		request = new Request.Builder().url(apiUrl).build();
		this.http_client.newCall(request).enqueue(new Callback() {
			@Override public void onFailure(Call call, IOException e) {
				call.cancel();
				updateActivity();
			}

			@Override public void onResponse(Call call, Response response) {
				try {
					Gson gson = new Gson();
					Type typeOfT = new TypeToken<minerStatsLikeHeroMiners>() {
					}.getType();
					minerStatsLikeHeroMiners minerInfo = gson.fromJson(response.body().string(), typeOfT);

					if (minerInfo.isValid()) {
						parseStatsMinerLikeHeroMiners(minerInfo);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				updateActivity();
			}
		});
	}

	private void parseStatsMinerLikeHeroMiners(minerStatsLikeHeroMiners minerInfo) {
		this.curProvider.requestTime = libDate.getCurrentTimeInLong();
		this.curProvider.statisticTime = minerInfo.stats.getLastShare();

		this.curProvider.curWorker.init(this.wallet.pool.getCryptoKey());
		this.curProvider.curWorker.setCurrentHashrate(computeHashRate(minerInfo.stats.getHashrate()));
		this.curProvider.curWorker.setAverageHashrate(computeHashRate(minerInfo.stats.getHashrate24H()));
		// The stats hash count is stored as valid shares; stale and invalid shares are not given,
		// so -1 is stored.
		this.curProvider.curWorker.setValidShares(minerInfo.stats.getHashes());
		this.curProvider.curWorker.setStaleShares(-1);
		this.curProvider.curWorker.setInvalidShares(-1);
		this.curProvider.curWorker.setLastSeenShares(minerInfo.stats.getLastShare());

		this.curProvider.unpaidBalance = cryptoConvert.valueToCoin(Math.abs(minerInfo.stats.getBalance()), this.wallet.pool.getCryptoDiv());
		// Immature balance is the magnitude of the total unconfirmed amount, scaled like the
		// unpaid balance.
		this.curProvider.immatureBalance = cryptoConvert.valueToCoin(Math.abs(minerInfo.getTotalUnconfirmed()), this.wallet.pool.getCryptoDiv());

		this.curProvider.dataWorkers.clear();
		int onlineWorker = 0;
		int deadWorker = 0;

		int totalWorkers = minerInfo.workers.size();
		for (int i = 0; i < totalWorkers; i++) {
			minerInfoShortLikeHeroMiners.mWorkers tmpWorker = minerInfo.workers.get(i);

			// As in the wallet version, workers without a positive lastShare are skipped, and here
			// they are also left out of dataWorkers.
			if(tmpWorker.lastShare > 0){
				mWorker worker = new mWorker(this.wallet.pool.getCryptoKey());
				worker.workerName = tmpWorker.getName();
				worker.setValidShares(tmpWorker.getHashes());
				worker.setStaleShares(-1);
				worker.setInvalidShares(-1);
				worker.setCurrentHashrate(computeHashRate(tmpWorker.getHashrate()));
				worker.setAverageHashrate(computeHashRate(tmpWorker.getHashrate6H()));
				worker.setLastSeenShares(tmpWorker.getLastShare());

				if(!worker.isOffline() && tmpWorker.getHashrate() != 0){
					onlineWorker++;
				}else{
					deadWorker++;
				}

				// add to list
				this.curProvider.dataWorkers.add(worker);
			}
		}
		Collections.sort(this.curProvider.dataWorkers);
		this.curProvider.workersActive = onlineWorker;
		// The total is online plus dead from the loop, so skipped workers are not counted.
		this.curProvider.workersCount = onlineWorker + deadWorker;
		this.curProvider.workersDied = deadWorker;

		long totalTime = -1;
		double totalAmount = 0;

		this.curProvider.dataPayouts.clear();
		int totalPayout = 0;
		mPayout payout;
		minerStatsLikeHeroMiners.mPayments tmpPayout;
		if (minerInfo.payments != null) {
			// totalPayout is half the list size, so a list of 6 entries yields 3 payouts, each
			// read through getPayment(i).
			totalPayout = minerInfo.payments.size() / 2;
		}

		long tmpDuration = -1;
		if (totalPayout > 0) {
			for (int i = 0; i < totalPayout; i++) {
				tmpPayout = minerInfo.getPayment(i);

				payout = new mPayout();
				payout.amount = cryptoConvert.valueToCoin(tmpPayout.getAmount(), this.wallet.pool.getCryptoDiv());
				payout.txHash = tmpPayout.getTxHash();
				payout.paidOn = tmpPayout.getPaidOn();

				// calculate duration
				tmpDuration = -1;
				// Same gap rule as parseStatsMiner: the paidOn difference to the next payment
				// divided by 1000, with -1 for the last one and totalTime reset to 0 at i == 0.
				if (i < (totalPayout - 1)) {
					minerStatsLikeHeroMiners.mPayments tmpPayoutNext = minerInfo.getPayment(i + 1);
					tmpDuration = (tmpPayout.getPaidOn() - tmpPayoutNext.getPaidOn()) / 1000;
					totalTime = (i == 0 ? 0 : totalTime) + tmpDuration;
				}
				payout.setDuration(tmpDuration);

				totalAmount += payout.amount;

				// add to list
				this.curProvider.dataPayouts.add(payout);
			}
		}
		this.curProvider.setPayoutTotalDuration(totalTime);
		this.curProvider.setPayoutTotalAmount(totalAmount);
		// When positive, the pool-reported paid total replaces the sum of the listed payouts set
		// just above.
		if(minerInfo.stats.getPaid() > 0){
			this.curProvider.setPayoutTotalAmount(cryptoConvert.valueToCoin(minerInfo.stats.getPaid(), this.wallet.pool.getCryptoDiv()));
		}

		// clear chart history first
		this.curProvider.historyTime.clear();
		this.curProvider.historyCurrent.clear();
		this.curProvider.historyAverage.clear();
		minerStatsLikeHeroMiners.mHashrateChart oTmp;

		ArrayList<minerStatsLikeHeroMiners.mHashrateChart> arrHashrate = minerInfo.getHashrateChart();
		// calculate average over the last 15 entries
		double accumulationAverage = 0;
		int entriesAverage = 0;
		double dAverage;

		int sizeChart = arrHashrate.size();
		for (int i = 0; i < sizeChart; i++) {
			oTmp = arrHashrate.get(i);

			// calculate chart average data
			accumulationAverage += oTmp.hashrate;
			// From i = 15 the entry fifteen back is subtracted and the divisor stays 15. Before
			// that the divisor grows from 1 to 15, so the average at i = 0 equals the first
			// hashrate.
			if (i >= 15) {
				accumulationAverage -= arrHashrate.get(i - 15).hashrate;
				entriesAverage = 15;
			} else {
				entriesAverage += 1;
			}
			dAverage = accumulationAverage / entriesAverage;

			this.curProvider.historyTime.add(oTmp.date);
			this.curProvider.historyCurrent.add((float) oTmp.hashrate);
			this.curProvider.historyAverage.add((float) dAverage);
		}

		// clear chart history first
		this.curProvider.historyTimeShare.clear();
		this.curProvider.historyShare.clear();

		minerStatsLikeHeroMiners.mPayments oTmpPayment;
		// Walking from the last payout down to index 0 reverses the payout order in the share
		// chart; paidOn is divided by 1000 before it is stored as a time.
		for (int i = totalPayout - 1; i >= 0; i--) {
			oTmpPayment = minerInfo.getPayment(i);

			this.curProvider.historyTimeShare.add(oTmpPayment.getPaidOn() / 1000);
			this.curProvider.historyShare.add((float) cryptoConvert.valueToCoin(oTmpPayment.getAmount(), this.wallet.pool.getCryptoDiv()));
		}

		this.curProvider.setRewardHashrateReference(getHashrateByUserPref());

		// These follow-up requests are counted before each starts, so the counter also covers the
		// calls this callback spawns.
		if (this.curProvider.coinHistory.isValid()) {
			this.total_api_for_update++;
			getWhattomineHistory(this.curProvider.coinHistory, getHashrateByUserPref());
		}

		this.total_api_for_update++;
		// On the EVOX miner path, pool stats are always fetched after the miner parse, in addition
		// to threadNetworkAndPoolInfo's own request.
		getPoolLiveStatsLikeHeroMiners();
	}

	// -----------------------------
	// Network fragment related code
	// -----------------------------

	private void getNetworkAndPoolInfo() {
		// setup api url, then call API
		String apiUrl = String.format("%s/statsAPI.php?%s", wallet.pool.getPoolApi(), getApiKeyPool());
		// This URL has no account placeholder; getApiKeyPool's fragment follows "statsAPI.php?".
		libString.printdebug(bdebug, this.getClass().getSimpleName(), apiUrl);

		Request request;
		request = new Request.Builder().url(apiUrl).build();
		this.http_client.newCall(request).enqueue(new Callback() {
			@Override public void onFailure(Call call, IOException e) {
				call.cancel();
				updateActivity();
			}

			@Override public void onResponse(Call call, Response response) {
				try {
					Gson gson = new Gson();
					Type typeOfT = new TypeToken<poolStat>() {
					}.getType();
					poolStat mPoolInfo = gson.fromJson(response.body().string(), typeOfT);

					if (mPoolInfo.isValid()) {
						getNetworkAndPoolInfo(mPoolInfo);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				updateActivity();
			}
		});
	}

	/**
	 * Fields this response does not supply (active workers, blocks per hour and last block number)
	 * are set to -1.
	 */
	private void getNetworkAndPoolInfo(poolStat mPoolInfo) {

		this.curProvider.pools.poolHashRate = mPoolInfo.getHashrate();
		this.curProvider.pools.poolActiveMiners = mPoolInfo.getMinersTotal();
		this.curProvider.pools.poolActiveWorkers = -1;
		this.curProvider.pools.blocksPerHour = -1;

		this.curProvider.pools.lastBlockMinedNumber = -1;
		this.curProvider.pools.lastBlockMinedTime = mPoolInfo.stats.getLastBlockFound();
	}

	private void getPoolLiveStatsLikeHeroMiners() {
		// setup api url, then call API
		String apiUrl = String.format("%s/stats", wallet.pool.getPoolApi());
		libString.printdebug(bdebug, this.getClass().getSimpleName(), apiUrl);

		Request request;
		request = new Request.Builder().url(apiUrl).build();
		this.http_client.newCall(request).enqueue(new Callback() {
			@Override public void onFailure(Call call, IOException e) {
				call.cancel();
				updateActivity();
			}

			@Override public void onResponse(Call call, Response response) {
				try {
					Gson gson = new Gson();
					Type typeOfT = new TypeToken<poolLiveStatsLikeHeroMiners>() {
					}.getType();
					poolLiveStatsLikeHeroMiners mPoolInfo = gson.fromJson(response.body().string(), typeOfT);

					if (mPoolInfo.isValid()) {
						parsePoolLiveStatsLikeHeroMiners(mPoolInfo);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				updateActivity();
			}
		});
	}

	private void parsePoolLiveStatsLikeHeroMiners(poolLiveStatsLikeHeroMiners mPoolInfo) {
		// Network block time and hashrate are not in this response and get -1; only difficulty
		// comes from the network section.
		this.curProvider.pools.networkBlockTime = -1;
		this.curProvider.pools.networkDifficulty = mPoolInfo.network.getDifficulty();
		this.curProvider.pools.networkHashrate = -1;

		this.curProvider.pools.poolHashRate = mPoolInfo.pool.getHashrate();
		this.curProvider.pools.poolActiveMiners = mPoolInfo.pool.getMiners();
		this.curProvider.pools.poolActiveWorkers = mPoolInfo.pool.getWorkers();
		// blocksPerHour holds the last block's reward scaled to coins, shown under the "Reward"
		// title that updateUiVariable sets.
		this.curProvider.pools.blocksPerHour = cryptoConvert.valueToCoin(mPoolInfo.lastblock.getReward(), this.wallet.pool.getCryptoDiv());

		this.curProvider.pools.lastBlockMinedNumber = mPoolInfo.lastblock.getHeight();
		this.curProvider.pools.lastBlockMinedTime = mPoolInfo.lastblock.getTimestamp();

		this.curProvider.nextPayoutDateFromPool = mPoolInfo.payments.getNextPaymentAt();
		// Coins per minute are computed by the response model for the user's preferred hashrate;
		// on the EVOX path this is the only place in this class that sets coinPerMin.
		this.curProvider.setCoinPerMin(mPoolInfo.getCoinPerMinute(getHashrateByUserPref()));

		// The pool's configured threshold is used only when no positive minimum is set yet; on the
		// EVOX path nothing in this class sets minPayout before this.
		if (this.curProvider.minPayout <= 0) {
			this.curProvider.setMinPayout(cryptoConvert.valueToCoin(mPoolInfo.config.getMinPaymentThreshold(), this.wallet.pool.getCryptoDiv()));
		}
	}
}
