/*
 * Shows a static maintenance screen with no other interaction. Back first finishes this activity
 * normally, then finishAffinity closes every activity below it in the task, so the user leaves the
 * app instead of returning to earlier screens.
 */
package pkg.android.masterRemit.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.appevents.AppEventsLogger;

import pkg.android.masterRemit.R;
import pkg.android.masterRemit.app.ApplicationSessionManager;

public class UnderMaintenance_Activity extends AppCompatActivity {

    private ApplicationSessionManager applicationSessionManager;
    AppEventsLogger logger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_under_maintenance);
        applicationSessionManager = new ApplicationSessionManager(getApplicationContext());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishAffinity();
    }
}
