/*
 * Holds a hashrate history as tickers, each a list of strings whose first entry is a time and
 * second a hashrate in the unit named by shares_unit. Callers read the count first, then read time
 * and scaled hashrate for each index below it.
 */
package daldenex.poolmonitor.provider.btcdotcom;

import daldenex.poolmonitor.base.baseData;
import daldenex.poolmonitor.lib.libConvert;

import java.util.ArrayList;

public class minerHashrateData extends baseData {
    mData data;

    private void init() {
        data = new mData();
    }

    public minerHashrateData() {init();}

    /**
     * Returns 0 when data or its tickers list is null, so this count is the bound for getTime and
     * getHashrate.
     */
    public int getTotalTickers() {
        if (data == null) return 0;
        if (data.tickers == null) return 0;

        return data.tickers.size();
    }

    /**
     * Parses the first column of ticker i, falling back to 0 if it is not a number; i is not
     * range-checked.
     */
    public long getTime(int i) {
        return libConvert.stringToLong(data.tickers.get(i).get(0), 0);
    }

    /**
     * Scales the second column by the unit prefix, e.g. unit "t" and value "12.5" give 12.5 ×
     * 10^12; an empty or unknown unit keeps factor 1.
     */
    public double getHashrate(int i) {
        double ret_value = 1;
        switch (data.shares_unit.toUpperCase()) {
            case "K":
                ret_value = 1000;
                break;
            case "M":
                ret_value = 1000000;
                break;
            case "G":
                ret_value = 1000000000;
                break;
            case "T":
                ret_value = 1000000000000L;
                break;
            case "P":
                ret_value = 1000000000000000L;
                break;
            case "E":
                ret_value = 1000000000000000000L;
                break;
            case "Z":
                // Z and Y exceed the long range, so they are written as double literals.
                ret_value = 1000000000000000000000.0;
                break;
            case "Y":
                ret_value = 1000000000000000000000000.0;
                break;
        }
        return libConvert.stringToDouble(data.tickers.get(i).get(1), 0) * ret_value;
    }


    class mData {
        String shares_unit;
        ArrayList<ArrayList<String>> tickers;

        private void init() {
            tickers = new ArrayList<>();
            shares_unit = "";
        }

        public mData() {init();}
    }
}
