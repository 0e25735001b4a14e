/*
 * Shows one miner's pool statistics: hashrates, balances, two payout progress bars, share counts,
 * earnings estimates, exchange rates, and a hashrate chart and a shares chart. onCreateView
 * inflates the layout and copies the context, provider and wallet references from the hosting
 * uiMiner activity. onActivityCreated then binds every view in initView and fills them through
 * updateView. The fragment fetches no data itself: all values come from curProvider, while
 * curWallet and its pool flags decide which sections are visible. updateView counts its calls in
 * window_refresh_id so that the activity's progress dialog is closed from the second call onward.
 */
package daldenex.poolmonitor.fragment;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;

import daldenex.poolmonitor.R;
import daldenex.poolmonitor.activity.uiMiner;
import daldenex.poolmonitor.cryptolib.libChart;
import daldenex.poolmonitor.lib.libAnimation;
import daldenex.poolmonitor.lib.libConvert;
import daldenex.poolmonitor.lib.libString;
import daldenex.poolmonitor.model.mWallet;
import daldenex.poolmonitor.provider.base.mProviderBase;
import daldenex.poolmonitor.provider.mProvider;

import java.util.Map;

/**
 * Every view field is bound once in initView and rewritten on each updateView, so updateView must
 * not run before initView.
 */
public class fragmentMiner extends Fragment {


    /**
     * Title labels whose text comes from the provider's label fields, so each provider can rename
     * its sections.
     */
    TextView tv_current_hashrate_title, tv_active_worker_count_title, tv_immature_balance_title, tv_unpaid_balance_title, tv_average_hashrate_title;
    TextView tv_current_hashrate, tv_average_hashrate, tv_reported_hashrate, tv_immature_balance, tv_unpaid_balance, tv_next_payout, tv_min_payout, tv_active_worker_count;
    ProgressBar progress_next_payout;
    TextView tv_valid_title, tv_invalid_title, tv_stale_title, tv_valid, tv_invalid, tv_stale, tv_last_seen;
    TextView miner_chart_hashrate,miner_chart_shares,tv_stamp_datetime,tv_stamp_last_seen,miner_chart_algo;
    LineChart chart_hashrate;
    BarChart chart_shares;

    /**
     * Views for the second coin of a dual-mining wallet, grouped inside frame_coin2 and filled
     * with crypto unit index 1.
     */
    TextView tv_min_payout2, tv_unpaind_balance2;
    FrameLayout frame_coin2;
    ProgressBar progress_next_payout2;

    /**
     * Rows shown or hidden according to whether the wallet's pool reports a reported hashrate and
     * an immature balance.
     */
    LinearLayout layout_hashrate_reported, layout_immature_balance;


    TextView tv_coin_per_cur1_label, tv_coin_per_cur2_label, tv_btc_per_cur1_label;
    TextView tv_earning_coin_title, tv_earning_cur1_title, tv_earning_cur2_title;
    TextView tv_earning_hour_coin, tv_earning_hour_cur1, tv_earning_hour_cur2;
    TextView tv_earning_day_coin, tv_earning_day_cur1, tv_earning_day_cur2;
    TextView tv_earning_week_coin, tv_earning_week_cur1, tv_earning_week_cur2;
    TextView tv_earning_month_coin, tv_earning_month_cur1, tv_earning_month_cur2;
    TextView tv_coin_per_cur1, tv_coin_per_cur2, tv_btc_per_cur1;
    /**
     * Counts updateView calls, so the loading dialog closes only once the count reaches two.
     */
    int window_refresh_id=0;
    /**
     * Filled in onCreateView from the activity's own fields, so the fragment reads the same
     * provider and wallet objects the activity updates.
     */
    uiMiner ui;
    mWallet curWallet;
    mProvider curProvider;
    Context context;

