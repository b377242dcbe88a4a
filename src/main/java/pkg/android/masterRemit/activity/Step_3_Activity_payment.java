/*
 * Shows the payment step for the order named by the Order_Secret_VALUE extra. On creation it
 * fetches the bank transfer details and amounts from the server and fills the screen. The user
 * then picks one of three panels (card, bank transfer, internet banking) through tab-like text
 * views. Each pay button sends a ReqResAPICallBacks request with the session apikey and the order
 * value. A success response opens a follow-up screen (thank-you page, a URL-based payment screen
 * or the saved card list), and an error response shows its message. The Type extra decides whether
 * the step indicator is shown and whether leaving asks for confirmation.
 */
package pkg.android.masterRemit.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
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
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

import pkg.android.masterRemit.Model.BankPaymentInfo;
import pkg.android.masterRemit.Model.CardList;
import pkg.android.masterRemit.Model.GetCCUrl;
import pkg.android.masterRemit.Model.GetPOLYUrl;
import pkg.android.masterRemit.Model.ThanksMessageAPIData;
import pkg.android.masterRemit.R;
import pkg.android.masterRemit.app.ApplicationSessionManager;
import pkg.android.masterRemit.app.MasterRemit;
import pkg.android.masterRemit.callbacks.ReqResAPICallBacks;
import pkg.android.masterRemit.callbacks.ReqRespCallBack;
import pkg.android.masterRemit.custom.NonScrollListView;

/**
 * Holds the views found in initControl and the two intent extras read in onCreate. Every server
 * callback writes into these views, so they must be bound before any request is sent.
 */
public class Step_3_Activity_payment extends BaseActivity {
    private MasterRemit masterRemit;
    private ApplicationSessionManager applicationSessionManager;
    /**
     * Root layout used as the anchor for every snackbar this screen shows, both for validation and
     * for server errors.
     */
    private RelativeLayout mRl_root;
    /**
     * Filled by a BankInfo_Adapter in setBankDetails with one row per bank account the user may
     * transfer to.
     */
    private NonScrollListView mLl_bank_info;
    private LinearLayout mLl_promo_amt;
    private TextView mTxt_promo_amount;
    private TextView mTxt_fees_promo;
    private LinearLayout mLl_internetBanking;
    private LinearLayout mLl_Banking;
    private LinearLayout mLl_second_holder;
    private LinearLayout mLl_card;
    private LinearLayout step_layout;
    private Button mBtn_pay;
    private Button mBtn_pay_internet;
    private Button mBtn_pay_card;
    private TextView mTxt_internet;
    private TextView mTxt_include;
    private TextView mTxt_bank;
    private TextView mTxt_here;
    private TextView mTxt_poli;
    private TextView mTxt_card;
    /**
     * Besides being shown, its text is read back in ToGetSavedCardList and sent to the card list
     * screen as TOTAL, so it holds whatever setBankDetails last wrote.
     */
    private TextView mTxt_total_to_pay;
    private TextView mTxt_bank_msg_amount;
    private TextView mTxt_sending_amount;
    private TextView mTxt_get;
    private TextView mTxt_midnight;
    /**
     * Controls two things: whether the second-holder row is visible, and whether the second-holder
     * name is sent with the bank transfer order.
     */
    private CheckBox mChk_sending;
    private EditText mEdt_second_holder;

