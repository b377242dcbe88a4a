/*
 * Drives the app's send-money screens under Robolectric against a local HTTP server, from the
 * quote on the send screen through the recipient step and payment choice to the receipt. Each test
 * first gets a customer, either through loggedIn or newCustomer, whose api key the server-side
 * helpers call, order, post and get use. Screens are moved forward by clicking a view and reading
 * the started intent with openNext or nextStarted. The private helpers at the end play the parts
 * Robolectric does not: they return picker results with receiveResult, write the camera's photo,
 * and submit the WebView payment pages with Apache HttpClient. All tests share the Robolectric
 * application, with its queue of started activities and the login session that
 * ApplicationSessionManager stores.
 */
package pkg.android.masterRemit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import pkg.android.masterRemit.activity.*;
import pkg.android.masterRemit.app.ApplicationSessionManager;
import pkg.android.masterRemit.app.Constants;

/** The send-money flow, payment and receipt, against the stand-in. */
public class SendMoneyFlowTest extends AppTestBase {

    /**
     * A 200 AUD Philippines bank deposit is quoted at a 204.00 AUD total, so the fee is 4.00, and
     * 8,250.00 PHP arrive, which is 41.25 PHP per AUD. The payout bank chosen on the quote must
     * reach the bank step that Continue opens.
     */
    @Test
    public void sendMoneyButtonQuotesATransferToANewCountry() throws Exception {
        loggedIn();
        SendToSomeoneNewActivity quote = quoteScreen("Philippines", "Bank Deposit", "200");
        choose(quote, R.id.ll_choose_payout, "Metrobank", R.id.txt_title);
        waitFor(() -> texts(quote).contains("204.00 AUD"));
        assertTrue(texts(quote).toString(), texts(quote).contains("8,250.00 PHP"));
        quote.findViewById(R.id.btn_continue).performClick();
        Step_2_Activity_Bank bank = openNext(Step_2_Activity_Bank.class);
        waitFor(() -> texts(bank).contains("Metrobank"));
    }

