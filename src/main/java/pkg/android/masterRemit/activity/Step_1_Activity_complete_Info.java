/*
 * Collects a sender's personal details, address and one identity document on a single form, checks
 * them, and submits them to the server, which replies with the name of the next screen to open. On
 * creation it binds the views, prefills email, names and mobile number from the stored profile,
 * and requests street types, states, sources of funds, occupations and nationalities, placing each
 * list in a spinner behind a "-- Select --" entry at position 0. onItemSelected copies each
 * spinner choice into a *_VALUE string field, and the document spinner also shows or hides the
 * licence, passport and Medicare sections. The continue button runs isValidate, which stops at the
 * first failing field with a snackbar, and then toSetSenderInformation sends the text fields
 * together with those stored values. Every request carries the "apikey" entry from the session,
 * and Unique_Form_ID received from the launching intent is handed on to the upload and beneficiary
 * screens.
 */
package pkg.android.masterRemit.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.facebook.appevents.AppEventsLogger;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import pkg.android.masterRemit.Adapter.CardColorCodeSpinnerAdaptor;
import pkg.android.masterRemit.Adapter.NationalitySpinnerAdaptor;
import pkg.android.masterRemit.Adapter.OccupationSpinnerAdaptor;
import pkg.android.masterRemit.Adapter.PassportCountrySpinnerAdaptor;
import pkg.android.masterRemit.Adapter.SourceFundSpinnerAdaptor;
import pkg.android.masterRemit.Adapter.StateSpinnerAdaptor;
import pkg.android.masterRemit.Adapter.StreetTypeSpinnerAdaptor;
import pkg.android.masterRemit.Model.CardColorCodeList;
import pkg.android.masterRemit.Model.CompleteSenderInfo;
import pkg.android.masterRemit.Model.NationalityList;
import pkg.android.masterRemit.Model.OccuaptionList;
import pkg.android.masterRemit.Model.PassportCountryList;
import pkg.android.masterRemit.Model.ProfileDetails;
import pkg.android.masterRemit.Model.SourceFundList;
import pkg.android.masterRemit.Model.StateList;
import pkg.android.masterRemit.Model.StreetTypeList;
import pkg.android.masterRemit.R;
import pkg.android.masterRemit.app.ApplicationSessionManager;
import pkg.android.masterRemit.app.MasterRemit;
import pkg.android.masterRemit.callbacks.ReqResAPICallBacks;
import pkg.android.masterRemit.callbacks.ReqRespCallBack;

/**
 * The activity is its own listener for every spinner and for the clickable date labels and
 * continue button, so onItemSelected and onClick both work out which widget fired from its view
 * id.
 */
public class Step_1_Activity_complete_Info extends BaseActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener
{
    /**
     * mEdt_date, mEdt_month and mEdt_year hold the driver licence expiry as separate day, month
     * and year entries; toSetSenderInformation joins them with dashes and isValidate range-checks
     * each one.
     */
    private EditText mEdt_year,mEdt_month,mEdt_date,mEdt_f_name,mEdt_m_name,mEdt_l_name,mEdt_mo_number,mEdt_unit_f_name,mEdt_street_number,mEdt_street_name,mEdt_city,mEdt_postal_code,
    mEdt_Individual_reference_number;
    /**
     * The Medicare expiry is a month and a year with no day; isValidate checks these two fields
     * only when the Medicare Card document is chosen.
     */
    private EditText mEdt_email,mEdt_passport_number,mEdt_medicare_card_number_number,mEdt_month_expiry_medicare,mEdt_year_expiry_medicare,mEdt_medicare_card_middle_initial;
    private EditText mEdt_driver_licence_number,mEdt_RTA_number,mEdt_driver_licence_card_number;
    /**
     * The date of birth is entered as three separate fields that isValidate range-checks and
     * toSetSenderInformation joins into one day-month-year string.
     */
    private EditText mEdt_dob_date,mEdt_dob_month,mEdt_dob_year,mEdt_family_name_at_birth,mEdt_place_of_birth;
    /**
     * mSpn_country_birth is filled with passport countries and its choice goes into
     * mPassportCountry_VALUE; mSpn_licence_state is given the same adapter object as mSpn_state
     * when Driver Licence is picked, so both spinners show the same state entries.
     */
    private Spinner mSpn_source,mSpn_occupation,mSpn_gender,mSpn_card_colour_code,mSpn_country_birth,mSpn_licence_state,mSpn_document,mSpn_nationality,mSpn_street_Type,mSpn_state;
    private Button mBtn_continue;
    /**
     * The driving licence, passport and Medicare sections are shown or hidden as the document
     * spinner changes; mLl_root is the parent view that every snackbar in this class is attached
     * to.
     */
    private LinearLayout mLl_driving_licence,mLl_passport,mLl_RTA,mLl_medicard,mLl_issue_country,mLl_root,mLl_dri_lice_card_number;
    private TextView mTxt_date_expiry,mTxt_date_expiry_passport,mTxt_title_issue_country;
    private CheckBox mChk_step_2;
    /**
     * Set to the current time in onCreate and again each time setDate opens a dialog; isValidate
     * reads today's year, zero-based month and day from it when it checks expiry dates.
     */
    private Calendar calendar;
    /**
     * Formats dates picked in the dialog as a two-digit day, a three-letter English month and a
     * four-digit year; Locale.US keeps the month abbreviation the same whatever the device
     * language.
     */
    private DateFormat dateFormatter;
    private MasterRemit masterRemit;
    AppEventsLogger logger;

