/*
 * Groups a miner's partial submissions by harvester id and turns them into one summary per
 * harvester. Partial records sit in results, and createWorkersData sorts them by harvesterId. It
 * then walks the sorted list once, counting valid and invalid states for each run of matching ids
 * and keeping the latest submission time of that run. It stores one mHarvest per run in harvests
 * and returns that list. Submission times are held as the parsed date divided by 1000 and scaled
 * back by 1000 when read.
 */
package daldenex.poolmonitor.provider.spacepool;

import daldenex.poolmonitor.base.baseData;
import daldenex.poolmonitor.lib.libDate;

import java.util.ArrayList;
import java.util.Collections;

public class minerPartials extends baseData {
    //Data

    ArrayList<mPartial>     results;

    //Constructor(s)

    private void init() {
        this.results = new ArrayList<>();
        this.harvests = new ArrayList<>();
    }

    public minerPartials() {
        this.init();
    }

    //Local DataSet

    ArrayList<mHarvest>     harvests;

    /**
     * Each call replaces harvests with a new list, so earlier summaries are dropped, and a null or
     * empty results gives an empty list. Example: sorted ids A, A, B with state codes 1, 2, 1 give
     * A with 1 valid and 1 invalid, and B with 1 valid and 0 invalid, each with the latest time of
     * its run.
     */
    public ArrayList<mHarvest> createWorkersData() {

        //Let's create the minner's farms harvestes->submitions ;) , feel free to edit

        this.harvests = new ArrayList<>();

        if (this.results == null) return this.harvests;

        if (this.results.size()==0) return this.harvests;

            //Sort the Partials
            Collections.sort(this.results);

            //Create the summaries

            mPartial current = this.results.get(0);

            // The first partial seeds the running counters, so the loop starts at index 1; a state
            // code other than 1 or 2 adds to neither count.
            int vTemp = current.state.getValid() ? 1 : 0 ;
            int iTemp = current.state.getInValid() ? 1 : 0 ;
            long lTime = current.getSubmissionDate();

            this.harvests.clear();

            // Relies on the sort above, because matching ids must be adjacent or one harvester
            // would be split into several summaries.
            for (int i=1, l= this.results.size();i<l; i++) {

                mPartial str = this.results.get(i);

                if (current.isSame(str)) {

                    // Keeps the newest submission of the run rather than the last one seen, since
                    // the sort orders by id only.
                    if (lTime < str.getSubmissionDate()) lTime = str.getSubmissionDate();

                    vTemp += str.state.getValid()   ? 1 : 0 ;
                    iTemp += str.state.getInValid() ? 1 : 0 ;

                }
                else {

                    // The id changed, so the current run is closed and the counters restart from
                    // this partial.
                    this.harvests.add( new mHarvest(current.harvesterId,vTemp,iTemp,lTime ));

                    vTemp = str.state.getValid()   ? 1 : 0 ;
                    iTemp = str.state.getInValid() ? 1 : 0 ;
                    lTime = str.getSubmissionDate();
                    current = str;
                }

            }

            // The last run never meets a differing id inside the loop, so it is added here.
            this.harvests.add( new mHarvest(current.harvesterId,vTemp,iTemp,lTime ));

        return this.harvests;
    }

    class mState {
        //Data

        int                 code;
        String              description;

        //Constructor(s)

        private void init() {
            this.code           = 0;
            this.description    = "";
        }

        //Local Properties
        public boolean getValid() {
            // Code 1 means valid and code 2 invalid; the default 0 counts as neither.
            return this.code==1 ? true: false;
        }

        public boolean getInValid() {
            return this.code==2 ? true: false;
        }

        public mState() {
            this.init();
        }
    }

    class mPartial implements Comparable {
        //Data

        String          launcherId;
        String          harvesterId;
        double          difficulty;
        String          submissionDate;
        mState          state;

        //Constructor(s)

        private void init() {
            this.launcherId     = "";
            this.harvesterId    = "";
            this.difficulty     = 0;
            this.submissionDate = "";
            this.state          = new mState();
        }

        private mPartial() {
            this.init();
        }

        //Local Properties
        public boolean isSame(mPartial p) {

            // Ids match regardless of letter case.
            if (this.harvesterId.equalsIgnoreCase(p.harvesterId)) return true;
            return false;

        }

        public long getSubmissionDate() {
            // Parses the ISO-8601 text with the pool's harvest format and divides by 1000 in long
            // arithmetic, dropping any remainder.
            return libDate.fromISO8601UTC(this.submissionDate,apiSpacePool.SPACEPOOL_HARVEST_UTC_DATE_FORMAT)/1000;
        }

        @Override
        public int compareTo(Object o) {

            // Orders by the harvesterId text only; passing an object that is not an mPartial
            // throws ClassCastException.
            String temp = ((mPartial) o).harvesterId;

            return this.harvesterId.compareTo(temp);

        }
    }

    class mHarvest {
        //Data

        String      name;
        int         valid;
        int         invalid;
        long        lastSubmission;

        //Constructor(s)

        private void init() {
            this.name           = "";
            this.valid          = 0;
            this.invalid        = 0;
            this.lastSubmission = 0;
        }

        public mHarvest(String name, int valid, int invalid, long lastSubmission) {
            this.init();
            this.name           = name;
            this.valid          = valid;
            this.invalid        = invalid;
            this.lastSubmission = lastSubmission;
        }

        public String getName() { return this.name; }

        /**
         * Multiplies back by 1000, so a parsed value of 1234567 is stored as 1234 and returned as
         * 1234000.
         */
        public long getLastSubmission() { return this.lastSubmission * 1000; }

        public int getValid() { return this.valid; }

        public int getInvalid() { return this.invalid; }
    }


}
