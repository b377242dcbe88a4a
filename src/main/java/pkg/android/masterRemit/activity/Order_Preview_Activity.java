/*
 * Shows a transaction's details screen: it reads an order key from the launching intent, asks the
 * server for the order preview using the saved user's API key, and fills three on-screen sections
 * from the first returned record. The request's callback passes a successful list to
 * setDetailsOfTransaction, which builds one two-column row plus a thin divider for each
 * label/value pair. An error reply only shows a snackbar. initControl must bind the view fields
 * before the request is sent, so the callback has containers to fill and an anchor for the
 * snackbar.
 */
package pkg.android.masterRemit.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.facebook.appevents.AppEventsLogger;

import java.util.HashMap;
import java.util.List;

import pkg.android.masterRemit.Model.OrderPreview;
import pkg.android.masterRemit.R;
import pkg.android.masterRemit.app.ApplicationSessionManager;
import pkg.android.masterRemit.app.MasterRemit;
import pkg.android.masterRemit.callbacks.ReqResAPICallBacks;
import pkg.android.masterRemit.callbacks.ReqRespCallBack;

public class Order_Preview_Activity extends BaseActivity {

    private MasterRemit masterRemit;
    private ApplicationSessionManager applicationSessionManager;
    /**
     * Order key sent with the preview request. It starts empty but becomes null when the intent
     * lacks the "Order_Secret_VALUE" extra, because getStringExtra returns null for a missing key.
     */
    private String Order_Secret_VALUE = "";
    /**
     * These three fields are the containers for the generated rows of the transaction detail,
     * transfer overview and send-to sections, in that order.
     */
    private LinearLayout mLl_tras_overview;
    private LinearLayout mLl_traf_overview;
    private LinearLayout mLl_send_to;
    private LinearLayout mLl_root;
    /**
     * Analytics logger; onCreate records a "Transaction Details" event each time the screen is
     * created.
     */
    AppEventsLogger logger;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_preview);
        masterRemit = (MasterRemit) getApplication();
        applicationSessionManager = new ApplicationSessionManager(getApplicationContext());
        logger = AppEventsLogger.newLogger(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Transaction Details");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The order key must be read before getOverViewDetails runs, because that call sends it
        // with the request.
        Intent intent = getIntent();
        if (intent != null) {
            Order_Secret_VALUE = intent.getStringExtra("Order_Secret_VALUE");
        }
        logger.logEvent("Transaction Details");
        // Views are bound before the request is sent so the response callback finds the containers
        // and the snackbar anchor already set.
        initControl();
        getOverViewDetails();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow, enabled in onCreate, closes this screen; the super call still
        // runs afterwards.
        if(item.getItemId()==android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

    private void initControl() {
        mLl_root = findViewById(R.id.ll_root);
        mLl_tras_overview = findViewById(R.id.ll_tras_overview);
        mLl_traf_overview = findViewById(R.id.ll_traf_overview);
        mLl_send_to = findViewById(R.id.ll_send_to);
    }


    /**
     * Sends the preview request for Order_Secret_VALUE, authenticated with the "apikey" entry from
     * the saved user details. The result comes back through one of the two callback overloads
     * below.
     */
    private void getOverViewDetails() {
        HashMap<String, String> user = applicationSessionManager.getUserDetails();
        String apikey =  user.get("apikey");
        try {
            new ReqResAPICallBacks().getOrderPreview(this, new ReqRespCallBack() {
                @Override
                public void onResponse(Object response, String errorMsg, String status) {
                    // Status "0" marks success with a parsed list. The list is used only if it is
                    // non-empty and its first element is exactly an OrderPreview; a subclass would
                    // not pass the getClass().equals check.
                    if(status.equals("0")){
                        List<OrderPreview> mOrderPreviewList = (List<OrderPreview>) response;
                        if(mOrderPreviewList != null && mOrderPreviewList.size() != 0 &&
                                mOrderPreviewList.get(0).getClass().equals(OrderPreview.class)){
                            setDetailsOfTransaction(mOrderPreviewList);
                        }
                    }
                }

                @Override
                public void onResponse(String response, String errorMsg, String status) {
                    // Failure replies come through the String overload. Only status "1" shows
                    // errorMsg in a snackbar over the root layout; other statuses are ignored.
                    if(status.equals("1"))
                       MasterRemit.makeSnackbar(mLl_root,errorMsg).show();
                }
            }, apikey,  Order_Secret_VALUE);
        } catch (Exception e) {
            // Exceptions thrown while issuing the request are only printed, so the three sections
            // stay empty.
            e.printStackTrace();
        }
    }

    /**
     * Fills the three sections from the first record only, and skips any section whose list is
     * null. For a list of three pairs, a container gains six children: row, divider, row, divider,
     * row, divider.
     */
    private void setDetailsOfTransaction(List<OrderPreview> orderPreviewsList) {
        if(orderPreviewsList.get(0).getTransaction_detail() != null){
            for (int i = 0; i < orderPreviewsList.get(0).getTransaction_detail().size(); i++) {
                LinearLayout ll_details = new LinearLayout(getApplicationContext());
                // Each row spans the full width with 10-pixel margins, since setMargins takes
                // pixels. A weightSum of 2 with two children of width 0 and weight 1 splits the
                // row into equal label and value halves.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(10,10,10,10);
                ll_details.setLayoutParams(params);
                ll_details.setOrientation(LinearLayout.HORIZONTAL);
                ll_details.setWeightSum(2);

                TextView[] txt_label = new TextView[orderPreviewsList.get(0).getTransaction_detail().size()];
                txt_label[i] = new TextView(getApplicationContext());
                txt_label[i].setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,1));
                txt_label[i].setGravity(Gravity.CENTER_VERTICAL);
                // setTextSize(float) takes scaled pixels, so 12 follows the user's font-size
                // setting.
                txt_label[i].setTextSize(12);
                // Labels are bold in one colour and values plain in another; all three sections
                // use the same pair.
                txt_label[i].setTextColor(Color.parseColor("#117abf"));
                txt_label[i].setTypeface(null, Typeface.BOLD);
                txt_label[i].setText(orderPreviewsList.get(0).getTransaction_detail().get(i).getLable());
                ll_details.addView(txt_label[i]);

                TextView[] txt_value = new TextView[orderPreviewsList.get(0).getTransaction_detail().size()];
                txt_value[i] = new TextView(getApplicationContext());
                txt_value[i].setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,1));
                txt_value[i].setGravity(Gravity.CENTER_VERTICAL);
                txt_value[i].setTextSize(12);
                txt_value[i].setTextColor(Color.parseColor("#787676"));
                // Only transaction-detail values are treated as HTML. Each literal "/n" is turned
                // into <br>, so "Line A/nLine B" shows on two lines. The other two sections set
                // their values as plain text.
                String val = orderPreviewsList.get(0).getTransaction_detail().get(i).getValue().replace("/n","<br>");
                txt_value[i].setText(Html.fromHtml(val));
                ll_details.addView(txt_value[i]);
                mLl_tras_overview.addView(ll_details);

                // A 1-pixel full-width divider follows every row, including the last one.
                View view = new View(this);
                LinearLayout.LayoutParams viewparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                view.setLayoutParams(viewparams);
                view.setBackgroundColor(Color.parseColor("#f5f5f5"));
                mLl_tras_overview.addView(view);

            }
        }

        // Transfer overview rows use the same layout, but the value is set as plain text without
        // the "/n" replacement.
        if(orderPreviewsList.get(0).getTransfer_overview() != null){
            for (int i = 0; i < orderPreviewsList.get(0).getTransfer_overview().size(); i++) {
                LinearLayout ll_details = new LinearLayout(getApplicationContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(10,10,10,10);
                ll_details.setLayoutParams(params);
                ll_details.setOrientation(LinearLayout.HORIZONTAL);
                ll_details.setWeightSum(2);

                TextView[] txt_label = new TextView[orderPreviewsList.get(0).getTransfer_overview().size()];
                txt_label[i] = new TextView(getApplicationContext());
                txt_label[i].setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,1));
                txt_label[i].setGravity(Gravity.CENTER_VERTICAL);
                txt_label[i].setTextSize(12);
                txt_label[i].setTextColor(Color.parseColor("#117abf"));
                txt_label[i].setTypeface(null, Typeface.BOLD);
                txt_label[i].setText(orderPreviewsList.get(0).getTransfer_overview().get(i).getLable());
                ll_details.addView(txt_label[i]);

                TextView[] txt_value = new TextView[orderPreviewsList.get(0).getTransfer_overview().size()];
                txt_value[i] = new TextView(getApplicationContext());
                txt_value[i].setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,1));
                txt_value[i].setGravity(Gravity.CENTER_VERTICAL);
                txt_value[i].setTextSize(12);
                txt_value[i].setTextColor(Color.parseColor("#787676"));
                txt_value[i].setText(orderPreviewsList.get(0).getTransfer_overview().get(i).getValue());

                ll_details.addView(txt_value[i]);
                mLl_traf_overview.addView(ll_details);

                View view = new View(this);
                LinearLayout.LayoutParams viewparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                view.setLayoutParams(viewparams);
                view.setBackgroundColor(Color.parseColor("#f5f5f5"));
                mLl_traf_overview.addView(view);
            }

        }

        // Send-to rows repeat the same layout in the third container, again with plain-text
        // values.
        if(orderPreviewsList.get(0).getSend_to() != null){
            for (int i = 0; i < orderPreviewsList.get(0).getSend_to().size(); i++) {
                LinearLayout ll_details = new LinearLayout(getApplicationContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(10,10,10,10);
                ll_details.setLayoutParams(params);
                ll_details.setOrientation(LinearLayout.HORIZONTAL);
                ll_details.setWeightSum(2);

                TextView[] txt_lable = new TextView[orderPreviewsList.get(0).getSend_to().size()];
                txt_lable[i] = new TextView(getApplicationContext());
                txt_lable[i].setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,1));
                txt_lable[i].setGravity(Gravity.CENTER_VERTICAL);
                txt_lable[i].setTextSize(12);
                txt_lable[i].setTextColor(Color.parseColor("#117abf"));
                txt_lable[i].setTypeface(null, Typeface.BOLD);
                txt_lable[i].setText(orderPreviewsList.get(0).getSend_to().get(i).getLable());
                ll_details.addView(txt_lable[i]);

                TextView[] txt_value = new TextView[orderPreviewsList.get(0).getSend_to().size()];
                txt_value[i] = new TextView(getApplicationContext());
                txt_value[i].setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,1));
                txt_value[i].setGravity(Gravity.CENTER_VERTICAL);
                txt_value[i].setTextSize(12);
                txt_value[i].setTextColor(Color.parseColor("#787676"));
                txt_value[i].setText(orderPreviewsList.get(0).getSend_to().get(i).getValue());
                ll_details.addView(txt_value[i]);
                mLl_send_to.addView(ll_details);

                View view = new View(this);
                LinearLayout.LayoutParams viewparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                view.setLayoutParams(viewparams);
                view.setBackgroundColor(Color.parseColor("#f5f5f5"));
                mLl_send_to.addView(view);
            }

        }

    }

}
