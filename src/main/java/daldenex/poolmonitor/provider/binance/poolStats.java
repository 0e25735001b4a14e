/*
 * Holds pool statistics as a list of algorithms, each with pool hashrate, rate, miner count and
 * per-coin entries giving network hashrate and difficulty as strings. getAlgoData finds the
 * algorithm whose coin list contains a symbol, and getAlgoSymbol picks a coin's entry out of a
 * list it is given, such as that algorithm's symbolInfos. Both lookups return a freshly built
 * default object instead of null when nothing matches.
 */
package daldenex.poolmonitor.provider.binance;

import daldenex.poolmonitor.base.baseData;
import daldenex.poolmonitor.lib.libConvert;

import java.util.ArrayList;

public class poolStats extends baseData {
    int code;
    mData data;

    private void init() {
        code = 0;
        data = new mData();
    }


    public poolStats() {
        init();
    }

    // Finds the algorithm that lists the given coin symbol
    public mAlgo getAlgoData(String symbol) {
        // A null data or no match gives a new mAlgo with poolHash "0.0" and a miner count of 0;
        // otherwise the first algorithm in list order with a matching symbol wins.
        if (data == null)
            return new mAlgo();
        for (int i = 0; i < data.algoList.size(); i++) {
            mAlgo algoInfo = data.algoList.get(i);
            ArrayList<mSymbolInfos> symbolsInfo = algoInfo.symbolInfos;
            for (int j = 0; j < symbolsInfo.size(); j++) {
                // Symbols compare ignoring case, so "eth" matches an entry stored as "ETH".
                if (symbolsInfo.get(j).getSymbol().equalsIgnoreCase(symbol)) {
                    return algoInfo;
                }
            }
        }
        return new mAlgo();
    }

    /**
     * Searches only the list passed in, not this object's data, returning the first entry whose
     * symbol matches ignoring case; on no match it returns a new entry with symbol "" and
     * difficulty and hashrate "0.0".
     */
    public mSymbolInfos getAlgoSymbol(String symbol, ArrayList<mSymbolInfos> _symbols) {
        ArrayList<mSymbolInfos> symbolsInfo = _symbols;
        for (int i = 0; i < symbolsInfo.size(); i++) {
            mSymbolInfos coin = symbolsInfo.get(i);
            if (coin.getSymbol().equalsIgnoreCase(symbol)) {
                return coin;
            }
        }
        return new mSymbolInfos();
    }

    class mAlgo {
        String algoName;
        String poolHash;
        String rate;
        int effectiveCount;
        ArrayList<mSymbolInfos> symbolInfos;

        private void init() {
            algoName = "";
            poolHash = "0.0";
            rate = "0.0";
            effectiveCount = 0;
            symbolInfos = new ArrayList<>();
        }

        public mAlgo() {
            init();
        }

        public double getPoolHashrate() {
            return libConvert.stringToDouble(poolHash, 0.0);
        }

        public int getMinerCount() {
            return effectiveCount;
        }
    }

    class mSymbolInfos {
        String symbol;
        String allHash;
        String difficulty;
        String minerRate;

        private void init() {
            symbol = "";
            allHash = "0.0";
            difficulty = "0.0";
            minerRate = "0.0";
        }

        public mSymbolInfos() {
            init();
        }

        public String getSymbol() {
            return symbol;
        }

        public double getNetworkDifficulty() {
            return libConvert.stringToDouble(difficulty, 0.0);
        }

        public double getNetworkHashrate() {
            return libConvert.stringToDouble(allHash, 0.0);
        }
    }

    class mData {
        ArrayList<mAlgo> algoList;

        private void init() {
            algoList = new ArrayList<>();
        }

        public mData() {
            init();
        }
    }
}
