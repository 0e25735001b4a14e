/*
 * Edits an existing wallet or creates a new one. onCreate loads the pool catalogue from assets and
 * the saved wallet id list from preferences. It then either starts a blank mWallet or loads the
 * wallet named by the "walletId" extra and finds its positions in the two spinners. initUi fills
 * the form, and each choice in the outer spinner rebuilds the inner spinner from that group's
 * entries. Submitting copies the form into the inherited curWallet, gives a new wallet an id,
 * saves it and returns the id as the activity result; a QR scan can fill the address field first.
 */
package daldenex.poolmonitor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import daldenex.poolmonitor.R;
import daldenex.poolmonitor.adapter.adapterPool;
import daldenex.poolmonitor.adapter.adapterPools;
import daldenex.poolmonitor.base.baseCrypto;
import daldenex.poolmonitor.components.Toasty.Toasty;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import daldenex.poolmonitor.cryptolib.libCrypto;
import daldenex.poolmonitor.model.mPool;
import daldenex.poolmonitor.model.mPools;
import daldenex.poolmonitor.model.mWallet;

import java.util.ArrayList;
import java.util.HashMap;

public class uiWallet extends baseCrypto {
    TextView btn_toolbar_back, toolbar_title;
    Spinner spinner_pools, spinner_pool;
    EditText edit_wallet_name, edit_wallet_address;
    CheckBox check_auto_refresh;
    TextView tv_qr_code, tv_submit;
    TextView tv_wallet_address;

    adapterPools adapter_pools;
    adapterPool adapter_pool;

