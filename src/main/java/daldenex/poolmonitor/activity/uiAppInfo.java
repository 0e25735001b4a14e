/*
 * Shows app information and license status, and sells the pro upgrade through the Play Billing
 * library. onCreate wires the views, starts the billing connection and syncs the license with the
 * server. Once billing connects, loadAllSKUs fetches the product details, and only then is the
 * remove-ads button bound to launchBillingFlow. A completed purchase passes through
 * purchasesUpdateListener, handlePurchase and consumeAsync into updatePaymentData, which stores an
 * encoded license and uploads it. Server replies arrive in url_receive_data, which stores the
 * returned license and ad settings and redraws the free or pro layout through setViewProVersion,
 * which reads mining_pay.
 */
package daldenex.poolmonitor.activity;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import daldenex.poolmonitor.R;
import daldenex.poolmonitor.base.baseCrypto;
import daldenex.poolmonitor.base.baseDialog;
import daldenex.poolmonitor.components.SuperToasts.Style;
import daldenex.poolmonitor.components.SuperToasts.SuperActivityToast;
import daldenex.poolmonitor.components.SuperToasts.utils.PaletteUtils;
import daldenex.poolmonitor.dialog.myAlertDialog;
import daldenex.poolmonitor.lib.jsonParse;
import daldenex.poolmonitor.lib.libAnimation;
import daldenex.poolmonitor.lib.libEncryption;
import daldenex.poolmonitor.lib.libString;
import daldenex.poolmonitor.model.mMiningPayment;
import daldenex.poolmonitor.model.mModel;

import java.util.ArrayList;
import java.util.List;

public class uiAppInfo extends baseCrypto
{
    /**
     * btn_remove_ads has no click handler until the product details load in loadAllSKUs, so
     * tapping it before then does nothing.
     */
    TextView btn_remove_ads, btn_save_license, btn_restore_license;
    TextView tv_app_name, tv_device_id, tv_license_pin, tv_app_version;
    LinearLayout layout_license_button, layout_license_pin;

    /**
     * The back key and the toolbar arrow both route here, so back navigation goes to the main
     * activity rather than to whatever screen came before.
     */
    public void eventBackClicked()
    {
        gotoMainActivity();
    }


