/*
 * Holds a one-day hashrate history as parallel lists, where the values at one index describe one
 * sample; all lists start empty.
 */
package daldenex.poolmonitor.provider.minexmr;

import java.util.ArrayList;

public class minerHashrate
{
    public ArrayList<Long> time;
    public ArrayList<Double> hashrate;
    public ArrayList<Double> hashrateHourAverage;
    public ArrayList<Double> hashrateInvalid;
    public ArrayList<Double> hashrateExpired;
    public ArrayList<Integer> workerCount;

    private void init()
    {
        time = new ArrayList<>();
        hashrate = new ArrayList<>();
        hashrateHourAverage = new ArrayList<>();
        hashrateInvalid = new ArrayList<>();
        hashrateExpired = new ArrayList<>();
        workerCount = new ArrayList<>();
    }

    public minerHashrate()
    {
        init();
    }

    public boolean isValid()
    {
        // Checks only that time is non-null; the other lists may still be null or shorter.
        return (time != null);
    }
}
