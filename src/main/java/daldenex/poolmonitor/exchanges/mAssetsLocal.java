package daldenex.poolmonitor.exchanges;

import java.util.HashMap;

/**
 * Holds fiat rates and coin prices keyed by code, as in the sample below.
 */
public class mAssetsLocal {

    /*
    {"time": "2018-09-23T23:59:59+0000", "currency": {"AUD": 1.4234, "CAD": 1.2994, "CHF": 0.98183, "DKK": 6.2861, "EUR": 0.87332, "GBP": 0.76939, "JPY": 112.28, "MXN": 20.129, "NZD": 1.54, "SEK": 8.5875, "SGD": 1.1232, "USD": 1.0, "ZAR": 14.588}, "timestamp": 1537747200000, "coin": {"BTC": 86522.4, "BCH": 134.466, "BTG": 47.5573, "BSV": 101.185, "LTC": 42.25, "ETH": 1998.53, "XRP": 0.275171, "ETC": 8.421, "ADA": 0.105303, "DASH": 220.848, "ZEC": 62.0528, "NANO": 2.87065, "XLM": 0.235908, "XEM": 0.11524, "DOGE": 0.00272183, "DCR": 11.6219, "DGB": 0.00354434, "OMG": 5.3397}}
     */

    HashMap<String, Double>  currency;
    HashMap<String, Double>  coin;
    String time;
    long timestamp;

    private void init(){
        timestamp = 0;
        time = "";
        currency = new HashMap<>();
        coin = new HashMap<>();
    }

    public mAssetsLocal() {
        init();
    }

    public long getTimestamp(){
        // The timestamp is in milliseconds and is returned in seconds, e.g. 1537747200000 gives
        // 1537747200.
        return timestamp/1000;
    }

    public double getCurrency(String currency_code){
        try {
            // An unknown code makes get return null, and unboxing it throws. That falls back to
            // the USD rate; if USD is also absent, the exception propagates.
            return currency.get(currency_code).doubleValue();
        }catch (Exception e){
            return currency.get("USD").doubleValue();
        }
    }

    public double getCoinPrice(String coin_code){
        try {
            // An unknown coin code returns -1.
            return coin.get(coin_code).doubleValue();
        }catch (Exception e){
            return -1;
        }
    }

}
