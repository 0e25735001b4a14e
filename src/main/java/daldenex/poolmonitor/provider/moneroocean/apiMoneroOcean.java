/*
 * Fetches a miner's data from a pool's HTTP API and copies it into the shared provider state
 * (curProvider) or into a single wallet. Each thread method calls initThreadVariable, then raises
 * total_api_for_update once for every request it is about to start and enqueues asynchronous
 * OkHttp calls. Each callback parses the JSON body with Gson and hands it to a matching parse
 * method. Wallet requests then call updateActivityAdapter after a response, and the other requests
 * call updateActivity from both onFailure and onResponse. The stats response sets
 * mainMinerIdentifier, and the worker-list helper uses that field and the nworker counters.
 */
package daldenex.poolmonitor.provider.moneroocean;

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
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Provider for a pool whose endpoints are built as paths under wallet.pool.getPoolApi(), with
 * ":miner" replaced by the wallet address; all hashrates pass through computeHashRate before being
 * stored.
 */
public class apiMoneroOcean extends baseProvider {
    /**
     * Name of the miner-wide entry in the worker maps. It starts as "global" and is overwritten by
     * the identifier in a stats response, or by the worker name given to threadWorkerDetails. Map
     * entries whose key equals it are left out of worker lists and counts.
     */
    String mainMinerIdentifier = "global";
    /**
     * Worker counters written by minerWorkerToWorkerListV2 and read by its callers straight after
     * it returns; they hold the result of whichever list was converted last.
     */
    int nworker_live = 0;
    int nworker_died = 0;
    int nworker_total = 0;

    public apiMoneroOcean(baseCrypto crypto, mWallet wallet) {
        super(crypto, wallet);
        initPoolVariable(wallet);
    }

    public apiMoneroOcean(processLoop loop, mWallet wallet) {
        super(loop, wallet);
        initPoolVariable(wallet);
    }

    /**
     * Called by both constructors after the base constructor has run; it sets nothing for this
     * pool.
     */
    public void initPoolVariable(mWallet wallet) {
    }

    /**
     * Estimates the seconds until the unpaid balance reaches the minimum payout at coinPerMin
     * coins per minute. A rate of zero or less can never reach it, so a fixed fallback is returned.
     */
    public static long computeNextPayment(double minPayout, double unpaidBalance, double coinPerMin) {
        if (coinPerMin <= 0) { // 120 days in seconds
            return 10368000;
        } else {
            double coinPerSecond = coinPerMin / 60;
            double timePerPayoutSec = (minPayout - unpaidBalance) / coinPerSecond;
            // The cast binds before the multiplication, so the fraction of a second is dropped and
            // "* 1000 / 1000" leaves that whole number as it is. For example, minPayout 0.5,
            // unpaidBalance 0.3 and 0.001 per minute give 0.2 / (0.001 / 60) = 12000 seconds.
            long timePerPayout = (long) timePerPayoutSec * 1000 / 1000;
            // An unpaid balance already above the minimum gives a negative time, which is clamped
            // to 0 so the next payment reads as due now.
            if (timePerPayout < 0) {
                timePerPayout = 0;
            }
            return timePerPayout;
        }
    }

    @Override
    public void threadWalletStat(mWallet wallet) {
        // Resets thread state and clears the wallet before the two requests run, so values from an
        // earlier refresh don't mix with new ones. Both requests run at the same time and each
        // ends by refreshing the wallet's adapter.
        initThreadVariable();
        wallet.clearData();
        // The counter is raised before each call is enqueued, so the request is already counted
        // when its callback fires.
        this.total_api_for_update++;
        getWalletMinerStats(wallet);
        this.total_api_for_update++;
        getWalletWorkersListV2(wallet);
    }

