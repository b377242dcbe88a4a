/*
 * An Android screen for adding a mobile-wallet receiver, built at runtime from field definitions
 * the server returns. onCreate fetches those definitions, and the callback stores them in list and
 * draws them into two containers: wallet fields and recipient fields. Text watchers write what the
 * user types back into list. The picker results (request 1 for an existing recipient, 11 for a
 * payout option) update the shared state and redraw the form. On continue, isValidate reads the
 * same state, and To_MobileWalletDATA posts it and opens the payment step with the returned order
 * secret.
 */
package pkg.android.masterRemit.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.facebook.appevents.AppEventsLogger;

import java.util.ArrayList;
import java.util.List;

import pkg.android.masterRemit.Model.AddReceDynamicFeildsList;
import pkg.android.masterRemit.Model.MobileWalletDynamicFeildsList;
import pkg.android.masterRemit.Model.OrderGenerateList;
import pkg.android.masterRemit.R;
import pkg.android.masterRemit.app.ApplicationSessionManager;
import pkg.android.masterRemit.app.MasterRemit;
import pkg.android.masterRemit.callbacks.ReqResAPICallBacks;
import pkg.android.masterRemit.callbacks.ReqRespCallBack;

/**
 * The activity handles clicks on the continue button itself; every other view gets its own
 * anonymous listener.
 */
public class Step_2_Activity_Mobile_Wallet extends BaseActivity implements View.OnClickListener {
    private TextView mTxt_title, mTxt_title_second, mTxt_choose_rece;
    private LinearLayout mLl_add_view, mLl_add_view_second, mLl_root, mLl_one_title;
    /**
     * A new array is made for each field as it is drawn, but only element 0 is ever filled, so
     * these hold only the most recently created view.
     */
    private EditText[] mEditText;
    private Spinner[] mArraySpn, mArraySpn_second;
    private TextView[] mDropdownTxt;
    private Button mBtn_continue;
    private ApplicationSessionManager applicationSessionManager;
    private MasterRemit masterRemit;
    private CheckBox mChk_terms_condition;
    /**
     * Options of the last recipient listbox drawn, including its first entry; it backs the Spinner
     * adapter and findSpinnerSecondID.
     */
    ArrayList<MobileWalletDynamicFeildsList.Field_value> spinnerArray_second = new ArrayList<>();
    /**
     * Options of the last wallet listbox drawn, without its first entry. It is cleared and
     * refilled on each draw and sent whole to the payout picker.
     */
    ArrayList<AddReceDynamicFeildsList.Field_value> spinnerArray = new ArrayList<>();
    /**
     * Both lists are rebuilt on each continue tap from the textbox entries of list, then passed to
     * the submit request.
     */
    ArrayList<MobileWalletDynamicFeildsList.Wallet_fields> wallet_fieldses = new ArrayList<>();
    ArrayList<MobileWalletDynamicFeildsList.Recipient_fields> recipient_fieldses = new ArrayList<>();
    /**
     * The parsed server response. Only element 0 is read, and its field objects are changed in
     * place by the text watchers and by the payout picker result, so validation and submission
     * read the model rather than the views.
     */
    List<MobileWalletDynamicFeildsList> list;
    /**
     * Unique_Form_ID comes from the launching intent and goes to both requests and to the
     * recipient picker. mRece_VALUE stays empty until an existing recipient is chosen.
     * mSpinner_Field_NAME keeps the name of the last wallet listbox drawn.
     */
    private String Unique_Form_ID = "", mRece_VALUE = "", mSpinner_Field_NAME = "";
    //For Pass the value to API
    private String mSpinner_First_VALUE = "NULL", mSpinner_second_VALUE = "", mSpinner_First_TITLE = "";
    /**
     * Facebook app-events logger, used only to record a successful submission.
     */
    AppEventsLogger logger;



