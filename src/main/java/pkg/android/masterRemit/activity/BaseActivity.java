package pkg.android.masterRemit.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.concurrent.TimeUnit;

import pkg.android.masterRemit.app.ApplicationSessionManager;
import pkg.android.masterRemit.app.Constants;

// Every activity extending this one restarts a 9 minute inactivity timer on each user interaction;
// when it runs out and the user is logged in, the PIN screen is shown.
public class BaseActivity extends AppCompatActivity {
    /**
     * Static, so one handler and one timer are shared by all screens, and at most one countdown is
     * pending.
     */
    private static Handler handler = new Handler();
    private static Runnable runnable = null;
    private ApplicationSessionManager mSessionManager;
    private FirebaseAnalytics firebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSessionManager = new ApplicationSessionManager(getApplicationContext());
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        if (handler == null) {
            handler = new Handler();
        } else {
            // Cancels the countdown left by the previous screen; start() below restarts it at the
            // full 9 minutes.
            handler.removeCallbacks(runnable);
        }
        if (runnable == null) {
            // Built once per process; it holds only the application context and session manager,
            // never an activity.
            runnable = createRunnable(getApplicationContext(), mSessionManager);
        }
        start();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Example: after 8 minutes idle, a tap resets the countdown to 9 minutes (540000 ms) from
        // now.
        stop();
        start();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The timer fired while the app was away. Both flags are cleared before the PIN screen
        // starts, so the next restart does not show it again.
        if(Constants.isSessionAlertShown) {
            Constants.HomePressed = false;
            Constants.isSessionAlertShown = false;
            Intent i = new Intent(BaseActivity.this, PinActivity.class);
            i.putExtra("REQUEST_TYPE", 2);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A screen of the app is in front, so a timer that expires now shows the PIN screen.
        Constants.HomePressed = false;
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Called for Home, and also when a tap here opens another screen of the app, whose onResume
        // clears the flag again. Makes a timer that expires while the app is away defer the PIN
        // screen.
        Constants.HomePressed = true;
    }

    //    start counting 9 minutes from here
    void start() {
        handler.postDelayed(runnable, TimeUnit.MINUTES.toMillis(9));
    }

    //    stop counting when there is user interaction
    void stop() {
        handler.removeCallbacks(runnable);
    }

    private static Runnable createRunnable(final Context appContext, final ApplicationSessionManager sessionManager) {
        return new Runnable() {
            @Override
            public void run() {
                if (sessionManager.isUserLoggedIn()) {
                    if (!Constants.HomePressed) {
                        // Goto Pin Activity after 9 minutes of inactivity
                        Intent i = new Intent(appContext, PinActivity.class);
                        i.putExtra("REQUEST_TYPE", 2);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        appContext.startActivity(i);
                    } else{
                        // The app is away (left via Home or for another app), so the PIN
                        // screen is deferred until onRestart.
                        Constants.isSessionAlertShown = true;
                    }
                }
            }
        };
    }
}
