/*
 * Provides a settings screen with two actions: changing the password in a dialog shown over this
 * activity, and changing the PIN by opening PinActivity. The dialog stores its input views in
 * activity fields, which both its validation and toChangePassword read. Submit checks the fields
 * in a fixed order and calls toChangePassword only when all checks pass, dismissing the dialog
 * first. When the request succeeds, the session is logged out; an error-coded string reply is
 * shown in a snackbar on the activity root.
 */
package pkg.android.masterRemit.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.facebook.appevents.AppEventsLogger;

import java.util.List;

import pkg.android.masterRemit.Model.ChangePW;
import pkg.android.masterRemit.R;
import pkg.android.masterRemit.app.ApplicationSessionManager;
import pkg.android.masterRemit.app.MasterRemit;
import pkg.android.masterRemit.callbacks.ReqResAPICallBacks;
import pkg.android.masterRemit.callbacks.ReqRespCallBack;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Icon font loaded in onCreate and applied to the four row text views in initControls, so it
     * must be assigned before initControls runs.
     */
    private Typeface tf;
    private TextView mTxt_pw, mTxt_pw_f, mTxt_pin, mTxt_pin_f;
    private LinearLayout mLl_root, mLl_chn_pw, mLl_chn_pin;

    /**
     * Reassigned on every showDialog call, so they always point at the latest dialog's views;
     * toChangePassword reads the current and confirm fields after that dialog is dismissed.
     */
    private EditText mEdt_c_pw, mEdt_N_pw, mEdt_cc_pw;
    /**
     * Snackbar anchor for validation messages, so they appear inside the dialog instead of on the
     * activity layout behind it.
     */
    private RelativeLayout mRl_root_dialog;

    private ApplicationSessionManager applicationSessionManager;
    private MasterRemit masterRemit;

    AppEventsLogger logger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Must run before initControls, which passes tf to setTypeface on each row label.
        tf = Typeface.createFromAsset(getAssets(), "fonts/fontawesome-webfont.ttf");
        logger = AppEventsLogger.newLogger(this);
        // Cast assumes the application object is a MasterRemit; its getEditTextValue supplies the
        // password strings.
        masterRemit = (MasterRemit) getApplication();
        applicationSessionManager = new ApplicationSessionManager(getApplicationContext());
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Settings");
        setSupportActionBar(toolbar);
        // getSupportActionBar only returns this toolbar after the setSupportActionBar call just
        // above.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initControls();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow just closes this screen; the item is still passed on to super.
        if (item.getItemId() == android.R.id.home)
            finish();

        return super.onOptionsItemSelected(item);
    }


    ///////////////////////////////////DIFFRENTMATHOD//////////////////////////////////////////////

    private void initControls() {

        mLl_root = findViewById(R.id.ll_root);
        mLl_chn_pw = findViewById(R.id.ll_chn_pw);
        // Both rows use this activity as their listener, so the switch in onClick tells them apart
        // by view id.
        mLl_chn_pw.setOnClickListener(this);
        mLl_chn_pin = findViewById(R.id.ll_chn_pin);
        mLl_chn_pin.setOnClickListener(this);

        mTxt_pw = findViewById(R.id.txt_pw);
        mTxt_pw.setTypeface(tf);
        mTxt_pw_f = findViewById(R.id.txt_pw_f);
        mTxt_pw_f.setTypeface(tf);
        mTxt_pin = findViewById(R.id.txt_pin);
        mTxt_pin.setTypeface(tf);
        mTxt_pin_f = findViewById(R.id.txt_pin_f);
        mTxt_pin_f.setTypeface(tf);
    }

    @Override
    public void onClick(View view) {

        // Any other view id falls through the switch and does nothing.
        switch (view.getId()) {
            case R.id.ll_chn_pw:
                // The msg argument is passed as null; showDialog never reads it.
                new DialogChangePassword().showDialog(SettingActivity.this, null);
                break;
            case R.id.ll_chn_pin:
                Intent toChangePin = new Intent(SettingActivity.this, PinActivity.class);
                // PinActivity reads this extra to pick its flow; 3 is the value this screen sends
                // for the change-PIN row.
                toChangePin.putExtra("REQUEST_TYPE", 3);
                startActivity(toChangePin);
                break;
        }
    }

    ///////////////////////////////////DIFFRENTMATHOD//////////////////////////////////////////////

    ///////////////////////////////////DAILOG//////////////////////////////////////////////

    private class DialogChangePassword {

        /**
         * Builds a new dialog on each call and wires the three show/hide icon pairs, Cancel and
         * Submit before showing it.
         */
        void showDialog(Context activity, String msg) {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back presses and outside taps don't close it, so only Cancel or a Submit that passes
            // validation dismisses it.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog_change_password);
            mRl_root_dialog = dialog.findViewById(R.id.rl_root_dialog);
            mEdt_c_pw = dialog.findViewById(R.id.edt_c_pw);
            mEdt_N_pw = dialog.findViewById(R.id.edt_N_pw);
            mEdt_cc_pw = dialog.findViewById(R.id.edt_cc_pw);

            final ImageView mImg_psw_N = dialog.findViewById(R.id.img_psw_N);
            final ImageView mImg_psw_on_N = dialog.findViewById(R.id.img_psw_on_N);

            final ImageView mImg_psw_cc = dialog.findViewById(R.id.img_psw_CC);
            final ImageView mImg_psw_on_CC = dialog.findViewById(R.id.img_psw_on_CC);

            final ImageView mImg_psw_c = dialog.findViewById(R.id.img_psw_c);
            final ImageView mImg_psw_on_c = dialog.findViewById(R.id.img_psw_on_c);

            TextView txtCancel = dialog.findViewById(R.id.txt_cancel);
            TextView txtSubmit = dialog.findViewById(R.id.txt_sumbit);

            // Each password field has two icons, and only one is visible at a time; tapping the
            // hidden-state icon reveals the text and swaps which icon shows. setSelection puts the
            // cursor back at the end of the text after the transformation changes.
            mImg_psw_N.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mImg_psw_N.setVisibility(View.GONE);
                    mImg_psw_on_N.setVisibility(View.VISIBLE);
                    mEdt_N_pw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mEdt_N_pw.setSelection(mEdt_N_pw.getText().length());
                }
            });

            // Reverses the handler above: masks the new-password text again and restores the first
            // icon.
            mImg_psw_on_N.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mImg_psw_N.setVisibility(View.VISIBLE);
                    mImg_psw_on_N.setVisibility(View.GONE);
                    mEdt_N_pw.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mEdt_N_pw.setSelection(mEdt_N_pw.getText().length());
                }
            });

            // Same show/hide pair as above, for the confirm-password field.
            mImg_psw_cc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mImg_psw_cc.setVisibility(View.GONE);
                    mImg_psw_on_CC.setVisibility(View.VISIBLE);
                    mEdt_cc_pw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mEdt_cc_pw.setSelection(mEdt_cc_pw.getText().length());
                }
            });

            mImg_psw_on_CC.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mImg_psw_cc.setVisibility(View.VISIBLE);
                    mImg_psw_on_CC.setVisibility(View.GONE);
                    mEdt_cc_pw.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mEdt_cc_pw.setSelection(mEdt_cc_pw.getText().length());

                }
            });

            // Same show/hide pair as above, for the current-password field.
            mImg_psw_c.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mImg_psw_c.setVisibility(View.GONE);
                    mImg_psw_on_c.setVisibility(View.VISIBLE);
                    mEdt_c_pw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mEdt_c_pw.setSelection(mEdt_c_pw.getText().length());
                }
            });

            mImg_psw_on_c.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mImg_psw_c.setVisibility(View.VISIBLE);
                    mImg_psw_on_c.setVisibility(View.GONE);
                    mEdt_c_pw.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mEdt_c_pw.setSelection(mEdt_c_pw.getText().length());

                }
            });

            txtCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            txtSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If validation fails, the dialog stays open with a snackbar; on success it is
                    // dismissed before the request starts.
                    if (isValidatePassword()) {
                        dialog.dismiss();
                        // Dismissing doesn't clear the EditTexts, and toChangePassword reads their
                        // text through the activity fields.
                        toChangePassword();
                    }
                }
            });
            dialog.show();

        }

        /**
         * Returns true only if current, new and confirm are all non-empty and confirm equals new,
         * stopping at the first failure. Example: current "a", new "abc", confirm "abd" passes all
         * three empty checks, then fails the match, shows "Password could not match" and focuses
         * the confirm field.
         */
        private boolean isValidatePassword() {

            if (MasterRemit.isEditTextEmpty(mEdt_c_pw)) {
                MasterRemit.makeSnackbar(mRl_root_dialog, "Please enter Current password").show();
                mEdt_c_pw.requestFocus();
                return false;
            } else {
                mEdt_c_pw.clearFocus();
            }
                if (MasterRemit.isEditTextEmpty(mEdt_N_pw)) {
                    mEdt_N_pw.requestFocus();
                    MasterRemit.makeSnackbar(mRl_root_dialog, "Please enter New password").show();
                    return false;
                } else {
                    mEdt_N_pw.setError(null);
                    mEdt_N_pw.clearFocus();
                }
            if (MasterRemit.isEditTextEmpty(mEdt_cc_pw)) {
                MasterRemit.makeSnackbar(mRl_root_dialog, "Please enter Confirm password").show();
                mEdt_cc_pw.requestFocus();
                return false;
            } else {
                mEdt_cc_pw.setError(null);
                mEdt_cc_pw.clearFocus();
            }
            // Only confirm is compared with new; a new password equal to the current one still
            // passes.
            if (!(masterRemit.getEditTextValue(mEdt_cc_pw)).equals(masterRemit.getEditTextValue(mEdt_N_pw))) {
                MasterRemit.makeSnackbar(mRl_root_dialog, "Password could not match").show();
                mEdt_cc_pw.requestFocus();
                return false;
            } else {
                mEdt_cc_pw.setError(null);
                mEdt_cc_pw.clearFocus();
            }

            return true;
        }
    }

    ///////////////////////////////////DAILOGS//////////////////////////////////////////////

    ///////////////////////////////////API//////////////////////////////////////////////

    private void toChangePassword() {

        // The API key comes from the stored session's user details map and is cast to String.
        String apiKey = (String) applicationSessionManager.getUserDetails().get("apikey");
        try {
            ReqResAPICallBacks reqResAPICallBacks = new ReqResAPICallBacks();
            // Sends the API key, the current password and the confirm password; after validation
            // the confirm value equals the new password.
            reqResAPICallBacks.toChangePassword(SettingActivity.this, new ReqRespCallBack() {
                @SuppressWarnings("unchecked")
                @Override
                public void onResponse(Object response, String msg, String bRes) {

                    // A "0" code on the list-typed callback is treated as success, and the
                    // response is cast to a list of ChangePW.
                    if (bRes.equals("0")) {
                        List<ChangePW> list = (List<ChangePW>) response;

                        if (list != null && list.size() != 0) {
                            // Logout only happens when the list is non-null, non-empty and its
                            // first element is exactly a ChangePW; any other case does nothing.
                            if (list.get(0).getClass().equals(ChangePW.class)) {
                                applicationSessionManager.logoutUser();
                            }

                        }
                    }
                }

                @Override
                public void onResponse(String response, String msg, String bRes) {
                    // The string callback only shows msg when the code is "1"; any other code
                    // gives the user no feedback.
                    if (bRes.equals("1")) {
                        MasterRemit.makeSnackbar(mLl_root, msg).show();

                    }
                }
            }, apiKey, (masterRemit.getEditTextValue(mEdt_c_pw)), (masterRemit.getEditTextValue(mEdt_cc_pw)));

        } catch (Exception e) {
            // An exception thrown while the request is being set up is only printed to the log,
            // and the user sees nothing.
            e.printStackTrace();
        }
    }

    ///////////////////////////////////API//////////////////////////////////////////////
}
