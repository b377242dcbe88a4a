/*
 * Shows a card payment page in a WebView loaded from the "URL" extra and turns the page's
 * navigation into results. The WebViewClient checks each URL. A link containing "apiscreen/cancel"
 * is never loaded and instead starts a cancel-message request. A finished page whose URL contains
 * "apiscreen/fail" or "apiscreen/success" starts the matching message request, and
 * "apiscreen/close" finishes the activity. Every message request sends the session apikey and the
 * "Order_Secret_VALUE" extra. Fail and cancel hand the message back to the caller, and success
 * opens ThankYou_Activity. Back press and the toolbar home button are both turned off, so the
 * page's own URLs are the way out.
 */
package pkg.android.masterRemit.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.Toolbar;

import com.facebook.appevents.AppEventsLogger;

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

public class NewCardPayment_Activity extends BaseActivity
{
    private MasterRemit masterRemit;
    private ApplicationSessionManager applicationSessionManager;
    private LinearLayout mLl_root;
    private String URL_Load = "";
    private ProgressDialog mProgressDialog;
    private WebView mPaymentWeb;
    private String Order_Secret_VALUE = "";
    private boolean is_allow = false;
    AppEventsLogger logger;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_internet_banking);

        Intent intent = getIntent();

        // With no intent, both values stay as their empty-string defaults.
        if(intent != null)
        {
            URL_Load = intent.getStringExtra("URL");
            Order_Secret_VALUE = intent.getStringExtra("Order_Secret_VALUE");
        }

        masterRemit = (MasterRemit)getApplication();
        applicationSessionManager = new ApplicationSessionManager(getApplicationContext());
        logger = AppEventsLogger.newLogger(this);


        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(" Pay with a debit or credit card");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        initControl();
        openURL();
    }

    private void initControl()
    {
        mLl_root = findViewById(R.id.ll_root);
        mPaymentWeb = findViewById(R.id.web_payment);
    }

    private void openURL()
    {
        // Loads the payment URL, with JavaScript, DOM storage and page-opened popups allowed and
        // file and content access turned off.
        mPaymentWeb.loadUrl(URL_Load);

        WebSettings webSettings = mPaymentWeb.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowContentAccess(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        mPaymentWeb.setWebViewClient(new WebViewClient());

        mPaymentWeb.setWebChromeClient(new WebChromeClient()
        {
            // Makes a child WebView with the same script, storage and file settings, adds it
            // inside the requesting view and passes it back through the WebViewTransport in
            // resultMsg. setWebView has to come before sendToTarget so the page receives the new
            // window. Returning true tells the WebView that a window was made.
            @Override
            public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg)
            {
                final WebView newWebView = new WebView(NewCardPayment_Activity.this);

                newWebView.getSettings().setJavaScriptEnabled(true);
                newWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                newWebView.getSettings().setSupportMultipleWindows(true);
                newWebView.getSettings().setDomStorageEnabled(true);
                newWebView.getSettings().setAllowFileAccess(false);
                newWebView.getSettings().setAllowContentAccess(false);
                newWebView.getSettings().setAllowFileAccessFromFileURLs(false);
                newWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
                newWebView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
                view.addView(newWebView);
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(newWebView);
                resultMsg.sendToTarget();

                newWebView.setWebViewClient(new WebViewClient()
                {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url)
                    {
                        // Every link in a popup is loaded in that same popup.
                        view.loadUrl(url);
                        return true;
                    }
                });

                newWebView.setWebChromeClient(new WebChromeClient()
                {
                    @Override
                    public void onCloseWindow(WebView window)
                    {
                        super.onCloseWindow(window);
                        if(newWebView != null)
                        {
                            // The popup was added to the view that asked for it, and for the main
                            // page that view is mPaymentWeb, so this is where it is removed when
                            // the page closes the window.
                            mPaymentWeb.removeView(newWebView);
                        }
                    }
                });
                return true;
            }

            @Override
            public void onCloseWindow(WebView window)
            {
                super.onCloseWindow(window);
            }
        });





        mPaymentWeb.setWebViewClient(new WebViewClient()
        {
            // Each page start closes the previous dialog before showing a new one, so only one
            // loading dialog is shown at a time.
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                if (mProgressDialog != null && mProgressDialog.isShowing())
                    mProgressDialog.dismiss();

                mProgressDialog = new ProgressDialog(NewCardPayment_Activity.this);
                mProgressDialog.setMessage("Loading...");
                mProgressDialog.show();
            }

            // This overload is used below API 24. A cancel URL is never loaded; it only starts the
            // cancel request.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // Matching is by substring, so any URL containing the cancel path is caught.
                if(url.contains("apiscreen/cancel"))
                    getCancelMessage();
                else
                    view.loadUrl(url);
                return true;
            }

            @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
            {
                if(request.getUrl().toString().contains("apiscreen/cancel"))
                    getCancelMessage();
                else
                    view.loadUrl(request.getUrl().toString());
                return true; // Returning True means that application wants to leave the current WebView and handle the url itself, otherwise return false.
            }

            // Errors are not handled here, so the dialog closes only in onPageFinished or
            // onDestroy.
            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl)
            {
            }

            @Override
            public void onPageFinished(WebView view, String url)
            {
                if (mProgressDialog != null && mProgressDialog.isShowing())
                    mProgressDialog.dismiss();

                // Checked in this order, so a URL containing both paths is handled as fail. Any
                // other URL only dismisses the dialog.
                if(url.contains("apiscreen/fail"))
                    getFailMessage();
                else if(url.contains("apiscreen/success"))
                    getSuccessMessage();
                else if(url.contains("apiscreen/close"))
                    finish();
            }
        });
    }

    /**
     * Asks the server for the thank-you messages of this order. Each Message_fields entry is
     * copied into a new list with only order status, top sentence and summary, and that list is
     * passed to ThankYou_Activity as the parcelable extra "ARRAY". This activity is not finished
     * here.
     */
    private void getSuccessMessage()
    {
        String ApiKey = (String) applicationSessionManager.getUserDetails().get("apikey");

        try
        {
            new ReqResAPICallBacks().toGetSuccessMessage(NewCardPayment_Activity.this, new ReqRespCallBack()
            {
                @Override
                public void onResponse(Object reqObj, String JsonObject, String Landing_Flag)
                {
                    if(Landing_Flag.equals("0"))
                    {
                        List<ThanksMessageAPIData> mList = (List<ThanksMessageAPIData>)reqObj;

                        // A null, empty or wrongly typed result leaves the page as it is, with no
                        // message.
                        if (mList != null && mList.size() != 0 && mList.get(0).getClass().equals(ThanksMessageAPIData.class))
                        {
                            ArrayList<ThanksMessageAPIData.Message_fields> mArrayList = new ArrayList<ThanksMessageAPIData.Message_fields>();

                            for(int m = 0; m < mList.get(0).getThanks_message().size(); m++)
                            {
                                ThanksMessageAPIData.Message_fields model = new ThanksMessageAPIData.Message_fields();
                                model.setOrder_status(mList.get(0).getThanks_message().get(m).getOrder_status());
                                model.setTop_sentence(mList.get(0).getThanks_message().get(m).getTop_sentence());
                                model.setSummary(mList.get(0).getThanks_message().get(m).getSummary());
                                mArrayList.add(model);
                            }

                            Intent intent = new Intent(NewCardPayment_Activity.this, ThankYou_Activity.class);
                            intent.putParcelableArrayListExtra("ARRAY", mArrayList);
                            startActivity(intent);
                        }
                    }
                }

                @Override
                public void onResponse(String AppErrorMSG, String SystemErrorMSG, String Landing_Flag)
                {
                    // Flag "1" shows the system error in a snackbar. Other error flags show
                    // nothing.
                    if(Landing_Flag.equals("1"))
                        MasterRemit.makeSnackbar(mLl_root,SystemErrorMSG).show();
                }
            },ApiKey,Order_Secret_VALUE);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server for the failure message of this order. The message goes back to the caller
     * as extra "MSG" with RESULT_OK, so the caller tells failure from cancellation only by the
     * text.
     */
    private void getFailMessage()
    {
        String ApiKey = (String) applicationSessionManager.getUserDetails().get("apikey");

        try
        {
            new ReqResAPICallBacks().toGetFailMessage(NewCardPayment_Activity.this, new ReqRespCallBack()
            {
                @Override
                public void onResponse(Object reqObj, String JsonObject, String Landing_Flag)
                {
                    if(Landing_Flag.equals("0"))
                    {
                        List<GetPOLYFailMessage> mList = (List<GetPOLYFailMessage>)reqObj;

                        // If the result is unusable, the activity stays open on the fail page.
                        if (mList != null && mList.size() != 0 && mList.get(0).getClass().equals(GetPOLYFailMessage.class))
                        {
                            Intent intent = new Intent();
                            intent.putExtra("MSG", mList.get(0).getFail_message());
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                }

                @Override
                public void onResponse(String AppErrorMSG, String SystemErrorMSG, String Landing_Flag)
                {
                    if(Landing_Flag.equals("1"))
                        MasterRemit.makeSnackbar(mLl_root,SystemErrorMSG).show();
                }
            },ApiKey,Order_Secret_VALUE);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server for the cancellation message. As with failure, the message is returned as
     * "MSG" with RESULT_OK and the activity finishes.
     */
    private void getCancelMessage()
    {
        String ApiKey = (String) applicationSessionManager.getUserDetails().get("apikey");

        try
        {
            new ReqResAPICallBacks().toGetCancelMessage(NewCardPayment_Activity.this, new ReqRespCallBack()
            {
                @Override
                public void onResponse(Object reqObj, String JsonObject, String Landing_Flag)
                {
                    if(Landing_Flag.equals("0"))
                    {
                        List<GetPOLYCancelMessage> mList = (List<GetPOLYCancelMessage>)reqObj;

                        if (mList != null && mList.size() != 0 && mList.get(0).getClass().equals(GetPOLYCancelMessage.class))
                        {
                            Intent intent = new Intent();
                            intent.putExtra("MSG", mList.get(0).getCancel_message());
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                }

                @Override
                public void onResponse(String AppErrorMSG, String SystemErrorMSG, String Landing_Flag)
                {
                    if(Landing_Flag.equals("1"))
                        MasterRemit.makeSnackbar(mLl_root,SystemErrorMSG).show();
                }
            },ApiKey,Order_Secret_VALUE);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Left empty so back press does nothing and the payment flow can't be left halfway.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the activity is torn down so it is not left attached to a
        // window that is going away.
        if (mProgressDialog != null && mProgressDialog.isShowing())
            mProgressDialog.dismiss();
        super.onDestroy();
    }
}