    /**
     * selectedPools indexes listPools (outer spinner) and selectedPool indexes that group's
     * getPoolCyrpto list (inner spinner); onCreate sets both before initUi reads them.
     */
    int selectedPools, selectedPool;
    ArrayList<String> wallets_list;
    ArrayList<mPools> listPools;
    HashMap<Integer, mPool> mapPool;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        eventBackClicked();
    }

    /**
     * The back key ends the activity here before the framework's own back handling runs, matching
     * onBackPressed and the toolbar button, which also finish through eventBackClicked.
     */
    @Override
    public boolean onKeyDown(int keycode, KeyEvent e) {
        switch (keycode) {
            case KeyEvent.KEYCODE_BACK:
                eventBackClicked();
                break;
        }
        return super.onKeyDown(keycode, e);
    }

    public void eventBackClicked() {
        finish();
    }

    private void initUi() {
        tv_wallet_address = findViewById(R.id.tv_wallet_address);

        toolbar_title = findViewById(R.id.toolbar_title);
        btn_toolbar_back = findViewById(R.id.btn_toolbar_back);
        spinner_pools = findViewById(R.id.spinner_pools);
        spinner_pool = findViewById(R.id.spinner_pool);
        edit_wallet_name = findViewById(R.id.edit_wallet_name);
        edit_wallet_address = findViewById(R.id.edit_wallet_address);
        tv_qr_code = findViewById(R.id.tv_qr_code);
        check_auto_refresh = findViewById(R.id.check_auto_refresh);
        tv_submit = findViewById(R.id.tv_submit);

        // A wallet that already has an id is being edited; a blank one from onCreate is new, so
        // the title follows isIdExist.
        if (curWallet.isIdExist()) {
            toolbar_title.setText(getString(R.string.wallet_edit_title));
        } else {
            toolbar_title.setText(getString(R.string.wallet_new_title));
        }
        edit_wallet_name.setText(curWallet.getWalletName());
        edit_wallet_address.setText(curWallet.getWalletAddress());
        check_auto_refresh.setChecked(curWallet.getAutoUpdate());

        adapter_pools = new adapterPools(context, listPools);
        spinner_pools.setAdapter(adapter_pools);

        // The starting group is selected before the listener is attached; the listener then builds
        // the inner spinner for whichever group is shown, so the inner list is never filled
        // directly in initUi.
        spinner_pools.setSelection(selectedPools);
        spinner_pools.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> spinner, View container, int pos, long id) {
                updateSpinnerPool(pos);
            }

            @Override
            public void onNothingSelected(AdapterView<?> spinner) {
                // do nothing
            }
        });

        btn_toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                eventBackClicked();
            }
        });
        tv_qr_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoBarCodeActivity();
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveOrUpdateWallet();
            }
        });
    }

    @SuppressWarnings("ConstantConditions")
    private void updateSpinnerPool(int pos) {
        // Keeps the inner index inside the new group's list: with selectedPool 3 and a group of 2
        // entries it falls back to 0. selectedPool changes only here and in onCreate, so switching
        // groups reuses the loaded wallet's index whenever it fits.
        if (selectedPool >= listPools.get(pos).getPoolCyrpto().size()) {
            selectedPool = 0;
        }
        // The hint under the address field is picked by the lower-cased group name; binance and
        // viabtc share one message and any unlisted name gets the generic required-address text.
        switch (listPools.get(pos).getPoolName().toLowerCase()) {
            case "kukoin":
                tv_wallet_address.setText(getString(R.string.kukoin_wallet_info));
                break;
            case "f2pool":
                tv_wallet_address.setText(getString(R.string.f2pool_wallet_info));
                break;
            case "suprnova":
                tv_wallet_address.setText(getString(R.string.suprnova_wallet_info));
                break;
            case "unmineable":
                tv_wallet_address.setText(getString(R.string.unmineable_wallet_info));
                break;
            case "btc.com":
                tv_wallet_address.setText(getString(R.string.btcdotcom_wallet_info));
                break;
            case "binance":
            case "viabtc":
                tv_wallet_address.setText(getString(R.string.binance_watcher_link_required));
                break;
            case "richpool":
                tv_wallet_address.setText(getString(R.string.richpool_wallet_info));
                break;
            default:
                tv_wallet_address.setText(getString(R.string.wallet_address_required));
        }
        ArrayList<mPool> spinner_pool_list = listPools.get(pos).getPoolCyrpto();
        // A fresh adapter is built for each group change, so the inner spinner always lists only
        // the current group's entries.
        adapter_pool = new adapterPool(context, spinner_pool_list);
        spinner_pool.setAdapter(adapter_pool);
        spinner_pool.setSelection(selectedPool);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_wallet);
        initBase(R.string.app_data);

        listPools = libCrypto.readPoolsFromAssets(context);

        Bundle bundle = getIntent().getExtras();
        // The caller must pass extras containing a non-null "walletId"; an empty or blank value
        // means a new wallet.
        String wallet_id = bundle.getString("walletId");

        wallets_list = libCrypto.readWalletsList(getPref("wallets_list", ""));
        mapPool = libCrypto.createMapPool(listPools);

        if (wallet_id.trim().isEmpty()) {
            curWallet = new mWallet();
            // A new wallet starts on the first group and its first entry.
            selectedPools = 0;
            selectedPool = 0;
        } else {
            curWallet = readWalletDataContents(wallet_id);

            // The wallet's stored pool id must be present in the catalogue map, since the pool's
            // name is read on the next line.
            curWallet.pool = mapPool.get(curWallet.getPoolId());

            // The outer index is found by the pool's name and the inner index by its pool id
            // within that group's list.
            selectedPools = libCrypto.searchPoolsByPoolsName(listPools, curWallet.pool.getPoolName());
            selectedPool = libCrypto.searchPoolByPoolId(listPools.get(selectedPools).poolCyrpto, curWallet.getPoolId());
        }

        initUi();
        //-------------- banner ---------------
        initBannerAds();
    }

    private mPool getSelectedPool() {
        // Reads the live spinner positions, not selectedPools or selectedPool, so the save uses
        // what is on screen.
        return listPools.get(spinner_pools.getSelectedItemPosition()).poolCyrpto.get(spinner_pool.getSelectedItemPosition());
    }

    private void saveOrUpdateWallet() {
        // The form is copied into curWallet before validation, so a failed address check leaves
        // curWallet changed but unsaved.
        curWallet.setPoolId(getSelectedPool().getPoolId());
        curWallet.setWalletName(edit_wallet_name.getText().toString());
        curWallet.setWalletAddress(edit_wallet_address.getText().toString());
        curWallet.setAutoUpdate(check_auto_refresh.isChecked());

        // An invalid address stops here without saving and without closing the screen.
        if (!curWallet.isValidWalletAddress()) return;

        if (!curWallet.isIdExist()) { // new wallet: register its id in the list
            curWallet.generateWalletId();
            wallets_list.add(curWallet.getWalletId());
            // The whole id list is rewritten to preferences, not just the new entry.
            writePref("wallets_list", libCrypto.writeWalletList(wallets_list));
        }

        // Runs after any new id is generated, so a new wallet's data is stored under that id.
        writeWalletDataContents(false);

        returnActivityWithResult();
    }

    private void returnActivityWithResult() {
        Intent returnIntent = new Intent();
        // The id is returned so the calling screen can tell which wallet was created or edited.
        returnIntent.putExtra("walletId", curWallet.getWalletId());
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (intent == null) {
            // A null result intent is reported with a toast.
            Toasty.error(context, "No data ...", Toast.LENGTH_SHORT).show();
        }
        // request code used by the QR scanner
        if (requestCode == IntentIntegrator.REQUEST_CODE) {
            IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
            if (result != null && result.getContents() != null) {
                // The scanned text only replaces the field; it is stored when the user submits.
                edit_wallet_address.setText(result.getContents());
            } else {
                Toasty.error(context, getString(R.string.error_qr_parsing), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
