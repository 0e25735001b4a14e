/*
 * Holds one mining worker's hashrates, share counts and last-share time, formats them for display
 * in the pool's hashrate units, and decides whether the worker is offline. init looks up the
 * hashrate units once from the pool name, and every hashrate getter uses them. The boolean offline
 * checks prefer an explicit online flag when haveOnlineWorkerInfo is set; otherwise they compare
 * the age of lastSeenShares, divided by 1000, against a limit in seconds. compareTo sorts workers
 * by name with String.compareTo, so the ordering is case-sensitive.
 */
package daldenex.poolmonitor.provider;

import com.google.gson.annotations.Expose;

import daldenex.poolmonitor.cryptolib.cryptoConvert;
import daldenex.poolmonitor.cryptolib.libCrypto;
import daldenex.poolmonitor.lib.libConvert;
import daldenex.poolmonitor.lib.libDate;

public class mWorker implements Comparable
{
    public static final String WORKER_ID = "workerId";


    public String workerId;
    public String workerName;
    public long statisticTime;

    @Expose
    public double reportedHashrate; 	// Reported hashrate
    @Expose
    public double currentHashrate;    // Current hashrate
    @Expose
    public double averageHashrate;
    public double validShares;

    public double staleShares;
    public double invalidShares;
    @Expose
    public long   lastSeenShares;         // last seen share time
    @Expose
    public boolean haveOnlineWorkerInfo;
    @Expose
    public boolean isOnline;

    String hashrateUnits;
    @Override
    public int compareTo(Object o) {
        String compareNo = ((mWorker) o).workerName;
        return workerName.compareTo(compareNo);
    }

    public void init(String poolName) {
        workerId = "";
        workerName="";
        reportedHashrate = 0;
        currentHashrate = 0;
        averageHashrate = 0;
        haveOnlineWorkerInfo = false;
        isOnline = false;
        setHashrateUnits(libCrypto.getHashrateUnits(poolName));
        // Share counts start at -1 and lastSeenShares at 1, which getLastSeenSharesDateTime treats
        // as unknown because it is at most 10.
        validShares = -1;
        staleShares = -1;
        invalidShares = -1;
        lastSeenShares = 1;
    }

    public mWorker()
    {
        init("");
    }


    public mWorker(String poolName)
    {
        init(poolName);
    }

    public void setHashrateUnits(String newHashrateUnits)
    {
        hashrateUnits = newHashrateUnits;
    }

    public String getHashrateUnits()
    {
        return hashrateUnits;
    }

    public String getWorkerName() {
        return workerName;
    }

    /**
     * Prefers workerId and falls back to workerName when the id is empty, as it is after init.
     */
    public String getWorkerIdOrName() {
        if (workerId.isEmpty()) return workerName;
        return workerId;
    }

    public String getReportedHashrate()
    {
        if (reportedHashrate < 0) return "N/A";
        return cryptoConvert.getHashrate(reportedHashrate,this.hashrateUnits);
    }

    public String getCurrentHashrate()
    {
        if (currentHashrate < 0) return "N/A";
        return cryptoConvert.getHashrate(currentHashrate,this.hashrateUnits);
    }

    public String getAverageHashrate()
    {
        if (averageHashrate < 0) return "N/A";
        return cryptoConvert.getHashrate(averageHashrate,this.hashrateUnits);
    }

    public String getValidShares()
    {

        return libConvert.double2StringWithFormatted(validShares);
    }

    public String getStaleShares()
    {
        return libConvert.double2StringWithFormatted(staleShares);

    }

    public String getInvalidShares()
    {

        return libConvert.double2StringWithFormatted(invalidShares);

    }

    public String getLastSeenSharesDateTime() {
        if (lastSeenShares <=10) return "-";
        return libDate.toDateString(lastSeenShares, "dd.MM.yyyy HH:mm");
    }

    /**
     * Divides both now and lastSeenShares by 1000 before libDate formats the gap between them.
     */
    public String getLastSeenShares()
    {
        long now = libDate.getCurrentTimeInLong()/1000;
        long n = lastSeenShares/1000;
        return libDate.longToSimpleHourWeekDay(now, n);
    }



    public void setReportedHashrate(double hr) {
        this.reportedHashrate = hr;
    }

    public void setCurrentHashrate(double hr) {
        this.currentHashrate = hr;
    }
    public void setAverageHashrate(double hr) {
        this.averageHashrate = hr;
    }

    public void setHaveOnlineWorkerInfo(boolean ba) {
        this.haveOnlineWorkerInfo = ba;
    }

    public void setIsOnline(boolean ba) {
        this.isOnline = ba;
    }


    /**
     * The int and double overloads both store into the same double fields, so callers can pass
     * whichever type their source gives.
     */
    public void setValidShares(int share)
    {
        this.validShares = share;
    }

    public void setStaleShares(int share)
    {
        this.staleShares = share;
    }

    public void setInvalidShares(int share)
    {
        this.invalidShares = share;
    }



    public void setValidShares(double share)
    {
        this.validShares = share;
    }

    public void setStaleShares(double share)
    {
        this.staleShares = share;
    }

    public void setInvalidShares(double share)
    {
        this.invalidShares = share;
    }

    public void setLastSeenShares(long time)
    {
        this.lastSeenShares = time;
    }

    /**
     * With explicit online info, the flag decides. Otherwise the worker is offline once its last
     * share is at least mProvider.MAX_TIME_IS_OFFLINE seconds old.
     */
    public boolean isOffline()
    {
        if (haveOnlineWorkerInfo == true)
        {
            return !isOnline;
        }
        long time = libDate.getCurrentTimeInLong();
        long workerLastSeenShares  = (time - this.lastSeenShares) / 1000;
        return workerLastSeenShares >= mProvider.MAX_TIME_IS_OFFLINE ;
    }

    /**
     * Three-way result that ignores haveOnlineWorkerInfo. It returns -1 when the worker has been
     * silent for at least dayOffline days (2 days is 172800 s), 0 when silent for at least
     * MAX_TIME_IS_OFFLINE seconds, and 1 otherwise. The day check runs first, so a long-gone
     * worker reports -1 rather than 0.
     */
    public int isOffline(int dayOffline)
    {
        long time = libDate.getCurrentTimeInLong();
        long workerLastSeenShares  = (time - this.lastSeenShares) / 1000;

        if (workerLastSeenShares >= dayOffline * 24 * 60 * 60)
                return -1;

        if (workerLastSeenShares >= mProvider.MAX_TIME_IS_OFFLINE)
            return 0;

        return 1;
    }

    /**
     * Same as isOffline() but with a caller-given limit; e.g. offlineMin 10 means offline after
     * 600 s without a share.
     */
    public boolean isOfflineWithTimeInMinute(int offlineMin) {
        if (haveOnlineWorkerInfo == true) {
            return !isOnline;
        }
        long time = libDate.getCurrentTimeInLong();
        long workerLastSeenShares = (time - this.lastSeenShares) / 1000;
        return workerLastSeenShares >= offlineMin * 60;
    }
}
