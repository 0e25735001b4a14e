/*
 * Holds a status string and a list of history records, each with a timestamp, three hashrate
 * figures, share counts and an active worker count. The constructor gives every field a non-null
 * default, and isValid decides validity from the status text alone.
 */
package daldenex.poolmonitor.provider.bitfly;

import java.util.ArrayList;

public class minerHistory
{
    public String status;
    ArrayList<mHistory> data;

    private void init()
    {
        status="";
        data=new ArrayList<mHistory>();
    }

    public minerHistory()
    {
        init();
    }

    public boolean isValid()
    {
        // A status of "" or "   " yields false, while any other text counts as valid whatever it
        // says.
        return !status.trim().isEmpty();
    }
    class mHistory
    {
        public long time;
        public double reportedHashrate;
        public double currentHashrate;
        public double averageHashrate;
        public int validShares;
        public int invalidShares;
        public int staleShares;
        public int activeWorkers;

        public void init()
        {
            // The time field defaults to 1, while every other numeric field here starts at 0.
            time=1;
            reportedHashrate=0;
            currentHashrate=0;
            averageHashrate=0;
            validShares=0;
            invalidShares=0;
            staleShares=0;
            activeWorkers=0;
        }

        public mHistory()
        {
            init();
        }

        public double getAverageHashrate()
        {
            // Zero or negative averages come back as -1. For example, 0.0 returns -1 and 12.5
            // returns 12.5, so a caller can test for a missing value by its sign.
            if(averageHashrate<=0)return -1;
            return averageHashrate;
        }
    }
}