    /**
     * India cash pickup: 100 AUD costs 106.00 AUD, so the fee is 6.00. Typing 5510 INR into the
     * receive box works back to 100.00 sent, which is 55.10 INR per AUD. The halffee promo brings
     * the total to 103.00, so the fee is halved to 3.00.
     */
    @Test
    public void quoteRulesAmountEitherWayPromoCodesAndLimits() throws Exception {
        loggedIn();
        SendToSomeoneNewActivity quote = quoteScreen("India", "Cash Pickup", "100");
        waitFor(() -> texts(quote).contains("106.00 AUD"));
        type(quote, R.id.edt_amount_rcv, "5510");
        waitFor(() -> "100.00".equals(text(quote, R.id.edt_amount_send)));
        promo(quote, "halffee");
        waitFor(() -> texts(quote).contains("103.00 AUD"));
        promo(quote, "NOSUCH");
        waitFor(() -> texts(quote).contains("The promo code NOSUCH is not valid."));
        quote.findViewById(R.id.btn_continue).performClick();
        // Only the started class is checked and the activity is not opened, so the quote screen
        // stays in use for the limit steps below.
        assertEquals(Step_2_Activity_Cash_Pickup.class.getName(), nextStarted().getComponent().getClassName());
        type(quote, R.id.edt_amount_send, "20000");
        // 20000 is above the 10,000.00 AUD limit the message names, so the screen must refuse it.
        waitFor(() -> texts(quote).contains("You can send from 10.00 to 10,000.00 AUD in one transfer."));
        quote.findViewById(R.id.btn_continue).performClick();
        // Continue after a refused amount must start nothing at all, not even the next step with
        // the earlier valid quote.
        assertNull("the refused amount went on with the last quote", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        serviceAnswer(quote, "USD");
        assertEquals("USD", text(quote, R.id.txt_rcv_code));
        // A null CURRENCY_CODE extra stands for a service with no currency of its own.
        serviceAnswer(quote, null);
        assertEquals("a service without a currency of its own keeps the last one's", "INR", text(quote, R.id.txt_rcv_code));
        // Changing the country to Vietnam must clear the chosen service and the amount, so the
        // screen falls back to its prompt and 0.00 VND.
        choose(quote, R.id.ll_choose_country, "VND - Vietnam", R.id.ll_item);
        assertTrue(texts(quote).contains("Select receive method") && texts(quote).contains("0.00 VND"));
    }

    /**
     * Repeats a past transfer from the main screen's recent list and checks that a changed amount
     * is quoted again before ordering. 300 AUD at the 41.25 rate gives 12375.00 PHP, and the 4.00
     * fee gives the 304.00 AUD total.
     */
    @Test
    public void recentTransferIsQuotedAgainAndOrdered() throws Exception {
        loggedIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView recent = main.findViewById(R.id.rv__rece_transaction_list);
        waitFor(() -> recent.getAdapter() != null && recent.getAdapter().getItemCount() > 0);
        for (int i = 0; i < recent.getAdapter().getItemCount(); i++) {
            // Every row is built with a fresh holder of view type 0 and bound by position, because
            // the list's own rows are not laid out for the test to read.
            RecyclerView.ViewHolder row = recent.getAdapter().createViewHolder(recent, 0);
            recent.getAdapter().bindViewHolder(row, i);
            List<String> shown = new ArrayList<>();
            // Non-text views add an empty entry, so the list holds one entry per view in the row
            // and only texts can match.
            for (View v : views(row.itemView, new ArrayList<>())) {
                shown.add(v instanceof TextView ? ((TextView) v).getText().toString() : "");
            }
            // The row must show both the name and the service. Every matching row is clicked, not
            // only the first.
            if (shown.contains("Maria Santos") && shown.contains("Bank Deposit")) {
                row.itemView.findViewById(R.id.ll_root).performClick();
            }
        }
        RecentTransactionDetail_Activity again = openNext(RecentTransactionDetail_Activity.class);
        waitFor(() -> "500.00".equals(text(again, R.id.edt_amount_send)));
        assertTrue(texts(again).contains("Maria Santos"));
        type(again, R.id.edt_amount_send, "300");
        // before the new quote arrives, Continue must not order the old one
        again.findViewById(R.id.btn_continue).performClick();
        // The new receive amount shows the quote for 300 has arrived. Only after that may Continue
        // go on.
        waitFor(() -> "12375.00".equals(text(again, R.id.edt_amount_rcv)));
        again.findViewById(R.id.btn_continue).performClick();
        Intent pay = nextStarted();
        // The payment screen is told by its Type extra that the order came from a recent transfer.
        // The quote and recipient steps send "Step" instead.
        assertEquals("Recent", pay.getStringExtra("Type"));
        Step_3_Activity_Payment_Updated payment = open(Step_3_Activity_Payment_Updated.class, pay);
        waitFor(() -> texts(payment).contains("304.00 AUD"));
    }

    /**
     * A customer who has only signed up must complete a profile and upload document photos before
     * reaching the recipient step. Fiji mobile wallet: 100 AUD costs 102.50, so the fee is 2.50.
     */
    @Test
    public void newSenderGivesDetailsAndDocumentPhotosOnTheWay() throws Exception {
        String key = newCustomer();
        SendToSomeoneNewActivity quote = quoteScreen("Fiji", "Mobile Wallet", "100");
        waitFor(() -> texts(quote).contains("102.50 AUD"));
        quote.findViewById(R.id.btn_continue).performClick();
        Step_1_Activity_complete_Info details = openNext(Step_1_Activity_complete_Info.class);
        // The occupation spinner is ready once it has more than one row, and the first name is
        // ready once the signup data has been loaded into the form.
        waitFor(() -> ((Spinner) details.findViewById(R.id.spn_occupation)).getCount() > 1 && !text(details, R.id.edt_f_name).isEmpty());
        pick(details, R.id.spn_gender, "Female");
        type(details, R.id.edt_dob_date, "15");
        type(details, R.id.edt_dob_month, "6");
        type(details, R.id.edt_street_number, "7");
        type(details, R.id.edt_street_name, "King");
        pick(details, R.id.spn_street_Type, "Street");
        type(details, R.id.edt_city, "Melbourne");
        type(details, R.id.edt_postal_code, "3000");
        pick(details, R.id.spn_state, "Victoria");
        pick(details, R.id.spn_source, "Salary");
        pick(details, R.id.spn_occupation, "Engineer");
        pick(details, R.id.spn_document, "Driver Licence");
        pick(details, R.id.spn_nationality, "Australian");
        pick(details, R.id.spn_licence_state, "Victoria");
        type(details, R.id.edt_driver_licence_number, "0123456789");
        type(details, R.id.edt_driver_licence_card_number, "P1234567");
        type(details, R.id.edt_date, "1");
        type(details, R.id.edt_month, "3");
        type(details, R.id.edt_year, "2031");
        // The birth year is typed last, as 2015, so the first Continue fails only on the
        // 18-or-older rule. The later 1990 lets the form go on.
        type(details, R.id.edt_dob_year, "2015");
        details.findViewById(R.id.btn_continue).performClick();
        waitFor(() -> texts(details).contains("You must be 18 or older to send money."));
        type(details, R.id.edt_dob_year, "1990");
        details.findViewById(R.id.btn_continue).performClick();
        UploadDoc_Activity upload = openNext(UploadDoc_Activity.class);
        pick(upload, R.id.spn_document, "Driver Licence");
        // The upload screen needs these permissions before it starts the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A made-up camera activity is registered with an image-capture filter, so the capture
        // intent resolves to an activity when the app starts it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(new ComponentName("camera", "camera.Capture"));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(new ComponentName("camera", "camera.Capture"),
                camera());
        photo(upload, R.id.txt_upload_front);
        photo(upload, R.id.txt_upload_back);
        upload.findViewById(R.id.btn_next).performClick();
        openNext(Step_2_Activity_Mobile_Wallet.class);
        String profile = call("my_details", "apikey", key);
        // The server must record the documents as in progress and store the birth date as
        // day-month-year without zero padding, so 15, 6 and 1990 give 15-6-1990.
        assertTrue(profile, profile.contains("\"status_of_documents\":\"In Progress\"") && profile.contains("\"Date_of_Birth\":\"15-6-1990\""));
    }