    /**
     * Sets up the toolbar with an up arrow, reads the form id, wires the views, then loads the
     * fields. mRece_VALUE is still empty at this point, so the first fetch is for a new receiver.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step_2_choose_recipient);
        masterRemit = (MasterRemit) getApplication();
        applicationSessionManager = new ApplicationSessionManager(getApplicationContext());
        Toolbar mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle("Add New Receiver");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        logger = AppEventsLogger.newLogger(this);

        Intent intent = getIntent();
        if (intent != null) {
            // getStringExtra returns null when the extra is absent, which would replace the empty
            // default with null.
            Unique_Form_ID = intent.getStringExtra("Unique_Form_ID");
        }
        initControl();
        // Must run after initControl, because the response callback draws into the containers
        // found there.
        getDynamicFields(mRece_VALUE);
    }

    /**
     * Finds the static views and gives the continue button the icon font. It also makes the
     * recipient label a tap target that opens the shared drop-down list in existing-recipient
     * mode, with request code 1.
     */
    private void initControl() {

        mLl_root = findViewById(R.id.ll_root);
        mLl_add_view = findViewById(R.id.ll_add_view);
        mLl_add_view_second = findViewById(R.id.ll_add_view_second);
        mLl_one_title = findViewById(R.id.ll_one_title);

        mBtn_continue = findViewById(R.id.btn_continue);
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/fontawesome-webfont.ttf");
        mBtn_continue.setTypeface(font);
        mBtn_continue.setOnClickListener(this);
        mTxt_title = findViewById(R.id.txt_title);
        mTxt_title_second = findViewById(R.id.txt_title_second);
        mChk_terms_condition = findViewById(R.id.chk_terms_condition);
        mTxt_choose_rece = findViewById(R.id.spn_choose_rece);
        mTxt_choose_rece.setText("----Select Existing Recipient----");
        mTxt_choose_rece.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Step_2_Activity_Mobile_Wallet.this, DropDownList_Activity.class);
                intent.putExtra("TYPE", "CHOOSE_BENE");
                intent.putExtra("ID", Unique_Form_ID);
                startActivityForResult(intent, 1);
            }
        });
    }

    /**
     * Request 1 picks an existing recipient and reloads the fields for it. Request 11 marks the
     * chosen payout option in the model and redraws from the model without a network call.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // The value and label are reset first, so a result with empty extras falls back to a
            // new receiver with the default label.
            mRece_VALUE = "";
            mTxt_choose_rece.setText("-- Select Existing Recipient --");
            if (data.getStringExtra("BENE_VALUE") != null && !data.getStringExtra("BENE_VALUE").equals("")) {
                mRece_VALUE = data.getStringExtra("BENE_VALUE");
            }
            if (data.getStringExtra("BENE_TITLE") != null && !data.getStringExtra("BENE_TITLE").equals("")) {
                mTxt_choose_rece.setText(data.getStringExtra("BENE_TITLE"));
            }
            // Both containers are emptied before the refetch, because the draw only ever adds
            // views and would otherwise duplicate the form.
            mLl_add_view.removeAllViews();
            mLl_add_view_second.removeAllViews();
            getDynamicFields(mRece_VALUE);
        }
        if (requestCode == 11 && resultCode == RESULT_OK) {
            // In every wallet listbox, an option whose value equals PAYOUT_VALUE is flagged "1"
            // and every other option "0". The redraw then reads that flag to set
            // mSpinner_First_VALUE and the shown title.
            if (list.get(0).getWallet_fields().size() != 0) {
                for (int i = 0; i < list.get(0).getWallet_fields().size(); i++) {
                    if (list.get(0).getWallet_fields().get(i).getField_type().equals("listbox")) {
                        for (int j = 0; j < list.get(0).getWallet_fields().get(i).getField_array_value().size(); j++) {
                            if (list.get(0).getWallet_fields().get(i).getField_array_value().get(j).getValue().equals(data.getStringExtra("PAYOUT_VALUE"))) {
                                list.get(0).getWallet_fields().get(i).getField_array_value().get(j).setIs_selected("1");
                            } else {
                                list.get(0).getWallet_fields().get(i).getField_array_value().get(j).setIs_selected("0");
                            }
                        }
                    }
                }
            }
            // The containers must be emptied before redrawing; otherwise each field would appear
            // twice.
            mLl_add_view.removeAllViews();
            mLl_add_view_second.removeAllViews();
            setBeneficiaryDynamicFieldsList();
        }
    }

    /**
     * Clears the two submit lists first, so repeated taps do not pile up entries. It then copies
     * only textbox fields; listbox answers travel separately as the two spinner values. When list
     * is null, empty lists are sent.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_continue) {
            wallet_fieldses.clear();
            recipient_fieldses.clear();
            if (isValidate()) {
                if (list != null) {
                    if (list.get(0).getWallet_fields().size() != 0) {
                        for (int i = 0; i < list.get(0).getWallet_fields().size(); i++) {
                            if (list.get(0).getWallet_fields().get(i).getField_type().equals("textbox")) {
                                MobileWalletDynamicFeildsList.Wallet_fields wallet_fields = new MobileWalletDynamicFeildsList.Wallet_fields();
                                wallet_fields.setField_name(list.get(0).getWallet_fields().get(i).getField_name());
                                wallet_fields.setField_value(list.get(0).getWallet_fields().get(i).getField_value());
                                wallet_fieldses.add(wallet_fields);
                            }
                        }
                    }
                    if (list.get(0).getRecipient_fields().size() != 0) {
                        for (int i = 0; i < list.get(0).getRecipient_fields().size(); i++) {
                            if (list.get(0).getRecipient_fields().get(i).getField_type().equals("textbox")) {
                                MobileWalletDynamicFeildsList.Recipient_fields recipient_fields = new MobileWalletDynamicFeildsList.Recipient_fields();
                                recipient_fields.setField_name(list.get(0).getRecipient_fields().get(i).getField_name());
                                recipient_fields.setField_value(list.get(0).getRecipient_fields().get(i).getField_value());
                                recipient_fieldses.add(recipient_fields);
                            }
                        }
                    }

                }
                // mRece_VALUE goes as the receiver id; it is empty for a new receiver.
                To_MobileWalletDATA(mRece_VALUE,
                        mSpinner_First_VALUE,
                        mSpinner_second_VALUE,
                        wallet_fieldses,
                        recipient_fieldses);
            }
        }
    }

    //Submits the mobile wallet and recipient details
    private void To_MobileWalletDATA(String Rece_ID, String Spinner_First_VALUE, String Spinner_second_VALUE, ArrayList<MobileWalletDynamicFeildsList.Wallet_fields> wallet_fieldses, ArrayList<MobileWalletDynamicFeildsList.Recipient_fields> recipient_fields) {

        // The api key is read from the stored session details under the key "apikey".
        String api_key = applicationSessionManager.getUserDetails().get("apikey");
        try {
            ReqResAPICallBacks reqResCallBacks = new ReqResAPICallBacks();
            // The callback has two overloads. The object overload handles a parsed result with
            // code "0". The string overload shows the server message in a snackbar when the
            // response code is "1".
            reqResCallBacks.to_Step2_MobileWallet(this, new ReqRespCallBack() {
                @Override
                public void onResponse(Object responseData, String message, String code) {
                    if ((code).equals("0")) {
                        // This is an unchecked cast. The class check on the first element below
                        // guards against an unexpected payload, and an empty or null list, or a
                        // null order secret, leaves the user on this screen.
                        List<OrderGenerateList> orderGenerateLists = (List<OrderGenerateList>) responseData;
                        if (orderGenerateLists != null) {
                            if (orderGenerateLists.size() != 0) {
                                if ((orderGenerateLists.get(0).getClass()).equals(OrderGenerateList.class)) {
                                    if (null != orderGenerateLists.get(0).getOrder_secret_value()) {

                                        // Logging happens only on a successful order, just before
                                        // moving to the payment step with the order secret and
                                        // Type "Step".
                                        logger.logEvent("Recipient Mobile Wallet");
                                        Intent mIntent = new Intent(Step_2_Activity_Mobile_Wallet.this,
                                                Step_3_Activity_Payment_Updated.class);
                                        mIntent.putExtra("Order_Secret_VALUE",orderGenerateLists.get(0).getOrder_secret_value());
                                        mIntent.putExtra("Type","Step");
                                        startActivity(mIntent);
                                    }
                                }
                            }
                        }
                    }
                }

                @Override
                public void onResponse(String requestCode, String message, String responseCode) {
                    if ((responseCode).equals("1")) {
                        MasterRemit.makeSnackbar(mLl_root, message).show();
                    }
                }
            }, api_key, Unique_Form_ID,Rece_ID,Spinner_First_VALUE,Spinner_second_VALUE,wallet_fieldses,recipient_fields,mSpinner_Field_NAME);
        } catch (Exception e) {
            // Only exceptions thrown while issuing the request land here; failures reported
            // through the callback are handled above.
            e.printStackTrace();
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which is shown in a snackbar:
     * wallet selection, then compulsory wallet textboxes, then compulsory recipient textboxes,
     * then the sending reason.
     */
    private boolean isValidate() {
        System.out.println("--------------------------------" + mSpinner_First_VALUE);

        // The "NULL" sentinel skips this check when no wallet listbox with options exists. After a
        // draw with options and no flagged entry, the value is "" and the user is asked to select
        // it.
        if (!mSpinner_First_VALUE.equals("NULL")) {
            if (mSpinner_First_VALUE.equals("")) {
                MasterRemit.makeSnackbar(mLl_root, "Please select " + mSpinner_First_TITLE).show();
                return false;
            }
        }

        if (list != null) {
            if (list.get(0).getWallet_fields().size() != 0) {
                for (int i = 0; i < list.get(0).getWallet_fields().size(); i++) {
                    if (list.get(0).getWallet_fields().get(i).getField_type().equals("textbox")) {
                        if (list.get(0).getWallet_fields().get(i).getCompulsory().equals("1")) {
                            if (list.get(0).getWallet_fields().get(i).getField_value().equals("")) {
                                // Asterisks in the title become spaces. For example, the title
                                // "Wallet Number*" gives the message "Please enter Wallet Number
                                // ".
                                String title = (list.get(0).getWallet_fields().get(i).getField_title()).replace("*", " ");
                                MasterRemit.makeSnackbar(mLl_root, "Please enter " + title).show();
                                return false;
                            }
                        }
                    }
                }
            }
            if (list.get(0).getRecipient_fields().size() != 0) {
                for (int i = 0; i < list.get(0).getRecipient_fields().size(); i++) {
                    if (list.get(0).getRecipient_fields().get(i).getField_type().equals("textbox")) {
                        if (list.get(0).getRecipient_fields().get(i).getCompulsory().equals("1")) {
                            if (list.get(0).getRecipient_fields().get(i).getField_value().equals("")) {
                                String title = (list.get(0).getRecipient_fields().get(i).getField_title()).replace("*", " ");
                                MasterRemit.makeSnackbar(mLl_root, "Please enter " + title).show();
                                return false;
                            }
                        }
                    }
                }
            }

            // mSpinner_second_VALUE starts as "" and is set only by a recipient listbox, either
            // from its flagged option or from the user's choice. The Spinner listener sets it back
            // to "" when the first entry is chosen.
            if (mSpinner_second_VALUE.equals("")) {
                MasterRemit.makeSnackbar(mLl_root, "Please select Sending Reason").show();
                return false;
            }
        }
        return true;

    }


    /**
     * Requests the field definitions for this form and receiver; receValue is empty for a new
     * receiver. A response is accepted only with code "0", a non-empty list and a first element of
     * the expected class. It is then stored in list and drawn.
     */
    private void getDynamicFields(String receValue) {


        String api_key = applicationSessionManager.getUserDetails().get("apikey");

        try {
            ReqResAPICallBacks reqResCallBacks = new ReqResAPICallBacks();
            reqResCallBacks.getBeneficiary_mobile_wallet_fields(this, new ReqRespCallBack() {
                @Override
                public void onResponse(Object responseData, String message, String code) {
                    if ((code).equals("0")) {
                        List<MobileWalletDynamicFeildsList> mList = (List<MobileWalletDynamicFeildsList>) responseData;
                        if (mList != null) {
                            if (mList.size() != 0) {
                                if ((mList.get(0).getClass()).equals(MobileWalletDynamicFeildsList.class)) {
                                    list = mList;
                                    setBeneficiaryDynamicFieldsList();
                                }
                            }
                        }
                    }
                }

                @Override
                public void onResponse(String requestCode, String message, String responseCode) {
                    if ((responseCode).equals("1")) {
                        MasterRemit.makeSnackbar(mLl_root, message).show();
                    }
                }
            }, api_key,Unique_Form_ID,receValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws element 0 of list into the two containers, wallet fields first and then recipient
     * fields. Each field gets a grey label followed by its input, and both are shown only when
     * is_hidden is "0". Callers must empty the containers first. The counters exist only to size
     * the per-field arrays.
     */
    private void setBeneficiaryDynamicFieldsList() {
        int one = 0, second = 0, two = 0, z = 0, i = 0, l = 0, m, k, b = 0;
        // The section headings are replaced only when the server sends a non-empty text; otherwise
        // the layout's text stays.
        if (list.get(0).getRecipient_mobile_wallet_details() != null && !list.get(0).getRecipient_mobile_wallet_details().equals("")) {
            mTxt_title.setText(list.get(0).getRecipient_mobile_wallet_details());
        }
        if (list.get(0).getRecipient_details() != null && !list.get(0).getRecipient_details().equals("")) {
            mTxt_title_second.setText(list.get(0).getRecipient_details());
        }
        // The wallet heading row is shown only when there is at least one wallet field.
        if (list.get(0).getWallet_fields().size() != 0) {
            mLl_one_title.setVisibility(View.VISIBLE);
            for (i = 0; i < list.get(0).getWallet_fields().size(); i++) {
                one = one + 1;
                mDropdownTxt = new TextView[one];
                mDropdownTxt[0] = new TextView(getApplicationContext());
                // The weight of 100 does not matter here, because the label's height is
                // WRAP_CONTENT inside a vertical container.
                LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 100);
                mDropdownTxt[0].setLayoutParams(layoutparams);
                mDropdownTxt[0].setGravity(Gravity.CENTER_VERTICAL);
                mDropdownTxt[0].setTextSize(12);
                mDropdownTxt[0].setTextColor(Color.parseColor("#787676"));
                mDropdownTxt[0].setPadding(0, (int) getResources().getDimension(R.dimen.padding_10), 0, (int) getResources().getDimension(R.dimen.padding_5));
                mDropdownTxt[0].setText(list.get(0).getWallet_fields().get(i).getField_title());
                mLl_add_view.addView(mDropdownTxt[0]);
                if (list.get(0).getWallet_fields().get(i).getIs_hidden().equals("0")) {
                    mDropdownTxt[0].setVisibility(View.VISIBLE);
                } else {
                    mDropdownTxt[0].setVisibility(View.GONE);
                }

                // Only "textbox" and "listbox" produce an input; any other type leaves just the
                // label.
                switch (list.get(0).getWallet_fields().get(i).getField_type()) {
                    case "textbox":
                        z = z + 1;
                        mEditText = new EditText[z];
                        // A textbox with a null or empty field name gets a label but no input, so
                        // no watcher ever updates its value.
                        if (list.get(0).getWallet_fields().get(i).getField_name() != null && !list.get(0).getWallet_fields().get(i).getField_name().equals("")) {
                            mEditText[0] = new EditText(getApplicationContext());
                            // The view id is the field index, so ids repeat between the wallet and
                            // recipient sections, which both count from 0.
                            mEditText[0].setId(i);
                            // The text is set before the watcher is attached, so filling in an
                            // existing value does not trigger a write back to the model.
                            mEditText[0].setText(list.get(0).getWallet_fields().get(i).getField_value());
                            mEditText[0].setBackgroundColor(getResources().getColor(R.color.grey));
                            LinearLayout.LayoutParams editParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            mEditText[0].setLayoutParams(editParam);
                            mEditText[0].setGravity(Gravity.CENTER_VERTICAL);
                            mEditText[0].setSingleLine();
                            mEditText[0].setTextColor(Color.parseColor("#2b2b2b"));
                            mEditText[0].setTextSize(14);
                            mEditText[0].setPadding((int) getResources().getDimension(R.dimen.padding_10), (int) getResources().getDimension(R.dimen.padding_10), (int) getResources().getDimension(R.dimen.padding_10), (int) getResources().getDimension(R.dimen.padding_10));
                            // Phone fields get the country code shown in front of the input
                            if ((list.get(0).getWallet_fields().get(i).getField_name()).contains("phone")) {
                                LinearLayout ll = new LinearLayout(getApplicationContext());
                                ll.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                ll.setOrientation(LinearLayout.HORIZONTAL);
                                ll.setWeightSum(2f);
                                TextView code = new TextView(getApplicationContext());
                                LinearLayout.LayoutParams codeLayout = new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                code.setLayoutParams(codeLayout);
                                code.setGravity(Gravity.CENTER_VERTICAL);
                                code.setPadding((int) getResources().getDimension(R.dimen.padding_10), (int) getResources().getDimension(R.dimen.padding_10), (int) getResources().getDimension(R.dimen.padding_10), (int) getResources().getDimension(R.dimen.padding_10));
                                code.setBackgroundColor(getResources().getColor(R.color.grey));
                                code.setSingleLine();
                                code.setTextColor(Color.parseColor("#2b2b2b"));
                                code.setTextSize(14);
                                code.setText(list.get(0).getWallet_fields().get(i).getPhone_code());
                                ll.addView(code);
                                // setFilters replaces any earlier filter on this view.
                                mEditText[0].setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                                mEditText[0].setInputType(InputType.TYPE_CLASS_PHONE);
                                ll.addView(mEditText[0]);
                                mLl_add_view.addView(ll);
                            } else {
                                mLl_add_view.addView(mEditText[0]);
                            }
                            // The index is captured in a final copy so each watcher writes to its
                            // own field even after the loop moves on.
                            final int finalI = i;
                            // Keeps the field model in sync with the typed text
                            mEditText[0].addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    if (s != null) {
                                        // Every edit overwrites field_value, which is what
                                        // isValidate checks and what onClick sends.
                                        list.get(0).getWallet_fields().get(finalI).setField_value(String.valueOf(s));
                                    }
                                }
                            });
                            if (list.get(0).getWallet_fields().get(i).getIs_hidden().equals("0")) {
                                mEditText[0].setVisibility(View.VISIBLE);
                            } else {
                                mEditText[0].setVisibility(View.GONE);
                            }
                        }
                        break;
                    // A wallet listbox is drawn as a grey EditText that acts as a button, not as a
                    // Spinner. Tapping it opens Step2_PayOutList_Activity, and the answer comes
                    // back as request 11.
                    case "listbox":
                        if (list.get(0).getWallet_fields().get(i).getField_name() != null) {
                            // This is overwritten by each wallet listbox, so the last one drawn is
                            // the name sent with the submit.
                            mSpinner_Field_NAME = list.get(0).getWallet_fields().get(i).getField_name();
                        }
                        z = z + 1;
                        mEditText = new EditText[z];
                        mEditText[0] = new EditText(getApplicationContext());
                        mEditText[0].setId(i);
                        mEditText[0].setBackgroundColor(getResources().getColor(R.color.grey));
                        mEditText[0].setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        mEditText[0].setGravity(Gravity.CENTER_VERTICAL);
                        mEditText[0].setSingleLine();
                        mEditText[0].setTextColor(Color.parseColor("#2b2b2b"));
                        mEditText[0].setTextSize(14);
                        // For these four field names the box is disabled. A disabled view does not
                        // run its click listener, so the picker cannot be opened and the
                        // preselected title stays as shown.
                        if ("tobankname".equals(list.get(0).getWallet_fields().get(i).getField_name()) || "transfer_to_payer_id".equals(list.get(0).getWallet_fields().get(i).getField_name()) || "terrapay_to_payer_id".equals(list.get(0).getWallet_fields().get(i).getField_name()) || "bakaal_to_payer_id".equals(list.get(0).getWallet_fields().get(i).getField_name())) {
                            mEditText[0].setFocusableInTouchMode(false);
                            mEditText[0].setEnabled(false);
                        }
                        mEditText[0].setPadding((int) getResources().getDimension(R.dimen.padding_10), (int) getResources().getDimension(R.dimen.padding_10), (int) getResources().getDimension(R.dimen.padding_10), (int) getResources().getDimension(R.dimen.padding_10));

                        mLl_add_view.addView(mEditText[0]);
                        if (list.get(0).getWallet_fields().get(i).getField_array_value().size() != 0) {
                            // Only a listbox with options sets these. Option 0 supplies the
                            // default text and is left out of the list sent to the picker.
                            mSpinner_First_TITLE = list.get(0).getWallet_fields().get(i).getField_title().replace("*", " ");
                            spinnerArray.clear();
                            mEditText[0].setText(list.get(0).getWallet_fields().get(i).getField_array_value().get(0).getTitle());
                            // Reset to "" so that if no option from index 1 onward is flagged "1",
                            // validation asks for a selection.
                            mSpinner_First_VALUE = "";
                            for (k = 1; k < list.get(0).getWallet_fields().get(i).getField_array_value().size(); k++) {
                                AddReceDynamicFeildsList.Field_value mCar = new AddReceDynamicFeildsList.Field_value();
                                mCar.setTitle(list.get(0).getWallet_fields().get(i).getField_array_value().get(k).getTitle());
                                mCar.setValue(list.get(0).getWallet_fields().get(i).getField_array_value().get(k).getValue());
                                mCar.setIs_selected(list.get(0).getWallet_fields().get(i).getField_array_value().get(k).getIs_selected());
                                spinnerArray.add(mCar);
                                // If several options are flagged, the last one wins. For example,
                                // with options [Choose, A, B] and B flagged, the value becomes B's
                                // value and the box shows B's title.
                                if ((list.get(0).getWallet_fields().get(i).getField_array_value().get(k).getIs_selected()).equals("1")) {
                                    mSpinner_First_VALUE = list.get(0).getWallet_fields().get(i).getField_array_value().get(k).getValue();
                                    mEditText[0].setText(list.get(0).getWallet_fields().get(i).getField_array_value().get(k).getTitle());
                                }
                            }
                        }
                        // A tap opens the options in the picker, which answers with request code 11.
                        mEditText[0].setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent iN = new Intent(Step_2_Activity_Mobile_Wallet.this, Step2_PayOutList_Activity.class);
                                // spinnerArray is shared, so with more than one wallet listbox the
                                // picker gets the options of the last one drawn.
                                iN.putExtra("ARRAY", spinnerArray);
                                iN.putExtra("TYPE", "MOBILE");
                                startActivityForResult(iN, 11);
                            }
                        });
                        if (list.get(0).getWallet_fields().get(i).getIs_hidden().equals("0")) {
                            mEditText[0].setVisibility(View.VISIBLE);
                        } else {
                            mEditText[0].setVisibility(View.GONE);
                        }
                        break;
                }
            }
        } else {
            mLl_one_title.setVisibility(View.GONE);
        }

        // The recipient section uses the same label-then-input pattern but draws into the second
        // container. Here a listbox becomes a real Spinner.
        if (list.get(0).getRecipient_fields().size() != 0) {
            for (two = 0; two < list.get(0).getRecipient_fields().size(); two++) {
                l = l + 1;
                mDropdownTxt = new TextView[l];
                mDropdownTxt[0] = new TextView(getApplicationContext());
                LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 100);
                mDropdownTxt[0].setLayoutParams(layoutparams);
                mDropdownTxt[0].setGravity(Gravity.CENTER_VERTICAL);
                mDropdownTxt[0].setTextSize(12);
                mDropdownTxt[0].setTextColor(Color.parseColor("#787676"));
                mDropdownTxt[0].setPadding(0, (int) getResources().getDimension(R.dimen.padding_10), 0, (int) getResources().getDimension(R.dimen.padding_5));
                mDropdownTxt[0].setText(list.get(0).getRecipient_fields().get(two).getField_title());
                mLl_add_view_second.addView(mDropdownTxt[0]);
                if (list.get(0).getRecipient_fields().get(two).getIs_hidden().equals("0")) {
                    mDropdownTxt[0].setVisibility(View.VISIBLE);
                } else {
                    mDropdownTxt[0].setVisibility(View.GONE);
                }
                switch (list.get(0).getRecipient_fields().get(two).getField_type()) {
                    case "textbox":
                        b = b + 1;
                        mEditText = new EditText[b];
                        if (list.get(0).getRecipient_fields().get(two).getField_name() != null && !list.get(0).getRecipient_fields().get(two).getField_name().equals("")) {
                            mEditText[0] = new EditText(getApplicationContext());
                            mEditText[0].setId(two);
                            mEditText[0].setText(list.get(0).getRecipient_fields().get(two).getField_value());
                            LinearLayout.LayoutParams editParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            mEditText[0].setLayoutParams(editParam);
                            mEditText[0].setGravity(Gravity.CENTER_VERTICAL);
                            mEditText[0].setSingleLine();
                            mEditText[0].setBackgroundColor(getResources().getColor(R.color.grey));
                            mEditText[0].setTextColor(Color.parseColor("#2b2b2b"));
                            mEditText[0].setTextSize(14);
                            mEditText[0].setPadding((int) getResources().getDimension(R.dimen.padding_10), (int) getResources().getDimension(R.dimen.padding_10), (int) getResources().getDimension(R.dimen.padding_10), (int) getResources().getDimension(R.dimen.padding_10));


                            // For names containing "citytown", each inserted chunk must consist
                            // only of letters and spaces or it is dropped whole. Pasting "New
                            // York" is kept, but "York2" inserts nothing. Deletions arrive as
                            // empty source and pass through.
                            if ((list.get(0).getRecipient_fields().get(two).getField_name()).contains("citytown")) {
                                mEditText[0].setFilters(new InputFilter[]{new InputFilter() {
                                    @Override
                                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                                        if (source.equals("")) { // for backspace
                                            return source;
                                        }
                                        if (source.toString().matches("[\\p{L} ]+")) {
                                            return source;
                                        }
                                        return "";
                                    }
                                }});
                            }

                            // Phone fields get the country code shown in front of the input
                            if ((list.get(0).getRecipient_fields().get(two).getField_name()).contains("phone")) {
                                LinearLayout ll = new LinearLayout(getApplicationContext());
                                ll.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                ll.setOrientation(LinearLayout.HORIZONTAL);
                                ll.setWeightSum(2f);
                                TextView code = new TextView(getApplicationContext());
                                LinearLayout.LayoutParams codeLayout = new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                code.setLayoutParams(codeLayout);
                                code.setGravity(Gravity.CENTER_VERTICAL);
                                code.setPadding((int) getResources().getDimension(R.dimen.padding_10), (int) getResources().getDimension(R.dimen.padding_10), (int) getResources().getDimension(R.dimen.padding_10), (int) getResources().getDimension(R.dimen.padding_10));
                                code.setBackgroundColor(getResources().getColor(R.color.grey));
                                code.setSingleLine();
                                code.setTextColor(Color.parseColor("#2b2b2b"));
                                code.setTextSize(14);
                                code.setText(list.get(0).getRecipient_fields().get(two).getPhone_code());
                                ll.addView(code);
                                mEditText[0].setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                                mEditText[0].setInputType(InputType.TYPE_CLASS_PHONE);
                                ll.addView(mEditText[0]);
                                mLl_add_view_second.addView(ll);
                            } else {
                                mLl_add_view_second.addView(mEditText[0]);
                            }

                            final int finalI = two;
                            // Keeps the field model in sync with the typed text
                            mEditText[0].addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    if (s != null) {
                                        // Writes recipient edits into the model, the same way as
                                        // the wallet watcher.
                                        list.get(0).getRecipient_fields().get(finalI).setField_value(String.valueOf(s));
                                    }
                                }
                            });
                            if (list.get(0).getRecipient_fields().get(two).getIs_hidden().equals("0")) {
                                mEditText[0].setVisibility(View.VISIBLE);
                            } else {
                                mEditText[0].setVisibility(View.GONE);
                            }
                        }
                        break;
                    // The Spinner sits in a grey row of fixed height. Its options include entry 0,
                    // which the listener treats as "nothing chosen".
                    case "listbox":
                        second = second + 1;
                        mArraySpn_second = new Spinner[second];
                        LinearLayout ll = new LinearLayout(getApplicationContext());
                        ll.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.layout_height_35)));
                        ll.setOrientation(LinearLayout.HORIZONTAL);
                        ll.setBackgroundColor(getResources().getColor(R.color.grey));
                        mArraySpn_second[0] = new Spinner(this);
                        mArraySpn_second[0].setGravity(Gravity.CENTER_VERTICAL);
                        mArraySpn_second[0].setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        ll.addView(mArraySpn_second[0]);
                        mLl_add_view_second.addView(ll);
                        if (list.get(0).getRecipient_fields().get(two).getField_array_value().size() != 0) {
                            spinnerArray_second = new ArrayList<>();
                            for (m = 0; m < list.get(0).getRecipient_fields().get(two).getField_array_value().size(); m++) {
                                MobileWalletDynamicFeildsList.Field_value mBene = new MobileWalletDynamicFeildsList.Field_value();
                                mBene.setTitle(list.get(0).getRecipient_fields().get(two).getField_array_value().get(m).getTitle());
                                mBene.setValue(list.get(0).getRecipient_fields().get(two).getField_array_value().get(m).getValue());
                                mBene.setIs_selected(list.get(0).getRecipient_fields().get(two).getField_array_value().get(m).getIs_selected());
                                spinnerArray_second.add(mBene);
                                // The adapter, selection and listener are set again on every pass
                                // of this loop. Only the state after the last option matters, with
                                // the adapter holding the full list.
                                FieldSpinnerAdaptor mspinner = new FieldSpinnerAdaptor(
                                        getApplicationContext(), R.id.txt_title, spinnerArray_second, getResources());
                                mArraySpn_second[0].setAdapter(mspinner);
                                // The flagged option sets the value before the selection is looked
                                // up, so findSpinnerSecondID can match it. If several are flagged,
                                // the last one wins.
                                if ((list.get(0).getRecipient_fields().get(two).getField_array_value().get(m).getIs_selected()).equals("1")) {
                                    mSpinner_second_VALUE = list.get(0).getRecipient_fields().get(two).getField_array_value().get(m).getValue();
                                }
                                mArraySpn_second[0].setSelection(findSpinnerSecondID());
                                mArraySpn_second[0].setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        // ArrayAdapter uses the position as the item id, so
                                        // position 0, the first entry, clears the value. For
                                        // example, with options [Select, Family, Gift], choosing
                                        // Gift stores Gift's value and choosing Select stores "".
                                        if (parent.getSelectedItemId() != 0) {
                                            final MobileWalletDynamicFeildsList.Field_value beneficiaryList = (MobileWalletDynamicFeildsList.Field_value) parent.getItemAtPosition(position);
                                            mSpinner_second_VALUE = beneficiaryList.getValue();
                                        } else {
                                            mSpinner_second_VALUE = "";
                                        }
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {
                                    }
                                });
                            }

                            // Only the Spinner is hidden; its grey row stays in the layout.
                            if (list.get(0).getRecipient_fields().get(two).getIs_hidden().equals("0")) {
                                mArraySpn_second[0].setVisibility(View.VISIBLE);
                            } else {
                                mArraySpn_second[0].setVisibility(View.GONE);
                            }
                        }

                        break;

                }
            }
        }
    }


    /**
     * Returns the first index in spinnerArray whose option is flagged "1" and whose value equals
     * mSpinner_First_VALUE, or 0 when none matches. Note that spinnerArray leaves out the server's
     * option 0, so index 0 here is the server's option 1.
     */
    private int findSpinnerOneID() {
        for (int i = 0; i < spinnerArray.size(); i++) {
            if ((spinnerArray.get(i).getIs_selected().equals("1")) && (spinnerArray.get(i).getValue().equals(mSpinner_First_VALUE))) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Returns the index of the flagged option whose value equals mSpinner_second_VALUE, or 0, the
     * placeholder entry, when none matches. For example, with the flagged Gift at index 2, it
     * returns 2.
     */
    private int findSpinnerSecondID() {
        for (int i = 0; i < spinnerArray_second.size(); i++) {
            if ((spinnerArray_second.get(i).getIs_selected().equals("1")) && (spinnerArray_second.get(i).getValue().equals(mSpinner_second_VALUE))) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * The adapter draws each Spinner row, both the collapsed view and each drop-down row, as
     * row_spinner showing the option title.
     */
    private class FieldSpinnerAdaptor extends
            ArrayAdapter<MobileWalletDynamicFeildsList.Field_value> {
        private Context context;
        private ArrayList data;
        public Resources res;
        LayoutInflater inflater;
        MobileWalletDynamicFeildsList.Field_value beneficiaryList = null;

        FieldSpinnerAdaptor(
                Context context,
                int textViewResourceId,
                ArrayList data,
                Resources resLocal) {
            super(context, textViewResourceId, data);
            this.context = context;
            this.data = data;
            res = resLocal;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public View getDropDownView(int position, View convertView,
                                    ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        // Create a View to display the current selected item
        // inside the spinner
        public View getCustomView(int position, View convertView,
                                  ViewGroup parent) {
            // Inflating the layout for the custom Spinner
            View rowView = inflater.inflate(R.layout.row_spinner, parent, false);
            // A new row is inflated on every call and convertView is never reused. The item is
            // read from the list handed to the constructor.
            beneficiaryList = null;
            // Getting the item at position
            beneficiaryList = (MobileWalletDynamicFeildsList.Field_value) data.get(position);
            TextView mName = rowView.findViewById(R.id.txt_title);
            mName.setText(beneficiaryList.getTitle());
            return rowView;
        }
    }

    /**
     * The toolbar's up arrow closes this screen, the same as back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