    @Override
    public void threadMinerInfo() {
        initThreadVariable();
        // A fresh coin history keyed by the pool's first crypto key; threadNetworkAndPoolInfo and
        // parseMinerHashratesChart only request history when it reports isValid().
        curProvider.coinHistory = new mCoinHistory(wallet.pool.getCryptoKey(0));
        threadCoinAndCurrencyPriceFromOurServer(curProvider.curExchangePrimary.getExchangerSymbolTo(true),
                curProvider.curExchangeSecondary.getExchangerSymbolTo(true),
                mCrypto.getCoinExchangerKey(baseCrypto),
                mCrypto.getCoinExchangerKey(wallet.pool.getCryptoUnit()));
        this.total_api_for_update++;
        // The minimum payout and the stats requests run at the same time; parsing the stats
        // response starts three more counted requests (worker list, hashrate chart, rewards).
        getMinerMinimumPayout();
        this.total_api_for_update++;
        getMinerStats();
    }

    @Override
    public void threadWorkerDetails(String current_worker) {
        initThreadVariable();
        // Setting the identifier to the chosen worker makes the worker-list helper skip that name
        // if a list is converted afterwards.
        this.mainMinerIdentifier = current_worker;
        this.total_api_for_update++;
        getMinerChartRewards();
        this.total_api_for_update++;
        // With single false the chart is the chosen worker's own chart (its name is appended to
        // the URL), and no reward reference or coin history update follows.
        getMinerHashratesChart(false, current_worker);
        this.total_api_for_update++;
        getSingleWorkerStats(current_worker);
    }

    @Override
    public void threadNetworkAndPoolInfo() {
        initThreadVariable();
        this.total_api_for_update++;
        getPoolInfo();
        this.total_api_for_update++;
        // Uses the hashrate chosen by getHashrateByUserPref for the coin-info request and for the
        // optional history request below.
        getMinerStatCoinInfo(true, false, getHashrateByUserPref(), wallet.pool.getCryptoUnit());
        // History is requested, and counted, only when the coin history built in threadMinerInfo
        // is valid.
        if (curProvider.coinHistory.isValid()) {
            this.total_api_for_update++;
            getWhattomineHistory(curProvider.coinHistory, getHashrateByUserPref());
        }
    }

    @Override
    public void threadWorkersList() {
        initThreadVariable();
        this.total_api_for_update++;
        // Fills curProvider.dataWorkers and the worker counts; the comparison against
        // mainMinerIdentifier uses whatever value an earlier stats response or worker selection
        // left in the field.
        getMinerWorkersListV2();
    }

    @Override
    public void threadPayouts() {
        initThreadVariable();
        this.total_api_for_update++;
        // Fills curProvider.dataPayouts; the total amount it computes is used only when the stats
        // response has not already set a positive total.
        getMinerPayouts();
    }

