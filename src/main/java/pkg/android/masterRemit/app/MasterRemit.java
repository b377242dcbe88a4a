/*
 * Application class holding helpers shared across screens: image folder setup, storage and camera
 * permission checks, text-field emptiness tests, keyboard and network checks, dialogs, date
 * reformatting and styled snackbars. onCreate creates the image folder on every start, on external
 * storage when it is mounted and under the cache directory otherwise. The dialog helpers set the
 * shared Constants.isAlertDialogShown flag, which MasterRemitAsyncTask reads before showing its
 * own network alert. MasterRemitAsyncTask casts the application context to this class, so the app
 * must run with it as its application.
 */
package pkg.android.masterRemit.app;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import pkg.android.masterRemit.R;

public class MasterRemit extends Application {

    /**
     * The order matches the three checks in checkMultimediaPermission, and all three are requested
     * together with request code 1.
     */
    private static String[] MULTIMEDIA_PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    /**
     * Returns the installed versionName, or an empty string when the lookup throws.
     */
    public String getAppVersion() {
        String versionName = "";
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Builds the image directory before super.onCreate(). Both branches use mkdirs(), which also
     * creates missing parents.
     */
    @Override
    public void onCreate() {
        // check if sdcard is mounted
        if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            System.out.println("CREATEEEEEEEEE");
            File Directory = new File(Environment.getExternalStorageDirectory() + File.separator + "MasterRemit" + File.separator + "Media" + File.separator + "Images");
            Directory.mkdirs();
        } else {
            System.out.println("CREATEEEEEEEEE -> Else");
            File Directory = new File(getCacheDir(), File.separator + "MasterRemit" + File.separator + "Media" + File.separator + "Images");
            Directory.mkdirs();
        }
        super.onCreate();
    }

    /**
     * Requests all three permissions at once when any one is missing, and returns false. The
     * answer arrives later in the activity's onRequestPermissionsResult, so false means not yet
     * granted, not denied.
     */
    public static boolean checkMultimediaPermission(Activity context) {
        int readPermission = ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
        int writePermission = ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int cameraPermission = ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA);

        if (readPermission != PackageManager.PERMISSION_GRANTED || writePermission != PackageManager.PERMISSION_GRANTED || cameraPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(context, MULTIMEDIA_PERMISSIONS, 1);
            return false;
        }
        return true;
    }

    /**
     * Returns true every time, so createDirectory always goes on to create the folder.
     */
    public boolean shouldAskPermission() {
        return true;
    }

    /**
     * Uses the same folder logic as onCreate. mkdirs just returns false when the folder already
     * exists, so repeated calls do no harm.
     */
    public void createDirectory() {
        if (shouldAskPermission()) {
            // check if sdcard is mounted
            if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
                System.out.println("CREATEEEEEEEEE");
                File Directory = new File(Environment.getExternalStorageDirectory() + File.separator + "MasterRemit" + File.separator + "Media" + File.separator + "Images");
                Directory.mkdirs();
            } else {
                File Directory = new File(getCacheDir(), File.separator + "MasterRemit" + File.separator + "Media" + File.separator + "Images");
                Directory.mkdirs();
            }
        }
    }

    /**
     * Trims first, so text made only of spaces counts as empty.
     */
    public static boolean isEditTextEmpty(EditText mEditText) {
        if (mEditText.getText().toString().trim().equals(""))
            return true;
        else
            return false;
    }

    public static boolean isTextViewEmpty(TextView mTextView) {
        if (mTextView.getText().toString().trim().equals(""))
            return true;
        else
            return false;
    }

    public String getEditTextValue(EditText mEditText) {
        return mEditText.getText().toString();
    }

    public String getTextViewValue(TextView mTextView) {
        return mTextView.getText().toString();
    }

    /**
     * Any failure, such as a null view, is printed and ignored.
     */
    public void hideSoftKeyBoard(View view) {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, and the null check turns
        // that into false.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * The context must be an Activity because of the cast used for the isFinishing check. The
     * shared flag goes back to false only when the positive button is pressed.
     */
    public void showAlertDialog(Context context, String message, String positive) {
        Constants.isAlertDialogShown = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.AlertDialogStyle);
        builder.setMessage(message);
        builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Constants.isAlertDialogShown = false;
            }
        });
        // Skips showing the dialog on an activity that is already finishing.
        if (!((Activity) context).isFinishing()) {
            builder.show();
        }
    }

    public void showAlertDialog_UpdateApp(final Context context, String message) {
    }

    /**
     * Works like showAlertDialog, with a title line added.
     */
    public void showAlertDialogWith_Title(Context context, String head, String message, String positive) {
        Constants.isAlertDialogShown = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.AlertDialogStyle);
        builder.setTitle(head);
        builder.setMessage(message);
        builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Constants.isAlertDialogShown = false;
            }
        });
        if (!((Activity) context).isFinishing()) {
            builder.show();
        }

    }

    /**
     * Parses text written as day, abbreviated month, two-digit year and a time, and returns only
     * the day, month and year separated by spaces. Input that fails to parse is printed and yields
     * an empty string. Month names are read and written in the default locale.
     */
    public String DateTimeFormat(String date_and_time) {

        String format_date = "dd-MMM-yy HH:mm:ss";
        String date_required = "dd MMM yy";

        SimpleDateFormat formatter = new SimpleDateFormat(format_date);
        String date = "";
        Date date1 = null;
        try {
            date1 = formatter.parse(date_and_time);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (date1 != null)
            date = new SimpleDateFormat(date_required).format(date1);

        return date;
    }

    /**
     * Builds a long-duration snackbar with fixed colours. Its text view allows up to ten lines so
     * long messages are not cut off. The caller must still call show().
     */
    public static Snackbar makeSnackbar(View view, CharSequence text) {
        final Snackbar snackBarView = Snackbar.make(view, text, Snackbar.LENGTH_LONG);
        snackBarView.getView().setBackgroundColor(Color.parseColor("#F0CD48"));
        TextView textView = snackBarView.getView().findViewById(R.id.snackbar_text);
        textView.setMaxLines(10);
        textView.setTextColor(Color.parseColor("#333333"));
        return snackBarView;
    }

    /**
     * The snackbar stays on screen until dismissed, so it gets an "X" action that dismisses it.
     * The caller must call show().
     */
    public static Snackbar makeSnackbar_Action(View view, CharSequence text) {
        final Snackbar snackBarView = Snackbar.make(view, text, Snackbar.LENGTH_INDEFINITE);
        snackBarView.getView().setBackgroundColor(Color.parseColor("#F0CD48"));
        TextView textView = snackBarView.getView().findViewById(R.id.snackbar_text);
        textView.setMaxLines(10);
        textView.setTextColor(Color.parseColor("#333333"));

        TextView snackbarAction = snackBarView.getView().findViewById(R.id.snackbar_action);
        snackbarAction.setTextSize(16f);
        snackBarView.setActionTextColor(Color.parseColor("#333333"));
        snackBarView.setAction("X", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                snackBarView.dismiss();
            }
        });
        return snackBarView;
    }
}
