/*
 * Runs an internet-banking payment page in a WebView and turns the page's end URLs into app
 * actions. onCreate reads the start URL and an order secret from the intent and hides the up
 * arrow. It then configures the WebView in initControl and calls openURL, which loads the URL and
 * attaches the client that watches navigation. Cancel, fail and success URLs each start one server
 * call that sends the stored API key and the order secret: cancel and fail replies go back to the
 * caller as a result, while success opens the thank-you screen. A progress dialog is recreated on
 * each page start and is dismissed when a page finishes or the activity is destroyed.
 */
package pkg.android.masterRemit.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;

import pkg.android.masterRemit.Model.GetPOLYCancelMessage;
import pkg.android.masterRemit.Model.GetPOLYFailMessage;
import pkg.android.masterRemit.Model.ThanksMessageAPIData;
import pkg.android.masterRemit.R;
import pkg.android.masterRemit.app.ApplicationSessionManager;
import pkg.android.masterRemit.app.MasterRemit;
import pkg.android.masterRemit.callbacks.ReqResAPICallBacks;
import pkg.android.masterRemit.callbacks.ReqRespCallBack;

public class InternetBankingPayment_Activity extends BaseActivity {
    private MasterRemit masterRemit;
    private WebView mPaymentWeb;
    private LinearLayout mLl_root;
    private ProgressDialog mProgressDialog;
    /**
     * Both fields are overwritten from the intent extras in onCreate, and a missing extra leaves
     * null here.
     */
    private String URL_Load="";
    private String Order_Secret_VALUE="";
    private ApplicationSessionManager applicationSessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_internet_banking);
        Intent intent = getIntent();
        if (intent != null) {
            URL_Load = intent.getStringExtra("URL");
            Order_Secret_VALUE = intent.getStringExtra("Order_Secret_VALUE");

        }
        masterRemit = (MasterRemit) getApplication();
        applicationSessionManager = new ApplicationSessionManager(getApplicationContext());


        //tool bar
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(" Internet Banking");
        setSupportActionBar(toolbar);
        // Both home flags are off, so no up arrow appears. Because onBackPressed is empty, the
        // screen closes only through the finish calls driven by page URLs or API replies.
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        //for back arrow button
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        initControl();
        openURL();
    }


