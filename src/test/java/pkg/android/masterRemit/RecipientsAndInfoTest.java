/*
 * Drives the app's recipient, transaction, invite and refer, help and country information, service
 * list, idle lock and recipient form screens through Robolectric against the stub server, using
 * the base class's waitFor, nextStarted, open and texts helpers. The private helpers here find
 * visible TextViews in layout order, tap the nearest ancestor that listens for clicks, find a
 * showing dialog by a text it shows, and type into the edit box after a label. forResult plays out
 * a start-for-result round trip: it parcels the started intent, opens the target, lets the body
 * act, waits for the finish and hands the result back. Several tests first put data on the server
 * through call(), such as recipients or unpaid orders, and pull ids out of the JSON answers with
 * regexes.
 */
package pkg.android.masterRemit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import pkg.android.masterRemit.activity.AddNewRecipient_Activity;
import pkg.android.masterRemit.activity.Country_Info_Activity;
import pkg.android.masterRemit.activity.Edit_Recipient_Activity;
import pkg.android.masterRemit.activity.HelpActivity;
import pkg.android.masterRemit.activity.InfoActivity;
import pkg.android.masterRemit.activity.MainActivity;
import pkg.android.masterRemit.activity.MyRecipientsActivity;
import pkg.android.masterRemit.activity.Order_Preview_Activity;
import pkg.android.masterRemit.activity.PinActivity;
import pkg.android.masterRemit.activity.ReferAFriendActivity;
import pkg.android.masterRemit.activity.ServiceList_Activity;
import pkg.android.masterRemit.activity.SettingActivity;
import pkg.android.masterRemit.activity.Step2_PayOutList_Activity;
import pkg.android.masterRemit.activity.Step_3_Activity_Payment_Updated;
import pkg.android.masterRemit.app.Constants;

/** My recipients, My transactions, Invite / refer a friend, Help and the country information screens. */
public class RecipientsAndInfoTest extends AppTestBase {

