/*
 * Builds a dynamic bank-transfer recipient form from field definitions the server returns, then
 * submits the values to create an order. onCreate reads the form id and calls getDynamicFields
 * with an empty recipient value. The response is stored in list, and
 * setBeneficiaryDynamicFieldsList renders it into a bank section and a recipient section. Text
 * edits are written back into list by TextWatchers. Bank listbox picks return from
 * Step2_PayOutList_Activity (request 11), are marked in list and re-rendered. Choosing an existing
 * recipient (request 1) fetches the fields again. Continue runs isValidate, sends everything
 * through To_BankDATA and, on success, opens the payment step with the order secret value.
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
import pkg.android.masterRemit.Model.BankDynamicFeildsList;
import pkg.android.masterRemit.Model.BankDynamicFeildsList.Bank_fields;
import pkg.android.masterRemit.Model.BankDynamicFeildsList.Field_value;
import pkg.android.masterRemit.Model.BankDynamicFeildsList.Recipient_fields;
import pkg.android.masterRemit.Model.OrderGenerateList;
import pkg.android.masterRemit.R;
import pkg.android.masterRemit.app.ApplicationSessionManager;
import pkg.android.masterRemit.app.MasterRemit;
import pkg.android.masterRemit.callbacks.ReqResAPICallBacks;
import pkg.android.masterRemit.callbacks.ReqRespCallBack;

/**
 * Handles clicks only for the continue button directly; the recipient chooser, listbox editors and
 * spinners use their own anonymous listeners.
 */
