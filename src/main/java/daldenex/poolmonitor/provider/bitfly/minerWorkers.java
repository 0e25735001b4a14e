/*
 * Holds a status string and a list of per-worker records, each with a worker name, two timestamps,
 * three hashrate figures and three share counts. Neither the list nor the worker fields have an
 * access modifier, so only classes in this package can read them directly.
 */
package daldenex.poolmonitor.provider.bitfly;

import java.util.ArrayList;

public class minerWorkers
{
    public String status;
    ArrayList<mWorker> data;

    private void init()
    {
        status="";
        data=new ArrayList<mWorker>();
    }

    public minerWorkers()
    {
        init();
    }

    public boolean isValid()
    {
        return !status.trim().isEmpty();
    }

    class mWorker
    {
        String worker;
        long time, lastSeen;
        double reportedHashrate,currentHashrate,averageHashrate;
        int validShares, staleShares, invalidShares;

        private void init()
        {
            worker="";
            // Both timestamps default to 1 rather than 0, matching the default time of the history
            // record.
            time=1;
            lastSeen=1;
            reportedHashrate=0;
            currentHashrate=0;
            averageHashrate=0;
            validShares=0;
            staleShares=0;
            invalidShares=0;
        }

        public mWorker()
        {
            init();
        }
    }
}
