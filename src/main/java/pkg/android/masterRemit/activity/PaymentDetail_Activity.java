/*
 * Shows the payment breakdown for an order: it reads the order key from the launching intent,
 * requests payment info with the saved user's API key, and writes the first returned record into
 * fixed text views. initControl binds the views before the request so the callback can fill them.
 * A status "1" reply shows its error text in a snackbar instead. Amounts are printed with a
 * trailing currency code, and a promo row appears only when the record carries a valid coupon.
 */
package pkg.android.masterRemit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.facebook.appevents.AppEventsLogger;

import java.util.HashMap;
import java.util.List;

import pkg.android.masterRemit.Model.BankPaymentInfo;
import pkg.android.masterRemit.R;
import pkg.android.masterRemit.app.ApplicationSessionManager;
import pkg.android.masterRemit.app.MasterRemit;
import pkg.android.masterRemit.callbacks.ReqResAPICallBacks;
import pkg.android.masterRemit.callbacks.ReqRespCallBack;

public class PaymentDetail_Activity extends AppCompatActivity{

    private MasterRemit masterRemit;
    private ApplicationSessionManager applicationSessionManager;
    /**
     * Order key for the request; it becomes null if the launching intent has no such extra.
     */
    private String Order_Secret_VALUE = "";
    private TextView mTxt_fees_promo;
    private TextView mTxt_include;
    private TextView mTxt_total_to_pay;
    private TextView mTxt_promo_amount;
    private TextView mTxt_sending_amount;
    private TextView mTxt_get;
    private RelativeLayout mRl_root;
    private LinearLayout mLl_promo_amt;
    AppEventsLogger logger;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_details);
        masterRemit = (MasterRemit) getApplication();
        applicationSessionManager = new ApplicationSessionManager(getApplicationContext());
        Intent intent = getIntent();
        if (intent != null) {
            Order_Secret_VALUE = intent.getStringExtra("Order_Secret_VALUE");
        }
        logger = AppEventsLogger.newLogger(this);
        logger.logEvent("Payment Details");
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Payment Details");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initControl();
        // The key is passed explicitly; getBankInfo's parameter has the same name as the field and
        // shadows it.
        getBankInfo(Order_Secret_VALUE);
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void initControl() {
        mRl_root = findViewById(R.id.rl_root);
        mLl_promo_amt = findViewById(R.id.ll_promo_amt);
        mTxt_promo_amount =  findViewById(R.id.txt_promo_amount);
        mTxt_fees_promo = findViewById(R.id.txt_fees_promo);
        mTxt_include = findViewById(R.id.txt_include);
        mTxt_total_to_pay = findViewById(R.id.txt_total_to_pay);
        mTxt_sending_amount = findViewById(R.id.txt_sending_amount);
        mTxt_get = findViewById(R.id.txt_get);
    }

    /**
     * Success (status "0") is accepted only as a non-empty list whose first element is exactly a
     * BankPaymentInfo. Exceptions raised while issuing the request are printed and leave the views
     * as the layout set them.
     */
    private void getBankInfo(String Order_Secret_VALUE) {
        HashMap<String, String> user = applicationSessionManager.getUserDetails();
        String apikey =  user.get("apikey");
        try {
            new ReqResAPICallBacks().getBankInfo(this, new ReqRespCallBack() {
                @Override
                public void onResponse(Object response, String errorMsg, String status) {
                    if(status.equals("0")){
                        List<BankPaymentInfo> mBankPaymentInfoList = (List<BankPaymentInfo>) response;
                        if(mBankPaymentInfoList != null && mBankPaymentInfoList.size() != 0 &&
                                mBankPaymentInfoList.get(0).getClass().equals(BankPaymentInfo.class)){
                            setBankDetails(mBankPaymentInfoList);
                        }
                    }
                }

                @Override
                public void onResponse(String response, String errorMsg, String status) {
                    // Error replies with status "1" show errorMsg over the root layout; other
                    // statuses do nothing.
                    if(status.equals("1"))
                        MasterRemit.makeSnackbar(mRl_root,errorMsg).show();
                }
            }, apikey,  Order_Secret_VALUE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads only the first record. Each amount is written only when it is present and non-empty,
     * so a missing value keeps the layout's text. The total is the exception and falls back to
     * zero.
     */
    private void setBankDetails(List<BankPaymentInfo> bankinfoList) {
        // The sending currency defaults to empty, so amounts then show with only a trailing space,
        // for example "10.00 ".
        String sending_currency = "";
        if(bankinfoList.get(0).getSending_currency() != null && !bankinfoList.get(0).getSending_currency().equals("")){
            sending_currency = bankinfoList.get(0).getSending_currency();
        }

        if(bankinfoList.get(0).getFees() != null && !bankinfoList.get(0).getFees().equals("")){
            // The fees figure goes into mTxt_include. mTxt_fees_promo is set only in the discount
            // branch below.
            mTxt_include.setText(bankinfoList.get(0).getFees() + " " + sending_currency);
        }

       if(bankinfoList.get(0).getSending_amount() != null && !bankinfoList.get(0).getSending_amount().equals("")){
           mTxt_sending_amount.setText(bankinfoList.get(0).getSending_amount() + " " + sending_currency);
        }

       if(bankinfoList.get(0).getReceiving_amount() != null && !bankinfoList.get(0).getReceiving_amount().equals("")){
           // The received amount is followed by the receiving currency rather than the sending
           // one.
           mTxt_get.setText(bankinfoList.get(0).getReceiving_amount() + " " + bankinfoList.get(0).getReceiving_currency());
        }

      if(bankinfoList.get(0).getTotal_to_pay() != null && !bankinfoList.get(0).getTotal_to_pay().equals("")){
         mTxt_total_to_pay.setText(bankinfoList.get(0).getTotal_to_pay() + " " + sending_currency);
        }else{
          // With no total and a sending currency of "EUR", the view shows "0.00 EUR".
          mTxt_total_to_pay.setText("0.00 " + sending_currency);
      }

      // With an empty coupon list nothing in the promo row changes. Otherwise the row is made
      // visible only when the first coupon's isvalid is exactly "1".
      if(bankinfoList.get(0).getCouponinfo().size() != 0) {
         if (bankinfoList.get(0).getCouponinfo().get(0).getIsvalid() != null &&
                  !bankinfoList.get(0).getCouponinfo().get(0).getIsvalid().equals("") &&
                 bankinfoList.get(0).getCouponinfo().get(0).getIsvalid().equals("1")) {
             mLl_promo_amt.setVisibility(View.VISIBLE);

             // A fee discount other than "0" takes precedence over a payment voucher discount; if
             // both are "0", the row is shown but no text is set here. The formatted discount
             // fills mTxt_fees_promo. If a code was used, mTxt_promo_amount gets a two-line label
             // naming it, with the <br> rendered by Html.fromHtml.
             if (!bankinfoList.get(0).getFeesdiscount().equals("0")) {
                 mTxt_fees_promo.setText(bankinfoList.get(0).getFormatted_feesdiscount() + " " + sending_currency);
                 if (bankinfoList.get(0).getCouponinfo().get(0).getCodeused() != null && !bankinfoList.get(0).getCouponinfo().get(0).getCodeused().equals(""))
                     mTxt_promo_amount.setText(Html.fromHtml("- Fees Discount<br>[PromoCode " + bankinfoList.get(0).getCouponinfo().get(0).getCodeused() + "]"));
             } else if (!bankinfoList.get(0).getPayment_voucher_discount().equals("0")) {
                 mTxt_fees_promo.setText(bankinfoList.get(0).getFormatted_payment_voucher_discount() + " " + sending_currency);
                 if (bankinfoList.get(0).getCouponinfo().get(0).getCodeused() != null && !bankinfoList.get(0).getCouponinfo().get(0).getCodeused().equals(""))
                     mTxt_promo_amount.setText(Html.fromHtml("- Discount <br>[VoucherCode  " + bankinfoList.get(0).getCouponinfo().get(0).getCodeused() + "]"));
             }
         }
     }

    }
}
