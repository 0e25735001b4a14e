/*
 * Holds a parsed asset-list response: a timestamp and a list of mData entries whose fields keep
 * the sample's values as strings. A new instance has timestamp 0 and an empty list, so it reports
 * itself invalid until these are filled. getAsset never throws for a bad index and returns a blank
 * entry instead.
 */
package daldenex.poolmonitor.exchanges;

import daldenex.poolmonitor.lib.libConvert;

import java.util.ArrayList;

public class mAssetsCoincap {
    /*

"data"=>Array
        (
            [0] =>Array
                (
                    [id] => bitcoin
                    [rank] => 1
                    [symbol] => BTC
                    [name] => Bitcoin
                    [supply] => 16490237.0000000000000000
                    [maxSupply] => 21000000.0000000000000000
                    [marketCapUsd] => 111667567575.2174652179000000
                    [volumeUsd24Hr] => 2132498409.6627742321000000
                    [priceUsd] => 6771.2397230145750000
                    [changePercent24Hr] => -0.2769776954
                    [vwap24Hr] => 6796.5625110581308810
                )

        )

[timestamp] => 1520633671047

     */

    public long timestamp;
    /**
     * Starts empty and is filled by whatever code populates this object.
     */
    public ArrayList<mData> data;

    public mAssetsCoincap() {
        init();
    }

    private void init(){
        timestamp = 0;
        data = new ArrayList<>();
    }

    /**
     * A fresh instance has timestamp 0, so it is invalid until a positive timestamp is assigned.
     */
    public boolean isValid(){
        return (timestamp > 0);
    }

    public int getDataSize(){
        return data.size();
    }

    public mData getAsset(int idx){
        // An index below zero or at or past the end returns a new blank mData rather than null.
        // For example, with three entries, idx 3 gives a blank entry.
        if(idx < 0)
            return new mAssetsCoincap.mData();

        if(idx >= data.size())
            return new mAssetsCoincap.mData();

        return data.get(idx);
    }

    /**
     * A non-static inner class, so each instance is tied to the enclosing mAssetsCoincap.
     */
    public class mData{
        public String id;
        public String rank;
        public String symbol;
        public String name;
        /**
         * Kept as text, like the decimal strings in the sample, and converted only when read.
         */
        public String priceUsd;

        private void init(){
            id = "";
            rank = "";
            symbol = "";
            name = "";
            priceUsd = "";
        }

        public mData() {
            init();
        }


        public String getGetCryptoId(){
            return id;
        }

        public double getPriceInUsd(){
            // Parses priceUsd through libConvert.stringToDouble, passing 1.0d as the second
            // argument.
            return libConvert.stringToDouble(priceUsd, 1.0d);
        }
    }

}
