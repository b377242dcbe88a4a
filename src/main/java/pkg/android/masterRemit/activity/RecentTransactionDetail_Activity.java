/*
 * Shows a quote screen for repeating a recent transfer. The previous order's details arrive as
 * intent extras and are laid out as label/value rows, and the stored amount is quoted at once as a
 * receive amount. Both amount fields share one text watcher: each edit stamps a time, and a
 * background thread waits for a one-second pause before posting a new quote request back to the
 * main thread. Each successful quote fills the fee, total and rate labels, rewrites both amount
 * fields and stores a form id and a next step. Continue then opens the screen that step names or
 * generates the order, and a dialog can add a promo code that later quotes keep sending.
 */
package pkg.android.masterRemit.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.facebook.appevents.AppEventsLogger;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import pkg.android.masterRemit.Model.CalculateAmount;
import pkg.android.masterRemit.Model.OrderGenerateList;
import pkg.android.masterRemit.Model.RecentTransactionList;
import pkg.android.masterRemit.R;
import pkg.android.masterRemit.app.ApplicationSessionManager;
import pkg.android.masterRemit.app.MasterRemit;
import pkg.android.masterRemit.callbacks.ReqResAPICallBacks;
import pkg.android.masterRemit.callbacks.ReqRespCallBack;

/**
 * Acts as the click listener for Continue and the promo link, and as the text watcher for both
 * amount fields, so one set of callbacks handles entry from either side.
 */
public class RecentTransactionDetail_Activity extends BaseActivity implements View.OnClickListener, TextWatcher {
    