//not allow to user for back press
    @Override
    public void onBackPressed()
    {
    }

    @Override
    protected void onDestroy()
    {
        // Dismissing here keeps a dialog opened by onPageStarted from outliving the activity.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        super.onDestroy();
    }

    private void initControl()
    {
        mLl_root=findViewById(R.id.ll_root);
        mPaymentWeb=findViewById(R.id.web_payment);
        mPaymentWeb.getSettings().setSupportZoom(true);
        mPaymentWeb.getSettings().setJavaScriptEnabled(true);

        mPaymentWeb.getSettings().setSupportZoom(true);
        mPaymentWeb.getSettings().setJavaScriptEnabled(true);
        // Overview mode with a wide viewport fits the page width to the screen. Pinch zoom stays
        // on while the on-screen zoom buttons are hidden.
        mPaymentWeb.getSettings().setLoadWithOverviewMode(true);
        mPaymentWeb.getSettings().setUseWideViewPort(true);
        mPaymentWeb.getSettings().setBuiltInZoomControls(true);
        mPaymentWeb.getSettings().setDisplayZoomControls(false);
        mPaymentWeb.getSettings().setSupportMultipleWindows(true);
        mPaymentWeb.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // openURL, called right after this, replaces this client with the one that routes the
        // payment URLs.
        mPaymentWeb.setWebViewClient(new WebViewClient());
    }

    private void openURL()
    {
        mPaymentWeb.loadUrl(URL_Load);


        mPaymentWeb.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                // Any dialog left from an earlier page start is dismissed first, so when redirects
                // start several pages before one finishes, only one dialog is on screen.
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                mProgressDialog = new ProgressDialog(InternetBankingPayment_Activity.this);
                mProgressDialog.setMessage("Loading...");
                mProgressDialog.show();

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // A cancel URL is never loaded: the cancel API is called instead, and its reply
                // decides whether the screen closes. Every other URL is loaded into this same
                // view.
                if (url.contains("apiscreen/cancel")) {
                    getCancelMessage();// call API for cancel message..........................................................................
                } else {
                    view.loadUrl(url);
                }

                // Returning true tells the WebView the app has handled the URL itself, which is
                // why the else branch has to load it explicitly.
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
            {
                // Newer platforms call this request variant; it runs the same cancel check against
                // the request URL as a string.
                if (request.getUrl().toString().contains("apiscreen/cancel")) {
                    getCancelMessage();// call API for Cancel message..........................................................................
                } else {
                    view.loadUrl(request.getUrl().toString());
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }

                // The checks run in order, so a URL containing both "apiscreen/fail" and
                // "apiscreen/success" counts as a failure. Any other URL containing "help"
                // anywhere destroys the WebView and closes the screen.
                if(url.contains("apiscreen/fail")) {
                    getFailMessage();  // call API for fail message...............................................................
                }
                else if(url.contains("apiscreen/success")) {
                    getSuccessMessage(); // call API for success message...........................................................
                }else if(url.contains("apiscreen/close")) {
                    // A close URL ends the screen with no API call and no result set.
                    finish();
                }
                else if (url.contains("help")) {
                    view.destroy();
                    finish();
                }

            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
            {

            }

        });

        }


    //call API for success message..........................................................................................
    private void getSuccessMessage()
    {
        // The API key is read from the login session map under the key apikey and is passed to the
        // call below together with the order secret from the intent.
        String api_key = (String) applicationSessionManager.getUserDetails().get("apikey");
        try
        {
            new ReqResAPICallBacks().toGetSuccessMessage(this, new ReqRespCallBack()
            {
                @Override
                public void onResponse(Object o, String message, String responseCode)
                {
                    // Code 0 arrives through this Object overload with the parsed list. Code 1
                    // arrives through the String overload, and its message is shown in a snackbar.
                    // Any other code is ignored.
                    if (responseCode.equals("0"))
                    {
                        final List<ThanksMessageAPIData> mResult = (List<ThanksMessageAPIData>) o;
                        // The reply is used only when the first element's class is exactly
                        // ThanksMessageAPIData. A null, empty or differently typed list returns
                        // without showing anything.
                        if (mResult == null || mResult.size() == 0 || !mResult.get(0).getClass().equals(ThanksMessageAPIData.class)) {
                            return;
                        }
                        List<ThanksMessageAPIData.Message_fields> mList = new ArrayList<>();
                        // Each entry of the first element's thanks_message list is copied into a
                        // new Message_fields with its order status, top sentence and summary. For
                        // three entries, three copies in the same order go to the thank-you
                        // screen.
                        for (int i = 0; i < mResult.get(0).getThanks_message().size(); i++)
                        {
                            ThanksMessageAPIData.Message_fields list = new ThanksMessageAPIData.Message_fields();
                            list.setOrder_status(mResult.get(0).getThanks_message().get(i).getOrder_status());
                            list.setTop_sentence(mResult.get(0).getThanks_message().get(i).getTop_sentence());
                            list.setSummary(mResult.get(0).getThanks_message().get(i).getSummary());
                            mList.add(list);
                        }
                        Intent intent = new Intent(InternetBankingPayment_Activity.this, ThankYou_Activity.class);
                        // mList is an ArrayList, so the cast holds, and the extra needs its
                        // elements to be Parcelable. This activity is not finished, so it stays
                        // open behind the thank-you screen.
                        intent.putParcelableArrayListExtra("ARRAY", (ArrayList<? extends Parcelable>) mList);
                        startActivity(intent);
                    }
                }

                @Override
                public void onResponse(String object, String message, String responseCode)
                {
                    if (responseCode.equals("1"))
                    {
                        MasterRemit.makeSnackbar(mLl_root, message).show();
                    }
                }
            }, api_key, Order_Secret_VALUE);
        } catch (Exception e) {
            // An exception thrown while starting the request is only printed, and the user stays
            // on the payment page.
            e.printStackTrace();
        }

    }

    //call API for fail message..........................................................................................
    private void getFailMessage() {
        String api_key = (String) applicationSessionManager.getUserDetails().get("apikey");
        try {
            new ReqResAPICallBacks().toGetFailMessage(this, new ReqRespCallBack() {
                @Override
                public void onResponse(Object o, String message, String responseCode) {
                    if (responseCode.equals("0")) {
                        final List<GetPOLYFailMessage> mResult = (List<GetPOLYFailMessage>) o;
                        if (mResult == null || mResult.size() == 0 || !mResult.get(0).getClass().equals(GetPOLYFailMessage.class)) {
                            return;
                        }
                        // The fail text goes back under the MSG key with RESULT_OK and the screen
                        // closes. The cancel path uses the same key and the same result code.
                        Intent intent = new Intent();
                        intent.putExtra("MSG", mResult.get(0).getFail_message());
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }

                @Override
                public void onResponse(String object, String message, String responseCode) {
                    if (responseCode.equals("1")) {
                        MasterRemit.makeSnackbar(mLl_root, message).show();
                    }
                }
            }, api_key,Order_Secret_VALUE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //call API for cancel message..........................................................................................
    private void getCancelMessage() {
        String api_key = (String) applicationSessionManager.getUserDetails().get("apikey");
        try {
            new ReqResAPICallBacks().toGetCancelMessage(this, new ReqRespCallBack() {
                @Override
                public void onResponse(Object o, String message, String responseCode) {
                    if (responseCode.equals("0")) {
                        final List<GetPOLYCancelMessage> mResult = (List<GetPOLYCancelMessage>) o;
                        if (mResult == null || mResult.size() == 0 || !mResult.get(0).getClass().equals(GetPOLYCancelMessage.class)) {
                            return;
                        }
                        // Same result shape as the fail path, but it carries the cancel message.
                        Intent intent = new Intent();
                        intent.putExtra("MSG", mResult.get(0).getCancel_message());
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
                @Override
                public void onResponse(String object, String message, String responseCode)
                {
                    if (responseCode.equals("1")) {
                        MasterRemit.makeSnackbar(mLl_root, message).show();
                    }
                }
            }, api_key,Order_Secret_VALUE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
