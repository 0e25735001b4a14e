/*
 * Maps a coin symbol to a history page URL, a power-of-ten exponent for scaling hashrates and a
 * fee query fragment, all chosen once by setData during construction. The constructor stores the
 * key first because setData switches on it. An unknown key leaves the URL empty, which isValid
 * reports as false. getHashrate divides a raw value by ten raised to the stored exponent, and the
 * title getters build fixed labels, one of them from the key as given.
 */
package daldenex.poolmonitor.cryptolib;

public class mCoinHistory {

    /**
     * Stays empty for an unrecognised key, and isValid depends on that.
     */
    String coin_url = "";
    /**
     * Holds an exponent, not the divisor itself: a value of 6 means division by 10^6.
     */
    double coin_div = 0;
    /**
     * A query-string fragment that getParamFee returns unchanged. Only the FLUX case replaces this
     * initial value.
     */
    String fee = "&fee=0.0";
    String coin_key;

    public boolean isValid() {
        // The URL is trimmed first, so a URL made only of spaces would also count as invalid.
        if (coin_url.trim().isEmpty()) {
            return false;
        }
        else {
            return true;
        }
    }

    public double getHashrate(double hashrateInPowerFormat) {
        // Example: with coin_div 6, an input of 2500000 returns 2.5. With coin_div 0 the input
        // comes back unchanged, since 10^0 is 1.
        return hashrateInPowerFormat / Math.pow(10, coin_div);
    }

    public String getCoinHistoryUrl() {
        return coin_url;
    }

    public String getParamFee() {
        return fee;
    }

    /**
     * The key must not be null, because a switch on a null String throws NullPointerException and
     * construction fails.
     */
    public mCoinHistory(String coin_key) {
        this.coin_key = coin_key;
        // Must run after coin_key is assigned, since the switch reads it.
        setData();
    }

    public String getCoinRewardTitle() {
        // For key "ETH" this gives "ETH Rewards". The key is used as given, even when setData did
        // not recognise it.
        return String.format("%s Rewards", coin_key);
    }

    public String getBtcRewardTitle() {
        // Always returns "BTC Rewards", whatever coin_key holds.
        return String.format("%s Rewards", "BTC");
    }

