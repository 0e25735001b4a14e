/*
 * Holds one entry of the pool's block list as parsed by Gson. The no-arg constructor sets
 * defaults, so fields missing from the JSON keep 0 or "". getLastBlockTime returns t scaled by
 * 1000, and isBlockWithSymbol lets the provider find this coin's latest block.
 */
package daldenex.poolmonitor.provider.icemining;

public class coinBlock {
    long height;
    long t;
    double diffuser, diff;
    String sym;
    String algo;

    private void init(){
        height = 0;
        t = 0;
        diffuser = 0;
        diff = 0;
        sym = "";
        algo = "";
    }

    public coinBlock(){
        init();
    }

    public long getHeight(){
        return height;
    }

    public long getLastBlockTime(){
        return t * 1000;
    }

    /**
     * Maps the coin key to an algorithm name and requires both algorithm and symbol to match,
     * ignoring case. Keys outside the four listed leave coinAlgo empty, so only a block with an
     * empty algo can match.
     */
    public boolean isBlockWithSymbol(String coinKey, String coinPaymentSymbol){
        String coinAlgo = "";
        switch (coinKey){
            case "EPIC-CUCKOO":
                coinAlgo = "cuckoo";
                break;
            case "EPIC-PROGPOW":
                coinAlgo = "progpow";
                break;
            case "EPIC-RANDOMX":
                coinAlgo = "randomx";
                break;
            case "NIM":
                coinAlgo = "argon2d";
                break;
        }
        return algo.equalsIgnoreCase(coinAlgo) && sym.equalsIgnoreCase(coinPaymentSymbol);
    }
}
