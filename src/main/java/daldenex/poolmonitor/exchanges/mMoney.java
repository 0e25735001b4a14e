package daldenex.poolmonitor.exchanges;

/**
 * A currency entry holding the key, the description text, the id and a boolean flag, which
 * libMoney.jsonToMoneyList always sets to false.
 */
public class mMoney {
    public String moneyKey;
    public String moneyCountry;
    public String moneyId;
    public boolean bcheck;

    private void init(){
        moneyKey = "";
        moneyCountry = "";
        moneyId = "";
        bcheck = false;
    }

    public mMoney(String moneyKey, String moneyCountry, String moneyId, boolean bcheck) {
        this.moneyKey = moneyKey;
        this.moneyCountry = moneyCountry;
        this.moneyId = moneyId;
        this.bcheck = bcheck;
    }
}
