/*
 * Fetches network, price, reward-history and pool statistics from several public HTTP APIs through
 * OkHttp and writes the parsed values into the shared curProvider model. Each get method enqueues
 * one request. Its callback parses the JSON with Gson, copies fields into curProvider, then calls
 * updateActivity, on success or failure. Two counters form the completion protocol:
 * initThreadVariable zeroes both, total_api_for_update holds how many requests are expected, and
 * each callback raises idx_thread until the two meet and the view is refreshed. The empty thread
 * methods are hooks, and getHashrateByUserPref picks which worker hashrate feeds reward estimates.
 */
package daldenex.poolmonitor.provider.base;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import daldenex.poolmonitor.base.baseCrypto;
import daldenex.poolmonitor.cryptolib.mCoinHistory;
import daldenex.poolmonitor.cryptolib.mExchangeServer;
import daldenex.poolmonitor.cryptolib.mMinerStat;
import daldenex.poolmonitor.cryptolib.mWhattomineHistory;
import daldenex.poolmonitor.exchanges.mAssetsLocal;
import daldenex.poolmonitor.lib.libString;
import daldenex.poolmonitor.model.mAppSettings;
import daldenex.poolmonitor.model.mWallet;
import daldenex.poolmonitor.provider.bitfly.networkStats;
import daldenex.poolmonitor.provider.mProvider;
import daldenex.poolmonitor.service.processLoop;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class baseProvider {
    public mProvider curProvider;
    public String baseCrypto = "BTC";
    /**
     * Each constructor sets one of ui and procBg and nulls the other;
     * updateActivityAdapter(mWallet) uses that to choose between refreshing the screen and posting
     * a notification.
     */
    public baseCrypto ui;
    public processLoop procBg = null;
    public mWallet wallet;

    public OkHttpClient http_client;
    public boolean bdebug;
    public boolean reportedHashrateAsReference;
    /**
     * Holds one of the mAppSettings.HASHRATE_REWARD_* constants, copied from settings at
     * construction, so a later settings change only applies to a new instance.
     */
    public int hashrateRewardPrefType;

    /**
     * Number of request callbacks finished since the last initThreadVariable; it is compared
     * against total_api_for_update under the object lock.
     */
    public int idx_thread;
    /**
     * Number of requests expected in the current round; threadCoinAndCurrencyPriceFromOurServer
     * adds one per call, while the other get methods leave the counting to their caller.
     */
    public int total_api_for_update;

    /**
     * Foreground constructor: copies the HTTP client, debug flag, current provider and hashrate
     * preferences from the screen object so callbacks can refresh it.
     */
    public baseProvider(baseCrypto _baseCrypto, mWallet _wallet) {
        procBg = null;
        ui = _baseCrypto;
        wallet = _wallet;
        curProvider = ui.curProvider;
        http_client = ui.client;
        bdebug = ui.bdebug;
        reportedHashrateAsReference = ui.settings.reportedHashrateAsReference;
        hashrateRewardPrefType = ui.settings.hashrateRewardRef;
    }

    /**
     * Background constructor: takes the client, debug flag and hashrate preferences from the
     * processing loop, whose rounds can end in a notification instead of a screen refresh.
     */
    public baseProvider(processLoop proc, mWallet _wallet) {
        ui = null;
        procBg = proc;
        wallet = _wallet;
        http_client = procBg.client;
        bdebug = procBg.bdebug;
        reportedHashrateAsReference = procBg.settings.reportedHashrateAsReference;
        hashrateRewardPrefType = procBg.settings.hashrateRewardRef;
    }

    /**
     * Must run before a round of requests is issued; otherwise counts left from an earlier round
     * make the >= test in the update methods fire early or at once.
     */
    public void initThreadVariable() {
        idx_thread = 0;
        total_api_for_update = 0;
    }

    /**
     * The view refreshes once finished callbacks reach the issued count. With 3 requests it
     * refreshes after the third. Because the test is >=, any later callback refreshes again.
     * Callbacks finish on several OkHttp threads at once, so the count is kept under the lock.
     */
    public synchronized void updateActivity() {
        idx_thread++;
        if (idx_thread >= total_api_for_update) {
            ui.updateFragmentView();
        }
    }

    /**
     * Same counting as updateActivity, but refreshes the adapter instead of the fragment view.
     */
    public synchronized void updateActivityAdapter() {
        idx_thread++;
        if (idx_thread >= total_api_for_update) {
            ui.updateAdapterUi();
        }
    }

    /**
     * When the last expected callback arrives, refreshes the screen with the new wallet if a
     * screen is attached; otherwise it hands the stored wallet and nwallet to the background loop
     * to build a notification.
     */
    public synchronized void updateActivityAdapter(mWallet nwallet) {
        idx_thread++;
        if (idx_thread >= total_api_for_update) {
            if (ui != null)
                ui.updateAdapterUi(nwallet);
            else if (procBg != null) {
                procBg.createNotifMessage(wallet, nwallet);
            }
        }
    }

    /**
     * Starts from currentHashrate and replaces it only when the preferred source is usable. With
     * average preferred, currentHashrate 120 and averageHashrate 0, the result stays 120. The
     * reported value is used only if the wallet's pool says it reports hashrate, and an unknown
     * preference type also returns currentHashrate.
     */
    public double getHashrateByUserPref() {
        double hr = curProvider.curWorker.currentHashrate;

        switch (hashrateRewardPrefType) {
            case mAppSettings.HASHRATE_REWARD_AVERAGE:
                if (curProvider.curWorker.averageHashrate > 0)
                    hr = curProvider.curWorker.averageHashrate;
                break;
            case mAppSettings.HASHRATE_REWARD_CURRENT:
                hr = curProvider.curWorker.currentHashrate;
                break;
            case mAppSettings.HASHRATE_REWARD_REPORTED:
                if (wallet.pool.getPoolReported())
                    hr = curProvider.curWorker.reportedHashrate;
                break;
        }

        return hr;
    }

    /**
     * Empty here; being public and non-final, these hooks can be overridden to issue pool-specific
     * requests.
     */
    public void threadNetworkAndPoolInfo() {
    }

    public void threadWalletStat(mWallet nwallet) {
    }

    public void threadWorkersList() {
    }

    public void threadMinerInfo() {
    }

    public void threadPayouts() {
    }

    public void threadWorkerDetails(String selected_worker_name) {
    }

    /**
     * Counts one request before enqueuing it, so total_api_for_update is already raised when the
     * callback compares against it. This overload takes the two coin codes directly.
     */
    public void threadCoinAndCurrencyPriceFromOurServer(String cur_primary, String cur_secondary, mExchangeServer crypto_server, String cur_coin1, String cur_coin2) {
        total_api_for_update++;
        getCoinAndCurrencyPriceFromOurServer(cur_primary, cur_secondary, crypto_server.getCoinKey(), cur_coin1, cur_coin2);
    }

    /**
     * Same as the other overload, but the two coin codes come from keys 0 and 1 of crypto_server2.
     */
    public void threadCoinAndCurrencyPriceFromOurServer(String cur_primary, String cur_secondary, mExchangeServer crypto_server, mExchangeServer crypto_server2) {
        total_api_for_update++;
        getCoinAndCurrencyPriceFromOurServer(cur_primary, cur_secondary, crypto_server.getCoinKey(), crypto_server2.getCryptoKey(0), crypto_server2.getCryptoKey(1));
    }

    /**
     * All prices come from one JSON snapshot; the requested codes are passed as final parameters
     * so the callback can use them.
     */
    private void getCoinAndCurrencyPriceFromOurServer(final String cur_primary, final String cur_secondary, final String base_coin, final String cur_coin1, final String cur_coin2) {
        String url = String.format("https://coinprices.example/cron/coin_curr_prices.json");
        libString.printdebug(bdebug, this.getClass().getSimpleName(), url);
        Request request = new Request.Builder()
                .url(url)
                .build();

        // Both a received response and a failure advance idx_thread; onFailure cancels and then
        // calls updateActivity.
        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                updateActivity();
            }

            // Any exception from reading or parsing is printed and swallowed, so updateActivity
            // still runs and the round can complete.
            @Override
            public void onResponse(Call call, Response response) {
                try {
                    Gson gson = new Gson();
                    Type searchType = new TypeToken<mAssetsLocal>() {
                    }.getType();
                    mAssetsLocal data = gson.fromJson(response.body().string(), searchType);
                    parseCoinAndCurrencyPriceFromOurServer(cur_primary, cur_secondary, base_coin, cur_coin1, cur_coin2, data);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                updateActivity();
            }
        });
    }

    /**
     * Exchange rates are the reciprocal of the snapshot value, so a currency value of 0.8 gives an
     * exchangeRate of 1.25. A BTC secondary currency is looked up in the coin price table instead
     * of the currency table.
     */
    private void parseCoinAndCurrencyPriceFromOurServer(String cur_primary, String cur_secondary, String base_coin, String cur_coin1, String cur_coin2, mAssetsLocal data) {
        curProvider.curExchangePrimary.timestamp = data.getTimestamp();
        curProvider.curExchangePrimary.exchangeRate = 1.0 / data.getCurrency(cur_primary);

        curProvider.curExchangeSecondary.timestamp = data.getTimestamp();
        curProvider.curExchangeSecondary.exchangeRate = 1.0 / data.getCurrency(cur_secondary);
        if (cur_secondary.equalsIgnoreCase("BTC")) {
            curProvider.curExchangeSecondary.exchangeRate = 1.0 / data.getCoinPrice(cur_secondary);
        }

        curProvider.convBtcPerCur1 = data.getCoinPrice(base_coin);
        curProvider.convCoinPerCur1 = data.getCoinPrice(cur_coin1);
        // Coin price expressed in the base coin: a price of 3000 for cur_coin1 over 60000 for
        // base_coin gives 0.05.
        curProvider.convCoinPerBtc = curProvider.convCoinPerCur1 / curProvider.convBtcPerCur1;
        // A blank second coin code leaves the coin2 fields as they were.
        if (!cur_coin2.trim().isEmpty()) {
            curProvider.convCoin2PerCur1 = data.getCoinPrice(cur_coin2);
            curProvider.convCoin2PerBtc = curProvider.convCoin2PerCur1 / curProvider.convBtcPerCur1;
        }

    }

    /**
     * Unlike threadCoinAndCurrencyPriceFromOurServer, this does not add to total_api_for_update,
     * so the caller's count must already include it. The same holds for the other get methods
     * below.
     */
    public void getEtherChainStats() {
        String url = String.format("https://etherchain.org/api/basic_stats");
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
                    Type searchType = new TypeToken<mEtherchainStats>() {
                    }.getType();
                    mEtherchainStats data = gson.fromJson(response.body().string(), searchType);
                    if (data.isValid())
                        parseFromEtherChain(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                updateActivity();
            }
        });
    }

    /**
     * Network fields are always overwritten. Prices are taken from this reply only while
     * convCoinPerBtc is not positive, which keeps values already set by
     * parseCoinAndCurrencyPriceFromOurServer. With priceUsd 2000 and priceBtc 0.05, convBtcPerCur1
     * becomes 40000.
     */
    private void parseFromEtherChain(mEtherchainStats data) {
        curProvider.pools.networkBlockTime = data.getCurrentStats().getBlocktime();
        curProvider.pools.networkDifficulty = data.getCurrentStats().getDifficulty();
        curProvider.pools.networkHashrate = data.getCurrentStats().getHashrate();

        if (curProvider.convCoinPerBtc <= 0) {
            curProvider.convCoinPerCur1 = data.getCurrentStats().getPriceUsd();
            curProvider.convBtcPerCur1 = data.getCurrentStats().getPriceUsd() / data.getCurrentStats().getPriceBtc();
            curProvider.convCoinPerBtc = data.getCurrentStats().getPriceBtc();
        }
    }

    public void getNetworkEtcInfo() {
        String url = String.format("https://api-etc.ethermine.org/networkStats");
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
                    Type searchType = new TypeToken<networkStats>() {
                    }.getType();
                    networkStats data = gson.fromJson(response.body().string(), searchType);
                    if (data.isValid())
                        parseNetworkInfo(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                updateActivity();
            }
        });
    }

    private void parseNetworkInfo(networkStats data) {
        // Takes the larger of two block-time getters, so if one of them is zero the other is used.
        curProvider.pools.networkBlockTime = Math.max(data.data.getBlockTime(), data.data.getBlocktime());
        curProvider.pools.networkDifficulty = data.data.getDifficulty();
        curProvider.pools.networkHashrate = data.data.getHashrate();
    }

    /**
     * The hashrate is converted by coinHistory and printed with no decimals, so 123.6 becomes 124.
     * getParamFee is appended unchanged after p=0.0.
     */
    public void getWhattomineHistory(mCoinHistory coinHistory, double hashrate) {
        String url = String.format("%s/history?cost=0.0&format=json&hr=%.0f&p=0.0%s",
                coinHistory.getCoinHistoryUrl(),
                coinHistory.getHashrate(hashrate),
                coinHistory.getParamFee());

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
                    Type searchType = new TypeToken<ArrayList<mWhattomineHistory>>() {
                    }.getType();
                    ArrayList<mWhattomineHistory> data = gson.fromJson(response.body().string(), searchType);
                    parseWhattomineHistory(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                updateActivity();
            }
        });
    }

    /**
     * The history lists are cleared first, so a null or one-element reply leaves them empty rather
     * than stale.
     */
    private void parseWhattomineHistory(ArrayList<mWhattomineHistory> data) {
        curProvider.coinHistoryTime.clear();
        curProvider.coinHistoryReward.clear();
        curProvider.btcHistoryReward.clear();

        if (data == null)
            return;
        if (data.size() < 2)
            return;

        // Element 0 is the coin reward series; each of its points adds a time and a reward value.
        mWhattomineHistory coinData = data.get(0);
        int coin_size = coinData.getDataSize();
        for (int idx = 0; idx < coin_size; idx++) {
            curProvider.coinHistoryTime.add(coinData.getData(idx).getDataT());
            curProvider.coinHistoryReward.add((float) coinData.getData(idx).getDataY());
        }

        mWhattomineHistory btcData = data.get(1);
        // The second series is cut to the coin series length, so btcHistoryReward is never longer
        // than coinHistoryReward.
        int min_data = coin_size < btcData.getDataSize() ? coin_size : btcData.getDataSize();
        for (int idx = 0; idx < min_data; idx++) {
            curProvider.btcHistoryReward.add((float) btcData.getData(idx).getDataY());
        }

        // A third series is read only while convCoinPerCur1 is negative. Its point at the last
        // index shared with the coin series becomes the price.
        if (curProvider.convCoinPerCur1 < 0 && data.size() > 2) {
            mWhattomineHistory btcUsdData = data.get(2);
            int usd_size = coin_size < btcUsdData.getDataSize() ? coin_size : btcUsdData.getDataSize();
            curProvider.convCoinPerCur1 = btcUsdData.getData(usd_size - 1).getDataY();
        }

        // Falls back to the latest daily reward spread over 1440 minutes, so a last value of 2.88
        // gives 0.002 per minute. If the coin series is empty, get(-1) throws and the catch in
        // onResponse absorbs it.
        if (curProvider.coinPerMin <= 0) {
            curProvider.setCoinPerMin(curProvider.coinHistoryReward.get(coin_size - 1) / 24.0 / 60.0);
        }
    }

    public void getMinerStatCoinInfo(final boolean bnetwork, final boolean breward, final double my_hashrate, String altCoin) {
        String url = String.format("https://api.minerstat.com/v2/coins?list=%s",
                altCoin);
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
                    Type searchType = new TypeToken<ArrayList<mMinerStat>>() {
                    }.getType();
                    ArrayList<mMinerStat> data = gson.fromJson(response.body().string(), searchType);
                    parseMinerStatCoinInfo(bnetwork, breward, my_hashrate, data);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                updateActivity();
            }
        });
    }

    /**
     * Only the first list element is read, and an empty list returns with nothing changed. Network
     * fields are copied only when bnetwork is set.
     */
    private void parseMinerStatCoinInfo(boolean bnetwork, boolean breward, double my_hashrate, ArrayList<mMinerStat> data) {
        if (data.size() < 1)
            return;

        if (bnetwork) {
            curProvider.pools.networkDifficulty = data.get(0).getNetworkDifficulty();
            curProvider.pools.networkHashrate = data.get(0).getNetworkHashrate();
            curProvider.pools.blocksPerHour = data.get(0).getBlockReward();
        }

        // The reward estimate from my_hashrate is applied only if no positive coinPerMin is
        // already present.
        if (breward && curProvider.coinPerMin <= 0) {
            curProvider.setCoinPerMin(data.get(0).computeCoinPerMin(my_hashrate));
        }
    }

    /**
     * AVN-MINX has its own path under the pool's API; every other coin code uses the generic path.
     */
    public void getInfoFromRplantPool(String altCoin) {
        String url;
        switch (altCoin) {
            case "AVN-MINX": {
                url = String.format("%s/avian-minotaurx/a",
                        "https://pool.rplant.xyz/api/poolminer2");
                break;
            }
            default: {
                url = String.format("%s/a", "https://pool.rplant.xyz/api/poolminer2");
                break;
            }
        }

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
                    Type searchType = new TypeToken<rplantMinerStats>() {
                    }.getType();
                    rplantMinerStats data = gson.fromJson(response.body().string(), searchType);
                    if (data.isValid())
                        parseInfoFromRplantPool(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                updateActivity();
            }
        });
    }

    /**
     * Unlike the other parsers, this sets coinPerMin without checking for an existing value. It
     * uses the hashrate chosen by getHashrateByUserPref.
     */
    private void parseInfoFromRplantPool(rplantMinerStats data) {
        curProvider.pools.networkBlockTime = data.info.links.getBtime();
        curProvider.pools.networkDifficulty = data.net.getD();
        curProvider.pools.networkHashrate = data.net.getHr();

        curProvider.setCoinPerMin(data.computeCoinPerMin(getHashrateByUserPref()));
    }
}
