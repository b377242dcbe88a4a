package pkg.android.masterRemit.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The wait dialog shown while a request runs. It cannot be cancelled by the user; the task that
 * showed it dismisses it when the answer arrives.
 */
public class RemitProgressDialog extends Dialog {
    public RemitProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);

        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));

        TextView message = new TextView(context);
        message.setPadding(padding, 0, 0, 0);
        message.setText("Please wait...");
        layout.addView(message);

        setContentView(layout);
    }
}
