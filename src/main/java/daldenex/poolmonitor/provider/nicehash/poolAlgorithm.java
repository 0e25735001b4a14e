/*
 * Gson model of the algorithms list, mapping an algorithm name to its mining factor. Lookups
 * ignore case and take the first match. They return 1 when the list is missing or nothing matches,
 * so hashrates pass through unscaled.
 */
package daldenex.poolmonitor.provider.nicehash;

import daldenex.poolmonitor.base.baseData;

import java.util.ArrayList;

public class poolAlgorithm extends baseData {
    ArrayList<mAlgorithm> miningAlgorithms;

    private void init() {
        miningAlgorithms = new ArrayList<mAlgorithm>();
    }
    public poolAlgorithm() {
        init();
    }

    public double getMiningFactor(String sAlgo) {
        if (miningAlgorithms==null) return 1;
        for (int i = 0; i<miningAlgorithms.size(); i++) {
            mAlgorithm sdata = miningAlgorithms.get(i);
            if (sdata.algorithm.equalsIgnoreCase(sAlgo))
                return sdata.getMiningFactor();
        }
        return 1;
    }

    class mAlgorithm {
        String algorithm;
        double miningFactor;

        private void init() {
            algorithm = "";
            // A factor of 1 leaves hashrate unchanged when the JSON omits the field.
            miningFactor = 1;
        }

        public mAlgorithm() {init();}

        public double getMiningFactor() {
            return miningFactor;
        }
    }
}
