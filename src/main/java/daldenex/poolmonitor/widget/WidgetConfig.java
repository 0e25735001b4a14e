/*
 * An activity that lets the user pick one saved wallet to bind to a home-screen widget. onCreate
 * loads the layout and the SHOW_ADS flag, then fillWalletContents loads pools from assets, reads
 * each saved wallet, prunes ids with no data, and groups the rest by pool into sections of a grid.
 * The result starts as RESULT_CANCELED, so leaving without a choice does not add the widget. A tap
 * on a wallet item in adapterWalletsConfig calls addWidget, which either shows the PRO-only dialog
 * or stores the chosen wallet id under the widget's key, sets RESULT_OK and draws the widget.
 */
package daldenex.poolmonitor.widget;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import daldenex.poolmonitor.R;
import daldenex.poolmonitor.base.baseCrypto;
import daldenex.poolmonitor.base.baseDialog;
import daldenex.poolmonitor.cryptolib.libCrypto;
import daldenex.poolmonitor.dialog.myAlertDialog;
import daldenex.poolmonitor.lib.EqualSpacingItemDecoration;
import daldenex.poolmonitor.lib.MarginDecoration;
import daldenex.poolmonitor.lib.libString;
import daldenex.poolmonitor.lib.libUtils;
import daldenex.poolmonitor.model.mPool;
import daldenex.poolmonitor.model.mPools;
import daldenex.poolmonitor.model.mWallet;
import daldenex.poolmonitor.model.mWallets;
import daldenex.poolmonitor.provider.mProvider;
import daldenex.poolmonitor.view.AutofitRecyclerView;
import daldenex.poolmonitor.view.SectionedRecyclerViewAdapter.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class WidgetConfig  extends baseCrypto {

    AutofitRecyclerView recycler_view;

    SectionedRecyclerViewAdapter adapter;

    /**
     * Pools from the assets, keyed by integer; handed to libCrypto.createWalletsGroup along with
     * the flat wallet list.
     */
    HashMap<Integer, mPool> mapPool;
    ArrayList<mPools> listPools;
    /**
     * One group per pool section; each becomes one adapterWalletsConfig section.
     */
    ArrayList<mWallets> listWallets;
    /**
     * Flat list of the wallets whose saved data still has an id.
     */
    ArrayList<mWallet> list_wallet;

    int appWidgetId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_wallet_config);

        TextView tv = findViewById(R.id.tv_widget_config_info);
        tv.setText(Html.fromHtml(getString(R.string.auto_retry_from_widget)));

        AppName = getString(R.string.app_data);
        preference_read = getSharedPreferences(AppName, MODE_PRIVATE);
        // An unset flag counts as true, so addWidget shows the PRO-only dialog unless the
        // preference was saved as false.
        SHOW_ADS = preference_read.getBoolean("SHOW_ADS", true);

        fillWalletContents();

        // A canceled result tells the widget host not to add the widget; addWidget replaces it
        // with RESULT_OK once a wallet is bound.
        setResult(RESULT_CANCELED);
    }

    /**
     * Must run before initOnRecyclerWalletsView, which uses both recycler_view and adapter; a
     * second call would stack the decorations again.
     */
    private void initRecyclerWalletView(){
        recycler_view = findViewById(R.id.recycler_view);
        recycler_view.addItemDecoration(new MarginDecoration(context));
        recycler_view.addItemDecoration(new EqualSpacingItemDecoration(3));
        recycler_view.setHasFixedSize(false);
        adapter = new SectionedRecyclerViewAdapter();
    }

    public void initOnRecyclerWalletsView() {
        // Sections are cleared first, so rebuilding the list does not add each pool a second time.
        if(adapter != null) adapter.removeAllSections();
        recycler_view.removeAllViews();

        for(int i = 0; i < listWallets.size(); i++ ){
            mWallets wallet = listWallets.get(i);

            // Each group's open or closed state is read back by pool name, the value the section
            // header saves when it is tapped.
            boolean state = getPreferenceGroupExpanding(wallet.getPoolName());
            wallet.setExpand(state);

            adapter.addSection(new adapterWalletsConfig(this, wallet));
        }

        //Grid with dynamic size
        float size = getResources().getDimension(R.dimen.wallet_adapter_size);
        float dp_size = libUtils.getDimenDp(context, size);

        final int ncol = libUtils.calculateNoOfColumns(context, dp_size);

        final GridLayoutManager gridLayoutManager = new GridLayoutManager(context, ncol);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A header takes the whole row, so each pool starts on a new line; with ncol = 3 a
                // header returns 3 and each wallet returns 1, so three wallets share a row.
                int viewType = adapter.getSectionItemViewType(position);

                switch(viewType) {
                    case 0: // header spans the full row
                        return ncol;

                    default:
                        return 1;
                }
            }
        });

        recycler_view.setLayoutManager(gridLayoutManager);
        recycler_view.setAdapter(adapter);

        updateUi();
    }


    public void updateUi(){
        adapter.notifyDataSetChanged();
    }

    /**
     * Reads the saved id list, drops ids with no stored data, saves the shorter list back, then
     * groups the rest and rebuilds the grid.
     */
    private void createWalletsGroup(){
        list_wallet.clear();

        ArrayList<String> wallets_list = libCrypto.readWalletsList(getPref("wallets_list", ""));

        // The loop walks backward so that remove(i) never shifts an entry not yet visited; for [a,
        // b, c] with b missing, b is removed at i = 1 and a is still at 0. list_wallet therefore
        // ends up in reverse of the stored order.
        for (int i = wallets_list.size() - 1; i >= 0 ; i--) {
            String wallet_id = wallets_list.get(i);

            mWallet wallet = readWalletDataContents(wallet_id);

            if(!wallet.isIdExist()){
                wallets_list.remove(i);
                continue;
            }

            list_wallet.add(wallet);
        }
        libCrypto.writeWalletList(wallets_list);

        libCrypto.createWalletsGroup(listWallets, list_wallet, mapPool);
        initOnRecyclerWalletsView();

        adapter.notifyDataSetChanged();
    }

    /**
     * Order matters: the adapter must exist, and the pool map and both lists must be built, before
     * createWalletsGroup clears and fills them.
     */
    private void fillWalletContents() {
        initRecyclerWalletView();

        listPools = libCrypto.readPoolsFromAssets(context);
        mapPool = libCrypto.createMapPool(listPools);
        listWallets = new ArrayList<>();
        list_wallet = new ArrayList<>();
        curProvider = new mProvider(this);

        createWalletsGroup();
    }


    public void addWidget(mWallet wallet){
        if(SHOW_ADS){
            new myAlertDialog(context, 3)
                    .setTitleText(getString(R.string.information_string))
                    .setDescriptionText("I am sorry, widget feature available only for the PRO User. Thank You")
                    .showCancelButton(false)
                    .setConfirmText(getString(R.string.ok_string))
                    .setConfirmClickListener(new baseDialog.OnDialogClickListener() {
                        @Override
                        public void onClick(baseDialog d) {
                            // The activity closes while its result is still RESULT_CANCELED, so no
                            // widget is added.
                            finish();
                            d.cancel();
                        }
                    })
                    .show();
            return;
        }

        // The widget id comes from the launching intent each time; without extras nothing happens
        // and the result stays canceled.
        appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            // An intent with no valid widget id closes with the canceled result.
            if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
                finish();
                return;
            }

            Intent resultValue = new Intent();
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            setResult(RESULT_OK, resultValue);

            // Uses the same key that WidgetWallet reads to find the wallet for this widget id.
            writePref(libString.getWidgetWalletPreference(appWidgetId), wallet.getWalletId());

            // The widget is drawn now rather than waiting for the next onUpdate.
            WidgetWallet.addNewWidget(getBaseContext(), appWidgetId);

            finish();
        }
    }
}
