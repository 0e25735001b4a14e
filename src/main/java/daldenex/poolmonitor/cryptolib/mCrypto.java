/*
 * Defines the string coin keys and integer pool ids used across the crypto library, a builder that
 * maps coin keys to URL prefix strings, and a factory for mExchangeServer. The map is keyed by the
 * same literal text as the COIN_ constants, so a COIN_ value can be passed straight to get.
 * getCoinExchangerKey wraps a coin key in an mExchangeServer with no exchange, and that object's
 * getCryptoKey then splits combined keys such as ETH+ZIL. Nothing here holds mutable state except
 * NETWORK_ASSETS_URL.
 */
package daldenex.poolmonitor.cryptolib;

import java.util.HashMap;

/**
 * Holds only static members, so callers use it without creating an instance.
 */
public class mCrypto {
    /**
     * Coin keys are case-sensitive strings and must match the map keys below character for
     * character, since HashMap lookups compare with equals.
     */
    public static final String COIN_BTC = "BTC";
    public static final String COIN_ETH = "ETH";
    public static final String COIN_ZEC = "ZEC";
    public static final String COIN_ETC = "ETC";
    public static final String COIN_BEAM = "BEAM";
    public static final String COIN_RVN = "RVN";
    public static final String COIN_XMR = "XMR";
    public static final String COIN_CFX = "CFX";
    public static final String COIN_ERG = "ERG";
    public static final String COIN_BTG = "BTG";
    public static final String COIN_XHV = "XHV";
    public static final String COIN_FIRO = "FIRO";
    public static final String COIN_CTXC = "CTXC";
    public static final String COIN_CLO = "CLO";
    public static final String COIN_FLUX = "FLUX";
    public static final String COIN_AE = "AE";
    public static final String COIN_ETP = "ETP";
    public static final String COIN_ZEN = "ZEN";
    public static final String COIN_EXP = "EXP";
    public static final String COIN_GRIN = "GRIN";
    public static final String COIN_CKB = "CKB";
    public static final String COIN_MWC = "MWC";
    public static final String COIN_WOW = "WOW";
    public static final String COIN_TRTL = "TRTL";
    public static final String COIN_TUBE = "TUBE";
    public static final String COIN_ZIL = "ZIL";
    /**
     * Combined keys join two coin keys with '+'. mExchangeServer.getCryptoKey splits on that sign,
     * so "ETH+ZIL" yields "ETH" at index 0 and "ZIL" at index 1.
     */
    public static final String COIN_ETH_ZIL = "ETH+ZIL";
    public static final String COIN_ETC_ZIL = "ETC+ZIL";
    /**
     * These keys use '-' instead of '+', so getCryptoKey does not split them and returns the whole
     * key at index 0.
     */
    public static final String COIN_ZIL_ETH = "ZIL-ETH";
    public static final String COIN_ZIL_ETC = "ZIL-ETC";
    public static final String COIN_MBC = "MBC";
    public static final String COIN_SUGAR = "SUGAR";
    public static final String COIN_RTM = "RTM";
    public static final String COIN_MGPC = "MGPC";
    public static final String COIN_CPU = "CPU";
    public static final String COIN_BTX = "BTX";
    public static final String COIN_TDC = "TDC";
    public static final String COIN_KVA = "KVA";
    public static final String COIN_ARWN = "ARWN";
    public static final String COIN_VEIL = "VEIL";
    public static final String COIN_AION = "AION";
    public static final String COIN_XCH = "XCH";
    public static final String COIN_CCX = "CCX";
    public static final String COIN_VRSC = "VRSC";
    public static final String COIN_KMD = "KMD";
    public static final String COIN_ZER = "ZER";
    public static final String COIN_TENT = "TENT";
    public static final String COIN_VDL = "VDL";
    public static final String COIN_VTC = "VTC";
    public static final String COIN_QRL = "QRL";
    public static final String COIN_DERO = "DERO";
    public static final String COIN_SERO = "SERO";
    public static final String COIN_OBTC = "OBTC";
    public static final String COIN_LCC = "LCC";
    public static final String COIN_QOGE = "QOGE";
    public static final String COIN_BTE = "BTE";
    public static final String COIN_VECO = "VECO";
    public static final String COIN_YTN = "YTN";
    public static final String COIN_URX = "URX";
    public static final String COIN_SPRX = "SPRX";
    public static final String COIN_PRIV = "PRIV";
    public static final String COIN_LITB = "LITB";
    public static final String COIN_KOTO = "KOTO";
    public static final String COIN_GXX = "GXX";
    public static final String COIN_GOLD = "GOLD";
    public static final String COIN_DMS = "DMS";
    public static final String COIN_CURVE = "CURVE";
    public static final String COIN_COSA = "COSA";
    public static final String COIN_CPMK = "CPMK";
    public static final String COIN_XBB = "XBB";
    public static final String COIN_BELL = "BELL";
    public static final String COIN_SWAMP = "SWAMP";
    /**
     * Keys with a suffix after '-' are separate map keys, although several of them share a single
     * value below.
     */
    public static final String COIN_AVN_X16RT = "AVN-X16RT";
    public static final String COIN_AVN_MINX = "AVN-MINX";
    public static final String COIN_EPIC_RANDOMX = "EPIC-RANDOMX";
    public static final String COIN_EPIC_PROGPOW = "EPIC-PROGPOW";
    public static final String COIN_EPIC_CUCKOO = "EPIC-CUCKOO";
    public static final String COIN_NIM = "NIM";
    /**
     * COIN_AUTO, COIN_CIRC and the four combined ZIL keys are never put in the map below, so a get
     * for any of them returns null.
     */
    public static final String COIN_AUTO = "AUTO";
    public static final String COIN_UBQ = "UBQ";
    public static final String COIN_MOAC = "MOAC";
    public static final String COIN_ARRR = "ARRR";
    public static final String COIN_BTCZ = "BTCZ";
    public static final String COIN_YEC = "YEC";
    public static final String COIN_LTC = "LTC";
    /**
     * These two keys mix '_' and '-' and lowercase letters, so callers must use the constants
     * rather than retyping the text.
     */
    public static final String COIN_DGB_SHA_256 = "DGB_SHA-256";
    public static final String COIN_DGB_SCRYPT = "DGB_Scrypt";
    public static final String COIN_ALPH = "ALPH";
    public static final String COIN_KDA = "KDA";
    public static final String COIN_PLSR = "PLSR";
    public static final String COIN_LOZZ = "LOZZ";
    public static final String COIN_TON = "TON";
    public static final String COIN_EVOX = "EVOX";
    public static final String COIN_CHOX = "CHOX";
    public static final String COIN_REAN = "REAN";
    public static final String COIN_BTRM = "BTRM";
    public static final String COIN_XLA = "XLA";
    public static final String COIN_NEOX = "NEOX";
    public static final String COIN_OJX = "OJX";
    public static final String COIN_PRCO = "PRCO";
    public static final String COIN_SMX = "SMX";
    public static final String COIN_WHIVE = "WHIVE";
    public static final String COIN_YERB = "YERB";
    public static final String COIN_CMC = "CMC";
    public static final String COIN_TZN = "TZN";
    public static final String COIN_VKAX = "VKAX";
    public static final String COIN_CIRC = "CIRC";

