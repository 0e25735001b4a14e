/*
 * Gson model for a pool statistics response of the xchpool API. It holds network space, pool
 * capacity, member count, daily earnings per 100 plots and the minimum payout. last10FarmedBlocks
 * is a list of string rows whose first row gives the latest block number and time.
 */
package daldenex.poolmonitor.provider.xchpool;

import daldenex.poolmonitor.base.baseData;
import daldenex.poolmonitor.lib.libConvert;

import java.util.ArrayList;

public class poolStats extends baseData {
    double blockchainTotalSpace;
    double poolCapacityBytes;
    int poolMembers;
    double dailyEarningsPer100Plots;
    double poolMinPayout;
    ArrayList<ArrayList<String>> last10FarmedBlocks;

    private void init() {
        blockchainTotalSpace = 0;
        poolCapacityBytes = 0;
        poolMembers = 0;
        dailyEarningsPer100Plots = 0;
        poolMinPayout = 0;
        last10FarmedBlocks = new ArrayList<>();
    }

    public poolStats() {
        init();
    }

    public double getMinPay() {
        return poolMinPayout;
    }

    public double getNetworkHashrate() {
        return blockchainTotalSpace;
    }

    public double getPoolHashrate() {
        return poolCapacityBytes;
    }

    public int getMinerCount() {
        return poolMembers;
    }

    public double getDailyEarningPer100Plot () {
        return dailyEarningsPer100Plots;
    }

    // first entry: [block number, time, ...]
    public long getLastMinedBlocks() {
        // Returns -1 when the list is missing or empty, or when its first row has fewer than two
        // items. Both block getters use the same check, so they succeed or fail together. Example:
        // a first row of ["500", "60"] gives block 500.
        if (last10FarmedBlocks == null) return -1;
        if (last10FarmedBlocks.size() < 1) return -1;

        ArrayList<String> simple = last10FarmedBlocks.get(0);
        if (simple.size() < 2) return -1;

        return libConvert.stringToLong(simple.get(0), -1);
    }

    public long getLastMinedBlocksTime() {
        if (last10FarmedBlocks == null) return -1;
        if (last10FarmedBlocks.size() < 1) return -1;

        ArrayList<String> simple = last10FarmedBlocks.get(0);
        if (simple.size() < 2) return -1;

        // Scales the time from seconds to milliseconds, so "60" gives 60000. An unparseable value
        // falls back to -1, which becomes -1000 after scaling.
        return 1000 * libConvert.stringToLong(simple.get(1), -1);
    }
}