    /**
     * Vietnam bank deposit to a new recipient typed into the server-defined form. 300 AUD costs
     * 304.50, so the fee is 4.50. The new recipient must afterwards be in the customer's recipient
     * list.
     */
    @Test
    public void newBankRecipientGetsAnOrder() throws Exception {
        String key = loggedIn();
        SendToSomeoneNewActivity quote = quoteScreen("Vietnam", "Bank Deposit", "300");
        waitFor(() -> texts(quote).contains("304.50 AUD"));
        quote.findViewById(R.id.btn_continue).performClick();
        Step_2_Activity_Bank bank = openNext(Step_2_Activity_Bank.class);
        waitFor(() -> texts(bank).contains("Vietcombank"));
        fill(bank, "Account Number*", "99887766");
        fill(bank, "Confirm Account Number*", "99887766");
        fill(bank, "First Name*", "Linh");
        fill(bank, "Last Name*", "Nguyen");
        fill(bank, "Contact Number*", "912345678");
        fill(bank, "City / Town", "Hanoi1");
        // A town name with a digit is not kept, so the box stays empty, while letters with
        // diacritics are kept unchanged.
        assertEquals("", field(bank, "City / Town").getText().toString());
        fill(bank, "City / Town", "Hà Nội");
        assertEquals("Hà Nội", field(bank, "City / Town").getText().toString());
        bank.findViewById(R.id.btn_continue).performClick();
        // Continue without a sending reason shows this message and starts no payment screen.
        waitFor(() -> texts(bank).contains("Please select Sending Reason"));
        pickIn(bank, "Education");
        bank.findViewById(R.id.btn_continue).performClick();
        paymentOpens("Step", "304.50 AUD");
        assertTrue(call("my_recipients", "apikey", key, "current_page_number", "1").contains("Linh Nguyen"));
    }

    /**
     * An existing recipient, chosen through the recipient picker, collects cash at a Philippines
     * pickup agent. 50 AUD costs 55.00, so the fee is 5.00.
     */
    @Test
    public void existingRecipientTakesCashAtAPickupAgent() throws Exception {
        loggedIn();
        SendToSomeoneNewActivity quote = quoteScreen("Philippines", "Cash Pickup", "50");
        waitFor(() -> texts(quote).contains("55.00 AUD"));
        quote.findViewById(R.id.btn_continue).performClick();
        Step_2_Activity_Cash_Pickup cash = openNext(Step_2_Activity_Cash_Pickup.class);
        waitFor(() -> texts(cash).contains("Cebuana Lhuillier"));
        choose(cash, R.id.spn_choose_rece, "Maria Santos", R.id.txt_title);
        // Once the recipient is chosen, the surname shown on the screen shows the recipient's
        // details have been filled in.
        waitFor(() -> texts(cash).contains("Santos"));
        pickIn(cash, "Gift");
        cash.findViewById(R.id.btn_continue).performClick();
        paymentOpens("Step", "55.00 AUD");
    }

