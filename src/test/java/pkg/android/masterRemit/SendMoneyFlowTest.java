package pkg.android.masterRemit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import pkg.android.masterRemit.activity.DropDownList_Activity;
import pkg.android.masterRemit.activity.MainActivity;
import pkg.android.masterRemit.activity.SendToSomeoneNewActivity;
import pkg.android.masterRemit.activity.Step1_country_List_Activity;
import pkg.android.masterRemit.activity.Step_2_Activity_Bank;
import pkg.android.masterRemit.app.ApplicationSessionManager;
import pkg.android.masterRemit.app.Constants;

/** The send-money flow, payment and receipt, against the stand-in. */
public class SendMoneyFlowTest extends AppTestBase {

    @Test
    public void sendMoneyButtonQuotesATransferToANewCountry() throws Exception {
        loggedIn();
        SendToSomeoneNewActivity quote = quoteScreen("Philippines");
        choose(quote, R.id.ll_choose_service, "Bank Deposit", R.id.rd_selection);
        choose(quote, R.id.ll_choose_payout, "Metrobank", R.id.txt_title);
        type(quote, R.id.edt_amount_send, "200");
        waitFor(() -> texts(quote).contains("204.00 AUD"));
        assertTrue(texts(quote).toString(), texts(quote).contains("8,250.00 PHP"));
        quote.findViewById(R.id.btn_continue).performClick();
        Step_2_Activity_Bank bank = openNext(Step_2_Activity_Bank.class);
        waitFor(() -> texts(bank).contains("Metrobank"));
    }

    // ------------------------------------------------------------------ the phone's part and stand-in calls

    /** Main screen, Send money, the country tapped in the list: the quote screen. */
    private SendToSomeoneNewActivity quoteScreen(String country) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_send_money).performClick();
        Step1_country_List_Activity list = openNext(Step1_country_List_Activity.class);
        ListView all = list.findViewById(R.id.list_card_second);
        waitFor(() -> all.getAdapter() != null);
        tapRow(all, country, R.id.ll_item);
        return openNext(SendToSomeoneNewActivity.class);
    }

    /** Opens a DropDownList_Activity picker with the view given, taps the row titled so and hands its answer back. */
    private static void choose(Activity screen, int opener, String row, int tapped) {
        screen.findViewById(opener).performClick();
        Intent asked = nextStarted();
        DropDownList_Activity picker = open(DropDownList_Activity.class, asked);
        ListView list = picker.findViewById(R.id.list_card);
        waitFor(() -> list.getAdapter() != null);
        tapRow(list, row, tapped);
        assertTrue(picker.isFinishing());
        shadowOf(screen).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitFor(() -> true);
    }

    private static void tapRow(ListView list, String title, int tapped) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(R.id.txt_title)).getText().toString().equals(title)) {
                row.findViewById(tapped).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static void type(Activity screen, int id, String text) {
        EditText box = screen.findViewById(id);
        box.requestFocus();
        box.setText(text);
    }

    /** The stand-in's answer to a task, as the app's request would get it. */
    static String call(String task, String... fields) throws Exception {
        try (CloseableHttpClient client = HttpClients.createDefault()) {
            HttpPost post = new HttpPost(stub.baseUrl() + Constants.API_VERSION + task);
            MultipartEntityBuilder form = MultipartEntityBuilder.create();
            for (int i = 0; i < fields.length; i += 2) {
                form.addTextBody(fields[i], fields[i + 1]);
            }
            post.setEntity(form.build());
            return EntityUtils.toString(client.execute(post).getEntity());
        }
    }
}
