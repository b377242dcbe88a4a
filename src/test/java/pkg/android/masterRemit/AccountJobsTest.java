/*
 * Runs the app's account flows under Robolectric against the server behind stub. They cover
 * maintenance routing, login and its refusals, the offline warning and sign-up. They also cover
 * forgotten and changed passwords, PIN creation, checking and change, logout, the main tabs, the
 * My Account menu, the profile, session expiry and the update prompt. Each test builds an
 * activity, types and taps, then follows the started intents or checks the server's JSON through
 * call. Changes to stub's maintenance or minimum-version settings are undone in finally blocks, so
 * later tests start from the usual server state.
 */
package pkg.android.masterRemit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.List;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import pkg.android.masterRemit.activity.HelpActivity;
import pkg.android.masterRemit.activity.LoginActivity;
import pkg.android.masterRemit.activity.MainActivity;
import pkg.android.masterRemit.activity.MyProfile_Activity;
import pkg.android.masterRemit.activity.MyRecipientsActivity;
import pkg.android.masterRemit.activity.PinActivity;
import pkg.android.masterRemit.activity.SettingActivity;
import pkg.android.masterRemit.activity.SignUpActivity;
import pkg.android.masterRemit.activity.SplashActivity;
import pkg.android.masterRemit.activity.UnderMaintenance_Activity;
import pkg.android.masterRemit.app.ApplicationSessionManager;
import pkg.android.masterRemit.app.Constants;
import pkg.android.masterRemit.custom.RemitProgressDialog;

/** The account jobs, each from its screen as the user reaches it, against the server stand-in. */
public class AccountJobsTest extends AppTestBase {

    @Test
    public void maintenanceCheckRoutesToNoticeOrLogin() {
        // Maintenance is on only for the first launch; finally turns it off even if that part
        // fails, since the second launch must reach login.
        stub.setMaintenance(true);
        try {
            Robolectric.buildActivity(SplashActivity.class).setup();
            openNext(UnderMaintenance_Activity.class);
        } finally {
            stub.setMaintenance(false);
        }
        Robolectric.buildActivity(SplashActivity.class).setup();
        openNext(LoginActivity.class);
    }

    @Test
    public void loginStoresSessionAndAsksForNewPin() {
        // setup() takes the activity through create, start and resume, so its views exist before
        // typing.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edt_username, EMAIL);
        type(login, R.id.edt_password, PASSWORD);
        login.findViewById(R.id.btn_login_to_acc).performClick();
        Intent pin = nextStarted();
        // REQUEST_TYPE 1 is the create-a-PIN mode that pinIsCreatedAndConfirmed drives through
        // pinScreen(1).
        assertEquals(1, pin.getIntExtra("REQUEST_TYPE", 0));
        String key = session().getUserDetails().get("apikey");
        // The stored key is checked at the server, not just for presence: my_details must answer
        // with error 0.
        assertTrue(call("my_details", "apikey", key).contains("\"error\":\"0\""));
        assertTrue(login.isFinishing());
        open(PinActivity.class, pin);
    }