    /**
     * Extra label/value pairs for the order, replaced in onCreate by the "ARRAY" extra; each entry
     * becomes one row under the delivery method.
     */
    ArrayList<RecentTransactionList.DashboardView> Label_Value = new ArrayList<>();
    /**
     * Currency entries for the two sides, replaced by the "ARRAY_Method" extra; the entry's type,
     * "receive" or "send", picks which header it fills.
     */
    ArrayList<RecentTransactionList.What_to_do_List> Method_Value = new ArrayList<>();
    private TextView mTxt_rcv_text, mTxt_rcv_code, mTxt_send_text, mTxt_send_code, mTxt_sending_amount, mTxt_fees, mTxt_total_pay, mTxt_rece_gets, mTxt_ex_rate;
    private TextView mTxt_country, mTxt_rece_name, mTxt_promo_code, mTxt_promo_success, mTxt_promo_amount, mTxt_fees_promo;
    private LinearLayout mLl_extra, mLl_promo_amt;
    private EditText mEdt_amount_rcv, mEdt_amount_send;
    private Button mBtn_continue;
    private ImageView mImg_country_rcv, mImg_country_send;
    /**
     * Built once by setTimer and reused as the body of every watcher thread.
     */
    Runnable runnable_EditTextWatcher;
    private RelativeLayout mRl_root;
    /**
     * True while an amount typed into a focused field is still waiting for its quote.
     * afterTextChanged sets it, and only a successful quote clears it. It lets the watcher thread
     * send a request and keeps Continue from acting. It is read across threads, hence volatile.
     */
    volatile Boolean is_API_CAL = false;
    String s;
    /**
     * Time in milliseconds of the latest edit to either amount field; the watcher thread keeps
     * waiting while less than a second has passed since then.
     */
    volatile long after;
    /**
     * The watcher thread that is currently waiting, or null. afterTextChanged starts a new thread
     * only when this is null, and the thread clears it once its wait ends.
     */
    volatile Thread t;
    /**
     * Promo code sent with every quote. The dialog sets it, and an error response or an emptied
     * amount field resets it to empty.
     */
    private String PRMO_Code = "";
    /**
     * Unique_Form_ID and Next_API_Call come from the latest quote and are passed on by Continue;
     * the other fields are intent extras read once in onCreate.
     */
    private String mCurrency_CODE = "", mRecipient = "", mService = "", mService_VALUE = "", mOrder_ID = "", mFlag = "", mCountry_ID = "", Unique_Form_ID = "", Next_API_Call = "", Amount_FINAL = "";
    private ApplicationSessionManager applicationSessionManager;
    private MasterRemit masterRemit;
    private String mDestination_currency = "";
    /**
     * mSend_Type tells getEstimateAmount and the server which field holds the amount: "send" means
     * the sending field, and any other value means the receive field. mSending_Currency holds the
     * buy currency with a leading space and is appended to the amount labels.
     */
    private String mSend_Type = "", mSending_Currency = "";
    private ImageView mImg_country_logo;
    AppEventsLogger logger;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recent_transfer_money);

        masterRemit = (MasterRemit) getApplication();
        applicationSessionManager = new ApplicationSessionManager(getApplicationContext());

        // Used to log the "Quote calculation" and "Recent Order" events.
        logger = AppEventsLogger.newLogger(this);

        // A missing string extra reads as null, replacing the field's empty default.
        Intent mIntent = getIntent();
        if (mIntent != null) {
            Label_Value = mIntent.getParcelableArrayListExtra("ARRAY");
            Method_Value = mIntent.getParcelableArrayListExtra("ARRAY_Method");
            mRecipient = mIntent.getStringExtra("Receipt");
            mFlag = mIntent.getStringExtra("Flag");
            mCurrency_CODE = mIntent.getStringExtra("Currency");
            mOrder_ID = mIntent.getStringExtra("Order_ID");
            mService = mIntent.getStringExtra("Service");
            mCountry_ID = mIntent.getStringExtra("Country_ID");
            mService_VALUE = mIntent.getStringExtra("Service_Code");
            Amount_FINAL = mIntent.getStringExtra("Amount");
            mDestination_currency = mIntent.getStringExtra("destination_currency");
        }

        Toolbar mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle("Send Money");
        setSupportActionBar(mToolbar);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // initControls must run after the extras are read, because it builds rows from
        // Label_Value, Method_Value and mService.
        initControls();
        // setTimer must run before the next line: setting the text fires afterTextChanged, which
        // starts a thread with runnable_EditTextWatcher.
        setTimer();
        mEdt_amount_rcv.setText(Amount_FINAL);
        // The first quote treats the stored amount as what the recipient gets. It is requested
        // directly rather than through the watcher, with PRMO_Code still empty.
        mSend_Type = "receive";
        getEstimateAmount(PRMO_Code);
    }

    /**
     * Looks up the views and builds the detail rows in code. Each row is a horizontal LinearLayout
     * with a weight sum of 2 holding two TextViews of weight 1, so the label and the value each
     * take half the width.
     */
    private void initControls() {
        mRl_root = findViewById(R.id.rl_root);
        mLl_extra = findViewById(R.id.ll_extra);
        mLl_promo_amt = findViewById(R.id.ll_promo_amt);
        mTxt_promo_amount = findViewById(R.id.txt_promo_amount);
        mTxt_fees_promo = findViewById(R.id.txt_fees_promo);

        LinearLayout ll;
        TextView txt;
        // The first row always pairs the "Delivery Method" label with mService as its value.
        ll = new LinearLayout(getApplicationContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(10, 10, 10, 10);
        ll.setLayoutParams(lp);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        ll.setWeightSum(2);

        txt = new TextView(getApplicationContext());
        LinearLayout.LayoutParams density = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        txt.setLayoutParams(density);
        txt.setGravity(Gravity.CENTER_VERTICAL);
        txt.setTextSize(14);
        txt.setTextColor(Color.parseColor("#117abf"));
        txt.setTypeface(null, Typeface.BOLD);
        txt.setText("Delivery Method");
        ll.addView(txt);

        txt = new TextView(getApplicationContext());
        density = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        txt.setLayoutParams(density);
        txt.setGravity(Gravity.CENTER_VERTICAL);
        txt.setTextSize(14);
        txt.setTextColor(Color.parseColor("#787676"));

        txt.setText(mService);
        ll.addView(txt);

        mLl_extra.addView(ll);

        // Adds one more row per Label_Value entry, in list order, with the label in bold blue and
        // the value in grey.
        if (Label_Value.size() != 0) {
            for (int i = 0; i < Label_Value.size(); i++) {
                ll = new LinearLayout(getApplicationContext());
                lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(10, 10, 10, 10);
                ll.setLayoutParams(lp);
                ll.setOrientation(LinearLayout.HORIZONTAL);
                ll.setWeightSum(2);

                TextView[] txt_c = new TextView[Label_Value.size()];
                txt_c[i] = new TextView(getApplicationContext());
                density = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
                txt_c[i].setLayoutParams(density);
                txt_c[i].setGravity(Gravity.CENTER_VERTICAL);
                txt_c[i].setTextSize(14);
                txt_c[i].setTextColor(Color.parseColor("#117abf"));
                txt_c[i].setTypeface(null, Typeface.BOLD);
                txt_c[i].setText(Label_Value.get(i).getLabel());
                ll.addView(txt_c[i]);

                TextView[] mTxt_value = new TextView[Label_Value.size()];
                mTxt_value[i] = new TextView(getApplicationContext());
                density = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
                mTxt_value[i].setLayoutParams(density);
                mTxt_value[i].setGravity(Gravity.CENTER_VERTICAL);
                mTxt_value[i].setTextSize(14);
                mTxt_value[i].setTextColor(Color.parseColor("#787676"));
                mTxt_value[i].setText(Label_Value.get(i).getValue());
                ll.addView(mTxt_value[i]);

                mLl_extra.addView(ll);
            }
        }

        mTxt_rcv_text = findViewById(R.id.txt_rcv_text);
        mTxt_rcv_code = findViewById(R.id.txt_rcv_code);
        mTxt_send_code = findViewById(R.id.txt_send_code);
        mTxt_send_text = findViewById(R.id.txt_send_text);

        mEdt_amount_rcv = findViewById(R.id.edt_amount_rcv);
        // Both fields share this activity as their watcher; afterTextChanged tells them apart by
        // which one has focus.
        mEdt_amount_rcv.addTextChangedListener(this);
        mEdt_amount_send = findViewById(R.id.edt_amount_send);
        mEdt_amount_send.addTextChangedListener(this);

        mImg_country_rcv = findViewById(R.id.img_country_rcv);
        mImg_country_send = findViewById(R.id.img_country_send);

        // A later entry of the same type overwrites an earlier one. A null or empty code or label
        // keeps whatever the layout already shows, but the flag image is loaded either way at 200
        // by 200, falling back to the in-progress drawable.
        if (Method_Value.size() != 0) {
            for (int i = 0; i < Method_Value.size(); i++) {
                if (Method_Value.get(i).getType().equals("receive")) {
                    if (Method_Value.get(i).getCurrencycode() != null && !Method_Value.get(i).getCurrencycode().equals("")) {
                        mTxt_rcv_code.setText(Method_Value.get(i).getCurrencycode());
                    }

                    if (Method_Value.get(i).getLabel() != null && !Method_Value.get(i).getLabel().equals("")) {
                        mTxt_rcv_text.setText(Method_Value.get(i).getLabel());
                    }

                    Picasso.with(this).load(Method_Value.get(i).getFlag_url())
                            .resize(200, 200)
                            .placeholder(R.drawable.ic_in_progress)
                            .error(R.drawable.ic_in_progress)
                            .into(mImg_country_rcv);
                } else if (Method_Value.get(i).getType().equals("send")) {
                    if (Method_Value.get(i).getCurrencycode() != null && !Method_Value.get(i).getCurrencycode().equals("")) {
                        mTxt_send_code.setText(Method_Value.get(i).getCurrencycode());
                    }

                    if (Method_Value.get(i).getLabel() != null && !Method_Value.get(i).getLabel().equals("")) {
                        mTxt_send_text.setText(Method_Value.get(i).getLabel());
                    }

                    Picasso.with(this).load(Method_Value.get(i).getFlag_url())
                            .resize(200, 200)
                            .placeholder(R.drawable.ic_in_progress)
                            .error(R.drawable.ic_in_progress)
                            .into(mImg_country_send);
                }
            }
        }

        mImg_country_logo = findViewById(R.id.img_country_logo);
        // mFlag is loaded as the image for the recipient country logo.
        Picasso.with(this).load(mFlag)
                .error(R.drawable.ic_in_progress)
                .placeholder(R.drawable.ic_in_progress)
                .resize(200, 200)
                .into(mImg_country_logo);

        mTxt_sending_amount = findViewById(R.id.txt_sending_amount);
        mTxt_fees = findViewById(R.id.txt_fees);
        mTxt_total_pay = findViewById(R.id.txt_total_pay);
        mTxt_rece_gets = findViewById(R.id.txt_rece_gets);
        mTxt_ex_rate = findViewById(R.id.txt_ex_rate);

        mTxt_promo_success = findViewById(R.id.txt_promo_success);
        mTxt_country = findViewById(R.id.txt_country);
        mTxt_country.setText(mCurrency_CODE);

        mTxt_rece_name = findViewById(R.id.txt_rece_name);
        mTxt_rece_name.setText(mRecipient);

        mTxt_promo_code = findViewById(R.id.txt_promo_code);
        mTxt_promo_code.setOnClickListener(this);

        mBtn_continue = findViewById(R.id.btn_continue);

        // Continue uses the Font Awesome font from assets, so its text can show icon glyphs.
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/fontawesome-webfont.ttf");
        mBtn_continue.setTypeface(font);
        mBtn_continue.setOnClickListener(this);
    }

    /**
     * Runs when an amount field becomes empty. It drops any promo code, hides the promo rows and
     * empties both fields. It then sets every amount label back to zero, with AUD on the sending
     * side and the destination currency on the receiving side. Clearing the fields fires the text
     * watcher again.
     */
    private void toUpdate() {
        PRMO_Code = "";
        mTxt_promo_success.setVisibility(View.GONE);
        mLl_promo_amt.setVisibility(View.GONE);
        mEdt_amount_rcv.getText().clear();
        mEdt_amount_send.getText().clear();

        mTxt_sending_amount.setText("0.00 AUD");
        mTxt_fees.setText("0.00 AUD");
        mTxt_total_pay.setText("0.00 AUD");
        mTxt_rece_gets.setText("0.00 " + mCurrency_CODE);
        mTxt_ex_rate.setText("$1 AUD = " + "0.00 " + mCurrency_CODE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes the screen the same way Back does.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        Intent i;
        switch (v.getId()) {
            case R.id.btn_continue:
                // An empty receive field blocks Continue even when the sending field holds a
                // value.
                if (MasterRemit.isEditTextEmpty(mEdt_amount_rcv)) {
                    MasterRemit.makeSnackbar(mRl_root, "Please enter amount.").show();
                    mEdt_amount_rcv.requestFocus();
                } else if (!is_API_CAL) {
                    mEdt_amount_rcv.clearFocus();

                    // Continue routes by the next_api_call value from the last quote. An empty or
                    // unmatched value, such as before any quote has arrived, does nothing, and so
                    // does a typed amount until its own quote has arrived.
                    switch (Next_API_Call) {
                        case "complete_sender_info":
                            // Each step screen receives the form id from the latest quote.
                            i = new Intent(RecentTransactionDetail_Activity.this, Step_1_Activity_complete_Info.class);
                            i.putExtra("Unique_Form_ID", Unique_Form_ID);
                            startActivity(i);
                            break;
                        case "dashboard_order_generate":
                            ToGenerateOrder();
                            break;
                        case "upload_sender_docs":
                            i = new Intent(RecentTransactionDetail_Activity.this, UploadDoc_Activity.class);
                            i.putExtra("Unique_Form_ID", Unique_Form_ID);
                            startActivity(i);
                            break;
                        case "my_details":
                            startActivity(new Intent(RecentTransactionDetail_Activity.this, MyProfile_Activity.class));
                            break;
                        case "beneficiary_cashpickup":
                            i = new Intent(RecentTransactionDetail_Activity.this, Step_2_Activity_Cash_Pickup.class);
                            i.putExtra("Unique_Form_ID", Unique_Form_ID);
                            startActivity(i);
                            break;
                        case "beneficiary_mobilewallet":
                            i = new Intent(RecentTransactionDetail_Activity.this, Step_2_Activity_Mobile_Wallet.class);
                            i.putExtra("Unique_Form_ID", Unique_Form_ID);
                            startActivity(i);
                            break;
                        case "beneficiary_bankaccount":
                            i = new Intent(RecentTransactionDetail_Activity.this, Step_2_Activity_Bank.class);
                            i.putExtra("Unique_Form_ID", Unique_Form_ID);
                            startActivity(i);
                            break;
                    }
                }
                break;
            case R.id.txt_promo_code:
                // The dialog ignores its second argument, so null is passed.
                new DialogPromoCode().showDialog(RecentTransactionDetail_Activity.this, null);
                break;
        }
    }

    /**
     * Asks the server to generate the order from mOrder_ID and the latest quote's form id, using
     * the API key from the session. A success code "0" with a non-empty list, whose first item is
     * an OrderGenerateList with a secret value, logs an event and opens the payment screen with
     * Type "Recent". Code "1" on the string callback shows the server message, and any other
     * result leaves the screen unchanged.
     */
    private void ToGenerateOrder() {
        String apikey = (String) (applicationSessionManager.getUserDetails().get("apikey"));
        try {
            new ReqResAPICallBacks().toGenerate_dashboard_order(RecentTransactionDetail_Activity.this, new ReqRespCallBack() {
                @Override
                public void onResponse(Object data, String successMessage, String onSuccess) {
                    if (onSuccess.equals("0")) {
                        List<OrderGenerateList> model = (List<OrderGenerateList>) data;
                        if (model != null && model.size() != 0) {
                            if (model.get(0).getClass().equals(OrderGenerateList.class)) {
                                if (model.get(0).getOrder_secret_value() != null) {
                                    logger.logEvent("Recent Order");
                                    Intent i = new Intent(RecentTransactionDetail_Activity.this, Step_3_Activity_Payment_Updated.class);
                                    i.putExtra("Order_Secret_VALUE", model.get(0).getOrder_secret_value());
                                    i.putExtra("Type", "Recent");
                                    startActivity(i);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onResponse(String response, String loginMessage, String onSuccess) {
                    if (onSuccess.equals("1")) {
                        MasterRemit.makeSnackbar(mRl_root, loginMessage).show();
                    }
                }
            }, apikey, mOrder_ID, Unique_Form_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Builds the debounce body that each watcher thread runs.
     */
    private void setTimer() {
        runnable_EditTextWatcher = new Runnable() {
            @Override
            public void run() {
                // Wait until typing has paused for a second before requesting a new quote
                do {
                } while (System.currentTimeMillis() - after <= 1000);

                Log.d("Debug_EditTEXT_watcher", "(System.currentTimeMillis()-after)>1000 ->  " + (System.currentTimeMillis() - after) + " > " + s);
                // Cleared before the checks, so the next edit starts a fresh thread even when this
                // one sends nothing.
                t = null;

                // Example: edits at 0, 400 and 900 ms keep pushing after forward, so the loop ends
                // just past 1900 ms and one request goes out for the final text. If only code-set
                // changes happened, is_API_CAL is false and nothing is sent.
                if (!MasterRemit.isEditTextEmpty(mEdt_amount_rcv) || !MasterRemit.isEditTextEmpty(mEdt_amount_send)) {
                    if (is_API_CAL) {
                        // The request and its progress dialog belong on the main thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                masterRemit.hideSoftKeyBoard(getCurrentFocus());
                                getEstimateAmount(PRMO_Code);
                            }
                        });
                    }
                }
            }
        };
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Keeps the latest text for the debug log. An emptied field resets the whole quote through
        // toUpdate.
        this.s = s.toString();
        if (this.s.equals("")) {
            this.s = "0";
            toUpdate();
        }

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each edit restarts the one-second wait of a thread that is already running.
        after = System.currentTimeMillis();

        // Only a focused field sets the direction and flags a request, so text set by code while
        // neither field has focus changes neither value.
        if (mEdt_amount_send.isFocused()) {
            is_API_CAL = true;
            mSend_Type = "send";
        }

        if (mEdt_amount_rcv.isFocused()) {
            is_API_CAL = true;
            mSend_Type = "receive";
        }

        // At most one watcher thread waits at a time; later edits only move after forward.
        if (t == null) {
            t = new Thread(runnable_EditTextWatcher);
            t.start();
        }
    }

    /**
     * Requests a quote for the amount in the field that mSend_Type names, along with the country,
     * service, order, destination currency and the upper-cased promo code. On success setAmount
     * fills the screen. On code "1" the promo code is dropped, its rows are hidden and the server
     * message is shown.
     */
    private void getEstimateAmount(String promo_code) {
        String amount;
        if (mSend_Type.equals("send")) {
            amount = masterRemit.getEditTextValue(mEdt_amount_send);
        } else {
            amount = masterRemit.getEditTextValue(mEdt_amount_rcv);
        }

        String apikey = (String) (applicationSessionManager.getUserDetails().get("apikey"));
        try {
            new ReqResAPICallBacks().toCalculateAmountNEW(RecentTransactionDetail_Activity.this, new ReqRespCallBack() {
                @Override
                public void onResponse(Object data, String successMessage, String onSuccess) {
                    if (onSuccess.equals("0")) {
                        List<CalculateAmount> model = (List<CalculateAmount>) data;
                        if (model != null && model.size() != 0) {
                            if (model.get(0).getClass().equals(CalculateAmount.class)) {
                                logger.logEvent("Quote calculation");
                                setAmount(model);
                                // Cleared after setAmount on purpose. Its setText calls fire the
                                // watcher, which sets the flag again when a field has focus.
                                // Clearing it here stops the thread those changes start from
                                // sending another quote.
                                is_API_CAL = false;
                            }
                        }
                    }
                }

                @Override
                public void onResponse(String response, String loginMessage, String onSuccess) {
                    if (onSuccess.equals("1")) {
                        PRMO_Code = "";
                        mLl_promo_amt.setVisibility(View.GONE);
                        mTxt_promo_success.setVisibility(View.GONE);
                        MasterRemit.makeSnackbar(mRl_root, loginMessage).show();
                    }
                }
            }, apikey, mCountry_ID, mService_VALUE, mSend_Type, amount, promo_code.toUpperCase(), mOrder_ID, mDestination_currency);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the first quote item onto the screen. Each value is applied only when it is non-null
     * and non-empty, so a blank value leaves the earlier text or stored value in place.
     */
    private void setAmount(List<CalculateAmount> model) {
        //sending_amount,fees,total_to_pay,recipient_get,sell_exchange_rate,unique_form_id,next_api_call
        if (model.get(0).getBuy_currency() != null && !model.get(0).getBuy_currency().equals("")) {
            // Example: buy currency "AUD" gives " AUD", so a formatted sending amount of "100.00"
            // shows as "100.00 AUD". A blank currency keeps the suffix from an earlier quote.
            mSending_Currency = " " + model.get(0).getBuy_currency();
        }
        if (model.get(0).getFormatted_sending_amount() != null && !model.get(0).getFormatted_sending_amount().equals("")) {
            mTxt_sending_amount.setText(model.get(0).getFormatted_sending_amount() + mSending_Currency);
        }

        if (model.get(0).getFormatted_fees() != null && !model.get(0).getFormatted_fees().equals("")) {
            mTxt_fees.setText(model.get(0).getFormatted_fees() + mSending_Currency);
        }

        if (model.get(0).getFormatted_total_to_pay() != null && !model.get(0).getFormatted_total_to_pay().equals("")) {
            mTxt_total_pay.setText(model.get(0).getFormatted_total_to_pay() + mSending_Currency);
        }

        if (model.get(0).getFormatted_recipient_get() != null && !model.get(0).getFormatted_recipient_get().equals("")) {
            mTxt_rece_gets.setText(model.get(0).getFormatted_recipient_get() + " " + model.get(0).getSell_currency());
        }

        if (model.get(0).getSell_exchange_rate() != null && !model.get(0).getSell_exchange_rate().equals("")) {
            mTxt_ex_rate.setText("$1 AUD = " + model.get(0).getSell_exchange_rate() + " " + model.get(0).getSell_currency());
        }

        // These two values drive Continue; a blank value keeps the id and step from the previous
        // quote.
        if (model.get(0).getUnique_form_id() != null && !model.get(0).getUnique_form_id().equals("")) {
            Unique_Form_ID = model.get(0).getUnique_form_id();
        }

        if (model.get(0).getNext_api_call() != null && !model.get(0).getNext_api_call().equals("")) {
            Next_API_Call = model.get(0).getNext_api_call();
        }

        if (model.get(0).getSending_amount() != null && !model.get(0).getSending_amount().equals("")) {
            // Writing both fields fills in the side the user did not type, with the cursor moved
            // to the end of the new text.
            mEdt_amount_send.setText(model.get(0).getSending_amount());
            mEdt_amount_send.setSelection(mEdt_amount_send.getText().length());
        }
        if (model.get(0).getRecipient_get() != null && !model.get(0).getRecipient_get().equals("")) {
            mEdt_amount_rcv.setText(model.get(0).getRecipient_get());
            mEdt_amount_rcv.setSelection(mEdt_amount_rcv.getText().length());
        }

        // Only the first coupon entry is read. A valid coupon shows the discount row. A fee
        // discount other than "0" takes precedence; otherwise a payment voucher discount other
        // than "0" is shown. If both are "0", the row appears but keeps its earlier text.
        if (model.get(0).getCouponinfo().size() != 0) {
            if (model.get(0).getCouponinfo().get(0).getIsvalid() != null && !model.get(0).getCouponinfo().get(0).getIsvalid().equals("")) {
                if (model.get(0).getCouponinfo().get(0).getIsvalid().equals("1")) {
                    mLl_promo_amt.setVisibility(View.VISIBLE);

                    if (!model.get(0).getFeesdiscount().equals("0")) {
                        mTxt_fees_promo.setText(model.get(0).getFormatted_feesdiscount() + " " + mSending_Currency);
                        mTxt_promo_success.setVisibility(View.VISIBLE);
                        if (model.get(0).getCouponinfo().get(0).getCodeused() != null && !model.get(0).getCouponinfo().get(0).getCodeused().equals("")) {
                            mTxt_promo_amount.setText(Html.fromHtml("- Fees Discount<br>[PromoCode " + model.get(0).getCouponinfo().get(0).getCodeused() + "]"));
                        }
                    } else {
                        if (!model.get(0).getPayment_voucher_discount().equals("0")) {
                            mTxt_fees_promo.setText(model.get(0).getFormatted_payment_voucher_discount() + " " + mSending_Currency);
                            mTxt_promo_success.setVisibility(View.VISIBLE);
                            if (model.get(0).getCouponinfo().get(0).getCodeused() != null && !model.get(0).getCouponinfo().get(0).getCodeused().equals("")) {
                                mTxt_promo_amount.setText(Html.fromHtml("- Discount <br>[VoucherCode " + " " + model.get(0).getCouponinfo().get(0).getCodeused() + "]"));
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Shows a promo code dialog that cannot be cancelled, so only Cancel or Send closes it; the
     * item argument is not used.
     */
    private class DialogPromoCode {
        void showDialog(Context context, final String item) {
            final Dialog d = new Dialog(context);
            d.requestWindowFeature(Window.FEATURE_NO_TITLE);
            d.setCancelable(false);
            d.setContentView(R.layout.dialog_add_promo);

            final EditText mEdt_code = d.findViewById(R.id.edt_code);
            TextView txt_cancel = d.findViewById(R.id.txt_cancel);
            TextView txt_send = d.findViewById(R.id.txt_send);
            txt_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    d.dismiss();
                }
            });

            txt_send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty code marks the field and keeps the dialog open.
                    if (MasterRemit.isEditTextEmpty(mEdt_code)) {
                        mEdt_code.setError("Required");
                    } else {
                        // Stored before the request so that later quotes from typing keep the
                        // code; an error response for it clears it again.
                        PRMO_Code = masterRemit.getEditTextValue(mEdt_code);
                        getEstimateAmount(masterRemit.getEditTextValue(mEdt_code));
                        d.dismiss();
                    }
                }
            });

            d.show();
        }
    }

}