    private void getWalletMinerStats(final mWallet w) {
        // Same stats endpoint as getMinerStats, but the result goes into the given wallet instead
        // of curProvider.
        String url = String.format("%s/miner/:miner/stats", wallet.pool.getPoolApi()).replace(":miner",
                wallet.getWalletAddress());

        libString.printdebug(bdebug, getClass().getSimpleName(), url);
        Request r = new Request.Builder().url(url).build();
        http_client.newCall(r).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException arg0) {
                call.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<minerStats>() {
                    }.getType();
                    // An empty body makes Gson return null, so the isValid() call throws. That
                    // exception, like any read or parse error, is caught and printed, and the
                    // adapter is still refreshed.
                    minerStats ms = gson.fromJson(response.body().string(), type);
                    if (ms.isValid()) {
                        parseWalletMinerStats(w, ms);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateActivityAdapter(w);
            }
        });
    }

    /**
     * The parameter shadows the wallet field: the given wallet receives the values, while
     * this.wallet supplies the pool's divisor for coin conversion.
     */
    private void parseWalletMinerStats(final mWallet wallet, final minerStats ms) {
        wallet.requestTime = libDate.getCurrentTimeInLong();
        wallet.lastUpdated = ms.getLastShare();
        wallet.minerHashRate = computeHashRate(ms.getCurrentHashrate());
        double total = ms.getBalance();
        // The balance's sign is dropped before conversion, so a negative reported balance shows as
        // its absolute value.
        total = Math.abs(total);
        wallet.minerBalance = cryptoConvert.valueToCoin(total, this.wallet.pool.getCryptoDiv());
        // Stored so that the worker list helper can leave out the miner-wide entry.
        mainMinerIdentifier = ms.getIdentifier();
    }

    private void getWalletWorkerStats(final mWallet w) {
        String url = String.format("%s/miner/:miner/chart/hashrate/allWorkers", wallet.pool.getPoolApi()).replace(":miner",
                wallet.getWalletAddress());

        libString.printdebug(bdebug, getClass().getSimpleName(), url);
        Request r = new Request.Builder().url(url).build();
        http_client.newCall(r).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException arg0) {
                call.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    Gson gson = new Gson();
                    Type t = new TypeToken<HashMap<String, ArrayList<minerWorker>>>() {
                    }.getType();
                    HashMap<String, ArrayList<minerWorker>> ms = gson.fromJson(response.body().string(), t);
                    if (ms != null) {
                        parseWalletWorkerStats(w, ms);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateActivityAdapter(w);
            }
        });
    }

    private void parseWalletWorkerStats(final mWallet wallet, final HashMap<String, ArrayList<minerWorker>> ms) {
        ArrayList<mWorker> datas = new ArrayList<mWorker>();
        minerWorkerToWorkerList(ms, datas);
        wallet.minerWorker = nworker_live;
        wallet.minerWorkerDied = nworker_died;
    }

    private void minerWorkerToWorkerList(final HashMap<String, ArrayList<minerWorker>> workers,
            final ArrayList<mWorker> curDatas) {
        curDatas.clear();

        this.nworker_live = 0;
        this.nworker_died = 0;
        this.nworker_total = 0;
        for (Map.Entry<String, ArrayList<minerWorker>> entry: workers.entrySet()) {
            String worker_name = entry.getKey().toString();
            ArrayList<minerWorker> worker_stats = entry.getValue();
            mWorker worker = new mWorker(wallet.pool.getCryptoKey());
            worker.workerName = worker_name;
            worker.setValidShares(-1);
            worker.setStaleShares(-1);
            worker.setInvalidShares(-1);
            int n = worker_stats.size();
            if (n >= 1) {
                Collections.sort(worker_stats);
                worker.setCurrentHashrate(computeHashRate(worker_stats.get(n - 1).getCurrentHashrate()));
                worker.setAverageHashrate(computeHashRate(worker_stats.get(n - 1).getPayingHashrate()));
                worker.setLastSeenShares(worker_stats.get(n - 1).getTime());
                worker.setHaveOnlineWorkerInfo(false);
                if (!worker_name.equals(this.mainMinerIdentifier)) {
                    if (worker.isOfflineWithTimeInMinute(30)) {
                        this.nworker_died++;
                    } else {
                        this.nworker_live++;
                    }
                    curDatas.add(worker);
                }
            }
        }
        this.nworker_total = this.nworker_live + this.nworker_died;

        if (curDatas.size() > 1) {
            Collections.sort(curDatas);
        }
    }

    private void getMinerMinimumPayout() {
        // Reads the miner's account settings from the "/user/:miner" endpoint, which holds the
        // minimum payout.
        String url = String.format("%s/user/:miner", wallet.pool.getPoolApi())
                .replace(":miner", wallet.getWalletAddress());

        libString.printdebug(bdebug, getClass().getSimpleName(), url);
        Request r = new Request.Builder().url(url).build();
        http_client.newCall(r).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException arg0) {
                call.cancel();
                updateActivity();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<minerMinPayout>() {
                    }.getType();
                    minerMinPayout mmp = gson.fromJson(response.body().string(), type);
                    if (mmp.isValid()) {
                        parseMinerMinimumPayout(mmp);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Thread done
                updateActivity();
            }
        });
    }

    private void parseMinerMinimumPayout(final minerMinPayout mmp) {
        // Converts the raw minimum payout to coin units by means of the pool's divisor.
        curProvider.minPayout = cryptoConvert.valueToCoin(mmp.getMinimumPayout(), this.wallet.pool.getCryptoDiv());
    }

    public void getMinerStats() {
        // Stats endpoint for the whole miner; on success, parseMinerStats starts three follow-up
        // requests.
        String url = String.format("%s/miner/:miner/stats", wallet.pool.getPoolApi()).replace(":miner",
                wallet.getWalletAddress());
        libString.printdebug(bdebug, getClass().getSimpleName(), url);

        Request r = new Request.Builder().url(url).build();
        http_client.newCall(r).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException arg0) {
                call.cancel();
                updateActivity();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<minerStats>() {
                    }.getType();
                    minerStats ms = gson.fromJson(response.body().string(), type);
                    if (ms.isValid()) {
                        parseMinerStats(ms);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateActivity(); // thread done
            }
        });
    }

    private void parseMinerStats(final minerStats ms) {
        curProvider.requestTime = libDate.getCurrentTimeInLong();
        curProvider.statisticTime = ms.getLastShare();
        // curWorker is re-initialised before its fields are set, so values from an earlier worker
        // or refresh are not carried over.
        curProvider.curWorker.init(wallet.pool.getCryptoKey());
        curProvider.curWorker.setCurrentHashrate(computeHashRate(ms.getCurrentHashrate()));
        curProvider.curWorker.setAverageHashrate(computeHashRate(ms.getAverageHashrate()));
        curProvider.curWorker.setValidShares(ms.getValidShares());
        curProvider.curWorker.setStaleShares(ms.getStaleShares());
        curProvider.curWorker.setInvalidShares(ms.getInvalidShares());
        curProvider.curWorker.setLastSeenShares(ms.getLastShare());
        double total = ms.getBalance();
        // Unlike parseWalletMinerStats, the balance keeps its sign here.
        curProvider.unpaidBalance = cryptoConvert.valueToCoin(total, this.wallet.pool.getCryptoDiv());
        // Setting the total paid here means parseMinerPayouts fills it from the payment list only
        // when this value is zero or less.
        curProvider.setPayoutTotalAmount(cryptoConvert.valueToCoin(ms.getTotalPaid(), this.wallet.pool.getCryptoDiv()));
        // Set before the follow-up requests below are started, so the worker list they return is
        // filtered against this response's identifier.
        this.mainMinerIdentifier = ms.getIdentifier();

        this.total_api_for_update++;
        this.getMinerWorkersListV2();

        this.total_api_for_update++;
        // single is true and the worker name is empty, so the whole-miner chart is fetched, and
        // the reward reference and coin history are updated after parsing.
        this.getMinerHashratesChart(true, "");

        this.total_api_for_update++;
        this.getMinerChartRewards();
    }

    private void getMinerWorkerStats() {
        String url = String.format("%s/miner/:miner/chart/hashrate/allWorkers", wallet.pool.getPoolApi()).replace(":miner",
                wallet.getWalletAddress());

        libString.printdebug(bdebug, getClass().getSimpleName(), url);
        Request r = new Request.Builder().url(url).build();
        http_client.newCall(r).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException arg0) {
                call.cancel();
                updateActivity();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    Gson gson = new Gson();
                    Type t = new TypeToken<HashMap<String, ArrayList<minerWorker>>>() {
                    }.getType();
                    HashMap<String, ArrayList<minerWorker>> ms = gson.fromJson(response.body().string(), t);
                    if (ms != null) {
                        parseMinerWorkerStats(ms);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateActivity(); // thread done
            }
        });
    }

    private void parseMinerWorkerStats(final HashMap<String, ArrayList<minerWorker>> ms) {
        curProvider.dataWorkers.clear();
        minerWorkerToWorkerList(ms, curProvider.dataWorkers);
        curProvider.workersCount = this.nworker_total;
        curProvider.workersActive = this.nworker_live;
        curProvider.workersDied = this.nworker_died;

        ArrayList<minerWorker> main_worker_stats = ms.get(this.mainMinerIdentifier);
        if (main_worker_stats == null) {
            return;
        } else {
            long s = libDate.getCurrentTimeInLong() - 86400000; // 1day to ms
            curProvider.historyTime.clear();
            curProvider.historyCurrent.clear();
            curProvider.historyAverage.clear();
            for (int i = 0; i < main_worker_stats.size(); i++) {
                minerWorker worker_stat = main_worker_stats.get(i);
                if (s <= worker_stat.getTime()) {
                    curProvider.historyTime.add((long) worker_stat.getTime() / 1000);
                    curProvider.historyCurrent.add((float) worker_stat.getCurrentHashrate()); // hashrate
                    curProvider.historyAverage.add((float) worker_stat.getPayingHashrate()); // hashrate
                }
            }
        }
    }

    private void getMinerChartRewards() {
        // Only the first page of block payments is requested, with at most 100 entries.
        String url = String.format("%s/miner/:miner/block_payments?page=0&limit=100", wallet.pool.getPoolApi()).replace(":miner",
                wallet.getWalletAddress());

        libString.printdebug(bdebug, getClass().getSimpleName(), url);
        Request r = new Request.Builder().url(url).build();
        http_client.newCall(r).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException arg0) {
                call.cancel();
                updateActivity();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<minerReward>>() {
                    }.getType();
                    ArrayList<minerReward> d = gson.fromJson(response.body().string(), type);
                    if (d != null) {
                        parseMinerChartRewards(d);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Thread done
                updateActivity();
            }
        });
    }

    private void parseMinerChartRewards(final ArrayList<minerReward> mrs) {
        // Sorting uses minerReward's own ordering; a list of zero or one entries needs no sort.
        if (mrs.size() > 1) {
            Collections.sort(mrs);
        }
        curProvider.historyTimeShare.clear();
        curProvider.historyShare.clear();
        for (int i = 0; i < mrs.size(); i++) {
            minerReward mr = mrs.get(i);
            {
                // Times are stored as given, without the division by 1000 used for the hashrate
                // history times.
                curProvider.historyTimeShare.add((long) mr.getTime());
                curProvider.historyShare.add((float) mr.getValue());
            }
        }
    }

    private void getSingleWorkerStats(String worker_name) {
        // The worker name is inserted as an extra path segment with no encoding, so it reaches the
        // URL exactly as passed.
        String url = String.format("%s/miner/:miner/stats/%s", wallet.pool.getPoolApi(), worker_name).replace(":miner",
                wallet.getWalletAddress());

        libString.printdebug(bdebug, getClass().getSimpleName(), url);
        Request r = new Request.Builder().url(url).build();
        http_client.newCall(r).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException arg0) {
                call.cancel();
                updateActivity();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<workerStats>() {
                    }.getType();
                    // An empty body makes Gson return null; the null check then skips parsing, and
                    // the activity is still updated.
                    workerStats ws = gson.fromJson(response.body().string(), type);
                    if (ws != null) {
                        parseSingleWorkerStats(ws);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Thread done
                updateActivity();
            }
        });
    }

    /**
     * curWorker is not re-initialised here, so any field this method doesn't set keeps its earlier
     * value.
     */
    private void parseSingleWorkerStats(final workerStats ws) {
        curProvider.curWorker.setCurrentHashrate(computeHashRate(ws.getCurrentHashrate()));
        curProvider.curWorker.setAverageHashrate(computeHashRate(ws.getAverageHashrate()));
        curProvider.curWorker.setValidShares(ws.getValidShares());
        curProvider.curWorker.setStaleShares(ws.getStaleShares());
        curProvider.curWorker.setInvalidShares(ws.getInvalidShares());
        curProvider.curWorker.setLastSeenShares(ws.getLastShare());
    }

    private void getMinerPayouts() {
        // Only the first page of payments is requested, with at most 100 entries.
        String url = String.format("%s/miner/:miner/payments?page=0&limit=100", wallet.pool.getPoolApi())
                .replace(":miner", wallet.getWalletAddress());

        libString.printdebug(bdebug, getClass().getSimpleName(), url);
        Request r = new Request.Builder().url(url).build();
        http_client.newCall(r).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException arg0) {
                call.cancel();
                updateActivity();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<minerPayment>>() {
                    }.getType();
                    ArrayList<minerPayment> mps = gson.fromJson(response.body().string(), type);
                    if (mps != null) {
                        parseMinerPayouts(mps);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Thread done
                updateActivity();
            }
        });
    }

    /**
     * After sorting, each payout's duration is the gap in seconds to the next entry, and the last
     * entry gets -1. For example, entries in sorted order at 3,000,000, 2,000,000 and 500,000 ms
     * give durations 1000, 1500 and -1, for a total of 2500. With zero or one entries the loop
     * adds no gap, so the total stays at -1.
     */
    private void parseMinerPayouts(final ArrayList<minerPayment> mps) {
        if (mps.size() > 1) {
            Collections.sort(mps);
        }
        curProvider.dataPayouts.clear();
        double total_amount = 0;
        long total_duration = mps.size() > 1 ? 0 : -1;
        long duration = -1;
        for (int i = 0, l = mps.size(); i < l; i++) {
            minerPayment mp = mps.get(i);
            if (i < l - 1) {
                minerPayment mp2 = mps.get(i + 1);
                duration = (mp.getTime() - mp2.getTime()) / 1000;
                total_duration += duration;
            } else {
                duration = -1;
            }
            mPayout payout = new mPayout();
            // The raw amount is widened to double and converted to coin units; the converted
            // values are summed into total_amount.
            payout.amount = cryptoConvert.valueToCoin((double) mp.getAmount(), this.wallet.pool.getCryptoDiv());
            payout.txHash = mp.getTx();
            payout.paidOn = mp.getTime();
            payout.setDuration(duration);
            total_amount += payout.amount;

            curProvider.dataPayouts.add(payout);
        }
        curProvider.setPayoutTotalDuration(total_duration);
        // The sum of this page's payouts is used only when the stats response did not give a
        // positive total paid.
        if (curProvider.payoutTotalAmount <= 0) {
            curProvider.setPayoutTotalAmount(total_amount);
        }
    }

    private void getPoolInfo() {
        // Pool-wide statistics; this URL takes no miner address.
        String url = String.format("%s/pool/stats", wallet.pool.getPoolApi());

        libString.printdebug(bdebug, getClass().getSimpleName(), url);
        Request r = new Request.Builder().url(url).build();
        http_client.newCall(r).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException arg0) {
                call.cancel();
                updateActivity();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<poolStats>() {
                    }.getType();
                    poolStats ps = gson.fromJson(response.body().string(), type);
                    if (ps.isValid()) {
                        getNetworkAndPoolInfo(ps);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Thread done
                updateActivity();
            }
        });
    }

    /**
     * Copies the pool statistics into curProvider.pools as they are, with no unit conversion.
     */
    private void getNetworkAndPoolInfo(final poolStats ps) {
        curProvider.pools.poolHashRate = ps.getPoolHashrate();
        curProvider.pools.poolActiveMiners = ps.getMinerCount();
        curProvider.pools.poolActiveWorkers = ps.getWorkerCount();
        curProvider.pools.blocksPerHour = ps.getPplnsWindowTime();
        curProvider.pools.lastBlockMinedNumber = ps.getLastBlockHeight();
        curProvider.pools.lastBlockMinedTime = ps.getLastBlockFoundTime();
    }

    // @param single:boolean, `true` = also update the reward hashrate reference
    // and coin history after parsing the chart
    private void getMinerHashratesChart(final boolean single, String worker_name) {
        // An empty worker name fetches the whole-miner chart; otherwise the name is appended as a
        // further path segment.
        String url = String.format("%s/miner/:miner/chart/hashrate", wallet.pool.getPoolApi()).replace(":miner",
                wallet.getWalletAddress());
        if (!worker_name.isEmpty()) {
            url = String.format("%s/%s", url, worker_name);
        }

        libString.printdebug(bdebug, getClass().getSimpleName(), url);
        Request r = new Request.Builder().url(url).build();
        http_client.newCall(r).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException arg0) {
                call.cancel();
                updateActivity();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<minerWorker>>() {
                    }.getType();
                    // Gson returns null for an empty body, and the null check then skips parsing;
                    // the activity update below runs in every case.
                    ArrayList<minerWorker> mws = gson.fromJson(response.body().string(), type);
                    if (mws != null) {
                        parseMinerHashratesChart(single, mws);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Thread done
                updateActivity();
            }
        });
    }

    /**
     * Clears the three history lists and refills them with points from the last 86,400,000 ms (one
     * day) before now. Times are compared in milliseconds but stored divided by 1000. The lists
     * are cleared even when no point passes the filter.
     */
    private void parseMinerHashratesChart(final boolean single, final ArrayList<minerWorker> mws) {
        curProvider.historyTime.clear();
        curProvider.historyCurrent.clear();
        curProvider.historyAverage.clear();
        long s = libDate.getCurrentTimeInLong() - 86400000; // 1day to ms

        int len = mws.size();
        // Sorting uses minerWorker's own ordering, and the output lists are filled in that order.
        if (len > 1) {
            Collections.sort(mws);
        }

        for (int i = 0; i < len; i++) {
            minerWorker mw = mws.get(i);
            if (s > mw.getTime()) {
                continue;
            }
            mw.getCurrentHashrate();
            if (i >= 180) {
                mws.get(i - 180).getCurrentHashrate();
            }
            curProvider.historyTime.add((long) mw.getTime() / 1000);
            curProvider.historyCurrent.add((float) (mw.getCurrentHashrate())); // hashrate
            curProvider.historyAverage.add((float) (mw.getPayingHashrate())); // hashrate
        }

        // Only the whole-miner chart requested from parseMinerStats sets the reward reference and,
        // when the coin history is valid, starts one more counted request.
        if (single) {
            curProvider.setRewardHashrateReference(getHashrateByUserPref());
            if (curProvider.coinHistory.isValid()) {
                this.total_api_for_update++;
                getWhattomineHistory(curProvider.coinHistory, getHashrateByUserPref());
            }
        }
    }
    // end hashrates

    private void getWalletWorkersListV2(final mWallet w) {
        // Lists every worker with its stats. The result only updates the given wallet's live and
        // died counts; the worker list itself is discarded.
        String url = String.format("%s/miner/:miner/stats/allWorkers", wallet.pool.getPoolApi()).replace(":miner",
                wallet.getWalletAddress());

        libString.printdebug(bdebug, getClass().getSimpleName(), url);
        Request r = new Request.Builder().url(url).build();
        http_client.newCall(r).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException arg0) {
                call.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<HashMap<String, workerStats>>() {
                    }.getType();
                    // An empty body makes Gson return null, and parsing is skipped; the wallet
                    // adapter is still refreshed after any response.
                    HashMap<String, workerStats> ms = gson.fromJson(response.body().string(), type);
                    if (ms != null) {
                        parseWalletWorkersListV2(w, ms);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateActivityAdapter(w);
            }
        });
    }

    private void parseWalletWorkersListV2(final mWallet wallet, final HashMap<String, workerStats> ms) {
        // A local list is filled only so that the helper can compute the counters; the wallet
        // receives the counts, not the list.
        ArrayList<mWorker> datas = new ArrayList<mWorker>();
        minerWorkerToWorkerListV2(ms, datas);
        wallet.minerWorker = this.nworker_live;
        wallet.minerWorkerDied = this.nworker_died;
    }

    private void getMinerWorkersListV2() {
        // Same endpoint as getWalletWorkersListV2, but the workers and counts go into curProvider.
        String url = String.format("%s/miner/:miner/stats/allWorkers", wallet.pool.getPoolApi()).replace(":miner",
                wallet.getWalletAddress());

        libString.printdebug(bdebug, getClass().getSimpleName(), url);
        Request r = new Request.Builder().url(url).build();
        http_client.newCall(r).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException arg0) {
                call.cancel();
                updateActivity();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<HashMap<String, workerStats>>() {
                    }.getType();
                    HashMap<String, workerStats> ms = gson.fromJson(response.body().string(), type);
                    if (ms != null) {
                        parseMinerWorkersListV2(ms);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Thread done
                updateActivity();
            }
        });
    }

    private void parseMinerWorkersListV2(final HashMap<String, workerStats> ms) {
        // The list is cleared here and again inside the helper, so it ends up holding only this
        // response's workers.
        curProvider.dataWorkers.clear();
        minerWorkerToWorkerListV2(ms, curProvider.dataWorkers);
        curProvider.workersCount = this.nworker_total;
        curProvider.workersActive = this.nworker_live;
        curProvider.workersDied = this.nworker_died;
    }

    /**
     * Resets the three counters, converts each map entry to an mWorker, and leaves out the entry
     * whose key equals mainMinerIdentifier. A worker for which isOfflineWithTimeInMinute(30) holds
     * counts as died, and every other worker counts as live. For example, keys "global", "rig1"
     * and "rig2", with identifier "global" and rig1 offline, give a list of rig1 and rig2, one
     * died, one live and a total of 2.
     */
    private void minerWorkerToWorkerListV2(final HashMap<String, workerStats> workers, final ArrayList<mWorker> curDatas) {
        curDatas.clear();

        this.nworker_live = 0;
        this.nworker_died = 0;
        this.nworker_total = 0;
        // HashMap iteration order is unspecified, so the final sort below is what sets the order
        // of the list.
        for (Map.Entry<String, workerStats> entry: workers.entrySet()) {
            String worker_name = entry.getKey().toString();
            workerStats worker_stats = entry.getValue();
            mWorker worker = new mWorker(wallet.pool.getCryptoKey());
            worker.workerName = worker_name;
            worker.setCurrentHashrate(computeHashRate(worker_stats.getCurrentHashrate()));
            worker.setAverageHashrate(computeHashRate(worker_stats.getAverageHashrate()));
            worker.setValidShares(worker_stats.getValidShares());
            worker.setStaleShares(worker_stats.getStaleShares());
            worker.setInvalidShares(worker_stats.getInvalidShares());
            // The last share time is set after the other fields and before the offline check,
            // which depends on it.
            worker.setHaveOnlineWorkerInfo(false);
            worker.setLastSeenShares(worker_stats.getLastShare());
            if (!worker_name.equals(this.mainMinerIdentifier)) {
                if (worker.isOfflineWithTimeInMinute(30)) {
                    this.nworker_died++;
                } else {
                    this.nworker_live++;
                }
                curDatas.add(worker);
            }
        }
        // The total counts only the workers in the list, so the miner-wide entry is never
        // included.
        this.nworker_total = this.nworker_live + this.nworker_died;

        if (curDatas.size() > 1) {
            Collections.sort(curDatas);
        }
    }

    /**
     * Returns the value unchanged; every hashrate stored by this class passes through it, so any
     * unit scaling would apply in one place.
     */
    private double computeHashRate(double hashrate) {
        return hashrate;
    }
}
