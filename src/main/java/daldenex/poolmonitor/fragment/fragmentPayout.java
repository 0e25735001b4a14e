/*
 * Shows payout totals and a payout list for the wallet's main coin, and for a second coin when the
 * wallet is dual mining. onCreateView inflates the layout and copies context, provider and wallet
 * references from the hosting uiMiner activity. onActivityCreated then binds the views, fills them
 * from the provider's current data and asks the activity for a payouts call. updateView posts the
 * refresh to the UI thread, so callers on any thread can use it. Each refresh builds new adapters
 * instead of updating the existing ones.
 */
package daldenex.poolmonitor.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import daldenex.poolmonitor.R;
import daldenex.poolmonitor.activity.uiMiner;
import daldenex.poolmonitor.adapter.adapterPayout;
import daldenex.poolmonitor.model.mWallet;
import daldenex.poolmonitor.provider.mProvider;

public class fragmentPayout extends Fragment {

    /**
     * These four references are set in onCreateView and read by every other method, so they are
     * non-null only once onCreateView has run.
     */
    Context context;
    uiMiner ui;
    mWallet curWallet;
    mProvider curProvider;

    /* UI */
    TextView tv_header_coin_title;
    TextView tv_payout_last;
    TextView tv_payout_last_duration;
    TextView tv_payout_last_total;
    RecyclerView recycler_view;

    /**
     * Views for the second coin. They are filled only when the wallet is dual mining.
     */
    TextView tv_header_coin_title2;
    TextView tv_payout_last2;
    TextView tv_payout_last_duration2;
    TextView tv_payout_last_total2;
    RecyclerView recycler_view2;
    LinearLayout layout_payout2;

    /* Misc */
    adapterPayout adapter;
    /**
     * Created only on the dual-mining path of updateFragmentView, so it stays null for single-coin
     * wallets.
     */
    adapterPayout adapter2;



    /**
     * Looks up every view from the inflated root; it must run before updateFragmentView, which
     * writes to these fields. The second section's visibility is decided once here and is not
     * re-checked on later refreshes.
     */
    private void initView(View v) {
        tv_header_coin_title = v.findViewById(R.id.tv_header_coin_title);
        tv_payout_last = v.findViewById(R.id.tv_payout_last);
        tv_payout_last_duration = v.findViewById(R.id.tv_payout_last_duration);
        tv_payout_last_total = v.findViewById(R.id.tv_payout_last_total);
        recycler_view = v.findViewById(R.id.recycler_view);

        layout_payout2 = v.findViewById(R.id.layout_payout2);
        if(curWallet.isDualMining()) {
            layout_payout2.setVisibility(View.VISIBLE);
        } else {
            layout_payout2.setVisibility(View.GONE);
        }

        tv_header_coin_title2 = v.findViewById(R.id.tv_header_coin_title2);
        tv_payout_last2 = v.findViewById(R.id.tv_payout_last2);
        tv_payout_last_duration2 = v.findViewById(R.id.tv_payout_last_duration2);
        tv_payout_last_total2 = v.findViewById(R.id.tv_payout_last_total2);
        recycler_view2 = v.findViewById(R.id.recycler_view2);
    }

    /**
     * When the provider supports multiple coins, the activity's transaction URL update runs first
     * on the calling thread; only the view refresh is posted to the UI thread.
     */
    public void updateView() {
        if (curProvider.MultiCoinSupport) {
            ui.updateUrlTxHash();
        }

        ui.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateFragmentView();
            }
        });
    }

    private void updateFragmentView() {
        /* first/main coin */
        tv_header_coin_title.setText(curWallet.pool.getCryptoUnit(0));
        // %d requires an integer count from the provider; for example, a count of 12 gives
        // "<last_payouts text> 12".
        tv_payout_last.setText(String.format("%s %d", context.getString(R.string.last_payouts), curProvider.getPayoutTotalTranscation()));
        tv_payout_last_duration.setText(curProvider.getPayoutTotalDuration());
        tv_payout_last_total.setText(curProvider.getPayoutTotalCoin());

        // A new adapter replaces the previous one on every refresh, and the layout manager and
        // fixed-size flag are set again each time.
        adapter = new adapterPayout(ui);
        adapter.setData(curProvider.dataPayouts);
        // A span count of 1 makes the grid a single-column list.
        GridLayoutManager layout_manager = new GridLayoutManager(context, 1);
        recycler_view.setHasFixedSize(true);
        recycler_view.setLayoutManager(layout_manager);
        recycler_view.setAdapter(adapter);
        RecyclerView.ItemAnimator animator = recycler_view.getItemAnimator();
        // Change animations are switched on only when the RecyclerView still uses its default
        // animator.
        if (animator instanceof DefaultItemAnimator)
        {
            ((DefaultItemAnimator) animator).setSupportsChangeAnimations(true);
        }

        /* second/addon coin */
        if(!curWallet.isDualMining()) {
            // Single-coin wallets stop here, which leaves the hidden second section and adapter2
            // untouched.
            return;
        }

        // Index 1 selects the second coin's unit, where the main section uses index 0.
        tv_header_coin_title2.setText(curWallet.pool.getCryptoUnit(1));
        tv_payout_last2.setText(String.format("%s %d", context.getString(R.string.last_payouts), curProvider.getPayoutTotalTranscation2()));
        tv_payout_last_duration2.setText(curProvider.getPayoutTotalDuration2());
        tv_payout_last_total2.setText(curProvider.getPayoutTotalCoin2());

        adapter2 = new adapterPayout(ui);
        adapter2.setData(curProvider.dataPayouts2);
        // Tags this adapter with coin index 1, matching getCryptoUnit(1) above. The main adapter
        // is left with the adapter's own default.
        adapter2.setCoinId(1);
        GridLayoutManager layout_manager_2 = new GridLayoutManager(context, 1);
        recycler_view2.setHasFixedSize(true);
        recycler_view2.setLayoutManager(layout_manager_2);
        recycler_view2.setAdapter(adapter2);
        RecyclerView.ItemAnimator animator_2 = recycler_view2.getItemAnimator();
        if (animator_2 instanceof DefaultItemAnimator)
        {
            ((DefaultItemAnimator) animator_2).setSupportsChangeAnimations(true);
        }
    }

    /* lifecycle */

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() returns the root inflated in onCreateView. initView must come before
        // updateView because the refresh writes to the views it binds.
        initView(getView());
        updateView();
        ui.callApiTabPayouts(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_payouts, container, false);

        // The cast throws ClassCastException if the fragment is hosted by any activity other than
        // uiMiner.
        ui = (uiMiner) getActivity();
        context = ui.context;
        curProvider = ui.curProvider;
        curWallet = ui.curWallet;

        return rootView;
    }
}