    /**
     * Runs after onCreateView, so getView() returns the inflated layout. initView must come before
     * updateView, because updateView writes to the fields that initView binds; reversing them
     * would hit null views.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        initView(view);
        updateView();

    }


    /**
     * Casts the host activity to uiMiner, so hosting this fragment in any other activity fails
     * with a ClassCastException. The provider and wallet are copied here, before initView needs
     * them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_miner, container, false);
        ui = (uiMiner) getActivity();
        context = ui.context;
        curProvider = ui.curProvider;
        curWallet = ui.curWallet;
        return view;
    }

    /**
     * Binds the views and sets up the state that does not change between refreshes: section
     * visibility, chart tab titles, tab click handlers and the hashrate chart styling.
     */
    private void initView(View view) {
        miner_chart_algo = view.findViewById(R.id.miner_chart_algo);
        frame_coin2 = view.findViewById(R.id.frame_coin2);
        progress_next_payout2 = view.findViewById(R.id.progress_next_payout2);
        tv_min_payout2 = view.findViewById(R.id.tv_min_payout2);
        tv_unpaind_balance2 = view.findViewById(R.id.tv_unpaind_balance2);

        // The second-coin payout block appears only for dual mining; otherwise GONE removes it
        // from the layout entirely.
        if (curWallet.isDualMining()) {
            frame_coin2.setVisibility(View.VISIBLE);
        } else {
            frame_coin2.setVisibility(View.GONE);
        }

        layout_hashrate_reported = view.findViewById(R.id.layout_hashrate_reported);
        layout_immature_balance = view.findViewById(R.id.layout_immature_balance);

        tv_current_hashrate_title = view.findViewById(R.id.tv_current_hashrate_title);
        tv_active_worker_count_title = view.findViewById(R.id.tv_active_worker_count_title);
        tv_immature_balance_title = view.findViewById(R.id.tv_immature_balance_title);
        tv_unpaid_balance_title = view.findViewById(R.id.tv_unpaid_balance_title);
        tv_average_hashrate_title = view.findViewById(R.id.tv_average_hashrate_title);

        tv_reported_hashrate = view.findViewById(R.id.tv_reported_hashrate);
        tv_current_hashrate = view.findViewById(R.id.tv_current_hashrate);
        tv_average_hashrate = view.findViewById(R.id.tv_average_hashrate);
        tv_immature_balance = view.findViewById(R.id.tv_immature_balance);
        tv_unpaid_balance = view.findViewById(R.id.tv_unpaid_balance);
        tv_next_payout = view.findViewById(R.id.tv_next_payout);
        tv_min_payout = view.findViewById(R.id.tv_min_payout);
        tv_active_worker_count = view.findViewById(R.id.tv_active_worker_count);
        progress_next_payout = view.findViewById(R.id.progress_next_payout);

        tv_stamp_datetime=view.findViewById(R.id.tv_stamp_datetime);
        tv_stamp_last_seen=view.findViewById(R.id.tv_stamp_last_seen);

        tv_valid_title = view.findViewById(R.id.tv_valid_title);
        tv_stale_title = view.findViewById(R.id.tv_stale_title);
        tv_invalid_title = view.findViewById(R.id.tv_invalid_title);
        tv_valid = view.findViewById(R.id.tv_valid);
        tv_stale = view.findViewById(R.id.tv_stale);
        tv_invalid = view.findViewById(R.id.tv_invalid);
        tv_last_seen = view.findViewById(R.id.tv_last_seen);

        tv_earning_coin_title = view.findViewById(R.id.tv_earning_coin_title);
        tv_earning_cur1_title = view.findViewById(R.id.tv_earning_cur1_title);
        tv_earning_cur2_title = view.findViewById(R.id.tv_earning_cur2_title);

        tv_earning_hour_coin = view.findViewById(R.id.tv_earning_hour_coin);
        tv_earning_hour_cur1 = view.findViewById(R.id.tv_earning_hour_cur1);
        tv_earning_hour_cur2 = view.findViewById(R.id.tv_earning_hour_cur2);

        tv_earning_day_coin = view.findViewById(R.id.tv_earning_day_coin);
        tv_earning_day_cur1 = view.findViewById(R.id.tv_earning_day_cur1);
        tv_earning_day_cur2 = view.findViewById(R.id.tv_earning_day_cur2);

        tv_earning_week_coin = view.findViewById(R.id.tv_earning_week_coin);
        tv_earning_week_cur1 = view.findViewById(R.id.tv_earning_week_cur1);
        tv_earning_week_cur2 = view.findViewById(R.id.tv_earning_week_cur2);

        tv_earning_month_coin = view.findViewById(R.id.tv_earning_month_coin);
        tv_earning_month_cur1 = view.findViewById(R.id.tv_earning_month_cur1);
        tv_earning_month_cur2 = view.findViewById(R.id.tv_earning_month_cur2);

        tv_coin_per_cur1_label = view.findViewById(R.id.tv_coin_per_cur1_label);
        tv_coin_per_cur2_label = view.findViewById(R.id.tv_coin_per_cur2_label);
        tv_btc_per_cur1_label = view.findViewById(R.id.tv_btc_per_cur1_label);

        tv_coin_per_cur1 = view.findViewById(R.id.tv_coin_per_cur1);
        tv_coin_per_cur2 = view.findViewById(R.id.tv_coin_per_cur2);
        tv_btc_per_cur1 = view.findViewById(R.id.tv_btc_per_cur1);

        miner_chart_hashrate = view.findViewById(R.id.miner_chart_hashrate);
        miner_chart_shares = view.findViewById(R.id.miner_chart_shares);
        // The chart tab captions come from the provider, so each pool can name its charts.
        miner_chart_hashrate.setText(curProvider.tabHashrateChartTitle);
        miner_chart_shares.setText(curProvider.tabSharesChartTitle);

        // Only the shares tab caption is hidden here; chart_shares keeps whatever visibility the
        // layout gives it until a tab is clicked.
        if(curProvider.showSharesChart){
            miner_chart_shares.setVisibility(View.VISIBLE);
        }else{
            miner_chart_shares.setVisibility(View.GONE);
        }

        chart_hashrate = view.findViewById(R.id.chart_hashrate);
        chart_shares = view.findViewById(R.id.chart_shares);
        // The two tab handlers mirror each other: the clicked caption gets the selected
        // background, the other gets the unselected one, and exactly one of the two charts stays
        // visible.
        miner_chart_hashrate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                libAnimation.addClickAnimationEvent(view);
                miner_chart_hashrate.setBackgroundColor(getResources().getColor(R.color.background_selected_chart));
                miner_chart_shares.setBackgroundColor(getResources().getColor(R.color.background_unselected_chart));
                chart_hashrate.setVisibility(View.VISIBLE);
                chart_shares.setVisibility(View.GONE);
            }
        });

        miner_chart_shares.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                libAnimation.addClickAnimationEvent(view);
                miner_chart_hashrate.setBackgroundColor(getResources().getColor(R.color.background_unselected_chart));
                miner_chart_shares.setBackgroundColor(getResources().getColor(R.color.background_selected_chart));
                chart_hashrate.setVisibility(View.GONE);
                chart_shares.setVisibility(View.VISIBLE);
            }
        });

        // Must run after chart_hashrate is bound above, because it styles that chart directly.
        initHashrateChart();

        // Both pool flags are read once here and are not re-checked on later refreshes.
        if (curWallet.pool.getPoolReported()) {
            layout_hashrate_reported.setVisibility(View.VISIBLE);
        } else {
            layout_hashrate_reported.setVisibility(View.GONE);
        }

        if (curWallet.pool.getPoolImmature()) {
            layout_immature_balance.setVisibility(View.VISIBLE);
        } else {
            layout_immature_balance.setVisibility(View.GONE);
        }
    }


    /**
     * Builds a popup with one entry per key of multiHashrateData. All entries share item id 1, so
     * the click handler identifies the chosen algorithm by menuItem.toString(), which is the item
     * title. The listener is attached after show(), which still works because clicks arrive later.
     * On a click the provider refills its chart data for that algorithm, and then the algorithm
     * label and the hashrate chart are redrawn. Returning true marks the click as handled.
     */
    private void createAlgoPopupMenu(View v) {
        PopupMenu popupMenu = new PopupMenu(context, v);
        for (Map.Entry heading : curProvider.multiHashrateData.entrySet()) {
            String algo_name = heading.getKey().toString();
            popupMenu.getMenu().add(0, 1, 0, algo_name);
        }
        popupMenu.show();

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // This must come before the chart redraw below, because updateChartHashrateView
                // reads the refilled data and curProvider.SelectedAlgo from the provider.
                curProvider.fillMultiHashrateChartData(menuItem.toString());
                ui.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        miner_chart_algo.setText(String.format(" %s: %s ", getString(R.string.algo), curProvider.SelectedAlgo));
                        libChart.updateChartHashrateView(context, curWallet.pool.getCryptoUnit(), chart_hashrate, curProvider, curWallet.pool.poolReported);
                    }
                });
                return true;
            }

        });
    }

    /**
     * A public refresh that can be called repeatedly after new data arrives. Each call replaces
     * the algorithm-label click listener rather than adding a second one. All text and chart
     * updates are posted through runOnUiThread.
     */
    public void updateView() {
        if(curProvider.MultiCoinSupport){
            miner_chart_algo.setVisibility(View.VISIBLE);
            miner_chart_algo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    createAlgoPopupMenu(view);
                }
            });
        }

        // Posting to the UI thread lets a caller on another thread trigger the view updates. On
        // the UI thread, Activity.runOnUiThread runs the block immediately.
        ui.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateFragmentView();
                if(curProvider.MultiCoinSupport){
                    miner_chart_algo.setText(String.format(" %s: %s ", getString(R.string.algo), curProvider.SelectedAlgo));
                }

                // The hashrate chart is always redrawn; the poolReported flag is passed so the
                // chart helper can use it.
                libChart.updateChartHashrateView(context, curWallet.pool.getCryptoUnit(), chart_hashrate, curProvider, curWallet.pool.poolReported);

                // Chooses the shares chart helper by history size. For example, with an empty
                // historyShare (size 0) updateChartSharesView draws the chart, while with three
                // entries updateChartSharesBlocksView draws it.
                if(curProvider.historyShare.size()==0){
                    libChart.updateChartSharesView(context, curWallet.pool.getCryptoUnit(), chart_shares, curProvider);
                }else{
                    libChart.updateChartSharesBlocksView(context, curWallet.pool.getCryptoUnit(), chart_shares, curProvider);
                }
            }
        });

        // Trace: the first call (from onActivityCreated) raises the counter to 1 and leaves the
        // dialog open; the second call raises it to 2 and closes it; any later call (3, 4, ...)
        // calls closeDialogProgressbar again.
        if(++window_refresh_id>=2) { //close loading if all update completed
            ui.closeDialogProgressbar();
        }
    }

    /**
     * Copies every provider value into the bound views. Crypto unit index 0 is used for the
     * primary coin and index 1 for the second coin. Both progress bars get a freshly built layered
     * drawable on every call.
     */
    private void updateFragmentView() {
        tv_immature_balance_title.setText(curProvider.immatureBalanceLabel);
        tv_unpaid_balance_title.setText(curProvider.unpaidBalanceLabel);
        tv_active_worker_count_title.setText(curProvider.workersLabel);

        //progress 2
        tv_min_payout2.setText(curProvider.getMinPayouts2(curWallet.pool.getCryptoUnit(1)));
        tv_unpaind_balance2.setText(curProvider.getUnpaidBalance(curWallet.pool.getCryptoUnit(1)));
        // setMax runs before setProgress because ProgressBar clamps progress to the current max.
        // For example, with an old max of 100, a new max of 500 and a progress of 300, setting the
        // progress first would leave it stuck at 100.
        progress_next_payout2.setMax(curProvider.getProgressMaxPayout2());
        progress_next_payout2.setProgress(curProvider.getProgressCurrentPayout2());
        tv_unpaind_balance2.setText(curProvider.getUnpaidBalance2(curWallet.pool.getCryptoUnit(1)));

        // The second-coin bar uses the header background color, while the primary bar further down
        // uses the app background color.
        int colorBackground = context.getResources().getColor(R.color.background_header);
        int colorProgress = context.getResources().getColor(R.color.next_payout2);
        int colorTransparent = context.getResources().getColor(R.color.my_transparent);

        // Each GradientDrawable is given the same color twice, so it paints a solid fill rather
        // than a visible gradient.
        GradientDrawable background = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{colorBackground,colorBackground});

        GradientDrawable transparent = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{colorTransparent,colorTransparent});

        // A ClipDrawable anchored at START and clipping horizontally shows only the part of its
        // content that matches its level, which makes the bar fill from the start edge.
        ClipDrawable transProgress = new ClipDrawable(transparent, Gravity.START, ClipDrawable.HORIZONTAL);

        GradientDrawable progress = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{colorProgress,colorProgress});

        ClipDrawable clipProgress = new ClipDrawable(progress, Gravity.START, ClipDrawable.HORIZONTAL);

        // The layer order sets the drawing order: background at the bottom, then the transparent
        // clip layer, then the colored progress clip on top.
        Drawable[] layer = new Drawable[3];
        layer[0] = background;
        layer[1] = transProgress;
        layer[2] = clipProgress;

        LayerDrawable layerDrawable = new LayerDrawable(layer);
        // ProgressBar finds its layers by these ids and drives the level of the
        // android.R.id.progress layer (index 2) from progress/max. Layer 1 is given no id.
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(2, android.R.id.progress);

        progress_next_payout2.setProgressDrawable(layerDrawable);

        tv_current_hashrate_title.setText(curProvider.currentLabelTitle);
        tv_average_hashrate_title.setText(curProvider.averageLabelTitle);
        tv_reported_hashrate.setText(curProvider.curWorker.getReportedHashrate());
        tv_current_hashrate.setText(curProvider.curWorker.getCurrentHashrate());
        tv_average_hashrate.setText(curProvider.curWorker.getAverageHashrate());
        tv_immature_balance.setText(curProvider.getImmatureBalance(curWallet.pool.getCryptoUnit(0)));
        tv_unpaid_balance.setText(curProvider.getUnpaidBalance(curWallet.pool.getCryptoUnit(0)));
        tv_next_payout.setText(curProvider.getNextPayout(curWallet.pool.poolGroup));
        tv_min_payout.setText(curProvider.getMinPayouts(curWallet.pool.getCryptoUnit(0)));
        // The worker count is an int, so it is converted to text before being set.
        tv_active_worker_count.setText(libConvert.intToString(curProvider.getWorkersCount()));

        progress_next_payout.setMax(curProvider.getProgressMaxPayout());
        progress_next_payout.setProgress(curProvider.getProgressCurrentPayout());

        // These statements repeat the second-coin bar's construction for the primary payout bar,
        // reusing the same local variables with the app background and next_payout colors.
        colorBackground = context.getResources().getColor(R.color.background_app);
        colorProgress = context.getResources().getColor(R.color.next_payout);
        colorTransparent = context.getResources().getColor(R.color.my_transparent);

        background = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{colorBackground,colorBackground});

        transparent = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{colorTransparent,colorTransparent});

        transProgress = new ClipDrawable(transparent, Gravity.START, ClipDrawable.HORIZONTAL);

        progress = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{colorProgress,colorProgress});

        clipProgress = new ClipDrawable(progress, Gravity.START, ClipDrawable.HORIZONTAL);

        layer = new Drawable[3];
        layer[0] = background;
        layer[1] = transProgress;
        layer[2] = clipProgress;

        layerDrawable = new LayerDrawable(layer);
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(2, android.R.id.progress);

        progress_next_payout.setProgressDrawable(layerDrawable);

        tv_stamp_datetime.setText(curProvider.getStatisticDateTime());
        tv_stamp_last_seen.setText(curProvider.getStatisticLastSeen());

        tv_valid_title.setText(curProvider.validTitle);
        tv_stale_title.setText(curProvider.staleTitle);
        tv_invalid_title.setText(curProvider.invalidTitle);
        // Share counts and last-seen time come from the provider's current worker, as do the
        // hashrate values above.
        tv_valid.setText(curProvider.curWorker.getValidShares());
        tv_stale.setText(curProvider.curWorker.getStaleShares());
        tv_invalid.setText(curProvider.curWorker.getInvalidShares());
        tv_last_seen.setText(curProvider.curWorker.getLastSeenShares());

        // Column headers for the earnings table: the coin unit, then the primary and secondary
        // currency symbols.
        tv_earning_coin_title.setText(curWallet.pool.getCryptoUnit());
        tv_earning_cur1_title.setText(curProvider.getCurrencyPrimarySymbol());
        tv_earning_cur2_title.setText(curProvider.getCurrencySecondarySymbol());

        // Each earnings row passes the same dual-mining flag together with one coinEarning period
        // (hour, day, week or month), so the provider computes the value for that period.
        tv_earning_hour_coin.setText(curProvider.getEarningCoinSpannable(curWallet.isDualMining(), mProviderBase.coinEarning.hour));
        tv_earning_day_coin.setText(curProvider.getEarningCoinSpannable(curWallet.isDualMining(), mProviderBase.coinEarning.day));
        tv_earning_week_coin.setText(curProvider.getEarningCoinSpannable(curWallet.isDualMining(), mProviderBase.coinEarning.week));
        tv_earning_month_coin.setText(curProvider.getEarningCoinSpannable(curWallet.isDualMining(), mProviderBase.coinEarning.month));

        tv_earning_hour_cur1.setText(curProvider.getEarningCur1(curWallet.isDualMining(), mProviderBase.coinEarning.hour));
        tv_earning_day_cur1.setText(curProvider.getEarningCur1(curWallet.isDualMining(), mProviderBase.coinEarning.day));
        tv_earning_week_cur1.setText(curProvider.getEarningCur1(curWallet.isDualMining(), mProviderBase.coinEarning.week));
        tv_earning_month_cur1.setText(curProvider.getEarningCur1(curWallet.isDualMining(), mProviderBase.coinEarning.month));

        tv_earning_hour_cur2.setText(curProvider.getEarningCur2(curWallet.isDualMining(), mProviderBase.coinEarning.hour));
        tv_earning_day_cur2.setText(curProvider.getEarningCur2(curWallet.isDualMining(), mProviderBase.coinEarning.day));
        tv_earning_week_cur2.setText(curProvider.getEarningCur2(curWallet.isDualMining(), mProviderBase.coinEarning.week));
        tv_earning_month_cur2.setText(curProvider.getEarningCur2(curWallet.isDualMining(), mProviderBase.coinEarning.month));

        // The rate headers are built with crypto unit index 0, so they name the primary coin even
        // for a dual-mining wallet.
        tv_coin_per_cur1_label.setText(curProvider.getCoinPerCurrencyPrimaryHeader(curWallet.pool.getCryptoUnit(0)));
        tv_coin_per_cur1.setText(curProvider.getCoinPerCurrency1());

        tv_coin_per_cur2_label.setText(curProvider.getCoinPerCurrencySecondaryHeader(curWallet.pool.getCryptoUnit(0)));
        tv_coin_per_cur2.setText(curProvider.getCoinPerCurrency2());

        tv_btc_per_cur1_label.setText(curProvider.getBtcPerPrimaryCurrencyHeader());
        tv_btc_per_cur1.setText(curProvider.getBtcPerCurrency1());

        // Only multi-coin providers ask the activity to reload its page title on each refresh.
        if(curProvider.MultiCoinSupport){
            ui.updatePageTitle(); //reload page title
        }
        // The activity's bdebug flag is passed along with the class name, so the helper can decide
        // whether to log this refresh.
        libString.printdebug(ui.bdebug, getClass().getSimpleName(), "fragMiner.updateView()");
    }

    //================= Utility =================================//


    private void initHashrateChart() {

        // Dragging is enabled while scaling is disabled, so the user can pan the hashrate chart
        // but cannot pinch-zoom it; the chart description text is turned off.
        chart_hashrate.setDragEnabled(true);
        chart_hashrate.getDescription().setEnabled(false);
        chart_hashrate.setScaleEnabled(false);

        YAxis leftAxis = chart_hashrate.getAxisLeft();
        leftAxis.setTextColor(getResources().getColor(R.color.colorWhite));
        // resetAxisMinimum clears any fixed minimum, so the axis derives its lower bound from the
        // data each time the chart is redrawn.
        leftAxis.resetAxisMinimum();

        YAxis rightAxis = chart_hashrate.getAxisRight();
        rightAxis.setTextColor(getResources().getColor(R.color.colorWhite));

        rightAxis.resetAxisMinimum();
        // A granularity of 1 keeps right-axis labels at least one unit apart. Right-axis grid
        // lines are turned off, so only the left axis keeps its grid lines.
        rightAxis.setGranularity(1f);
        rightAxis.setDrawGridLines(false);
        chart_hashrate.setDrawMarkers(true);

    }


}