    private void setData() {
        // Each recognised case joins this base and a coin-specific path with a slash via
        // String.format.
        final String coinUrl = "https://whattomine.com/coins";
        // Matching is exact and case-sensitive, so "eth" falls through to the default branch.
        switch (coin_key) {
            case "AVN-X16RT":
                coin_url = String.format("%s/344-avn-x16rt", coinUrl);
                coin_div = 6;
                break;
            case "AE":
                coin_url = String.format("%s/297-ae-cuckoocycle", coinUrl);
                // An exponent of 0 makes getHashrate return its input as is.
                coin_div = 0;
                break;
            case "BTC":
                coin_url = String.format("%s/1-btc-sha-256", coinUrl);
                // An exponent of 9 scales, for example, 3000000000 down to 3.
                coin_div = 9;
                break;
            case "BTG":
                coin_url = String.format("%s/214-btg-zhash", coinUrl);
                coin_div = 0;
                break;
            case "BTX":
                coin_url = String.format("%s/202-btx-mega-btx", coinUrl);
                coin_div = 6;
                break;
            case "CCX":
                coin_url = String.format("%s/305-ccx-cryptonightgpu", coinUrl);
                coin_div = 0;
                break;
            case "CFX":
                coin_url = String.format("%s/337-cfx-octopus", coinUrl);
                coin_div = 6;
                break;
            case "CKB":
                coin_url = String.format("%s/321-ckb-eaglesong", coinUrl);
                coin_div = 9;
                break;
            case "CLO":
                coin_url = String.format("%s/283-clo-ethash", coinUrl);
                coin_div = 6;
                break;
            case "ERG":
                coin_url = String.format("%s/340-erg-autolykos", coinUrl);
                coin_div = 6;
                break;
            case "ETC":
                coin_url = String.format("%s/162-etc-etchash", coinUrl);
                coin_div = 6;
                break;
            case "ETH":
                coin_url = String.format("%s/151-eth-ethash", coinUrl);
                coin_div = 6;
                break;
            case "ETP":
                coin_url = String.format("%s/209-etp-ethash", coinUrl);
                coin_div = 6;
                break;
            case "EXP":
                coin_url = String.format("%s/154-exp-ethash", coinUrl);
                coin_div = 6;
                break;
            case "KDA":
                coin_url = String.format("%s/334-kda-kadena", coinUrl);
                coin_div = 9;
                break;
            case "KMD":
                coin_url = String.format("%s/174-kmd-equihash", coinUrl);
                coin_div = 0;
                break;
            case "LTC":
                coin_url = String.format("%s/4-ltc-scrypt", coinUrl);
                coin_div = 6;
                break;
            case "MWC":
                coin_url = String.format("%s/323-mwc-cuckatoo31", coinUrl);
                coin_div = 0;
                break;
            case "NIM":
                coin_url = String.format("%s/300-nim-argon2d-nim", coinUrl);
                // An exponent of 3 turns a raw 4500 into 4.5.
                coin_div = 3;
                break;
            case "QRL":
                coin_url = String.format("%s/263-qrl-randomx", coinUrl);
                coin_div = 0;
                break;
            case "RTM":
                coin_url = String.format("%s/347-rtm-ghostrider", coinUrl);
                coin_div = 3;
                break;
            case "RVN":
                coin_url = String.format("%s/234-rvn-kawpow", coinUrl);
                coin_div = 6;
                break;
            case "UBQ":
                coin_url = String.format("%s/173-ubq-ubqhash", coinUrl);
                coin_div = 6;
                break;
            case "VDL":
                coin_url = String.format("%s/331-vdl-equihashzero", coinUrl);
                coin_div = 0;
                break;
            case "VTC":
                coin_url = String.format("%s/5-vtc-verthash", coinUrl);
                coin_div = 6;
                break;
            case "XHV":
                coin_url = String.format("%s/279-xhv-cryptonighthaven", coinUrl);
                coin_div = 0;
                break;
            case "XMR":
                coin_url = String.format("%s/101-xmr-randomx", coinUrl);
                coin_div = 0;
                break;
            case "YEC":
                coin_url = String.format("%s/339-yec-equihashzero", coinUrl);
                coin_div = 0;
                break;
            case "ZEC":
                coin_url = String.format("%s/166-zec-equihash", coinUrl);
                coin_div = 0;
                break;
            case "ZEN":
                coin_url = String.format("%s/185-zen-equihash", coinUrl);
                coin_div = 0;
                break;
            case "ZER":
                coin_url = String.format("%s/210-zer-equihashzero", coinUrl);
                coin_div = 0;
                break;
            // Longer keys follow the shorter ones. Case order has no effect on matching, since
            // every label is distinct.
            case "AION":
                coin_url = String.format("%s/272-aion-equihash-210-9", coinUrl);
                coin_div = 0;
                break;
            case "ARRR":
                coin_url = String.format("%s/298-arrr-equihash", coinUrl);
                coin_div = 0;
                break;
            case "BEAM":
                coin_url = String.format("%s/294-beam-beamhashiii", coinUrl);
                coin_div = 0;
                break;
            case "BTCZ":
                coin_url = String.format("%s/207-btcz-zhash", coinUrl);
                coin_div = 0;
                break;
            case "CTXC":
                coin_url = String.format("%s/329-ctxc-cuckoocyclecortex", coinUrl);
                coin_div = 0;
                break;
            case "DERO":
                coin_url = String.format("%s/291-dero-astrobwt", coinUrl);
                coin_div = 0;
                break;
            case "FIRO":
                coin_url = String.format("%s/175-firo-mtp", coinUrl);
                coin_div = 6;
                break;
            case "FLUX":
                coin_url = String.format("%s/287-flux-zelhash", coinUrl);
                coin_div = 0;
                // The only branch that changes fee. Every other key keeps "&fee=0.0".
                fee = "&fee=-39.0";
                break;
            case "GRIN":
                coin_url = String.format("%s/324-grin-cuckatoo32", coinUrl);
                coin_div = 0;
                break;
            case "NEOX":
                coin_url = String.format("%s/351-neox-kawpow", coinUrl);
                coin_div = 6;
                break;
            case "SERO":
                coin_url = String.format("%s/328-sero-progpow", coinUrl);
                coin_div = 6;
                break;
            case "TENT":
                coin_url = String.format("%s/288-tent-zhash", coinUrl);
                coin_div = 0;
                break;
            case "TRTL":
                coin_url = String.format("%s/292-trtl-chukwav2", coinUrl);
                coin_div = 3;
                break;
            case "TUBE":
                coin_url = String.format("%s/256-tube-cuckoocycle", coinUrl);
                coin_div = 0;
                break;
            case "VEIL":
                coin_url = String.format("%s/286-veil-progpow", coinUrl);
                coin_div = 6;
                break;
            case "VRSC":
                coin_url = String.format("%s/333-vrsc-verushash", coinUrl);
                coin_div = 6;
                break;
            default:
                // Sets both fields explicitly, and the empty URL then makes isValid return false.
                coin_url = "";
                coin_div = 0;
                break;
        }
    }

}
