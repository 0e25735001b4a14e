/*
 * Holds a list of string rows, each with a time at index 0 and a hashrate at index 1, and converts
 * them to numbers when read, passing 0 as the second libConvert argument.
 */
package daldenex.poolmonitor.provider.zpool;

import daldenex.poolmonitor.lib.libConvert;

import java.util.ArrayList;

public class minerHashrates {

    /**
     * Nothing in this class adds rows; init only creates the list empty.
     */
    ArrayList<ArrayList<String>> hashrate;

    private void init()
    {
        hashrate = new ArrayList<ArrayList<String>> ();
    }

    public minerHashrates() {
        init();
    }

    public int getTotalData()
    {
        // A null list counts as no rows.
        if ( hashrate == null) return 0;
        return hashrate.size();
    }

    public long getTime(int idx)
    {
        ArrayList<String> results=hashrate.get(idx);
        return libConvert.stringToLong( results.get(0), 0);
    }

    public double getHashrate(int idx)
    {
        ArrayList<String> results=hashrate.get(idx);
        return libConvert.stringToDouble( results.get(1), 0);
    }
}