    /**
     * A new Fiji wallet recipient. 40 AUD costs 42.50, so the 2.50 fee is the same as for 100 AUD.
     */
    @Test
    public void newMobileWalletRecipientGetsAnOrder() throws Exception {
        loggedIn();
        SendToSomeoneNewActivity quote = quoteScreen("Fiji", "Mobile Wallet", "40");
        waitFor(() -> texts(quote).contains("42.50 AUD"));
        quote.findViewById(R.id.btn_continue).performClick();
        Step_2_Activity_Mobile_Wallet wallet = openNext(Step_2_Activity_Mobile_Wallet.class);
        waitFor(() -> texts(wallet).contains("M-PAiSA"));
        fill(wallet, "Wallet Mobile Number*", "7012345");
        fill(wallet, "Confirm Wallet Mobile Number*", "7012345");
        fill(wallet, "First Name*", "Mere");
        fill(wallet, "Last Name*", "Tui");
        fill(wallet, "Contact Number*", "7012345");
        pickIn(wallet, "Family support");
        wallet.findViewById(R.id.btn_continue).performClick();
        paymentOpens("Step", "42.50 AUD");
    }

    /**
     * A brand-new customer has no saved card, so the first option goes straight to the card page.
     * The receipt names the card brand and last four digits, so 4111 1111 1111 1111 gives Visa
     * ending 1111.
     */
    @Test
    public void newCardIsPaidOnTheCardPage() throws Exception {
        String secret = order(newCustomer());
        Step_3_Activity_Payment_Updated payment = payment(secret);
        payment.findViewById(R.id.ll_one).performClick();
        NewCardPayment_Activity card = openNext(NewCardPayment_Activity.class);
        submitPage(card, "card_name", "J Smith", "card_number", "4111 1111 1111 1111", "expiry", "12/30", "cvv", "123", "save_card", "1");
        ThankYou_Activity thanks = openNext(ThankYou_Activity.class);
        assertTrue(texts(thanks).toString(), texts(thanks).contains("Visa ending 1111"));
    }

    /**
     * A card number ending 1112 is refused by the payment page. The card screen finishes, and its
     * result, handed back to the payment screen, must show the refusal and leave the payment
     * choice open.
     */
    @Test
    public void refusedOrCancelledCardComesBackToTheChoice() throws Exception {
        String secret = order(newCustomer());
        Step_3_Activity_Payment_Updated payment = payment(secret);
        payment.findViewById(R.id.ll_one).performClick();
        Intent asked = nextStarted();
        NewCardPayment_Activity card = open(NewCardPayment_Activity.class, asked);
        submitPage(card, "card_number", "4111 1111 1111 1112", "expiry", "12/30", "cvv", "123");
        waitFor(card::isFinishing);
        // The card screen's result code and data are delivered to the payment screen for the
        // intent that started it.
        shadowOf(payment).receiveResult(asked, shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());
        waitFor(() -> String.join(" ", texts(payment)).contains("the card number is not valid"));
        payment.findViewById(R.id.ll_one).performClick();
        NewCardPayment_Activity again = openNext(NewCardPayment_Activity.class);
        WebView web = again.findViewById(R.id.web_payment);
        // The page's "Cancel payment" link is passed to the app's WebViewClient, as a tap on it in
        // a real WebView would be.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link(get(shadowOf(web).getLastLoadedUrl()), "Cancel payment"));
        waitFor(again::isFinishing);
        assertTrue(shadowOf(again).getResultIntent().getStringExtra("MSG").contains("cancel"));
    }

    /**
     * The first order is paid directly at the server's success address with save_card set to 1, so
     * the second order finds exactly one saved card and only its security code is asked for.
     */
    @Test
    public void savedCardIsPaidWithItsSecurityCode() throws Exception {
        String key = newCustomer();
        String first = order(key);
        post(stub.baseUrl() + "apiscreen/success/" + first, "method", "card", "card_number", "5555555555554444", "expiry", "11/29",
                "cvv", "321", "save_card", "1");
        Step_3_Activity_Payment_Updated payment = payment(order(key));
        payment.findViewById(R.id.ll_one).performClick();
        CardList_Activity cards = openNext(CardList_Activity.class);
        ListView list = cards.findViewById(R.id.list_card);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        list.getAdapter().getView(0, null, list).findViewById(R.id.ll_root).performClick();
        Card_details_Activity details = openNext(Card_details_Activity.class);
        details.findViewById(R.id.txt_info_cvv).performClick();
        // The CVV info link must open an address ending in help/cvv.
        assertTrue(nextStarted().getDataString().endsWith("help/cvv"));
        type(details, R.id.edt_cvv, "321");
        details.findViewById(R.id.btn_pay).performClick();
        ThankYou_Activity thanks = openNext(ThankYou_Activity.class);
        assertTrue(texts(thanks).toString(), texts(thanks).contains("Mastercard ending 4444"));
    }