public class Step_2_Activity_Bank extends BaseActivity implements View.OnClickListener {
    private Button mBtn_continue;
    private LinearLayout mLl_add_view, mLl_add_view_second, mLl_root, mLl_one_title;
    /**
     * These arrays are reallocated for every rendered field and only index 0 is written, so each
     * holds just the view most recently built.
     */
    private TextView[] mDropdownTxt;
    private EditText[] mEditText;
    private Spinner[] mArraySpn, mArraySpn_second;
    /**
     * Server response for the current form; only element 0 is read. It is null until the first
     * fetch succeeds and is reset when another recipient is chosen. TextWatchers write typed
     * values into it, and validation and submit read them back.
     */
    List<BankDynamicFeildsList> list;
    /**
     * Options of the most recently rendered recipient listbox; it backs that spinner's adapter and
     * is searched by findSpinnerSecondID.
     */
    ArrayList<Field_value> spinnerArray_second = new ArrayList<Field_value>();
    private ApplicationSessionManager applicationSessionManager;
    private MasterRemit masterRemit;
    private TextView mTxt_title, mTxt_title_second, mTxt_choose_rece;
    private CheckBox mChk_terms_condition;
    /**
     * Options of the most recently rendered bank listbox, without its first entry; this list is
     * what the payout picker receives.
     */
    ArrayList<AddReceDynamicFeildsList.Field_value> spinnerArray = new ArrayList<AddReceDynamicFeildsList.Field_value>();
    /**
     * Both lists are refilled on every continue tap and passed to To_BankDATA.
     */
    ArrayList<Bank_fields> bank_fieldses = new ArrayList<Bank_fields>();
    ArrayList<Recipient_fields> recipient_fieldses = new ArrayList<Recipient_fields>();
    /**
     * mRece_VALUE stays empty until an existing recipient is chosen; mSpinner_Field_NAME holds the
     * name of the last bank listbox rendered and is sent with the submit call.
     */
    private String Unique_Form_ID = "", mRece_VALUE = "", mSpinner_Field_NAME = "";
    /**
     * mSpinner_First_VALUE keeps the "NULL" marker until a bank listbox with options is rendered,
     * then becomes "" until an option is marked selected; isValidate only demands a choice when
     * the marker is gone. mSpinner_second_VALUE holds the chosen recipient listbox value.
     */
    private String mSpinner_First_VALUE = "NULL", mSpinner_second_VALUE = "", mSpinner_First_TITLE = "";
    /**
     * Used to record an app event when an order is created successfully.
     */
    AppEventsLogger logger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step_2_choose_recipient);
        masterRemit = (MasterRemit) getApplication();
        applicationSessionManager = new ApplicationSessionManager(getApplicationContext());
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Add New Receiver");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        logger = AppEventsLogger.newLogger(this);
        Intent intent = getIntent();
        if (null != intent) {
            // The form id is forwarded to the recipient chooser and to both API calls, tying them
            // to the same form.
            Unique_Form_ID = intent.getStringExtra("Unique_Form_ID").toString();
        }

        initControl();
        // The first fetch passes the empty recipient value, so the server returns the form for a
        // new recipient.
        getDynamicFields(mRece_VALUE);

    }

    private void initControl() {
        mLl_root = findViewById(R.id.ll_root);
        mLl_add_view = findViewById(R.id.ll_add_view);
        mLl_add_view_second = findViewById(R.id.ll_add_view_second);
        mLl_one_title = findViewById(R.id.ll_one_title);
        mBtn_continue = findViewById(R.id.btn_continue);
        // The continue button's text is drawn with a font loaded from the app's assets.
        Typeface font11 = Typeface.createFromAsset(getAssets(), "fonts/fontawesome-webfont.ttf");
        mBtn_continue.setTypeface(font11);
        mBtn_continue.setOnClickListener(this);
        mTxt_title = findViewById(R.id.txt_title);
        mTxt_title_second = findViewById(R.id.txt_title_second);
        mChk_terms_condition = findViewById(R.id.chk_terms_condition);
        mTxt_choose_rece = findViewById(R.id.spn_choose_rece);
        mTxt_choose_rece.setText("----Select Existing Recipient----");

        mTxt_choose_rece.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Step_2_Activity_Bank.this, DropDownList_Activity.class);
                intent.putExtra("TYPE", "CHOOSE_BENE");
                intent.putExtra("ID", Unique_Form_ID);
                // Request code 1 routes the chosen recipient to the first branch of
                // onActivityResult.
                startActivityForResult(intent, 1);
            }
        });
    }


    /**
     * Two request codes arrive here: 1 from the recipient chooser, which refetches the form, and
     * 11 from the payout picker, which re-renders the current form without a network call.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // Both the value and the label are reset before reading the result, so a result
                // without BENE_VALUE goes back to a blank new-recipient form.
                mRece_VALUE = "";
                mTxt_choose_rece.setText("-- Select Existing Recipient --");

                if (null != data.getStringExtra("BENE_VALUE") && !data.getStringExtra("BENE_VALUE").equals("")) {
                    mRece_VALUE = data.getStringExtra("BENE_VALUE");
                }
                if (null != data.getStringExtra("BENE_TITLE") && !data.getStringExtra("BENE_TITLE").equals("")) {
                    mTxt_choose_rece.setText(data.getStringExtra("BENE_TITLE"));
                }
                if (null != list) {
                    // Dropping the old definitions means nothing from the previous recipient
                    // survives until the new response arrives.
                    list = null;
                }
                // setBeneficiaryDynamicFieldsList only appends views, so both containers must be
                // emptied before any re-render or the fields would appear twice.
                mLl_add_view.removeAllViews();
                mLl_add_view_second.removeAllViews();
                getDynamicFields(mRece_VALUE);
            }
        }

        if (requestCode == 11) {
            if (resultCode == RESULT_OK) {
                // Marks exactly one option as selected in every bank listbox: the one whose value
                // equals PAYOUT_VALUE gets "1" and all others, including the first entry, get "0".
                // For options A, B, C with PAYOUT_VALUE equal to B's value, the flags become 0, 1,
                // 0.
                if (list.get(0).getBank_fields().size() != 0) {
                    for (int k = 0; k < list.get(0).getBank_fields().size(); k++) {
                        if (list.get(0).getBank_fields().get(k).getField_type().equals("listbox")) {
                            for (int j = 0; j < list.get(0).getBank_fields().get(k).getField_array_value().size(); j++) {
                                if (list.get(0).getBank_fields().get(k).getField_array_value().get(j).getValue().equals(data.getStringExtra("PAYOUT_VALUE"))) {
                                    list.get(0).getBank_fields().get(k).getField_array_value().get(j).setIs_selected("1");
                                } else {
                                    list.get(0).getBank_fields().get(k).getField_array_value().get(j).setIs_selected("0");
                                }
                            }
                        }
                    }
                }
                mLl_add_view.removeAllViews();
                mLl_add_view_second.removeAllViews();
                // Typed text survives this re-render because each textbox is refilled from the
                // value its watcher stored in list.
                setBeneficiaryDynamicFieldsList();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_continue:

                // The buffers are cleared first so repeated taps do not send fields twice.
                bank_fieldses.clear();
                recipient_fieldses.clear();
                if (isValidate()) {
                    if (null != list) {
                        if (list.get(0).getBank_fields().size() != 0) {
                            for (int j = 0; j < list.get(0).getBank_fields().size(); j++) {
                                // Only textbox fields are copied, and only their name and value;
                                // the bank listbox choice travels separately as
                                // mSpinner_First_VALUE together with mSpinner_Field_NAME.
                                if (list.get(0).getBank_fields().get(j).getField_type().equals("textbox")) {
                                    Bank_fields bank_fields = new Bank_fields();
                                    bank_fields.setField_name(list.get(0).getBank_fields().get(j).getField_name());
                                    bank_fields.setField_value(list.get(0).getBank_fields().get(j).getField_value());
                                    bank_fieldses.add(bank_fields);
                                }
                            }
                        }
                        if (list.get(0).getRecipient_fields().size() != 0) {
                            for (int j = 0; j < list.get(0).getRecipient_fields().size(); j++) {
                                if (list.get(0).getRecipient_fields().get(j).getField_type().equals("textbox")) {
                                    Recipient_fields recipient_fields = new Recipient_fields();
                                    recipient_fields.setField_name(list.get(0).getRecipient_fields().get(j).getField_name());
                                    recipient_fields.setField_value(list.get(0).getRecipient_fields().get(j).getField_value());
                                    recipient_fieldses.add(recipient_fields);
                                }
                            }
                        }
                    }
                    // When list is null, the validation's list checks are skipped and both field
                    // lists are sent empty.
                    To_BankDATA(mRece_VALUE, mSpinner_First_VALUE, mSpinner_second_VALUE, bank_fieldses, recipient_fieldses);
                }
                break;

            default:
                break;
        }
    }


    /**
     * Posts the form to the server. The callback has two paths: an object response with STATUS "0"
     * carries the created order, and a message response with STATUS "1" is shown as a snackbar.
     * Any other status produces no visible reaction.
     */
    private void To_BankDATA(String RECE_VALUE, String SPINNER_ONE_VALUE, String SPINNER_SECOND_VALUE, ArrayList<Bank_fields> bank_fieldses, ArrayList<Recipient_fields> recipient_fieldses) {
        String User_APIKey = applicationSessionManager.getUserDetails().get("apikey");
        try {
            new ReqResAPICallBacks().to_Step2_Bank(Step_2_Activity_Bank.this, new ReqRespCallBack() {
                @Override
                public void onResponse(Object response, String Unique_Form_ID, String STATUS) {
                    if (STATUS.equals("0")) {
                        // The cast is unchecked, so the class check of the first element below
                        // guards the use of the data.
                        List<OrderGenerateList> list = (List<OrderGenerateList>) response;
                        {
                            if (null != list && list.size() != 0 && list.get(0).getClass().equals(OrderGenerateList.class)) {
                                // Navigation happens only when the order carries a secret value;
                                // otherwise the screen stays as it is.
                                if (null != list.get(0).getOrder_secret_value()) {
                                    logger.logEvent("Recipient Bank Transfer");
                                    // The payment step receives the order's secret value and
                                    // "Step" as its Type extra.
                                    Intent intent = new Intent(Step_2_Activity_Bank.this, Step_3_Activity_Payment_Updated.class);
                                    intent.putExtra("Order_Secret_VALUE", list.get(0).getOrder_secret_value());
                                    intent.putExtra("Type", "Step");
                                    startActivity(intent);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onResponse(String Unique_Form_ID, String msg, String STATUS) {
                    if (STATUS.equals("1")) {
                        MasterRemit.makeSnackbar(mLl_root, msg).show();
                    }
                }
            }, User_APIKey, Unique_Form_ID, RECE_VALUE, SPINNER_ONE_VALUE, SPINNER_SECOND_VALUE, bank_fieldses, recipient_fieldses, mSpinner_Field_NAME);
        } catch (Exception w) {
            w.printStackTrace();
        }
    }


    /**
     * Checks run in a fixed order: bank listbox choice, compulsory bank textboxes, compulsory
     * recipient textboxes, then the recipient listbox choice. The first failure shows a snackbar
     * and returns false, so the user sees one message at a time.
     */
    private boolean isValidate() {
        // A "NULL" value means no bank listbox with options was rendered, so no choice is
        // demanded. "" means a listbox exists but none of its options is marked selected.
        if (!mSpinner_First_VALUE.equals("NULL")) {
            if (mSpinner_First_VALUE.equals("")) {
                MasterRemit.makeSnackbar(mLl_root, "Please select " + mSpinner_First_TITLE).show();
                return false;
            }
        }

        if (null != list) {
            if (list.get(0).getBank_fields().size() != 0) {
                for (int i = 0; i < list.get(0).getBank_fields().size(); i++) {
                    if (list.get(0).getBank_fields().get(i).getField_type().equals("textbox") && list.get(0).getBank_fields().get(i).getCompulsory().equals("1")) {
                        if (list.get(0).getBank_fields().get(i).getField_value().equals("")) {
                            // Asterisks in the title are replaced with spaces for the message: a
                            // title "Account No*" gives "Please enter Account No ".
                            String Tag = list.get(0).getBank_fields().get(i).getField_title().replace("*", " ");
                            MasterRemit.makeSnackbar(mLl_root, "Please enter " + Tag).show();
                            return false;
                        }
                    }
                }
            }
            if (list.get(0).getRecipient_fields().size() != 0) {
                for (int i = 0; i < list.get(0).getRecipient_fields().size(); i++) {
                    // Listbox and hidden fields are not checked here; only textbox fields with
                    // compulsory "1" and an empty stored value fail.
                    if (list.get(0).getRecipient_fields().get(i).getField_type().equals("textbox") && list.get(0).getRecipient_fields().get(i).getCompulsory().equals("1")) {
                        if (list.get(0).getRecipient_fields().get(i).getField_value().equals("")) {
                            String Tag = list.get(0).getRecipient_fields().get(i).getField_title().replace("*", " ");
                            MasterRemit.makeSnackbar(mLl_root, "Please enter " + Tag).show();
                            return false;
                        }
                    }
                }
            }
            // An empty value means no recipient listbox option is marked selected, or position 0
            // is showing, since the spinner listener clears it there.
            if (mSpinner_second_VALUE.equals("")) {
                MasterRemit.makeSnackbar(mLl_root, "Please select Sending Reason").show();
                return false;
            }
        }
        return true;
    }


    /**
     * Fetches the field definitions for the given recipient value, where an empty value means a
     * new recipient. A failed response shows its message, and the current form stays in place.
     */
    private void getDynamicFields(String RECE_VALUE) {
        String User_APIKey = applicationSessionManager.getUserDetails().get("apikey");
        try {
            new ReqResAPICallBacks().getBeneficiary_bankAccount(Step_2_Activity_Bank.this, new ReqRespCallBack() {
                @Override
                public void onResponse(Object response, String Unique_Form_ID, String STATUS) {
                    if (STATUS.equals("0")) {
                        List<BankDynamicFeildsList> beneficiaryDynamicList = (List<BankDynamicFeildsList>) response;
                        {
                            // The class check of the first element guards the unchecked cast of
                            // the response.
                            if (null != beneficiaryDynamicList && beneficiaryDynamicList.size() != 0 && beneficiaryDynamicList.get(0).getClass().equals(BankDynamicFeildsList.class)) {
                                // list must be assigned before rendering, because
                                // setBeneficiaryDynamicFieldsList and the TextWatchers read it.
                                list = beneficiaryDynamicList;
                                setBeneficiaryDynamicFieldsList();

                            }
                        }
                    }
                }

                @Override
                public void onResponse(String Unique_Form_ID, String msg, String STATUS) {
                    if (STATUS.equals("1")) {
                        MasterRemit.makeSnackbar(mLl_root, msg).show();
                    }
                }
            }, User_APIKey, Unique_Form_ID,RECE_VALUE);
        } catch (Exception w) {
            w.printStackTrace();
        }
    }


    /**
     * Renders list element 0 into two containers: bank fields go into mLl_add_view and recipient
     * fields into mLl_add_view_second. Each field gets a label, then an input chosen by its type.
     * The method expects list to be non-null and non-empty, and it only appends, so callers clear
     * both containers first.
     */
    private void setBeneficiaryDynamicFieldsList() {
        //Set Title
        if (null != list.get(0).getrecipient_bank_details() && !list.get(0).getrecipient_bank_details().equals("")) {
            mTxt_title.setText(list.get(0).getrecipient_bank_details());
        }
        if (null != list.get(0).getRecipient_details() && !list.get(0).getRecipient_details().equals("")) {
            mTxt_title_second.setText(list.get(0).getRecipient_details());
        }

        // The bank section header is shown only when there is at least one bank field.
        if (list.get(0).getBank_fields().size() != 0) {
            mLl_one_title.setVisibility(View.VISIBLE);
            // The counters grow with each field, but every array is created again with that length
            // and only slot 0 is filled.
            int i = 0, count_edt = 0, count_text = 0;
            for (i = 0; i < list.get(0).getBank_fields().size(); i++) {

//TextView Dynamic
                count_text++;
                mDropdownTxt = new TextView[count_text];
                mDropdownTxt[0] = new TextView(getApplicationContext());
                mDropdownTxt[0].setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 100));
                mDropdownTxt[0].setGravity(Gravity.CENTER_VERTICAL);
                mDropdownTxt[0].setTextSize(12);
                mDropdownTxt[0].setTextColor(Color.parseColor("#787676"));

                mDropdownTxt[0].setPadding(0, (int) getResources().getDimension(R.dimen.padding_10), 0, (int) getResources().getDimension(R.dimen.padding_5));
                mDropdownTxt[0].setText(list.get(0).getBank_fields().get(i).getField_title());
                mLl_add_view.addView(mDropdownTxt[0]);
                // Only is_hidden "0" shows the label; any other value hides it.
                if (list.get(0).getBank_fields().get(i).getIs_hidden().equals("0")) {
                    mDropdownTxt[0].setVisibility(View.VISIBLE);
                } else {
                    mDropdownTxt[0].setVisibility(View.GONE);
                }
                // Field types other than listbox and textbox get a label only.
                switch (list.get(0).getBank_fields().get(i).getField_type()) {
                    case "listbox":
                        /*EditText Dynamic*/
                        count_edt++;
                        mEditText = new EditText[count_edt];
                        if (null != list.get(0).getBank_fields().get(i).getField_name()) {
                            // With several bank listboxes, the last one with a non-null name sets
                            // the name sent on submit.
                            mSpinner_Field_NAME = list.get(0).getBank_fields().get(i).getField_name();
                        }

                        mEditText[0] = new EditText(getApplicationContext());
                        // The view id is the field's position within its own section.
                        mEditText[0].setId(i);
                        mEditText[0].setBackgroundColor(getResources().getColor(R.color.grey));
                        mEditText[0].setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        mEditText[0].setGravity(Gravity.CENTER_VERTICAL);
                        mEditText[0].setSingleLine();
                        mEditText[0].setTextColor(Color.parseColor("#2b2b2b"));
                        mEditText[0].setTextSize(14);
                        mEditText[0].setPadding((int) getResources().getDimension(R.dimen.padding_10), (int) getResources().getDimension(R.dimen.padding_10), (int) getResources().getDimension(R.dimen.padding_10), (int) getResources().getDimension(R.dimen.padding_10));

                        // Payer selection fields are read-only
                        if ("tobankname".equals(list.get(0).getBank_fields().get(i).getField_name()) || "transfer_to_payer_id".equals(list.get(0).getBank_fields().get(i).getField_name()) || "terrapay_to_payer_id".equals(list.get(0).getBank_fields().get(i).getField_name()) || "bakaal_to_payer_id".equals(list.get(0).getBank_fields().get(i).getField_name())) {
                            mEditText[0].setFocusableInTouchMode(false);
                            mEditText[0].setEnabled(false);
                        }

                        // The editor is added before its text is set, so it keeps its place even
                        // when the field has no options.
                        mLl_add_view.addView(mEditText[0]);

                        // The first option is treated as a placeholder. Its title is shown first,
                        // it is left out of spinnerArray, and mSpinner_First_VALUE becomes "" so a
                        // real choice is required. For options [Select, A, B with is_selected
                        // "1"], spinnerArray becomes [A, B], the editor shows "B" and the value is
                        // B's value. With no option marked, the value stays "". When there are no
                        // options at all, the value keeps what it had, which is "NULL" on first
                        // render.
                        if (list.get(0).getBank_fields().get(i).getField_array_value().size() != 0) {
                            mSpinner_First_TITLE = list.get(0).getBank_fields().get(i).getField_title().replace("*", " ");
                            // spinnerArray is shared, so after rendering it holds the options of
                            // the last bank listbox that had any. The picker reads the field when
                            // tapped, so it gets those options.
                            spinnerArray.clear();
                            mEditText[0].setText(list.get(0).getBank_fields().get(i).getField_array_value().get(0).getTitle());
                            mSpinner_First_VALUE = "";
                            for (int j = 1; j < list.get(0).getBank_fields().get(i).getField_array_value().size(); j++) {
                                AddReceDynamicFeildsList.Field_value booktpeObj = new AddReceDynamicFeildsList.Field_value();
                                booktpeObj.setTitle(list.get(0).getBank_fields().get(i).getField_array_value().get(j).getTitle());
                                booktpeObj.setValue(list.get(0).getBank_fields().get(i).getField_array_value().get(j).getValue());
                                booktpeObj.setIs_selected(list.get(0).getBank_fields().get(i).getField_array_value().get(j).getIs_selected());
                                spinnerArray.add(booktpeObj);
                                if (list.get(0).getBank_fields().get(i).getField_array_value().get(j).getIs_selected().equals("1")) {
                                    mSpinner_First_VALUE = list.get(0).getBank_fields().get(i).getField_array_value().get(j).getValue();
                                    mEditText[0].setText(list.get(0).getBank_fields().get(i).getField_array_value().get(j).getTitle());
                                }
                            }
                        }
                        // A tap opens the options in the picker, which answers with request code 11.
                        mEditText[0].setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent iN = new Intent(Step_2_Activity_Bank.this, Step2_PayOutList_Activity.class);
                                iN.putExtra("ARRAY", spinnerArray);
                                iN.putExtra("TYPE", "BANK");
                                startActivityForResult(iN, 11);
                            }
                        });

                        if (list.get(0).getBank_fields().get(i).getIs_hidden().equals("0")) {
                            mEditText[0].setVisibility(View.VISIBLE);
                        } else {
                            mEditText[0].setVisibility(View.GONE);
                        }
                        break;
                    case "textbox":
                        count_edt++;
                        mEditText = new EditText[count_edt];
                        // A textbox whose field name is null or empty gets no input view; its
                        // label is still added.
                        if (null != list.get(0).getBank_fields().get(i).getField_name() && !list.get(0).getBank_fields().get(i).getField_name().equals("")) {
                            mEditText[0] = new EditText(getApplicationContext());
                            mEditText[0].setId(i);
                            // Prefilling from the stored value is what keeps user input across the
                            // re-render after a payout pick.
                            mEditText[0].setText(list.get(0).getBank_fields().get(i).getField_value());
                            mEditText[0].setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            mEditText[0].setGravity(Gravity.CENTER_VERTICAL);
                            mEditText[0].setSingleLine();
                            mEditText[0].setBackgroundColor(getResources().getColor(R.color.grey));
                            mEditText[0].setTextColor(Color.parseColor("#2b2b2b"));
                            mEditText[0].setTextSize(14);
                            mEditText[0].setPadding((int) getResources().getDimension(R.dimen.padding_10), (int) getResources().getDimension(R.dimen.padding_10), (int) getResources().getDimension(R.dimen.padding_10), (int) getResources().getDimension(R.dimen.padding_10));

                            /*Add Phone code*/
                            if (list.get(0).getBank_fields().get(i).getField_name().contains("phone")) {
                                LinearLayout ll = new LinearLayout(getApplicationContext());
                                ll.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                ll.setOrientation(LinearLayout.HORIZONTAL);
                                ll.setWeightSum(2);

                                TextView mTxt_code = new TextView(getApplicationContext());
                                mTxt_code.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                mTxt_code.setGravity(Gravity.CENTER_VERTICAL);
                                mTxt_code.setPadding((int) getResources().getDimension(R.dimen.padding_10), (int) getResources().getDimension(R.dimen.padding_10), (int) getResources().getDimension(R.dimen.padding_10), (int) getResources().getDimension(R.dimen.padding_10));
                                mTxt_code.setBackgroundColor(getResources().getColor(R.color.grey));
                                mTxt_code.setSingleLine();
                                mTxt_code.setTextColor(Color.parseColor("#2b2b2b"));
                                mTxt_code.setTextSize(14);
                                mTxt_code.setText(list.get(0).getBank_fields().get(i).getPhone_code());
                                ll.addView(mTxt_code);

                                mEditText[0].setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                                mEditText[0].setInputType(InputType.TYPE_CLASS_PHONE);
                                ll.addView(mEditText[0]);
                                mLl_add_view.addView(ll);
                            } else {
                                mLl_add_view.addView(mEditText[0]);
                            }

                            // finalI captures this field's position so the watcher updates its own
                            // entry in list.
                            int finalI = i;
                            mEditText[0].addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                }

                                @Override
                                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                }

                                @Override
                                public void afterTextChanged(Editable editable) {
                                    if (null != editable) {
                                        // Every edit updates the model at once, and isValidate and
                                        // the submit copy read that stored value instead of the
                                        // view.
                                        list.get(0).getBank_fields().get(finalI).setField_value(String.valueOf(editable));
                                    }
                                }
                            });

                            if (list.get(0).getBank_fields().get(i).getIs_hidden().equals("0")) {
                                mEditText[0].setVisibility(View.VISIBLE);
                            } else {
                                mEditText[0].setVisibility(View.GONE);
                            }
                        }
                        break;
                }
            }
        } else {
            // Without bank fields, the bank header is hidden and only the recipient section is
            // rendered.
            mLl_one_title.setVisibility(View.GONE);
        }


