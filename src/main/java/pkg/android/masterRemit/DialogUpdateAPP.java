/*
 * Shows a modal update prompt with the given message. Cancel only closes it, while update closes
 * it and opens the app's store page in a new task.
 */
package pkg.android.masterRemit;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

public class DialogUpdateAPP {
    public void showDialog(final Context activity, String dial_message) {
        final Dialog dialog = new Dialog(activity);
        // Feature 1 hides the title bar, and it must be requested before setContentView.
        dialog.requestWindowFeature(1);
        // Because the dialog is not cancelable, back presses and outside taps cannot dismiss it,
        // so only the two buttons close it.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_update_alert);
        TextView txt_msg = dialog.findViewById(R.id.txt_msg);
        TextView txt_cancel = dialog.findViewById(R.id.txt_cancel);
        TextView txt_update = dialog.findViewById(R.id.txt_update);
        txt_msg.setText(dial_message);
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        txt_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=pkg.android.masterRemit"));
                // The context may not be an Activity, so the viewer is started in a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
        });
        dialog.show();
    }
}
