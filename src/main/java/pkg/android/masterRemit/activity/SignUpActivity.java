/*
 * Runs the registration form: it collects a new user's details, checks them and submits them.
 * onCreate wires the views through initControls, then calls getAllCountry and getMediaList, whose
 * callbacks fill the country and media spinners. Spinner selections, plus findCountryById for the
 * preselected country, write mCountry_VALUE and mMedia_VALUE; signUp sends those values together
 * with the text fields. The sign-up button runs isValidate first, and signUp is called only when
 * every check passes. A successful response opens LoginActivity and closes this screen, while
 * server messages flagged for display appear as a snackbar on mLl_root.
 */
package pkg.android.masterRemit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.facebook.appevents.AppEventsLogger;

import java.util.ArrayList;
import java.util.List;

import pkg.android.masterRemit.Adapter.AllCountrySpinnerAdaptor;
import pkg.android.masterRemit.Adapter.SignUPMediaTypeSpinnerAdaptor;
import pkg.android.masterRemit.Model.AllCountriesList;
import pkg.android.masterRemit.Model.GetSignUp;
import pkg.android.masterRemit.Model.SignUpMediaList;
import pkg.android.masterRemit.R;
import pkg.android.masterRemit.app.MasterRemit;
import pkg.android.masterRemit.callbacks.ReqResAPICallBacks;
import pkg.android.masterRemit.callbacks.ReqRespCallBack;