/*Recipient details*/

        if (list.get(0).getRecipient_fields().size() != 0) {
            // The recipient section follows the same pattern as the bank section, but its
            // listboxes become in-place spinners instead of opening the picker.
            int i = 0, count_edt = 0, count_spn = 0, count_text = 0;
            for (i = 0; i < list.get(0).getRecipient_fields().size(); i++) {

// TextView
                count_text++;
                mDropdownTxt = new TextView[count_text];
                mDropdownTxt[0] = new TextView(getApplicationContext());
                mDropdownTxt[0].setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 100));
                mDropdownTxt[0].setGravity(Gravity.CENTER_VERTICAL);
                mDropdownTxt[0].setTextSize(12);
                mDropdownTxt[0].setTextColor(Color.parseColor("#787676"));
                mDropdownTxt[0].setPadding(0, (int) getResources().getDimension(R.dimen.padding_10), 0, (int) getResources().getDimension(R.dimen.padding_5));
                mDropdownTxt[0].setText(list.get(0).getRecipient_fields().get(i).getField_title());
                mLl_add_view_second.addView(mDropdownTxt[0]);
                if (list.get(0).getRecipient_fields().get(i).getIs_hidden().equals("0")) {
                    mDropdownTxt[0].setVisibility(View.VISIBLE);
                } else {
                    mDropdownTxt[0].setVisibility(View.GONE);
                }
                switch (list.get(0).getRecipient_fields().get(i).getField_type()) {
                    case "listbox":
                        // Each spinner sits inside a grey horizontal row of fixed height.
                        count_spn++;
                        mArraySpn_second = new Spinner[count_spn];
                        LinearLayout ll = new LinearLayout(getApplicationContext());
                        LinearLayout.LayoutParams margin_ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.layout_height_35));
                        ll.setLayoutParams(margin_ll);
                        ll.setOrientation(LinearLayout.HORIZONTAL);
                        ll.setBackgroundColor(getResources().getColor(R.color.grey));//Simple gray background of LinearLayout
                        mArraySpn_second[0] = new Spinner(this);
                        mArraySpn_second[0].setGravity(Gravity.CENTER_VERTICAL);
                        mArraySpn_second[0].setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        ll.addView(mArraySpn_second[0]);
                        mLl_add_view_second.addView(ll);
                        // Unlike the bank listbox, every option is kept here, including the first.
                        // Position 0 then acts as "no choice", because the listener clears the
                        // value when the selected id is 0.
                        if (list.get(0).getRecipient_fields().get(i).getField_array_value().size() != 0) {
                            spinnerArray_second = new ArrayList<>();
                            for (int j = 0; j < list.get(0).getRecipient_fields().get(i).getField_array_value().size(); j++) {
                                Field_value booktpeObj = new Field_value();
                                booktpeObj.setTitle(list.get(0).getRecipient_fields().get(i).getField_array_value().get(j).getTitle());
                                booktpeObj.setValue(list.get(0).getRecipient_fields().get(i).getField_array_value().get(j).getValue());
                                booktpeObj.setIs_selected(list.get(0).getRecipient_fields().get(i).getField_array_value().get(j).getIs_selected());
                                spinnerArray_second.add(booktpeObj);

                                // The adapter is replaced on every pass of this loop and reads
                                // from spinnerArray_second directly. The spinner therefore ends up
                                // showing the whole option list once the loop finishes. Each
                                // recipient listbox gets its own list.
                                FieldSpinnerAdaptor adapterObject = new FieldSpinnerAdaptor(getApplicationContext(),
                                        R.id.txt_title,
                                        spinnerArray_second,
                                        getResources());
                                mArraySpn_second[0].setAdapter(adapterObject);
                                if (list.get(0).getRecipient_fields().get(i).getField_array_value().get(j).getIs_selected().equals("1")) {
                                    // The value comes from the option marked "1". It is a single
                                    // field shared by all recipient listboxes, so the last marked
                                    // option rendered wins.
                                    mSpinner_second_VALUE = list.get(0).getRecipient_fields().get(i).getField_array_value().get(j).getValue();
                                }
                                // The selection moves to the option that is marked "1" and matches
                                // the stored value, or to position 0.
                                mArraySpn_second[0].setSelection(findSpinnerSecondID());

                                mArraySpn_second[0].setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                                        // ArrayAdapter item ids equal positions, so id 0 means the
                                        // first entry is showing. That clears the value and makes
                                        // validation ask for a Sending Reason.
                                        if (parent.getSelectedItemId() != 0) {
                                            Field_value selectedItem = (Field_value) parent.getItemAtPosition(pos);
                                            mSpinner_second_VALUE = selectedItem.getValue();
                                        } else
                                            mSpinner_second_VALUE = "";

                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> adapterView) {
                                        return;
                                    }
                                });
                            }
                        }
                        // is_hidden behaves as in the label check: only "0" keeps the spinner
                        // visible.
                        if (list.get(0).getRecipient_fields().get(i).getIs_hidden().equals("0")) {
                            mArraySpn_second[0].setVisibility(View.VISIBLE);
                        } else {
                            mArraySpn_second[0].setVisibility(View.GONE);
                        }
                        break;

                    case "textbox":
                        count_edt++;
                        mEditText = new EditText[count_edt];

                        if (null != list.get(0).getRecipient_fields().get(i).getField_name() && !list.get(0).getRecipient_fields().get(i).getField_name().equals("")) {

                            mEditText[0] = new EditText(getApplicationContext());
                            mEditText[0].setId(i);
                            // Prefilled from the stored value, as in the bank section, so the text
                            // survives a re-render.
                            mEditText[0].setText(list.get(0).getRecipient_fields().get(i).getField_value());
                            mEditText[0].setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            mEditText[0].setGravity(Gravity.CENTER_VERTICAL);
                            mEditText[0].setSingleLine();
                            mEditText[0].setBackgroundColor(getResources().getColor(R.color.grey));
                            mEditText[0].setTextColor(Color.parseColor("#2b2b2b"));
                            mEditText[0].setTextSize(14);
                            mEditText[0].setPadding((int) getResources().getDimension(R.dimen.padding_10), (int) getResources().getDimension(R.dimen.padding_10), (int) getResources().getDimension(R.dimen.padding_10), (int) getResources().getDimension(R.dimen.padding_10));

                            // Field names containing "citytown" accept only letters and spaces.
                            // Each inserted chunk is kept or dropped as a whole: typing "New York"
                            // is kept, while pasting "Town1" inserts nothing.
                            if (list.get(0).getRecipient_fields().get(i).getField_name().contains("citytown")) {
                                mEditText[0].setFilters(new InputFilter[]{new InputFilter() {
                                    @Override
                                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                                        // Deletions arrive as an empty source and are passed
                                        // through unchanged.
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

                            /*Add Phone code*/
                            if (list.get(0).getRecipient_fields().get(i).getField_name().contains("phone")) {
                                LinearLayout ll_code = new LinearLayout(getApplicationContext());
                                ll_code.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                ll_code.setOrientation(LinearLayout.HORIZONTAL);
                                ll_code.setWeightSum(2);
                                TextView mTxt_code = new TextView(getApplicationContext());
                                mTxt_code.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                mTxt_code.setGravity(Gravity.CENTER_VERTICAL);
                                mTxt_code.setPadding((int) getResources().getDimension(R.dimen.padding_10), (int) getResources().getDimension(R.dimen.padding_10), (int) getResources().getDimension(R.dimen.padding_10), (int) getResources().getDimension(R.dimen.padding_10));
                                mTxt_code.setBackgroundColor(getResources().getColor(R.color.grey));
                                mTxt_code.setSingleLine();
                                mTxt_code.setTextColor(Color.parseColor("#2b2b2b"));
                                mTxt_code.setTextSize(14);
                                mTxt_code.setText(list.get(0).getRecipient_fields().get(i).getPhone_code());
                                ll_code.addView(mTxt_code);

                                // Setting these filters replaces any filter set above, so a field
                                // name containing both "citytown" and "phone" keeps only the
                                // 10-character limit.
                                mEditText[0].setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                                mEditText[0].setInputType(InputType.TYPE_CLASS_PHONE);
                                ll_code.addView(mEditText[0]);
                                mLl_add_view_second.addView(ll_code);
                            } else {
                                mLl_add_view_second.addView(mEditText[0]);
                            }

                            // finalI captures the field's position so the watcher writes to its
                            // own recipient entry.
                            int finalI = i;
                            mEditText[0].addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                }

                                @Override
                                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                }

                                @Override
                                public void afterTextChanged(Editable editable) {
                                    if (null != editable) {
                                        // The stored value is what isValidate checks and what the
                                        // continue handler copies into recipient_fieldses.
                                        list.get(0).getRecipient_fields().get(finalI).setField_value(String.valueOf(editable));
                                    }
                                }
                            });

                            if (list.get(0).getRecipient_fields().get(i).getIs_hidden().equals("0")) {
                                mEditText[0].setVisibility(View.VISIBLE);
                            } else {
                                mEditText[0].setVisibility(View.GONE);
                            }

                        }
                        break;
                }
            }
        }
    }

    /**
     * Returns the position in spinnerArray of the option marked "1" whose value equals
     * mSpinner_First_VALUE, or 0 when none matches. spinnerArray has no placeholder, so 0 is also
     * the first real option.
     */
    private int findSpinnerOneID() {
        for (int j = 0; j < spinnerArray.size(); j++) {
            if (spinnerArray.get(j).getIs_selected().equals("1") && spinnerArray.get(j).getValue().equals(mSpinner_First_VALUE)) {
                return j;
            }
        }
        return 0;
    }

    /**
     * Returns the position in spinnerArray_second of the option marked "1" whose value equals
     * mSpinner_second_VALUE, or 0 when none matches. Here 0 is the first entry, which the spinner
     * listener treats as no choice.
     */
    private int findSpinnerSecondID() {
        for (int j = 0; j < spinnerArray_second.size(); j++) {
            if (spinnerArray_second.get(j).getIs_selected().equals("1") && spinnerArray_second.get(j).getValue().equals(mSpinner_second_VALUE)) {
                return j;
            }
        }
        return 0;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home arrow enabled in onCreate closes this screen and returns to the previous
            // one.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Spinner adapter that shows each option's title in a row_spinner row, both in the closed
     * spinner and in its dropdown list.
     */
    private class FieldSpinnerAdaptor extends ArrayAdapter<Field_value> {

        private Context context;
        private ArrayList data;
        public Resources res;
        Field_value beneFiciaryList = null;
        LayoutInflater inflater;

        FieldSpinnerAdaptor(Context context, int textViewResourceId,
                            ArrayList objects, Resources resLocal) {
            // The row text is set in getCustomView, so the text view id given to the superclass
            // does not decide what is shown.
            super(context, textViewResourceId, objects);

            this.context = context;

            // data refers to the same list the superclass holds, so getCustomView reads the same
            // items by position.
            this.data = objects;

            this.res = resLocal;

            // Get a LayoutInflater to inflate the Layout
            this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {

            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            return getCustomView(position, convertView, parent);
        }

        // Create a View for the spinner row
        public View getCustomView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call, and convertView is not reused.
            View row = inflater.inflate(R.layout.row_spinner, parent, false);


            beneFiciaryList = null;
            // The item at this position is cast to Field_value, and its title is what the row
            // shows.
            beneFiciaryList = (Field_value) data.get(position);


            TextView label_txt = row.findViewById(R.id.txt_title);
            label_txt.setText(beneFiciaryList.getTitle());

            return row;
        }
    }

}
