/*
 * Holds the pool's found rounds, each with a block number, a reward and a UTC time string. Callers
 * read the count and then each round by index, in stored order, since nothing here sorts the list.
 */
package daldenex.poolmonitor.provider.spacepool;

import daldenex.poolmonitor.base.baseData;
import daldenex.poolmonitor.lib.libDate;

import java.util.ArrayList;

public class poolRounds extends baseData {
    //Data

    ArrayList<mRound> results;

    //Constructor(s)

    private void init() {
        this.results    = new ArrayList<>();
    }

    public poolRounds() {
        this.init();
    }

    //Local Properties

    public int getRoundSize() {
        // Null results count as zero, so callers can loop up to this count with getRound without a
        // separate null check.
        if (this.results == null) return 0;
        return this.results.size();
    }

    public mRound getRound(int index) {
        return this.results.get(index);
    }

    class mRound {
        //Data

        int     blockNumber;
        String  dateTimeUtc;
        double  reward;

        //Constructor(s)

        private void init() {

            this.blockNumber    = 0;
            this.reward         = 0;
            this.dateTimeUtc    = "";

        }

        public mRound() {
            this.init();
        }

        public double getAmount()       { return this.reward;      }
        public int    getBlockNumber()  { return this.blockNumber; }
        public long   getBlockTime()    {
            // Parsed with the same harvest date format as the miner round dates, but returned
            // without their divide by 1000.
            return libDate.fromISO8601UTC(this.dateTimeUtc,apiSpacePool.SPACEPOOL_HARVEST_UTC_DATE_FORMAT);
        }


    }



}