    @Test
    public void loginRefusesWrongPasswordAndEmptyField() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edt_username, EMAIL);
        login.findViewById(R.id.btn_login_to_acc).performClick();
        waitForText(login, "Please enter a password");
        // each message is let go before the next tap, so that the next one isn't queued behind it
        // (a queued snackbar once failed to show within the wait)
        waitFor(() -> !texts(login).contains("Please enter a password"));
        // The wrong password goes to the server and must come back as the incorrect-credentials
        // message.
        type(login, R.id.edt_password, "Wrong999");
        login.findViewById(R.id.btn_login_to_acc).performClick();
        waitForText(login, "The e-mail address or password is incorrect.");
        waitFor(() -> !texts(login).contains("The e-mail address or password is incorrect."));
        // an address that answers with a web page, not the API's JSON, is refused with a message too
        Constants.BASE_URL = stub.baseUrl() + "moved/";
        login.findViewById(R.id.btn_login_to_acc).performClick();
        waitForText(login, login.getString(R.string.txt_server_error));
        // None of the three refusals may log in or start another screen.
        assertFalse(session().isUserLoggedIn());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void requestShowsProgressAndWarnsWhenOffline() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edt_username, EMAIL);
        type(login, R.id.edt_password, PASSWORD);
        // With no active network the progress dialog still shows first; the warning dialog appears
        // only after it closes.
        shadowOf(login.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        login.findViewById(R.id.btn_login_to_acc).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof RemitProgressDialog && progress.isShowing());
        waitFor(() -> !progress.isShowing());
        android.app.AlertDialog offline = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(login.getString(R.string.txt_network_error), ((TextView) offline.findViewById(android.R.id.message)).getText().toString());
        assertFalse(session().isUserLoggedIn());
    }

    @Test
    public void signUpCreatesAccountThatCanLogIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.rl_register).performClick();
        SignUpActivity signUp = openNext(SignUpActivity.class);
        Spinner country = signUp.findViewById(R.id.spn_country), media = signUp.findViewById(R.id.spn_media);
        // The spinners fill from server lists, so counts above 1 mean rows beyond the placeholder
        // have arrived.
        waitFor(() -> country.getCount() > 1 && media.getCount() > 1);
        type(signUp, R.id.edt_f_name, "Sam");
        type(signUp, R.id.edt_l_name, "Lee");
        type(signUp, R.id.edt_email, "sam.lee@remit.example");
        type(signUp, R.id.edt_password, "Secret77");
        media.setSelection(2);
        // Idling the main looper runs the selection listeners, which set the country and its phone
        // code, before they are checked.
        shadowOf(Looper.getMainLooper()).idle();
        // the stand-in's preselected country of residence, after the list's placeholder row
        assertEquals(1, country.getSelectedItemPosition());
        assertEquals("+61", ((TextView) signUp.findViewById(R.id.txt_phn_code)).getText().toString());
        type(signUp, R.id.edt_mo_number, "211234567");
        signUp.findViewById(R.id.btn_signup).performClick();
        // Sign-up returns to the login screen, where the new account must log in and reach PIN
        // creation.
        LoginActivity again = openNext(LoginActivity.class);
        type(again, R.id.edt_username, "sam.lee@remit.example");
        type(again, R.id.edt_password, "Secret77");
        again.findViewById(R.id.btn_login_to_acc).performClick();
        open(PinActivity.class, nextStarted());
    }

    @Test
    public void forgotPasswordSendsNewOne() {
        // The account is made through the API directly, so only the forgot-password dialog is
        // driven through the UI.
        newUser("kim@remit.example", "Before11");
        FragmentActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.txt_forgot_password).performClick();
        // Idling lets the dialog fragment be added before it is looked up by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment forgot = (DialogFragment) login.getSupportFragmentManager().findFragmentByTag("Forgot Password");
        ((EditText) forgot.getDialog().findViewById(R.id.edt_email)).setText("kim@remit.example");
        forgot.getDialog().findViewById(R.id.txt_send).performClick();
        // The dialog closes, or is gone, once the request has finished.
        waitFor(() -> forgot.getDialog() == null || !forgot.getDialog().isShowing());
        // After the reset the old password is refused with error 1, which shows that a new one was
        // set.
        assertTrue(login("kim@remit.example", "Before11").contains("\"error\":\"1\""));
    }

    @Test
    public void pinIsCreatedAndConfirmed() {
        PinActivity pin = pinScreen(1);
        // A mismatched confirmation goes back to Create; a matching pair then stores the PIN and
        // starts the next screen with TYPE Other.
        tapPin(pin, "1234");
        assertEquals("Confirm your 4-digit Pincode", message(pin));
        tapPin(pin, "4321");
        assertEquals("Create a 4-digit Pincode", message(pin));
        tapPin(pin, "1234");
        tapPin(pin, "1234");
        assertEquals("Other", nextStarted().getStringExtra("TYPE"));
        assertEquals("1234", storedPin());
    }

    @Test
    public void pinIsAskedAtStartAndChecked() throws Exception {
        loggedIn();
        // A stored PIN and a live session make the splash screen ask for the PIN before the main
        // screen.
        RuntimeEnvironment.getApplication().getSharedPreferences("pin_pref", 0).edit().putString("pin", "2468").commit();
        Robolectric.buildActivity(SplashActivity.class).setup();
        PinActivity pin = openNext(PinActivity.class);
        tapPin(pin, "1111");
        assertEquals("Wrong Pincode, try again", message(pin));
        tapPin(pin, "2468");
        openNext(MainActivity.class);
    }

    @Test
    public void pinIsChangedFromSettings() {
        RuntimeEnvironment.getApplication().getSharedPreferences("pin_pref", 0).edit().putString("pin", "2468").commit();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.ll_chn_pin).performClick();
        PinActivity pin = openNext(PinActivity.class);
        // The change flow asks for the old PIN first, then the new one twice; a mismatched
        // confirmation restarts from the old PIN with a combined message.
        tapPin(pin, "1357");
        assertEquals("Wrong Pincode", message(pin));
        tapPin(pin, "2468");
        tapPin(pin, "9753");
        tapPin(pin, "1111");
        assertEquals("Wrong Pincode, Create a 4-digit Pincode", message(pin));
        tapPin(pin, "2468");
        tapPin(pin, "9753");
        tapPin(pin, "9753");
        // After a successful change the screen finishes itself instead of starting another.
        assertTrue(pin.isFinishing());
        assertEquals("9753", storedPin());
    }

    @Test
    public void logoutFromMyAccountEndsSession() throws Exception {
        loggedIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.navigation_account).performClick();
        waitForText(main, "Logout");
        StartApp.tap(main.getWindow().getDecorView(), "Logout");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        open(LoginActivity.class, nextStarted());
        assertFalse(session().isUserLoggedIn());
    }

    @Test
    public void mainTabsShowTheirData() throws Exception {
        loggedIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each tab loads its data after it is shown, so its text is waited for rather than checked
        // at once.
        waitForText(main, "Maria Santos");
        main.findViewById(R.id.navigation_transaction).performClick();
        waitForText(main, "20,625.00 PHP");
        main.findViewById(R.id.navigation_invite).performClick();
        waitFor(() -> texts(main).stream().anyMatch(t -> t.startsWith("Give $")));
        main.findViewById(R.id.navigation_account).performClick();
        waitForText(main, "CRN : 100001");
        // 1.0 is the version that oldAppVersionIsAskedToUpdate sets the server's minimum above.
        assertTrue(texts(main).contains("Version: 1.0"));
    }

    @Test
    public void myAccountMenuOpensItsScreens() throws Exception {
        loggedIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.navigation_account).performClick();
        waitForText(main, "My Recipients");
        View root = main.getWindow().getDecorView();
        Object[][] items = {{"My Recipients", MyRecipientsActivity.class}, {"Settings", SettingActivity.class},
                {"Help", HelpActivity.class}, {"My Profile", MyProfile_Activity.class}};
        // One intent is taken per tap, so each menu item must start exactly its own activity.
        for (Object[] item : items) {
            StartApp.tap(root, (String) item[0]);
            assertEquals(((Class<?>) item[1]).getName(), nextStarted().getComponent().getClassName());
        }
        StartApp.tap(root, "About");
        // About and Contact Us open dialogs; idling lets each show before tapping inside it.
        shadowOf(Looper.getMainLooper()).idle();
        StartApp.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Terms and Conditions");
        // Terms and Conditions opens a view intent at the terms page under the server's base
        // address.
        assertEquals(stub.baseUrl() + "terms-and-conditions", nextStarted().getDataString());
        StartApp.tap(root, "Contact Us");
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_ofc).performClick();
        // The office entry opens the dialer with ACTION_DIAL instead of placing a call.
        assertEquals(Intent.ACTION_DIAL, nextStarted().getAction());
    }

    @Test
    public void myProfileShowsCustomerAndDocuments() throws Exception {
        loggedIn();
        MyProfile_Activity profile = Robolectric.buildActivity(MyProfile_Activity.class).setup().get();
        waitForText(profile, "CRN : 100001");
        // Once loaded, the profile must show the verification status, both names and the phone
        // number with its country code.
        assertTrue(texts(profile).containsAll(List.of("Verified", "Alex", "George", "+61 0412345678")));
    }

    @Test
    public void settingsChangePasswordLogsOut() {
        newUser("jo@remit.example", "Before11");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.ll_chn_pw).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_c_pw)).setText("Before11");
        ((EditText) dialog.findViewById(R.id.edt_N_pw)).setText("After222");
        ((EditText) dialog.findViewById(R.id.edt_cc_pw)).setText("After2");
        // The confirmation differs from the new password, so submit must keep the dialog open;
        // once it matches, the change logs out to the login screen.
        dialog.findViewById(R.id.txt_sumbit).performClick();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.edt_cc_pw)).setText("After222");
        dialog.findViewById(R.id.txt_sumbit).performClick();
        open(LoginActivity.class, nextStarted());
        // The new password must work at the server.
        assertTrue(login("jo@remit.example", "After222").contains("\"error\":\"0\""));
    }

    @Test
    public void expiredSessionLogsOut() throws Exception {
        loggedIn();
        // Replacing the key with one the server does not know makes the main screen's first
        // request report an expired session.
        session().createUserLoginSession("not-a-key", EMAIL, "Alex");
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog);
        android.app.AlertDialog expired = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Your login session has expired. Please log in again.",
                ((TextView) expired.findViewById(android.R.id.message)).getText().toString());
        expired.getButton(Dialog.BUTTON_POSITIVE).performClick();
        open(LoginActivity.class, nextStarted());
        assertFalse(session().isUserLoggedIn());
    }

    @Test
    public void oldAppVersionIsAskedToUpdate() throws Exception {
        loggedIn();
        // A minimum above the app's 1.0 brings up the update dialog; finally restores the empty
        // setting.
        stub.setMinAppVersion("2.0");
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.txt_update) != null);
        } finally {
            stub.setMinAppVersion("");
        }
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) update.findViewById(R.id.txt_msg)).getText().toString().contains("update"));
        update.findViewById(R.id.txt_update).performClick();
        // The update button opens the store page for the app's package.
        assertEquals("https://play.google.com/store/apps/details?id=pkg.android.masterRemit", nextStarted().getDataString());
    }

    private static ApplicationSessionManager session() {
        return new ApplicationSessionManager(RuntimeEnvironment.getApplication());
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void waitForText(Activity activity, String text) {
        waitFor(() -> texts(activity).contains(text));
    }

    /**
     * Starts PinActivity directly with the given REQUEST_TYPE, without the screens that would
     * normally send it.
     */
    private static PinActivity pinScreen(int requestType) {
        return Robolectric.buildActivity(PinActivity.class, new Intent(RuntimeEnvironment.getApplication(), PinActivity.class)
                .putExtra("REQUEST_TYPE", requestType)).setup().get();
    }

    /**
     * Each digit is tapped by its label on the PIN pad; idling afterwards lets the PIN handling
     * and message update finish before checks.
     */
    private static void tapPin(PinActivity pin, String digits) {
        for (char digit : digits.toCharArray()) {
            StartApp.tap(pin.findViewById(R.id.pin_lock_view), String.valueOf(digit));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String message(PinActivity pin) {
        return ((TextView) pin.findViewById(R.id.txt_message)).getText().toString();
    }

    /**
     * Reads the PIN kept under pin in the pin_pref preferences, or null when none is stored.
     */
    private static String storedPin() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("pin_pref", 0).getString("pin", null);
    }

    /** Signs a customer up at the stand-in and keeps their session, as after login. */
    private static void newUser(String email, String password) {
        // Sign-up goes through the API with a residence country code, phone number and empty
        // referral code.
        call("signup", "first_name", "Kim", "last_name", "Park", "email", email, "login_password", password,
                "country_of_residency", "13", "residency_phone", "412345678", "refer_code", "");
        // The API key comes from the login reply's JSON and is stored as the session a real login
        // would leave.
        String key = jsonValue(login(email, password), "apikey");
        session().createUserLoginSession(key, email, "Kim");
    }

    /**
     * Returns the server's raw JSON, so callers check its error field themselves.
     */
    private static String login(String email, String password) {
        return call("login", "loginid", email, "loginpassword", password);
    }

}
