/*
 * Fetches pool-wide statistics from the pool's pool_stats endpoint and copies the hashrate and
 * worker count for the wallet's coin into curProvider.pools. threadNetworkAndPoolInfo counts one
 * request in total_api_for_update and queues it on http_client. The callback parses a JSON array
 * of poolStats, takes the last entry, and picks the per-coin block by name through setCurrentPool.
 * updateActivity runs after a failure and after every parse outcome.
 */
package daldenex.poolmonitor.provider.rpooldotnet;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import daldenex.poolmonitor.base.baseCrypto;
import daldenex.poolmonitor.lib.libString;
import daldenex.poolmonitor.model.mWallet;
import daldenex.poolmonitor.provider.pool011data.api011Data;
import daldenex.poolmonitor.service.processLoop;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class apiRPool extends api011Data {

    public apiRPool(baseCrypto baseCrypto, mWallet dataFrom) {
        super(baseCrypto, dataFrom);
        initPoolVariable(dataFrom);
    }

    public apiRPool(processLoop sProcess, mWallet dataFrom) {
        super(sProcess, dataFrom);
        initPoolVariable(dataFrom);
    }

    public void threadNetworkAndPoolInfo() {
        initThreadVariable();
        total_api_for_update++;
        getPoolInfo();
    }

    private void getPoolInfo() {
        String url = String.format("%s/pool_stats", wallet.pool.getPoolApi());
        libString.printdebug(bdebug, this.getClass().getSimpleName(), url);
        Request request = new Request.Builder().url(url).build();

        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Error
                call.cancel();
                updateActivity();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<poolStats>>(){}.getType();
                    // A malformed body throws into the catch below, and a JSON null gives a null
                    // list that is skipped; either way the pool fields keep their previous values.
                    ArrayList<poolStats> statsList = gson.fromJson(response.body().string(), listType);
                    if(statsList != null) {
                        parsePoolInfo(statsList);
                    }
                } catch (Exception ex){
                    ex.printStackTrace();
                }

                updateActivity();
            }
        });
    }

    private void parsePoolInfo(ArrayList<poolStats> statsList){
        // The last array element is used. An empty array makes get(-1) throw, and the caller's
        // catch prints it. If no key matches the crypto name, setCurrentPool returns a zeroed
        // entry, so hashrate and miners become 0.
        poolStats.mPools poolInfo = statsList.get(statsList.size() - 1).setCurrentPool(wallet.pool.getCryptoName());

        curProvider.pools.poolHashRate = poolInfo.getHashrate();
        curProvider.pools.poolActiveMiners = poolInfo.getWorkerCount();
        // Fields that this endpoint does not supply are set to -1 instead of keeping older values.
        curProvider.pools.poolActiveWorkers = -1;
        curProvider.pools.blocksPerHour = -1;
        curProvider.pools.lastBlockMinedNumber = -1;
        curProvider.pools.lastBlockMinedTime = -1;
    }
}
