/*
 * Holds one miner's account figures parsed from a JSON response, with a status flag and an inner
 * mData record whose field names match the payload keys. Rates and counts are returned as stored.
 * Balance, unpaid, paid and 24-hour reward are kept as strings and converted to double through
 * libConvert.stringToDouble on each read.
 */
package daldenex.poolmonitor.provider.poolflare;

import daldenex.poolmonitor.base.baseData;
import daldenex.poolmonitor.lib.libConvert;

public class minerStats extends baseData
{
    boolean status;
    mData data;

    /**
     * Starts with an empty mData and status false, so isValid reports true only after parsed input
     * sets status to true.
     */
    private void init() {
        data = new mData();
        status = false;
    }

    public minerStats() {
        init();
    }

    @Override
    public boolean isValid() {
        if(data == null) {
            return false;
        }

        return status;
    }

    public double getCurrentHashrate() {
        return data.hr;
    }

    public double getAverageHashrate() {
        return data.hr24h;
    }

    public int getValidShares() {
        return data.validShares;
    }

    public int getStaleShares() {
        return data.staleShares;
    }

    public int getInvalidShares() {
        return data.invalidShares;
    }

    public double getBalance() {
        return libConvert.stringToDouble(data.balance, 0);
    }

    public double getUnpaid() {
        return libConvert.stringToDouble(data.unpaid, 0);
    }

    public double getTotalPaid() {
        return libConvert.stringToDouble(data.paid, 0);
    }

    public double getReward24h() {
        return libConvert.stringToDouble(data.reward24h, 0);
    }

    public int getTotalWorkers() {
        return data.nWorkers;
    }

    public int getWorkersOnline() {
        return data.nWorkersOnline;
    }

    /**
     * Takes the absolute difference of total and online workers, so 5 total with 3 online gives 2,
     * and 3 total with 5 online also gives 2.
     */
    public int getWorkersDied() {
        return Math.abs(data.nWorkers - data.nWorkersOnline);
    }

    /**
     * When constructed, every numeric field starts at zero and every string amount starts at
     * "0.0".
     */
    class mData {
        double hr;
        double hr24h;
        int validShares;
        int staleShares;
        int invalidShares;
        String balance;
        String unpaid;
        String paid;
        String reward24h;
        int nWorkers;
        int nWorkersOnline;

        private void init() {
            hr = 0;
            hr24h = 0;
            validShares = 0;
            staleShares = 0;
            invalidShares = 0;
            balance = "0.0";
            unpaid = "0.0";
            paid = "0.0";
            reward24h = "0.0";
            nWorkers = 0;
            nWorkersOnline = 0;
        }

        public mData() {
            init();
        }
    }
}