    // Enable Back Button
    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event )
    {
        // Returning true marks the key as handled, so the superclass's default back handling does
        // not also run.
        if ( keyCode == KeyEvent.KEYCODE_BACK )
        {
            eventBackClicked();
            return true;
        }

        return super.onKeyDown( keyCode, event );
    }


    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.ui_app_info );

        btn_remove_ads = (TextView) findViewById( R.id.btn_remove_ads );
        btn_restore_license = (TextView) findViewById( R.id.btn_restore_license );
        btn_restore_license.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                libAnimation.addClickAnimationEvent(view);
                gotoRestoreLicenseActivity();
            }
        });


        // Starts hidden, and setViewProVersion shows it only when the license is valid. A tap
        // copies the full license text so the user can keep it.
        btn_save_license = (TextView) findViewById( R.id.btn_save_license );
        btn_save_license.setVisibility(View.GONE);
        btn_save_license.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                libAnimation.addClickAnimationEvent(v);
                copyText(mining_pay.copyFullLicense(), "*License* copied to the clipboard, please paste the data to your notes." );
            }
        });

        TextView tv_back = (TextView) findViewById( R.id.btn_toolbar_back );
        TextView tv_title = (TextView) findViewById( R.id.toolbar_title);

        tv_app_name = (TextView) findViewById( R.id.tv_app_name );
        // The build number and version label are literals in the format call, not values read from
        // the package info.
        tv_app_name.setText(String.format( "%s v%d (%s)", getString(R.string.app_name), 55, "2.07.15" ));

        layout_license_button = (LinearLayout) findViewById( R.id.layout_license_button );
        // The screen starts in the free-version layout. setViewProVersion switches it at the end
        // of onCreate and again after each server reply.
        layout_license_button.setVisibility(View.VISIBLE);
        layout_license_pin = (LinearLayout) findViewById( R.id.layout_license_pin );
        layout_license_pin.setVisibility(View.GONE);

        tv_license_pin = (TextView) findViewById( R.id.tv_license_pin );
        // The underline marks the PIN as tappable, and a tap copies the shown PIN text.
        tv_license_pin.setPaintFlags(tv_license_pin.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tv_license_pin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                libAnimation.addClickAnimationEvent(view);
                copyText(tv_license_pin.getText().toString(), "*License PIN* copied to the clipboard" );
            }
        });

        tv_device_id = (TextView) findViewById( R.id.tv_device_id );
        tv_app_version = (TextView) findViewById( R.id.tv_app_version );

        // The device ID is shown and underlined, and a tap copies it. The same ID is also bound
        // into any license created by updatePaymentData.
        tv_device_id.setText(getDeviceID());
        tv_device_id.setPaintFlags( tv_device_id.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG );
        tv_device_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                libAnimation.addClickAnimationEvent(view);
                copyText(tv_device_id.getText().toString(), "*Device ID* copied to the clipboard" );
            }
        });

        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                libAnimation.addClickAnimationEvent(v);
                eventBackClicked();
            }
        });


        TextView tvTest = (TextView) findViewById( R.id.tv_blog_link );
        tvTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Shows a toast with an "Open URL" button, and onButtonClickListener opens the
                // restore-license article when that button is pressed.
                SuperActivityToast.create(context, new Style(),  2)
                        .setButtonText(  "Open URL"  )
                        .setOnButtonClickListener(
                                "good_tag_name",
                                null,
                                onButtonClickListener )
                        .setProgressBarColor(Color.WHITE)
                        .setText(    getString(R.string.open_blog_in_the_url)         )
                        .setDuration(3500)
                        .setFrame(3)
                        .setColor(PaletteUtils.getSolidColor( "FF5722" ))
                        .setTextColor( Color.WHITE )
                        .setAnimations(4).show();
            }
        } );

        // The billing connection is asynchronous, so the pro button is bound later by loadAllSKUs.
        // The license sync below starts at once and does not wait for billing.
        initBase( R.string.app_data );
        startCrashlytics();
        setupBillingClient();


        tv_title.setText( R.string.app_info_title );

        // The first layout choice below uses the locally loaded license. The server's answer later
        // calls setViewProVersion again with updated data.
        uploadOrGetLicense();
        setViewProVersion( !mining_pay.isValid() );
    }

    /**
     * When freeVersion is true, the buy and restore buttons show and the PIN row and license-copy
     * button hide; when false, the reverse happens. Both branches write the license PIN and a
     * matching version label.
     */
    private void setViewProVersion( boolean freeVersion )
    {
        if ( freeVersion )
        {
            layout_license_button.setVisibility(View.VISIBLE);
            layout_license_pin.setVisibility(View.GONE);
            btn_save_license.setVisibility(View.GONE);
            tv_license_pin.setText(mining_pay.getLicensePin());
            tv_app_version.setText(getString(R.string.free_version));
        }
        else
        {
            layout_license_button.setVisibility(View.GONE);
            layout_license_pin.setVisibility(View.VISIBLE);
            btn_save_license.setVisibility(View.VISIBLE);
            tv_license_pin.setText(mining_pay.getLicensePin());
            tv_app_version.setText(getString(R.string.pro_version));
        }
    }

    /// BILLING CLIENT

    //! Setup Shop
    BillingClient billingClient;


    /**
     * Builds the client with pending purchases enabled and with purchasesUpdateListener as its
     * purchase callback, then connects. Products are queried only when setup reports OK. A
     * disconnect is only logged and no reconnect is attempted here.
     */
    private void setupBillingClient()
    {
        billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(purchasesUpdateListener)
                .build();
        billingClient.startConnection(new BillingClientStateListener()
        {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult)
            {
                if ( billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK)
                {
                    // The BillingClient is ready. You can query purchases here.
                    loadAllSKUs();
                }
            }
            @Override
            public void onBillingServiceDisconnected()
            {
                libString.printdebug(bdebug, getClass().getName(), "onBillingServiceDisconnected");
            }
        });
    }

    //! After User Purchase

    private  PurchasesUpdatedListener purchasesUpdateListener = new PurchasesUpdatedListener()
    {
        @Override
        public void onPurchasesUpdated( BillingResult billingResult, List<Purchase> purchases)
        {
            // Only an OK result with a non-null list is processed, and each purchase in it goes to
            // handlePurchase. A cancellation or any other code is only logged.
            if ( billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null)
            {
                for ( Purchase purchase : purchases )
                    handlePurchase(purchase);
            }
            else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED)
            {
                // The user cancelled the purchase flow.
                libString.printdebug( bdebug, getClass().getName(), "BillingResponseCode USER_CANCELED");
            }
            else
            {
                // Any other error codes.
                libString.printdebug( bdebug, getClass().getName(), billingResult.getDebugMessage() );
            }
        }
    };

    //! Handle Purchase
    void  handlePurchase( final Purchase purchase )
    {
        // The purchase is consumed by its token, and the license is written only when consumption
        // reports OK. A failed consume therefore writes no local license for that purchase.
        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();

        ConsumeResponseListener listener = new ConsumeResponseListener()
        {
            @Override
            public void onConsumeResponse( BillingResult billingResult, String purchaseToken )
            {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
                {
                    updatePaymentData(purchase);
                }
            }
        };

        billingClient.consumeAsync( consumeParams, listener );
    }

    /**
     * Builds a license from the purchase's original JSON and this device's ID, then serialises and
     * encodes it and stores it as LOCAL_LICENSE. SHOW_ADS is set to the inverse of the license's
     * validity, so a valid license turns ads off. The same encoded string is uploaded, and the
     * reply arrives in url_receive_data.
     */
    public void updatePaymentData(Purchase purchase)
    {
        mMiningPayment p = new mMiningPayment();
        p.createNewLicense(purchase.getOriginalJson(), getDeviceID());

        String s = p.toObjString();
        libString.printdebug(bdebug, getClass().getSimpleName(), s);

        s = libEncryption.stringEncode64( s, 2);

        writePref( "LOCAL_LICENSE", s );
        writePref("SHOW_ADS", !p.isValid());

        uploadLicenseToServer(s, true);
    }


    //! Launch Payment Flow

    private void launchBillingFlow( SkuDetails details )
    {
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().
                setSkuDetails(details).build();

        // The outcome of the purchase is delivered to purchasesUpdateListener, not returned from
        // this call.
        billingClient.launchBillingFlow(this, billingFlowParams).getResponseCode();
    }

    //! setOnclick Inside btn PRO
    private void eventBtnSkuClicked( TextView btn, final SkuDetails skuDetails )
    {
        // The listener captures the product details, so each click launches the flow for that same
        // product.
        btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                libAnimation.addClickAnimationEvent(v);
                launchBillingFlow(skuDetails);
            }
        });
    }

    //! Load the SKU details and bind the PRO button

    private    void  loadAllSKUs()
    {
        // If the client is not connected, the method returns without querying, which leaves
        // btn_remove_ads unbound.
        if (!billingClient.isReady())
        {
            libString.printdebug( bdebug, getClass().getName(), "Billing Client not ready");
            return;
        }

        List<String> skuList = new ArrayList<> ();
        // This product ID is requested here and matched again in the response. Only a matching
        // entry binds btn_remove_ads, and any other returned entry is logged.
        skuList.add("pro_version1");

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();

        params.setSkusList(skuList).setType( BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList)
            {
                // A non-OK result or an empty list leaves btn_remove_ads without a handler.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && !skuDetailsList.isEmpty())
                {
                    for ( SkuDetails details : skuDetailsList)
                    {
                        if ( details.getSku().equals("pro_version1"))
                            eventBtnSkuClicked(btn_remove_ads, details);
                        else
                            libString.printdebug( bdebug, getClass().getName(), "Error SKU");
                    }
                }
            }
        });
    }

    /**
     * Loads the stored license first. If it is flagged as needing upload, its encoded form is sent
     * to the server; otherwise the server's copy is requested. Either way the reply comes back
     * through url_receive_data.
     */
    private void  uploadOrGetLicense()
    {

        getLocalLicense(false);

        if ( mining_pay.needUpload() )
        {
            String sdata = libEncryption.stringEncode64(mining_pay.toObjString(), 2);
            uploadLicenseToServer(sdata, true);
        }
        else
        {
            getAppLicenseFromServer(true);
        }
    }

    @Override
    public void url_receive_data( String  data )
    {
        libString.printdebug(bdebug, getClass().getName(), data);

        // The note text is set before the status check, so it appears even when the reply status
        // is below 1 and the rest of the method is skipped.
        TextView txtNote = (TextView) findViewById(R.id.tv_license_note);
        txtNote.setText(Html.fromHtml(getString(R.string.note_save_license)));

        mModel m = new mModel( data, true );
        if ( m.status < 1 )
            return;

        // This info is stored for every reply with a status of 1 or more, whatever its type.
        writePref( "TYPE_SERVER_INFO", m.m_app.info );

        // With non-empty data, the first JSON value becomes LOCAL_LICENSE and is reloaded, a
        // success dialog is shown and the ad settings are saved. With empty data this branch
        // changes nothing, and only the redraw below runs.
        if ( m.ret_type.equals("APP_ADD_LICENSE"))
        {
            if ( m.data.length() > 0 )
            {
                writePref("LOCAL_LICENSE", jsonParse.getValue(m.data, 0, ""));
                getLocalLicense(true);

                successAddLicense(m);

                writePref("TYPE_ADS", m.m_app.ads);
                writePref("INTERSTITIAL_COUNTER_ADS", m.m_app.adscounter);
                writePref("INTERSTITIAL_TIME_ADS", m.m_app.adstime);
            }
        }
        else if ( m.ret_type.equals("APP_GET_LICENSE") )
        {
            // Unlike the add branch, this one has no data-length check and no dialog. It also
            // records the server's version info.
            writeUpdatePreferenced( "APP_GET_LICENSE" );

            writePref("LOCAL_LICENSE", jsonParse.getValue(m.data, 0, ""));
            getLocalLicense(true);

            writePref("TYPE_ADS", m.m_app.ads);
            writePref("INTERSTITIAL_COUNTER_ADS", m.m_app.adscounter);
            writePref("INTERSTITIAL_TIME_ADS", m.m_app.adstime);
            writePref("TYPE_SERVER_VERSION_INFO", m.m_app.version);
        }
        else
        {
            // Any other reply type leaves this screen for the main activity.
            gotoMainActivity();
            finish();
        }

        // Redraws the free or pro layout from the license as it stands after the branch above.
        // This also runs after the else branch has called finish.
        setViewProVersion(!mining_pay.isValid());
    }

    private void successAddLicense(mModel m)
    {
        // The cancel button is hidden, so the only way out is confirming, which returns to the
        // main activity, finishes this screen and cancels the dialog.
        final myAlertDialog dialog = new myAlertDialog( context, 2);
        dialog.setTitleText(getString(R.string.information_string));
        dialog.setDescriptionText(getString(R.string.success_add_license_app));
        dialog.showCancelButton(false);
        dialog.setConfirmText(getString(R.string.ok_string));
        dialog.setConfirmClickListener(new baseDialog.OnDialogClickListener() {
            @Override
            public void onClick(final baseDialog sDialog) {
                gotoMainActivity();
                finish();
                sDialog.cancel();
            }
        });
        dialog.show();
    }


    /**
     * Used by the blog toast's button to open the restore-license article in a browser.
     */
    private  final SuperActivityToast.OnButtonClickListener onButtonClickListener =
            new SuperActivityToast.OnButtonClickListener() {
                @Override
                public void onClick(View view, Parcelable token) {
                    openBrowserActivity0("http://blog.example/2021/11/mining-monitor-restore-license");
                }
            };

}
