/*
 * Models the nested ticker response shown in the sample, with text fields for the ticker values.
 * getLastPrice follows tdcdoge to ticker to last and parses that string. The constructors build
 * the whole chain, so a fresh instance reads "0.0" as its last price.
 */
package daldenex.poolmonitor.exchanges;

import daldenex.poolmonitor.lib.libConvert;

public class mAssetsTidecoin {
    /*
    {
        "tdcdoge":
                {
                    "ticker":
                        {
                            "at":"1529154141",
                            "avg_price":"0.0034550003",
                            "high":"0.00388889",
                            "last":"0.00259951",
                            "low":"0.00291101"
                        }
                }
     }
     */

    private void init(){
        // Builds tdcdoge, whose own constructor builds ticker, so the getLastPrice chain has
        // objects to read on a new instance.
        tdcdoge = new mTdcDoge();
    }

    public mAssetsTidecoin() {
        init();
    }

    public mTdcDoge tdcdoge;

    class mTdcDoge{
        private void init(){
            ticker = new mTicker();
        }

        public mTdcDoge() {
            init();
        }

        public mTicker ticker;
    }

    class mTicker {

        private void init(){
            at = "0";
            avg_price = "0.0";
            high = "0.0";
            last = "0.0";
            low = "0.0";
        }

        public mTicker() {
            init();
        }

        /**
         * Stored as strings, like the quoted numbers in the sample.
         */
        String at, avg_price, high, last, low;
        public double getLastPrice(){
            // Parses last through libConvert.stringToDouble, passing 0.0 as the second argument.
            return libConvert.stringToDouble(last, 0.0);
        }
    }

    public double getLastPrice(){
        return tdcdoge.ticker.getLastPrice();
    }
}
