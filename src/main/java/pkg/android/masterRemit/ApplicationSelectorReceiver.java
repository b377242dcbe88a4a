/*
 * Handles a broadcast whose extras each hold a ComponentName, and looks up the application label
 * of each component's package through the PackageManager.
 */
package pkg.android.masterRemit;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.Objects;

public class ApplicationSelectorReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // requireNonNull throws when the intent has no extras, but a failed cast or lookup is only
        // printed, so the remaining keys are still processed.
        for (String next : Objects.requireNonNull(intent.getExtras()).keySet()) {
            try {
                ComponentName componentName = (ComponentName) intent.getExtras().get(next);
                PackageManager packageManager = context.getPackageManager();
                String applicationLabel = (String) packageManager.getApplicationLabel(packageManager.getApplicationInfo(componentName.getPackageName(), 128));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
