/*
 * Keeps one quote in step with the user's choices and sends them to the step the server names. The
 * country comes from the starting intent, then setCountry and toUpdate reset the service, payout,
 * promo code, amounts and quote. Picker results come back through onActivityResult and typing goes
 * through afterTextChanged; both ask getEstimateAmount for a new quote. setAmount writes it back,
 * storing Unique_Form_ID and Next_API_Call for toNextStep. The fields are shared by these steps,
 * and is_Setting_Amount stops code-made edits from looping back into new requests.
 */
package pkg.android.masterRemit.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.facebook.appevents.AppEventsLogger;
import com.squareup.picasso.Picasso;

import java.util.List;

import pkg.android.masterRemit.Model.CalculateAmount;
import pkg.android.masterRemit.R;
import pkg.android.masterRemit.app.ApplicationSessionManager;
import pkg.android.masterRemit.app.MasterRemit;
import pkg.android.masterRemit.callbacks.ReqResAPICallBacks;
import pkg.android.masterRemit.callbacks.ReqRespCallBack;

/**
 * Quote for a transfer to someone new. It starts with the country chosen on the country list
 * (COUNTRY_ID, COUNTRY_currency_code, COUNTRY_flag); the user picks the receive method and payout
 * partner on DropDownList_Activity, types what they send or what the recipient gets, and may add a
 * promo code. Continue goes where the last quote's next_api_call says, as on the recent transfer
 * screen.
 */
