/*
 * Exposes balance figures from one mData of doubles. Each getter returns 0.0 when data is null and
 * otherwise the stored value.
 */
package daldenex.poolmonitor.provider.spiderpool;

import daldenex.poolmonitor.base.baseData;

public class minerBalance extends baseData {
    mData data;

    private void init() {
        data = new mData();
    }

    public minerBalance() {
        init();
    }

    class mData {
        double yesterdayProfit;
        double dayEstimateProfit;
        double unpaidProfit;
        double totalProfit;

        private void init() {
            yesterdayProfit = 0.0;
            dayEstimateProfit = 0.0;
            unpaidProfit = 0.0;
            totalProfit = 0.0;
        }

        public mData() {
            init();
        }
    }

    public double getYesterdayEarning() {
        if (data == null)
            return 0.0;
        return data.yesterdayProfit;
    }

    public double getUnpaidEarning() {
        if (data == null)
            return 0.0;
        return data.unpaidProfit;
    }

    public double getTotalEarning() {
        if (data == null)
            return 0.0;
        return data.totalProfit;
    }

    public double getEarningPerMinute() {
        if (data == null)
            return 0.0;
        // Spreads the daily estimate over 24 * 60 minutes, so a dayEstimateProfit of 1.44 gives
        // 1.44 / 24 / 60 = 0.001 per minute.
        return data.dayEstimateProfit / 24.0 / 60.0;
    }

}
