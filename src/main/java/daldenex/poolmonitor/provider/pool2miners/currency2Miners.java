/*
 * Holds one currency quote with its prices kept as strings; the constructor fills every field with
 * a default, and isValid accepts the quote only once last_updated is non-empty.
 */
package daldenex.poolmonitor.provider.pool2miners;

public class currency2Miners {
  public String id;
  public String name;
  public String symbol;
  public String price_usd;
  public String price_btc;
  public String last_updated;
  
  private void init() {
    id = "";
    name = "";
    symbol = "";
    price_usd = "0.0";
    price_btc = "0.0";
    last_updated = "";
  }
  
  /*************** initialization zone ****************************************/
  public currency2Miners() {
    init();
  }
  
  public boolean isValid() {
    return (!last_updated.isEmpty());
  }
}
