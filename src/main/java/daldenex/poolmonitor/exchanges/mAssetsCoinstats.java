/*
 * Holds one coin record modelled on the sample response, exposing its price in fiat and in BTC. A
 * new instance holds a default mCoin with an empty id, so isValid is false until an id is filled.
 * Until then the prices read as 1.0.
 */
package daldenex.poolmonitor.exchanges;

public class mAssetsCoinstats {
    /*
    {"coin":
        {
            "id":"vcash",
            "icon":"https:\/\/s2.coinmarketcap.com\/static\/img\/coins\/128x128\/1402.png",
            "name":"Vcash",
            "symbol":"XVC",
            "rank":155,
            "price":0.00932089,
            "priceBtc":0.00000116,
            "volume":232354,
            "marketCap":5226713,
            "availableSupply":560792297,
            "totalSupply":560792297,
            "priceChange1h":-0.13,
            "priceChange1d":0.09,
            "priceChange1w":9.4,
            "websiteUrl":"http:\/\/www.vergecurrency.com\/",
            "twitterUrl":"https:\/\/twitter.com\/VCSCurrency",
            "exp":[
                    {"name":"verge-blockchain","url":"https:\/\/verge-blockchain.info\/"},
                    {"name":"verge-blockchain","url":"https:\/\/verge-blockchain.info"},
                    {"name":"verge-blockexplorer","url":"https:\/\/verge-blockexplorer.org\/"},
                    {"name":"verge-blockexplorer","url":"https:\/\/verge-blockexplorer.org"},
                    {"name":"verge-blocktrail","url":"https:\/\/www.blocktrail.com\/XVG\/"},
                    {"name":"verge-blocktrail","url":"https:\/\/www.blocktrail.com\/XVG"}
                    ],
            "contractAddress":"",
            "decimals":8
        }
    }
     */

    private void init(){
        // Created at construction so that isValid and the price getters have a coin object to read
        // on a fresh instance.
        coin = new mAssetsCoinstats.mCoin();
    }

    public mAssetsCoinstats() {
        init();
    }

    public mCoin coin;
    public boolean isValid(){
        // True only once coin.id holds a non-empty value.
        return (!coin.id.isEmpty());
    }

    public double getCoinPrice(){
        return coin.getPrice();
    }

    public double getCoinInBtcPrice(){
        return coin.getPriceBtc();
    }

    /**
     * Package-private inner class whose fields are not public.
     */
    class mCoin{
        private void init(){
            id = "";
            name = "";
            symbol = "";
            // Defaults: rank -1 and both prices 1.0, so a caller reading the price before data
            // arrives gets 1.0.
            rank = -1;
            price = 1.0;
            priceBtc = 1.0;
        }

        public double getPrice(){
            return price;
        }

        public double getPriceBtc(){
            return priceBtc;
        }

        public mCoin() {
        init();
        }

        /**
         * These names match the sample's keys id, name, symbol, rank, price and priceBtc. The
         * other keys in the sample have no field.
         */
        String id, name, symbol;
        int rank;
        double price, priceBtc;
    }
}