public class SignUpActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Application instance; signUp and the email check read field text through its
     * getEditTextValue.
     */
    private MasterRemit masterRemit;
    private ImageView mImg_psw, mImg_psw_on;
    private EditText mEdt_f_name, mEdt_m_name, mEdt_l_name, mEdt_password, mEdt_pls_specify, mEdt_code, mEdt_mo_number, mEdt_email;
    private Button mBtn_signup;
    private Spinner mSpn_media, mSpn_country;
    /**
     * Created in onCreate and used by signUp to log a "Sign up" event after a successful
     * registration.
     */
    AppEventsLogger logger;
    /**
     * Ids chosen in the spinners, sent as-is by signUp; each stays empty until onItemSelected or
     * findCountryById assigns it.
     */
    private String mMedia_VALUE = "", mCountry_VALUE = "";
    private LinearLayout mLl_pls_specify, mLl_referral_code, mLl_root;
    private TextView mTxt_terms_condition, mTxt_pls_specify, mTxt_phn_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);

        // The cast only succeeds if the manifest's application class is MasterRemit; otherwise
        // onCreate throws ClassCastException.
        masterRemit = (MasterRemit) getApplication();


        logger = AppEventsLogger.newLogger(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Sign Up. It's Free!");
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar was just called with
        // the toolbar.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Must run before the two requests, because their callbacks use mSpn_country, mSpn_media
        // and mLl_root.
        initControls();
        getAllCountry();
        getMediaList();
    }

    /**
     * Requests the country list and fills the country spinner when the callback reports success.
     */
    private void getAllCountry() {
        try {
            new ReqResAPICallBacks().getSignUpAllCountry(this, new ReqRespCallBack() {
                @Override
                public void onResponse(Object result, String message, String error_code) {
                    // "0" marks success; the list is applied only when it is non-null, non-empty
                    // and its first element is an AllCountriesList, which is the only guard on the
                    // unchecked cast.
                    if (error_code.equals("0")) {
                        List<AllCountriesList> listResp = (List<AllCountriesList>) result;
                        if (listResp != null) {
                            if (listResp.size() != 0) {
                                if (listResp.get(0).getClass().equals(AllCountriesList.class))
                                    setAllCountrySpinnerAdapter(listResp);
                            }
                        }
                    }
                }

                @Override
                public void onResponse(String msg, String message, String show_msg_flag) {
                    if (show_msg_flag.equals("1")) {
                        MasterRemit.makeSnackbar(mLl_root, message).show();
                    }
                }
            });

        } catch (Exception ex) {
            // Exceptions thrown by starting the request are printed and not rethrown, so the
            // screen stays open without a country list.
            ex.printStackTrace();
        }
    }

    /**
     * Copies the response into a new ArrayList for the adapter, then moves the spinner to the
     * country the server flagged as selected.
     */
    private void setAllCountrySpinnerAdapter(List<AllCountriesList> listResp) {
        ArrayList<AllCountriesList> arrList = new ArrayList<AllCountriesList>();
        arrList.addAll(listResp);
        AllCountrySpinnerAdaptor adapter = new AllCountrySpinnerAdaptor(getApplicationContext(), R.id.txt_title, arrList, getResources());
        mSpn_country.setAdapter(adapter);
        mSpn_country.setSelection(findCountryById(arrList));
    }

    // Returns the position of the first country flagged as selected and stores its id.
    private int findCountryById(ArrayList<AllCountriesList> arrayList) {
        // Stays 0 when no entry has is_selected "1". With flags ["0","1","1"], the loop returns 1
        // at the first match and mCountry_VALUE takes that entry's id.
        int pos = 0;
        for (int i = 0; i < arrayList.size(); i++) {
            if (arrayList.get(i).getIs_selected().equals("1")) {
                mCountry_VALUE = arrayList.get(i).getId_country_state();
                if (arrayList.get(i).getId_country_state().equals(mCountry_VALUE)) {
                    pos = i;
                    return pos;
                }
            }

        }
        return pos;
    }

    /**
     * Same request-and-guard pattern as getAllCountry, but for the "where did you hear about us"
     * options.
     */
    private void getMediaList() {
        try {
            new ReqResAPICallBacks().getSignUpMedia(this, new ReqRespCallBack() {
                @Override
                public void onResponse(Object result, String message, String error_code) {
                    if (error_code.equals("0")) {
                        List<SignUpMediaList> listResp = (List<SignUpMediaList>) result;
                        if (listResp != null) {
                            if (listResp.size() != 0) {
                                if (listResp.get(0).getClass().equals(SignUpMediaList.class))
                                    setMediaTypeSpinnerAdapter(listResp);
                            }
                        }
                    }
                }

                @Override
                public void onResponse(String msg, String message, String show_msg_flag) {
                    if (show_msg_flag.equals("1")) {
                        MasterRemit.makeSnackbar(mLl_root, message).show();
                    }
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Inserts a "-- Select --" placeholder at position 0, so isValidate's position-0 check means
     * no real choice was made. The country list has no placeholder, so its position 0 is a real
     * country that isValidate still rejects.
     */
    private void setMediaTypeSpinnerAdapter(List<SignUpMediaList> listResp) {
        ArrayList<SignUpMediaList> arrList = new ArrayList<SignUpMediaList>();
        SignUpMediaList arr = new SignUpMediaList();
        arr.setTitle("-- Select --");
        arrList.add(arr);
        arrList.addAll(listResp);
        SignUPMediaTypeSpinnerAdaptor adapter = new SignUPMediaTypeSpinnerAdaptor(getApplicationContext(), R.id.txt_title, arrList, getResources());
        mSpn_media.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        // Finishes directly without calling super, so back always closes this screen.
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes the screen just like back; super is still called afterwards.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void initControls() {

        mLl_root = findViewById(R.id.ll_root);
        mLl_pls_specify = findViewById(R.id.ll_pls_specify);
        mLl_referral_code = findViewById(R.id.ll_referral_code);
        mTxt_pls_specify = findViewById(R.id.txt_pls_specify);
        mTxt_phn_code = findViewById(R.id.txt_phn_code);
        mImg_psw = findViewById(R.id.img_psw);
        mImg_psw_on = findViewById(R.id.img_psw_on);
        mEdt_f_name = findViewById(R.id.edt_f_name);
        mEdt_m_name = findViewById(R.id.edt_m_name);
        mEdt_l_name = findViewById(R.id.edt_l_name);
        mEdt_email = findViewById(R.id.edt_email);
        mEdt_email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mEdt_email.getText().toString().contains(" ")) {
                    mEdt_email.setText(mEdt_email.getText().toString().replaceAll(" ", ""));
                    mEdt_email.setSelection(mEdt_email.getText().length());
                }
            }
        });
        mEdt_password = findViewById(R.id.edt_password);
        mEdt_mo_number = findViewById(R.id.edt_mo_number);
        mEdt_pls_specify = findViewById(R.id.edt_pls_specify);
        mEdt_code = findViewById(R.id.edt_code);
        mBtn_signup = findViewById(R.id.btn_signup);
        mBtn_signup.setOnClickListener(this);
        mSpn_media = findViewById(R.id.spn_media);
        mSpn_media.setOnItemSelectedListener(this);
        mSpn_country = findViewById(R.id.spn_country);
        mSpn_country.setOnItemSelectedListener(this);
        mTxt_terms_condition = findViewById(R.id.txt_terms_condition);
        // Joins two string resources and renders them as HTML; LinkMovementMethod makes the links
        // inside them clickable.
        String text = getString(R.string.signup_condition);
        text = text + getString(R.string.signup_condition_2);
        mTxt_terms_condition.setText(Html.fromHtml(text));
        mTxt_terms_condition.setMovementMethod(LinkMovementMethod.getInstance());

        // The two icons act as one toggle with only one visible at a time. This one reveals the
        // password, the other masks it again, and each moves the cursor to the end after swapping
        // the transformation.
        mImg_psw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mImg_psw.setVisibility(View.GONE);
                mImg_psw_on.setVisibility(View.VISIBLE);
                mEdt_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                mEdt_password.setSelection(mEdt_password.getText().length());
            }
        });
        mImg_psw_on.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mImg_psw.setVisibility(View.VISIBLE);
                mImg_psw_on.setVisibility(View.GONE);
                mEdt_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                mEdt_password.setSelection(mEdt_password.getText().length());

            }
        });
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which shows a snackbar and
     * focuses that field. Middle name, "please specify" and referral code are never checked.
     */
    private boolean isValidate() {

        if (MasterRemit.isEditTextEmpty(mEdt_f_name)) {
            MasterRemit.makeSnackbar(mLl_root, "Please enter First Name").show();
            mEdt_f_name.requestFocus();
            return false;
        } else if (MasterRemit.isEditTextEmpty(mEdt_l_name)) {
            MasterRemit.makeSnackbar(mLl_root, "Please enter Last Name").show();
            mEdt_l_name.requestFocus();
            return false;
        } else if (MasterRemit.isEditTextEmpty(mEdt_email)) {
            MasterRemit.makeSnackbar(mLl_root, "Please enter an email address").show();
            mEdt_email.requestFocus();
            return false;
        } else if (!Patterns.EMAIL_ADDRESS.matcher(masterRemit.getEditTextValue(mEdt_email)).matches()) {
            MasterRemit.makeSnackbar(mLl_root, "Please enter valid email address").show();
            mEdt_email.requestFocus();
            return false;
        } else if (MasterRemit.isEditTextEmpty(mEdt_password)) {
            MasterRemit.makeSnackbar(mLl_root, "Please enter a password").show();
            mEdt_password.requestFocus();
            return false;
        } else if (mSpn_country.getSelectedItemPosition() == 0) {
            MasterRemit.makeSnackbar(mLl_root, "Please select 'Country of residence'").show();
            mSpn_country.requestFocus();
            return false;
        } else if (MasterRemit.isEditTextEmpty(mEdt_mo_number)) {
            MasterRemit.makeSnackbar(mLl_root, "Please enter a Mobile Phone").show();
            mEdt_mo_number.requestFocus();
            return false;
        } else if (mSpn_media.getSelectedItemPosition() == 0) {
            MasterRemit.makeSnackbar(mLl_root, "Please select 'Where did you hear about us'").show();
            mSpn_media.requestFocus();
            return false;
        }


        return true;
    }

    /**
     * Sends all form values, including hidden "please specify" and referral fields, in the fixed
     * argument order below. Only error_code "0" with a first item whose success is "1" logs the
     * event and moves on to LoginActivity; other results do nothing in this overload.
     */
    private void signUp() {
        new ReqResAPICallBacks().signUp(this, new ReqRespCallBack() {
                    @Override
                    public void onResponse(Object result, String message, String error_code) {
                        if (error_code.equals("0")) {
                            List<GetSignUp> listResp = (List<GetSignUp>) result;
                            if (listResp.size() != 0) {
                                if (listResp.get(0).getSuccess().equals("1")) {
                                    logger.logEvent("Sign up");
                                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                    finish();
                                }
                            }
                        }
                    }

                    @Override
                    public void onResponse(String err_code, String message, String show_msg_flag) {
                        if (show_msg_flag.equals("1")) {
                            MasterRemit.makeSnackbar(mLl_root, message).show();
                        }
                    }
                },
                masterRemit.getEditTextValue(mEdt_f_name),
                masterRemit.getEditTextValue(mEdt_m_name),
                masterRemit.getEditTextValue(mEdt_l_name),
                masterRemit.getEditTextValue(mEdt_email),
                masterRemit.getEditTextValue(mEdt_password),
                mMedia_VALUE,
                masterRemit.getEditTextValue(mEdt_pls_specify),
                mCountry_VALUE,
                masterRemit.getEditTextValue(mEdt_mo_number),
                masterRemit.getEditTextValue(mEdt_code)
        );
    }

    @Override
    public void onClick(View v) {
        // The sign-up button is the only view registered with this listener.
        if (v.getId() == R.id.btn_signup) {
            if (isValidate()) {
                signUp();
            }

        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Both spinners share this listener, so the spinner's view id decides which branch runs.
        switch (parent.getId()) {
            case R.id.spn_country:
                AllCountriesList lbg = (AllCountriesList) parent.getItemAtPosition(position);
                // When the selected item's adapter id is 0, the phone code is hidden and
                // mCountry_VALUE keeps its earlier value.
                if (mSpn_country.getSelectedItemId() != 0) {
                    mCountry_VALUE = lbg.getId_country_state();
                    mTxt_phn_code.setVisibility(View.VISIBLE);
                    mTxt_phn_code.setText(lbg.getPhone_code());

                } else {
                    mTxt_phn_code.setVisibility(View.GONE);
                }
                break;
            case R.id.spn_media:
                SignUpMediaList arr = (SignUpMediaList) parent.getItemAtPosition(position);
                // When the adapter id is 0, nothing changes, so mMedia_VALUE and the extra rows
                // keep their earlier state.
                if (mSpn_media.getSelectedItemId() != 0) {
                    mMedia_VALUE = arr.getValue();
                    // "Friend" shows both the specify row and the referral code row, "Other" shows
                    // only the specify row, and any other value hides both.
                    if (mMedia_VALUE.equals("Friend")) {
                        mTxt_pls_specify.setText("Please specify friend's name so we can reward him/her");
                        mLl_pls_specify.setVisibility(View.VISIBLE);
                        mLl_referral_code.setVisibility(View.VISIBLE);
                    } else if (mMedia_VALUE.equals("Other")) {
                        mLl_referral_code.setVisibility(View.GONE);
                        mTxt_pls_specify.setText("Please Specify");
                        mLl_pls_specify.setVisibility(View.VISIBLE);
                    } else {
                        mLl_pls_specify.setVisibility(View.GONE);
                        mLl_referral_code.setVisibility(View.GONE);
                    }
                }
                break;

        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
