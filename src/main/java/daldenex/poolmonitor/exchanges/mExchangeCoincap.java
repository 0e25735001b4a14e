/*
 * Holds an exchange rate along with the target currency's id, symbol and USD rate text in an
 * mData. The rate is either the stored exchangeRate field, which defaults to 1.0, or is derived
 * from data.rateUsd as its reciprocal. Because isValid returns true, the getters with a boolean
 * argument return the data values for either argument.
 */
package daldenex.poolmonitor.exchanges;

import daldenex.poolmonitor.lib.libConvert;

public class mExchangeCoincap {

    /**
     * Symbol and id pairs for the two built-in currencies, USD and EUR.
     */
    public static final String default_exchange = "USD";
    public static final String default_exchange_id = "united-states-dollar";

    public static final String default_exchange2 = "EUR";
    public static final String default_exchange_id2 = "euro";

    public long timestamp;
    public double exchangeRate;
    public mData data;

    private void init(){
        timestamp = 0;
        exchangeRate = 1.0;
        data = new mData();
    }

    public mExchangeCoincap() {
        init();
    }

    public void setExchangerTo(String symbol){
        data.symbol =(symbol);
    }

    public void setExchangerId(String id){
        data.id =(id);
    }

    public boolean isValid(){
        return true;
    }

    public double getExchangeRateFromData(){
        // Reciprocal of the parsed rateUsd: "1.25" gives 1 / 1.25 = 0.8. The empty default text is
        // parsed with 1.0d as the second argument.
        return  1.0d /libConvert.stringToDouble(data.rateUsd, 1.0d);
    }

    public double getExchangeRate(){
        return exchangeRate;
    }

    /**
     * Since isValid is true, both true and false return data.id.
     */
    public String getExchangerTo(boolean bData){
        if(bData)
            return data.id;
        else
        if(isValid())
            return data.id;
        else
            return default_exchange_id;
    }

    public String getExchangerSymbolTo(boolean bData){
        if(bData)
            return data.symbol;
        else
        if(isValid())
            return data.symbol;
        else
            return default_exchange;
    }

    class mData {
        public mData() {
            init();
        }

        private void init(){
            id = "";
            symbol = "";
            rateUsd = "";
        }

        public String id, symbol, rateUsd;
    }
}
