/*
 * Payment-method screen for one order, identified by the order secret passed in the launching
 * intent. On creation it asks the server for the order's payment info and shows the total with its
 * sending currency. Tapping one of three rows starts a flow. The card row fetches saved cards and
 * opens a card list, or, if there are none, requests a new-card payment URL. The internet banking
 * row requests a banking URL and opens it. The transfer row just opens the bank transfer details.
 * Payment screens report back through request codes 1 to 3, and each request sends the API key
 * stored in the session manager's user details.
 */
package pkg.android.masterRemit.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;

import java.util.List;

import pkg.android.masterRemit.Model.BankPaymentInfo;
import pkg.android.masterRemit.Model.CardList;
import pkg.android.masterRemit.Model.GetCCUrl;
import pkg.android.masterRemit.Model.GetPOLYUrl;
import pkg.android.masterRemit.R;
import pkg.android.masterRemit.app.ApplicationSessionManager;
import pkg.android.masterRemit.app.MasterRemit;
import pkg.android.masterRemit.callbacks.ReqResAPICallBacks;
import pkg.android.masterRemit.callbacks.ReqRespCallBack;

public class Step_3_Activity_Payment_Updated extends BaseActivity {
    private ApplicationSessionManager applicationSessionManager;

    /**
     * Facebook app-events logger, created in onCreate; an event is logged only once a non-empty
     * card or internet banking URL has been received, just before that payment screen opens.
     */
    AppEventsLogger logger;
    private RelativeLayout mRl_root;
    private LinearLayout mLl_one, mLl_two, mLl_three;
    private TextView mTxt_total, mTxt_Details;
    private MasterRemit masterRemit;
    /**
     * Starts empty but is overwritten from the intent extra, which makes it null when the extra is
     * missing; the same value is forwarded to every API call except the saved-card lookup, and to
     * every child activity.
     */
    private String Order_Secret_VALUE = "";
    /**
     * Only the value "Step" matters: it makes back and up ask before leaving; any other value,
     * including null, closes the screen directly.
     */
    private String Type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step_3_new);

        // The cast requires the app's Application class to be MasterRemit; the instance is kept
        // for getTextViewValue when passing the shown total on.
        masterRemit = (MasterRemit) getApplication();
        applicationSessionManager = new ApplicationSessionManager(getApplicationContext());
        Intent intent = getIntent();
        if (intent != null) {
            Type = intent.getStringExtra("Type");
            Order_Secret_VALUE = intent.getStringExtra("Order_Secret_VALUE");
        }

        logger = AppEventsLogger.newLogger(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("How Do You Want To Pay?");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Views must be bound before the bank info request, because its response writes into
        // mTxt_total.
        initControl();

        getBankInfo(Order_Secret_VALUE);
    }

    @Override
    public void onBackPressed() {

        // String literal first so a null Type falls through to finish() instead of throwing.
        if ("Step".equals(Type)) {
            ShowLeaveMessage();
        } else {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                if ("Step".equals(Type)) {
                    ShowLeaveMessage();
                } else {
                    finish();
                }
                break;
        }
        // The home case is handled above but not consumed, so the super result is still returned
        // after finish() or the sheet is shown.
        return super.onOptionsItemSelected(item);
    }

    private void ShowLeaveMessage() {

        final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(this);
        final View sheetView = getLayoutInflater().inflate(R.layout.dialog_bottom_sheet_leave, null);
        mBottomSheetDialog.setContentView(sheetView);
        // The sheet's content view is wrapped in the dialog's sheet container, so its parent is
        // what BottomSheetBehavior controls; forcing STATE_EXPANDED shows the whole sheet at once
        // rather than a peek height.
        BottomSheetBehavior.from((View) sheetView.getParent()).setState(BottomSheetBehavior.STATE_EXPANDED);

        mBottomSheetDialog.show();

        TextView mTxt_Send, mTxt_Cancel;
        mTxt_Send = sheetView.findViewById(R.id.txt_send);
        mTxt_Cancel = sheetView.findViewById(R.id.txt_cancel);

        mTxt_Send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();
                Intent intent = new Intent(Step_3_Activity_Payment_Updated.this, pkg.android.masterRemit.activity.MainActivity.class);
                intent.putExtra("TYPE", "LIST");
                // NEW_TASK with CLEAR_TASK removes this screen and every earlier step from the
                // back stack, so back from MainActivity (opened on its list) does not return into
                // the payment flow.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });

        mTxt_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();
            }
        });
    }

    private void initControl() {
        mRl_root = findViewById(R.id.rl_root);
        mLl_one = findViewById(R.id.ll_one);
        mLl_two = findViewById(R.id.ll_two);
        mLl_three = findViewById(R.id.ll_three);

        mTxt_total = findViewById(R.id.txt_total);
        mTxt_Details = findViewById(R.id.txt_see_details);

        mTxt_Details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Step_3_Activity_Payment_Updated.this, PaymentDetail_Activity.class);
                intent.putExtra("Order_Secret_VALUE", Order_Secret_VALUE);
                startActivity(intent);
            }
        });
        // Card payment: first checks for saved cards; see ToGetSavedCardList for how it branches
        // to the card list or a new-card URL.
        mLl_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToGetSavedCardList();
            }
        });
        mLl_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToInternetBankingPayment();
            }
        });
        // Bank transfer needs no server call here; the details screen receives only the order
        // secret.
        mLl_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Step_3_Activity_Payment_Updated.this, BankTransferDetail_Activity.class);
                intent.putExtra("Order_Secret_VALUE", Order_Secret_VALUE);
                startActivity(intent);
            }
        });
    }

    /**
     * A response code of "0" with a list whose first item is BankPaymentInfo fills in the total. A
     * code of "1" shows the server message in a dialog that cannot be cancelled, and its OK button
     * closes this screen, so the user cannot choose a method for an order whose info failed to
     * load.
     */
    private void getBankInfo(String Order_Secret_VALUE) {
        String Apikey = applicationSessionManager.getUserDetails().get("apikey");
        try {
            new ReqResAPICallBacks().getBankInfo(Step_3_Activity_Payment_Updated.this, new ReqRespCallBack() {
                @Override
                public void onResponse(Object Response, String responseType, String responseCode) {
                    if (responseCode.equals("0")) {
                        List myList = (List) Response;
                        // An empty list, or one holding another model type, is ignored and leaves
                        // the total text as laid out.
                        if (myList != null && myList.size() != 0 && myList.get(0).getClass().equals(BankPaymentInfo.class)) {
                            setBankDetails(myList);
                        }
                    }
                }

                @Override
                public void onResponse(String Response, String responseType, String responseCode) {
                    if (responseCode.equals("1")) {
                        AlertDialog.Builder a_builder = new AlertDialog.Builder(Step_3_Activity_Payment_Updated.this, R.style.AlertDialogStyle);
                        a_builder.setMessage(responseType);
                        a_builder.setCancelable(false);
                        a_builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        });
                        // A late response can arrive after the activity began finishing; showing a
                        // dialog then would attach a window to a closing activity.
                        if (!isFinishing()) {
                            a_builder.show();
                        }
                    }
                }
            }, Apikey, Order_Secret_VALUE);
        } catch (Exception e) {
            // Only exceptions thrown while starting the request land here; they are printed and
            // the user sees nothing.
            e.printStackTrace();
        }
    }

    /**
     * Reads only the first entry. Example: total "150.00" and currency "USD" give "150.00 USD". A
     * null or empty total with currency "USD" gives "0.00 USD". If both are missing the text is
     * "0.00 " with a trailing space, because the separator is always added.
     */
    private void setBankDetails(List<BankPaymentInfo> myList) {
        String currency = "";
        if (myList.get(0).getSending_currency() != null && !myList.get(0).getSending_currency().equals("")) {
            currency = myList.get(0).getSending_currency();
        }
        if (myList.get(0).getTotal_to_pay() != null && !myList.get(0).getTotal_to_pay().equals("")) {
            mTxt_total.setText(myList.get(0).getTotal_to_pay() + " " + currency);
        } else {
            mTxt_total.setText("0.00" + " " + currency);
        }
    }

    /**
     * On code "0" with a first item of type GetPOLYUrl, the URL is opened in
     * InternetBankingPayment_Activity under request code 1. An empty URL gives a generic error
     * snackbar, while a list of another type or an empty list does nothing. On code "1" the server
     * message is shown as a snackbar.
     */
    private void ToInternetBankingPayment() {
        String Apikey = applicationSessionManager.getUserDetails().get("apikey");
        try {
            new ReqResAPICallBacks().toInternetBankingPayment(Step_3_Activity_Payment_Updated.this, new ReqRespCallBack() {
                @Override
                public void onResponse(Object Response, String responseType, String responseCode) {
                    if (responseCode.equals("0")) {
                        List myList = (List) Response;
                        if (myList != null && myList.size() != 0 && myList.get(0).getClass().equals(GetPOLYUrl.class)) {
                            if (((GetPOLYUrl) myList.get(0)).getPoliurl() != null && !((GetPOLYUrl) myList.get(0)).getPoliurl().equals("")) {
                                //Facebook Event
                                logger.logEvent("Place order with Internet Banking");

                                Intent intent = new Intent(Step_3_Activity_Payment_Updated.this, InternetBankingPayment_Activity.class);
                                intent.putExtra("URL", ((GetPOLYUrl) myList.get(0)).getPoliurl());
                                intent.putExtra("Order_Secret_VALUE", Order_Secret_VALUE);
                                startActivityForResult(intent, 1);
                            } else {
                                Snackbar mSnackbar = MasterRemit.makeSnackbar(mRl_root, "Something went Wrong, Please try again later");
                                mSnackbar.show();
                            }
                        }
                    }
                }

                @Override
                public void onResponse(String Response, String responseType, String responseCode) {
                    if (responseCode.equals("1")) {
                        Snackbar mSnackbar = MasterRemit.makeSnackbar(mRl_root, responseType);
                        mSnackbar.show();
                    }
                }
            }, Apikey, Order_Secret_VALUE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends only the API key. A non-empty list whose first item is CardList opens
     * CardList_Activity under request code 3. A null or empty list falls through to PayNowWithCC,
     * so a user with no saved cards goes straight to the new-card URL. A non-empty list of another
     * type does nothing.
     */
    private void ToGetSavedCardList() {
        String Apikey = applicationSessionManager.getUserDetails().get("apikey");
        try {
            new ReqResAPICallBacks().getSavedCardDetails(Step_3_Activity_Payment_Updated.this, new ReqRespCallBack() {
                @Override
                public void onResponse(Object Response, String responseType, String responseCode) {
                    if (responseCode.equals("0")) {
                        List myList = (List) Response;
                        if (myList != null && myList.size() != 0) {
                            if (myList.get(0).getClass().equals(CardList.class)) {
                                Intent intent = new Intent(Step_3_Activity_Payment_Updated.this, CardList_Activity.class);
                                intent.putExtra("Order_Secret_VALUE", Order_Secret_VALUE);
                                // Passes the displayed text, currency suffix included (for example
                                // "150.00 USD"), not a parsed amount.
                                intent.putExtra("TOTAL", masterRemit.getTextViewValue(mTxt_total));
                                startActivityForResult(intent, 3);
                            }
                        } else {
                            PayNowWithCC();
                        }
                    }
                }

                @Override
                public void onResponse(String Response, String responseType, String responseCode) {
                    if (responseCode.equals("1")) {
                        Snackbar mSnackbar = MasterRemit.makeSnackbar(mRl_root, responseType);
                        mSnackbar.show();
                    }
                }
            }, Apikey);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same shape as the internet banking request, but it expects GetCCUrl. A non-empty card URL
     * logs the card event and opens NewCardPayment_Activity under request code 2, and an empty URL
     * shows the generic error snackbar.
     */
    private void PayNowWithCC() {
        String Apikey = applicationSessionManager.getUserDetails().get("apikey");
        try {
            new ReqResAPICallBacks().toNewCardPayment(Step_3_Activity_Payment_Updated.this, new ReqRespCallBack() {
                @Override
                public void onResponse(Object Response, String responseType, String responseCode) {
                    if (responseCode.equals("0")) {
                        List myList = (List) Response;
                        if (myList != null && myList.size() != 0 && myList.get(0).getClass().equals(GetCCUrl.class)) {
                            if (((GetCCUrl) myList.get(0)).getCcurl() != null && !((GetCCUrl) myList.get(0)).getCcurl().equals("")) {
                                //Facebook Event
                                logger.logEvent("Place order with Card");

                                Intent intent = new Intent(Step_3_Activity_Payment_Updated.this, NewCardPayment_Activity.class);
                                intent.putExtra("URL", ((GetCCUrl) myList.get(0)).getCcurl());
                                intent.putExtra("Order_Secret_VALUE", Order_Secret_VALUE);
                                startActivityForResult(intent, 2);
                            } else {
                                Snackbar mSnackbar = MasterRemit.makeSnackbar(mRl_root, "Something went Wrong, Please try again later");
                                mSnackbar.show();
                            }
                        }
                    }
                }

                @Override
                public void onResponse(String Response, String responseType, String responseCode) {
                    if (responseCode.equals("1")) {
                        Snackbar mSnackbar = MasterRemit.makeSnackbar(mRl_root, responseType);
                        mSnackbar.show();
                    }
                }
            }, Apikey, Order_Secret_VALUE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The three request codes (1 internet banking, 2 new card, 3 saved card list) are handled
     * identically. Only RESULT_OK with a non-empty "MSG" extra shows anything, in an action
     * snackbar. Any other result code leaves the screen unchanged so the user can pick a method
     * again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            case 1:
                if (resultCode == RESULT_OK) {
                    if (data.getStringExtra("MSG") != null && !data.getStringExtra("MSG").equals("")) {
                        Snackbar mSnackbar = MasterRemit.makeSnackbar_Action(mRl_root, data.getStringExtra("MSG"));
                        mSnackbar.show();
                    }
                }
                break;

            case 2:
                if (resultCode == RESULT_OK) {
                    if (data.getStringExtra("MSG") != null && !data.getStringExtra("MSG").equals("")) {
                        Snackbar mSnackbar = MasterRemit.makeSnackbar_Action(mRl_root, data.getStringExtra("MSG"));
                        mSnackbar.show();
                    }
                }
                break;
            case 3:
                if (resultCode == RESULT_OK) {
                    if (data.getStringExtra("MSG") != null && !data.getStringExtra("MSG").equals("")) {
                        Snackbar mSnackbar = MasterRemit.makeSnackbar_Action(mRl_root, data.getStringExtra("MSG"));
                        mSnackbar.show();
                    }
                }
                break;
        }
    }
}
