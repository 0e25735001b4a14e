package daldenex.poolmonitor.provider.pool2miners;

import daldenex.poolmonitor.model.mWallet;

/**
 * Maps a wallet's pool cryptoKey to a fixed minimum payout with one static switch and keeps no
 * state between calls.
 */
public class var2Miners {

    /**
     * The fetch flag changes only ETH (0.5 when true, 0.05 when false) and ETP (1 versus 0.5);
     * every other key ignores it. Matching is exact and case-sensitive, so "eth" or an unlisted
     * key returns the default 1. A null cryptoKey makes the string switch throw
     * NullPointerException.
     */
    public static double getPoolMinPayout (mWallet wallet, boolean fetch) {
        switch (wallet.pool.cryptoKey) {
            case "ETH":
                if (fetch) {
                    return 0.5;
                } else {
                    return 0.05;
                }
            case "ETC":
                return 0.1;
            case "MWC":
                return 0.1;
            case "BEAM":
                return 3;
            case "XMR":
                return 0.01;
            case "CLO":
                return 10;
            case "ZEN":
                return 0.1;
            case "ETP":
                if (fetch) {
                    return 1;
                } else {
                    return 0.5;
                }
            case "EXP":
                return 0.1;
            case "FIRO":
                return 0.1;
            case "BTG":
                return 0.1;
            case "RVN":
                return 10;
            case "FLUX":
                return 10;
            case "AE":
                return 5;
            case "CKB":
                return 500;
            case "ZEC":
                return 0.01;
            case "GRIN":
                return 10;
            case "CTXC":
                return 5;


            default:
                return 1;
        }
    }

}
