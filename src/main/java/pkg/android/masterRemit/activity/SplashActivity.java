/*
 * Acts as the app's entry screen, deciding where to go next. onCreate logs an "App Active" event,
 * then asks the server whether the app is under maintenance. An "under_maintenance" value of "1"
 * opens UnderMaintenance_Activity; any other value calls setSplashTimeOut, which sends logged-in
 * users to PinActivity and everyone else to LoginActivity. If the check fails or returns a
 * non-zero code, no navigation happens, and only a flagged message is shown.
 */
package pkg.android.masterRemit.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.appevents.AppEventsLogger;

import java.util.List;

import pkg.android.masterRemit.Model.UnderMaintenance;
import pkg.android.masterRemit.R;
import pkg.android.masterRemit.app.ApplicationSessionManager;
import pkg.android.masterRemit.app.MasterRemit;
import pkg.android.masterRemit.callbacks.ReqResAPICallBacks;
import pkg.android.masterRemit.callbacks.ReqRespCallBack;

public class SplashActivity extends AppCompatActivity {

    /**
     * A zero delay means the posted runnable runs as soon as the message queue reaches it, not
     * synchronously.
     */
    private final int SPLASH_TIME_OUT = 0;

    private ApplicationSessionManager applicationSessionManager;
    AppEventsLogger logger;
    private LinearLayout mLl_root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        logger = AppEventsLogger.newLogger(this);
        // Used only in setSplashTimeOut to choose between PinActivity and LoginActivity.
        applicationSessionManager = new ApplicationSessionManager(getApplicationContext());
        mLl_root = findViewById(R.id.ll_root);
        logger.logEvent("App Active");
        toCheckUnderMaintenance();


    }

    private void toCheckUnderMaintenance() {
        try {
            new ReqResAPICallBacks().CheckUnderMaintenance(this, new ReqRespCallBack() {
                @Override
                public void onResponse(Object result, String message, String err_code) {
                    // Navigation happens only on this success path with a non-empty, correctly
                    // typed list; any other result leaves the splash screen showing.
                    if (err_code.equals("0")) {

                        List<UnderMaintenance> listResp = (List<UnderMaintenance>) result;
                        if (listResp != null) {
                            if (listResp.size() != 0) {
                                if (listResp.get(0).getClass().equals(UnderMaintenance.class)) {
                                    if (listResp.get(0).getUnder_maintenance().equals("1")) {
                                        Intent mIntent = new Intent(SplashActivity.this, UnderMaintenance_Activity.class);
                                        startActivity(mIntent);
                                        finish();
                                    } else {
                                        setSplashTimeOut();
                                    }
                                }

                            }
                        }
                    }
                }

                @Override
                public void onResponse(String msg, String message, String show_msg_flag) {
                    // A failed maintenance check shows its message only when show_msg_flag is "1";
                    // either way the splash screen stays.
                    if (show_msg_flag.equals("1")) {
                        MasterRemit.makeSnackbar(mLl_root, message).show();
                    }
                }
            });
        } catch (Exception ex) {

            ex.printStackTrace();

        }
    }

    private void setSplashTimeOut() {


        // The no-argument Handler binds to the calling thread's Looper, so this needs to run on a
        // thread that has one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (applicationSessionManager.isUserLoggedIn()) {

                        // Only whether a "pin" entry exists matters here; its value is never read.
                        SharedPreferences prefs = getSharedPreferences("pin_pref", MODE_PRIVATE);
                        Intent mIntent = new Intent(SplashActivity.this, PinActivity.class);

                        // 2: a PIN is already stored, 1: the PIN has to be created
                        if (prefs.getString("pin", null) != null) {
                            mIntent.putExtra("REQUEST_TYPE", 2);
                        } else {
                            mIntent.putExtra("REQUEST_TYPE", 1);
                        }

                        startActivity(mIntent);
                        finish();

                    } else {
                        Intent mIntent = new Intent(SplashActivity.this, LoginActivity.class);
                        startActivity(mIntent);
                        finish();

                    }
                } catch (Exception ex) {
                    // An exception during routing is printed and swallowed, leaving the splash
                    // screen open.
                    ex.printStackTrace();

                }
            }
        }, SPLASH_TIME_OUT);
    }

}