    /**
     * The second option pays by internet banking. The receipt must name the bank chosen on the
     * bank's page.
     */
    @Test
    public void internetBankingIsPaidOnTheBankPage() throws Exception {
        Step_3_Activity_Payment_Updated payment = payment(order(loggedIn()));
        payment.findViewById(R.id.ll_two).performClick();
        InternetBankingPayment_Activity bank = openNext(InternetBankingPayment_Activity.class);
        submitPage(bank, "bank", "Westpac", "customer_id", "12345678", "password", "secret");
        ThankYou_Activity thanks = openNext(ThankYou_Activity.class);
        assertTrue(texts(thanks).toString(), texts(thanks).contains("Internet banking (Westpac)"));
    }

    /**
     * Bank transfer: the see-details view shows the 104.00 total, and the transfer screen shows
     * account details and a deadline of 11:59 PM on today's date.
     */
    @Test
    public void bankTransferNamesTheSecondHolderAndShowsInThePreview() throws Exception {
        String secret = order(loggedIn());
        Step_3_Activity_Payment_Updated payment = payment(secret);
        payment.findViewById(R.id.txt_see_details).performClick();
        PaymentDetail_Activity detail = openNext(PaymentDetail_Activity.class);
        waitFor(() -> texts(detail).toString().contains("104.00"));
        payment.findViewById(R.id.ll_three).performClick();
        BankTransferDetail_Activity transfer = openNext(BankTransferDetail_Activity.class);
        waitFor(() -> String.join(" ", texts(transfer)).contains("062-000"));
        // The date is formatted with pattern d MMM yyyy in US English, so month names match the
        // app's text whatever the test machine's locale is.
        String today = LocalDate.now().format(DateTimeFormatter.ofPattern("d MMM yyyy", Locale.US));
        assertTrue(String.join(" ", texts(transfer)).contains("pay by 11:59 PM, " + today + " or"));
        ((CheckBox) transfer.findViewById(R.id.chk_sending)).setChecked(true);
        transfer.findViewById(R.id.btn_pay).performClick();
        waitFor(() -> texts(transfer).contains("Please enter the name of the second account holder"));
        type(transfer, R.id.edt_second_holder, "Sam Citizen");
        transfer.findViewById(R.id.btn_pay).performClick();
        ThankYou_Activity thanks = openNext(ThankYou_Activity.class);
        assertTrue(texts(thanks).contains("Bank transfer"));
        // The preview is opened for the same order secret, and it must show the second holder
        // given on the transfer screen.
        Order_Preview_Activity preview = open(Order_Preview_Activity.class,
                new Intent(thanks, Order_Preview_Activity.class).putExtra("Order_Secret_VALUE", secret));
        waitFor(() -> texts(preview).contains("Sam Citizen"));
    }

