/*
 * Holds a miner's credited rounds and gives access to them by index in credit-date order.
 * getRoundSize sorts results in place before returning the count, so calling it before looping
 * over getRound yields sorted entries. A null list counts as zero rounds.
 */
package daldenex.poolmonitor.provider.spacepool;

import daldenex.poolmonitor.base.baseData;
import daldenex.poolmonitor.lib.libDate;

import java.util.ArrayList;
import java.util.Collections;

public class minerRounds extends baseData {
    //Data

    ArrayList<mMinerRound> results;

    //Constructor(s)

    private void init() {
        this.results    = new ArrayList<>();
    }

    public minerRounds() {
        this.init();
    }

    //Local Properties

    public int getRoundSize() {

        if (this.results == null) return 0;

        Collections.sort(this.results);

        return this.results.size();
    }

    public mMinerRound getRound(int index) {

        // Throws IndexOutOfBoundsException for an index outside zero to size minus one.
        return this.results.get(index);

    }

    class mMinerRound implements Comparable {
        //Data

        int     block;
        double  share;
        String  creditedDate;

        //Constructor(s)

        private void init() {

            this.block          = 0;
            this.share          = 0;
            this.creditedDate   = "";

        }

        public mMinerRound() {
            this.init();
        }

        public double getShare()    { return this.share; }
        public int  getBlockNumber(){ return this.block;}
        public long getCreditedDate() {
            // Divides the parsed date by 1000, truncating the remainder.
            return libDate.fromISO8601UTC(this.creditedDate,apiSpacePool.SPACEPOOL_HARVEST_UTC_DATE_FORMAT)/1000;
        }

        @Override
        public int compareTo(Object o) {

            // Compares the raw date strings, so the order is text order, which follows time order
            // only while every string has the same fixed-width layout.
            String temp = ((mMinerRound) o).creditedDate;

            return this.creditedDate.compareTo(temp);
        }
    }
}