    /**
     * setup() takes the activity through create, start and resume. Selecting the item by its menu
     * id switches the tab. waitFor(() -> true) skips its loop and only runs the final idle(), so
     * whatever the tab change posted to the main looper gets to run.
     */
    private static MainActivity main(int tab) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(tab);
        waitFor(() -> true);
        return main;
    }

    /** The visible TextViews (edit boxes too) below a view, in layout order. */
    private static List<TextView> views(View root, List<TextView> out) {
        // A view that is not VISIBLE is skipped together with its whole subtree, so text in hidden
        // layouts never matches. Children are walked depth first in index order, which gives the
        // layout order that type() counts on.
        if (root.getVisibility() == View.VISIBLE) {
            if (root instanceof TextView) {
                out.add((TextView) root);
            }
            // The instanceof test sits in the loop condition, so a view that is not a ViewGroup
            // ends the loop before any cast is made.
            for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
                views(((ViewGroup) root).getChildAt(i), out);
            }
        }
        return out;
    }

    private static TextView find(View root, String text) {
        // The whole text must equal the string; a partial match does not count, and no match fails
        // the test with "no " and the text.
        return views(root, new ArrayList<>()).stream().filter(v -> v.getText().toString().equals(text)).findFirst()
                .orElseThrow(() -> new AssertionError("no " + text));
    }

    /** Taps what shows the text, as a finger would: the nearest view that listens for taps. */
    private static void tap(View root, String text) {
        View v = find(root, text);
        // Climbing the parents means a text inside a clickable row reaches the row's listener, as
        // a real touch would. The loop has no stop of its own, so some ancestor must listen.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        // performClick runs the listener at once; the idle after it runs whatever the listener
        // posted.
        v.performClick();
        waitFor(() -> true);
    }

    private static View window(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** The window of the showing dialog that shows the text, waited for. */
    private static View dialog(String text) {
        View[] found = new View[1];
        // ShadowDialog returns the dialogs shown so far in the test, so those no longer showing
        // are filtered out. The filter steps keep count() from skipping the stream, so peek runs
        // for each match; when several showing dialogs match, the last one wins.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).map(d -> d.getWindow().getDecorView())
                .filter(v -> views(v, new ArrayList<>()).stream().anyMatch(t -> t.getText().toString().equals(text)))
                .peek(v -> found[0] = v).count() > 0);
        return found[0];
    }

    /** Types into the edit box that follows the label. */
    private static void type(View root, String label, String text) {
        List<TextView> all = views(root, new ArrayList<>());
        // The label's TextView is found by exact text, and the search moves forward from it to the
        // first EditText, so the label must come before its box in tree order. If no EditText
        // follows, all.get throws IndexOutOfBoundsException.
        for (int i = all.indexOf(find(root, label)) + 1; ; i++) {
            if (all.get(i) instanceof EditText) {
                // setText replaces the box's whole content; it does not append.
                all.get(i).setText(text);
                return;
            }
        }
    }

    /** The intent as the other screen gets it: the phone parcels it on the way. */
    private static Intent parcelled(Intent intent) {
        // Writing the intent to a Parcel and reading it back gives a separate Intent whose extras
        // have gone through parcelling. The opened screen therefore gets unmarshalled extras, as
        // it would on a phone, rather than the caller's own objects.
        Parcel p = Parcel.obtain();
        intent.writeToParcel(p, 0);
        // Rewinding is needed before the read, or it would start at the end of what was written.
        p.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(p);
        p.recycle();
        return copy;
    }

    /** Opens the screen the app started for a result, lets the body act, then hands its result back. */
    private static <T extends Activity> void forResult(Activity caller, Class<T> type, Consumer<T> body) {
        // nextStarted takes this start out of the queue, so the nested forResult calls inside a
        // body each get their own start.
        Intent started = nextStarted();
        T screen = open(type, parcelled(started));
        body.accept(screen);
        // The body must end with something that calls finish(); otherwise this wait fails after 15
        // seconds.
        waitFor(screen::isFinishing);
        // The unparcelled intent is passed because it is the one recorded when the caller started
        // the screen; Robolectric finds the request code through it and delivers the screen's code
        // and data to the caller's onActivityResult.
        shadowOf(caller).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        waitFor(() -> true);
    }


    private static String value(String body, String pattern) {
        Matcher m = Pattern.compile(pattern).matcher(body);
        assertTrue(body, m.find());
        // This returns the last capture group, or the whole match when the pattern has none
        // (groupCount 0 gives group(0)), which is how the "MR\\d+" pattern returns the order
        // number. No match fails with the answer body as the message.
        return m.group(m.groupCount());
    }

    /** Repeats the demo user's paid transfer with another amount; the new order waits for payment. Gives its number. */
    private static String unpaidOrder(String key, String amount) throws Exception {
        // The three calls run in order. The first order_id in the recent transactions answer is
        // used as the order to repeat; calculate with that id and the amount returns
        // unique_form_id; dashboard_order_generate with both ids makes the order, and its number
        // is the first run of "MR" and digits in the answer.
        String id = value(call("trans/recent_transactions", "apikey", key), "\"order_id\":\"(\\d+)\"");
        String form = value(call("trans/calculate", "apikey", key, "id_country", "174", "service_type", "BankAccount", "send", amount,
                "dashboard_order_id", id), "\"unique_form_id\":\"(\\w+)\"");
        return value(call("trans/dashboard_order_generate", "apikey", key, "unique_form_id", form, "dashboard_order_id", id), "MR\\d+");
    }

    private static int rows(Activity a, int list) {
        // This counts the adapter's items, not the laid out children, so it counts the rows loaded
        // whether or not they are on screen.
        return ((RecyclerView) a.findViewById(list)).getAdapter().getItemCount();
    }

    @Test
    public void addEditAndDeleteARecipientReloadTheList() throws Exception {
        loggedIn();
        MainActivity main = main(R.id.navigation_account);
        main.findViewById(R.id.txt_MR).performClick();
        MyRecipientsActivity list = openNext(MyRecipientsActivity.class);
        waitFor(() -> texts(list).contains("Maria Santos"));

        // clickMenuItem calls the activity's options item handler directly, the same path a tap on
        // the toolbar item takes.
        shadowOf(list).clickMenuItem(R.id.action_add);
        forResult(list, AddNewRecipient_Activity.class, add -> {
            waitFor(() -> texts(add).contains("-- Select Wallet --"));
            tap(window(add), "-- Select Bank --");
            // The bank picker and, two lines on, the wallet picker both open the same list screen
            // for a result; the picked row's text then shows on the form, as the assertion after
            // them checks.
            forResult(add, Step2_PayOutList_Activity.class, pick -> tap(window(pick), "Metrobank"));
            tap(window(add), "-- Select Wallet --");
            forResult(add, Step2_PayOutList_Activity.class, pick -> tap(window(pick), "GCash"));
            assertTrue(texts(add).containsAll(List.of("Metrobank", "GCash")));
            type(window(add), "First Name*", "Ravi");
            type(window(add), "Last Name*", "Kumar");
            type(window(add), "Contact Number*", "9876543210");
            // The account number is typed twice because the form compares it with its confirmation
            // before it saves.
            type(window(add), "Account Number", "50100123");
            type(window(add), "Confirm Account Number", "50100123");
            add.findViewById(R.id.btn_submit).performClick();
        });
        // The list screen reloads after the add screen's result, so the new recipient appears
        // without any further action here.
        waitFor(() -> texts(list).contains("Ravi Kumar"));

        tap(window(list), "Ravi Kumar");
        forResult(list, Edit_Recipient_Activity.class, edit -> {
            waitFor(() -> texts(edit).contains("Kumar"));
            assertTrue(texts(edit).containsAll(List.of("Metrobank", "GCash", "50100123")));
            type(window(edit), "Last Name*", "Sharma");
            edit.findViewById(R.id.btn_submit).performClick();
        });
        waitFor(() -> texts(list).contains("Ravi Sharma"));
        assertFalse(texts(list).contains("Ravi Kumar"));

        tap(window(list), "Ravi Sharma");
        forResult(list, Edit_Recipient_Activity.class, edit -> {
            waitFor(() -> texts(edit).contains("Sharma"));
            edit.findViewById(R.id.btn_delete).performClick();
            // Deleting asks for confirmation in a dialog; the edit screen finishes only after OK,
            // and forResult waits for that finish.
            tap(dialog("OK"), "OK");
        });
        // Both conditions are checked so the test sees the deleted row gone while the earlier
        // recipient is still listed.
        waitFor(() -> !texts(list).contains("Ravi Sharma") && texts(list).contains("Maria Santos"));
    }

    @Test
    public void bothListsFetchTheNextPageAtTheirEnd() throws Exception {
        String key = loggedIn();
        List<String> added = new ArrayList<>();
        // Twenty recipients and twenty unpaid orders are made, for amounts 20 up to 39. The waits
        // below expect each list's first load to hold exactly 20 rows.
        for (int i = 0; i < 20; i++) {
            added.add(value(call("my_recipients/save_recipient", "apikey", key, "destination_country_id", "72", "tofirstname", "Page",
                    "tolastname", "Person" + i, "tocontactphone", "7000" + i), "\"beneficiary_id\":\"(\\d+)\""));
            unpaidOrder(key, String.valueOf(20 + i));
        }
        MainActivity main = main(R.id.navigation_transaction);
        waitFor(() -> rows(main, R.id.rv_transaction_list) == 20);
        ((RecyclerView) main.findViewById(R.id.rv_transaction_list)).scrollBy(0, 100000);
        waitFor(() -> rows(main, R.id.rv_transaction_list) > 20);

        MyRecipientsActivity list = Robolectric.buildActivity(MyRecipientsActivity.class).setup().get();
        waitFor(() -> rows(list, R.id.rv_recipients_list) == 20);
        ((RecyclerView) list.findViewById(R.id.rv_recipients_list)).scrollBy(0, 100000);
        waitFor(() -> rows(list, R.id.rv_recipients_list) > 20);
        // The recipients added here are deleted through the API, so later tests see the recipient
        // list as it was.
        for (String id : added) {
            call("my_recipients/delete_recipient", "apikey", key, "recipient_id", id);
        }
    }

    @Test
    public void transactionsSearchOpenAPaidOrderAndPayAnUnpaidOne() throws Exception {
        String unpaid = unpaidOrder(loggedIn(), "123");
        MainActivity main = main(R.id.navigation_transaction);
        waitFor(() -> texts(main).contains("123.00 AUD"));

        // A search by number alone leaves both date fields empty.
        search(main, "MR500001", false);
        waitFor(() -> rows(main, R.id.rv_transaction_list) == 1 && texts(main).contains("500.00 AUD"));
        tap(window(main), "500.00 AUD");
        Order_Preview_Activity preview = openNext(Order_Preview_Activity.class);
        waitFor(() -> texts(preview).contains("MR500001") && texts(preview).contains("Paid"));

        search(main, unpaid, false);
        waitFor(() -> rows(main, R.id.rv_transaction_list) == 1 && texts(main).contains("123.00 AUD"));
        tap(window(main), "123.00 AUD");
        // Tapping an unpaid order opens a dialog offering "Pay now" rather than the preview screen
        // that a paid order opens.
        tap(dialog("Pay now"), "Pay now");
        Intent pay = nextStarted();
        assertEquals("List", pay.getStringExtra("Type"));
        Step_3_Activity_Payment_Updated step3 = open(Step_3_Activity_Payment_Updated.class, pay);
        waitFor(() -> texts(step3).stream().anyMatch(t -> t.contains("127.00")));

        // The all action drops the search filter, so the list goes back to more than one row.
        shadowOf(main).clickMenuItem(R.id.action_all);
        waitFor(() -> rows(main, R.id.rv_transaction_list) > 1);
    }

    private static void search(MainActivity main, String number, boolean today) {
        shadowOf(main).clickMenuItem(R.id.action_search);
        // The search dialog is found by its "Search" text; its fields are then looked up by id
        // inside that dialog's window.
        View search = dialog("Search");
        ((EditText) search.findViewById(R.id.edt_tra_number)).setText(number);
        if (today) {
            for (int field : new int[]{R.id.txt_from, R.id.txt_to}) {
                search.findViewById(field).performClick();
                // Each date field's click shows a DatePickerDialog, and the latest dialog shown is
                // that picker.
                DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
                LocalDate day = LocalDate.now();
                // DatePicker months count from 0 while LocalDate months run from 1 to 12, so for
                // March, month 3 becomes 2.
                picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
                picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
        }
        search.findViewById(R.id.txt_search).performClick();
        waitFor(() -> true);
    }

    @Test
    public void transactionSearchNeedsAFieldAndKeepsToTheDates() throws Exception {
        unpaidOrder(loggedIn(), "77");
        MainActivity main = main(R.id.navigation_transaction);
        waitFor(() -> texts(main).contains("77.00 AUD"));
        // With no number and no dates the search is refused, and the message dialog is closed with
        // its Cancel button.
        search(main, "", false);
        tap(dialog("Please Enter required data."), "Cancel");
        // Searching with both dates set to today must keep the order made above and leave out the
        // "500.00 AUD" order, so that order must fall outside today.
        search(main, "", true);
        waitFor(() -> texts(main).contains("77.00 AUD"));
        assertFalse(texts(main).contains("500.00 AUD"));
    }

    @Test
    public void inviteTabAndReferAFriendShareAndCopyTheReferral() throws Exception {
        loggedIn();
        MainActivity main = main(R.id.navigation_invite);
        waitFor(() -> texts(main).contains("Give $10.00, get $10.00"));
        String offer = "Your friend gets $10.00 off their first transfer of $100.00 or more, and you get $10.00 when it is paid.";
        assertTrue(texts(main).contains(offer));
        tap(window(main), "Invite friends");
        // The app starts a chooser, and the share intent it offers travels as the chooser's
        // EXTRA_INTENT.
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        String link = value(share.getStringExtra(Intent.EXTRA_TEXT), "http://\\S+/refer/\\w+");
        assertEquals("Alex invites you to MasterRemit", share.getStringExtra(Intent.EXTRA_SUBJECT));
        tap(window(main), "Copy link");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        try (CloseableHttpClient client = HttpClients.createDefault()) {
            // The page at the link must contain the referral code, taken as the text after the
            // link's last slash.
            assertTrue(EntityUtils.toString(client.execute(new HttpGet(link)).getEntity()).contains(link.substring(link.lastIndexOf('/') + 1)));
        }

        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_account);
        waitFor(() -> true);
        main.findViewById(R.id.txt_Help).performClick();
        HelpActivity help = openNext(HelpActivity.class);
        tap(window(help), "Refer a friend");
        ReferAFriendActivity refer = openNext(ReferAFriendActivity.class);
        waitFor(() -> texts(refer).contains(offer));
        tap(window(refer), "Invite friends");
        assertTrue(nextStarted().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT).contains(link));
        // Clearing the clipboard makes the next check show that the refer screen copied the link
        // itself, not that the invite tab's copy was left over.
        clipboard.clearPrimaryClip();
        tap(window(refer), "Copy link");
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void helpShowsEachCountrysServicesAndAgents() throws Exception {
        loggedIn();
        MainActivity main = main(R.id.navigation_account);
        main.findViewById(R.id.txt_Help).performClick();
        HelpActivity help = openNext(HelpActivity.class);
        waitFor(() -> texts(help).contains("India"));
        tap(window(help), "India");
        Country_Info_Activity info = openNext(Country_Info_Activity.class);
        waitFor(() -> texts(info).contains("Muthoot Finance"));
        assertTrue(texts(info).containsAll(List.of("India", "Bank Deposit", "Same day", "Cash Pickup", "HDFC Bank")));
        tap(window(info), "HDFC Bank");
        // Tapping an agent row shows a dialog with the agent's address; dialog() fails the test if
        // that text never shows in a showing dialog.
        dialog("Senapati Bapat Marg, Lower Parel, Mumbai");

        tap(window(help), "Website");
        InfoActivity web = openNext(InfoActivity.class);
        WebView view = web.findViewById(R.id.web_info);
        String url = shadowOf(view).getLastLoadedUrl();
        assertEquals(stub.baseUrl() + "serviceagents/availableservices_for_mobile/174?isitapps=1", url);
        try (CloseableHttpClient client = HttpClients.createDefault()) {
            assertTrue(EntityUtils.toString(client.execute(new HttpGet(url)).getEntity()).contains("BDO Unibank"));
        }
        // Robolectric's WebView loads no pages, so the page-finished callback is made by hand;
        // after it, the latest dialog shown must no longer be showing.
        shadowOf(view).getWebViewClient().onPageFinished(view, url);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void serviceListGivesBackTheChosenService() throws Exception {
        loggedIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceList_Activity.class)
                .putExtra("TYPE", "CHOOSE_SERVICE").putExtra("ID", "72");
        ServiceList_Activity services = Robolectric.buildActivity(ServiceList_Activity.class, intent).setup().get();
        waitFor(() -> texts(services).contains("Mobile Wallet"));
        assertTrue(texts(services).contains("Cash Pickup"));
        // The row is the text's direct parent, so findViewById on it reaches this row's radio
        // button and not another row's.
        View row = (View) find(window(services), "Mobile Wallet").getParent();
        row.findViewById(R.id.rd_selection).performClick();
        // Clicking the radio sets the activity's result at once; the result intent carries both
        // the service value and the receive value.
        assertEquals("MobileWallet", shadowOf(services).getResultIntent().getStringExtra("SERVICE_VALUE"));
        assertEquals("FJD", shadowOf(services).getResultIntent().getStringExtra("SERVICE_RECEIVE"));
    }

    private static void idle(int minutes) {
        // idleFor moves the main looper's clock forward and runs each delayed task that falls due,
        // so timers of minutes fire without any real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(minutes));
    }

    @Test
    public void nineIdleMinutesLockTheAppBehindThePin() throws Exception {
        loggedIn();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.navigation_account).performClick();
        waitFor(() -> texts(main.get()).contains("Settings"));
        tap(window(main.get()), "Settings");
        // the phone's part when a tap opens another screen: the leave hint and pause here, the new screen in front
        main.userLeaving().pause();
        openNext(SettingActivity.class);
        main.stop();
        // Nine idle minutes with the app showing another screen are enough for the lock to start
        // PinActivity.
        idle(9);
        Intent pin = nextStarted();
        assertEquals(PinActivity.class.getName(), pin.getComponent().getClassName());
        // getIntExtra falls back to 0, so a missing REQUEST_TYPE extra fails against 2.
        assertEquals(2, pin.getIntExtra("REQUEST_TYPE", 0));
    }

    @Test
    public void aTapRestartsTheLockCountdownAndAwayTheLockWaitsForTheReturn() throws Exception {
        loggedIn();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Eight idle minutes, a touch, then eight more: sixteen minutes in all would pass the
        // nine-minute lock, so no start here shows that the touch restarted the countdown.
        idle(8);
        controller.get().onUserInteraction();
        idle(8);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Once the activity is stopped, nine idle minutes start nothing; the lock waits until the
        // app returns.
        controller.userLeaving().pause().stop();
        idle(9);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Restarting the activity brings the app back, and only then is the pin screen started.
        controller.restart();
        assertEquals(PinActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void recipientFormsNeedTheirTextFieldsAndMatchingConfirmations() throws Exception {
        String key = loggedIn();
        AddNewRecipient_Activity add = Robolectric.buildActivity(AddNewRecipient_Activity.class).setup().get();
        waitFor(() -> texts(add).contains("-- Select Bank --"));
        tap(window(add), "Philippines");
        // Changing the country to Fiji swaps the bank picker for the wallet picker, which the wait
        // after it checks in both directions.
        forResult(add, Step2_PayOutList_Activity.class, pick -> tap(window(pick), "Fiji"));
        waitFor(() -> texts(add).contains("-- Select Wallet --") && !texts(add).contains("-- Select Bank --"));
        assertTrue(texts(add).contains("Fiji"));
        add.findViewById(R.id.btn_submit).performClick();
        // The trailing space is part of the text, because texts() matches whole strings.
        waitFor(() -> texts(add).contains("Please enter First Name "));

        String id = value(call("my_recipients/save_recipient", "apikey", key, "destination_country_id", "174", "tofirstname", "Jose",
                "tolastname", "Rizal", "tocontactphone", "9170000000", "tobankname", "1742", "bank_account_number", "1234567",
                "confirmbank_account_number", "1234567"), "\"beneficiary_id\":\"(\\d+)\"");
        // The edit screen loads the recipient by the Recipient_ID extra, here the id the save call
        // returned.
        Edit_Recipient_Activity edit = Robolectric.buildActivity(Edit_Recipient_Activity.class,
                new Intent(add, Edit_Recipient_Activity.class).putExtra("Recipient_ID", id)).setup().get();
        waitFor(() -> texts(edit).contains("Rizal"));
        type(window(edit), "Confirm Account Number", "7654321");
        edit.findViewById(R.id.btn_submit).performClick();
        // A confirmation that differs from the stored account number stops the save with an error
        // text; with matching numbers the screen saves and finishes.
        waitFor(() -> texts(edit).contains("Account Number couldn't match."));
        type(window(edit), "Confirm Account Number", "1234567");
        edit.findViewById(R.id.btn_submit).performClick();
        waitFor(edit::isFinishing);
    }
}
