/*
 * Receives the F2Pool miner response through Gson, with fields named after its JSON keys, and
 * passes the values to apiF2pool through getters. The hashrate chart is rebuilt on each request
 * from the time-keyed map. Getters for the list fields return an empty list instead of null, so
 * callers can loop without checks.
 */
package daldenex.poolmonitor.provider.f2pool;

import daldenex.poolmonitor.base.baseData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class minerStats extends baseData {

    double balance;
    double fixed_balance;
    double value_today;
    double local_hash;
    double hashrate;
    double hashes_last_hour;
    int worker_length;
    int worker_length_online;

    /**
     * The keys are ISO-8601 UTC time strings and the values are hashrates. HashMap order is
     * unspecified, which is why fillHashrateChart sorts.
     */
    HashMap<String, Double> hashrate_history;

    ArrayList<mHashrateHistory> hashrate_chart;
    ArrayList<ArrayList<String>> workers;

    ArrayList<ArrayList<String>> payout_history;
    ArrayList<ArrayList<String>> payout_history_fee;


    /**
     * Gson runs the no-arg constructor, so keys missing from the JSON keep these zeros and empty
     * lists. An explicit JSON null still replaces a list, which the getters' null checks cover.
     */
    private void init(){
        this.balance = 0;
        this.fixed_balance = 0;
        this.value_today = 0;
        this.local_hash = 0;
        this.hashrate = 0;
        this.hashes_last_hour = 0;

        this.worker_length = 0;
        this.worker_length_online = 0;

        this.hashrate_history = new HashMap<>();
        this.hashrate_chart = new ArrayList<>();
        this.workers = new ArrayList<>();
        this.payout_history = new ArrayList<>();
        this.payout_history_fee = new ArrayList<>();
    }

    public minerStats()
    {
        this.init();
    }

    public double getCurrentHashrate()
    {
        return this.hashrate;
    }

    public double getAverageHashrate()
    {
        return this.hashes_last_hour;
    }

    public int getTotalWorkers()
    {
        return this.worker_length;
    }

    public int getWorkerOnline()
    {
        return this.worker_length_online;
    }

    /**
     * The offline count is derived as total minus online; for example, 5 workers with 3 online
     * give 2.
     */
    public int getWorkeroffline()
    {
        return getTotalWorkers() - getWorkerOnline();
    }

    public double getMinerBalance()
    {
        return this.balance;
    }

    public double getImmatureBalance()
    {
        return this.value_today;
    }

    // Charts Data
    public ArrayList<mHashrateHistory> fillHashrateChart()
    {
        // The list is cleared first so repeated calls don't duplicate points.
        hashrate_chart.clear();

        if (hashrate_history == null) return hashrate_chart;

        Iterator<Map.Entry<String,Double>> it = hashrate_history.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Double> pair = it.next();
            String cArgument = pair.getKey();
            double cValue = (double) pair.getValue();

            hashrate_chart.add(new mHashrateHistory(cArgument, cValue));
        }
        if (hashrate_chart.size() > 0) Collections.sort(this.hashrate_chart);
        return this.hashrate_chart;
    }
    public mHashrateHistory getLastHashrateHistory()
    {
        // With no chart yet, it returns a new sample built from an empty time string and hashrate
        // 0. Callers should run fillHashrateChart first to get real data.
        if (this.hashrate_chart == null) return new mHashrateHistory("",0);
        int len = this.hashrate_chart.size();
        if (len == 0) return new mHashrateHistory("",0);

        return this.hashrate_chart.get(len - 1);
    }
    // Charts Data

    // Workers
    public ArrayList<ArrayList<String>> getWorkersList()
    {
        if (this.workers == null) return new ArrayList<>();
        return this.workers;
    }

    // Payouts History
    public ArrayList<ArrayList<String>> getPayoutHistory()
    {
        if (this.payout_history == null) return new ArrayList<>();
        return this.payout_history;
    }

    public ArrayList<ArrayList<String>> getPayoutHistoryFee()
    {
        if (this.payout_history_fee == null) return new ArrayList<>();
        return this.payout_history_fee;
    }
}
