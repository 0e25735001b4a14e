/*
 * Holds an exchange id, a coin key and a name, and splits combined coin keys into their parts.
 */
package daldenex.poolmonitor.cryptolib;

public class mExchangeServer {
    int serverId;
    String coinKey;
    String coinName;

    public mExchangeServer(int serverId, String coinKey, String coinName) {
        this.serverId = serverId;
        this.coinKey = coinKey;
        this.coinName = coinName;
    }

    public int getServerId() {
        return serverId;
    }

    public String getCoinKey() {
        return coinKey;
    }

    public String getCoinName() {
        return coinName;
    }

    /**
     * Splits on a literal '+' and trims the part at the index. For "ETH + ZIL", index 1 gives
     * "ZIL" and index 2 gives "".
     */
    public String getCryptoKey(int index) {
        String allKeys[] = this.coinKey.split("\\+");
        if (allKeys.length < index + 1) {
            return "";
        }

        return allKeys[index].trim();
    }
}