    /**
     * These strings hold the codes that the spinners have selected, not their display titles, and
     * they are sent as they are by toSetSenderInformation. mNationality_VALUE starts as "AUS", so
     * the nationality spinner preselects the entry with that value and the issuing-country checks
     * in isValidate pass even if the user never touches that spinner.
     */
    private String mGender_VALUE= "",mStreet_VALUE= "",mState_VALUE= "",mNationality_VALUE= "AUS",
            mPassportCountry_VALUE= "",mDocument_VALUE= "",mLicenceState_VALUE= "",mColorCode_VALUE= "",mSource_VALUE= "",mOccupation_VALUE="";
    /**
     * is_dri_lic_card takes is_NSW's value only at construction (false); after that the two flags
     * change independently. is_dri_lic_card becomes true when a real licence state is picked and
     * makes the licence card number required.
     */
    private Boolean is_NSW = false,is_dri_lic_card = is_NSW;
    private ApplicationSessionManager applicationSessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step_1_cmp_info);

        // The application object supplies the getEditTextValue and getTextViewValue helpers that
        // every read of a form field goes through.
        masterRemit = (MasterRemit) getApplication();
        applicationSessionManager = new ApplicationSessionManager(getApplicationContext());
        // Creating the formatter here means it exists before any date dialog can use it.
        dateFormatter = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        logger = AppEventsLogger.newLogger(Step_1_Activity_complete_Info.this);
        Toolbar mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle("Your Details");
        setSupportActionBar(mToolbar);
        // getSupportActionBar is only non-null after setSupportActionBar has been called, so these
        // two calls must stay after it; the home arrow they show is handled in
        // onOptionsItemSelected.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        if (intent != null)
        {
            // getStringExtra returns null when the extra is missing, so in that case the ""
            // default is replaced by null and that null is what gets sent and passed on to the
            // next screen.
            Unique_Form_ID = intent.getStringExtra("Unique_Form_ID");
        }

        // initControl must run before any fetch because the response callbacks write into the
        // spinners and attach snackbars to mLl_root, both of which it looks up.
        calendar = Calendar.getInstance();
        initControl();
        // Each of these requests fills only its own field or spinner, so none of them depends on
        // another having finished.
        getProfileDetails();
        getStreetTypeList();
        getStateList();

        getSourceFundList();
        getOccupationList();
        getNationalityList();
    }

    /**
     * Looks up every view in the inflated layout and registers this activity as the listener. The
     * gender and document spinners get fixed lists from resources here; the remaining spinners get
     * adapters only when their server lists arrive.
     */
    private void initControl()
    {
        mSpn_country_birth = findViewById(R.id.spn_country_birth);
        mSpn_country_birth.setOnItemSelectedListener(this);
        mSpn_licence_state = findViewById(R.id.spn_licence_state);
        mSpn_licence_state.setOnItemSelectedListener(this);

        mSpn_document = findViewById(R.id.spn_document);
        mSpn_document.setOnItemSelectedListener(this);
        // The entries of this array are the display strings that onItemSelected compares ("Driver
        // Licence", "Passport", "Medicare Card"); isValidate treats position 0 as nothing chosen.
        String[] mTitleArray = getResources().getStringArray(R.array.Document);
        ArrayAdapter<CharSequence> arrayAdapter_title = new ArrayAdapter<CharSequence>(Step_1_Activity_complete_Info.this, R.layout.row_spinner, R.id.txt_title, mTitleArray);
        mSpn_document.setAdapter(arrayAdapter_title);

        mSpn_nationality = findViewById(R.id.spn_nationality);
        mSpn_nationality.setOnItemSelectedListener(this);

        mSpn_state = findViewById(R.id.spn_state);
        mSpn_state.setOnItemSelectedListener(this);

        mSpn_street_Type = findViewById(R.id.spn_street_Type);
        mSpn_street_Type.setOnItemSelectedListener(this);

        mSpn_source = findViewById(R.id.spn_source);
        mSpn_source.setOnItemSelectedListener(this);

        mSpn_occupation = findViewById(R.id.spn_occupation);
        mSpn_occupation.setOnItemSelectedListener(this);

        mSpn_card_colour_code = findViewById(R.id.spn_card_colour_code);
        mSpn_card_colour_code.setOnItemSelectedListener(this);

        mSpn_gender = findViewById(R.id.spn_gender);
        mSpn_gender.setOnItemSelectedListener(this);
        // onItemSelected turns the "Male" and "Female" entries into the codes "M" and "F" and any
        // other entry into an empty code; isValidate rejects position 0.
        String[] mGenderArray = getResources().getStringArray(R.array.Gender);
        ArrayAdapter<CharSequence> arrayAdapter_gender = new ArrayAdapter<CharSequence>(Step_1_Activity_complete_Info.this, R.layout.row_spinner, R.id.txt_title, mGenderArray);
        mSpn_gender.setAdapter(arrayAdapter_gender);

        mLl_root = findViewById(R.id.ll_root);
        mLl_driving_licence = findViewById(R.id.ll_driving_licence);
        mLl_passport = findViewById(R.id.ll_passport);
        mLl_RTA = findViewById(R.id.ll_RTA);
        mLl_medicard = findViewById(R.id.ll_medicard);
        mLl_issue_country = findViewById(R.id.ll_issue_country);
        mLl_dri_lice_card_number = findViewById(R.id.ll_dri_lice_card_number);

        mTxt_title_issue_country = findViewById(R.id.txt_title_issue_country);
        mTxt_date_expiry = findViewById(R.id.txt_date_expiry);
        mTxt_date_expiry.setOnClickListener(Step_1_Activity_complete_Info.this);

        mTxt_date_expiry_passport = findViewById(R.id.txt_date_expiry_passport);
        mTxt_date_expiry_passport.setOnClickListener(Step_1_Activity_complete_Info.this);

        mEdt_month_expiry_medicare = findViewById(R.id.edt_month_expiry_medicare);
        mEdt_year_expiry_medicare = findViewById(R.id.edt_year_expiry_medicare);

        mEdt_f_name = findViewById(R.id.edt_f_name);
        mEdt_m_name = findViewById(R.id.edt_m_name);
        mEdt_l_name = findViewById(R.id.edt_l_name);

        mEdt_unit_f_name = findViewById(R.id.edt_unit_f_name);
        mEdt_street_number = findViewById(R.id.edt_street_number);
        mEdt_street_name = findViewById(R.id.edt_street_name);
        mEdt_city = findViewById(R.id.edt_city);
        mEdt_postal_code = findViewById(R.id.edt_postal_code);

        mEdt_email = findViewById(R.id.edt_email);
        mEdt_mo_number = findViewById(R.id.edt_mo_number);

        mEdt_driver_licence_number = findViewById(R.id.edt_driver_licence_number);
        mEdt_passport_number = findViewById(R.id.edt_passport_number);
        mEdt_family_name_at_birth = findViewById(R.id.edt_family_name_at_birth);
        mEdt_place_of_birth = findViewById(R.id.edt_place_of_birth);
        mEdt_RTA_number = findViewById(R.id.edt_RTA_number);

        mEdt_driver_licence_card_number = findViewById(R.id.edt_driver_licence_card_number);
        mEdt_year = findViewById(R.id.edt_year);
        mEdt_month = findViewById(R.id.edt_month);
        mEdt_date = findViewById(R.id.edt_date);

        mEdt_dob_date = findViewById(R.id.edt_dob_date);
        mEdt_dob_month = findViewById(R.id.edt_dob_month);
        mEdt_dob_year = findViewById(R.id.edt_dob_year);

        mEdt_medicare_card_middle_initial = findViewById(R.id.edt_medicare_card_middle_initial);
        mEdt_Individual_reference_number = findViewById(R.id.edt_Individual_reference_number);
        mEdt_medicare_card_number_number = findViewById(R.id.edt_medicare_card_number_number);

        mBtn_continue = findViewById(R.id.btn_continue);
        // The continue button's typeface is loaded from a font file in the app assets, so the
        // button label can show that font's glyphs.
        Typeface typeface = Typeface.createFromAsset(getAssets(),"fonts/fontawesome-webfont.ttf");
        mBtn_continue.setTypeface(typeface);
        mBtn_continue.setOnClickListener(Step_1_Activity_complete_Info.this);
        mChk_step_2 = findViewById(R.id.chk_step_2);
    }

    /**
     * Requests the logged-in user's profile and, when it succeeds, prefills the contact and name
     * fields through setInfo. Any exception thrown while the request is being set up is printed
     * and ignored, so the form simply stays empty.
     */
    private void getProfileDetails()
    {
        ReqResAPICallBacks reqResAPICallBacks;
        // The session's "apikey" entry identifies the user; every request in this class sends it
        // the same way.
        String mUniqueKey = applicationSessionManager.getUserDetails().get("apikey");

        try
        {
            reqResAPICallBacks = new ReqResAPICallBacks();
            reqResAPICallBacks.getProfileDetails(Step_1_Activity_complete_Info.this, new ReqRespCallBack()
            {
                @Override
                public void onResponse(Object requestData, String requestType, String responseStatus)
                {
                    // Status "0" carries a parsed list. The class check on the first element makes
                    // sure the list really holds ProfileDetails before it is cast and read.
                    if (responseStatus.equals("0"))
                    {
                        List<ProfileDetails> lists = (List<ProfileDetails>) requestData;
                        if (lists != null && lists.size() != 0)
                        {
                            if (lists.get(0).getClass().equals(ProfileDetails.class))
                            {
                                setInfo(lists);
                            }
                        }
                    }
                }

                @Override
                public void onResponse(String requestData, String requestType, String responseStatus)
                {
                    // A failure text on this request is not shown to the user, unlike the list
                    // fetches below, which show theirs in a snackbar.
                    if (responseStatus.equals("1"))
                    {
                    }
                }
            },mUniqueKey,true);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Reads only the first profile and its first user_info entry. Each field is copied only when
     * the server value is non-null and non-empty, so text that is already in a field is not
     * cleared by a blank value.
     */
    private void setInfo(List<ProfileDetails> lists)
    {
        if(lists.get(0).getUser_info().get(0).getEmail() != null && !lists.get(0).getUser_info().get(0).getEmail().equals(""))
        {
            mEdt_email.setText(lists.get(0).getUser_info().get(0).getEmail());
        }
        if(lists.get(0).getUser_info().get(0).getFull_First_Name() != null && !lists.get(0).getUser_info().get(0).getFull_First_Name().equals(""))
        {
            mEdt_f_name.setText(lists.get(0).getUser_info().get(0).getFull_First_Name());
        }
        if(lists.get(0).getUser_info().get(0).getFull_Middle_Name() != null && !lists.get(0).getUser_info().get(0).getFull_Middle_Name().equals(""))
        {
            mEdt_m_name.setText(lists.get(0).getUser_info().get(0).getFull_Middle_Name());
        }
        if(lists.get(0).getUser_info().get(0).getFull_Last_Name() != null && !lists.get(0).getUser_info().get(0).getFull_Last_Name().equals(""))
        {
            mEdt_l_name.setText(lists.get(0).getUser_info().get(0).getFull_Last_Name());
        }
        if(lists.get(0).getUser_info().get(0).getFull_Mobile_Phone() != null && !lists.get(0).getUser_info().get(0).getFull_Mobile_Phone().equals(""))
        {
            mEdt_mo_number.setText(lists.get(0).getUser_info().get(0).getFull_Mobile_Phone());
        }
    }

    /**
     * The id of the form being filled; it is sent with the submission and passed on in the intent
     * extras to the upload and beneficiary screens.
     */
    private String Unique_Form_ID = "";
    /**
     * Builds the submission from the current field texts and the stored spinner codes, sends it,
     * and on success opens the screen named by the server's next_api_call. Only isValidate stands
     * between the continue button and this call, so every check on the data must happen there.
     */
    private void toSetSenderInformation()
    {
        ReqResAPICallBacks reqResAPICallBacks;
        String mUniqueKey = applicationSessionManager.getUserDetails().get("apikey");

        // No padding is added: a day field of "7", a month of "11" and a four-digit year give
        // "7-11-" followed by the year, and the string is sent exactly as it was typed.
        String the_DOB = masterRemit.getEditTextValue(mEdt_dob_date) + "-" + masterRemit.getEditTextValue(mEdt_dob_month) + "-" + masterRemit.getEditTextValue(mEdt_dob_year);

        // The licence expiry is built the same way whatever document is chosen, so for a passport
        // or Medicare submission it holds whatever is in the licence fields (two dashes if they
        // are empty).
        String the_Expiry_Date = masterRemit.getEditTextValue(mEdt_date) + "-" + masterRemit.getEditTextValue(mEdt_month) + "-" + masterRemit.getEditTextValue(mEdt_year);

        try
        {
            reqResAPICallBacks = new ReqResAPICallBacks();
            reqResAPICallBacks.toCompleteSenderInfo(Step_1_Activity_complete_Info.this, new ReqRespCallBack()
            {
                @Override
                public void onResponse(Object requestData, String requestType, String responseStatus)
                {
                    if (responseStatus.equals("0"))
                    {
                        List<CompleteSenderInfo> lists = (List<CompleteSenderInfo>) requestData;
                        if (lists != null && lists.size() != 0)
                        {
                            // Navigation happens only when the response has a non-empty
                            // next_api_call; a success without one does nothing visible.
                            if (lists.get(0).getClass().equals(CompleteSenderInfo.class) && lists.get(0).getNext_api_call() != null && !lists.get(0).getNext_api_call().equals(""))
                            {
                                // The analytics event is logged once for each successful
                                // submission, before the routing switch, so it is recorded even
                                // when next_api_call matches none of the cases.
                                logger.logEvent("Complete Personal Info.");
                                // Each case opens a new screen without finishing this one, so
                                // pressing back returns to the filled form. A value that matches
                                // no case opens nothing.
                                switch (lists.get(0).getNext_api_call())
                                {
                                    case "my_details":
                                        // Unlike the other routes, the profile screen is opened
                                        // without the Unique_Form_ID extra.
                                        Intent intent = new Intent(Step_1_Activity_complete_Info.this, MyProfile_Activity.class);
                                        startActivity(intent);
                                        break;
                                    case "upload_sender_docs":
                                        Intent intent2 = new Intent(Step_1_Activity_complete_Info.this, UploadDoc_Activity.class);
                                        intent2.putExtra("Unique_Form_ID",Unique_Form_ID);
                                        startActivity(intent2);
                                        break;
                                    case "beneficiary_cashpickup":
                                        Intent intent3 = new Intent(Step_1_Activity_complete_Info.this, Step_2_Activity_Cash_Pickup.class);
                                        intent3.putExtra("Unique_Form_ID",Unique_Form_ID);
                                        startActivity(intent3);
                                        break;
                                    case "beneficiary_mobilewallet":
                                        Intent intent4 = new Intent(Step_1_Activity_complete_Info.this, Step_2_Activity_Mobile_Wallet.class);
                                        intent4.putExtra("Unique_Form_ID", Unique_Form_ID);
                                        startActivity(intent4);
                                        break;
                                    case "beneficiary_bankaccount":
                                        Intent intent5 = new Intent(Step_1_Activity_complete_Info.this, Step_2_Activity_Bank.class);
                                        intent5.putExtra("Unique_Form_ID",Unique_Form_ID);
                                        startActivity(intent5);
                                        break;
                                }

                            }
                        }
                    }
                }

                @Override
                public void onResponse(String requestData, String requestType, String responseStatus)
                {
                    if (responseStatus.equals("1"))
                    {
                       // On failure the server's message arrives in requestType, which is what the
                       // snackbar displays.
                       MasterRemit.makeSnackbar(mLl_root, requestType).show();
                    }
                }
            },mUniqueKey,Unique_Form_ID,mGender_VALUE,the_DOB,masterRemit.getEditTextValue(mEdt_f_name),masterRemit.getEditTextValue(mEdt_m_name),masterRemit.getEditTextValue(mEdt_l_name),
            masterRemit.getEditTextValue(mEdt_unit_f_name),masterRemit.getEditTextValue(mEdt_street_number),masterRemit.getEditTextValue(mEdt_street_name),
                    mStreet_VALUE,masterRemit.getEditTextValue(mEdt_city),masterRemit.getEditTextValue(mEdt_postal_code),mState_VALUE,mOccupation_VALUE,
                    masterRemit.getEditTextValue(mEdt_mo_number),"",mNationality_VALUE,
                    mDocument_VALUE,masterRemit.getEditTextValue(mEdt_driver_licence_number),the_Expiry_Date,mLicenceState_VALUE,masterRemit.getEditTextValue(mEdt_RTA_number),masterRemit.getEditTextValue(mEdt_passport_number),
                    masterRemit.getTextViewValue(mTxt_date_expiry_passport),masterRemit.getEditTextValue(mEdt_family_name_at_birth),masterRemit.getEditTextValue(mEdt_place_of_birth),mPassportCountry_VALUE,
                    masterRemit.getEditTextValue(mEdt_medicare_card_number_number),masterRemit.getEditTextValue(mEdt_Individual_reference_number),masterRemit.getTextViewValue(mEdt_month_expiry_medicare),
                    masterRemit.getTextViewValue(mEdt_year_expiry_medicare),mColorCode_VALUE,masterRemit.getTextViewValue(mEdt_medicare_card_middle_initial),masterRemit.getEditTextValue(mEdt_driver_licence_card_number),
                    mSource_VALUE);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the street types and hands them to setStreetTypeSpinnerAdapter. The get*List methods
     * below all follow this same pattern: status "0" with a non-empty list of the expected class
     * fills a spinner, and status "1" shows the message in requestType.
     */
    private void getStreetTypeList()
    {
        ReqResAPICallBacks reqResAPICallBacks;
        String mUniqueKey = applicationSessionManager.getUserDetails().get("apikey");

        try
        {
            reqResAPICallBacks = new ReqResAPICallBacks();
            reqResAPICallBacks.getStreetType(Step_1_Activity_complete_Info.this, new ReqRespCallBack()
            {
                @Override
                public void onResponse(Object requestData, String requestType, String responseStatus)
                {
                    if (responseStatus.equals("0"))
                    {
                        List<StreetTypeList> lists = (List<StreetTypeList>) requestData;
                        if (lists != null && lists.size() != 0)
                        {
                            if (lists.get(0).getClass().equals(StreetTypeList.class))
                            {
                                setStreetTypeSpinnerAdapter(lists);
                            }
                        }
                    }
                }

                @Override
                public void onResponse(String requestData, String requestType, String responseStatus)
                {
                    if (responseStatus.equals("1"))
                    {
                        MasterRemit.makeSnackbar(mLl_root, requestType).show();
                    }
                }
            },mUniqueKey);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * A new list is built on every call: the placeholder goes first and the server items follow.
     * With 8 server items the adapter holds 9 entries, and server item k sits at spinner position
     * k+1, which is why position 0 means nothing has been chosen.
     */
    private void setStreetTypeSpinnerAdapter(List<StreetTypeList> lists)
    {
        ArrayList<StreetTypeList> streetTypeLists1 = new ArrayList<>();
        StreetTypeList streetTypeList = new StreetTypeList();
        streetTypeList.setTitle("-- Select --");
        streetTypeLists1.add(streetTypeList);
        streetTypeLists1.addAll(lists);
        StreetTypeSpinnerAdaptor streetTypeSpinnerAdaptor = new StreetTypeSpinnerAdaptor(getApplicationContext(), R.id.txt_title, streetTypeLists1, getResources());
        mSpn_street_Type.setAdapter(streetTypeSpinnerAdaptor);
        // Preselects the entry whose value matches mStreet_VALUE, or the placeholder if none
        // matches.
        mSpn_street_Type.setSelection(findStreetById(streetTypeLists1));
    }

    /**
     * Linear search comparing each entry's value with the stored code; it returns the first
     * matching index and falls back to 0, the placeholder, when nothing matches. The other
     * find*ById methods work the same way on their own lists and fields.
     */
    private int findStreetById(ArrayList<StreetTypeList> streetTypeLists1)
    {
        for (int i = 0; i < streetTypeLists1.size(); i++)
        {
            StreetTypeList streetTypeList1 = streetTypeLists1.get(i);
            if (streetTypeList1.getValue().equals(mStreet_VALUE))
            {
                return i;
            }
        }
        return 0;
    }

    /**
     * Unlike the other spinner lists this one is a field, because the same list backs both the
     * address state spinner and, through stateSpinnerAdaptor, the licence state spinner.
     */
    private ArrayList<StateList> stateLists1 = new ArrayList<>();
    private void getStateList()
    {
        ReqResAPICallBacks reqResAPICallBacks;
        String mUniqueKey = applicationSessionManager.getUserDetails().get("apikey");

        try
        {
            reqResAPICallBacks = new ReqResAPICallBacks();
            reqResAPICallBacks.getStateList(Step_1_Activity_complete_Info.this, new ReqRespCallBack()
            {
                @Override
                public void onResponse(Object requestData, String requestType, String responseStatus)
                {
                    if (responseStatus.equals("0"))
                    {
                        List<StateList> lists = (List<StateList>) requestData;
                        if (lists != null && lists.size() != 0)
                        {
                            if (lists.get(0).getClass().equals(StateList.class))
                            {
                                // Clearing first means a repeated successful fetch replaces the
                                // entries instead of adding a second placeholder and a second copy
                                // of every state.
                                stateLists1.clear();
                                setStateSpinnerAdapter(lists);
                            }
                        }
                    }
                }

                @Override
                public void onResponse(String requestData, String requestType, String responseStatus)
                {
                    if (responseStatus.equals("1"))
                    {
                        MasterRemit.makeSnackbar(mLl_root, requestType).show();
                    }
                }
            },mUniqueKey);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Kept so the document spinner can give the licence state spinner this same adapter when
     * Driver Licence is chosen.
     */
    private StateSpinnerAdaptor stateSpinnerAdaptor;
    /**
     * Appends to the shared stateLists1 rather than to a new list, which is why the caller clears
     * it first; the address state spinner is then preselected from mState_VALUE.
     */
    private void setStateSpinnerAdapter(List<StateList> lists)
    {
        StateList stateList = new StateList();
        stateList.setTitle("-- Select --");
        stateLists1.add(stateList);
        stateLists1.addAll(lists);
        stateSpinnerAdaptor = new StateSpinnerAdaptor(getApplicationContext(), R.id.txt_title, stateLists1, getResources());
        mSpn_state.setAdapter(stateSpinnerAdaptor);
        mSpn_state.setSelection(findStateById(stateLists1));
    }

    /**
     * Matches against mState_VALUE, the address state; the licence state spinner is never
     * preselected this way.
     */
    private int findStateById(ArrayList<StateList> stateLists)
    {
        for (int i = 0; i < stateLists.size(); i++)
        {
            StateList stateList = stateLists.get(i);
            if (stateList.getValue().equals(mState_VALUE))
            {
                return i;
            }
        }
        return 0;
    }

    /**
     * Fetches occupations for mSpn_occupation; the result goes through
     * setOccupationSpinnerAdapter, which adds the placeholder first.
     */
    private void getOccupationList()
    {
        ReqResAPICallBacks reqResAPICallBacks;
        String mUniqueKey = applicationSessionManager.getUserDetails().get("apikey");

        try
        {
            reqResAPICallBacks = new ReqResAPICallBacks();
            reqResAPICallBacks.getOccupationList(Step_1_Activity_complete_Info.this, new ReqRespCallBack()
            {
                @Override
                public void onResponse(Object requestData, String requestType, String responseStatus)
                {
                    if (responseStatus.equals("0"))
                    {
                        List<OccuaptionList> lists = (List<OccuaptionList>) requestData;
                        if (lists != null && lists.size() != 0)
                        {
                            if (lists.get(0).getClass().equals(OccuaptionList.class))
                            {
                                setOccupationSpinnerAdapter(lists);
                            }
                        }
                    }
                }

                @Override
                public void onResponse(String requestData, String requestType, String responseStatus)
                {
                    if (responseStatus.equals("1"))
                    {
                        MasterRemit.makeSnackbar(mLl_root, requestType).show();
                    }
                }
            },mUniqueKey);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Same layout as the other spinners: placeholder at 0, server items after it, preselected from
     * mOccupation_VALUE.
     */
    private void setOccupationSpinnerAdapter(List<OccuaptionList> lists)
    {
        ArrayList<OccuaptionList> occuaptionLists1 = new ArrayList<>();
        OccuaptionList occuaptionList = new OccuaptionList();
        occuaptionList.setTitle("-- Select --");
        occuaptionLists1.add(occuaptionList);
        occuaptionLists1.addAll(lists);
        OccupationSpinnerAdaptor occupationSpinnerAdaptor = new OccupationSpinnerAdaptor(getApplicationContext(), R.id.txt_title, occuaptionLists1, getResources());
        mSpn_occupation.setAdapter(occupationSpinnerAdaptor);
        mSpn_occupation.setSelection(findOccupationById(occuaptionLists1));
    }
    private int findOccupationById(ArrayList<OccuaptionList> occupationLists1)
    {
        for (int i = 0; i < occupationLists1.size(); i++)
        {
            OccuaptionList occuaptionList1 = occupationLists1.get(i);
            if (occuaptionList1.getValue().equals(mOccupation_VALUE))
            {
                return i;
            }
        }
        return 0;
    }


    /**
     * Fetches the source-of-funds list for mSpn_source through the shared success and failure
     * handling.
     */
    private void getSourceFundList()
    {
        ReqResAPICallBacks reqResAPICallBacks;
        String mUniqueKey = applicationSessionManager.getUserDetails().get("apikey");

        try
        {
            reqResAPICallBacks = new ReqResAPICallBacks();
            reqResAPICallBacks.getSourceFundList(Step_1_Activity_complete_Info.this, new ReqRespCallBack()
            {
                @Override
                public void onResponse(Object requestData, String requestType, String responseStatus)
                {
                    if (responseStatus.equals("0"))
                    {
                        List<SourceFundList> lists = (List<SourceFundList>) requestData;
                        if (lists != null && lists.size() != 0)
                        {
                            if (lists.get(0).getClass().equals(SourceFundList.class))
                            {
                                setSourceFundSpinnerAdapter(lists);
                            }
                        }
                    }
                }

                @Override
                public void onResponse(String requestData, String requestType, String responseStatus)
                {
                    if (responseStatus.equals("1"))
                    {
                        MasterRemit.makeSnackbar(mLl_root, requestType).show();
                    }
                }
            },mUniqueKey);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new list with the placeholder first and preselects the entry whose value equals
     * mSource_VALUE, falling back to 0.
     */
    private void setSourceFundSpinnerAdapter(List<SourceFundList> lists)
    {
        ArrayList<SourceFundList> sourceFundLists1 = new ArrayList<>();
        SourceFundList occuaptionList = new SourceFundList();
        occuaptionList.setTitle("-- Select --");
        sourceFundLists1.add(occuaptionList);
        sourceFundLists1.addAll(lists);
        SourceFundSpinnerAdaptor sourceFundSpinnerAdaptor = new SourceFundSpinnerAdaptor(getApplicationContext(), R.id.txt_title, sourceFundLists1, getResources());
        mSpn_source.setAdapter(sourceFundSpinnerAdaptor);
        mSpn_source.setSelection(findSourceById(sourceFundLists1));
    }

    private int findSourceById(ArrayList<SourceFundList> sourceFundLists1)
    {
        for (int i = 0; i < sourceFundLists1.size(); i++)
        {
            SourceFundList sourceFundList = sourceFundLists1.get(i);
            if (sourceFundList.getValue().equals(mSource_VALUE))
            {
                return i;
            }
        }
        return 0;
    }

    /**
     * Fetches nationalities; because mNationality_VALUE starts as "AUS", the entry with that value
     * is preselected once the list arrives, if the list has one.
     */
    private void getNationalityList()
    {
        ReqResAPICallBacks reqResAPICallBacks;
        String mUniqueKey = applicationSessionManager.getUserDetails().get("apikey");

        try
        {
            reqResAPICallBacks = new ReqResAPICallBacks();
            reqResAPICallBacks.getNationalityList(Step_1_Activity_complete_Info.this, new ReqRespCallBack()
            {
                @Override
                public void onResponse(Object requestData, String requestType, String responseStatus)
                {
                    if (responseStatus.equals("0"))
                    {
                        List<NationalityList> lists = (List<NationalityList>) requestData;
                        if (lists != null && lists.size() != 0)
                        {
                            if (lists.get(0).getClass().equals(NationalityList.class))
                            {
                                setNationalitySpinnerAdapter(lists);
                            }
                        }
                    }
                }

                @Override
                public void onResponse(String requestData, String requestType, String responseStatus)
                {
                    if (responseStatus.equals("1"))
                    {
                        MasterRemit.makeSnackbar(mLl_root, requestType).show();
                    }
                }
            },mUniqueKey);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The nationality spinner doubles as the document's issuing country, whose label text
     * onItemSelected changes per document type.
     */
    private void setNationalitySpinnerAdapter(List<NationalityList> lists)
    {
        ArrayList<NationalityList> nationalityLists1 = new ArrayList<>();
        NationalityList nationalityList = new NationalityList();
        nationalityList.setTitle("-- Select --");
        nationalityLists1.add(nationalityList);
        nationalityLists1.addAll(lists);
        NationalitySpinnerAdaptor nationalitySpinnerAdaptor = new NationalitySpinnerAdaptor(getApplicationContext(),R.id.txt_title,nationalityLists1,getResources());
        mSpn_nationality.setAdapter(nationalitySpinnerAdaptor);
        mSpn_nationality.setSelection(findNationalityById(nationalityLists1));
    }

    private int findNationalityById(ArrayList<NationalityList> nationalityLists1)
    {
        for (int i = 0; i < nationalityLists1.size(); i++)
        {
            NationalityList nationalityList = nationalityLists1.get(i);
            if (nationalityList.getValue().equals(mNationality_VALUE))
            {
                return i;
            }
        }
        return 0;
    }

    /**
     * Fetches passport countries and places them in mSpn_country_birth, the spinner whose choice
     * becomes mPassportCountry_VALUE.
     */
    private void getPassPortCountryList()
    {
        ReqResAPICallBacks reqResAPICallBacks;
        String mUniqueKey = applicationSessionManager.getUserDetails().get("apikey");

        try
        {
            reqResAPICallBacks = new ReqResAPICallBacks();
            reqResAPICallBacks.getPassportCountryList(Step_1_Activity_complete_Info.this, new ReqRespCallBack()
            {
                @Override
                public void onResponse(Object requestData, String requestType, String responseStatus)
                {
                    if (responseStatus.equals("0"))
                    {
                        List<PassportCountryList> lists = (List<PassportCountryList>) requestData;
                        if (lists != null && lists.size() != 0)
                        {
                            if (lists.get(0).getClass().equals(PassportCountryList.class))
                            {
                                setPassportSpinnerAdapter(lists);
                            }
                        }
                    }
                }

                @Override
                public void onResponse(String requestData, String requestType, String responseStatus)
                {
                    if (responseStatus.equals("1"))
                    {
                        MasterRemit.makeSnackbar(mLl_root, requestType).show();
                    }
                }
            },mUniqueKey);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Same placeholder-first layout, preselected from mPassportCountry_VALUE.
     */
    private void setPassportSpinnerAdapter(List<PassportCountryList> lists)
    {
        ArrayList<PassportCountryList> passportCountryLists1 = new ArrayList<>();
        PassportCountryList passportCountryList = new PassportCountryList();
        passportCountryList.setTitle("-- Select --");
        passportCountryLists1.add(passportCountryList);
        passportCountryLists1.addAll(lists);
        PassportCountrySpinnerAdaptor passportCountrySpinnerAdaptor = new PassportCountrySpinnerAdaptor(getApplicationContext(),R.id.txt_title, passportCountryLists1,getResources());
        mSpn_country_birth.setAdapter(passportCountrySpinnerAdaptor);
        mSpn_country_birth.setSelection(findPassportCountryById(passportCountryLists1));
    }

    private int findPassportCountryById(ArrayList<PassportCountryList> nationalityLists1)
    {
        for (int i = 0; i < nationalityLists1.size(); i++)
        {
            PassportCountryList passportCountryList = nationalityLists1.get(i);
            if (passportCountryList.getValue().equals(mPassportCountry_VALUE))
            {
                return i;
            }
        }
        return 0;
    }

    /**
     * Fetches card colour codes; onItemSelected calls this every time Medicare Card is picked, so
     * the colour spinner gets a fresh adapter and its preselection each time.
     */
    private void getCardColorCodeList()
    {
        ReqResAPICallBacks reqResAPICallBacks;
        String mUniqueKey = applicationSessionManager.getUserDetails().get("apikey");

        try
        {
            reqResAPICallBacks = new ReqResAPICallBacks();
            reqResAPICallBacks.getColorCardCodeList(Step_1_Activity_complete_Info.this, new ReqRespCallBack()
            {
                @Override
                public void onResponse(Object requestData, String requestType, String responseStatus)
                {
                    if (responseStatus.equals("0"))
                    {
                        List<CardColorCodeList> lists = (List<CardColorCodeList>) requestData;
                        if (lists != null && lists.size() != 0)
                        {
                            if (lists.get(0).getClass().equals(CardColorCodeList.class))
                            {
                                setColourSpinnerAdapter(lists);
                            }
                        }
                    }
                }

                @Override
                public void onResponse(String requestData, String requestType, String responseStatus)
                {
                    if (responseStatus.equals("1"))
                    {
                        MasterRemit.makeSnackbar(mLl_root, requestType).show();
                    }
                }
            },mUniqueKey);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Builds the colour list with the placeholder first and preselects from mColorCode_VALUE, so a
     * colour chosen earlier stays selected after the refetch.
     */
    private void setColourSpinnerAdapter(List<CardColorCodeList> lists)
    {
        ArrayList<CardColorCodeList> cardColorCodeLists1 = new ArrayList<>();
        CardColorCodeList cardColorCodeList = new CardColorCodeList();
        cardColorCodeList.setTitle("-- Select --");
        cardColorCodeLists1.add(cardColorCodeList);
        cardColorCodeLists1.addAll(lists);
        CardColorCodeSpinnerAdaptor cardColorCodeSpinnerAdaptor = new CardColorCodeSpinnerAdaptor(getApplicationContext(),R.id.txt_title, cardColorCodeLists1, getResources());
        mSpn_card_colour_code.setAdapter(cardColorCodeSpinnerAdaptor);
        mSpn_card_colour_code.setSelection(findColorCodeById(cardColorCodeLists1));
    }

    private int findColorCodeById(ArrayList<CardColorCodeList> cardColorCodeLists1)
    {
        for (int i = 0; i < cardColorCodeLists1.size(); i++)
        {
            CardColorCodeList cardColorCodeList = cardColorCodeLists1.get(i);
            if (cardColorCodeList.getValue().equals(mColorCode_VALUE))
            {
                return i;
            }
        }
        return 0;
    }

    /**
     * Copies each spinner's choice into its *_VALUE field. For the server-backed spinners the
     * value is stored only when the adapter reports a non-zero item id, so picking the placeholder
     * again leaves the previous code in place; isValidate checks selected positions for most
     * spinners to catch that case.
     */
    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id)
    {
        switch (arg0.getId())
        {
            case R.id.spn_gender:
                // getSelectedItem returns the string from the Gender array, so these comparisons
                // must match its entries exactly; any other entry, including the placeholder,
                // clears the code.
                if (mSpn_gender.getSelectedItem().equals("Male"))
                {
                    mGender_VALUE = "M";
                }
                else if (mSpn_gender.getSelectedItem().equals("Female"))
                {
                    mGender_VALUE = "F";
                }
                else
                {
                    mGender_VALUE = "";
                }
                break;
            case R.id.spn_country_birth:
                PassportCountryList countryList = (PassportCountryList) arg0.getItemAtPosition(position);
                if(mSpn_country_birth.getSelectedItemId() != 0)
                {
                    mPassportCountry_VALUE=countryList.getValue();
                }
                break;

            case R.id.spn_licence_state:
                StateList licenceState = (StateList) arg0.getItemAtPosition(position);
                // A real licence state shows the card number field and makes it required.
                // Returning to the placeholder hides it and drops the requirement, but
                // mLicenceState_VALUE keeps the last real state.
                if(mSpn_licence_state.getSelectedItemId() != 0)
                {
                    mLicenceState_VALUE = licenceState.getValue();
                    mLl_dri_lice_card_number.setVisibility(View.VISIBLE);
                    is_dri_lic_card = true;
                }
                else
                {
                    mLl_dri_lice_card_number.setVisibility(View.GONE);
                    is_dri_lic_card = false;
                }
                break;

            case R.id.spn_document:
                // Each document type shows only its own section, hides the licence card field and
                // clears is_dri_lic_card; a licence state has to be picked again after the
                // document type changes.
                if (mSpn_document.getSelectedItem().equals("Driver Licence"))
                {
                    mDocument_VALUE = "DriverLicence";
                    mLl_driving_licence.setVisibility(View.VISIBLE);
                    mLl_passport.setVisibility(View.GONE);
                    // Setting the adapter again puts the licence state spinner back at position 0,
                    // which in turn sends a fresh selection event with the card number field
                    // hidden.
                    mSpn_licence_state.setAdapter(stateSpinnerAdaptor);
                    mLl_medicard.setVisibility(View.GONE);
                    mLl_dri_lice_card_number.setVisibility(View.GONE);
                    is_dri_lic_card = false;
                    mTxt_title_issue_country.setText("Select your issuing country *");
                }
                else if (mSpn_document.getSelectedItem().equals("Passport"))
                {
                    mDocument_VALUE = "Passport";
                    mLl_driving_licence.setVisibility(View.GONE);
                    mLl_passport.setVisibility(View.VISIBLE);
                    mLl_medicard.setVisibility(View.GONE);
                    mLl_dri_lice_card_number.setVisibility(View.GONE);
                    is_dri_lic_card = false;
                    mTxt_title_issue_country.setText("Select your passport issuing country *");
                }
                else if (mSpn_document.getSelectedItem().equals("Medicare Card"))
                {
                    mDocument_VALUE = "MedicareCard";
                    mLl_driving_licence.setVisibility(View.GONE);
                    mLl_passport.setVisibility(View.GONE);
                    mLl_medicard.setVisibility(View.VISIBLE);
                    mLl_dri_lice_card_number.setVisibility(View.GONE);
                    is_dri_lic_card = false;
                    mTxt_title_issue_country.setText("Select your issuing country *");
                    // The colour codes are fetched only when Medicare is chosen, because only that
                    // document needs them.
                    getCardColorCodeList();
                }
                else
                {
                    // The placeholder clears the document code; isValidate rejects position 0
                    // before any document-specific check runs.
                    mDocument_VALUE = "";
                    mLl_driving_licence.setVisibility(View.GONE);
                    mLl_medicard.setVisibility(View.GONE);
                    mLl_passport.setVisibility(View.GONE);
                    mLl_dri_lice_card_number.setVisibility(View.GONE);
                    is_dri_lic_card = false;
                    mTxt_title_issue_country.setText("Select your issuing country *");
                }
                break;
            case R.id.spn_nationality:
                // The nationality spinner is the document's issuing country; the placeholder
                // leaves the earlier value, which starts as "AUS".
                NationalityList nationalityList = (NationalityList) arg0.getItemAtPosition(position);
                if(mSpn_nationality.getSelectedItemId() != 0)
                {
                    mNationality_VALUE=nationalityList.getValue();
                }
                break;
            case R.id.spn_street_Type:
                StreetTypeList streetList = (StreetTypeList) arg0.getItemAtPosition(position);
                if(mSpn_street_Type.getSelectedItemId() != 0)
                {
                    mStreet_VALUE=streetList.getValue();
                }
                break;
            case R.id.spn_state:
                StateList sttList = (StateList) arg0.getItemAtPosition(position);
                if(mSpn_state.getSelectedItemId() != 0)
                {
                    mState_VALUE=sttList.getValue();
                }
                break;
            case R.id.spn_occupation:
                OccuaptionList occuaptionList = (OccuaptionList) arg0.getItemAtPosition(position);
                if(mSpn_occupation.getSelectedItemId() != 0)
                {
                    mOccupation_VALUE=occuaptionList.getValue();
                }
                break;
            case R.id.spn_source:
                SourceFundList sourceFundList = (SourceFundList) arg0.getItemAtPosition(position);
                if(mSpn_source.getSelectedItemId() != 0)
                {
                    mSource_VALUE=sourceFundList.getValue();
                }
                break;
            case R.id.spn_card_colour_code:
                CardColorCodeList cardColorCodeList = (CardColorCodeList) arg0.getItemAtPosition(position);
                if(mSpn_card_colour_code.getSelectedItemId() != 0)
                {
                    mColorCode_VALUE=cardColorCodeList.getValue();
                }
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    /**
     * Opens a dialog with a date picker and writes the chosen date onto a date label. The key
     * picks both the allowed range and the target: "DOB" allows only past dates, any other key
     * only today onward, and only "DATE" and "PASSPORT" write a result.
     */
    private void setDate(final String dob_passport)
    {
        // Resetting here also moves the "today" that isValidate reads for its expiry checks to the
        // moment the dialog opened.
        calendar = Calendar.getInstance();
        final Dialog mDialogDate;
        mDialogDate = new Dialog(Step_1_Activity_complete_Info.this,android.R.style.Theme_Holo_Dialog);
        mDialogDate.setCancelable(true);
        mDialogDate.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialogDate.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // The dialog is shown before its content view is set, so findViewById on it runs only
        // after setContentView.
        mDialogDate.show();
        mDialogDate.setContentView(R.layout.new_dialog_date);

        final DatePicker mDatePickerFrom = mDialogDate.findViewById(R.id.dp_from);

        if(dob_passport.equals("DOB"))
        {
            // The current time is the upper bound for a birth date and the lower bound for an
            // expiry date.
            mDatePickerFrom.setMaxDate(calendar.getTimeInMillis());
        }
        else
        {
            mDatePickerFrom.setMinDate(calendar.getTimeInMillis());
        }

        TextView mtxt_ok = mDialogDate.findViewById(R.id.txt_sumbit);
        mtxt_ok.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // DatePicker months run 0 to 11, hence the +1. A pick of day 5 in January gives
                // the year followed by "-1-5", which the lenient parse below accepts even without
                // zero padding.
                String mDate_str = ""+ mDatePickerFrom.getYear() + "-";
                Date date_from = null;
                String reformattedStr = "";
                reformattedStr = mDate_str+(mDatePickerFrom.getMonth()+1)+"-";
                mDate_str = reformattedStr + mDatePickerFrom.getDayOfMonth();
                // Parsing to a Date and formatting again turns the unpadded numbers into the
                // display form: day 5 of January becomes "05-Jan-" followed by the four-digit
                // year.
                SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
                try
                {
                    date_from = fmt.parse(mDate_str);
                    reformattedStr = dateFormatter.format(date_from);
                    // The passport label's text is read back by toSetSenderInformation; any key
                    // not listed here leaves both labels unchanged.
                    switch (dob_passport)
                    {
                        case "DATE":
                            mTxt_date_expiry.setText(reformattedStr);
                            break;
                        case "PASSPORT":
                            mTxt_date_expiry_passport.setText(reformattedStr);
                            break;
                    }
                }
                catch (ParseException e)
                {
                    e.printStackTrace();
                }
                // The dialog is dismissed even when parsing fails, in which case no label changes.
                mDialogDate.dismiss();
            }
        });
    }

    /**
     * Dispatches on the clicked view's id. The continue button submits only after isValidate
     * passes plus one extra required-field check for the RMS number or the licence card number;
     * the date labels open setDate with their key.
     */
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.btn_continue:
                if(isValidate())
                {
                    // is_NSW takes priority over the licence card check: when it is set, only the
                    // RMS number is checked here before submitting.
                    if(is_NSW)
                    {
                        if(MasterRemit.isEditTextEmpty(mEdt_RTA_number))
                        {
                            MasterRemit.makeSnackbar(mLl_root, "Please enter RMS number").show();
                            mEdt_RTA_number.requestFocus();
                            return;
                        }
                        toSetSenderInformation();
                    }
                    else if(is_dri_lic_card)
                    {
                        // This repeats the card number check in isValidate; it can only fail if
                        // that field emptied between the two checks, and it leaves the submission
                        // unsent.
                        if(MasterRemit.isEditTextEmpty(mEdt_driver_licence_card_number))
                        {
                            MasterRemit.makeSnackbar(mLl_root, "Please enter Driving Licence Card number").show();
                            mEdt_driver_licence_card_number.requestFocus();
                            return;
                        }
                        toSetSenderInformation();
                    }
                    else
                    {
                        // With neither flag set the form goes straight to submission once
                        // isValidate passes.
                        toSetSenderInformation();
                    }
                }
                break;

            case R.id.txt_date_expiry:
                setDate("DATE");
                break;

            case R.id.txt_date_expiry_passport:
                setDate("PASSPORT");
                break;

            // Passes "DOB", so the picker cannot go past today and setDate writes no label.
            case R.id.txt_dob:
                setDate("DOB");
                break;
        }

    }

    /**
     * Checks the fields in screen order and, for the first one that fails, shows a snackbar, moves
     * focus to that field and returns false. The date and number fields are read with
     * Integer.parseInt, so they are expected to hold digits only.
     */
    private boolean isValidate()
    {
        // MONTH is zero-based; day is the day of the month of the calendar's time, which is set in
        // onCreate or by the last setDate call.
        int yr = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        if(mSpn_gender.getSelectedItemPosition()==0)
        {
            MasterRemit.makeSnackbar(mLl_root, "Please select Gender").show();
            mSpn_gender.requestFocus();
            return false;
        }

        if (MasterRemit.isEditTextEmpty(mEdt_dob_date))
        {
            MasterRemit.makeSnackbar(mLl_root, "Please set date of Birth").show();
            mEdt_dob_date.requestFocus();
            return false;
        }
        else
        {
            // The day must be between 1 and 31; the month is not taken into account for this
            // bound.
            if(Integer.parseInt(masterRemit.getEditTextValue(mEdt_dob_date)) == 0)
            {
                MasterRemit.makeSnackbar(mLl_root, "Please set valid date of Birth").show();
                mEdt_dob_date.requestFocus();
                return false;
            }
            if(Integer.parseInt(masterRemit.getEditTextValue(mEdt_dob_date)) > 31)
            {
                MasterRemit.makeSnackbar(mLl_root, "Please set valid date of Birth").show();
                mEdt_dob_date.requestFocus();
                return false;
            }
        }

        if (MasterRemit.isEditTextEmpty(mEdt_dob_month))
        {
            MasterRemit.makeSnackbar(mLl_root, "Please set month of Birth").show();
            mEdt_dob_month.requestFocus();
            return false;
        }
        else
        {
            // The month must be between 1 and 12, so "00" and "13" both fail.
            if(Integer.parseInt(masterRemit.getEditTextValue(mEdt_dob_month)) == 0)
            {
                MasterRemit.makeSnackbar(mLl_root, "Please set valid month of Birth").show();
                mEdt_dob_month.requestFocus();
                return false;
            }
            if(Integer.parseInt(masterRemit.getEditTextValue(mEdt_dob_month)) > 12)
            {
                MasterRemit.makeSnackbar(mLl_root, "Please set valid month of Birth").show();
                mEdt_dob_month.requestFocus();
                return false;
            }
        }

        if (MasterRemit.isEditTextEmpty(mEdt_dob_year))
        {
            MasterRemit.makeSnackbar(mLl_root, "Please set year of Birth").show();
            mEdt_dob_year.requestFocus();
            return false;
        }
        else
        {
            if(Integer.parseInt(masterRemit.getEditTextValue(mEdt_dob_year)) == 0)
            {
                MasterRemit.makeSnackbar(mLl_root, "Please set valid year of Birth").show();
                mEdt_dob_year.requestFocus();
                return false;
            }
            // Exactly four characters are required, so "990" fails; zero is caught by the test
            // above.
            if(masterRemit.getEditTextValue(mEdt_dob_year).length() != 4)
            {
                MasterRemit.makeSnackbar(mLl_root, "Please set valid year of Birth").show();
                mEdt_dob_year.requestFocus();
                return false;
            }
            // A birth year after the calendar's current year fails; a birth date later in the
            // current year still passes.
            if(Integer.parseInt(masterRemit.getEditTextValue(mEdt_dob_year)) > yr)
            {
                MasterRemit.makeSnackbar(mLl_root, "Please set valid year of Birth").show();
                mEdt_dob_year.requestFocus();
                return false;
            }
        }

        if (MasterRemit.isEditTextEmpty(mEdt_f_name))
        {
            MasterRemit.makeSnackbar(mLl_root, "Please enter First Name").show();
            mEdt_f_name.requestFocus();
            return false;
        }
        if (MasterRemit.isEditTextEmpty(mEdt_l_name))
        {
            MasterRemit.makeSnackbar(mLl_root, "Please enter Last Name").show();
            mEdt_l_name.requestFocus();
            return false;
        }
        if (MasterRemit.isEditTextEmpty(mEdt_street_number))
        {
            MasterRemit.makeSnackbar(mLl_root, "Please enter Street Number").show();
            mEdt_street_number.requestFocus();
            return false;
        }
        if (MasterRemit.isEditTextEmpty(mEdt_street_name))
        {
            MasterRemit.makeSnackbar(mLl_root, "Please enter Street Name").show();
            mEdt_street_name.requestFocus();
            return false;
        }
        // Position 0 is the placeholder that setStreetTypeSpinnerAdapter puts first, so this
        // rejects an unchosen street type.
        if(mSpn_street_Type.getSelectedItemPosition()==0)
        {
            MasterRemit.makeSnackbar(mLl_root, "Please select Street Type").show();
            mSpn_street_Type.requestFocus();
            return false;
        }
        if (MasterRemit.isEditTextEmpty(mEdt_city))
        {
            MasterRemit.makeSnackbar(mLl_root, "Please enter Suburb").show();
            mEdt_city.requestFocus();
            return false;
        }
        if (MasterRemit.isEditTextEmpty(mEdt_postal_code))
        {
            MasterRemit.makeSnackbar(mLl_root, "Please enter Postal Code").show();
            mEdt_postal_code.requestFocus();
            return false;
        }
        else
        {
            // Only the length is checked: at least four characters.
            if(masterRemit.getEditTextValue(mEdt_postal_code).length() < 4)
            {
                MasterRemit.makeSnackbar(mLl_root, "Please enter valid Postal Code").show();
                mEdt_postal_code.requestFocus();
                return false;
            }
        }
        if(mSpn_state.getSelectedItemPosition()==0)
        {
            MasterRemit.makeSnackbar(mLl_root, "Please select State").show();
            mSpn_state.requestFocus();
            return false;
        }
        if (MasterRemit.isEditTextEmpty(mEdt_mo_number))
        {
            MasterRemit.makeSnackbar(mLl_root, "Please enter Mobile Phone").show();
            mEdt_mo_number.requestFocus();
            return false;
        }
        if(mSpn_source.getSelectedItemPosition()==0)
        {
            MasterRemit.makeSnackbar(mLl_root, "Please select Source of Funds").show();
            mSpn_source.requestFocus();
            return false;
        }
        if(mSpn_occupation.getSelectedItemPosition()==0)
        {
            MasterRemit.makeSnackbar(mLl_root, "Please select Occupation").show();
            mSpn_occupation.requestFocus();
            return false;
        }

        // A document must be chosen before the document-specific checks below, which are picked by
        // mDocument_VALUE.
        if(mSpn_document.getSelectedItemPosition()==0)
        {
            MasterRemit.makeSnackbar(mLl_root, "Please select Document").show();
            mSpn_document.requestFocus();
            return false;
        }

        // The licence needs an issuing country, a licence state, a number, a card number when
        // is_dri_lic_card is set, and a complete expiry that is after today.
        if(mDocument_VALUE.equals("DriverLicence"))
        {
            // mNationality_VALUE is empty only if a nationality entry with an empty value was
            // chosen, since it starts as "AUS".
            if(mNationality_VALUE.equals(""))
            {
                MasterRemit.makeSnackbar(mLl_root, "Please select your issuing country").show();
                mSpn_nationality.requestFocus();
                return false;
            }
            if(mSpn_licence_state.getSelectedItemPosition()==0)
            {
                MasterRemit.makeSnackbar(mLl_root, "Please select Driver Licence State").show();
                mSpn_licence_state.requestFocus();
                return false;
            }
            if (MasterRemit.isEditTextEmpty(mEdt_driver_licence_number))
            {
                MasterRemit.makeSnackbar(mLl_root, "Please enter Driver Licence Number").show();
                mEdt_driver_licence_number.requestFocus();
                return false;
            }
            // is_dri_lic_card is true only after a real licence state is picked, which is when the
            // card number field becomes visible.
            if(is_dri_lic_card)
            {
                if(MasterRemit.isEditTextEmpty(mEdt_driver_licence_card_number))
                {
                    MasterRemit.makeSnackbar(mLl_root, "Please enter Driving Licence Card number").show();
                    mEdt_driver_licence_card_number.requestFocus();
                    return false;
                }
            }

            if (MasterRemit.isEditTextEmpty(mEdt_date))
            {
                MasterRemit.makeSnackbar(mLl_root, "Please set date of Expiry").show();
                mEdt_date.requestFocus();
                return false;
            }
            else
            {
                // The expiry day uses the same 1 to 31 bound as the birth day.
                if(Integer.parseInt(masterRemit.getEditTextValue(mEdt_date)) == 0)
                {
                    MasterRemit.makeSnackbar(mLl_root, "Please set valid date of Expiry").show();
                    mEdt_date.requestFocus();
                    return false;
                }
                if(Integer.parseInt(masterRemit.getEditTextValue(mEdt_date)) > 31)
                {
                    MasterRemit.makeSnackbar(mLl_root, "Please set valid date of Expiry").show();
                    mEdt_date.requestFocus();
                    return false;
                }
            }

            if (MasterRemit.isEditTextEmpty(mEdt_month))
            {
                MasterRemit.makeSnackbar(mLl_root, "Please set month of Expiry").show();
                mEdt_month.requestFocus();
                return false;
            }
            else
            {
                if(Integer.parseInt(masterRemit.getEditTextValue(mEdt_month)) == 0)
                {
                    MasterRemit.makeSnackbar(mLl_root, "Please set valid month of Expiry").show();
                    mEdt_month.requestFocus();
                    return false;
                }
                if(Integer.parseInt(masterRemit.getEditTextValue(mEdt_month)) > 12)
                {
                    MasterRemit.makeSnackbar(mLl_root, "Please set valid month of Expiry").show();
                    mEdt_month.requestFocus();
                    return false;
                }
            }

            if (MasterRemit.isEditTextEmpty(mEdt_year))
            {
                MasterRemit.makeSnackbar(mLl_root, "Please set year of Expiry").show();
                mEdt_year.requestFocus();
                return false;
            }
            else
            {
                if(Integer.parseInt(masterRemit.getEditTextValue(mEdt_year)) == 0)
                {
                    MasterRemit.makeSnackbar(mLl_root, "Please set valid year of Expiry").show();
                    mEdt_year.requestFocus();
                    return false;
                }
                if(masterRemit.getEditTextValue(mEdt_year).length() != 4)
                {
                    MasterRemit.makeSnackbar(mLl_root, "Please set valid year of Expiry").show();
                    mEdt_year.requestFocus();
                    return false;
                }
                // Any expiry year before the current year fails; later years pass without looking
                // at the month or day.
                if(Integer.parseInt(masterRemit.getEditTextValue(mEdt_year)) < yr)
                {
                    MasterRemit.makeSnackbar(mLl_root, "Please set valid year of Expiry").show();
                    mEdt_year.requestFocus();
                    return false;
                }
                // With the calendar at month index 5, entering month 5 fails at the first test;
                // month 6 is the current month, so it passes only when the entered day is after
                // today's day; month 7 or later passes.
                if(Integer.parseInt(masterRemit.getEditTextValue(mEdt_year)) == yr)
                {
                    // Calendar months are zero-based, the entered month is one-based
                    if (Integer.parseInt(masterRemit.getEditTextValue(mEdt_month)) <= month)
                    {
                        MasterRemit.makeSnackbar(mLl_root, "Please set valid month of Expiry").show();
                        mEdt_month.requestFocus();
                        return false;
                    }
                    else if(Integer.parseInt(masterRemit.getEditTextValue(mEdt_month)) == month + 1
                            && Integer.parseInt(masterRemit.getEditTextValue(mEdt_date)) <= day)
                    {
                        MasterRemit.makeSnackbar(mLl_root, "Please set valid date of Expiry").show();
                        mEdt_date.requestFocus();
                        return false;
                    }
                }
            }
        }
        else if(mDocument_VALUE.equals("Passport"))
        {
            // A passport needs only an issuing country and a number; the passport expiry label is
            // not checked here.
            if(mNationality_VALUE.equals(""))
            {
                MasterRemit.makeSnackbar(mLl_root, "Please select your passport issuing country").show();
                mSpn_nationality.requestFocus();
                return false;
            }

            if (MasterRemit.isEditTextEmpty(mEdt_passport_number))
            {
                MasterRemit.makeSnackbar(mLl_root, "Please enter Passport Number").show();
                mEdt_passport_number.requestFocus();
                return false;
            }
        }
        else if(mDocument_VALUE.equals("MedicareCard"))
        {
            // Medicare needs an issuing country, a card number, a middle initial, an individual
            // reference number, an expiry month and year that are not in the past, and a colour
            // code.
            if(mNationality_VALUE.equals(""))
            {
                MasterRemit.makeSnackbar(mLl_root, "Please select your issuing country").show();
                mSpn_nationality.requestFocus();
                return false;
            }
            if (MasterRemit.isEditTextEmpty(mEdt_medicare_card_number_number))
            {
                MasterRemit.makeSnackbar(mLl_root, "Please enter Medicare Card Number").show();
                mEdt_medicare_card_number_number.requestFocus();
                return false;
            }
            if (MasterRemit.isEditTextEmpty(mEdt_medicare_card_middle_initial))
            {
                MasterRemit.makeSnackbar(mLl_root, "Please enter Medicare Card Middle Initial").show();
                mEdt_medicare_card_middle_initial.requestFocus();
                return false;
            }
            if (MasterRemit.isEditTextEmpty(mEdt_Individual_reference_number))
            {
                MasterRemit.makeSnackbar(mLl_root, "Please enter Individual Reference Number").show();
                mEdt_Individual_reference_number.requestFocus();
                return false;
            }

            if (MasterRemit.isEditTextEmpty(mEdt_month_expiry_medicare))
            {
                MasterRemit.makeSnackbar(mLl_root, "Please set month of Expiry").show();
                mEdt_month_expiry_medicare.requestFocus();
                return false;
            }
            else
            {
                if(Integer.parseInt(masterRemit.getEditTextValue(mEdt_month_expiry_medicare)) == 0)
                {
                    MasterRemit.makeSnackbar(mLl_root, "Please set valid month of Expiry").show();
                    mEdt_month_expiry_medicare.requestFocus();
                    return false;
                }
                if(Integer.parseInt(masterRemit.getEditTextValue(mEdt_month_expiry_medicare)) > 12)
                {
                    MasterRemit.makeSnackbar(mLl_root, "Please set valid month of Expiry").show();
                    mEdt_month_expiry_medicare.requestFocus();
                    return false;
                }
            }

            if (MasterRemit.isEditTextEmpty(mEdt_year_expiry_medicare))
            {
                MasterRemit.makeSnackbar(mLl_root, "Please set year of Expiry").show();
                mEdt_year_expiry_medicare.requestFocus();
                return false;
            }
            else
            {
                if(Integer.parseInt(masterRemit.getEditTextValue(mEdt_year_expiry_medicare)) == 0)
                {
                    MasterRemit.makeSnackbar(mLl_root, "Please set valid year of Expiry").show();
                    mEdt_year_expiry_medicare.requestFocus();
                    return false;
                }
                if(masterRemit.getEditTextValue(mEdt_year_expiry_medicare).length() != 4)
                {
                    MasterRemit.makeSnackbar(mLl_root, "Please set valid year of Expiry").show();
                    mEdt_year_expiry_medicare.requestFocus();
                    return false;
                }
                if(Integer.parseInt(masterRemit.getEditTextValue(mEdt_year_expiry_medicare)) < yr)
                {
                    MasterRemit.makeSnackbar(mLl_root, "Please set valid year of Expiry").show();
                    mEdt_year_expiry_medicare.requestFocus();
                    return false;
                }
                // The entered one-based month is compared with the zero-based calendar month: at
                // month index 5, entering 5 fails while 6, the current month, passes, so a card
                // expiring this month is accepted.
                if(Integer.parseInt(masterRemit.getEditTextValue(mEdt_year_expiry_medicare)) == yr)
                {
                    if (Integer.parseInt(masterRemit.getEditTextValue(mEdt_month_expiry_medicare)) <= month)
                    {
                        MasterRemit.makeSnackbar(mLl_root, "Please set valid month of Expiry").show();
                        mEdt_year_expiry_medicare.requestFocus();
                        return false;
                    }
                }
            }


            // The colour spinner's adapter is rebuilt each time Medicare is chosen, and its
            // placeholder at position 0 means no colour has been picked.
            if(mSpn_card_colour_code.getSelectedItemPosition()==0)
            {
                MasterRemit.makeSnackbar(mLl_root, "Please select Card Color Code").show();
                mSpn_card_colour_code.requestFocus();
                return false;
            }

        }
        // Reached only when every general check and the checks for the chosen document have
        // passed.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        switch (item.getItemId())
        {
            // The toolbar's up arrow closes this screen; the call to super still runs afterwards.
            case android.R.id.home:
                finish(); // finish current activity ..
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The default back handling is followed by an explicit finish, so pressing back always closes
     * this screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
