/*
 * Walks the app inside Robolectric screen by screen. start() builds each activity the app asks
 * for, and settle() runs the main looper until background work and messages go quiet. show()
 * records the screen, and act() plays the user's next input on the top window, which is a showing
 * dialog or else the activity. The instance fields hold the input not yet used: the email is
 * cleared once typed, pinTimes allows two PIN rounds, and taps is consumed from the front. The
 * loop ends when no activity was started and act has nothing left to do.
 */
package pkg.android.masterRemit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import remitstub.RemitStub;

/**
 * The app's start command (README): starts the server stand-in (-Dremitstub.port, else a free port), launches
 * the launcher activity the manifest names, lets the main looper run and follows the activities the app
 * starts, printing each screen's visible texts and writing target/screens/NN-Screen.png. It does the phone's
 * part: with -Dstart.email, -Dstart.password and -Dstart.pin it types them and taps, and -Dstart.tap=A,B,C=D
 * taps the views showing A and B, then types D into the field hinted C (or picks D in the list showing C).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {
    /**
     * Emptied at the start of each run, so the folder holds only this run's pictures, numbered
     * from 01.
     */
    private static final File OUT = new File("target/screens");
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> taps = new ArrayList<>();
    /**
     * The email is cleared after the first login, so a login screen that shows again is not filled
     * twice.
     */
    private String email = System.getProperty("start.email", ""), pin = System.getProperty("start.pin", "");
    /**
     * screen numbers the pictures. pinTimes caps PIN entry at two rounds, so a PIN screen that
     * stays up cannot keep the loop running forever.
     */
    private int screen, pinTimes = 2;

    @BeforeClass
    public static void startStub() throws Exception {
        stub = RemitStub.start(Integer.getInteger("remitstub.port", 0));
    }

    @Test
    public void start() throws Exception {
        System.out.println("stand-in: " + stub.baseUrl());
        OUT.mkdirs();
        // Deleting old pictures keeps a shorter run from leaving stale, higher-numbered files from
        // an earlier one.
        for (File old : OUT.listFiles()) {
            old.delete();
        }
        String tap = System.getProperty("start.tap", "");
        // An empty property gives no taps, because splitting "" would yield one empty label.
        taps.addAll(tap.isEmpty() ? List.of() : Arrays.asList(tap.split(",")));
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity current = null;
        // act is called only when nothing new was started, so input always goes to the screen last
        // shown or settled.
        while (next != null || (current != null && act(current))) {
            boolean opened = next != null;
            if (opened) {
                // setup() takes the activity through create, start and resume and makes it
                // visible; passing the intent lets the activity read its extras.
                current = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
            settle();
            // getNextStartedActivity removes the intent from Robolectric's queue, so each started
            // activity is opened once.
            next = shadowOf(app).getNextStartedActivity();
            // A screen is pictured when it was just opened or when an action left it in place. If
            // an action started another activity, the old screen is not pictured again, because
            // the new one replaces it.
            if (opened || next == null) {
                show(current);
            }
            // An intent without a component cannot be built here, so it is reported and dropped,
            // and the loop goes on acting on the current activity.
            if (next != null && next.getComponent() == null) {
                System.out.println("(leaves the app: " + next + ")");
                next = null;
            }
        }
    }

    /** The phone's part on this screen; false when there is nothing left to do. */
    private boolean act(Activity activity) {
        View root = top(activity);
        // findViewById gives null on screens without a login form, so this branch runs only on the
        // login screen.
        EditText user = root.findViewById(R.id.edt_username);
        if (user != null && !email.isEmpty()) {
            user.setText(email);
            ((EditText) root.findViewById(R.id.edt_password)).setText(System.getProperty("start.password", ""));
            email = "";
            // performClick gives false when the button has no click listener, and act then returns
            // false, which ends the loop.
            return root.findViewById(R.id.btn_login_to_acc).performClick();
        }
        // Short-circuit evaluation means pinTimes is decremented only when a PIN view is showing
        // and a PIN was given.
        if (root.findViewById(R.id.pin_lock_view) != null && !pin.isEmpty() && pinTimes-- > 0) {
            for (char digit : pin.toCharArray()) {
                // Each digit is tapped as the key whose text is that digit.
                tap(root, String.valueOf(digit));
            }
            return true;
        }
        if (taps.isEmpty()) {
            return false;
        }
        String label;
        // A label with "=" only fills a field, so the loop takes the next label in the same call;
        // a plain tap ends the call so the screen can settle. For example, "Amount=100,Next" types
        // 100 and then taps Next in one call.
        do {
            label = taps.remove(0);
            if (!tap(root, label)) {
                System.out.println("(nothing shows " + label + ")");
            }
        } while (label.contains("=") && !taps.isEmpty());
        // Returns true even when nothing matched, so the loop settles again and goes on; an
        // unmatched label is dropped.
        return true;
    }

    /**
     * Taps, as a finger does, the clickable view around the first visible text equal to label; "A=B" types B
     * into the field hinted A, or picks B in the list showing A.
     */
    static boolean tap(View v, String label) {
        // The limit of 2 splits only at the first "=": "Note=a=b" gives the hint Note and the text
        // "a=b".
        String[] set = label.split("=", 2);
        // A hidden view is skipped along with everything inside it.
        if (v.getVisibility() != View.VISIBLE) {
            return false;
        }
        // String.valueOf turns a missing hint into "null", which only matches a label starting
        // "null=".
        if (set.length == 2 && v instanceof EditText && set[0].equals(String.valueOf(((EditText) v).getHint()))) {
            ((EditText) v).setText(set[1]);
            return true;
        }
        // The spinner is found by the texts of its selected item. Each adapter item is then built
        // with getView until one shows set[1]; if none does, the search falls through to the
        // checks below.
        if (set.length == 2 && v instanceof Spinner && shows(((Spinner) v).getSelectedView(), set[0])) {
            for (int i = 0; i < ((Spinner) v).getCount(); i++) {
                if (shows(((Spinner) v).getAdapter().getView(i, null, (Spinner) v), set[1])) {
                    ((Spinner) v).setSelection(i);
                    return true;
                }
            }
        }
        // Only whole-text equality counts. An "A=B" label that matched no field or list can still
        // match a text that reads exactly "A=B".
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(label)) {
            // Climbs to the nearest clickable ancestor, such as a row around its label; if there
            // is none, the topmost view gets the click.
            while (!v.isClickable() && v.getParent() instanceof View) {
                v = (View) v.getParent();
            }
            return v.performClick();
        }
        // The search is depth-first in child order, so the first match in layout order wins.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (tap(((ViewGroup) v).getChildAt(i), label)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares against the same strings collect gives, so an empty field matches only its hint
     * written in brackets.
     */
    private static boolean shows(View v, String text) {
        List<String> texts = new ArrayList<>();
        collect(v, texts);
        return texts.contains(text);
    }

    /** A dialog showing over the activity, else the activity's window. */
    private static View top(Activity activity) {
        // getLatestDialog is the most recently created dialog; once it is dismissed, the
        // activity's window is used.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
    }

    /** Lets the main looper run until no request is under way and nothing happened for a while. */
    private static void settle() throws InterruptedException {
        // The AsyncTask pool's active count and queue show whether background tasks are still
        // running.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Overall cap of 20 s. quiet is the last moment something was busy, and the loop ends
        // after 400 ms with nothing busy.
        long end = System.currentTimeMillis() + 20000, quiet = System.currentTimeMillis();
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quiet < 400) {
            if (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty() || !shadowOf(Looper.getMainLooper()).isIdle()) {
                quiet = System.currentTimeMillis();
            }
            // Moves the paused main looper's clock 50 ms ahead, running messages that are due. The
            // real sleep lets background threads finish and post their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    private void show(Activity activity) throws Exception {
        View window = activity.getWindow().getDecorView(), top = top(activity);
        // For example, the third screen, an activity named LoginActivity, gives
        // "03-LoginActivity".
        String name = String.format("%02d-%s", ++screen, activity.getClass().getSimpleName());
        List<String> texts = new ArrayList<>();
        collect(window, texts);
        System.out.println("== " + name + ": " + String.join(" | ", texts));
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        window.draw(canvas);
        if (top != window) {
            List<String> dialog = new ArrayList<>();
            collect(top, dialog);
            System.out.println("   dialog: " + String.join(" | ", dialog));
            // The dim imitates the system shade behind a dialog: a dimAmount of 0.6 gives alpha
            // round(153.0) = 153.
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) top.getLayoutParams();
            if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb(Math.round(params.dimAmount * 255), 0, 0, 0));
            }
            // Centres the dialog on the window: a 1080-wide window and a 900-wide dialog shift it
            // by 90.
            canvas.translate((window.getWidth() - top.getWidth()) / 2f, (window.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        File png = new File(OUT, name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   -> " + png.getPath());
    }

    private static void collect(View v, List<String> out) {
        // Password fields give "******" instead of their text, and empty fields give their hint in
        // brackets.
        if (v.getVisibility() == View.VISIBLE && v instanceof TextView) {
            TextView text = (TextView) v;
            if (text.getText().length() > 0) {
                out.add(text.getTransformationMethod() instanceof PasswordTransformationMethod ? "******"
                        : text.getText().toString().replace('\n', ' '));
            } else if (text.getHint() != null && text.getHint().length() > 0) {
                out.add("[" + text.getHint() + "]");
            }
        }
        // The children of a hidden group are skipped.
        for (int i = 0; v.getVisibility() == View.VISIBLE && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