public class SendToSomeoneNewActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    // Request codes of the three DropDownList_Activity pickers.
    private static final int CHOOSE_COUNTRY = 1, CHOOSE_SERVICE = 2, CHOOSE_PAYOUT = 3;

    /**
     * The payout row is hidden until a receive method is picked, and the promo row shows only
     * while a quote carries a valid coupon.
     */
    private LinearLayout mLl_root, mLl_choose_payout, mLl_promo_amt;
    private ImageView mImg_country_logo;
    private TextView mTxt_country, mTxt_service, mTxt_payout, mTxt_rcv_code;
    private TextView mTxt_sending_amount, mTxt_fees, mTxt_total_pay, mTxt_rece_gets, mTxt_ex_rate;
    private TextView mTxt_promo_code, mTxt_promo_success, mTxt_promo_amount, mTxt_fees_promo;
    private EditText mEdt_amount_send, mEdt_amount_rcv;
    private Button mBtn_continue;
    private MasterRemit masterRemit;
    private ApplicationSessionManager applicationSessionManager;
    AppEventsLogger logger;

    /**
     * mCurrency_CODE is the receive currency in use and may be replaced by a service's currency;
     * mCountry_Currency_CODE keeps the country's own code so a later service choice can restore
     * it.
     */
    private String mCountry_ID = "", mCurrency_CODE = "", mCountry_Currency_CODE = "", mFlag = "";
    /**
     * An empty mService_VALUE means no receive method yet; getEstimateAmount and Continue both
     * stop on it.
     */
    private String mService_VALUE = "", mService_TITLE = "", mPayout_VALUE = "";
    /**
     * mSend_Type is "send" or "receive" and picks the amount field a quote is based on;
     * mSending_Currency keeps a leading space; PRMO_Code is upper-cased only when sent.
     */
    private String mSend_Type = "send", mSending_Currency = "", PRMO_Code = "";
    /**
     * Both are emptied whenever an input changes, so Continue does nothing until a new quote sets
     * them again.
     */
    private String Unique_Form_ID = "", Next_API_Call = "";
    // Set while a quote writes its amounts back, so those edits do not ask for another quote.
    private boolean is_Setting_Amount = false;

    /**
     * A quote is asked for one second after the last keystroke in an amount field.
     */
    private Handler mHandler = new Handler();
    /**
     * Posted by afterTextChanged and removed by toUpdate and onDestroy, so at most one quote
     * request is pending at a time.
     */
    private Runnable mQuoteRunnable = new Runnable() {
        @Override
        public void run() {
            getEstimateAmount();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_to_someone_new);
        masterRemit = (MasterRemit) getApplication();
        applicationSessionManager = new ApplicationSessionManager(getApplicationContext());
        logger = AppEventsLogger.newLogger(this);

        Intent mIntent = getIntent();
        if (mIntent != null) {
            // A missing extra leaves these null; setCountry checks mFlag for that, and the other
            // two are passed on as they are.
            mCountry_ID = mIntent.getStringExtra("COUNTRY_ID");
            mCurrency_CODE = mIntent.getStringExtra("COUNTRY_currency_code");
            mFlag = mIntent.getStringExtra("COUNTRY_flag");
        }

        Toolbar mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle("Send Money");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // initControls must run first, because setCountry and toUpdate write to the views it looks
        // up.
        initControls();
        setCountry();
    }

    private void initControls() {
        mLl_root = findViewById(R.id.ll_root);
        mImg_country_logo = findViewById(R.id.img_country_logo);
        mTxt_country = findViewById(R.id.txt_country);
        mTxt_service = findViewById(R.id.txt_service);
        mTxt_payout = findViewById(R.id.txt_payout);
        mLl_choose_payout = findViewById(R.id.ll_choose_payout);
        mTxt_rcv_code = findViewById(R.id.txt_rcv_code);
        mEdt_amount_send = findViewById(R.id.edt_amount_send);
        mEdt_amount_rcv = findViewById(R.id.edt_amount_rcv);
        mTxt_sending_amount = findViewById(R.id.txt_sending_amount);
        mTxt_fees = findViewById(R.id.txt_fees);
        mTxt_total_pay = findViewById(R.id.txt_total_pay);
        mTxt_rece_gets = findViewById(R.id.txt_rece_gets);
        mTxt_ex_rate = findViewById(R.id.txt_ex_rate);
        mLl_promo_amt = findViewById(R.id.ll_promo_amt);
        mTxt_promo_amount = findViewById(R.id.txt_promo_amount);
        mTxt_fees_promo = findViewById(R.id.txt_fees_promo);
        mTxt_promo_success = findViewById(R.id.txt_promo_success);
        mTxt_promo_code = findViewById(R.id.txt_promo_code);
        mBtn_continue = findViewById(R.id.btn_continue);

        findViewById(R.id.ll_choose_country).setOnClickListener(this);
        findViewById(R.id.ll_choose_service).setOnClickListener(this);
        mLl_choose_payout.setOnClickListener(this);
        mTxt_promo_code.setOnClickListener(this);
        mBtn_continue.setOnClickListener(this);
        mEdt_amount_send.addTextChangedListener(this);
        mEdt_amount_rcv.addTextChangedListener(this);
    }

    /**
     * Shows the destination country and forgets the receive method, payout partner and quote
     * chosen for the one before.
     */
    private void setCountry() {
        // Saved so that onActivityResult can fall back to the country's currency when a service
        // has none of its own.
        mCountry_Currency_CODE = mCurrency_CODE;
        // The country row shows the currency code, not a country name.
        mTxt_country.setText(mCurrency_CODE);
        mTxt_rcv_code.setText(mCurrency_CODE);
        if (mFlag != null && !mFlag.equals("")) {
            Picasso.with(this).load(mFlag)
                    .resize(200, 200)
                    .placeholder(R.drawable.ic_in_progress)
                    .error(R.drawable.ic_in_progress)
                    .into(mImg_country_logo);
        }
        mService_VALUE = "";
        mService_TITLE = "";
        mTxt_service.setText("Select receive method");
        // The payout partner is cleared along with the service, because the payout picker is
        // opened with the current service id.
        setPayout("", "Select payout partner");
        mLl_choose_payout.setVisibility(View.GONE);
        // Clears any quote made for the previous country, so Continue cannot go on with it.
        toUpdate();
    }

    private void setPayout(String value, String title) {
        mPayout_VALUE = value;
        mTxt_payout.setText(title);
    }

    /**
     * Clears the amounts, the promo code and the quote shown.
     */
    private void toUpdate() {
        // Drops a quote still waiting from an earlier keystroke, so it cannot run with the new
        // choices.
        mHandler.removeCallbacks(mQuoteRunnable);
        PRMO_Code = "";
        Unique_Form_ID = "";
        Next_API_Call = "";
        mTxt_promo_success.setVisibility(View.GONE);
        mLl_promo_amt.setVisibility(View.GONE);
        // Clearing the fields fires afterTextChanged; the flag stops it from scheduling a quote
        // and from resetting mSend_Type.
        is_Setting_Amount = true;
        mEdt_amount_send.getText().clear();
        mEdt_amount_rcv.getText().clear();
        is_Setting_Amount = false;

        // Sending-side placeholders always say AUD, while the receive placeholder uses the current
        // receive currency.
        mTxt_sending_amount.setText("0.00 AUD");
        mTxt_fees.setText("0.00 AUD");
        mTxt_total_pay.setText("0.00 AUD");
        mTxt_rece_gets.setText("0.00 " + mCurrency_CODE);
        mTxt_ex_rate.setText("$1 AUD = " + "0.00 " + mCurrency_CODE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_choose_country:
                openPicker("CHOOSE_COUNTRY", CHOOSE_COUNTRY);
                break;
            case R.id.ll_choose_service:
                openPicker("CHOOSE_SERVICE", CHOOSE_SERVICE);
                break;
            case R.id.ll_choose_payout:
                openPicker("CHOOSE_PAYOUT", CHOOSE_PAYOUT);
                break;
            case R.id.txt_promo_code:
                // The dialog stores the code and asks for a quote itself; see DialogPromoCode.
                new DialogPromoCode().showDialog(this);
                break;
            case R.id.btn_continue:
                // Continue checks the receive method first and then needs at least one amount
                // field filled; even past both checks, toNextStep does nothing until a quote has
                // set Next_API_Call.
                if (mService_VALUE.equals("")) {
                    MasterRemit.makeSnackbar(mLl_root, "Please select receive method.").show();
                } else if (MasterRemit.isEditTextEmpty(mEdt_amount_send) && MasterRemit.isEditTextEmpty(mEdt_amount_rcv)) {
                    MasterRemit.makeSnackbar(mLl_root, "Please enter amount.").show();
                    mEdt_amount_send.requestFocus();
                } else {
                    toNextStep();
                }
                break;
        }
    }

    /**
     * Opens DropDownList_Activity on one choice. The payout picker titles itself from the receive
     * method, e.g. "Bank Deposit" gives "Select Bank Name".
     */
    private void openPicker(String type, int requestCode) {
        Intent i = new Intent(this, DropDownList_Activity.class);
        i.putExtra("TYPE", type);
        // ID is the country id and RCVID the receive currency code; SERVICEID and PAYOUT_TITLE are
        // empty until a service is picked.
        i.putExtra("ID", mCountry_ID);
        i.putExtra("RCVID", mCurrency_CODE);
        i.putExtra("SERVICEID", mService_VALUE);
        i.putExtra("PAYOUT_TITLE", mService_TITLE);
        startActivityForResult(i, requestCode);
    }

    /**
     * Opens the step the last quote asked for, passing its form id. Nothing happens before a
     * quote has arrived.
     */
    private void toNextStep() {
        Intent i;
        // The step names come from the server; "my_details" opens the profile without the form id
        // and without logging the event.
        switch (Next_API_Call) {
            case "complete_sender_info":
                i = new Intent(this, Step_1_Activity_complete_Info.class);
                break;
            case "upload_sender_docs":
                i = new Intent(this, UploadDoc_Activity.class);
                break;
            case "my_details":
                startActivity(new Intent(this, MyProfile_Activity.class));
                return;
            case "beneficiary_cashpickup":
                i = new Intent(this, Step_2_Activity_Cash_Pickup.class);
                break;
            case "beneficiary_mobilewallet":
                i = new Intent(this, Step_2_Activity_Mobile_Wallet.class);
                break;
            case "beneficiary_bankaccount":
                i = new Intent(this, Step_2_Activity_Bank.class);
                break;
            default:
                // An empty or unknown step name starts nothing, which is what happens before any
                // quote arrives.
                return;
        }
        // Logged only for the steps that receive the form id.
        logger.logEvent("Send To Someone New");
        i.putExtra("Unique_Form_ID", Unique_Form_ID);
        startActivity(i);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or one that returns no data, changes nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == CHOOSE_COUNTRY) {
            mCountry_ID = data.getStringExtra("COUNTRY_ID");
            mCurrency_CODE = data.getStringExtra("COUNTRY_currency_code");
            mFlag = data.getStringExtra("COUNTRY_flag");
            // A new country goes through setCountry, which clears the service, payout partner,
            // amounts and promo code.
            setCountry();
        } else if (requestCode == CHOOSE_SERVICE) {
            mService_VALUE = data.getStringExtra("SERVICE_VALUE");
            mService_TITLE = data.getStringExtra("SERVICE_TITLE");
            mTxt_service.setText(mService_TITLE);
            // A new service makes the last quote stale, so Continue is blocked until the quote
            // below returns.
            Unique_Form_ID = "";
            Next_API_Call = "";
            // The service's own receive currency replaces the country's when it has one.
            mCurrency_CODE = mCountry_Currency_CODE;
            if (data.getStringExtra("CURRENCY_CODE") != null && !data.getStringExtra("CURRENCY_CODE").equals("")) {
                mCurrency_CODE = data.getStringExtra("CURRENCY_CODE");
            }
            mTxt_rcv_code.setText(mCurrency_CODE);
            setPayout("", "Select payout partner");
            // The payout row appears only once a receive method exists, and it starts with no
            // partner chosen.
            mLl_choose_payout.setVisibility(View.VISIBLE);
            // Quotes at once for an amount already typed; with both fields empty the call returns
            // without a request.
            getEstimateAmount();
        } else if (requestCode == CHOOSE_PAYOUT) {
            // The payout choice joins the next quote, which is asked for right away.
            setPayout(data.getStringExtra("PAYOUT_VALUE"), data.getStringExtra("PAYOUT_TITLE"));
            getEstimateAmount();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending quote so no request starts after the screen is gone.
        mHandler.removeCallbacks(mQuoteRunnable);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Edits made by toUpdate and setAmount return here, so a quote's own numbers do not
        // request another quote.
        if (is_Setting_Amount) {
            return;
        }
        // The field being typed in decides whether the amount is what is sent or what arrives.
        if (mEdt_amount_rcv.isFocused()) {
            mSend_Type = "receive";
        } else {
            mSend_Type = "send";
        }
        // Any typed change makes the stored quote stale before the new one is asked for.
        Unique_Form_ID = "";
        Next_API_Call = "";
        mHandler.removeCallbacks(mQuoteRunnable);
        // Debounce: typing "1", "10" and "100" less than a second apart cancels the first two
        // posts, so one quote runs a second after the last key.
        mHandler.postDelayed(mQuoteRunnable, 1000);
    }

    /**
     * Asks for a quote once a receive method is chosen and the driving amount field is not empty.
     */
    private void getEstimateAmount() {
        // With "receive" the recipient's amount is sent and the server works out the sending side;
        // otherwise the reverse.
        EditText amountField = mSend_Type.equals("receive") ? mEdt_amount_rcv : mEdt_amount_send;
        // Without a receive method, or with the driving field empty, no request is made and the
        // stored promo code waits for the next quote.
        if (mService_VALUE.equals("") || MasterRemit.isEditTextEmpty(amountField)) {
            return;
        }
        String apikey = applicationSessionManager.getUserDetails().get("apikey");
        try {
            // Arguments in order: key, country id, service, send type, amount text, promo code in
            // upper case, an empty string, receive currency, and payout value (empty until a
            // partner is picked).
            new ReqResAPICallBacks().toCalculateAmountUPDATED(SendToSomeoneNewActivity.this, new ReqRespCallBack() {
                @Override
                public void onResponse(Object data, String message, String responseCode) {
                    // Only code "0" with a list whose first element is a CalculateAmount is shown,
                    // and only that first element is used.
                    if (responseCode.equals("0")) {
                        List<CalculateAmount> model = (List<CalculateAmount>) data;
                        if (model != null && model.size() != 0 && model.get(0).getClass().equals(CalculateAmount.class)) {
                            logger.logEvent("Quote calculation");
                            setAmount(model.get(0));
                        }
                    }
                }

                @Override
                public void onResponse(String response, String message, String responseCode) {
                    // A rejected quote also drops the promo code it carried.
                    if (responseCode.equals("1")) {
                        PRMO_Code = "";
                        mLl_promo_amt.setVisibility(View.GONE);
                        mTxt_promo_success.setVisibility(View.GONE);
                        MasterRemit.makeSnackbar(mLl_root, message).show();
                    }
                }
            }, apikey, mCountry_ID, mService_VALUE, mSend_Type, masterRemit.getEditTextValue(amountField),
                    PRMO_Code.toUpperCase(), "", mCurrency_CODE, mPayout_VALUE);
        } catch (Exception e) {
            // A failure while starting the request is only printed; the last quote shown stays on
            // screen.
            e.printStackTrace();
        }
    }

    /**
     * Shows a quote; values the answer leaves empty keep the previous text.
     */
    private void setAmount(CalculateAmount quote) {
        // The buy currency is kept across quotes, so a later answer without it still uses the last
        // one seen; before any, amounts show with no currency after them.
        if (quote.getBuy_currency() != null && !quote.getBuy_currency().equals("")) {
            mSending_Currency = " " + quote.getBuy_currency();
        }
        if (quote.getFormatted_sending_amount() != null && !quote.getFormatted_sending_amount().equals("")) {
            mTxt_sending_amount.setText(quote.getFormatted_sending_amount() + mSending_Currency);
        }
        if (quote.getFormatted_fees() != null && !quote.getFormatted_fees().equals("")) {
            mTxt_fees.setText(quote.getFormatted_fees() + mSending_Currency);
        }
        if (quote.getFormatted_total_to_pay() != null && !quote.getFormatted_total_to_pay().equals("")) {
            mTxt_total_pay.setText(quote.getFormatted_total_to_pay() + mSending_Currency);
        }
        if (quote.getFormatted_recipient_get() != null && !quote.getFormatted_recipient_get().equals("")) {
            mTxt_rece_gets.setText(quote.getFormatted_recipient_get() + " " + quote.getSell_currency());
        }
        if (quote.getSell_exchange_rate() != null && !quote.getSell_exchange_rate().equals("")) {
            // The rate label always starts with "$1 AUD" and uses the sell currency from this
            // answer.
            mTxt_ex_rate.setText("$1 AUD = " + quote.getSell_exchange_rate() + " " + quote.getSell_currency());
        }
        // The form id and next step are only overwritten when present; since inputs clear them
        // first, a quote without them leaves Continue doing nothing.
        if (quote.getUnique_form_id() != null && !quote.getUnique_form_id().equals("")) {
            Unique_Form_ID = quote.getUnique_form_id();
        }
        if (quote.getNext_api_call() != null && !quote.getNext_api_call().equals("")) {
            Next_API_Call = quote.getNext_api_call();
        }

        // Both fields are rewritten with the server's amounts under the guard, and the cursor is
        // put at the end of each so typing can go on.
        is_Setting_Amount = true;
        if (quote.getSending_amount() != null && !quote.getSending_amount().equals("")) {
            mEdt_amount_send.setText(quote.getSending_amount());
            mEdt_amount_send.setSelection(mEdt_amount_send.getText().length());
        }
        if (quote.getRecipient_get() != null && !quote.getRecipient_get().equals("")) {
            mEdt_amount_rcv.setText(quote.getRecipient_get());
            mEdt_amount_rcv.setSelection(mEdt_amount_rcv.getText().length());
        }
        is_Setting_Amount = false;

        // A valid coupon shows its fee discount, or else its voucher discount.
        mLl_promo_amt.setVisibility(View.GONE);
        mTxt_promo_success.setVisibility(View.GONE);
        if (quote.getCouponinfo() != null && quote.getCouponinfo().size() != 0
                && "1".equals(quote.getCouponinfo().get(0).getIsvalid())) {
            String code = quote.getCouponinfo().get(0).getCodeused();
            mLl_promo_amt.setVisibility(View.VISIBLE);
            mTxt_promo_success.setVisibility(View.VISIBLE);
            // The voucher branch is taken only when feesdiscount is exactly "0"; a null value
            // takes the fee branch.
            if (!"0".equals(quote.getFeesdiscount())) {
                mTxt_fees_promo.setText(quote.getFormatted_feesdiscount() + " " + mSending_Currency);
                mTxt_promo_amount.setText(Html.fromHtml("- Fees Discount<br>[PromoCode " + code + "]"));
            } else {
                mTxt_fees_promo.setText(quote.getFormatted_payment_voucher_discount() + " " + mSending_Currency);
                mTxt_promo_amount.setText(Html.fromHtml("- Discount <br>[VoucherCode " + code + "]"));
            }
        }
    }

    private class DialogPromoCode {
        void showDialog(Context context) {
            final Dialog d = new Dialog(context);
            d.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Not cancelable, so the dialog closes only through Cancel or a successful Send.
            d.setCancelable(false);
            d.setContentView(R.layout.dialog_add_promo);

            final EditText mEdt_code = d.findViewById(R.id.edt_code);
            d.findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    d.dismiss();
                }
            });
            d.findViewById(R.id.txt_send).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty code shows an error and keeps the dialog open.
                    if (MasterRemit.isEditTextEmpty(mEdt_code)) {
                        mEdt_code.setError("Required");
                    } else {
                        // The code is kept as typed and upper-cased only when sent; it also stays
                        // for later quotes until toUpdate or a rejected quote clears it.
                        PRMO_Code = masterRemit.getEditTextValue(mEdt_code);
                        getEstimateAmount();
                        d.dismiss();
                    }
                }
            });
            d.show();
        }
    }
}
