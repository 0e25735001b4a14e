/*
 * Shows the user's saved mining wallets as a sectioned grid grouped by pool, keeps their stats
 * refreshed, and syncs a license and update notices with a server. onCreate builds the views,
 * loads pools from assets into mapPool, then createWalletsGroup reads the stored wallet ID list,
 * loads and filters each wallet into list_wallet, groups them into listWallets and rebuilds the
 * adapter sections. onResume and the refresh button call createWalletRequests, which asks
 * curProvider for stats and then runs the license sync. Server replies come back through
 * url_receive_data, and wallet updates through updateAdapterUi, which merges them into list_wallet
 * and refreshes the adapter on the UI thread.
 */
package daldenex.poolmonitor;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;

import com.google.android.material.navigation.NavigationView;

import daldenex.poolmonitor.adapter.adapterWallets;
import daldenex.poolmonitor.base.baseCrypto;
import daldenex.poolmonitor.base.baseDialog;
import daldenex.poolmonitor.components.Toasty.Toasty;
import daldenex.poolmonitor.cryptolib.libCrypto;
import daldenex.poolmonitor.dialog.myAlertDialog;
import daldenex.poolmonitor.lib.EqualSpacingItemDecoration;
import daldenex.poolmonitor.lib.MarginDecoration;
import daldenex.poolmonitor.lib.jsonParse;
import daldenex.poolmonitor.lib.libAnimation;
import daldenex.poolmonitor.lib.libEncryption;
import daldenex.poolmonitor.lib.libString;
import daldenex.poolmonitor.lib.libUtils;
import daldenex.poolmonitor.model.mAppSettings;
import daldenex.poolmonitor.model.mModel;
import daldenex.poolmonitor.model.mPool;
import daldenex.poolmonitor.model.mPools;
import daldenex.poolmonitor.model.mWallet;
import daldenex.poolmonitor.model.mWallets;
import daldenex.poolmonitor.provider.mProvider;
import daldenex.poolmonitor.view.AutofitRecyclerView;
import daldenex.poolmonitor.view.SectionedRecyclerViewAdapter.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class uiMain extends baseCrypto implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * When true every stored wallet is listed; when false only wallets with autoUpdate set.
     * Persisted under TYPE_SHOW_ALL_WALLET and loaded in initUi before the first
     * createWalletsGroup call.
     */
    public boolean show_all_wallet;
    AutofitRecyclerView recycler_view;
    SectionedRecyclerViewAdapter adapter;
    DrawerLayout drawer;
    NavigationView navigationView;
    /**
     * Package id opened by the update dialog's confirm button. The click listener reads this field
     * when clicked, so it uses the value parseAppActive last assigned.
     */
    String link_app_id;

    /**
     * listPools comes from assets once; mapPool indexes it for grouping; list_wallet is the flat,
     * filtered, sorted list; listWallets holds the per-pool groups built from it.
     */
    ArrayList<mPools> listPools;
    ArrayList<mWallets> listWallets;
    ArrayList<mWallet> list_wallet;
    HashMap<Integer, mPool> mapPool;

    public static final String TYPE_SHOW_ALL_WALLET = "TYPE_SHOW_ALL_WALLET";

    /**
     * Re-parses the whole reply as an app-info model (second argument true) and stores ads, info
     * text and info version in preferences, which showServerInfoWhenExist reads on a later launch.
     * Either a newer version code or a different app id triggers the dialog; if both hold, the
     * second check overwrites link_app_id with the server's app id.
     */
    private void parseAppActive(String data) {
        mModel mod = new mModel(data, true);
        writePref("TYPE_ADS", mod.m_app.ads);
        writePref("TYPE_SERVER_INFO", mod.m_app.info);
        writePref("TYPE_SERVER_VERSION_INFO", mod.m_app.version);

        boolean needUpdate = false;
        link_app_id = BuildConfig.PLAYSTORE;
        if (mod.isNewUpdateExist(BuildConfig.VERSION_CODE)) {
            needUpdate = true;
        }

        if (mod.isNewAppExist(getApplication().getPackageName())) {
            needUpdate = true;
            link_app_id = mod.m_app.id;
        }

        // Neither check matched, so no dialog is shown.
        if (needUpdate == false) return;

        // No cancel button is offered; confirming opens the store page for link_app_id.
        new myAlertDialog(context, myAlertDialog.NORMAL_TYPE)
                .setTitleText(mod.m_app.title)
                .setDescriptionText(mod.m_app.msg)
                .showCancelButton(false)
                .setConfirmText(getString(R.string.update_string))
                .setConfirmClickListener(new baseDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(baseDialog dialog) {
                        openPlayStoreProject(link_app_id);
                    }
                })
                .show();
    }

    /**
     * Replies with status below 1 are dropped, and ret_type values other than the two handled here
     * are ignored.
     */
    @Override
    public void url_receive_data(String data) {
        libString.printdebug(bdebug, getClass().getName(), data);

        mModel result = new mModel(data, false);
        if (result.status < 1) return;

        if (result.ret_type.equals("APP_ADD_LICENSE")) {
            // The license is only stored when the reply carries data; its first element becomes
            // LOCAL_LICENSE and is then reloaded.
            if (result.data.length() > 0) {
                writePref("LOCAL_LICENSE", jsonParse.getValue(result.data, 0, ""));
                getLocalLicense(true);
            }
        } else if (result.ret_type.equals("APP_GET_LICENSE")) {
            // Records the fetch under the same key that uploadOrGetLicense passes to
            // checkUpdateNeeded.
            writeUpdatePreferenced("APP_GET_LICENSE");
            writePref("LOCAL_LICENSE", jsonParse.getValue(result.data, 0, ""));
            getLocalLicense(true);
            // Gets the raw reply, not result, because parseAppActive builds its own app-info model
            // from it.
            parseAppActive(data);
        }
    }

    @Override
    public void onBackPressed() {
        // Both the back button and the back key go through eventBackClicked.
        eventBackClicked();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            eventBackClicked();
            // Returning false without calling super keeps the default back handling from also
            // running.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The first back press opens the drawer; a back press while it is open finishes the activity.
     */
    public void eventBackClicked() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            finish();
        } else {
            drawer.openDrawer(GravityCompat.START);
        }
    }

    /**
     * Every branch, including items with no case, falls through to closing the drawer and returns
     * true so the item is shown as selected.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        switch (item.getItemId()) {
            case R.id.nav_setting: {
                gotoSettingsActivity();
                break;
            }
            case R.id.nav_app_info: {
                gotoAppInfoActivity();
                break;
            }
            case R.id.nav_share_app: {
                shareApp(getString(R.string.app_name), getPackageName());
                break;
            }
            case R.id.nav_bugs_report: {
                openBrowserActivity0("http://app-server.example/mining-monitor-release-notes-and-bugs-report");
                break;
            }
            case R.id.nav_rate_us: {
                openPlayStoreProject(BuildConfig.PLAYSTORE);
                break;
            }
            case R.id.nav_privacy_policy: {
                openBrowserActivity0("http://app-server.example/privacy-policy-mining-monitor-application");
                break;
            }
            case R.id.nav_sign_out: {
                finish();
                break;
            }
        }

        // Looks the drawer up again by id rather than using the field; both refer to the same
        // layout view.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * The toggle's drawer indicator is disabled, so the drawer is opened through eventBackClicked
     * rather than a toolbar icon. A null tint list keeps menu icons in their own colours. The
     * first menu item is then run through onNavigationItemSelected, which ends by closing the
     * drawer, and nav_home is marked checked.
     */
    private void createNavigationView(){
        Toolbar toolbar = findViewById(R.id.toolbar);

        drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        toggle.getDrawerArrowDrawable().setColor(getResources().getColor(R.color.colorWhite));
        toggle.setDrawerIndicatorEnabled(false);

        drawer.addDrawerListener(toggle);
        toggle.syncState();

        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setItemIconTintList(null);

        MenuItem first_menu = navigationView.getMenu().getItem(0);
        onNavigationItemSelected(first_menu);
        navigationView.setCheckedItem(R.id.nav_home);
    }

    /**
     * Must run before initRecyclerWalletView, which uses the recycler_view assigned here, and
     * before createWalletsGroup, which filters by show_all_wallet.
     */
    private void initUi() {
        ((TextView) findViewById(R.id.toolbar_title)).setText(String.format("v%s", BuildConfig.VERSION_NAME));

        ImageView btn_toolbar_back = findViewById(R.id.btn_toolbar_back);
        btn_toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                libAnimation.addClickAnimationEvent(view);
                eventBackClicked();
            }
        });

        recycler_view = findViewById(R.id.recycler_view);

        TextView btn_toolbar_cmd4 = findViewById(R.id.btn_toolbar_cmd4);
        btn_toolbar_cmd4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                libAnimation.addClickAnimationEvent(view);
                // Opens the wallet editor with an empty wallet; the result comes back to
                // onActivityResult as CODE_NEW_WALLET.
                gotoWalletActivity(new mWallet(),CODE_NEW_WALLET);
            }
        });

        TextView btn_toolbar_cmd3 = findViewById(R.id.btn_toolbar_cmd3);
        btn_toolbar_cmd3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                libAnimation.addClickAnimationEvent(view);
                // Passing true requests stats for every auto-update wallet regardless of how
                // recent its last request was.
                createWalletRequests(true);
                initInterstitialAds();
            }
        });

        TextView btn_toolbar_cmd2 = findViewById(R.id.btn_toolbar_cmd2);
        btn_toolbar_cmd2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                libAnimation.addClickAnimationEvent(view);
                removeAdsEventClicked();
            }
        });

        TextView btn_toolbar_cmd1 = findViewById(R.id.btn_toolbar_cmd1);

        // Defaults to showing all wallets; the eye-slash icon is shown while all are visible.
        show_all_wallet = getPref(TYPE_SHOW_ALL_WALLET, true);
        if (show_all_wallet) {
            btn_toolbar_cmd1.setText(getString(R.string.ft_eye_slash));
        } else {
            btn_toolbar_cmd1.setText(getString(R.string.ft_eye));
        }

        btn_toolbar_cmd1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                libAnimation.addClickAnimationEvent(view);

                // The new filter state is saved first, then the list is rebuilt from preferences
                // with it.
                show_all_wallet = !show_all_wallet;
                writePref(TYPE_SHOW_ALL_WALLET, show_all_wallet);

                if (show_all_wallet) {
                    btn_toolbar_cmd1.setText(getString(R.string.ft_eye_slash));
                    Toasty.info(context, String.format("Show all wallets"), Toast.LENGTH_SHORT).show();
                } else {
                    btn_toolbar_cmd1.setText(getString(R.string.ft_eye));
                    Toasty.info(context, String.format("Show active wallets (Auto Update = checked)"), Toast.LENGTH_SHORT).show();
                }

                createWalletsGroup();
            }
        });
    }

    private void removeAdsEventClicked() {
    }

    /**
     * Only auto-update wallets are requested, and each one only when needToCreateNewRequest
     * accepts its requestTime or force_update is true. The widget update and license sync run
     * afterwards even when no request was sent or the list is empty.
     */
    private void createWalletRequests(boolean force_update) {
        for (int i = 0; i < list_wallet.size(); i++) {
            mWallet wallet = list_wallet.get(i);
            if (wallet.getAutoUpdate()) {
                if ((libCrypto.needToCreateNewRequest(wallet.requestTime)) || (force_update == true)) {
                    curProvider.apiWalletStat(wallet);
                    adapter.notifyDataSetChanged();
                }
            }
        }
        updateWidgetFromActivity();
        uploadOrGetLicense();
    }

    @Override
    public void onResume() {
        super.onResume();
        initInterstitialAds();
        // Non-forced, so wallets requested recently enough are skipped on each return to the
        // screen.
        createWalletRequests(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initBase and settings come before initUi, which reads preferences through getPref.
        setContentView(R.layout.ui_main_drawer);

        initBase(R.string.app_data);
        settings = new mAppSettings(preference_read);
        initUi();

        initRecyclerWalletView();

        // mapPool must exist before createWalletsGroup, which uses it to group wallets by pool.
        listPools = libCrypto.readPoolsFromAssets(context);
        mapPool = libCrypto.createMapPool(listPools);

        // Both lists must exist before createWalletsGroup clears and fills them.
        listWallets = new ArrayList<>();
        list_wallet = new ArrayList<>();

        curProvider = new mProvider(this);
        createWalletsGroup();

        initBannerAds();

        createNavigationView();
        // The background service is started or stopped to match the SetAutoCheck preference, off
        // by default.
        startOrStopService(getPref("SetAutoCheck", false));

        if (getPref("ShowIntro", true)) {
            // The flag is cleared before opening the intro so it is shown only on the first
            // launch.
            writePref("ShowIntro", false);
            gotoIntroActivity();
        }

        showReviewDialog();
        showServerInfoWhenExist();
    }

    /**
     * Walks the stored IDs backwards so remove(i) never shifts entries not yet visited. IDs whose
     * stored wallet no longer has an id are pruned from the saved list in both filter modes; the
     * filter only decides what reaches list_wallet. Example: stored [a, b, c] with b missing is
     * saved back as [a, c].
     */
    private void createWalletsGroup() {
        list_wallet.clear();

        ArrayList<String> list_wallet_id = libCrypto.readWalletsList(getPref("wallets_list", ""));
        for (int i = (list_wallet_id.size() - 1); i >= 0; i--) {
            String walletId = list_wallet_id.get(i);
            mWallet wallet = readWalletDataContents(walletId);
            if (wallet.isIdExist() == false) {
                list_wallet_id.remove(i);
            } else {
                if (show_all_wallet) {
                    list_wallet.add(wallet);
                } else {
                    if (wallet.autoUpdate) {
                        list_wallet.add(wallet);
                    }
                }
            }
        }

        // Sorting restores a stable order, since the backward walk adds wallets in reverse of the
        // stored order.
        Collections.sort(list_wallet);
        writePref("wallets_list", libCrypto.writeWalletList(list_wallet_id));
        // Grouping refills listWallets from list_wallet and mapPool; the sections are then rebuilt
        // from those groups.
        libCrypto.createWalletsGroup(listWallets, list_wallet, mapPool);
        initOnRecyclerWalletsView();
        adapter.notifyDataSetChanged();
    }

    /**
     * Runs once from onCreate, so the spacing decorations are added only once; the adapter created
     * here is reused by every later rebuild.
     */
    private void initRecyclerWalletView() {
        recycler_view.addItemDecoration(new MarginDecoration(context));
        recycler_view.addItemDecoration(new EqualSpacingItemDecoration(3));
        recycler_view.setHasFixedSize(false);
        adapter = new SectionedRecyclerViewAdapter();
    }

    /**
     * Clears all sections and adds one adapterWallets section per pool group, restoring each
     * group's expanded state from preferences by pool name. The column count comes from the wallet
     * tile dimension and the screen width.
     */
    public void initOnRecyclerWalletsView() {
        if (adapter != null) {
            adapter.removeAllSections();
        }
        recycler_view.removeAllViews();

        for (int i = 0; i < listWallets.size(); i++) {
            mWallets group_wallet = listWallets.get(i);
            boolean is_expand = getPreferenceGroupExpanding(group_wallet.getPoolName());
            group_wallet.setExpand(is_expand);
            adapter.addSection(new adapterWallets(this, group_wallet));
        }

        float wallet_size = libUtils.getDimenDp(context, getResources().getDimension(R.dimen.wallet_adapter_size));
        final int ncol = libUtils.calculateNoOfColumns(context, wallet_size);
        GridLayoutManager glm = new GridLayoutManager(context, ncol);
        // With ncol = 3, a header (view type 0) takes all 3 spans and wallet tiles fill 3 per row.
        glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // section headers span the whole row
                switch(adapter.getSectionItemViewType(position)){
                    case 0:
                        return ncol;
                    default:
                        return 1;
                }
            }
        });

        recycler_view.setLayoutManager(glm);
        recycler_view.setAdapter(adapter);
        updateUi();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored; handled results are expected to carry walletId.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            // Rebuild the list first so findWallet can see a wallet that was just added.
            case CODE_NEW_WALLET:
            case CODE_EDIT_WALLET: {
                createWalletsGroup();

                String wallet_id = data.getStringExtra("walletId");
                // findWallet gives back a wallet whose isIdExist is false when the id is not in
                // list_wallet, for example when it is hidden by the filter, so no stats are
                // requested for it.
                mWallet wallet = libCrypto.findWallet(list_wallet, wallet_id);
                if (wallet.isIdExist()) {
                    if (wallet.getAutoUpdate()) {
                        curProvider.apiWalletStat(wallet);
                    }
                }
                break;
            }
            // A viewed wallet may have changed its stored data, so only that entry is reloaded
            // instead of rebuilding the whole list.
            case CODE_VIEW_WALLET: {
                String wallet_id = data.getStringExtra("walletId");
                updateSelectedWalletContents(wallet_id);
                break;
            }
        }
    }

    /**
     * Linear search by walletId that stops at the first match; does nothing when the wallet is not
     * listed.
     */
    private void updateSelectedWalletContents(String wallet_id) {
        for (int i = 0; i < list_wallet.size(); i++) {
            mWallet wallet = list_wallet.get(i);
            if (wallet.walletId.equals(wallet_id)) {
                mWallet preference_wallet = readWalletDataContents(wallet_id);
                wallet.fillFromPreference(preference_wallet);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    public void updateUi() {
        adapter.notifyDataSetChanged();
    }

    public void showDialogDeleteWallet(final mWallet wallet) {
        new myAlertDialog(context, myAlertDialog.QUESTION_TYPE)
                .setTitleText(getString(R.string.delete_wallet_title))
                .setDescriptionText(getString(R.string.delete_wallet_desc))
                .showCancelButton(true)
                .setCancelText(getString(R.string.cancel_string))
                .setConfirmText(getString(R.string.yes_string))
                .setConfirmClickListener(new baseDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(baseDialog dialog) {
                        // Deletes first, then closes the dialog; Cancel only closes it.
                        deleteWallet(wallet);
                        dialog.cancel();
                    }
                })
                .setCancelClickListener(new baseDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(baseDialog dialog) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    /**
     * Only the stored ID list is edited here: the first matching id is removed, the list saved,
     * and the grid rebuilt from it.
     */
    private void deleteWallet(mWallet wallet) {
        ArrayList<String> list_wallet_id = libCrypto.readWalletsList(getPref("wallets_list", ""));
        for (int i = 0; i < list_wallet_id.size(); i++) {
            String walletx_id = list_wallet_id.get(i);
            if (walletx_id.equals(wallet.getWalletId())) {
                list_wallet_id.remove(i);
                break;
            }
        }
        writePref("wallets_list", libCrypto.writeWalletList(list_wallet_id));
        createWalletsGroup();
    }

    /**
     * Merges the update into the listed wallet object and persists it; a wallet not in list_wallet
     * is neither merged nor saved, but the adapter is refreshed either way.
     */
    @Override
    public void updateAdapterUi(mWallet update_wallet) {
        mWallet wallet = libCrypto.findWallet(list_wallet, update_wallet.getWalletId());
        if (wallet.isIdExist()) {
            wallet.fillFromPreference(update_wallet);
            writeWalletDataContents(update_wallet);
        }
        updateAdapterUi();
    }

    @Override
    public void updateAdapterUi() {
        // Posting through runOnUiThread lets callers on any thread refresh the adapter; the null
        // check covers calls before the adapter exists.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void showReviewDialog() {
        // Whether to ask is decided by isShowReviewDialog.
        if (isShowReviewDialog() == false) return;
        showDialogGiveReview();
    }

    public void showDialogGiveReview() {
        new myAlertDialog(context, myAlertDialog.REVIEW_TYPE)
                .setTitleText(getString(R.string.rate_us))
                .setDescriptionText(getString(R.string.rate_app_string))
                .showCancelButton(true)
                .setCancelText(getString(R.string.later_string))
                .setConfirmText(getString(R.string.rate_now_string))
                .setConfirmClickListener(new baseDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(baseDialog dialog) {
                        // Only Rate now clears SHOW_REVIEW_DIALOG; Later leaves it set so the
                        // prompt can appear again.
                        writePref("SHOW_REVIEW_DIALOG", false);
                        openPlayStoreProject(BuildConfig.PLAYSTORE);
                        dialog.cancel();
                    }
                })
                .setCancelClickListener(new baseDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(baseDialog dialog) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    /**
     * Shows the stored server info as a scrolling line only when the text is non-blank and its
     * stored version exceeds VERSION_CODE. Example: with VERSION_CODE 55, a stored version of 56
     * shows it and 55 hides it. The values come from a previous parseAppActive, so new info
     * appears on a later launch.
     */
    private void showServerInfoWhenExist() {
        String server_info_ref = getPref("TYPE_SERVER_INFO", "");
        int server_info_ref_ver = getPref("TYPE_SERVER_VERSION_INFO", 0);

        libString.printdebug(bdebug, getClass().getSimpleName(), "TYPE_SERVER_INFO_REF: " + server_info_ref);
        final TextView tv_running_text = findViewById(R.id.tv_running_text);
        if (server_info_ref.trim().isEmpty()) {
            tv_running_text.setVisibility(View.GONE);
        } else {
            if (server_info_ref_ver > BuildConfig.VERSION_CODE) {
                tv_running_text.setText(server_info_ref);
                tv_running_text.setVisibility(View.VISIBLE);
                // Selecting the view is what lets a marquee-ellipsized TextView scroll.
                tv_running_text.setSelected(true);
                tv_running_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openBrowserActivity0("http://app-server.example/mining-monitor-release-notes-and-bugs-report");
                    }
                });
            } else {
                tv_running_text.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reloads the local license first. If it needs uploading, it is sent Base64-encoded with
     * NO_WRAP on one line and no fetch is made in the same call; otherwise it is fetched when
     * checkUpdateNeeded allows it or libUtils.bAlwaysCheckServer is true.
     */
    private void uploadOrGetLicense() {
        getLocalLicense(false);
        if (mining_pay.needUpload()) {
            String license = mining_pay.toObjString();
            uploadLicenseToServer(libEncryption.stringEncode64(license, Base64.NO_WRAP), false);
            return;
        }

        if (checkUpdateNeeded(getString(R.string.app_data), "APP_GET_LICENSE", "") || libUtils.bAlwaysCheckServer()) {
            getAppLicenseFromServer(false);
        }
    }
}
