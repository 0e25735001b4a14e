/*
 * Comparators over mWorker for sorting worker lists by name or by one numeric statistic. Each
 * numeric comparator reads a single field and compares it with Double.compare or Long.compare.
 * Every one of them sorts ascending except last-seen, which swaps its arguments so larger
 * timestamps come first.
 */
package daldenex.poolmonitor.lib;

import daldenex.poolmonitor.provider.mWorker;

import java.util.Comparator;

public class libSorting {
    /**
     * Case-insensitive because both names are lowercased first; a null name throws
     * NullPointerException.
     */
    public static Comparator<mWorker> sortingByWorkerName = (o1, o2) -> {
        String w1_name = o1.getWorkerName();
        String w2_name = o2.getWorkerName();

        return w1_name.toLowerCase().compareTo(w2_name.toLowerCase());
    };

    public static Comparator<mWorker> sortingByWorkerReportedHashrate = (o1, o2) -> {
        // Higher hashrates sort last; Double.compare also gives a consistent order for NaN and
        // signed zeros.
        double w1_hashrate = o1.reportedHashrate;
        double w2_hashrate = o2.reportedHashrate;

        return Double.compare(w1_hashrate, w2_hashrate);
    };

    public static Comparator<mWorker> sortingByWorkerCurrentHashrate = (o1, o2) -> {
        double w1_hashrate = o1.currentHashrate;
        double w2_hashrate = o2.currentHashrate;

        return Double.compare(w1_hashrate, w2_hashrate);
    };

    public static Comparator<mWorker> sortingByWorkerAverageHashrate = (o1, o2) -> {
        double w1_hashrate = o1.averageHashrate;
        double w2_hashrate = o2.averageHashrate;

        return Double.compare(w1_hashrate, w2_hashrate);
    };

    public static Comparator<mWorker> sortingByWorkerValidShares = (o1, o2) -> {
        // Share counts are compared as double values, ascending.
        double w1_shares = o1.validShares;
        double w2_shares = o2.validShares;

        return Double.compare(w1_shares, w2_shares);
    };

    public static Comparator<mWorker> sortingByWorkerStaleShares = (o1, o2) -> {
        double w1_shares = o1.staleShares;
        double w2_shares = o2.staleShares;

        return Double.compare(w1_shares, w2_shares);
    };

    public static Comparator<mWorker> sortingByWorkerInvalidShares = (o1, o2) -> {
        double w1_shares = o1.invalidShares;
        double w2_shares = o2.invalidShares;

        return Double.compare(w1_shares, w2_shares);
    };

    public static Comparator<mWorker> sortingByWorkerLastSeen = (o1, o2) -> {
        long w1_last_seen = o1.lastSeenShares;
        long w2_last_seen = o2.lastSeenShares;

        // Arguments are swapped, so larger lastSeenShares values sort first.
        return Long.compare(w2_last_seen, w1_last_seen);
    };
}
