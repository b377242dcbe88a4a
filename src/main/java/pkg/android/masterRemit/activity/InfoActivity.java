/*
 * Shows a country's list of available services in a WebView, with the country name as the toolbar
 * title. onCreate reads the country id and name from the launching intent, sets up the toolbar
 * with an up arrow, shows a progress dialog and then calls initControls, which builds the page URL
 * from the id and starts the load. The WebView client dismisses that dialog when a page finishes.
 * The back key, the up arrow and onDestroy also dismiss it if it is still showing, so all of them
 * share the one dialog field.
 */
package pkg.android.masterRemit.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import pkg.android.masterRemit.R;
import pkg.android.masterRemit.app.ApplicationSessionManager;
import pkg.android.masterRemit.app.Constants;
import pkg.android.masterRemit.app.MasterRemit;

public class InfoActivity extends BaseActivity {

    private WebView mInfoView;
    private MasterRemit masterRemit;
    private ApplicationSessionManager applicationSessionManager;
    /**
     * Both start empty, but getStringExtra returns null for a missing extra, so after onCreate
     * either one may be null.
     */
    private String mCountry_ID="";
    private String mCountry_NAME="";
    private ProgressDialog mProgressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        masterRemit = (MasterRemit) getApplication();
        applicationSessionManager = new ApplicationSessionManager(getApplicationContext());

        Intent intent=getIntent();
        if(intent!=null){
            mCountry_ID=intent.getStringExtra("mCountry_ID");
            mCountry_NAME=intent.getStringExtra("mCountry_NAME");
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(mCountry_NAME);
        // The toolbar has to be installed as the action bar before the up-arrow calls below,
        // because they go through getSupportActionBar.
        setSupportActionBar(toolbar);
        //for back arrow button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        // The dialog is shown before the load starts. It is dismissed in onPageFinished, when
        // the user leaves by back or the up arrow, or when the screen is destroyed.
        mProgressDialog = ProgressDialog.show(InfoActivity.this, null, "Loading...");


        initControls();
    }


    //this code use for when onclick back button then it is check dialog is on what not,,,,,,
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            finish();
        } else
            finish();
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog from outliving its window when the activity is
        // destroyed in the middle of a load.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        super.onDestroy();
    }

    //for when back arrow button press,,,,,,,,,
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the id the framework gives the up arrow enabled in onCreate.
        if (item.getItemId() == android.R.id.home) {    //ID of back button
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
                finish();
            } else
                finish();
        }
        return super.onOptionsItemSelected(item);
    }


    private void initControls() {
            mInfoView = findViewById(R.id.web_info);
            // With a country id of 12 this gives BASE_URL followed by
            // serviceagents/availableservices_for_mobile/12?isitapps=1. A null id would put the
            // text null into the path.
            String strInfoURL = Constants.BASE_URL + "serviceagents/availableservices_for_mobile/" + mCountry_ID + "?isitapps=1";

            mInfoView.loadUrl(strInfoURL);

            mInfoView.getSettings().setSupportZoom(true);
            mInfoView.getSettings().setDisplayZoomControls(true);
            // JavaScript is turned on so that script on the services page runs; zoom is allowed,
            // with on-screen zoom buttons.
            mInfoView.getSettings().setJavaScriptEnabled(true);


            mInfoView.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    // On newer platforms this request variant is the one called. Returning false
                    // lets the WebView load the link.
                    return false;
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url)
                {

                    // Older platforms call this String variant; returning false here keeps
                    // navigation inside this view as well.
                    return false;
                }



                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon)
                {


                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    // The dialog is created only once, in onCreate, so the null and isShowing
                    // checks make this harmless when later pages finish or when the dialog is
                    // already gone.
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }

                }



                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                }
            });
        }




}
