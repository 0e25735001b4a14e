/*
 * Holds a miner-stats response as nested net, info and links objects, each created with empty or
 * zero defaults so that reads never meet null fields, and estimates a miner's coin earnings per
 * minute from them. computeCoinPerMin combines three things: the miner's share of network
 * hashrate, the block reward parsed from net.nb and scaled by info.div, and the block rate derived
 * from links.btime.
 */
package daldenex.poolmonitor.provider.base;

import daldenex.poolmonitor.lib.libConvert;

import java.util.ArrayList;

public class rplantMinerStats {

    public class mInfo {
        String coin = "";
        String namelong = "";
        String symbol = "";
        String algorithm = "";

        String mature = "";
        double div = 0;
        double div2 = 0;
        double minimumPayment = 0;
        long paymentInterval = 0;

        public mLinks links;

        private void init() {
            coin = "";
            namelong = "";
            symbol = "";
            algorithm = "";
            mature = "";
            div = 0;
            div2 = 0;
            minimumPayment = 0;
            paymentInterval = 0;
            links = new mLinks();
        }

        public mInfo() {
            init();
        }

        public double getDiv() {
            return div;
        }
    }

    public class mLinks {
        double btime = 0;

        private void init() {
            btime = 0;
        }

        public mLinks() {
            init();
        }

        public double getBtime() {
            return btime;
        }
    }

    public class mNet {
        double hr = 0;
        // network difficulty; the field name matches the JSON key
        double d = 0;
        String nodes = "0";
        String nb = "";

        private void init() {
            hr = 0;
            d = 0;
            nodes = "0";
            nb = "";
        }

        public mNet() {
            init();
        }

        public double getHr() {
            return hr;
        }

        public double getD() {
            return d;
        }

        /**
         * Returns 0 when nb has no ':'. Otherwise the text after the first ':' is parsed, with 0
         * as the fallback, and divided by 10^poolDiv, so "x:250000000" with poolDiv 8 gives 2.5.
         */
        public double getBlockReward(double poolDiv) {
            String[] arr_nb = nb.split(":");
            if (arr_nb.length < 2) return 0;

            double blockReward = libConvert.stringToDouble(arr_nb[1], 0);
            return blockReward / Math.pow(10, poolDiv);
        }
    }

    public mNet net;
    public mInfo info;
    public ArrayList<String> blocks;

    private void init() {
        net = new mNet();
        info = new mInfo();
        blocks = new ArrayList<>();
    }

    public rplantMinerStats() {
        init();
    }

    /**
     * Example: a hashrate of 1e6 on a 1e9 network is 0.001 of it. A reward of 5 and a btime of 60
     * give 1440 blocks a day, so 7.2 coins a day, 0.3 an hour and 0.005 a minute. Because this is
     * double arithmetic, a zero network hashrate or btime yields an infinite or NaN result instead
     * of throwing.
     */
    public double computeCoinPerMin(double currentHashrate) {
        double userPercentN = currentHashrate / net.getHr();
        double blockReward = net.getBlockReward(info.getDiv());
        double blocksPerDay = ((24f * 60f * 60f) / (info.links.getBtime()));
        double blockRewardPerDay = userPercentN * blockReward * blocksPerDay;
        double blockRewardPerHour = (blockRewardPerDay / 24f);
        return (blockRewardPerHour / 60f);
    }

    public boolean isValid() {
        return true;
    }

}