    /**
     * Fills and returns a map from coin key to a URL prefix string, using the literal coin text
     * rather than the COIN_ constants as keys.
     */
    public static HashMap<String, String> createListCryptoTransactionUrlServer() {
        // Each call builds a new map with all of its puts, so callers get a map they can change
        // without affecting other callers, at the cost of rebuilding it every time.
        HashMap<String, String> list = new HashMap<String, String>();
        // Keys are unique, so no put overwrites an earlier one, while some values repeat across
        // keys. HashMap keeps no insertion order, so iterating the result does not follow the
        // order of these lines.
        list.put("BTC", "https://explorer.viawallet.com/btc/tx/");
        list.put("ETH", "https://www.etherchain.org/tx/");
        list.put("ZEC", "https://zcha.in/transactions/");
        list.put("ETC", "https://blockscout.com/etc/mainnet/tx/");
        list.put("BEAM", "https://mainnet-explorer.beam.mw/explorer/search/?q=");
        list.put("RVN", "https://ravencoin.network/tx/");
        list.put("XMR", "https://xmrchain.net/tx/");
        list.put("CFX", "https://www.confluxscan.io/transaction/");
        list.put("ERG", "https://explorer.ergoplatform.com/en/transactions/");
        list.put("BTG", "https://explorer.bitcoingold.org/insight/tx/");
        list.put("FIRO", "https://explorer.firo.org/tx/");
        list.put("CTXC", "https://cerebro.cortexlabs.ai/#/tx/");
        list.put("CLO", "https://explorer.callisto.network/tx/");
        list.put("FLUX", "https://explorer.runonflux.io/tx/");
        list.put("AE", "https://www.aeknow.org/block/transaction/");
        list.put("ETP", "https://explorer.mvs.org/tx/");
        list.put("ZEN", "https://explorer.zensystem.io/tx/");
        list.put("EXP", "https://explorer.expanse.tech/tx/");
        list.put("GRIN", "https://grinscan.net/kernel/");
        list.put("CKB", "https://explorer.nervos.org/transaction/");
        list.put("MWC", "https://explorer.mwc.mw/#k");
        list.put("WOW", "https://explore.wownero.com/tx/");
        list.put("XHV", "https://explorer.havenprotocol.org/tx/");
        list.put("TRTL", "https://explorer.turtlecoin.lol/transaction.html?hash=");
        list.put("TUBE", "https://explorer.bittube.cash/tx/");
        list.put("ZIL", "https://viewblock.io/zilliqa/tx/");
        list.put("MBC", "https://microbitcoinorg.github.io/explorer/#/transaction/");
        list.put("SUGAR", "https://1explorer.sugarchain.org/tx/");
        list.put("RTM", "https://explorer.raptoreum.com/tx/");
        list.put("MGPC", "http://explorer.magpiecoin.org/?page=tx&id=");
        list.put("CPU", "https://explorer.cpuchain.org/tx/");
        list.put("BTX", "https://chainz.cryptoid.info/btx/tx.dws?");
        list.put("TDC", "http://explorer.tidecoin.org/tx/");
        list.put("KVA", "https://explorer.kevacoin.org/tx/");
        list.put("ARWN", "http://explorer.arowanacoin.org/tx/");
        list.put("VEIL", "https://explorer.veil-project.com/tx/");
        list.put("AION", "https://mainnet.theoan.com/#/transaction/");
        list.put("XCH", "https://www.chiaexplorer.com/blockchain/coin/");
        list.put("CCX", "https://explorer.conceal.network/index.html?hash=");
        list.put("VRSC", "https://explorer.verus.io/tx/");
        list.put("KMD", "https://komodod.com/t/");
        list.put("ZER", "https://insight.zeromachine.io/insight/tx/");
        list.put("TENT", "https://explorer.tent.app/tx/");
        list.put("VDL", "https://explorer.vidulum.app/tx/");
        list.put("VTC", "https://chainz.cryptoid.info/vtc/tx.dws?");
        list.put("QRL", "https://explorer.theqrl.org/tx/");
        list.put("DERO", "https://explorer.dero.io/tx/");
        list.put("SERO", "https://explorer.sero.cash/txsInfo.html?hash=");
        list.put("OBTC", "https://explorer.powx.org/tx/");
        list.put("LCC", "https://chainz.cryptoid.info/lcc/tx.dws?");
        list.put("QOGE", "http://www.qogescan.com/tx/");
        list.put("BTE", "https://explorer.bitwebcore.org/tx/");
        list.put("VECO", "http://block.veco.to/tx/");
        list.put("YTN", "http://explorer.yentencoin.info/tx/");
        list.put("URX", "https://scan.urx.zone/tx/");
        list.put("SPRX", "http://explorer.sprintpay.net/tx/");
        list.put("PRIV", "http://75.119.153.64:8080/tx/");
        list.put("LITB", "http://explorer.customspeed.nl/tx/");
        list.put("KOTO", "https://insight.kotocoin.info/tx/");
        list.put("GXX", "http://www.specialcoins-gxx-explorer.ovh/tx/");
        list.put("GOLD", "http://explorer.goldcashcrypto.co.uk/tx/");
        list.put("DMS", "https://documentchain.org/explorer/?search=");
        // This key is present with an empty value, so get returns "" rather than null and
        // containsKey is true.
        list.put("CURVE", "");
        list.put("COSA", "https://explorer.cosanta.net/tx/");
        list.put("CPMK", "https://explorer.chipmonk.world/transaction/");
        list.put("XBB", "http://159.65.195.25:3077/tx/");
        list.put("BELL", "https://explorer.bellcoin.web4u.jp/tx/");
        list.put("SWAMP", "http://explorer.swampcoin.tech/tx/");
        list.put("AVN-X16RT", "https://explorer-eu.avn.network/tx/");
        // Both AVN keys map to the same prefix, so a caller cannot tell the two variants apart
        // from the value alone.
        list.put("AVN-MINX", "https://explorer-eu.avn.network/tx/");
        list.put("EPIC-RANDOMX", "https://explorer.epic.tech/blockdetail/");
        list.put("EPIC-PROGPOW", "https://explorer.epic.tech/blockdetail/");
        // The three EPIC keys share one prefix in the same way.
        list.put("EPIC-CUCKOO", "https://explorer.epic.tech/blockdetail/");
        list.put("NIM", "https://nimiq.mopsus.com/tx/");
        list.put("UBQ", "https://ubiqscan.io/tx/");
        list.put("MOAC", "https://explorer.moac.io/tx/");
        list.put("ARRR", "https://explorer.pirate.black/tx/");
        list.put("BTCZ", "https://explorer.btcz.rocks/tx/");
        list.put("YEC", "https://yecblockexplorer.com/tx/");
        list.put("LTC", "https://explorer.viawallet.com/ltc/tx/");
        list.put("DGB_SHA-256", "https://dgb.ccore.online/transaction/");
        // Both DGB keys share one prefix.
        list.put("DGB_Scrypt", "https://dgb.ccore.online/transaction/");
        list.put("ALPH", "https://explorer.alephium.org/#/transactions/");
        list.put("KDA", "https://explorer.chainweb.com/mainnet/chain/0/block/");
        list.put("PLSR", "https://explorer.pulsarcoin.org/tx/");
        list.put("LOZZ", "https://blockexplorer.lozzax.xyz/tx/");
        list.put("TON", "https://tonscan.io/transactions/");
        list.put("EVOX", "https://explorer.evolution-network.org/tx/");
        list.put("CHOX", "https://explorer.chainox.net/tx/");
        list.put("REAN", "https://explorer.reacoin.io/tx/");
        list.put("BTRM", "https://explorer.bitoreum.org/tx/");
        list.put("XLA", "https://explorer.scalaproject.io/tx.html?hash=");
        list.put("NEOX", "https://explorer.neoxa.net/tx/");
        list.put("OJX", "https://explorer.ojacoin.org/tx/");
        list.put("PRCO", "https://explorer.procyoncoin.org/tx/");
        list.put("SMX", "https://explorer.safeminecoin.xyz/tx/");
        list.put("WHIVE", "https://whiveexplorer.cointest.com/tx/");
        list.put("YERB", "https://explorer.yerbas.org/tx/");
        list.put("CMC", "https://explorer.cpuminerscoin.com/tx/");
        list.put("TZN", "http://explorer.tyzen.io/tx/");
        list.put("VKAX", "https://explorer.vkax.xyz/tx/");

        // The returned map is a plain mutable HashMap, not a read-only view.
        return list;
    }