    /**
     * Back on an unpaid order shows a bottom sheet first. Its send action opens the transaction
     * list, marked TYPE LIST, and finishes the payment screen.
     */
    @Test
    public void leavingANewOrderUnpaidAsksFirstThenListsTransactions() throws Exception {
        Step_3_Activity_Payment_Updated payment = payment(order(loggedIn()));
        payment.onBackPressed();
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.txt_send).performClick();
        assertEquals("LIST", nextStarted().getStringExtra("TYPE"));
        assertTrue(payment.isFinishing());
    }

    /**
     * Here the box is not ticked, so bank transfer goes on without a second holder. The share
     * button must hand out the PDF receipt through the app's FileProvider.
     */
    @Test
    public void thankYouPageSharesThePdfReceiptAndLeads() throws Exception {
        Step_3_Activity_Payment_Updated payment = payment(order(loggedIn()));
        payment.findViewById(R.id.ll_three).performClick();
        BankTransferDetail_Activity transfer = openNext(BankTransferDetail_Activity.class);
        transfer.findViewById(R.id.btn_pay).performClick();
        ThankYou_Activity thanks = openNext(ThankYou_Activity.class);
        thanks.findViewById(R.id.image_share).performClick();
        // The started intent carries the share intent under EXTRA_INTENT, as a chooser does, and
        // the receipt's address is in that intent's EXTRA_STREAM.
        Uri receipt = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class).getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        assertEquals("pkg.android.masterRemit.provider", receipt.getAuthority());
        // ISO-8859-1 turns each byte into exactly one char, so the binary parts of the PDF cannot
        // break the text searches below.
        String pdf = new String(Files.readAllBytes(providerFile(receipt).toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(pdf, pdf.startsWith("%PDF") && pdf.contains("Money Transfer Receipt") && pdf.contains("Bank transfer")
                && pdf.matches("(?s).*\\(Transaction number: MR\\d+\\) Tj.*"));
        // The invite button only gets its listener some time after the thank-you screen opens, so
        // the test waits for it before the click.
        waitFor(() -> thanks.findViewById(R.id.btn_invite).hasOnClickListeners());
        thanks.findViewById(R.id.btn_invite).performClick();
        assertEquals("INVITE", nextStarted().getStringExtra("TYPE"));
        thanks.findViewById(R.id.btn_done).performClick();
        assertEquals("LIST", nextStarted().getStringExtra("TYPE"));
    }

    // ------------------------------------------------------------------ the phone's part and stand-in calls

    /** Main screen, Send money, the country tapped in the list, then the receive method and the amount sent. */
    private static SendToSomeoneNewActivity quoteScreen(String country, String service, String amount) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_send_money).performClick();
        Step1_country_List_Activity list = openNext(Step1_country_List_Activity.class);
        ListView all = list.findViewById(R.id.list_card_second);
        // The adapter is only set once the country list has loaded.
        waitFor(() -> all.getAdapter() != null);
        tapRow(all, country, R.id.ll_item);
        SendToSomeoneNewActivity quote = openNext(SendToSomeoneNewActivity.class);
        // A service is chosen by tapping the radio button in its picker row, not the row itself.
        choose(quote, R.id.ll_choose_service, service, R.id.rd_selection);
        type(quote, R.id.edt_amount_send, amount);
        return quote;
    }

    /** Opens a DropDownList_Activity picker with the view given, taps the row titled so and hands its answer back. */
    private static void choose(Activity screen, int opener, String row, int tapped) {
        screen.findViewById(opener).performClick();
        // The started intent is kept so the picker's result can be delivered for that same
        // request.
        Intent asked = nextStarted();
        DropDownList_Activity picker = open(DropDownList_Activity.class, asked);
        ListView list = picker.findViewById(R.id.list_card);
        waitFor(() -> list.getAdapter() != null);
        tapRow(list, row, tapped);
        // A tap on a row must finish the picker, or it has no result to hand back.
        assertTrue(picker.isFinishing());
        // The picker's result code and data go to the screen's result handler as if the picker had
        // returned.
        shadowOf(screen).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitFor(() -> true);
    }

    /** The receive-method picker answers Cash Pickup, with the currency given as the service's own. */
    private static void serviceAnswer(Activity quote, String currency) {
        quote.findViewById(R.id.ll_choose_service).performClick();
        // No picker is opened. The request is answered directly with RESULT_OK, and a null
        // currency is stored as a null extra.
        shadowOf(quote).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent().putExtra("SERVICE_VALUE", "CashPickup")
                .putExtra("SERVICE_TITLE", "Cash Pickup").putExtra("CURRENCY_CODE", currency));
    }

    /**
     * Builds each row with a null convertView and compares its txt_title text exactly. The first
     * match gets a click on its tapped child. If no row matches, an AssertionError naming the
     * title is thrown.
     */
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

    /**
     * The promo view opens a dialog, and the latest dialog is taken to be it. Its code box is
     * filled and its send view clicked.
     */
    private static void promo(Activity quote, String code) {
        quote.findViewById(R.id.txt_promo_code).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edt_code)).setText(code);
        d.findViewById(R.id.txt_send).performClick();
    }

    /**
     * Focus goes to the box before its text is set, so the change happens on a focused box, as
     * with real typing.
     */
    private static void type(Activity screen, int id, String text) {
        EditText box = screen.findViewById(id);
        box.requestFocus();
        box.setText(text);
    }

    /**
     * The view is read as a TextView, so EditText boxes work here too.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Selects the spinner's row titled so, as a tap on it would. */
    private static boolean pick(Spinner s, String title) {
        for (int i = 0; i < s.getCount(); i++) {
            // Rows are either plain TextViews or layouts holding a txt_title view. Any other row
            // shape fails on a null TextView.
            View v = s.getAdapter().getView(i, null, s);
            TextView t = v instanceof TextView ? (TextView) v : v.findViewById(R.id.txt_title);
            if (title.equals(t.getText().toString())) {
                s.setSelection(i);
                // The main looper runs 100 ms of clock, so the work queued by the selection, such
                // as the item-selected callback, is done before the next step.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return true;
            }
        }
        // False rather than a failure, so pickIn can go on to the next spinner.
        return false;
    }

    /**
     * Fails with the wanted title as the message when the spinner has no such row.
     */
    private static void pick(Activity screen, int spinner, String title) {
        assertTrue(title, pick((Spinner) screen.findViewById(spinner), title));
    }

    /** Picks a row in whichever of the screen's spinners offers it (server-defined forms). */
    private static void pickIn(Activity screen, String title) {
        // Views are searched parent before children, so the first spinner in that order that has
        // the title gets the selection.
        for (View v : views(screen.getWindow().getDecorView(), new ArrayList<>())) {
            if (v instanceof Spinner && pick((Spinner) v, title)) {
                return;
            }
        }
        throw new AssertionError("no choice " + title);
    }

    /** The edit box that follows the label titled so in a server-defined form. */
    private static EditText field(Activity screen, String label) {
        // seen becomes true once a view is passed that is a TextView but not an EditText and whose
        // text equals the label exactly. EditText is a TextView, hence the exclusion.
        boolean seen = false;
        for (View v : views(screen.getWindow().getDecorView(), new ArrayList<>())) {
            // The first EditText after the label, in parent-before-children order, is returned,
            // however many other views lie between them. "Confirm Account Number*" and "Account
            // Number*" are different exact texts, so each finds its own box.
            if (seen && v instanceof EditText) {
                return (EditText) v;
            }
            seen |= !(v instanceof EditText) && v instanceof TextView && ((TextView) v).getText().toString().equals(label);
        }
        throw new AssertionError("no field " + label);
    }

    /**
     * Sets the text without taking focus first, unlike type.
     */
    private static void fill(Activity screen, String label, String value) {
        field(screen, label).setText(value);
    }

    /**
     * Adds the view and then every descendant, parents before children, to out and returns that
     * same list. A view that is not a ViewGroup adds just itself.
     */
    private static List<View> views(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                views(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    private static IntentFilter camera() {
        // An implicit activity intent only resolves to filters with the default category, hence
        // addCategory.
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        return filter;
    }

    /** The camera's part: it writes the photo where the app asked and returns. */
    private static void photo(Activity upload, int button) throws Exception {
        upload.findViewById(button).performClick();
        // The upload view opens a list dialog, and its first item leads to the capture intent read
        // next.
        shadowOf((android.app.AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = nextStarted();
        // A 64 by 40 JPEG at quality 90 is written into the file behind the EXTRA_OUTPUT address
        // the app chose, which is where a camera app would save it.
        try (OutputStream out = new FileOutputStream(providerFile(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri.class)))) {
            Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result has no data Intent, because the photo is already in the file the app named.
        shadowOf(upload).receiveResult(camera, Activity.RESULT_OK, null);
    }

    /**
     * The file behind a FileProvider address (res/xml/provider_paths.xml). Robolectric's content resolver
     * can't hand out its file descriptors on Java 17 without --add-opens java.base/java.io.
     */
    private static File providerFile(Uri uri) {
        Application app = RuntimeEnvironment.getApplication();
        // A first path segment of "pictures" maps to the app's external Pictures folder. Any other
        // segment maps to the cache folder. The file name is the last segment, so a path like
        // pictures/a.jpg maps to a.jpg in the Pictures folder.
        return new File(uri.getPathSegments().get(0).equals("pictures") ? app.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                : app.getCacheDir(), uri.getLastPathSegment());
    }

    /**
     * Checks the Type extra the payment screen was started with, then opens it and waits for the
     * expected total.
     */
    private static void paymentOpens(String type, String total) {
        Intent pay = nextStarted();
        assertEquals(type, pay.getStringExtra("Type"));
        Step_3_Activity_Payment_Updated payment = open(Step_3_Activity_Payment_Updated.class, pay);
        waitFor(() -> texts(payment).contains(total));
    }

    /** The payment choice for an order, opened as the recipient step opens it. */
    private static Step_3_Activity_Payment_Updated payment(String secret) {
        Step_3_Activity_Payment_Updated payment = open(Step_3_Activity_Payment_Updated.class,
                new Intent(RuntimeEnvironment.getApplication(), Step_3_Activity_Payment_Updated.class)
                        .putExtra("Order_Secret_VALUE", secret).putExtra("Type", "Step"));
        // Every order made by order is 100 AUD to a Philippines bank, so the total with the 4.00
        // fee is 104.00 AUD.
        waitFor(() -> texts(payment).contains("104.00 AUD"));
        return payment;
    }

    /**
     * The WebView's part on the stand-in's payment page (Robolectric renders none): it fills in and
     * submits the page's form, then tells the app's WebViewClient which address the page ended on.
     */
    private static void submitPage(Activity screen, String... fields) throws Exception {
        WebView web = screen.findViewById(R.id.web_payment);
        String page = get(shadowOf(web).getLastLoadedUrl());
        // The form is two entries longer than the caller's pairs: first "method" with the page's
        // own method value, then the caller's names and values.
        String[] form = new String[fields.length + 2];
        form[0] = "method";
        // Takes the value of the input named method. If the page has none, replaceAll finds no
        // match and the whole page would be posted as the value.
        form[1] = page.replaceAll("(?s).*name='method' value='([^']*)'.*", "$1");
        System.arraycopy(fields, 0, form, 2, fields.length);
        // Posts to the form's action, and the address the post ended on after redirects is passed
        // on to onPageFinished, where the app's client decides what to do with it.
        String end = post(page.replaceAll("(?s).*<form method='post' action='([^']*)'.*", "$1"), form);
        shadowOf(web).getWebViewClient().onPageFinished(web, end);
    }

    private static String link(String page, String title) {
        // Returns the href of the single-quoted link whose text is exactly the title. The title
        // becomes part of the pattern, and with no match the whole page comes back.
        return page.replaceAll("(?s).*<a href='([^']*)'>" + title + "</a>.*", "$1");
    }

    private static String get(String url) throws Exception {
        // A new client is made for each call and closed by try-with-resources. The body is read
        // into a String before the client closes.
        try (CloseableHttpClient client = HttpClients.createDefault()) {
            return EntityUtils.toString(client.execute(new HttpGet(url)).getEntity());
        }
    }

    /** Posts a form as a browser does and answers the address it ends on, after redirects. */
    private static String post(String url, String... fields) throws Exception {
        try (CloseableHttpClient client = HttpClients.createDefault()) {
            HttpPost post = new HttpPost(url);
            List<NameValuePair> form = new ArrayList<>();
            // Fields come in name, value pairs. An odd count makes the last name read past the end
            // of the array.
            for (int i = 0; i < fields.length; i += 2) {
                form.add(new BasicNameValuePair(fields[i], fields[i + 1]));
            }
            post.setEntity(new UrlEncodedFormEntity(form));
            // The context records every redirect the client follows for this request.
            HttpClientContext context = HttpClientContext.create();
            // The body is only consumed, to release the connection. Only the final address matters
            // here.
            EntityUtils.consume(client.execute(post, context).getEntity());
            List<URI> redirects = context.getRedirectLocations();
            // With no redirects the posted address itself is returned. Otherwise it is the last
            // redirect.
            return redirects == null ? url : redirects.get(redirects.size() - 1).toString();
        }
    }

    /** A customer who has just signed up and logged in. */
    private static String newCustomer() throws Exception {
        // nanoTime makes a new e-mail address for each call, so repeated signups do not clash on
        // the server.
        String email = "c" + System.nanoTime() + "@remit.example";
        call("signup", "first_name", "Jo", "last_name", "Brown", "email", email, "login_password", "Secret12",
                "country_of_residency", "13", "residency_phone", "0400111222");
        // Logs in over HTTP to get the api key, because signup's answer is not read.
        String key = jsonValue(call("login", "loginid", email, "loginpassword", "Secret12"), "apikey");
        // Storing the session makes the app's screens start as this customer, logged in.
        new ApplicationSessionManager(RuntimeEnvironment.getApplication()).createUserLoginSession(key, email, "Jo");
        return key;
    }

    /** An order of 100 AUD to a new bank recipient in the Philippines, awaiting payment. */
    private static String order(String key) throws Exception {
        // calculate must come first. Its unique_form_id ties generate_order to that quote, and the
        // order's secret value is what payment and the preview are opened with.
        String form = jsonValue(call("trans/calculate", "apikey", key, "id_country", "174", "service_type", "BankAccount", "send", "100"),
                "unique_form_id");
        return jsonValue(call("trans/generate_order", "apikey", key, "unique_form_id", form, "tobankname", "1741",
                "bank_account_number", "123456", "tofirstname", "Ana", "tolastname", "Cruz", "tocontactphone", "9170000000",
                "purposeoftransfer", "FAM"), "order_secret_value");
    }


}
