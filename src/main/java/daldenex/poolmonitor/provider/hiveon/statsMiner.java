/*
 * Holds one miner's totals as public strings that are parsed on read: current, reported and
 * 24-hour hashrates, plus online and offline worker counts. The miner's share statistics sit
 * alongside them.
 */
package daldenex.poolmonitor.provider.hiveon;

import daldenex.poolmonitor.lib.libConvert;

public class statsMiner {

    ///////////////////////////////////////////////////////
    public String hashrate;
    public String hashrate24h;
    public String offlineWorkerCount;
    public String onlineWorkerCount;
    public mSharesStatusStats sharesStatusStats;
    public String reportedHashrate;
    public String reportedHashrate24h;

    ///////////////////////////////////////////////////////
    public statsMiner() {
        init();
    }

    private void init() {
        hashrate = "0";
        hashrate24h = "0";
        onlineWorkerCount = "0";
        offlineWorkerCount = "0";
        reportedHashrate = "0";
        reportedHashrate24h = "0";
        // Starts with an empty share-stats object, so callers reading sharesStatusStats get zero
        // counts instead of null.
        sharesStatusStats = new mSharesStatusStats();
    }

    public double getCurrentHashrate() {
        return libConvert.stringToDouble(hashrate, 0);
    }

    public double getReportedHashrate() {
        return libConvert.stringToDouble(reportedHashrate, 0);
    }

    public double getAverageHashrate() {
        // Average means the 24-hour hashrate value here, not the current or reported one.
        return libConvert.stringToDouble(hashrate24h, 0);
    }

    public int getWorkerCount() {
        // Counts online workers only. Offline workers are returned by getWorkerOfflineCount.
        return libConvert.stringToInt(onlineWorkerCount, 0);
    }

    public int getWorkerOfflineCount() {
        return libConvert.stringToInt(offlineWorkerCount, 0);
    }

    public boolean isValid() {
        // Always true, because no field is checked.
        return true;
    }
}
