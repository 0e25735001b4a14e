/*
 * Holds one mining account's state as filled in by a pool provider, and turns it into display
 * strings and chart series. That state covers hashrate and share histories, balances, payouts,
 * workers and per-minute earning rates. init() allocates every list and resets the numbers, and
 * initDefaultPoolString() sets the labels and multi-algorithm defaults. Setters then store the raw
 * pool values, and setComputeCoinUsdBtcConvertion() derives conversion rates from the per-minute
 * earnings. The balance and earning formatters combine those rates with the primary or secondary
 * exchange object, and fillMultiHashrateChartData() rebuilds the shared
 * historyTime/historyCurrent/historyAverage lists for one algorithm.
 */
package daldenex.poolmonitor.provider.base;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import com.google.gson.annotations.Expose;

import daldenex.poolmonitor.cryptolib.cryptoConvert;
import daldenex.poolmonitor.cryptolib.mCoinHistory;
import daldenex.poolmonitor.exchanges.mExchangeCoincap;
import daldenex.poolmonitor.lib.libDate;
import daldenex.poolmonitor.provider.mPayout;
import daldenex.poolmonitor.provider.mPool;
import daldenex.poolmonitor.provider.mSimpleHash;
import daldenex.poolmonitor.provider.mWorker;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class  mProviderBase {
    public static int MAX_TIME_IS_OFFLINE = 1200; // 20 min
    public int lastPayoutIndex = 0;

    public enum coinEarning {hour, day, week, month}

    public String workerTitle;
    public String reportedTitle;
    public String currentTitle;
    public String averageTitle;
    public String validTitle;
    public String staleTitle;
    public String invalidTitle;
    public String shareTitle;
    public String activeWorkerTitle;

    public String poolBlockPerHourTitle;
    public String poolLastMinedBlockTitle;
    public String networkBlockTimeTitle;

    public String currentLabelTitle;
    public String averageLabelTitle;

    public String unpaidBalanceLabel;
    public String immatureBalanceLabel;

    public String xAxisRewardTimeFormat;
    public String tabSharesChartTitle;
    public String tabHashrateChartTitle;
    public String workersLabel;

    public boolean MultiCoinSupport;
    @Expose
    public boolean showWorkersDetail;
    public int paymentMethod;
    public boolean showSharesChart;

    // used by multi algo pools
    public boolean showMultiAverageChart;
    /**
     * Per-algorithm hashrate samples; created empty by initDefaultPoolString(), so that method
     * must run before fillMultiHashrateChartData().
     */
    public HashMap<String, ArrayList<mSimpleHash>> multiHashrateData;
    public String SelectedAlgo;
    /**
     * Grid step used by fillMultiHashrateChartData(); 0 or less switches it to copying raw
     * samples, and initDefaultPoolString() sets 900, which is 15 minutes when times are in
     * seconds.
     */
    public int MultiAlgoDeltaTime;


    public mPool pools;

    public mCoinHistory coinHistory;

    @Expose
    public mWorker curWorker;
    @Expose
    public long statisticTime;
    @Expose
    public int workersActive;
    @Expose
    public int workersCount;
    @Expose
    public int workersDied;

    @Expose
    public double unpaidBalance;
    @Expose
    public double unpaidBalance2;

    public double immatureBalance;
    public long nextPayoutDateFromPool; // next payout from worker
    public long nextPayoutDuration; // duration to next payout
    @Expose
    public long requestTime;

    public double minPayout;
    public double minPayout2;

    public long nextCoinRound2; // next scheduled run

    public double rewardHashrateReference; // hashrate for reward
    public double coinPerMin;
    public double usdPerMin;
    public double btcPerMin;
    public double coinPerMin2;

    /**
     * Conversion rates derived by setComputeCoinUsdBtcConvertion(); init() sets them to -1, so
     * until that runs a positive balance's money text comes out "N/A" through createMoneyFormat().
     * Within this class the coin-2 rates are only ever given -1 by init().
     */
    public double convCoinPerBtc;
    public double convCoinPerCur1;
    public double convBtcPerCur1;
    public double convCoin2PerBtc;
    public double convCoin2PerCur1;

    public ArrayList<Long> historyTime;
    public ArrayList<Float> historyCurrent;
    public ArrayList<Float> historyReported;
    public ArrayList<Float> historyAverage;
    public ArrayList<Integer> historyWorker;

    public ArrayList<Integer> historyValid;
    public ArrayList<Integer> historyInvalid;
    public ArrayList<Integer> historyStale;

    public ArrayList<Long> historyTimeShare;
    public ArrayList<Float> historyShare;

    public ArrayList<Long> coinHistoryTime;
    public ArrayList<Float> coinHistoryReward;
    public ArrayList<Float> btcHistoryReward;

    public ArrayList<mPayout> dataPayouts;
    public ArrayList<mPayout> dataPayouts2;

    public ArrayList<mWorker> dataWorkers;

    /**
     * Both exchange objects must be assigned before any balance, earning or currency-header getter
     * is called, since those call them directly.
     */
    public mExchangeCoincap curExchangePrimary;
    public mExchangeCoincap curExchangeSecondary;

    /**
     * Rewrites the shared chart lists in place, so any chart reading
     * historyTime/historyCurrent/historyAverage switches to this algorithm. Requires init() and
     * initDefaultPoolString() to have created the lists and the map. An unknown algo leaves all
     * three lists empty but still records it as SelectedAlgo.
     */
    public void fillMultiHashrateChartData(String algo) {
        historyTime.clear();
        historyCurrent.clear();
        historyAverage.clear();
        SelectedAlgo = algo;

        ArrayList<mSimpleHash> hashes = multiHashrateData.get(algo);
        if (hashes == null)
            return;

        if (MultiAlgoDeltaTime > 0) {
            // fixed time grid over the last day, ending at the newest sample of any algo
            long lastTime = 0;
            // Only series with more than one sample set the grid's end. If none qualify, lastTime
            // stays 0, startTime goes negative and the method returns with empty lists.
            for (Map.Entry<String, ArrayList<mSimpleHash>> entry : multiHashrateData.entrySet()) {
                ArrayList<mSimpleHash> values = entry.getValue();
                if (values.size() > 1)
                    lastTime = Math.max(lastTime, values.get(values.size() - 1).getTime());
            }

            // The grid covers one day (86400) minus two steps. With lastTime 100000 and step 900,
            // startTime is 15400 and the loop creates 95 slots, from 15400 to 100000.
            long startTime = lastTime - 86400 + MultiAlgoDeltaTime * 2;
            if (startTime <= 0)
                return;

            // Slots start at 0 so that gaps in the algorithm's data plot as zero hashrate rather
            // than being skipped.
            for (long t = startTime; t <= lastTime; t += MultiAlgoDeltaTime) {
                historyTime.add(t);
                historyCurrent.add(0.0f);
            }

            for (mSimpleHash hash : hashes) {
                // The sample's offset from startTime divided by the step picks its slot, e.g. time
                // 16350 gives 950/900, i.e. slot 1. Samples before the grid or past its end are
                // dropped, and a later sample in the same slot overwrites an earlier one.
                int index = Math.round((hash.getTime() - startTime) / MultiAlgoDeltaTime);
                if (index >= 0 && index < historyTime.size())
                    historyCurrent.set(index, (float) hash.getHashrate());
            }
        } else {
            // Without a grid, samples are copied in their stored order. Averages are only
            // collected when showMultiAverageChart is on, otherwise historyAverage stays empty and
            // haveHistoryAverage() reports false.
            for (mSimpleHash hash : hashes) {
                historyTime.add(hash.getTime());
                historyCurrent.add((float) hash.getHashrate());
                if (showMultiAverageChart)
                    historyAverage.add((float) hash.getAvg());
            }
        }
    }

    /**
     * Only resets labels and multi-algorithm settings; it replaces multiHashrateData with a new
     * empty map, discarding any loaded per-algorithm data.
     */
    public void initDefaultPoolString() {
        MultiCoinSupport = false;
        showMultiAverageChart = false;
        multiHashrateData = new HashMap<>();
        SelectedAlgo = "";
        MultiAlgoDeltaTime = 900;

        activeWorkerTitle = "Active Workers";
        currentLabelTitle = "Current";
        averageLabelTitle = "Average";
        reportedTitle = "Reported";
        currentTitle = "Current";
        averageTitle = "Average";
        workerTitle = "Worker";
        validTitle = "Valid";
        staleTitle = "Stale";
        invalidTitle = "Invalid";
        shareTitle = "Share";
        workersLabel = "Workers";
        immatureBalanceLabel = "Immature Balance";
        unpaidBalanceLabel = "Unpaid Balance";
        poolBlockPerHourTitle = "Block/Hour";
        poolLastMinedBlockTitle = "Last Mined Block";
        networkBlockTimeTitle = "Block Time";
        tabHashrateChartTitle = "HASHRATE";
        tabSharesChartTitle = "SHARES";
        xAxisRewardTimeFormat = "HH:mm";
    }

    /**
     * Resets numbers and allocates new lists, so anything previously added to the histories,
     * payouts or workers is discarded. It does not touch nextPayoutDuration, the payout totals or
     * the exchange objects.
     */
    public void init() {
        coinHistory = new mCoinHistory("");
        showWorkersDetail = true;
        paymentMethod = 0;
        showSharesChart = true;

        requestTime = 0;
        // A value of 1 is below the threshold of getStatisticDateTime(), so the date shows "-"
        // until a real time is set.
        statisticTime = 1;
        workersActive = 0;
        workersCount = 0;
        workersDied = 0;
        // A worker is created even before data arrives, because
        // getRewardHashrateReferenceAsString() reads its hashrate units.
        curWorker = new mWorker("");
        unpaidBalance = 0.0;
        unpaidBalance2 = 0.0;
        immatureBalance = 0.0;
        minPayout = 0.0;
        minPayout2 = 0.0;
        nextPayoutDateFromPool = 0;
        rewardHashrateReference = 0.0;
        coinPerMin = 0.0;
        usdPerMin = 0.0;
        btcPerMin = 0.0;
        coinPerMin2 = 0.0;

        convCoinPerBtc = -1.0;
        convCoinPerCur1 = -1.0;
        convBtcPerCur1 = -1.0;
        convCoin2PerBtc = -1.0;
        convCoin2PerCur1 = -1.0;
        nextCoinRound2 = -1;

        historyTime = new ArrayList<>();
        historyReported = new ArrayList<>();
        historyCurrent = new ArrayList<>();
        historyAverage = new ArrayList<>();
        historyValid = new ArrayList<>();
        historyInvalid = new ArrayList<>();
        historyStale = new ArrayList<>();
        historyWorker = new ArrayList<>();
        historyTimeShare = new ArrayList<>();
        historyShare = new ArrayList<>();

        coinHistoryTime = new ArrayList<>();
        coinHistoryReward = new ArrayList<>();
        btcHistoryReward = new ArrayList<>();

        dataPayouts = new ArrayList<>();
        dataPayouts2 = new ArrayList<>();
        dataWorkers = new ArrayList<>();

        pools = new mPool();
    }

    public void setRewardHashrateReference(double hashrate) {
        rewardHashrateReference = hashrate;
    }

    public double getRewardHashrateReference() {
        return rewardHashrateReference;
    }

    public String getRewardHashrateReferenceAsString() {
        // A negative reference marks an unknown hashrate; zero still formats as a value.
        if (rewardHashrateReference < 0.0) {
            return "N/A";
        } else {
            return cryptoConvert.getHashrate(rewardHashrateReference, curWorker.getHashrateUnits());
        }
    }

    public String getMinPayouts(String coin) {
        // Thresholds: zero or negative hides the text; under 0.0001 uses exponent form, e.g.
        // 0.00005 gives "(min : 5.0e-05 BTC)"; otherwise four decimals, e.g. 0.5 gives "(min :
        // 0.5000 ETH)". String.format uses the default locale's decimal separator.
        if (minPayout <= 0.0) {
            return "";
        } else if (minPayout > 0.0 && minPayout < 0.0001) {
            return String.format("(min : %.1e %s)", minPayout, coin);
        } else {
            return String.format("(min : %.4f %s)", minPayout, coin);
        }
    }

    public String getMinPayouts2(String coin) {
        String nextRound;
        // The init() value of -1 means no known schedule. Otherwise nextCoinRound2 is compared
        // with the current time and the difference is divided by 1000 before being formatted.
        if (nextCoinRound2 < 0) {
            nextRound = "Next round : ~";
        } else {
            long diff = (nextCoinRound2 - libDate.getCurrentTimeInLong()) / 1000;
            nextRound = String.format("Next round : %s", libDate.longToStringDateFormat(diff));
        }

        return String.format("min : %.3f %s     %s", minPayout2, coin, nextRound);
    }

    public String getCurrencyPrimarySymbol() {
        return curExchangePrimary.getExchangerSymbolTo(false);
    }

    public double getCurrencyPrimaryRate() {
        return curExchangePrimary.getExchangeRate();
    }

    public String getCurrencySecondarySymbol() {
        return curExchangeSecondary.getExchangerSymbolTo(false);
    }

    public int getDataHistorySize() {
        return historyTime.size();
    }

    public int getCoinHistorySize() {
        return coinHistoryTime.size();
    }

    public int getDataHistoryShareSize() {
        return historyTimeShare.size();
    }

    public void addWorker(mWorker w) {
        dataWorkers.add(w);
    }

    /**
     * Applies the exchange rate to an amount already in the base currency. Rates above 100 drop
     * the decimals, e.g. 1234.5 at rate 150 is 185175, shown as "185,175" with the default
     * locale's grouping. A negative input, as produced by the -1 conversion defaults, gives "N/A".
     */
    private String createMoneyFormat(double v, double mCurrency) {
        if (v < 0)
            return "N/A";

        DecimalFormat df = new DecimalFormat("###,###.##");

        if (mCurrency > 100)
            df = new DecimalFormat("###,###");

        return df.format(v * mCurrency);
    }

    public String getImmatureBalance(String coin) {
        String format;
        // BTC gets seven decimals and other coins five. The choice is made before "AUTO" is
        // blanked, so AUTO uses five decimals and shows no coin label.
        if (coin.equals("BTC"))
            format = "%.7f %s / %s %s";
        else
            format = "%.5f %s / %s %s";

        if (coin.equals("AUTO"))
            coin = "";

        return String.format(format,
                immatureBalance, coin,
                createMoneyFormat(immatureBalance * convCoinPerCur1, getCurrencyPrimaryRate()),
                getCurrencyPrimarySymbol());
    }

    public String getUnpaidBalance(String coin) {
        String format;
        if (coin.equals("BTC"))
            format = "%.7f %s / %s %s";
        else
            format = "%.5f %s / %s %s";

        if (coin.equals("AUTO"))
            coin = "";

        return String.format(format, unpaidBalance, coin,
                createMoneyFormat(unpaidBalance * convCoinPerCur1, getCurrencyPrimaryRate()),
                getCurrencyPrimarySymbol());
    }

    public String getUnpaidBalance2(String coin) {
        // Always five decimals and no AUTO handling, unlike the primary-coin balance. The fiat
        // part uses the coin-2 rate but the primary exchange.
        return String.format("%.5f %s / %s %s", unpaidBalance2, coin,
                createMoneyFormat(unpaidBalance2 * convCoin2PerCur1, getCurrencyPrimaryRate()),
                getCurrencyPrimarySymbol());
    }

    public double getUnpaidBalanceValue() {
        return unpaidBalance;
    }

    public double getUnpaidBalanceValue2() {
        return unpaidBalance2;
    }

    public int getPayoutsCount() {
        return dataPayouts.size();
    }

    public int getPayoutsCount2() {
        return dataPayouts2.size();
    }

    public int getWorkersCount() {
        return workersCount;
    }

    public int getWorkersActiveCount() {
        return workersActive;
    }

    public int getWorkersDiedCount() {
        return workersDied;
    }

    public boolean workersDataExist() {
        // True when the loaded worker list matches active plus dead workers, e.g. 3 active and 1
        // dead with 4 entries; workersCount is not compared.
        if (dataWorkers.size() == workersActive + workersDied)
            return true;
        else
            return false;
    }

    public double getMinPayout() {
        return minPayout;
    }

    public double getMinPayout2() {
        return minPayout2;
    }

    public int getProgressMaxPayout() {
        // The progress values scale coin amounts by 10000 and truncate to int, so a minimum of
        // 0.25 gives 2500. Anything below 0.0001 counts as 0.
        return (int) (getMinPayout() * 10000);
    }

    public int getProgressMaxPayout2() {
        return (int) (getMinPayout2() * 10000);
    }

    public int getProgressCurrentPayout() {
        return (int) (getUnpaidBalanceValue() * 10000);
    }

    public int getProgressCurrentPayout2() {
        return (int) (getUnpaidBalanceValue2() * 10000);
    }

    public String getStatisticDateTime() {
        // Values of 10 or less, including the init() value of 1, are treated as unset.
        if (statisticTime <= 10)
            return "-";
        else {
            return libDate.toDateString(statisticTime, "dd.MM.yyy HH:mm");
        }
    }

    public String getStatisticLastSeen() {
        // Both times are divided by 1000 here, so statisticTime is expected in milliseconds for
        // this text.
        return libDate.longToSimpleHourWeekDay(libDate.getCurrentTimeInLong() / 1000, statisticTime / 1000);
    }

    public String getEarningCoin(coinEarning mtime) {
        // The per-minute rate is scaled to the chosen period by a multiplier from cryptoConvert,
        // then formatted with the same threshold and four digits used elsewhere.
        double mul = cryptoConvert.getEarningMultiplication(mtime);
        return cryptoConvert.double2String(coinPerMin * mul, 0.00001, 4);
    }

    public String getEarningCoin(boolean showSecond, coinEarning mtime) {
        double mul = cryptoConvert.getEarningMultiplication(mtime);
        String v1 = cryptoConvert.double2String(coinPerMin * mul, 0.00001, 4);
        if (showSecond) {
            // The second coin is shown with two digits instead of four and joined with "+" without
            // spaces.
            String v2 = cryptoConvert.double2String(coinPerMin2 * mul, 0.00001, 2);
            return String.format("%s+%s", v1, v2);
        } else {
            return v1;
        }
    }

    public Spannable getEarningCoinSpannable(boolean showSecond, coinEarning mtime) {
        Spannable t;
        String addString;

        double mul = cryptoConvert.getEarningMultiplication(mtime);
        String v1 = cryptoConvert.double2String(coinPerMin * mul, 0.00001, 4);

        if (showSecond) {
            String v2 = cryptoConvert.double2String(coinPerMin2 * mul, 0.00001, 2);
            addString = String.format(" + %s", v2);
            t = new SpannableString(v1 + addString);
            // Span ranges come from v1's length. With v1 "0.1234" and addString " + 0.05", the
            // primary text spans 0..6 at 0.9 size and the green addition spans 6..13 at 0.7 size;
            // exclusive bounds keep text inserted at an edge unstyled.
            t.setSpan(new RelativeSizeSpan(0.9f), 0, v1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            t.setSpan(new RelativeSizeSpan(0.7f), v1.length(), v1.length() + addString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            t.setSpan(new ForegroundColorSpan(Color.GREEN), v1.length(), v1.length() + addString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            t = new SpannableString(v1);
            // A 1.0 relative size leaves the single value at normal size, but it still gives the
            // result one span like the two-coin case.
            t.setSpan(new RelativeSizeSpan(1.0f), 0, v1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return t;
    }

    public String getEarningCur1(boolean showSecond, coinEarning mtime) {
        double mul = cryptoConvert.getEarningMultiplication(mtime);
        // The coin amount is converted to the base currency through convCoinPerCur1 and then to
        // the primary currency through its exchange rate. The formatter gets a rate of 1.0 because
        // the rate is already applied.
        double v1 = coinPerMin * convCoinPerCur1 * mul * curExchangePrimary.getExchangeRate();
        double v2 = 0.0;
        if (showSecond)
            v2 = coinPerMin2 * convCoin2PerCur1 * mul * curExchangePrimary.getExchangeRate();

        return cryptoConvert.double2StringMoneyFormat(v1 + v2, 1.0, 0.00001, 4);
    }

    public String getEarningCur2(boolean showSecond, coinEarning mtime) {
        double mul = cryptoConvert.getEarningMultiplication(mtime);
        // Same as getEarningCur1() except both coins go through the secondary exchange rate.
        double v1 = coinPerMin * convCoinPerCur1 * mul * curExchangeSecondary.getExchangeRate();
        double v2 = 0.0;
        if (showSecond)
            v2 = coinPerMin2 * convCoin2PerCur1 * mul * curExchangeSecondary.getExchangeRate();

        return cryptoConvert.double2StringMoneyFormat(v1 + v2, 1.0, 0.00001, 4);
    }

    public String getEarningBtc(boolean showSecond, coinEarning mtime) {
        double mul = cryptoConvert.getEarningMultiplication(mtime);
        // BTC value needs no exchange object, only the per-coin BTC rates.
        double v1 = coinPerMin * convCoinPerBtc * mul;
        double v2 = 0.0;
        if (showSecond)
            v2 = coinPerMin2 * convCoin2PerBtc * mul;

        return cryptoConvert.double2String(v1 + v2, 0.00001, 4);
    }

    public String getReportedTitle() {
        return reportedTitle;
    }

    public String getCurrentTitle() {
        return currentTitle;
    }

    public String getAverageTitle() {
        return averageTitle;
    }

    public String getWorkerTitle() {
        return workerTitle;
    }

    public String getValidTitle() {
        return validTitle;
    }

    public String getStaleTitle() {
        return staleTitle;
    }

    public String getInvalidTitle() {
        return invalidTitle;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getCoinPerBtcHeader(String coin) {
        return String.format("%s/BTC", coin);
    }

    public String getCoinPerCurrencyPrimaryHeader(String coin) {
        return String.format("%s/%s", coin, getCurrencyPrimarySymbol());
    }

    public String getCoinPerCurrencySecondaryHeader(String coin) {
        return String.format("%s/%s", coin, getCurrencySecondarySymbol());
    }

    public String getBtcPerPrimaryCurrencyHeader() {
        return String.format("%s/%s", "BTC", getCurrencyPrimarySymbol());
    }

    public String getCoinPerBtc() {
        return cryptoConvert.double2String(convCoinPerBtc, 0.00001, 4);
    }

    public String getCoinPerCurrency1() {
        // The raw rate is passed together with the exchange rate, so the formatter applies the
        // currency conversion.
        return cryptoConvert.double2StringMoneyFormat(convCoinPerCur1, curExchangePrimary.getExchangeRate(), 0.00001, 4);
    }

    public String getCoinPerCurrency2() {
        // The secondary currency uses convCoinPerCur1 combined with the secondary exchange's rate.
        return cryptoConvert.double2StringMoneyFormat(convCoinPerCur1, curExchangeSecondary.getExchangeRate(), 0.00001, 4);
    }

    public String getBtcPerCurrency1() {
        return cryptoConvert.double2StringMoneyFormat(convBtcPerCur1, curExchangePrimary.getExchangeRate(), 0.00001, 0);
    }

    public int getPayoutTotalTranscation() {
        return dataPayouts.size();
    }

    public int getPayoutTotalTranscation2() {
        return dataPayouts2.size();
    }

    public String getPayoutTotalDuration() {
        return libDate.longToSimpleHourWeekDay(payoutTotalDuration);
    }

    public String getPayoutTotalDuration2() {
        return libDate.longToSimpleHourWeekDay(payoutTotalDuration2);
    }

    public String getPayoutTotalCoin() {
        return cryptoConvert.double2String(payoutTotalAmount, 0.00001, 4);
    }

    public String getPayoutTotalCoin2() {
        return cryptoConvert.double2String(payoutTotalAmount2, 0.00001, 4);
    }

    /**
     * The payout totals are set through their setters and only read by the payout-total getters;
     * init() does not reset them.
     */
    public double payoutTotalAmount;
    public long payoutTotalDuration;
    public double payoutTotalAmount2;
    public long payoutTotalDuration2;

    public void setStatisticTime(long v) {
        statisticTime = v;
    }

    public void setWorkersCount(int v) {
        workersCount = v;
    }

    public void setWorkersActiveCount(int v) {
        workersActive = v;
    }

    public void setWorkersDiedCount(int v) {
        workersDied = v;
    }

    public void setUnpaidBalance(double v) {
        // The balance setters store magnitudes, so a pool reporting -0.3 is kept as 0.3. The
        // formatters and the progress values therefore never see negatives from these setters.
        unpaidBalance = Math.abs(v);
    }

    public void setUnpaidBalance2(double v) {
        unpaidBalance2 = Math.abs(v);
    }

    public void setImmatureBalance(double v) {
        immatureBalance = Math.abs(v);
    }

    public void setMinPayout(double v) {
        minPayout = v;
    }

    public void setMinPayout2(double v) {
        minPayout2 = v;
    }

    public void setCoinPerMin(double v) {
        coinPerMin = v;
    }

    public void setCoinPerMin2(double v) {
        coinPerMin2 = v;
    }

    public void setUsdPerMin(double v) {
        usdPerMin = v;
    }

    public void setBtcPerMin(double v) {
        btcPerMin = v;
    }

    public void setPayoutTotalDuration(long v) {
        payoutTotalDuration = v;
    }

    public void setPayoutTotalAmount(double v) {
        payoutTotalAmount = v;
    }

    public void setPayoutTotalDuration2(long v) {
        payoutTotalDuration2 = v;
    }

    public void setPayoutTotalAmount2(double v) {
        payoutTotalAmount2 = v;
    }


    /**
     * Must run after setCoinPerMin, setUsdPerMin and setBtcPerMin, since each rate is a ratio of
     * two per-minute earnings. For example, 0.0001 BTC/min over 0.002 coin/min gives 0.05 BTC per
     * coin. A zero divisor yields NaN or infinity, which is replaced by 0 so the formatters show
     * zero rather than "N/A".
     */
    public void setComputeCoinUsdBtcConvertion() {
        convCoinPerBtc = btcPerMin / coinPerMin;
        if (Double.isNaN(convCoinPerBtc) || Double.isInfinite(convCoinPerBtc))
            convCoinPerBtc = 0;

        convCoinPerCur1 = usdPerMin / coinPerMin;
        if (Double.isNaN(convCoinPerCur1) || Double.isInfinite(convCoinPerCur1))
            convCoinPerCur1 = 0;

        convBtcPerCur1 = usdPerMin / btcPerMin;
        if (Double.isNaN(convBtcPerCur1) || Double.isInfinite(convBtcPerCur1))
            convBtcPerCur1 = 0;
    }

    public boolean haveHistoryReported(boolean currentdata) {
        // Reported history is shown only when the caller asks for current data and samples exist.
        if (historyReported.size() > 0 && currentdata)
            return true;
        else
            return false;
    }

    public boolean haveHistoryCurrent() {
        if (historyCurrent.size() > 0)
            return true;
        else
            return false;
    }

    public boolean haveHistoryAverage() {
        if (historyAverage.size() > 0)
            return true;
        else
            return false;
    }

    public boolean haveHistoryWorker() {
        if (historyWorker.size() > 0)
            return true;
        else
            return false;
    }

    public boolean haveHistoryValid() {
        if (historyValid.size() > 0)
            return true;
        else
            return false;
    }

    public boolean haveHistoryInvalid() {
        if (historyInvalid.size() > 0)
            return true;
        else
            return false;
    }

    public boolean haveHistoryStale() {
        if (historyStale.size() > 0)
            return true;
        else
            return false;
    }

    public String getNextPayoutDurationText() {
        // nextPayoutDuration is read as seconds. Days and hours appear only when nonzero, minutes
        // always, and leftover seconds are dropped. For example, 93784 gives 1 day (7384 left), 2
        // hours (184 left) and 3 minutes, i.e. "1d 2h 3m " with a trailing space; a negative value
        // skips days and hours and gives negative minutes.
        String value ="";
        int dhours = 24*60*60;
        int hours = 60*60;

        long temp = nextPayoutDuration;

        if (temp / dhours >= 1 ) {
            value = String.format("%s%dd ",value,temp / dhours);
            temp = temp - (temp / dhours)*dhours;
        }

        if (temp / hours >= 1) {
            value = String.format("%s%dh ",value,temp / hours);
            temp = temp - (temp / hours)*hours;
        }

        value = String.format("%s%dm ",value,temp / 60);

        return value;
    }

    public String getNextPayoutDate() {
        // The duration in seconds is converted to milliseconds before being added to the current
        // time, and the result is formatted as weekday, day, month and time.
        long ctime = libDate.getCurrentTimeInLong() + nextPayoutDuration*1000;

        return libDate.toDateString(ctime,"EEE, dd MMM, HH:mm");
    }
}
