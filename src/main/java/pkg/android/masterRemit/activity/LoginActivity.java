/*
 * Signs a user in with an email and password and passes them on to the PIN screen. initControls
 * wires the login and register panels, the login button and the forgot-password link. It also sets
 * a watcher that strips spaces from the username and two icons that show or hide the password. On
 * login the fields are checked, and the credentials plus a device description built in onCreate
 * are sent to the authentication API. A success stores the API key, username and first name in the
 * session, logs a Login event and starts PinActivity, and the back key exits only when pressed
 * twice within two seconds.
 */
package pkg.android.masterRemit.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.facebook.appevents.AppEventsLogger;

import java.lang.reflect.Field;
import java.util.List;

import pkg.android.masterRemit.Model.AuthanticateUser;
import pkg.android.masterRemit.R;
import pkg.android.masterRemit.app.ApplicationSessionManager;
import pkg.android.masterRemit.app.MasterRemit;
import pkg.android.masterRemit.callbacks.ReqResAPICallBacks;
import pkg.android.masterRemit.callbacks.ReqRespCallBack;
import pkg.android.masterRemit.fragments.ForgotPasswordDialogFragment;

public class LoginActivity
        extends AppCompatActivity
        implements View.OnClickListener
{

    private RelativeLayout mLoginLayout, mSignupLayout;
    private LinearLayout mLl_root;
    private EditText mUsernameEdt, mPasswordEdt;
    private ImageView mImg_psw, mImg_psw_on;
    private TextView mTxt_forgot_password;
    private Button mLoginToAccBtn;
    /**
     * Set by the first back press and cleared by a delayed task two seconds later; while it is
     * true, back closes the screen.
     */
    boolean doubleBackToExitPressedOnce = false;
    private MasterRemit masterRemit;
    private ApplicationSessionManager applicationSessionManager;
    /**
     * Device description sent with each login request, built once in onCreate.
     */
    private String version_info = "";
    AppEventsLogger logger;

    //oncreate method to load layout or activity

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        masterRemit = (MasterRemit) getApplication();
        applicationSessionManager = new ApplicationSessionManager(getApplicationContext());
        logger = AppEventsLogger.newLogger(this);
        // For example, a device on API 29 gives maker - model (Android Version: 10 : Q (29)), with
        // the maker, model and release strings taken from Build.
        version_info = Build.MANUFACTURER + " - " + Build.MODEL + " (Android Version: " + Build.VERSION.RELEASE + " : " + sdkCodeName() + " (" + Build.VERSION.SDK_INT + "))";
        initControls();
    }

    /**
     * Looks for the VERSION_CODES constant whose value equals the running SDK level and returns
     * its name. getInt takes null because the constants are static. If nothing matches it returns
     * the empty string, and version_info then shows an empty code name.
     */
    private static String sdkCodeName() {
        for (Field field : Build.VERSION_CODES.class.getFields()) {
            try {
                if (field.getInt(null) == Build.VERSION.SDK_INT) {
                    return field.getName();
                }
            } catch (Exception e) {
                // not an int constant, skip it
            }
        }
        return "";
    }

    //init method use for all control of layout from providing id to them as given mention layout initilize and some relative work
    private void initControls() {
        mLoginLayout = findViewById(R.id.rl_login);
        mLoginLayout.setOnClickListener(this);

        mSignupLayout = findViewById(R.id.rl_register);
        mSignupLayout.setOnClickListener(this);

        mLoginToAccBtn = findViewById(R.id.btn_login_to_acc);
        mLoginToAccBtn.setOnClickListener(this);

        mLl_root = findViewById(R.id.ll_root);
        mUsernameEdt = findViewById(R.id.edt_username);

        mUsernameEdt.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Removing the spaces calls setText, which fires this watcher again. The second
                // pass finds no space and stops, so the two calls do not loop. The cursor is then
                // moved to the end, because setText would otherwise leave it at the start.
                if (mUsernameEdt.getText().toString().contains(" ")) {
                    mUsernameEdt.setText((mUsernameEdt.getText().toString()).replaceAll(" ", ""));
                    mUsernameEdt.setSelection(mUsernameEdt.getText().length());
                }
            }
        });


        mPasswordEdt = findViewById(R.id.edt_password);
        mImg_psw = findViewById(R.id.img_psw);
        mImg_psw_on = findViewById(R.id.img_psw_on);
        mTxt_forgot_password = findViewById(R.id.txt_forgot_password);
        mTxt_forgot_password.setOnClickListener(this);

        //img_psw is for when password is on
        mImg_psw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mImg_psw is the icon shown while the password is masked. Tapping it swaps in
                // mImg_psw_on and shows the plain text, keeping the cursor at the end.
                mImg_psw.setVisibility(View.GONE);
                mImg_psw_on.setVisibility(View.VISIBLE);
                mPasswordEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                mPasswordEdt.setSelection(mPasswordEdt.getText().length());
            }
        });


        //mPsw_on is for when wantto off it
        mImg_psw_on.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Reverses the swap above: the text is masked again and the first icon comes back.
                mImg_psw.setVisibility(View.VISIBLE);
                mImg_psw_on.setVisibility(View.GONE);
                mPasswordEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                mPasswordEdt.setSelection(mPasswordEdt.getText().length());
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login_to_acc:
                authenticateUser();
                break;

            case R.id.rl_login:
                // Tapping the login panel only reveals the login form and its indicator; nothing
                // here hides them again.
                findViewById(R.id.img_indicate_login).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_login_container_layout).setVisibility(View.VISIBLE);
                break;

            case R.id.rl_register:
                startActivity(new Intent(LoginActivity.this, SignUpActivity.class));
                break;

            case R.id.txt_forgot_password:
                FragmentManager fm = getSupportFragmentManager();
                ForgotPasswordDialogFragment dialog = new ForgotPasswordDialogFragment();
                // The dialog cannot be dismissed by the back key or an outside tap, so the
                // fragment has to close itself.
                dialog.setCancelable(false);
                dialog.show(fm, "Forgot Password");
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce)
        {
            super.onBackPressed();
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        MasterRemit.makeSnackbar(mLl_root, "Press again to close app").show();
        // The Handler posts to this thread's looper. After 2000 ms the flag resets, so a second
        // press more than two seconds later starts over and shows the snackbar again.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    /**
     * Checks the username first and then the password, stopping at the first empty one with a
     * snackbar and with focus moved to that field.
     */
    private boolean isValidateField() {
        if (MasterRemit.isEditTextEmpty(mUsernameEdt)) {
            MasterRemit.makeSnackbar(mLl_root, "Please enter an email address").show();
            mUsernameEdt.requestFocus();
            return false;
        } else if (MasterRemit.isEditTextEmpty(mPasswordEdt)) {
            MasterRemit.makeSnackbar(mLl_root, "Please enter a password").show();
            mPasswordEdt.requestFocus();
            return false;
        }
        return true;
    }

    private void authenticateUser()
    {
        if (isValidateField()) {
            // userName is final because the callback below captures it to store it in the session.
            final String userName = masterRemit.getEditTextValue(mUsernameEdt);
            String password = masterRemit.getEditTextValue(mPasswordEdt);
            new ReqResAPICallBacks().authenticate_User(this, new ReqRespCallBack()
            {
                //onSuccess....
                @Override
                public void onResponse(Object o, String message, String responseCode) {
                    // Only code 0 with a non-empty list logs the user in; an empty list does
                    // nothing.
                    if (responseCode.equals("0"))
                    {

                        List<AuthanticateUser> mResult = (List<AuthanticateUser>) o;
                        if (!mResult.isEmpty())
                        {
                            //for storing API KEY, The user ID, First name of this user

                            applicationSessionManager.createUserLoginSession(mResult.get(0).getApiKey(),userName,mResult.get(0).getFirstName());
                            logger.logEvent("Login");

                            //move to pin
                            Intent intent = new Intent(getApplicationContext(), PinActivity.class);
                            // REQUEST_TYPE 1 is passed to PinActivity, and finish removes this
                            // screen so that back from the PIN screen does not return here.
                            intent.putExtra("REQUEST_TYPE", 1);
                            startActivity(intent);
                            finish();
                        }
                    }
                }

                //Not user
                @Override
                public void onResponse(String o, String message, String responseCode) {
                    // For code 1 the server's message is shown in a snackbar; any other code is
                    // ignored.
                    if (responseCode.equals("1")) {
                        MasterRemit.makeSnackbar(mLl_root, message).show();
                    }
                }
            }, userName, password, version_info);
        }
    }
}
