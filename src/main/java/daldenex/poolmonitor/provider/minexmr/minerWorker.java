/*
 * Keeps one worker's figures, with the share counts and last-share time stored as strings and
 * converted through libConvert on every getter call.
 */
package daldenex.poolmonitor.provider.minexmr;

import daldenex.poolmonitor.lib.libConvert;

public class minerWorker {
    String name;
    double hashrate;
    String lastShare;
    String hashes;
    String expired;
    String invalid;

    private void init() {
        name = "";
        hashrate = 0;
        // These start as "0" rather than empty, so an unfilled instance still hands a numeric
        // string to the converters.
        lastShare = "0";
        hashes = "0";
        expired = "0";
        invalid = "0";
    }

    public boolean isMainWorker() {
        // True only when name is null; init sets it to an empty string, so a fresh instance
        // reports false.
        return (name == null);
    }

    public String getName() {
        return name;
    }

    public double getHashrate() {
        return hashrate;
    }

    public long getLastShare() {
        // Scaled by 1000 after conversion, so "42" becomes 42000.
        return libConvert.stringToLong(lastShare, 0) * 1000;
    }

    public double getValid() {
        return libConvert.stringToDouble(hashes, 0);
    }

    public double getStale() {
        return libConvert.stringToDouble(expired, 0);
    }

    public double getInvalid() {
        return libConvert.stringToDouble(invalid, 0);
    }
}
