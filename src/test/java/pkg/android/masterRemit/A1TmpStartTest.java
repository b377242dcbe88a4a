package pkg.android.masterRemit;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class A1TmpStartTest {
    @Test
    public void startAll() throws Exception {
        String[] names = {"AddNewRecipient_Activity","BankTransferDetail_Activity","CardList_Activity","Card_details_Activity","Country_Info_Activity","DropDownList_Activity","Edit_Recipient_Activity","HelpActivity","InfoActivity","InternetBankingPayment_Activity","LoginActivity","MainActivity","MyProfile_Activity","MyRecipientsActivity","NewCardPayment_Activity","Order_Preview_Activity","PaymentDetail_Activity","PinActivity","RecentTransactionDetail_Activity","ReferAFriendActivity","SendToSomeoneNewActivity","ServiceList_Activity","SettingActivity","SignUpActivity","SplashActivity","Step1_country_List_Activity","Step2_PayOutList_Activity","Step_1_Activity_complete_Info","Step_2_Activity_Bank","Step_2_Activity_Cash_Pickup","Step_2_Activity_Mobile_Wallet","Step_3_Activity_Payment_Updated","Step_3_Activity_payment","ThankYou_Activity","UnderMaintenance_Activity","UploadDoc_Activity"};
        com.facebook.FacebookSdk.setApplicationId("1234567890"); com.facebook.FacebookSdk.setClientToken("token");
        com.facebook.FacebookSdk.setAutoLogAppEventsEnabled(false); com.facebook.FacebookSdk.sdkInitialize(org.robolectric.RuntimeEnvironment.getApplication());
        StringBuilder out = new StringBuilder();
        for (String n : names) {
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName("pkg.android.masterRemit.activity." + n);
            Intent i = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), c);
            for (String k : new String[]{"TYPE","Type","ID","URL","TOTAL","Order_Secret_VALUE","Unique_Form_ID","mCountry_ID","mCountry_NAME","PAYOUT_TITLE","RCVID","SERVICEID","IMAGE","HELP_CVV","HELP_MM","ENDING","CARD_NAME","COUNTRY_ID","COUNTRY_currency_code","COUNTRY_flag"}) i.putExtra(k, "1");
            i.putExtra("REQUEST_TYPE", 1);
            i.putExtra("ARRAY", new java.util.ArrayList<String>());
            ActivityController<? extends Activity> ac = Robolectric.buildActivity(c, i);
            String err = "";
            try { ac.setup(); } catch (Throwable t) { Throwable r = t; while (r.getCause() != null) r = r.getCause(); err = r.toString(); StackTraceElement[] st = r.getStackTrace(); for (int j = 0; j < Math.min(4, st.length); j++) err += " @" + st[j]; }
            ViewGroup content = ac.get().findViewById(android.R.id.content);
            out.append(n).append(" content=").append(content == null ? -1 : content.getChildCount()).append(' ').append(err).append('\n');
        }
        System.out.println("A1 START\n" + out);
    }
}