    /**
     * Starts as empty but is replaced in onCreate by the intent extra, which is null when the
     * extra is absent. It is sent with every request and forwarded to every follow-up payment
     * screen.
     */
    private String Order_Secret_VALUE = "";
    /**
     * Facebook app events logger created in onCreate. Each payment path logs one named event, and
     * only once its order step has succeeded.
     */
    AppEventsLogger logger;
    /**
     * "Step" means the screen is part of the send flow: it shows the step layout and asks before
     * leaving. "Recent" and any other value hide the step layout, and back simply finishes.
     */
    private String Type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step_3);
        masterRemit = (MasterRemit) getApplication();
        applicationSessionManager = new ApplicationSessionManager(getApplicationContext());
        // The extras are read before initControl because initControl switches on Type to set the
        // step layout visibility.
        Intent in = getIntent();
        if (in != null) {
            Type = in.getStringExtra("Type");
            Order_Secret_VALUE = in.getStringExtra("Order_Secret_VALUE");
        }
        logger = AppEventsLogger.newLogger(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("How Do You Want To Pay?");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Must run before getBankInfo, since the bank info callback writes into the views bound
        // here.
        initControl();

        // Bank details and amounts are fetched once per creation, and the TID argument is the
        // order value from the intent.
        getBankInfo(Order_Secret_VALUE);
    }

    @Override
    public void onBackPressed() {
        // Comparing on the literal means a null Type takes the plain finish branch.
        if ("Step".equals(Type)) {
            ShowLeaveMessage();
        } else {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar up arrow behaves the same as back, and the call still falls through to super
        // for its return value.
        if (id == android.R.id.home) {
            if ("Step".equals(Type)) {
                ShowLeaveMessage();
            } else {
                finish();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Bottom sheet asking whether to leave the send flow. Confirming restarts MainActivity with
     * TYPE set to LIST, and cancelling only closes the sheet, leaving the user on this screen.
     */
    private void ShowLeaveMessage() {
        BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(this);
        View sheetView = getLayoutInflater().inflate(R.layout.dialog_bottom_sheet_leave, null);
        mBottomSheetDialog.setContentView(sheetView);
        // The sheet view's parent only exists after setContentView, so this must follow it. It
        // opens the sheet fully expanded instead of peeking.
        BottomSheetBehavior.from((View) sheetView.getParent()).setState(BottomSheetBehavior.STATE_EXPANDED);
        mBottomSheetDialog.show();
        TextView mBtn_nav = sheetView.findViewById(R.id.txt_send);
        TextView mBtn_nav_logout = sheetView.findViewById(R.id.txt_cancel);

        mBtn_nav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();
                Intent intent = new Intent(Step_3_Activity_payment.this, MainActivity.class);
                intent.putExtra("TYPE", "LIST");
                // NEW_TASK with CLEAR_TASK removes this screen and the earlier steps from the
                // task, so back from MainActivity cannot return into the flow.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                Step_3_Activity_payment.this.startActivity(intent);
                finish();
            }
        });

        mBtn_nav_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();
            }
        });
    }

    private void initControl() {
        mRl_root = findViewById(R.id.rl_root);
        mLl_bank_info = findViewById(R.id.ll_bank_info);
        mLl_promo_amt = findViewById(R.id.ll_promo_amt);
        mTxt_promo_amount = findViewById(R.id.txt_promo_amount);
        mTxt_fees_promo = findViewById(R.id.txt_fees_promo);
        mLl_internetBanking = findViewById(R.id.ll_internetBanking);
        mLl_Banking = findViewById(R.id.ll_Banking);
        mLl_second_holder = findViewById(R.id.ll_second_holder);
        mLl_card = findViewById(R.id.ll_card);
        step_layout = findViewById(R.id.step_layout);
        // Only "Step" shows the step indicator, and "Recent" and the default branch both hide it.
        switch (Type) {
            case "Step":
                step_layout.setVisibility(View.VISIBLE);
                break;
            case "Recent":
                step_layout.setVisibility(View.GONE);
                break;
            default:
                step_layout.setVisibility(View.GONE);
                break;
        }
        mBtn_pay = findViewById(R.id.btn_pay);
        mBtn_pay_internet = findViewById(R.id.btn_pay_internet);
        mBtn_pay_card = findViewById(R.id.btn_pay_card);
        mTxt_internet = findViewById(R.id.txt_internet);
        mTxt_include = findViewById(R.id.txt_include);
        mTxt_bank = findViewById(R.id.txt_bank);
        mTxt_here = findViewById(R.id.txt_here);
        mTxt_poli = findViewById(R.id.txt_poli);
        mTxt_total_to_pay = findViewById(R.id.txt_total_to_pay);
        mTxt_bank_msg_amount = findViewById(R.id.txt_bank_msg_amount);
        mTxt_sending_amount = findViewById(R.id.txt_sending_amount);
        mTxt_get = findViewById(R.id.txt_get);
        mTxt_card = findViewById(R.id.txt_card);

        // Html.fromHtml together with LinkMovementMethod makes the links inside the string
        // resources tappable instead of plain text.
        mTxt_here.setText(Html.fromHtml(getString(R.string.poli_txt)));
        mTxt_here.setMovementMethod(LinkMovementMethod.getInstance());

        mTxt_poli.setText(Html.fromHtml(getString(R.string.learn_more_about_poli)));
        mTxt_poli.setMovementMethod(LinkMovementMethod.getInstance());
        mTxt_midnight = findViewById(R.id.txt_midnight);
        mChk_sending = findViewById(R.id.chk_sending);
        mEdt_second_holder = findViewById(R.id.edt_second_holder);

        // The three option views act as tabs. The tapped one gets a dark background and white
        // text, the other two go back to the option drawable and dark text, and only the matching
        // panel stays visible. For example, tapping card shows mLl_card and hides the bank and
        // internet banking panels.
        mTxt_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTxt_card.setBackgroundColor(Step_3_Activity_payment.this.getResources().getColor(R.color.colorPrimaryDark));
                mTxt_card.setTextColor(Step_3_Activity_payment.this.getResources().getColor(R.color.white));
                mTxt_bank.setBackground(Step_3_Activity_payment.this.getResources().getDrawable(R.drawable.bg_step_3_option));
                mTxt_bank.setTextColor(Step_3_Activity_payment.this.getResources().getColor(R.color.colorPrimaryDark));
                mTxt_internet.setBackground(Step_3_Activity_payment.this.getResources().getDrawable(R.drawable.bg_step_3_option));
                mTxt_internet.setTextColor(Step_3_Activity_payment.this.getResources().getColor(R.color.colorPrimaryDark));
                mLl_card.setVisibility(View.VISIBLE);
                mLl_internetBanking.setVisibility(View.GONE);
                mLl_Banking.setVisibility(View.GONE);
            }
        });

        // Same tab pattern, selecting the bank transfer panel, which holds the account list and
        // the second-holder checkbox.
        mTxt_bank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTxt_bank.setBackgroundColor(Step_3_Activity_payment.this.getResources().getColor(R.color.colorPrimaryDark));
                mTxt_bank.setTextColor(Step_3_Activity_payment.this.getResources().getColor(R.color.white));
                mTxt_internet.setBackground(Step_3_Activity_payment.this.getResources().getDrawable(R.drawable.bg_step_3_option));
                mTxt_internet.setTextColor(Step_3_Activity_payment.this.getResources().getColor(R.color.colorPrimaryDark));
                mLl_internetBanking.setVisibility(View.GONE);
                mTxt_card.setBackground(Step_3_Activity_payment.this.getResources().getDrawable(R.drawable.bg_step_3_option));
                mTxt_card.setTextColor(Step_3_Activity_payment.this.getResources().getColor(R.color.colorPrimaryDark));
                mLl_card.setVisibility(View.GONE);
                mLl_Banking.setVisibility(View.VISIBLE);
            }
        });

        // Same tab pattern, selecting the internet banking panel with its own pay button.
        mTxt_internet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTxt_internet.setBackgroundColor(Step_3_Activity_payment.this.getResources().getColor(R.color.colorPrimaryDark));
                mTxt_internet.setTextColor(Step_3_Activity_payment.this.getResources().getColor(R.color.white));
                mTxt_bank.setBackground(Step_3_Activity_payment.this.getResources().getDrawable(R.drawable.bg_step_3_option));
                mTxt_bank.setTextColor(Step_3_Activity_payment.this.getResources().getColor(R.color.colorPrimaryDark));
                mTxt_card.setBackground(Step_3_Activity_payment.this.getResources().getDrawable(R.drawable.bg_step_3_option));
                mTxt_card.setTextColor(Step_3_Activity_payment.this.getResources().getColor(R.color.colorPrimaryDark));
                mLl_card.setVisibility(View.GONE);
                mLl_internetBanking.setVisibility(View.VISIBLE);
                mLl_Banking.setVisibility(View.GONE);
            }
        });

        // Unchecking only hides the row. Any typed name stays in the field but is not sent,
        // because ToBankPayment checks the box again.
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

        // When the box is ticked, an empty second-holder name blocks the order with a snackbar and
        // focuses the field. Otherwise the bank transfer order is sent.
        mBtn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
        mBtn_pay_internet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToInternetBankingPayment();
            }
        });
        mBtn_pay_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToGetSavedCardList();
            }
        });
    }

    /**
     * Asks the server for the user's saved cards. With at least one card it opens the card list
     * screen under request code 3, carrying the order value and the displayed total. With a null
     * or empty list it goes straight to a new-card payment through PayNowWithCC.
     */
    private void ToGetSavedCardList() {
        // The apikey is read from the session map on each call rather than cached, so it reflects
        // the currently stored session.
        String apikey = (String) applicationSessionManager.getUserDetails().get("apikey");

        try {
            ReqResAPICallBacks reqResAPICallBacks = new ReqResAPICallBacks();
            reqResAPICallBacks.getSavedCardDetails(Step_3_Activity_payment.this, new ReqRespCallBack() {
                @Override
                public void onResponse(Object body, String response, String flag) {
                    // Only flag "0" is handled on the success callback, and any other flag is
                    // ignored silently.
                    if (flag.equals("0")) {
                        List<CardList> cardLists = (List<CardList>) body;
                        if (cardLists != null && cardLists.size() != 0) {
                            // The exact-class comparison means a list whose first element is any
                            // other type leads to no navigation and no message.
                            if (cardLists.get(0).getClass().equals(CardList.class)) {
                                Intent mIntent = new Intent(Step_3_Activity_payment.this, CardList_Activity.class);
                                mIntent.putExtra("Order_Secret_VALUE", Order_Secret_VALUE);
                                // TOTAL is the text setBankDetails put in the total view, amount
                                // followed by the sending currency, for example "105.00 AUD".
                                mIntent.putExtra("TOTAL", masterRemit.getTextViewValue(mTxt_total_to_pay));
                                Step_3_Activity_payment.this.startActivityForResult(mIntent, 3);
                            }
                        } else {
                            PayNowWithCC();
                        }
                    }
                }

                @Override
                public void onResponse(String error, String response, String flag) {
                    // The error callback acts only on flag "1" and shows the server's response
                    // text as-is.
                    if (flag.equals("1")) {
                        MasterRemit.makeSnackbar(mRl_root, response).show();
                    }
                }
            }, apikey);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests a payment URL for paying with a new card. A non-empty URL opens
     * NewCardPayment_Activity under request code 2 with the URL and order value, while an empty or
     * null URL shows a generic retry snackbar.
     */
    private void PayNowWithCC() {
        String apikey = (String) applicationSessionManager.getUserDetails().get("apikey");

        try {
            ReqResAPICallBacks reqResAPICallBacks = new ReqResAPICallBacks();
            reqResAPICallBacks.toNewCardPayment(Step_3_Activity_payment.this, new ReqRespCallBack() {
                @Override
                public void onResponse(Object body, String response, String flag) {
                    if (flag.equals("0")) {
                        List<GetCCUrl> getCCUrls = (List<GetCCUrl>) body;
                        if (getCCUrls != null && getCCUrls.size() != 0) {
                            if (getCCUrls.get(0).getClass().equals(GetCCUrl.class)) {
                                if (getCCUrls.get(0).getCcurl() != null && !getCCUrls.get(0).getCcurl().equals("")) {
                                    // The card event is logged only once a usable URL has come
                                    // back, not when the button is tapped.
                                    logger.logEvent("Place order with Card");
                                    Intent mIntent = new Intent(Step_3_Activity_payment.this, NewCardPayment_Activity.class);
                                    mIntent.putExtra("URL", getCCUrls.get(0).getCcurl());
                                    mIntent.putExtra("Order_Secret_VALUE", Order_Secret_VALUE);
                                    Step_3_Activity_payment.this.startActivityForResult(mIntent, 2);
                                } else {
                                    MasterRemit.makeSnackbar(mRl_root, "Something went Wrong, Please try again later").show();
                                }
                            }
                        }
                    }
                }

                @Override
                public void onResponse(String error, String response, String flag) {
                    if (flag.equals("1")) {
                        MasterRemit.makeSnackbar(mRl_root, response).show();
                    }
                }
            }, apikey, Order_Secret_VALUE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Places the order as a bank transfer. On success it copies each thanks_message entry into a
     * parcelable Message_fields list and opens ThankYou_Activity with it under ARRAY.
     */
    private void ToBankPayment() {
        String apikey = (String) applicationSessionManager.getUserDetails().get("apikey");

        try {
            ReqResAPICallBacks reqResAPICallBacks = new ReqResAPICallBacks();
            reqResAPICallBacks.toBankPayment(Step_3_Activity_payment.this, new ReqRespCallBack() {
                @Override
                public void onResponse(Object body, String response, String flag) {
                    if (flag.equals("0")) {
                        List<ThanksMessageAPIData> thanksMessageAPIDataList = (List<ThanksMessageAPIData>) body;
                        if (thanksMessageAPIDataList != null && thanksMessageAPIDataList.size() != 0) {
                            if (thanksMessageAPIDataList.get(0).getClass().equals(ThanksMessageAPIData.class)) {
                                ArrayList<ThanksMessageAPIData.Message_fields> message_fieldsArrayList = new ArrayList<>();
                                // Copies order status, top sentence and summary for each entry.
                                // With zero entries the list is empty, but the thank-you screen
                                // still opens.
                                for (int i = 0; i < thanksMessageAPIDataList.get(0).getThanks_message().size(); i++) {
                                    ThanksMessageAPIData.Message_fields message_fields = new ThanksMessageAPIData.Message_fields();
                                    message_fields.setOrder_status(thanksMessageAPIDataList.get(0).getThanks_message().get(i).getOrder_status());
                                    message_fields.setTop_sentence(thanksMessageAPIDataList.get(0).getThanks_message().get(i).getTop_sentence());
                                    message_fields.setSummary(thanksMessageAPIDataList.get(0).getThanks_message().get(i).getSummary());
                                    message_fieldsArrayList.add(message_fields);
                                }
                                logger.logEvent("Place order with Bank Transfer");
                                Intent mIntent = new Intent(Step_3_Activity_payment.this, ThankYou_Activity.class);
                                mIntent.putParcelableArrayListExtra("ARRAY", message_fieldsArrayList);
                                // This is a plain start rather than for-result, and this screen is
                                // not finished, so it remains beneath the thank-you page.
                                startActivity(mIntent);
                            }
                        }
                    }
                }

                @Override
                public void onResponse(String error, String response, String flag) {
                    if (flag.equals("1")) {
                        MasterRemit.makeSnackbar(mRl_root, response).show();
                    }
                }
            }, apikey, Order_Secret_VALUE, mChk_sending.isChecked() ? masterRemit.getEditTextValue(mEdt_second_holder) : "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the internet banking payment URL. A non-empty URL opens
     * InternetBankingPayment_Activity under request code 1 with the URL and order value, while an
     * empty or null URL shows the generic retry snackbar.
     */
    private void ToInternetBankingPayment() {
        String apikey = (String) applicationSessionManager.getUserDetails().get("apikey");

        try {
            ReqResAPICallBacks reqResAPICallBacks = new ReqResAPICallBacks();
            reqResAPICallBacks.toInternetBankingPayment(Step_3_Activity_payment.this, new ReqRespCallBack() {
                @Override
                public void onResponse(Object body, String response, String flag) {
                    if (flag.equals("0")) {
                        List<GetPOLYUrl> getPOLYUrls = (List<GetPOLYUrl>) body;
                        if (getPOLYUrls != null && getPOLYUrls.size() != 0) {
                            if (getPOLYUrls.get(0).getClass().equals(GetPOLYUrl.class)) {
                                if (getPOLYUrls.get(0).getPoliurl() != null && !getPOLYUrls.get(0).getPoliurl().equals("")) {
                                    logger.logEvent("Place order with Internet Banking");
                                    Intent mIntent = new Intent(Step_3_Activity_payment.this, InternetBankingPayment_Activity.class);
                                    mIntent.putExtra("URL", getPOLYUrls.get(0).getPoliurl());
                                    mIntent.putExtra("Order_Secret_VALUE", Order_Secret_VALUE);
                                    Step_3_Activity_payment.this.startActivityForResult(mIntent, 1);
                                } else {
                                    MasterRemit.makeSnackbar(mRl_root, "Something went Wrong, Please try again later").show();
                                }
                            }
                        }
                    }
                }

                @Override
                public void onResponse(String error, String response, String flag) {
                    if (flag.equals("1")) {
                        MasterRemit.makeSnackbar(mRl_root, response).show();
                    }
                }
            }, apikey, Order_Secret_VALUE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Request codes 1, 2 and 3 come from the internet banking, new-card and saved-card screens and
     * are treated identically. Only RESULT_OK with a non-null, non-empty MSG extra shows an action
     * snackbar. Cancelled results and other codes change nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                if (data.getStringExtra("MSG") != null) {
                    if (!data.getStringExtra("MSG").equals("")) {
                        MasterRemit.makeSnackbar_Action(mRl_root, data.getStringExtra("MSG")).show();
                    }
                }
            }
        } else if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                if (data.getStringExtra("MSG") != null) {
                    if (!data.getStringExtra("MSG").equals("")) {
                        MasterRemit.makeSnackbar_Action(mRl_root, data.getStringExtra("MSG")).show();
                    }
                }
            }
        } else if (requestCode == 3) {
            if (resultCode == Activity.RESULT_OK) {
                if (data.getStringExtra("MSG") != null) {
                    if (!data.getStringExtra("MSG").equals("")) {
                        MasterRemit.makeSnackbar_Action(mRl_root, data.getStringExtra("MSG")).show();
                    }
                }
            }
        }
    }

    /**
     * Loads the amounts and bank accounts for the order passed as TID. Success fills the screen
     * through setBankDetails. A flag "1" error shows a dialog whose OK also finishes the activity,
     * so the user never stays on a payment screen without its details.
     */
    private void getBankInfo(String TID) {
        String apikey = (String) applicationSessionManager.getUserDetails().get("apikey");

        try {
            ReqResAPICallBacks reqResAPICallBacks = new ReqResAPICallBacks();
            reqResAPICallBacks.getBankInfo(Step_3_Activity_payment.this, new ReqRespCallBack() {
                @Override
                public void onResponse(Object body, String response, String flag) {
                    if (flag.equals("0")) {
                        List<BankPaymentInfo> bankPaymentInfos = (List<BankPaymentInfo>) body;
                        if (bankPaymentInfos != null && bankPaymentInfos.size() != 0) {
                            if (bankPaymentInfos.get(0).getClass().equals(BankPaymentInfo.class)) {
                                setBankDetails(bankPaymentInfos);
                            }
                        }
                    }
                }

                @Override
                public void onResponse(String error, String response, String flag) {
                    if (flag.equals("1")) {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Step_3_Activity_payment.this, R.style.AlertDialogStyle);
                        // set dialog message
                        alertDialogBuilder.setMessage(response);
                        alertDialogBuilder.setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                });

                        // create alert dialog
                        AlertDialog alertDialog = alertDialogBuilder.create();

                        // show it
                        if (!isFinishing()) {
                            alertDialog.show();
                        }
                    }
                }
            }, apikey, TID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads only the first BankPaymentInfo. Each text is written only when its value is non-null
     * and non-empty, otherwise the layout's default text stays. The sending currency is appended
     * to fees, sending amount, total and discount, while the received amount uses the receiving
     * currency.
     */
    private void setBankDetails(List<BankPaymentInfo> bankPaymentInfos) {
        // Each pass builds an adapter over the whole bank_info list, so the list shows every
        // account. An empty bank_info list never enters the loop and leaves the list without an
        // adapter.
        for (int i = 0; i < bankPaymentInfos.get(0).getBank_info().size(); i++) {
            BankInfo_Adapter bankInfo_adapter = new BankInfo_Adapter(this, bankPaymentInfos.get(0).getBank_info());
            mLl_bank_info.setAdapter(bankInfo_adapter);
        }
        // Stays "" when no sending currency is given, so amounts then end with a trailing space,
        // for example "105.00 ".
        String strCurrencySymbol = "";
        if (bankPaymentInfos.get(0).getSending_currency() != null && !bankPaymentInfos.get(0).getSending_currency().equals("")) {
            strCurrencySymbol = bankPaymentInfos.get(0).getSending_currency();
        }

        if (bankPaymentInfos.get(0).getFees() != null && !bankPaymentInfos.get(0).getFees().equals("")) {
            mTxt_include.setText(bankPaymentInfos.get(0).getFees() + " " + strCurrencySymbol);
        }

        if (bankPaymentInfos.get(0).getSending_amount() != null && !bankPaymentInfos.get(0).getSending_amount().equals("")) {
            mTxt_sending_amount.setText(bankPaymentInfos.get(0).getSending_amount() + " " + strCurrencySymbol);
        }
        if (bankPaymentInfos.get(0).getReceiving_amount() != null && !bankPaymentInfos.get(0).getReceiving_amount().equals("")) {
            mTxt_get.setText(bankPaymentInfos.get(0).getReceiving_amount() + " " + bankPaymentInfos.get(0).getReceiving_currency());
        }

        if (bankPaymentInfos.get(0).getNeed_to_pay_by_midnight_to_night() != null && !bankPaymentInfos.get(0).getNeed_to_pay_by_midnight_to_night().equals("")) {
            // The deadline value is placed in bold between two string resources and rendered
            // through Html.fromHtml.
            mTxt_midnight.setText(Html.fromHtml(getString(R.string.you_ll_need_to_pay_by_midnight_tonight) + " <b>" + bankPaymentInfos.get(0).getNeed_to_pay_by_midnight_to_night() + "</b>  " + getString(R.string.you_ll_need_to_pay_by_midnight_tonight_last)));
        }

        // With total_to_pay "105.00" and currency "AUD", the total reads "105.00 AUD" and the
        // transfer message shows "105.00 AUD" in bold. A missing or empty total shows "0.00" in
        // both places.
        if (bankPaymentInfos.get(0).getTotal_to_pay() != null && !bankPaymentInfos.get(0).getTotal_to_pay().equals("")) {
            mTxt_total_to_pay.setText(bankPaymentInfos.get(0).getTotal_to_pay() + " " + strCurrencySymbol);
            mTxt_bank_msg_amount.setText(Html.fromHtml("Please use your internet banking account to transfer exactly <b>" + bankPaymentInfos.get(0).getTotal_to_pay() + " " + strCurrencySymbol + "</b> to one of the following accounts."));
        } else {
            mTxt_total_to_pay.setText("0.00" + " " + strCurrencySymbol);
            mTxt_bank_msg_amount.setText(Html.fromHtml("Please use your internet banking account to transfer exactly <b>" + "0.00" + " " + strCurrencySymbol + "</b> to one of the following accounts."));
        }

        // The promo row is shown only when couponinfo has at least one entry and that first
        // entry's isvalid equals "1". Any other value leaves the row at its layout visibility.
        if (bankPaymentInfos.get(0).getCouponinfo().size() != 0 && bankPaymentInfos.get(0).getCouponinfo().get(0).getIsvalid() != null && !bankPaymentInfos.get(0).getCouponinfo().get(0).getIsvalid().equals("") && bankPaymentInfos.get(0).getCouponinfo().get(0).getIsvalid().equals("1")) {
            mLl_promo_amt.setVisibility(View.VISIBLE);
            if (bankPaymentInfos.get(0).getCouponinfo().get(0).getCodeused() != null && !bankPaymentInfos.get(0).getCouponinfo().get(0).getCodeused().equals("")) {
                // Shows the discount label with the code used on a second line, for example
                // "[PromoCode SAVE10]".
                mTxt_promo_amount.setText(Html.fromHtml("- Fees Discount<br>[PromoCode " + bankPaymentInfos.get(0).getCouponinfo().get(0).getCodeused() + "]"));
            }
            if (bankPaymentInfos.get(0).getFormatted_feesdiscount() != null && !bankPaymentInfos.get(0).getFormatted_feesdiscount().equals("")) {
                mTxt_fees_promo.setText(bankPaymentInfos.get(0).getFormatted_feesdiscount() + " " + strCurrencySymbol);
            }
        }
    }

    /**
     * List adapter for the bank accounts. Rows and the count are driven by the data list reference
     * passed in, and each row shows recipient, bank name, number fields and the reference to
     * quote.
     */
    private class BankInfo_Adapter extends ArrayAdapter<BankPaymentInfo.BankInfo> {
        ArrayList<BankPaymentInfo.BankInfo> bankInfos;
        List<BankPaymentInfo.BankInfo> data = null;
        private LayoutInflater inflater;
        private TextView mTxt_to;
        private TextView mTxt_bank_name;
        private TextView mTxt_bsb_number;
        private TextView mTxt_ac_number;
        private TextView mTxt_ref_num;
        private Context context;

        BankInfo_Adapter(Context context, List<BankPaymentInfo.BankInfo> data) {

            super(context, R.layout.row_bank_transfer_details, data);
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.data = data;
            this.bankInfos = new ArrayList<>();
            this.bankInfos.addAll(data);
        }

        @Override
        public int getCount() {
            // The count comes from the same data list that getView reads, so rows and count always
            // agree.
            return data.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View row = mInflater.inflate(R.layout.row_bank_transfer_details, null);
            mTxt_to = row.findViewById(R.id.txt_to);
            mTxt_bank_name = row.findViewById(R.id.txt_bank_name);
            mTxt_bsb_number = row.findViewById(R.id.txt_bsb_number);
            mTxt_ac_number = row.findViewById(R.id.txt_ac_number);
            mTxt_ref_num = row.findViewById(R.id.txt_ref_num);

            if (data.get(position).getTo() != null && !data.get(position).getTo().equals("")) {
                mTxt_to.setText(data.get(position).getTo());
            }
            if (data.get(position).getAccount_number() != null && !data.get(position).getAccount_number().equals("")) {
                mTxt_ac_number.setText(data.get(position).getAccount_number());
            }
            if (data.get(position).getBank_name() != null && !data.get(position).getBank_name().equals("")) {
                mTxt_bank_name.setText(data.get(position).getBank_name());
            }
            if (data.get(position).getBsb_number() != null && !data.get(position).getBsb_number().equals("")) {
                mTxt_bsb_number.setText(data.get(position).getBsb_number());
            }
            if (data.get(position).getUse_this_reference_number() != null && !data.get(position).getUse_this_reference_number().equals("")) {
                mTxt_ref_num.setText(data.get(position).getUse_this_reference_number());
            }
            return row;
        }
    }
}
