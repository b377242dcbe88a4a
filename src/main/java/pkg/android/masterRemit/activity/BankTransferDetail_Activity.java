/*
 * Shows the bank account details a user must transfer money to for one order, then reports the
 * payment to the server. onCreate takes the order value from the Intent extra
 * "Order_Secret_VALUE", sets up the toolbar and views, and calls getBankInfo. Its success callback
 * hands the first BankPaymentInfo to setBankDetails, which fills the amount and deadline texts and
 * a list adapter. The Pay button calls ToBankPayment, optionally with a second account holder
 * name, and on success opens ThankYou_Activity with the returned messages. Both requests read the
 * API key from the stored user details, and the inactivity timer is inherited from BaseActivity.
 */
package pkg.android.masterRemit.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.facebook.appevents.AppEventsLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pkg.android.masterRemit.Model.BankPaymentInfo;
import pkg.android.masterRemit.Model.ThanksMessageAPIData;
import pkg.android.masterRemit.R;
import pkg.android.masterRemit.app.ApplicationSessionManager;
import pkg.android.masterRemit.app.MasterRemit;
import pkg.android.masterRemit.callbacks.ReqResAPICallBacks;
import pkg.android.masterRemit.callbacks.ReqRespCallBack;
import pkg.android.masterRemit.custom.NonScrollListView;

public class BankTransferDetail_Activity extends BaseActivity {

    AppEventsLogger logger;
    private MasterRemit masterRemit;
    private RelativeLayout mRl_root;
    private NonScrollListView mLl_bank_info;
    private TextView mTxt_bank_msg_amount, mTxt_midnight;
    private Button mBtn_pay;
    private CheckBox mChk_sending;
    private EditText mEdt_second_holder;
    private LinearLayout mLl_second_holder;

