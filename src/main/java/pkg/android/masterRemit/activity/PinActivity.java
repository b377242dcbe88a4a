/*
 * Runs the four-digit PIN screen that creates, checks, changes or re-checks the app PIN, with the
 * mode chosen by the REQUEST_TYPE intent extra. onCreate sets the prompt and which buttons show
 * for that mode. mPinLockListener.onComplete then acts on each finished entry, comparing it with
 * or saving it under key "pin" in the private "pin_pref" preferences. The mode and the
 * oldPin/isValidated fields carry progress across successive entries. The shared Constants flags
 * isScreenOpen and isAppInBackground are updated as the screen opens, closes or unlocks.
 */
package pkg.android.masterRemit.activity;

import Libraries.pinlockview.IndicatorDots;
import Libraries.pinlockview.PinLockListener;
import Libraries.pinlockview.PinLockView;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import pkg.android.masterRemit.R;
import pkg.android.masterRemit.app.ApplicationSessionManager;
import pkg.android.masterRemit.app.Constants;

public class PinActivity extends AppCompatActivity {
    public static final String TAG = "PinLockView";
    private PinLockView mPinLockView;
    private IndicatorDots mIndicatorDots;
    private SharedPreferences mPinPref;
    /**
     * One editor is reused for every save; commit() writes synchronously before the screen moves
     * on or closes.
     */
    private SharedPreferences.Editor mEditor;
    // 1 = create pin, 2 = enter pin at start, 3 = change pin, 4 = unlock after background
    private static int REQUEST_TYPE = 0;
    /**
     * Holds the first entry of a new PIN until the confirming entry arrives; an empty value means
     * no first entry has been made yet.
     */
    private String oldPin = "";
    private ApplicationSessionManager mSessionManager;
    private ImageView mBack_image;
    /**
     * Used in change mode only; it becomes true once the current PIN has been entered correctly.
     */
    private boolean isValidated = false;
    private TextView mMessageTxt;
    private TextView mLoginWithEmailTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_pinview);
        // Cleared again in onDestroy, so it is true only while this screen exists.
        Constants.isScreenOpen = true;
        mSessionManager = new ApplicationSessionManager(getApplicationContext());
        mPinPref = getSharedPreferences("pin_pref", Context.MODE_PRIVATE);
        mEditor = mPinPref.edit();
        mPinLockView = findViewById(R.id.pin_lock_view);
        mIndicatorDots = findViewById(R.id.indicator_dots);
        mPinLockView.attachIndicatorDots(mIndicatorDots);
        mPinLockView.setPinLockListener(mPinLockListener);
        mBack_image = findViewById(R.id.back_image);
        mMessageTxt = findViewById(R.id.txt_message);
        mLoginWithEmailTxt = findViewById(R.id.txt_login_with_email);
        mLoginWithEmailTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves PIN entry by logging the user out and closing this screen.
                mSessionManager.logoutUser();
                finish();
            }
        });
        mPinLockView.setPinLength(4);
        mPinLockView.setTextColor(Color.parseColor("#FFFFFF"));
        mIndicatorDots.setIndicatorType(2);

        // REQUEST_TYPE is static, so it is shared by every instance and replaced only when the
        // launching intent carries extras. Without extras it keeps its previous value, and an
        // unknown number sets no prompt.
        if (getIntent().getExtras() != null) {
            REQUEST_TYPE = getIntent().getIntExtra("REQUEST_TYPE", 0);
            if (REQUEST_TYPE == 1) {
                mBack_image.setVisibility(View.GONE);
                mLoginWithEmailTxt.setVisibility(View.VISIBLE);
                displayMessage("Create a 4-digit Pincode");
            } else if (REQUEST_TYPE == 2) {
                mBack_image.setVisibility(View.GONE);
                mLoginWithEmailTxt.setVisibility(View.VISIBLE);
                displayMessage(getString(R.string.pin_msg));
            } else if (REQUEST_TYPE == 3) {
                // Change mode is the only mode that shows a back arrow instead of the e-mail login
                // link.
                mLoginWithEmailTxt.setVisibility(View.GONE);
                mBack_image.setVisibility(View.VISIBLE);
                displayMessage("Enter your current 4-digit Pincode");
            } else if (REQUEST_TYPE == 4) {
                mBack_image.setVisibility(View.GONE);
                mLoginWithEmailTxt.setVisibility(View.VISIBLE);
                displayMessage(getString(R.string.pin_msg));
            }
        }

        mBack_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private PinLockListener mPinLockListener = new PinLockListener() {
        // Called with each completed entry, and branches on the current mode.
        @Override
        public void onComplete(String pin) {
            Log.d(TAG, "Pin complete");
            // Create mode takes two entries: the first is held in oldPin and the second must match
            // it. For example, 1234 then 1234 saves 1234 and opens MainActivity, while 1234 then
            // 1243 discards both and starts over.
            if (REQUEST_TYPE == 1) {
                if (oldPin.equals("")) {
                    oldPin = pin;
                    mPinLockView.resetPinLockView();
                    displayMessage("Confirm your 4-digit Pincode");
                } else {
                    if (oldPin.equals(pin)) {
                        mEditor.putString("pin", pin);
                        mEditor.commit();
                        // A successful create, start-up check or unlock clears the background
                        // flag; changing the PIN leaves the flag as it is.
                        Constants.isAppInBackground = false;
                        Intent loginIntent = new Intent(PinActivity.this, MainActivity.class);
                        loginIntent.putExtra("TYPE", "Other");
                        startActivity(loginIntent);
                        PinActivity.this.finish();
                    } else {
                        displayError("Create a 4-digit Pincode");
                        mPinLockView.resetPinLockView();
                        oldPin = "";
                    }
                }
            } else if (REQUEST_TYPE == 2) {
                // Start-up check: a match opens MainActivity and closes this screen; a miss clears
                // the entry and waits for another.
                if (mPinPref.getString("pin", "").equals(pin)) {
                    Constants.isAppInBackground = false;
                    Intent loginIntent = new Intent(PinActivity.this, MainActivity.class);
                    loginIntent.putExtra("TYPE", "Other");
                    startActivity(loginIntent);
                    PinActivity.this.finish();
                } else {
                    displayError("Wrong Pincode, try again");
                    mPinLockView.resetPinLockView();
                    oldPin = "";
                }
            } else if (REQUEST_TYPE == 3) {
                // Change mode has three steps: current PIN, new PIN, then confirmation. With 1234
                // stored, entering 1234 sets isValidated, 5678 is held in oldPin, and 5678 again
                // saves it and closes. A mismatched confirmation clears both oldPin and
                // isValidated, so the next entry is checked against the stored PIN again.
                if (isValidated) {
                    if (oldPin.equals("")) {
                        oldPin = pin;
                        mPinLockView.resetPinLockView();
                        displayMessage("Confirm your 4-digit Pincode");
                    } else {
                        if (oldPin.equals(pin)) {
                            mEditor.putString("pin", pin);
                            mEditor.commit();
                            Toast.makeText(getApplicationContext(), "Code Change", Toast.LENGTH_LONG).show();
                            finish();
                        } else {
                            displayError("Wrong Pincode, Create a 4-digit Pincode");
                            mPinLockView.resetPinLockView();
                            oldPin = "";
                            isValidated = false;
                            return;
                        }
                    }
                }
                // Also reached after the new-PIN steps above, but both branches require
                // !isValidated, so they act only while the current PIN is still unchecked.
                if (mPinPref.getString("pin", "").equals(pin) && !isValidated) {
                    Toast.makeText(getApplicationContext(), "Success", Toast.LENGTH_LONG).show();
                    displayMessage("Create a 4-digit Pincode");
                    mPinLockView.resetPinLockView();
                    isValidated = true;
                } else if (!isValidated) {
                    displayError("Wrong Pincode");
                    mPinLockView.resetPinLockView();
                }
            } else if (REQUEST_TYPE == 4) {
                // On a match, unlock mode only closes this screen, returning to the activity
                // beneath it.
                if (mPinPref.getString("pin", "").equals(pin)) {
                    Constants.isAppInBackground = false;
                    finish();
                } else {
                    displayError("Wrong Pincode, try again");
                    mPinLockView.resetPinLockView();
                    oldPin = "";
                }
            }
        }

        @Override
        public void onEmpty() {
            Log.d(TAG, "Pin empty");
        }

        @Override
        public void onPinChange(int pinLength, String intermediatePin) {
            Log.d(TAG, "Pin changed, new length " + pinLength);
        }
    };

    private void displayMessage(String message) {
        mMessageTxt.setText(message);
        mMessageTxt.setTextColor(Color.parseColor("#FFFFFF"));
    }

    /**
     * Uses the same text view as displayMessage; only the different colour marks the text as an
     * error.
     */
    private void displayError(String message) {
        mMessageTxt.setText(message);
        mMessageTxt.setTextColor(Color.parseColor("#F0CD48"));
    }

    /**
     * Back in change mode just closes this screen. In every other mode, finishAffinity closes this
     * activity together with the activities below it in the task that share its affinity.
     */
    @Override
    public void onBackPressed() {
        if (REQUEST_TYPE == 3) {
            finish();
        } else {
            finishAffinity();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Constants.isScreenOpen = false;
    }


}
