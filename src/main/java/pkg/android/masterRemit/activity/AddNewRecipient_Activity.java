/*
 * Builds a form for adding a new recipient, with fields the server defines for each destination
 * country, and saves what the user enters. Loading runs in a chain: the country list, then the
 * first country's field definitions into list_New, then setDynamicFieldsList, which appends label
 * and input views for recipient, wallet and bank fields into three containers. Textboxes copy
 * their text into list_New as it changes, and listbox choices live in is_selected flags or in the
 * mSpinner_* fields, so a rebuild from that state restores the form. Step2_PayOutList_Activity
 * picks countries (request 1, which reloads fields) and payout options (request 11, which rebuilds
 * them). Submit validates list_New, gathers name/value lists and posts them, and a success message
 * then closes the screen with RESULT_OK.
 */
package pkg.android.masterRemit.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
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
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import pkg.android.masterRemit.Model.AddReceDynamicFeildsList;
import pkg.android.masterRemit.Model.AddRecipientToList;
import pkg.android.masterRemit.Model.CountryList;
import pkg.android.masterRemit.R;
import pkg.android.masterRemit.app.ApplicationSessionManager;
import pkg.android.masterRemit.app.MasterRemit;
import pkg.android.masterRemit.callbacks.ReqResAPICallBacks;
import pkg.android.masterRemit.callbacks.ReqRespCallBack;

/**
 * The form's state is split between list_New, which the server fills and the views update, and the
 * mSpinner_* strings, which carry listbox choices sent apart from the field lists. Every rebuild
 * and every submit reads both.
 */