    /**
     * Empty until onCreate reads the extra. The same value goes to getBankInfo and to
     * ToBankPayment, so both requests refer to the same order. If the extra is absent,
     * getStringExtra gives null and that null is what gets sent.
     */
    private String Order_Secret_VALUE = "";
    private ApplicationSessionManager applicationSessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banktransfer_details);
        masterRemit = ((MasterRemit) getApplication());
        applicationSessionManager = new ApplicationSessionManager(getApplicationContext());
        Intent intent = getIntent();
        if (intent != null) {
            Order_Secret_VALUE = intent.getStringExtra("Order_Secret_VALUE");
        }

        // Used only after a successful payment call, to record the bank-transfer order event.
        logger = AppEventsLogger.newLogger(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Bank Transfer");
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar here because setSupportActionBar ran just
        // before.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // initControl must run before getBankInfo, since the response callbacks write into the
        // views and snackbar root that it looks up.
        initControl();
        this.getBankInfo(Order_Secret_VALUE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // The up arrow closes this screen; the call still falls through to super, whose result is
        // returned.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    private void initControl() {
        mRl_root = findViewById(R.id.rl_root);
        mLl_bank_info = findViewById(R.id.ll_bank_info);
        mLl_second_holder = findViewById(R.id.ll_second_holder);
        mBtn_pay = findViewById(R.id.btn_pay);
        mTxt_bank_msg_amount = findViewById(R.id.txt_bank_msg_amount);
        mTxt_midnight = findViewById(R.id.txt_midnight);
        mChk_sending = findViewById(R.id.chk_sending);
        mEdt_second_holder = findViewById(R.id.edt_second_holder);


        // The second account holder field is shown only while the checkbox is ticked. Hiding it
        // does not clear what was typed, but ToBankPayment sends that text only when the box is
        // ticked.
        mChk_sending.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    mLl_second_holder.setVisibility(View.VISIBLE);
                } else {
                    mLl_second_holder.setVisibility(View.GONE);
                }
            }
        });
        mBtn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A name is required only when the box is ticked. An empty name shows a snackbar
                // and focuses the field instead of sending; otherwise both branches make the same
                // ToBankPayment call.
                if (mChk_sending.isChecked()) {
                    if (MasterRemit.isEditTextEmpty(mEdt_second_holder)) {
                        MasterRemit.makeSnackbar(mRl_root, "Please enter the name of the second account holder").show();
                        mEdt_second_holder.requestFocus();
                    } else {
                        ToBankPayment();
                    }
                } else {
                    ToBankPayment();
                }
            }
        });
    }

    /**
     * The parameter receives the order value from onCreate and is sent with the API key. The
     * outcome arrives through one of the two onResponse overloads below.
     */
    private void getBankInfo(String userName) {
        HashMap<String, String> user = applicationSessionManager.getUserDetails();
        // Taken from the stored user map; if the map has no "apikey" entry this is null and is
        // still sent.
        String API_KEY = user.get("apikey");
        try {
            new ReqResAPICallBacks().getBankInfo(BankTransferDetail_Activity.this, new ReqRespCallBack() {
                public void onResponse(Object apiResponse, String msg, String error) {
                    // Only error "0" counts as success. The list is used only when it is non-empty
                    // and its first element is exactly a BankPaymentInfo, which guards the
                    // unchecked cast before any element is read.
                    if (error.equals("0")) {
                        List<BankPaymentInfo> bankPaymentInfoList = (List<BankPaymentInfo>) apiResponse;
                        if (bankPaymentInfoList != null && bankPaymentInfoList.size() != 0) {
                            if (bankPaymentInfoList.get(0).getClass().equals(BankPaymentInfo.class)) {
                                setBankDetails(bankPaymentInfoList);
                            }
                        }
                    }
                }

                public void onResponse(String tag, String msg, String error) {
                    // In the string form, error "1" shows the server's message in a snackbar;
                    // other codes change nothing on screen.
                    if (error.equals("1")) {
                        MasterRemit.makeSnackbar(mRl_root, msg).show();
                    }
                }
            }, API_KEY, userName);
        } catch (Exception e) {
            // An exception thrown while starting the request is only printed; the views then keep
            // their layout defaults.
            e.printStackTrace();
        }
    }

    /**
     * Every value shown comes from the first element of the list only.
     */
    private void setBankDetails(List<BankPaymentInfo> bankPaymentInfoList) {
        List<BankPaymentInfo.BankInfo> bankInfoList;
        // Each pass sets an adapter over the same full bank_info list, so the list view ends with
        // one adapter showing every entry. When bank_info is empty the body never runs and no
        // adapter is set.
        for (int i = 0; i < bankPaymentInfoList.get(0).getBank_info().size(); i++) {
            bankInfoList = bankPaymentInfoList.get(0).getBank_info();
            BankInfo_Adapter bankListAdapter = new BankInfo_Adapter(BankTransferDetail_Activity.this, bankInfoList);
            mLl_bank_info.setAdapter(bankListAdapter);
        }

        // Stays empty when the server sends no currency, so the amount text then ends without a
        // currency code.
        String sending_currency = "";
        if (bankPaymentInfoList.get(0).getSending_currency() != null && !bankPaymentInfoList.get(0).getSending_currency().equals("")) {
            sending_currency = bankPaymentInfoList.get(0).getSending_currency();
        }
        // The deadline line is set only when a value is present; the value is bolded between the
        // two string resources, otherwise the layout's own text stays.
        if (bankPaymentInfoList.get(0).getNeed_to_pay_by_midnight_to_night() != null && !bankPaymentInfoList.get(0).getNeed_to_pay_by_midnight_to_night().equals("")) {
            mTxt_midnight.setText(Html.fromHtml(
                    getString(R.string.you_ll_need_to_pay_by_midnight_tonight) + " "
                            + "<b>"
                            + bankPaymentInfoList.get(0).getNeed_to_pay_by_midnight_to_night()
                            + "</b>"
                            + "  " + getString(R.string.you_ll_need_to_pay_by_midnight_tonight_last)));

        }
        // Example: total_to_pay "150.00" and sending_currency "USD" give the bold part "150.00
        // USD". A null or empty total falls back to a bold "0.00" followed by the currency.
        if (bankPaymentInfoList.get(0).getTotal_to_pay() != null && !bankPaymentInfoList.get(0).getTotal_to_pay().equals("")) {
            mTxt_bank_msg_amount.setText(Html.fromHtml(
                    "Please use your internet banking account to transfer exactly " + "<b>"
                            + bankPaymentInfoList.get(0).getTotal_to_pay()
                            + " "
                            + sending_currency
                            + "</b> to the following account."));
        } else {
            mTxt_bank_msg_amount.setText(Html.fromHtml(
                    "Please use your internet banking account to transfer exactly <b>0.00"
                            + " "
                            + sending_currency
                            + "</b> to the following account."));
        }
    }

    /**
     * Sends the stored order value plus the second holder's name, or an empty string when the box
     * is unticked, with the same success and error handling pattern as getBankInfo.
     */
    private void ToBankPayment() {
        HashMap<String, String> user = applicationSessionManager.getUserDetails();
        String API_KEY = user.get("apikey");
        try {
            new ReqResAPICallBacks().toBankPayment(BankTransferDetail_Activity.this, new ReqRespCallBack() {
                public void onResponse(Object apiResponse, String msg, String error) {
                    if (error.equals("0")) {
                        // Same checks as getBankInfo: error "0", a non-empty list and a first
                        // element of exactly ThanksMessageAPIData.
                        List<ThanksMessageAPIData> list_thanks_message_api_data = (List<ThanksMessageAPIData>) apiResponse;
                        if (list_thanks_message_api_data != null && list_thanks_message_api_data.size() != 0) {
                            if (list_thanks_message_api_data.get(0).getClass().equals(ThanksMessageAPIData.class)) {
                                // Builds new Message_fields objects copying only order_status,
                                // top_sentence and summary from each thanks message of the first
                                // element, so no other field reaches the next screen.
                                final List<ThanksMessageAPIData.Message_fields> list_thanks_data = new ArrayList<>();
                                ThanksMessageAPIData.Message_fields thanks_data;
                                for (int i = 0; i < list_thanks_message_api_data.get(0).getThanks_message().size(); i++) {
                                    thanks_data = new ThanksMessageAPIData.Message_fields();
                                    thanks_data.setOrder_status(list_thanks_message_api_data.get(0).getThanks_message().get(i).getOrder_status());
                                    thanks_data.setTop_sentence(list_thanks_message_api_data.get(0).getThanks_message().get(i).getTop_sentence());
                                    thanks_data.setSummary(list_thanks_message_api_data.get(0).getThanks_message().get(i).getSummary());
                                    list_thanks_data.add(thanks_data);
                                }
                                // The event is logged and the thank-you screen opened only after
                                // the copy loop; this activity does not call finish here.
                                logger.logEvent("Place order with Bank Transfer");
                                Intent intent = new Intent(BankTransferDetail_Activity.this, ThankYou_Activity.class);
                                // The cast holds because list_thanks_data was created as an
                                // ArrayList.
                                intent.putParcelableArrayListExtra("ARRAY", (ArrayList<? extends Parcelable>) list_thanks_data);
                                startActivity(intent);
                            }
                        }
                    }
                }

                public void onResponse(String tag, String msg, String error) {
                    if (error.equals("1")) {
                        MasterRemit.makeSnackbar(mRl_root, msg).show();
                    }
                }
            }, API_KEY, Order_Secret_VALUE, mChk_sending.isChecked() ? mEdt_second_holder.getText().toString() : "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns each BankInfo into one row of the bank details list, building a new row view on every
     * getView call.
     */
    private class BankInfo_Adapter extends ArrayAdapter<BankPaymentInfo.BankInfo> {
        List<BankPaymentInfo.BankInfo> data = null;
        private Context context;
        private LayoutInflater inflater;
        private TextView mTxt_to, mTxt_bank_name, mTxt_bsb_number, mTxt_ac_number, mTxt_ref_num;
        ArrayList<BankPaymentInfo.BankInfo> bankInfos;

        BankInfo_Adapter(Context context, List<BankPaymentInfo.BankInfo> data)
        {
            super(context, R.layout.row_bank_transfer_details, data);
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.data = data;
            bankInfos = new ArrayList<>();
            bankInfos.addAll(data);
        }

        /**
         * Counts the list given at construction, the same list passed to the ArrayAdapter
         * constructor.
         */
        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            LayoutInflater mLayoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row is inflated for every position and the view argument is not reused, so no
            // text carries over between rows. Inflating with a null parent means the row root's
            // XML layout parameters are not applied.
            View listItem = mLayoutInflater.inflate(R.layout.row_bank_transfer_details, null);

            // These TextView fields are shared across calls but are reassigned to the new row's
            // views before each use.
            mTxt_to = listItem.findViewById(R.id.txt_to);
            mTxt_bank_name = listItem.findViewById(R.id.txt_bank_name);
            mTxt_bsb_number = listItem.findViewById(R.id.txt_bsb_number);
            mTxt_ac_number = listItem.findViewById(R.id.txt_ac_number);
            mTxt_ref_num = listItem.findViewById(R.id.txt_ref_num);

            // Each text is set only when its value is non-null and non-empty; otherwise the row
            // keeps the text from the layout.
            if (data.get(i).getTo() != null && !data.get(i).getTo().equals("")) {
                mTxt_to.setText(data.get(i).getTo());
            }
            if (data.get(i).getAccount_number() != null && !data.get(i).getAccount_number().equals("")) {
                mTxt_ac_number.setText(data.get(i).getAccount_number());
            }
            if (data.get(i).getBank_name() != null && !data.get(i).getBank_name().equals("")) {
                mTxt_bank_name.setText(data.get(i).getBank_name());
            }
            if (data.get(i).getBsb_number() != null && !data.get(i).getBsb_number().equals("")) {
                mTxt_bsb_number.setText(data.get(i).getBsb_number());
            }
            if (data.get(i).getUse_this_reference_number() != null && !data.get(i).getUse_this_reference_number().equals("")) {
                mTxt_ref_num.setText(data.get(i).getUse_this_reference_number());
            }
            return listItem;
        }

    }
}
