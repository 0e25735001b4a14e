/*
 * Holds a currency-conversion result: a success flag, a rate, and a query with from, to and
 * amount. Until success is true, the accessors fall back to the "USD" default currency and a rate
 * of 1.
 */
package daldenex.poolmonitor.exchanges;

public class mExchange {
    public boolean success;
    public double  result;
    public String default_exchange;
    public String  date;
    public mQuery query;

    public mExchange() {
        // Must be set before init, because init creates mQuery, whose init copies default_exchange
        // into query.to. In the reverse order, to would be null.
        default_exchange = "USD";
        init();
    }

    public void init(){
        success = false;
        result = 1.0;
        date = "";
        query = new mQuery();
    }

    public void checkResult(){

    }

    public boolean isValid(){
        return success;
    }

    public void setExchangerTo(String exchange_to){
        query.to =(exchange_to);
    }

    /**
     * Multiplies result by amount without checking success. For example, 0.9 × 2 gives 1.8, and a
     * fresh instance gives 1.0 × 1 = 1.0.
     */
    public double getExchangeRate(){
        return result * query.amount;
    }
    /**
     * With bQuery true, returns query.to even when the result is not valid. With false, returns
     * query.to only after success, otherwise "USD".
     */
    public String getExchangerTo(boolean bQuery){
        if(bQuery)
            return query.to;
        else
        if(isValid())
            return query.to;
        else
            return default_exchange;
    }

    /**
     * Returns result only after success, otherwise 1.
     */
    public double getExchangeResult(){
        if(isValid())
        return result;
        else
            return 1;
    }

    /**
     * An inner class, so its init can read the enclosing default_exchange.
     */
    class mQuery{
        public mQuery() {
            init();
        }

        private void init(){
            from = "";
            to = default_exchange;
            amount = 1;
        }

        public String from, to;
        public double amount;
    }
}