    /**
     * Pool ids run from 1 to 59 without gaps or repeats, so each value identifies exactly one
     * POOL_ constant.
     */
    public static final int POOL_BITFLY = 1;
    public static final int POOL_NANOPOOL = 2;
    public static final int POOL_2MINERS = 3;
    public static final int POOL_2MINERS_SOLO = 4;
    public static final int POOL_HIVEON = 5;
    public static final int POOL_HEROMINERS = 6;
    public static final int POOL_FLEXPOOL = 7;
    public static final int POOL_CRUXPOOL = 8;
    public static final int POOL_SPARKPOOL = 9;
    public static final int POOL_RPLANT = 10;
    public static final int POOL_MINEXMR = 11;
    public static final int POOL_CRAZYPOOL = 12;
    public static final int POOL_EZIL = 13;
    public static final int POOL_WOOLYPOOLY = 14;
    public static final int POOL_LEAFPOOL = 15;
    public static final int POOL_RAVEN_MINER = 16;
    public static final int POOL_SPACE_POOL = 17;
    public static final int POOL_GPUMINE = 18;
    public static final int POOL_F2POOL = 19;
    public static final int POOL_LUCK_POOL = 20;
    public static final int POOL_FLUX_POOLS = 21;
    public static final int POOL_BINANCE = 22;
    public static final int POOL_ZET_TECH = 23;
    public static final int POOL_MINER_POOL = 24;
    public static final int POOL_HASHALOT = 25;
    public static final int POOL_FLOCKPOOL = 26;
    public static final int POOL_RAVENPOOL = 27;
    public static final int POOL_SUPRNOVA = 28;
    public static final int POOL_POOLSERO = 29;
    public static final int POOL_011DATA = 30;
    public static final int POOL_GPOOL_ME = 31;
    public static final int POOL_RPOOL_NET = 32;
    public static final int POOL_RUSTPOOL = 33;
    public static final int POOL_HASHVAULT = 34;
    public static final int POOL_VIABTC = 35;
    public static final int POOL_AIONPOOL = 36;
    public static final int POOL_XCHPOOL = 37;
    public static final int POOL_COINMINERZ = 38;
    public static final int POOL_ICEMINING = 39;
    public static final int POOL_KUKOIN   = 40;
    public static final int POOL_SOLOPOOL   = 41;
    public static final int POOL_METAPOOL   = 42;
    public static final int POOL_POOLFLARE   = 43;
    public static final int POOL_MONEROOCEAN   = 44;
    public static final int POOL_ZPOOL   = 45;
    public static final int POOL_ZERGPOOL   = 46;
    public static final int POOL_BTCDOTCOM   = 47;
    public static final int POOL_E4POOL   = 48;
    public static final int POOL_UNMINEABLE   = 49;
    public static final int POOL_SPIDERPOOL   = 50;
    public static final int POOL_GETBLOCK   = 51;
    public static final int POOL_BAIKALMINE   = 52;
    public static final int POOL_SUPPORTXMR   = 53;
    public static final int POOL_RICHPOOL   = 54;
    public static final int POOL_MINERALL   = 55;
    public static final int POOL_POOL_MOSCOW   = 56;
    public static final int POOL_NICEHASH   = 57;
    public static final int POOL_NEWPOOL   = 58;
    /**
     * This is the highest id, so a new pool would take 60 to keep the ids unique and contiguous.
     */
    public static final int POOL_NEOXA  = 59;


    /**
     * Unlike the constants around it, this field is not final, so any code can reassign it at run
     * time and every later reader sees the new value.
     */
    public static String NETWORK_ASSETS_URL = "https://storage.example/assets/";

    /**
     * Zero lies outside the pool id range 1 to 59, so this value cannot be confused with a pool
     * id.
     */
    public static final int EXCHANGE_NONE = 0;

    /**
     * Always returns a new mExchangeServer with server id EXCHANGE_NONE, the given key stored
     * unchanged and an empty name. For example, getCoinExchangerKey("ETH+ZIL").getCryptoKey(1)
     * gives "ZIL". A null key is stored as is, and a later getCryptoKey call would then throw
     * NullPointerException.
     */
    public static mExchangeServer getCoinExchangerKey(String coinKey) {
        return new mExchangeServer(mCrypto.EXCHANGE_NONE, coinKey, "");
    }
}