public class AddNewRecipient_Activity extends BaseActivity {
    /*Application Class*/
    private MasterRemit masterRemit;
    /**
     * Used once, to log an "Add New Recipient" event after a save succeeds and its message is
     * dismissed.
     */
    AppEventsLogger logger;
    private ApplicationSessionManager applicationSessionManager;
    /**
     * Countries from the destination-country call. The first one is preselected, and copies of all
     * of them are handed to the country picker.
     */
    List<CountryList> countryLists;
    /**
     * Field definitions from the server. Every method reads only element 0, and the list stays
     * null until a field load succeeds. Textbox watchers write typed text into its field_value
     * entries and the payout picker result rewrites its is_selected flags, so validation,
     * submission and rebuilds all read user input from here rather than from the views.
     */
    List<AddReceDynamicFeildsList> list_New;
    /**
     * Output lists for the save call. getBankFieldValue clears all three before each submit, so a
     * second tap after a failed validation or save does not send entries twice.
     */
    ArrayList<AddReceDynamicFeildsList.Bank_fields> bank_fields_New = new ArrayList<>();
    ArrayList<AddReceDynamicFeildsList.Wallet_fields> wallet_fields_New = new ArrayList<>();
    ArrayList<AddReceDynamicFeildsList.Recipient_fields> recipientFields_New = new ArrayList<>();
    /**
     * Copied options of the recipient listbox being built, index 0 included. The spinner's adapter
     * shows this list, and findSpinnerSecondID_bank searches it to pick the shown position.
     */
    ArrayList<AddReceDynamicFeildsList.Field_value> spinnerArray_second_bank = new ArrayList<>();
    /**
     * Copies of the options, from index 1 on, of the bank and wallet listboxes built last. Each
     * listbox's click listener captures the list that is current when it is built and hands it to
     * the payout picker.
     */
    ArrayList<AddReceDynamicFeildsList.Field_value> spinnerArray_bank = new ArrayList<>();
    ArrayList<AddReceDynamicFeildsList.Field_value> spinnerArray_Wallet = new ArrayList<>();
    //UI Widget
    private LinearLayout mLl_root;
    private ImageView mImg_country_logo;
    private LinearLayout mLl_choose_country, mLl_API_Call, mLl_add_view, mLl_add_view_second, mLl_one_title, mLl_add_view_third, mLl_third_title;
    private TextView mTxt_choose_country, mTxt_title, mTxt_title_second, mTxt_title_third;
    private Button mBtn_submit;
    /**
     * These view arrays are recreated for every field and only index 0 is ever filled. After a
     * build each one points at the last view of its kind, and the earlier views remain in their
     * containers.
     */
    private TextView[] mDropdownTxt_bank;
    private TextView[] mDropdownTxt_Wallet;
    private EditText[] mEditText_Wallet;
    private EditText[] mEditText_bank;
    private Spinner[] mArraySpn_second_bank;
    //Key
    private String mCountry_ID = "", mService_VALUE = "";
    /**
     * mSpinner_First_VALUE_Bank holds the picked value of the last bank listbox built with
     * options, and keeps the literal "NULL" until such a listbox exists.
     * mSpinner_second_VALUE_Bank holds the recipient spinner's choice, which is "" while the first
     * entry is shown, and getBankFieldValue sends it for every recipient listbox.
     */
    private String mSpinner_First_VALUE_Bank = "NULL", mSpinner_second_VALUE_Bank = "";
    /**
     * Field name of the last bank listbox whose name is not null. The save call gets it with
     * mSpinner_First_VALUE_Bank as a separate pair, and getBankFieldValue leaves that listbox out
     * of bank_fields_New.
     */
    private String mSpinner_First_NAME_Bank = "", mSpinner_First_TITLE_Bank = "";
    private String mSpinner_First_VALUE_Cash = "NULL", mSpinner_First_NAME_Cash = "", mSpinner_second_VALUE_Cash = "";
    /**
     * The wallet counterparts of the bank values above. getBankFieldValue appends the last wallet
     * listbox's name and picked value to wallet_fields_New as one extra entry.
     */
    private String mSpinner_First_TITLE_Cash = "", mSpinner_First_VALUE_Wallet = "NULL", mSpinner_First_NAME_Wallet = "", mSpinner_second_VALUE_Wallet = "", mSpinner_First_TITLE_Wallet = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_recipient);
        // The application object supplies makeSnackbar, which shows every error and validation
        // message here.
        masterRemit = (MasterRemit) getApplication();
        // Session store. Each network method reads the "apikey" value from it to send as the auth
        // key.
        applicationSessionManager = new ApplicationSessionManager(getApplicationContext());
        logger = AppEventsLogger.newLogger(AddNewRecipient_Activity.this);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("New Recipient");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // initControl has to run first, because the country callback started next writes into the
        // country text, flag image and field containers that initControl looks up.
        initControl();
        // Starts the load chain. Field definitions for the first country are requested from this
        // call's success callback, not before.
        getDestinationCountryList();

    }


    /**
     * Looks up the fixed views once. setDynamicFieldsList later appends its generated views into
     * the three container layouts found here.
     */
    private void initControl() {
        mLl_root = findViewById(R.id.ll_root);
        mLl_API_Call = findViewById(R.id.ll_API_Call);
        mLl_choose_country = findViewById(R.id.ll_choose_country);
        mLl_add_view = findViewById(R.id.ll_add_view);
        mLl_add_view_second = findViewById(R.id.ll_add_view_second);
        mLl_one_title = findViewById(R.id.ll_one_title);
        mLl_add_view_third = findViewById(R.id.ll_add_view_third);
        mLl_third_title = findViewById(R.id.ll_third_title);
        mTxt_title = findViewById(R.id.txt_title);
        mTxt_title_second = findViewById(R.id.txt_title_second);
        mTxt_title_third = findViewById(R.id.txt_title_third);
        mImg_country_logo = findViewById(R.id.img_country_logo);
        mTxt_choose_country = findViewById(R.id.txt_choose_country);
        mBtn_submit = findViewById(R.id.btn_submit);
        //Submit Button
        mBtn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validation and saving both start here. Nothing is sent until list_New has loaded
                // and isValidate_Bank passes.
                getBankFieldValue();
            }
        });
    }

    /**
     * Handles the two picker results. Request 1 carries a chosen country and starts a new field
     * load. Request 11 carries a payout option value and rebuilds the current form from list_New
     * without a network call.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data_front) {
        super.onActivityResult(requestCode, resultCode, data_front);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // Each extra is applied only if it is present and non-empty, so a result missing one
            // keeps the earlier country id, title or flag. The fields are reloaded either way, for
            // whatever mCountry_ID then holds.
            if (!(data_front.getStringExtra("COUNTRY_ID") == null) && !data_front.getStringExtra("COUNTRY_ID").equals("")) {
                mCountry_ID = data_front.getStringExtra("COUNTRY_ID");
            }
            if (!(data_front.getStringExtra("COUNTRY_title") == null) && !data_front.getStringExtra("COUNTRY_title").equals("")) {
                mTxt_choose_country.setText(data_front.getStringExtra("COUNTRY_title"));
            }
            if (!(data_front.getStringExtra("COUNTRY_flag") == null) && !data_front.getStringExtra("COUNTRY_flag").equals("")) {
                Picasso.with(this).load(data_front.getStringExtra("COUNTRY_flag"))
                        .resize(200, 200)
                        .placeholder(R.drawable.ic_in_progress)
                        .error(R.drawable.ic_in_progress)
                        .into(mImg_country_logo);
            }
            // setDynamicFieldsList only appends views, so all three containers are emptied before
            // the reload; otherwise the old country's fields would stay above the new ones.
            mLl_add_view.removeAllViews();
            mLl_add_view_second.removeAllViews();
            mLl_add_view_third.removeAllViews();
            mLl_API_Call.setVisibility(View.VISIBLE);
            getDynamicFields(mCountry_ID);
        }

        // Request code 11 comes back from the payout picker, which both bank and wallet listboxes
        // open. PAYOUT_VALUE is matched against the options of the listbox that offers it.
        // Selection is kept only in the is_selected flags of list_New. The matching entry becomes
        // "1", the other entries of that listbox become "0", and the form is rebuilt so each
        // listbox reads its text again from those flags; a listbox without the value keeps its choice.
        if (requestCode == 11 && resultCode == RESULT_OK) {
            if (list_New.get(0).getBank_fields().size() != 0) {
                for (int i = 0; i < list_New.get(0).getBank_fields().size(); i++) {
                    // The hasOption check limits the flag change to listboxes that offer the
                    // returned value, so a pick leaves other listboxes' flags alone. If a bank and
                    // a wallet listbox both offer the same value, both get it flagged. The inner
                    // loop runs from index 0, the entry the form shows only as a placeholder.
                    if (list_New.get(0).getBank_fields().get(i).getField_type().equals("listbox") && hasOption(list_New.get(0).getBank_fields().get(i).getField_array_value(), data_front.getStringExtra("PAYOUT_VALUE"))) {
                        for (int j = 0; j < list_New.get(0).getBank_fields().get(i).getField_array_value().size(); j++) {
                            if (list_New.get(0).getBank_fields().get(i).getField_array_value().get(j).getValue().equals(data_front.getStringExtra("PAYOUT_VALUE"))) {
                                list_New.get(0).getBank_fields().get(i).getField_array_value().get(j).setIs_selected("1");
                            } else {
                                list_New.get(0).getBank_fields().get(i).getField_array_value().get(j).setIs_selected("0");
                            }
                        }
                    }
                }
                // Rebuilding re-reads each textbox's field_value from list_New, so text the user
                // typed survives the rebuild.
                mLl_add_view.removeAllViews();
                mLl_add_view_second.removeAllViews();
                mLl_add_view_third.removeAllViews();

                setDynamicFieldsList();
            }
            // Each rebuild empties all three containers first, so rebuilding twice in one result
            // does not duplicate views.
            if (list_New.get(0).getWallet_fields().size() != 0) {
                for (int i = 0; i < list_New.get(0).getWallet_fields().size(); i++) {
                    if (list_New.get(0).getWallet_fields().get(i).getField_type().equals("listbox") && hasOption(list_New.get(0).getWallet_fields().get(i).getField_array_value(), data_front.getStringExtra("PAYOUT_VALUE"))) {
                        for (int j = 0; j < list_New.get(0).getWallet_fields().get(i).getField_array_value().size(); j++) {
                            if (list_New.get(0).getWallet_fields().get(i).getField_array_value().get(j).getValue().equals(data_front.getStringExtra("PAYOUT_VALUE"))) {
                                list_New.get(0).getWallet_fields().get(i).getField_array_value().get(j).setIs_selected("1");
                            } else {
                                list_New.get(0).getWallet_fields().get(i).getField_array_value().get(j).setIs_selected("0");
                            }
                        }
                    }
                }
                mLl_add_view.removeAllViews();
                mLl_add_view_second.removeAllViews();
                mLl_add_view_third.removeAllViews();
                setDynamicFieldsList();
            }
        }
    }

    /**
     * Closes without calling setResult, so the caller receives RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * The toolbar's up arrow closes the screen the same way, with no result set.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fetches destination countries, preselects the first, wires the country picker and then loads
     * that country's fields. Errors reported with flag "1" show a snackbar. Exceptions thrown
     * while starting the request are only printed.
     */
    private void getDestinationCountryList() {
        String authKey = (String) applicationSessionManager.getUserDetails().get("apikey");
        try {
            new ReqResAPICallBacks().getDestinationCountry(AddNewRecipient_Activity.this, new ReqRespCallBack() {
                @Override
                public void onResponse(Object responseData, String responseCode, String methodFlag) {

                    // Flag "0" marks a successful response whose data is a list. A null or empty
                    // list leaves the screen with no country and no fields.
                    if (methodFlag.equals("0")) {
                        List response = (List) responseData;
                        if (response != null && response.size() != 0) {
                            // Only the first element's class is checked before the whole list is
                            // used as CountryList entries.
                            if (response.get(0).getClass().equals(CountryList.class)) {
                                 countryLists= response;
                                 // Shows the first country as the default choice. mCountry_ID is
                                 // set from the same entry below, so the field load matches what
                                 // is shown.
                                 mTxt_choose_country.setText(countryLists.get(0).getTitle());
                                 Picasso.with(AddNewRecipient_Activity.this).load(countryLists.get(0).getFlag())
                                         .resize(200, 200)
                                         .placeholder(R.drawable.ic_in_progress)
                                         .error(R.drawable.ic_in_progress)
                                         .into(mImg_country_logo);
                                mCountry_ID = countryLists.get(0).getId_country();
                                // Empties the recipient and wallet containers before the first
                                // country's fields are appended.
                                mLl_add_view.removeAllViews();
                                mLl_add_view_second.removeAllViews();
                                mLl_API_Call.setVisibility(View.VISIBLE);
                                // The picker gets new CountryList objects holding only title, flag
                                // and id. The list is built once here and reused by every later
                                // tap.
                                final List<CountryList> list_country=new ArrayList<>();
                                for (int i=0;i<countryLists.size();i++){
                                    CountryList countryList=new CountryList();
                                    countryList.setTitle(countryLists.get(i).getTitle());
                                    countryList.setFlag(countryLists.get(i).getFlag());
                                    countryList.setId_country(countryLists.get(i).getId_country());
                                    list_country.add(countryList);
                                }
                                // The country row's listener is attached only here, after
                                // countries have loaded. The picker answers with request code 1.
                                mLl_choose_country.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                       Intent iN = new Intent(AddNewRecipient_Activity.this, Step2_PayOutList_Activity.class);
                                       iN.putExtra("ARRAY", (Serializable) list_country);
                                       iN.putExtra("TYPE", "COUNTRY");
                                       startActivityForResult(iN, 1);
                                    }
                                });
                                // Second step of the load chain, for the preselected country.
                                getDynamicFields(mCountry_ID);
                            }


                        }

                    }

                }

                @Override
                public void onResponse(String responseMessage, String responseCode, String methodFlag) {
                    // On error the snackbar text is the responseCode argument.
                    if (methodFlag.equals("1")) {
                        masterRemit.makeSnackbar(mLl_root, responseCode).show();
                    }
                }
            }, authKey);
        } catch (Exception e) {
            // An exception thrown while starting the request is only printed, and the user sees no
            // message.
            e.printStackTrace();
        }
    }

    /**
     * Requests the field definitions for one country. On success it replaces list_New, resets
     * listbox state and builds the views. It does not empty the containers; that is left to its
     * callers.
     */
    private void getDynamicFields(String strCuntryCode) {
        String authKey = (String) applicationSessionManager.getUserDetails().get("apikey");
        try {
            new ReqResAPICallBacks().AddRecipient(AddNewRecipient_Activity.this, new ReqRespCallBack() {
                @Override
                public void onResponse(Object responseData, String responseCode, String methodFlag) {
                    if (methodFlag.equals("0")) {
                        List response = (List) responseData;
                        if (response != null && response.size() != 0) {
                            if (response.get(0).getClass().equals(AddReceDynamicFeildsList.class)) {
                                list_New = response;
                                // setDynamicFieldsList sets these values only when the new form
                                // has a matching listbox, so they are reset here. Without the
                                // reset, a country with no wallet or bank listbox would send the
                                // previous country's listbox name and value.
                                // mSpinner_First_VALUE_Bank goes back to its "NULL" starting
                                // value.
                                mSpinner_First_NAME_Wallet = "";
                                mSpinner_First_VALUE_Wallet = "NULL";
                                mSpinner_First_NAME_Bank = "";
                                mSpinner_First_VALUE_Bank = "NULL";
                                mSpinner_second_VALUE_Bank = "";
                                setDynamicFieldsList();
                            }
                        }

                    }

                }

                @Override
                public void onResponse(String responseMessage, String responseCode, String methodFlag) {
                    if (methodFlag.equals("1")) {
                        masterRemit.makeSnackbar(mLl_root, responseCode).show();

                    }
                }
            }, authKey, strCuntryCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends views for every field in element 0 of list_New, in three passes: recipient fields
     * into mLl_add_view, wallet fields into mLl_add_view_second and bank fields into
     * mLl_add_view_third. It never removes views, so the containers must be emptied before a
     * rebuild. Each field gets a grey label, then a spinner, a tap-to-pick box or an edit box
     * according to field_type. Along the way it sets the mSpinner_* values from the is_selected
     * flags.
     */
    private void setDynamicFieldsList() {

        // A section title changes only when the server sends a non-empty one; otherwise the
        // existing text stays.
        if (list_New.get(0).getRecipient_details() != null && !list_New.get(0).getRecipient_details().equals("")) {
            mTxt_title.setText(list_New.get(0).getRecipient_details());
        }
        if (list_New.get(0).getRecipient_bank_details() != null && !list_New.get(0).getRecipient_bank_details().equals("")) {
            mTxt_title_third.setText(list_New.get(0).getRecipient_bank_details());
        }
        if (list_New.get(0).getRecipient_mobile_wallet_details() != null && !list_New.get(0).getRecipient_mobile_wallet_details().equals("")) {
            mTxt_title_second.setText(list_New.get(0).getRecipient_mobile_wallet_details());
        }
        //Basic Fields
        if (list_New.get(0).getRecipient_fields().size() != 0) {
            // Recipient fields go into mLl_add_view. Listboxes here are real spinners, and their
            // choice is held in mSpinner_second_VALUE_Bank rather than in the flags.
            int level_dropdown = 0;
            int level_spinner_bank = 0;
            int levelValue = 0;
            for (int i = 0; i < list_New.get(0).getRecipient_fields().size(); i++) {
                level_dropdown++;
                mDropdownTxt_bank = new TextView[level_dropdown];
                mDropdownTxt_bank[0] = new TextView(getApplicationContext());
                LinearLayout.LayoutParams cityLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 100f);
                mDropdownTxt_bank[0].setLayoutParams(cityLayoutParams);
                mDropdownTxt_bank[0].setGravity(Gravity.CENTER_VERTICAL);
                mDropdownTxt_bank[0].setTextSize(12);
                mDropdownTxt_bank[0].setTextColor(Color.parseColor("#787676"));
                mDropdownTxt_bank[0].setPadding(0, (int) getResources().getDimension(R.dimen.padding_10), 0, (int) getResources().getDimension(R.dimen.padding_5));
                mDropdownTxt_bank[0].setText(list_New.get(0).getRecipient_fields().get(i).getField_title());
                mLl_add_view.addView(mDropdownTxt_bank[0]);

                // Only is_hidden "0" shows the label. Any other string hides it with GONE, which
                // also removes it from the layout.
                if (list_New.get(0).getRecipient_fields().get(i).getIs_hidden().equals("0")) {
                    mDropdownTxt_bank[0].setVisibility(View.VISIBLE);
                } else {
                    mDropdownTxt_bank[0].setVisibility(View.GONE);
                }
                // A field_type other than "listbox" or "textbox" gets only its label.
                switch (list_New.get(0).getRecipient_fields().get(i).getField_type()) {
                    case "listbox":
                        level_spinner_bank++;
                        mArraySpn_second_bank = new Spinner[level_spinner_bank];
                        LinearLayout linearLayout = new LinearLayout(getApplicationContext());
                        // The grey holder has a fixed height from layout_height_35, and the
                        // spinner fills it.
                        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.layout_height_35));
                        linearLayout.setLayoutParams(linearLayoutParams);
                        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                        linearLayout.setBackgroundColor(getResources().getColor(R.color.grey));
                        mArraySpn_second_bank[0] = new Spinner(this);
                        mArraySpn_second_bank[0].setGravity(Gravity.CENTER_VERTICAL);
                        LinearLayout.LayoutParams linearLayoutParams1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                        mArraySpn_second_bank[0].setLayoutParams(linearLayoutParams1);
                        linearLayout.addView(mArraySpn_second_bank[0]);
                        mLl_add_view.addView(linearLayout);
                        // Options are copied into a new list held in spinnerArray_second_bank.
                        // The adapter keeps a reference to that list, so each spinner keeps its
                        // own options.
                        if (list_New.get(0).getRecipient_fields().get(i).getField_array_value().size() != 0) {
                            spinnerArray_second_bank = new ArrayList<>();
                            for (int j = 0; j < list_New.get(0).getRecipient_fields().get(i).getField_array_value().size(); j++) {
                                AddReceDynamicFeildsList.Field_value fieldValue = new AddReceDynamicFeildsList.Field_value();
                                fieldValue.setTitle(list_New.get(0).getRecipient_fields().get(i).getField_array_value().get(j).getTitle());
                                fieldValue.setValue(list_New.get(0).getRecipient_fields().get(i).getField_array_value().get(j).getValue());
                                fieldValue.setIs_selected(list_New.get(0).getRecipient_fields().get(i).getField_array_value().get(j).getIs_selected());
                                spinnerArray_second_bank.add(fieldValue);
                                // The adapter is replaced on every pass of this loop, but each new
                                // adapter wraps the same growing list, so after the loop the
                                // spinner offers all options.
                                FieldSpinnerAdaptor_Bank adapter_second_bank = new FieldSpinnerAdaptor_Bank(getApplicationContext(), R.id.txt_title, spinnerArray_second_bank, getResources());
                                mArraySpn_second_bank[0].setAdapter(adapter_second_bank);
                                // A flagged option sets the recipient choice. If several options
                                // are flagged the last one wins; if none is flagged, the previous
                                // mSpinner_second_VALUE_Bank value is kept.
                                if (list_New.get(0).getRecipient_fields().get(i).getField_array_value().get(j).getIs_selected().equals("1")) {
                                    mSpinner_second_VALUE_Bank = list_New.get(0).getRecipient_fields().get(i).getField_array_value().get(j).getValue();
                                }
                                // Example: options "Select" (flag "0") and "Cash" (flag "1") set
                                // mSpinner_second_VALUE_Bank to Cash's value,
                                // findSpinnerSecondID_bank returns 1, and the spinner opens on
                                // Cash.
                                mArraySpn_second_bank[0].setSelection(findSpinnerSecondID_bank());
                                mArraySpn_second_bank[0].setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
                                        // ArrayAdapter uses each item's position as its id, so id
                                        // 0 means the first entry is shown and the choice becomes
                                        // "". Any other position stores that option's value.
                                        if (adapter.getSelectedItemId() != 0) {
                                            AddReceDynamicFeildsList.Field_value beneFiciaryList = (AddReceDynamicFeildsList.Field_value) adapter.getItemAtPosition(position);
                                            mSpinner_second_VALUE_Bank = beneFiciaryList.getValue();
                                        } else {
                                            mSpinner_second_VALUE_Bank = "";
                                        }
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> adapterView) {
                                    }
                                });
                            }
                        }
                        if (list_New.get(0).getRecipient_fields().get(i).getIs_hidden().equals("0")) {
                            mArraySpn_second_bank[0].setVisibility(View.VISIBLE);
                        } else {
                            mArraySpn_second_bank[0].setVisibility(View.GONE);
                        }
                        break;
                    case "textbox":
                        levelValue++;
                        mEditText_bank = new EditText[levelValue];
                        // A textbox with a null or empty field_name gets a label but no input view
                        // and no watcher. Validation and submission still read its definition from
                        // list_New.
                        if (!(list_New.get(0).getRecipient_fields().get(i).getField_name() == null) && !list_New.get(0).getRecipient_fields().get(i).getField_name().equals("")) {


                            mEditText_bank[0] = new EditText(getApplicationContext());
                            // The view id is the field's index within its own section, so the same
                            // id can occur in more than one section.
                            mEditText_bank[0].setId(i);
                            // Prefilled from list_New, which is how typed text comes back after a
                            // rebuild.
                            mEditText_bank[0].setText(list_New.get(0).getRecipient_fields().get(i).getField_value());
                            mEditText_bank[0].setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                            mEditText_bank[0].setGravity(Gravity.CENTER_VERTICAL);
                            mEditText_bank[0].setSingleLine();
                            mEditText_bank[0].setBackgroundColor(getResources().getColor(R.color.grey));
                            mEditText_bank[0].setTextColor(Color.parseColor("#2b2b2b"));
                            mEditText_bank[0].setTextSize(14);
                            mEditText_bank[0].setPadding((int) getResources().getDimension(R.dimen.padding_10),
                                    (int) getResources().getDimension(R.dimen.padding_10),
                                    (int) getResources().getDimension(R.dimen.padding_10),
                                    (int) getResources().getDimension(R.dimen.padding_10));
                            /*CITY DYNAMIC*/
                            if (list_New.get(0).getRecipient_fields().get(i).getField_name().contains("citytown")) {
                                // For a field name containing "citytown", text is accepted only if
                                // it is made of letters and spaces.
                                mEditText_bank[0].setFilters(new InputFilter[]{
                                        new InputFilter() {
                                            @Override
                                            public CharSequence filter(CharSequence charSequence, int i, int i1, Spanned spanned, int i2, int i3) {
                                                // The filter sees each inserted chunk, not the whole
                                                // text. A deletion arrives as an empty source and is
                                                // kept, because an empty result is also returned
                                                // when the regex fails. Typing "a" or a space
                                                // passes. Typing "7" or pasting "Rd 7" returns "",
                                                // which drops the whole chunk and leaves the
                                                // existing text.
                                                if (charSequence.equals("")) {
                                                    return charSequence;
                                                }
                                                if (charSequence.toString().matches("[\\p{L} ]+")) {
                                                    return charSequence;
                                                }
                                                return "";
                                            }
                                        }});
                            }
                            // Effectively final copy of the index, for the watcher below.
                            int finalI = i;

                            // A field name containing "phone" puts the edit box in a row, with the
                            // server's phone_code on its left.
                            if (list_New.get(0).getRecipient_fields().get(i).getField_name().contains("phone")) {
                                LinearLayout phoneLayout = new LinearLayout(getApplicationContext());
                                phoneLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                                phoneLayout.setOrientation(LinearLayout.HORIZONTAL);
                                phoneLayout.setWeightSum(2);
                                TextView txtCountryCode = new TextView(getApplicationContext());
                                txtCountryCode.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
                                txtCountryCode.setGravity(Gravity.CENTER_VERTICAL);
                                txtCountryCode.setPadding((int) getResources().getDimension(R.dimen.padding_10),
                                        (int) getResources().getDimension(R.dimen.padding_10),
                                        (int) getResources().getDimension(R.dimen.padding_10),
                                        (int) getResources().getDimension(R.dimen.padding_10)
                                );
                                txtCountryCode.setBackgroundColor(getResources().getColor(R.color.grey));
                                txtCountryCode.setSingleLine();
                                txtCountryCode.setTextColor(Color.parseColor("#2b2b2b"));
                                txtCountryCode.setTextSize(14);
                                txtCountryCode.setText(list_New.get(0).getRecipient_fields().get(i).getPhone_code());
                                phoneLayout.addView(txtCountryCode);
                                // setFilters replaces the whole filter array, so a name containing
                                // both "citytown" and "phone" loses the letter filter and keeps
                                // only the 10-character limit.
                                mEditText_bank[0].setFilters(new InputFilter[]{
                                        new InputFilter.LengthFilter(10)});
                                // This Configuration constant has the value 3, the same as
                                // InputType.TYPE_CLASS_PHONE, so the box gets a phone keypad.
                                mEditText_bank[0].setInputType(Configuration.KEYBOARD_12KEY);
                                phoneLayout.addView(mEditText_bank[0]);
                                mLl_add_view.addView(phoneLayout);
                            } else {
                                mLl_add_view.addView(mEditText_bank[0]);
                            }
                            // Keeps list_New in step with the box after every edit. Validation and
                            // submission read only list_New, so this watcher is the only path from
                            // typed text to the save request.
                            mEditText_bank[0].addTextChangedListener(
                                    new TextWatcher() {
                                        @Override
                                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                        }

                                        @Override
                                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                                        }

                                        @Override
                                        public void afterTextChanged(Editable s) {
                                            if (s != null) {
                                                list_New.get(0).getRecipient_fields().get(finalI).setField_value(String.valueOf(s));
                                            }
                                        }

                                    }
                            );
                            if (list_New.get(0).getRecipient_fields().get(i).getIs_hidden().equals("0")) {
                                mEditText_bank[0].setVisibility(View.VISIBLE);
                            } else {
                                mEditText_bank[0].setVisibility(View.GONE);
                            }
                        }
                        break;
                }
            }
        }

        //Wallet Fields
        if (list_New.get(0).getWallet_fields().size() != 0) {
            // Wallet fields: a listbox becomes a tap-to-pick box backed by the payout picker, and
            // a textbox becomes an edit box like the recipient ones.
            int level_dropdown = 0;
            int levelValue = 0;
            for (int i = 0; i < list_New.get(0).getWallet_fields().size(); i++) {
                level_dropdown++;
                mDropdownTxt_Wallet = new TextView[level_dropdown];
                mDropdownTxt_Wallet[0] = new TextView(getApplicationContext());
                LinearLayout.LayoutParams cityLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 100f);
                mDropdownTxt_Wallet[0].setLayoutParams(cityLayoutParams);
                mDropdownTxt_Wallet[0].setGravity(Gravity.CENTER_VERTICAL);
                mDropdownTxt_Wallet[0].setTextSize(12);
                mDropdownTxt_Wallet[0].setTextColor(Color.parseColor("#787676"));
                mDropdownTxt_Wallet[0].setPadding(0, (int) getResources().getDimension(R.dimen.padding_10), 0, (int) getResources().getDimension(R.dimen.padding_5));
                mDropdownTxt_Wallet[0].setText(list_New.get(0).getWallet_fields().get(i).getField_title());
                mLl_add_view_second.addView(mDropdownTxt_Wallet[0]);
                if (list_New.get(0).getWallet_fields().get(i).getIs_hidden().equals("0")) {
                    mDropdownTxt_Wallet[0].setVisibility(View.VISIBLE);
                } else {
                    mDropdownTxt_Wallet[0].setVisibility(View.GONE);
                }
                switch (list_New.get(0).getWallet_fields().get(i).getField_type()) {
                    case "listbox":

                        // The last wallet listbox with a non-null name sets
                        // mSpinner_First_NAME_Wallet. That decides which listbox getBankFieldValue
                        // sends through the separate wallet entry.
                        if (!(list_New.get(0).getWallet_fields().get(i).getField_name() == null)) {
                            mSpinner_First_NAME_Wallet = list_New.get(0).getWallet_fields().get(i).getField_name();
                        }
                        levelValue++;
                        mEditText_Wallet = new EditText[levelValue];
                        mEditText_Wallet[0] = new EditText(getApplicationContext());
                        mEditText_Wallet[0].setId(i);
                        mEditText_Wallet[0].setBackgroundColor(getResources().getColor(R.color.grey));
                        mEditText_Wallet[0].setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                        mEditText_Wallet[0].setGravity(Gravity.CENTER_VERTICAL);
                        mEditText_Wallet[0].setSingleLine();
                        mEditText_Wallet[0].setTextColor(Color.parseColor("#2b2b2b"));
                        mEditText_Wallet[0].setTextSize(14);
                        /*Disable Text Action */
                        if (list_New.get(0).getWallet_fields().get(i).getField_name() != null && (list_New.get(0).getWallet_fields().get(i).getField_name().equals("tobankname") || list_New.get(0).getWallet_fields().get(i).getField_name().equals("transfer_to_payer_id") || list_New.get(0).getWallet_fields().get(i).getField_name().equals("terrapay_to_payer_id") || list_New.get(0).getWallet_fields().get(i).getField_name().equals("bakaal_to_payer_id"))) {
                            mEditText_Wallet[0].setFocusableInTouchMode(false);
                            mEditText_Wallet[0].setInputType(InputType.TYPE_NULL);
                            // The soft-input mode is set on the whole activity window, not only on
                            // this box, and nothing here sets it back.
                            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        }
                        mEditText_Wallet[0].setPadding((int) getResources().getDimension(R.dimen.padding_10),
                                (int) getResources().getDimension(R.dimen.padding_10),
                                (int) getResources().getDimension(R.dimen.padding_10),
                                (int) getResources().getDimension(R.dimen.padding_10));
                        mLl_add_view_second.addView(mEditText_Wallet[0]);


                        // A listbox with no options shows no text and leaves
                        // mSpinner_First_VALUE_Wallet as it was.
                        if (list_New.get(0).getWallet_fields().get(i).getField_array_value().size() != 0) {
                            mSpinner_First_TITLE_Wallet = list_New.get(0).getWallet_fields().get(i).getField_title().replace("*", " ");
                            spinnerArray_Wallet = new ArrayList<>();
                            // Option 0 acts as a placeholder: its title is shown first, it is not
                            // copied into the picker list, and it is never taken as the value.
                            mEditText_Wallet[0].setText(list_New.get(0).getWallet_fields().get(i).getField_array_value().get(0).getTitle());
                            // Cleared so the value reflects only this listbox's flags. It stays ""
                            // if none of the options from index 1 on is flagged.
                            mSpinner_First_VALUE_Wallet = "";
                            for (int j = 1; j < list_New.get(0).getWallet_fields().get(i).getField_array_value().size(); j++) {
                                AddReceDynamicFeildsList.Field_value fieldValue = new AddReceDynamicFeildsList.Field_value();
                                fieldValue.setTitle(list_New.get(0).getWallet_fields().get(i).getField_array_value().get(j).getTitle());
                                fieldValue.setValue(list_New.get(0).getWallet_fields().get(i).getField_array_value().get(j).getValue());
                                fieldValue.setIs_selected(list_New.get(0).getWallet_fields().get(i).getField_array_value().get(j).getIs_selected());
                                spinnerArray_Wallet.add(fieldValue);
                                // Example: options "Choose" (flag "1"), "A" (flag "0") and "B"
                                // (flag "1") show "B" and set the wallet value to B's value. A
                                // flag on index 0 is ignored.
                                if (list_New.get(0).getWallet_fields().get(i).getField_array_value().get(j).getIs_selected().equals("1")) {
                                    mSpinner_First_VALUE_Wallet = list_New.get(0).getWallet_fields().get(i).getField_array_value().get(j).getValue();
                                    mEditText_Wallet[0].setText(list_New.get(0).getWallet_fields().get(i).getField_array_value().get(j).getTitle());
                                }
                            }
                        }
                        // Each wallet listbox gets a list of its own, so a tap shows that listbox's options.
                        final ArrayList<AddReceDynamicFeildsList.Field_value> walletOptions = spinnerArray_Wallet;
                        // The picker answers with request code 11 and PAYOUT_VALUE, which
                        // onActivityResult writes into the flags before it rebuilds the form.
                        mEditText_Wallet[0].setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent iN = new Intent(AddNewRecipient_Activity.this, Step2_PayOutList_Activity.class);
                                iN.putExtra("ARRAY", walletOptions);
                                iN.putExtra("TYPE", "MOBILE");
                                startActivityForResult(iN, 11);
                            }
                        });
                        if (list_New.get(0).getWallet_fields().get(i).getIs_hidden().equals("0")) {
                            mEditText_Wallet[0].setVisibility(View.VISIBLE);
                        } else {
                            mEditText_Wallet[0].setVisibility(View.GONE);
                        }
                        break;
                    // Same as the recipient textbox, without the city letter filter.
                    case "textbox":
                        levelValue++;
                        mEditText_Wallet = new EditText[levelValue];
                        if (!(list_New.get(0).getWallet_fields().get(i).getField_name() == null) && !list_New.get(0).getWallet_fields().get(i).getField_name().equals("")) {
                            mEditText_Wallet[0] = new EditText(getApplicationContext());
                            mEditText_Wallet[0].setId(i);
                            mEditText_Wallet[0].setText(list_New.get(0).getWallet_fields().get(i).getField_value());
                            mEditText_Wallet[0].setBackgroundColor(getResources().getColor(R.color.grey));
                            mEditText_Wallet[0].setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                            mEditText_Wallet[0].setGravity(Gravity.CENTER_VERTICAL);
                            mEditText_Wallet[0].setSingleLine();
                            mEditText_Wallet[0].setTextColor(Color.parseColor("#2b2b2b"));
                            mEditText_Wallet[0].setTextSize(14);
                            mEditText_Wallet[0].setPadding((int) getResources().getDimension(R.dimen.padding_10),
                                    (int) getResources().getDimension(R.dimen.padding_10),
                                    (int) getResources().getDimension(R.dimen.padding_10),
                                    (int) getResources().getDimension(R.dimen.padding_10));


                            int finalI = i;

                            if (list_New.get(0).getWallet_fields().get(i).getField_name().contains("phone")) {
                                LinearLayout phoneLayout = new LinearLayout(getApplicationContext());
                                phoneLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                                phoneLayout.setOrientation(LinearLayout.HORIZONTAL);
                                phoneLayout.setWeightSum(2);
                                TextView txtCountryCode = new TextView(getApplicationContext());
                                txtCountryCode.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
                                txtCountryCode.setGravity(Gravity.CENTER_VERTICAL);
                                txtCountryCode.setPadding((int) getResources().getDimension(R.dimen.padding_10),
                                        (int) getResources().getDimension(R.dimen.padding_10),
                                        (int) getResources().getDimension(R.dimen.padding_10),
                                        (int) getResources().getDimension(R.dimen.padding_10)
                                );
                                txtCountryCode.setBackgroundColor(getResources().getColor(R.color.grey));
                                txtCountryCode.setSingleLine();
                                txtCountryCode.setTextColor(Color.parseColor("#2b2b2b"));
                                txtCountryCode.setTextSize(14);
                                txtCountryCode.setText(list_New.get(0).getWallet_fields().get(i).getPhone_code());
                                phoneLayout.addView(txtCountryCode);
                                mEditText_Wallet[0].setFilters(new InputFilter[]{
                                        new InputFilter.LengthFilter(10)});
                                mEditText_Wallet[0].setInputType(Configuration.KEYBOARD_12KEY);
                                phoneLayout.addView(mEditText_Wallet[0]);
                                mLl_add_view_second.addView(phoneLayout);
                            } else {
                                mLl_add_view_second.addView(mEditText_Wallet[0]);
                            }
                            mEditText_Wallet[0].addTextChangedListener(
                                    new TextWatcher() {
                                        @Override
                                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                        }

                                        @Override
                                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                                        }

                                        @Override
                                        public void afterTextChanged(Editable s) {
                                            if (s != null) {
                                                // Stores the text in this field's entry of
                                                // list_New's wallet_fields, found by index.
                                                list_New.get(0).getWallet_fields().get(finalI).setField_value(String.valueOf(s));
                                            }
                                        }

                                    }
                            );
                            if (list_New.get(0).getWallet_fields().get(i).getIs_hidden().equals("0")) {
                                mEditText_Wallet[0].setVisibility(View.VISIBLE);
                            } else {
                                mEditText_Wallet[0].setVisibility(View.GONE);
                            }
                        }
                        break;
                }
            }
        }
        //Bank Fields
        if (list_New.get(0).getBank_fields().size() != 0) {
            // Bank fields follow the wallet rules. The difference is that the last named listbox
            // reaches the save call as its own arguments, not as a list entry.
            int level_dropdown = 0;
            int levelValue = 0;
            for (int i = 0; i < list_New.get(0).getBank_fields().size(); i++) {
                level_dropdown++;
                mDropdownTxt_bank = new TextView[level_dropdown];
                mDropdownTxt_bank[0] = new TextView(getApplicationContext());
                LinearLayout.LayoutParams cityLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 100f);
                mDropdownTxt_bank[0].setLayoutParams(cityLayoutParams);
                mDropdownTxt_bank[0].setGravity(Gravity.CENTER_VERTICAL);
                mDropdownTxt_bank[0].setTextSize(12);
                mDropdownTxt_bank[0].setTextColor(Color.parseColor("#787676"));
                mDropdownTxt_bank[0].setPadding(0, (int) getResources().getDimension(R.dimen.padding_10), 0, (int) getResources().getDimension(R.dimen.padding_5));
                mDropdownTxt_bank[0].setText(list_New.get(0).getBank_fields().get(i).getField_title());
                mLl_add_view_third.addView(mDropdownTxt_bank[0]);
                if (list_New.get(0).getBank_fields().get(i).getIs_hidden().equals("0")) {
                    mDropdownTxt_bank[0].setVisibility(View.VISIBLE);
                } else {
                    mDropdownTxt_bank[0].setVisibility(View.GONE);
                }
                switch (list_New.get(0).getBank_fields().get(i).getField_type()) {
                    case "listbox":
                        if (!(list_New.get(0).getBank_fields().get(i).getField_name() == null)) {
                            // The last bank listbox with a non-null name becomes the one sent
                            // through mSpinner_First_NAME_Bank and mSpinner_First_VALUE_Bank.
                            mSpinner_First_NAME_Bank = list_New.get(0).getBank_fields().get(i).getField_name();
                        }
                        levelValue++;
                        mEditText_bank = new EditText[levelValue];
                        mEditText_bank[0] = new EditText(getApplicationContext());
                        mEditText_bank[0].setId(i);
                        mEditText_bank[0].setBackgroundColor(getResources().getColor(R.color.grey));
                        mEditText_bank[0].setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                        mEditText_bank[0].setGravity(Gravity.CENTER_VERTICAL);
                        mEditText_bank[0].setSingleLine();
                        mEditText_bank[0].setTextColor(Color.parseColor("#2b2b2b"));
                        mEditText_bank[0].setTextSize(14);
                        // Same read-only rule and window-wide keyboard hiding as the wallet
                        // listbox. A missing field name skips this rule here too.
                        if (list_New.get(0).getBank_fields().get(i).getField_name() != null && (list_New.get(0).getBank_fields().get(i).getField_name().equals("tobankname") || list_New.get(0).getBank_fields().get(i).getField_name().equals("transfer_to_payer_id") || list_New.get(0).getBank_fields().get(i).getField_name().equals("terrapay_to_payer_id") || list_New.get(0).getBank_fields().get(i).getField_name().equals("bakaal_to_payer_id"))) {
                            mEditText_bank[0].setFocusableInTouchMode(false);
                            mEditText_bank[0].setInputType(InputType.TYPE_NULL);
                            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        }
                        mEditText_bank[0].setPadding((int) getResources().getDimension(R.dimen.padding_10),
                                (int) getResources().getDimension(R.dimen.padding_10),
                                (int) getResources().getDimension(R.dimen.padding_10),
                                (int) getResources().getDimension(R.dimen.padding_10));
                        mLl_add_view_third.addView(mEditText_bank[0]);

                        // With no options, mSpinner_First_VALUE_Bank keeps its value, which is
                        // "NULL" right after a field load.
                        if (list_New.get(0).getBank_fields().get(i).getField_array_value().size() != 0) {
                            mSpinner_First_TITLE_Bank = list_New.get(0).getBank_fields().get(i).getField_title().replace("*", " ");
                            spinnerArray_bank = new ArrayList<>();
                            mEditText_bank[0].setText(list_New.get(0).getBank_fields().get(i).getField_array_value().get(0).getTitle());
                            mSpinner_First_VALUE_Bank = "";
                            for (int j = 1; j < list_New.get(0).getBank_fields().get(i).getField_array_value().size(); j++) {
                                AddReceDynamicFeildsList.Field_value fieldValue = new AddReceDynamicFeildsList.Field_value();
                                fieldValue.setTitle(list_New.get(0).getBank_fields().get(i).getField_array_value().get(j).getTitle());
                                fieldValue.setValue(list_New.get(0).getBank_fields().get(i).getField_array_value().get(j).getValue());
                                fieldValue.setIs_selected(list_New.get(0).getBank_fields().get(i).getField_array_value().get(j).getIs_selected());
                                spinnerArray_bank.add(fieldValue);

                                // The last flagged option from index 1 on sets both the bank value
                                // and the shown title. With none flagged, the value stays "" and
                                // option 0's title stays shown.
                                if (list_New.get(0).getBank_fields().get(i).getField_array_value().get(j).getIs_selected().equals("1")) {
                                    mSpinner_First_VALUE_Bank = list_New.get(0).getBank_fields().get(i).getField_array_value().get(j).getValue();
                                    mEditText_bank[0].setText(list_New.get(0).getBank_fields().get(i).getField_array_value().get(j).getTitle());
                                }
                            }
                        }
                        final ArrayList<AddReceDynamicFeildsList.Field_value> bankOptions = spinnerArray_bank;
                        mEditText_bank[0].setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent iN = new Intent(AddNewRecipient_Activity.this, Step2_PayOutList_Activity.class);
                                // Bank and wallet boxes both use request code 11. onActivityResult
                                // tells them apart only by which listbox offers the returned
                                // value.
                                iN.putExtra("ARRAY", bankOptions);
                                iN.putExtra("TYPE", "BANK");
                                startActivityForResult(iN, 11);
                            }
                        });

                        if (list_New.get(0).getBank_fields().get(i).getIs_hidden().equals("0")) {
                            mEditText_bank[0].setVisibility(View.VISIBLE);
                        } else {
                            mEditText_bank[0].setVisibility(View.GONE);
                        }
                        break;
                    case "textbox":
                        levelValue++;
                        mEditText_bank = new EditText[levelValue];
                        // A bank textbox is built like the wallet one, including the phone row for
                        // names containing "phone".
                        if (!(list_New.get(0).getBank_fields().get(i).getField_name() == null) && !list_New.get(0).getBank_fields().get(i).getField_name().equals("")) {
                            mEditText_bank[0] = new EditText(getApplicationContext());
                            mEditText_bank[0].setId(i);
                            mEditText_bank[0].setText(list_New.get(0).getBank_fields().get(i).getField_value());
                            mEditText_bank[0].setBackgroundColor(getResources().getColor(R.color.grey));
                            mEditText_bank[0].setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                            mEditText_bank[0].setGravity(Gravity.CENTER_VERTICAL);
                            mEditText_bank[0].setSingleLine();
                            mEditText_bank[0].setTextColor(Color.parseColor("#2b2b2b"));
                            mEditText_bank[0].setTextSize(14);
                            mEditText_bank[0].setPadding((int) getResources().getDimension(R.dimen.padding_10),
                                    (int) getResources().getDimension(R.dimen.padding_10),
                                    (int) getResources().getDimension(R.dimen.padding_10),
                                    (int) getResources().getDimension(R.dimen.padding_10));


                            int finalI = i;

                            if (list_New.get(0).getBank_fields().get(i).getField_name().contains("phone")) {
                                LinearLayout phoneLayout = new LinearLayout(getApplicationContext());
                                phoneLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                                phoneLayout.setOrientation(LinearLayout.HORIZONTAL);
                                phoneLayout.setWeightSum(2);
                                TextView txtCountryCode = new TextView(getApplicationContext());
                                txtCountryCode.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
                                txtCountryCode.setGravity(Gravity.CENTER_VERTICAL);
                                txtCountryCode.setPadding((int) getResources().getDimension(R.dimen.padding_10),
                                        (int) getResources().getDimension(R.dimen.padding_10),
                                        (int) getResources().getDimension(R.dimen.padding_10),
                                        (int) getResources().getDimension(R.dimen.padding_10)
                                );
                                txtCountryCode.setBackgroundColor(getResources().getColor(R.color.grey));
                                txtCountryCode.setSingleLine();
                                txtCountryCode.setTextColor(Color.parseColor("#2b2b2b"));
                                txtCountryCode.setTextSize(14);
                                txtCountryCode.setText(list_New.get(0).getBank_fields().get(i).getPhone_code());
                                phoneLayout.addView(txtCountryCode);
                                mEditText_bank[0].setFilters(new InputFilter[]{
                                        new InputFilter.LengthFilter(10)});
                                mEditText_bank[0].setInputType(Configuration.KEYBOARD_12KEY);
                                phoneLayout.addView(mEditText_bank[0]);
                                mLl_add_view_third.addView(phoneLayout);
                            } else {
                                mLl_add_view_third.addView(mEditText_bank[0]);
                            }

                            mEditText_bank[0].addTextChangedListener(
                                    new TextWatcher() {
                                        @Override
                                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                        }

                                        @Override
                                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                                        }

                                        @Override
                                        public void afterTextChanged(Editable s) {
                                            if (s != null) {
                                                // Stores the text in this field's entry of
                                                // list_New's bank_fields, found by index.
                                                list_New.get(0).getBank_fields().get(finalI).setField_value(String.valueOf(s));
                                            }
                                        }

                                    }
                            );
                            if (list_New.get(0).getBank_fields().get(i).getIs_hidden().equals("0")) {
                                mEditText_bank[0].setVisibility(View.VISIBLE);
                            } else {
                                mEditText_bank[0].setVisibility(View.GONE);
                            }
                        }
                        break;
                }
            }
        }

    }

    /*DOES THE LISTBOX OFFER THIS VALUE*/
    private boolean hasOption(List<AddReceDynamicFeildsList.Field_value> options, String value) {
        // Linear search by value. A null value matches nothing, because String.equals(null) is
        // false. An empty option list gives false, so that listbox's flags are left alone.
        for (int i = 0; i < options.size(); i++) {
            if (options.get(i).getValue().equals(value)) {
                return true;
            }
        }
        return false;
    }

    /** The value of the last option from index 1 on that is marked "1", as the form shows it, else "". */
    private String markedValue(List<AddReceDynamicFeildsList.Field_value> options) {
        String value = "";
        // Example: flags "1", "0", "1" on options 0, 1 and 2 give option 2's value. Flags "1", "0"
        // give "", because index 0 is skipped. This matches how setDynamicFieldsList picks the
        // shown option.
        for (int j = 1; j < options.size(); j++) {
            if (options.get(j).getIs_selected().equals("1")) {
                value = options.get(j).getValue();
            }
        }
        return value;
    }

    /*GET SELECTED POSITION OF RECIPIENT LISTBOX SPINNER*/
    private int findSpinnerSecondID_bank() {
        // Returns the first position that is both flagged "1" and equal to
        // mSpinner_second_VALUE_Bank, else 0, the placeholder. Example: with only option 2 flagged
        // and the value equal to option 2's, it returns 2.
        for (int i = 0; i < spinnerArray_second_bank.size(); i++) {
            if (spinnerArray_second_bank.get(i).getIs_selected().equals("1") && spinnerArray_second_bank.get(i).getValue().equals(mSpinner_second_VALUE_Bank)) {
                return i;
            }
        }
        return 0;
    }



    /*CUSTOM ADAPTOR FOR RECIPIENT LISTBOX SPINNER*/
    private class FieldSpinnerAdaptor_Bank extends ArrayAdapter<AddReceDynamicFeildsList.Field_value> {
        /**
         * Holds the option of the row drawn last. getCustomView overwrites it on every call.
         */
        AddReceDynamicFeildsList.Field_value beneFiciaryList = null;
        public Resources res;
        LayoutInflater inflater;
        private ArrayList data;
        private Context context;

        /**
         * Spinner adapter that inflates row_spinner both for the closed spinner and for each
         * dropdown row, and writes the option's title into it.
         */
        FieldSpinnerAdaptor_Bank(Context context, int textViewResourceId, ArrayList data, Resources resLocal) {
            // getView and getDropDownView are both overridden, so the resource id passed to super
            // is not used to draw rows.
            super(context, textViewResourceId, data);
            this.context = context;
            // Keeps a reference to the caller's list, so options the caller adds later appear in
            // the spinner.
            this.data = data;
            this.res = resLocal;
            inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }


        public View getCustomView(final int position, View convertView, ViewGroup parent) {

            // A new row is inflated on every call, and convertView is not reused.
            View row = inflater.inflate(R.layout.row_spinner, parent, false);
            final TextView txt_Title;
            beneFiciaryList = null;
            // Reads the option at this position from the list passed to the constructor.
            beneFiciaryList = (AddReceDynamicFeildsList.Field_value) data.get(position);
            txt_Title = row.findViewById(R.id.txt_title);
            txt_Title.setText(beneFiciaryList.getTitle());
            return row;
        }
    }

 /* VALIDATE */
    private boolean isValidate_Bank() {

        // Checks list_New in order, recipient then wallet then bank, and stops at the first
        // problem with one snackbar and false. Only textboxes are checked. Hidden fields and
        // fields without a view are checked too, since everything comes from list_New. With no
        // fields loaded it returns true.
        if (list_New != null) {
            if (list_New.get(0).getRecipient_fields().size() != 0) {
                for (int i = 0; i < list_New.get(0).getRecipient_fields().size(); i++) {
                    // A compulsory recipient textbox fails only on exactly "", so a value of
                    // spaces passes.
                    if (list_New.get(0).getRecipient_fields().get(i).getField_type().equals("textbox") && list_New.get(0).getRecipient_fields().get(i).getCompulsory().equals("1") && list_New.get(0).getRecipient_fields().get(i).getField_value().equals("")) {
                        String fieldRequiredError = list_New.get(0).getRecipient_fields().get(i).getField_title();
                        // Any "*" in the title becomes a space. Example: "Full name*" gives
                        // "Please enter Full name ".
                        fieldRequiredError = fieldRequiredError.replace("*", " ");
                        masterRemit.makeSnackbar(mLl_root, "Please enter " + fieldRequiredError).show();
                        return false;
                    }
                }
            }
            // Any wallet textbox can also belong to a confirm pair. The
            // value of tomobilephone is remembered, and confirmtomobilephone must equal it. The
            // check depends on list order: tomobilephone has to come before its confirm field, or
            // strWallet is still empty when the confirm field is read. Example: "0712" then "0712"
            // passes. "0712" then "0713" shows "<title> couldn't match.". "0712" then "" asks for
            // the confirm field. Fields marked compulsory must be non-empty before the pair check.
            if (list_New.get(0).getWallet_fields().size() != 0) {
                String strWallet = "", strWalletTitle = "";
                for (int i = 0; i < list_New.get(0).getWallet_fields().size(); i++) {
                    if (list_New.get(0).getWallet_fields().get(i).getField_type().equals("textbox")) {
                        if (list_New.get(0).getWallet_fields().get(i).getCompulsory().equals("1")) {
                            if (list_New.get(0).getWallet_fields().get(i).getField_value().equals("")) {
                                String fieldRequiredError = list_New.get(0).getWallet_fields().get(i).getField_title();
                                fieldRequiredError = fieldRequiredError.replace("*", " ");
                                masterRemit.makeSnackbar(mLl_root, "Please enter " + fieldRequiredError).show();
                                return false;
                            }
                        }
                        if ("tomobilephone".equals(list_New.get(0).getWallet_fields().get(i).getField_name()) && !list_New.get(0).getWallet_fields().get(i).getField_value().equals("")) {
                            strWallet = list_New.get(0).getWallet_fields().get(i).getField_value();
                            strWalletTitle = list_New.get(0).getWallet_fields().get(i).getField_title();
                        }
                        if ("confirmtomobilephone".equals(list_New.get(0).getWallet_fields().get(i).getField_name())) {
                            if (!list_New.get(0).getWallet_fields().get(i).getField_value().equals("")) {
                                if (!strWallet.equals(list_New.get(0).getWallet_fields().get(i).getField_value())) {
                                    masterRemit.makeSnackbar(mLl_root, strWalletTitle + " couldn't match.").show();
                                    return false;
                                }
                            } else {
                                if (!strWallet.equals("")) {
                                    masterRemit.makeSnackbar(mLl_root, "Please enter " + list_New.get(0).getWallet_fields().get(i).getField_title()).show();
                                    return false;
                                }
                            }
                        }
                    }
                }
            }
            // Bank textboxes follow the same rules, with bank_account_number paired with
            // confirmbank_account_number. Example: "12345" then "12354" shows "<title> couldn't
            // match.". A filled confirm field while the account number is empty also fails,
            // because strBank and strBankTitle are still "", so the message is " couldn't match.".
            if (list_New.get(0).getBank_fields().size() != 0) {
                String strBank = "", strBankTitle = "";
                for (int i = 0; i < list_New.get(0).getBank_fields().size(); i++) {
                    if (list_New.get(0).getBank_fields().get(i).getField_type().equals("textbox")) {
                        if (list_New.get(0).getBank_fields().get(i).getCompulsory().equals("1")) {
                            if (list_New.get(0).getBank_fields().get(i).getField_value().equals("")) {
                                String fieldRequiredError = list_New.get(0).getBank_fields().get(i).getField_title();
                                fieldRequiredError = fieldRequiredError.replace("*", " ");
                                masterRemit.makeSnackbar(mLl_root, "Please enter " + fieldRequiredError).show();
                                return false;
                            }
                        }
                        if ("bank_account_number".equals(list_New.get(0).getBank_fields().get(i).getField_name()) && !list_New.get(0).getBank_fields().get(i).getField_value().equals("")) {
                            strBank = list_New.get(0).getBank_fields().get(i).getField_value();
                            strBankTitle = list_New.get(0).getBank_fields().get(i).getField_title();
                        }
                        if ("confirmbank_account_number".equals(list_New.get(0).getBank_fields().get(i).getField_name())) {
                            if (!list_New.get(0).getBank_fields().get(i).getField_value().equals("")) {
                                if (!strBank.equals(list_New.get(0).getBank_fields().get(i).getField_value())) {
                                    masterRemit.makeSnackbar(mLl_root, strBankTitle + " couldn't match.").show();
                                    return false;
                                }
                            } else {
                                if (!strBank.equals("")) {
                                    // This message uses the title as sent, without the "*"
                                    // replacement used for the other messages.
                                    masterRemit.makeSnackbar(mLl_root, "Please enter " + list_New.get(0).getBank_fields().get(i).getField_title()).show();
                                    return false;
                                }
                            }
                        }

                    }
                }
            }
        }
        return true;
    }

    /*GET ALL SET VALUE*/
    private void getBankFieldValue() {
        // Cleared even when validation then fails, so the lists hold either nothing or the entries
        // of the latest valid submit.
        bank_fields_New.clear();
        wallet_fields_New.clear();
        recipientFields_New.clear();

        // Before fields have loaded this does nothing and shows no message. Otherwise the save
        // request starts only if validation passed.
        if (list_New != null && isValidate_Bank()) {
            if (list_New != null) {
                if (list_New.get(0).getRecipient_fields().size() != 0) {
                    for (int i = 0; i < list_New.get(0).getRecipient_fields().size(); i++) {
                        // Textbox fields are collected by name and value, hidden ones included,
                        // and a listbox by name with its spinner choice. The bank listbox choice
                        // reaches the save call through mSpinner_First_VALUE_Bank and
                        // mSpinner_First_NAME_Bank, the wallet one below.
                        if (list_New.get(0).getRecipient_fields().get(i).getField_type().equals("textbox")) {
                            AddReceDynamicFeildsList.Recipient_fields recipient_fields = new AddReceDynamicFeildsList.Recipient_fields();
                            recipient_fields.setField_name(list_New.get(0).getRecipient_fields().get(i).getField_name());
                            recipient_fields.setField_value(list_New.get(0).getRecipient_fields().get(i).getField_value());
                            recipientFields_New.add(recipient_fields);
                        } else if (list_New.get(0).getRecipient_fields().get(i).getField_type().equals("listbox")) {
                            AddReceDynamicFeildsList.Recipient_fields recipient_fields = new AddReceDynamicFeildsList.Recipient_fields();
                            recipient_fields.setField_name(list_New.get(0).getRecipient_fields().get(i).getField_name());
                            // Every recipient listbox is sent with the one shared spinner value.
                            recipient_fields.setField_value(mSpinner_second_VALUE_Bank);
                            recipientFields_New.add(recipient_fields);
                        }
                    }
                }
                if (list_New.get(0).getWallet_fields().size() != 0) {
                    for (int i = 0; i < list_New.get(0).getWallet_fields().size(); i++) {
                        // Wallet textboxes are sent by name and value whatever their visibility. A
                        // wallet listbox with a null name is not sent at all.
                        if (list_New.get(0).getWallet_fields().get(i).getField_type().equals("textbox")) {
                            AddReceDynamicFeildsList.Wallet_fields wallet_fields = new AddReceDynamicFeildsList.Wallet_fields();
                            wallet_fields.setField_name(list_New.get(0).getWallet_fields().get(i).getField_name());
                            wallet_fields.setField_value(list_New.get(0).getWallet_fields().get(i).getField_value());
                            wallet_fields_New.add(wallet_fields);
                        } else if (list_New.get(0).getWallet_fields().get(i).getField_type().equals("listbox") && list_New.get(0).getWallet_fields().get(i).getField_name() != null && !list_New.get(0).getWallet_fields().get(i).getField_name().equals(mSpinner_First_NAME_Wallet)) {
                            // A listbox before the last one sends its option marked "1" here; the
                            // last one is sent below through mSpinner_First_VALUE_Wallet.
                            AddReceDynamicFeildsList.Wallet_fields wallet_fields = new AddReceDynamicFeildsList.Wallet_fields();
                            wallet_fields.setField_name(list_New.get(0).getWallet_fields().get(i).getField_name());
                            wallet_fields.setField_value(markedValue(list_New.get(0).getWallet_fields().get(i).getField_array_value()));
                            wallet_fields_New.add(wallet_fields);
                        }
                    }
                }
                // Added only when the form had a named wallet listbox. The reset in
                // getDynamicFields keeps a previous country's name from reaching this point.
                if (!mSpinner_First_NAME_Wallet.equals("")) {
                    AddReceDynamicFeildsList.Wallet_fields wallet_fields = new AddReceDynamicFeildsList.Wallet_fields();
                    wallet_fields.setField_name(mSpinner_First_NAME_Wallet);
                    wallet_fields.setField_value(mSpinner_First_VALUE_Wallet);
                    wallet_fields_New.add(wallet_fields);
                }

                if (list_New.get(0).getBank_fields().size() != 0) {
                    for (int i = 0; i < list_New.get(0).getBank_fields().size(); i++) {
                        // Bank textboxes are sent like wallet ones. A bank listbox with a null
                        // name is not sent, and the one named mSpinner_First_NAME_Bank travels
                        // only as a separate argument.
                        if (list_New.get(0).getBank_fields().get(i).getField_type().equals("textbox")) {
                            AddReceDynamicFeildsList.Bank_fields bank_fields = new AddReceDynamicFeildsList.Bank_fields();
                            bank_fields.setField_name(list_New.get(0).getBank_fields().get(i).getField_name());
                            bank_fields.setField_value(list_New.get(0).getBank_fields().get(i).getField_value());
                            bank_fields_New.add(bank_fields);
                        } else if (list_New.get(0).getBank_fields().get(i).getField_type().equals("listbox") && list_New.get(0).getBank_fields().get(i).getField_name() != null && !list_New.get(0).getBank_fields().get(i).getField_name().equals(mSpinner_First_NAME_Bank)) {
                            // Likewise for a bank listbox before the last one, which is sent
                            // through mSpinner_First_VALUE_Bank.
                            AddReceDynamicFeildsList.Bank_fields bank_fields = new AddReceDynamicFeildsList.Bank_fields();
                            bank_fields.setField_name(list_New.get(0).getBank_fields().get(i).getField_name());
                            bank_fields.setField_value(markedValue(list_New.get(0).getBank_fields().get(i).getField_array_value()));
                            bank_fields_New.add(bank_fields);
                        }
                    }
                }
            }
            // Runs once the fields have loaded and validation passes.
            ToAddNewRecipient();
        }
    }


    /**
     * Posts the collected form. On success it shows the server's save message in a yellow snackbar
     * and closes only after that snackbar is dismissed. Errors with flag "1" show the responseCode
     * in a snackbar and leave the form as it is.
     */
    private void ToAddNewRecipient() {
        // Read from the session on each save, like the other requests.
        String authKey = (String) applicationSessionManager.getUserDetails().get("apikey");
        try {
            // Sends the country id, the selected value and field name of the last bank listbox
            // built, and the three collected field lists. mSpinner_First_VALUE_Bank is still the
            // literal "NULL" if the current country's form built no bank listbox with options. It
            // is "" if one was built but none of its options was flagged "1".
            new ReqResAPICallBacks().to_Save_recipient_NEW(AddNewRecipient_Activity.this, new ReqRespCallBack() {
                @Override
                public void onResponse(Object responseData, String responseCode, String methodFlag) {
                    if (methodFlag.equals("0")) {
                        List response = (List) responseData;
                        if (response != null && response.size() != 0) {
                            // Success is recognised only when the first element is an
                            // AddRecipientToList; any other reply shows nothing.
                            if (response.get(0).getClass().equals(AddRecipientToList.class)) {

                                // Looks up ll_root again instead of using mLl_root; both refer to
                                // the same id.
                                Snackbar snackbar = Snackbar.make(findViewById(R.id.ll_root), ((AddRecipientToList) response.get(0)).getSave_message(), Snackbar.LENGTH_SHORT);
                                snackbar.getView().setBackgroundColor(Color.parseColor("#F0CD48"));
                                TextView textView =  (snackbar.getView().findViewById(R.id.snackbar_text));
                                textView.setTextColor(Color.parseColor("#333333"));
                                snackbar.setCallback(new Snackbar.Callback() {
                                    @Override
                                    public void onDismissed(Snackbar snackbar, int event) {
                                        // Runs for any dismissal, timeout or swipe alike, so each
                                        // successful save logs the event, sets RESULT_OK and
                                        // finishes the screen. The empty Intent carries no data
                                        // back.
                                        super.onDismissed(snackbar, event);
                                        logger.logEvent("Add New Recipient");
                                        Intent intent = new Intent();
                                        setResult(RESULT_OK, intent);
                                        finish();
                                    }
                                });
                                snackbar.show();
                            }
                        }
                    }
                }
                @Override
                public void onResponse(String responseMessage, String responseCode, String methodFlag) {
                    // On error the snackbar text is the responseCode argument, and the entered
                    // data stays in list_New for another try.
                    if (methodFlag.equals("1")) {
                        masterRemit.makeSnackbar(mLl_root, responseCode).show();
                    }
                }
            }, authKey, mCountry_ID, mSpinner_First_VALUE_Bank, wallet_fields_New, bank_fields_New, recipientFields_New, mSpinner_First_NAME_Bank);
        } catch (Exception e) {
            // An exception thrown while starting the save is only printed, and the user sees no
            // message.
            e.printStackTrace();
        }
    }

}
