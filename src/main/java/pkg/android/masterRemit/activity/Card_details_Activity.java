/*
 * Collects the security code for one saved card, pays an order with it, then shows the thank-you
 * screen. The card's fields, the order secret and the total arrive as intent extras and fill the
 * header, the pay button and the help links. Pressing pay checks that the CVV has at least three
 * characters and sends the card payment. A non-empty success reply then triggers a request for the
 * thank-you messages, which are copied into parcelable fields and passed to ThankYou_Activity. The
 * expiry field is formatted as MM/YY while typing, and the current two-digit year and zero-based
 * month are captured at creation for checkDate to compare against.
 */
package pkg.android.masterRemit.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.facebook.appevents.AppEventsLogger;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import pkg.android.masterRemit.Model.ThanksMessageAPIData;
import pkg.android.masterRemit.R;
import pkg.android.masterRemit.app.ApplicationSessionManager;
import pkg.android.masterRemit.app.MasterRemit;
import pkg.android.masterRemit.callbacks.ReqResAPICallBacks;
import pkg.android.masterRemit.callbacks.ReqRespCallBack;
import pkg.android.masterRemit.custom.TextViewFontAwesome;

public class Card_details_Activity extends BaseActivity {

    private MasterRemit masterRemit;
    private ApplicationSessionManager applicationSessionManager;
    AppEventsLogger logger;

    /**
     * The two help values are addresses opened from the info icons, taken from the HELP_CVV and
     * HELP_MM extras.
     */
    private String help_CVV = "";
    private String help_MM = "";
    private String Card_id = "";
    private String Ending = "";
    private String image = "";
    private String Order_Secret_VALUE = "";
    private String Total_to_pay = "";
    private String Card_name = "";

    private TextViewFontAwesome mTxt_info_cvv, mTxt_mm_yy_info;
    private EditText mEdt_cvv, mEdt_mm_yy;
    private Button mBtn_pay;
    private ImageView mImg_card;
    private TextView mTxt_ending, mTxt_label;

    private LinearLayout mLl_root;

    /**
     * Two-digit current year and zero-based current month, set in onCreate and read only by
     * checkDate.
     */
    int year, month;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_details);

        masterRemit = (MasterRemit) getApplication();
        applicationSessionManager = new ApplicationSessionManager(getApplicationContext());
        logger = AppEventsLogger.newLogger(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Enter a valid CVV number");
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Calendar cal = Calendar.getInstance();
        // Keeping the last two digits matches the YY part of the expiry, e.g. 2031 % 100 = 31;
        // Calendar months count from 0, so March is 2.
        year = cal.get(Calendar.YEAR) % 100;
        month = cal.get(Calendar.MONTH);

        Intent intent = getIntent();
        if (intent != null) {
            // Each getStringExtra returns null when its extra is missing, replacing the empty
            // default.
            Order_Secret_VALUE = intent.getStringExtra("Order_Secret_VALUE");
            help_CVV = intent.getStringExtra("HELP_CVV");
            help_MM = intent.getStringExtra("HELP_MM");
            Card_id = intent.getStringExtra("ID");
            Ending = intent.getStringExtra("ENDING");
            image = intent.getStringExtra("IMAGE");
            Total_to_pay = intent.getStringExtra("TOTAL");
            Card_name = intent.getStringExtra("CARD_NAME");
        }

        initControls();
    }

    private void initControls() {
        mLl_root = findViewById(R.id.ll_root);
        mTxt_mm_yy_info = findViewById(R.id.txt_mm_yy_info);
        mTxt_info_cvv = findViewById(R.id.txt_info_cvv);
        mEdt_mm_yy = findViewById(R.id.edt_mm_yy);
        mEdt_cvv = findViewById(R.id.edt_cvv);
        mBtn_pay = findViewById(R.id.btn_pay);
        // The total is shown as given, so a TOTAL of "50.00" makes the button read "PAY 50.00".
        mBtn_pay.setText("PAY " + Total_to_pay);
        mImg_card = findViewById(R.id.img_card);
        mTxt_ending = findViewById(R.id.txt_ending);
        mTxt_label = findViewById(R.id.txt_label);
        mTxt_label.setText(Card_name);
        mTxt_ending.setText("Card ending with " + Ending);

        Picasso.with(getApplicationContext()).load(image).placeholder(R.drawable.ic_in_progress)
                .error(R.drawable.ic_in_progress).into(mImg_card);

        mTxt_info_cvv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the HELP_CVV address in whatever app handles ACTION_VIEW for that URI.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(help_CVV));
                startActivity(browserIntent);
            }
        });

        mTxt_mm_yy_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(help_MM));
                startActivity(browserIntent);
            }
        });

        mEdt_mm_yy.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trace: typing 1, 2, / gives "12/", which has length 3 and ends in a slash, so
                // the slash is removed and "12" remains.
                if (s.length() > 0 && (s.length() % 3) == 0) {
                    final char c = s.charAt(s.length() - 1);
                    // Remove a slash typed where a group ends
                    if ('/' == c) {
                        s.delete(s.length() - 1, s.length());
                    }
                }
                // Insert the MM/YY separator before a digit that starts a new group, at most two groups
                if (s.length() > 0 && (s.length() % 3) == 0 && Character.isDigit(s.charAt(s.length() - 1))
                        && TextUtils.split(s.toString(), "/").length <= 2) {
                    // Trace: typing 1, 2, 3 gives "123", which has length 3, ends in a digit and
                    // splits into one part, so "/" goes in before the 3 to give "12/3". The insert
                    // re-runs this watcher on "12/3", and its length of 4 skips both branches.
                    s.insert(s.length() - 1, "/");
                }
            }
        });

        mBtn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty CVV and one shorter than three characters both show the same message
                // and refocus the field; "12" is rejected and "123" goes on to payment.
                if (MasterRemit.isEditTextEmpty(mEdt_cvv)) {
                    MasterRemit.makeSnackbar(mLl_root, "Security code is required").show();
                    mEdt_cvv.requestFocus();
                } else if (masterRemit.getEditTextValue(mEdt_cvv).length() < 3) {
                    MasterRemit.makeSnackbar(mLl_root, "Security code is required").show();
                    mEdt_cvv.requestFocus();
                } else {
                    ToCardPayment();
                }
            }
        });
    }

    private int checkCharacter() {
        // Counts the slash characters in the expiry text, e.g. "12/34" gives 1.
        String str = masterRemit.getEditTextValue(mEdt_mm_yy);
        char[] ch = str.toCharArray();
        int count = 0;
        for (char c : ch) {
            if (c == '/') {
                count++;
            }
        }
        return count;
    }

    @Override
    public void onBackPressed() {
        // No result is set before finishing, so the calling list screen receives RESULT_CANCELED.
        super.onBackPressed();
        finish();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up finishes without a result, the same as back.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void ToCardPayment() {
        // The API key comes from the session's stored user details.
        String api_key = (String) applicationSessionManager.getUserDetails().get("apikey");
        try {
            // The arguments after the callback are the API key, saved card id, order secret, an
            // empty string and the typed CVV.
            new ReqResAPICallBacks().toPayByCard(this, new ReqRespCallBack() {
                @Override
                public void onResponse(Object responseData, String iso, String status) {
                    // Any non-empty success list counts as paid, and its contents are not read;
                    // the thank-you request follows for the same order secret.
                    if (status.equals("0")) {
                        List<?> paymentResult = (List<?>) responseData;
                        if (paymentResult != null && paymentResult.size() != 0) {
                            getSuccessMessage();
                        }
                    }
                }

                @Override
                public void onResponse(String res, String message, String status) {
                    if (status.equals("1")) {
                        MasterRemit.makeSnackbar(mLl_root, message).show();
                    }
                }
            }, api_key, Card_id, Order_Secret_VALUE, "", masterRemit.getEditTextValue(mEdt_cvv));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getSuccessMessage() {
        String api_key = (String) applicationSessionManager.getUserDetails().get("apikey");
        try {
            new ReqResAPICallBacks().toGetSuccessMessage(this, new ReqRespCallBack() {
                @Override
                public void onResponse(Object responseData, String iso, String status) {
                    if (status.equals("0")) {
                        List<ThanksMessageAPIData> thanksMessageAPIData = (List<ThanksMessageAPIData>) responseData;
                        if (thanksMessageAPIData != null && thanksMessageAPIData.size() != 0) {
                            // The list is cast without a check, so the exact class of the first
                            // element is compared before its getters are used.
                            if (thanksMessageAPIData.get(0).getClass().equals(ThanksMessageAPIData.class)) {
                                ArrayList<ThanksMessageAPIData.Message_fields> msg = new ArrayList<>();

                                // Each thanks-message entry is copied field by field (order
                                // status, top sentence, summary) into a new Message_fields, so the
                                // list can travel as a parcelable extra under "ARRAY".
                                for (int i = 0; i < thanksMessageAPIData.get(0).getThanks_message().size(); i++) {
                                    ThanksMessageAPIData.Message_fields message = new ThanksMessageAPIData.Message_fields();
                                    message.setOrder_status(thanksMessageAPIData.get(0).getThanks_message().get(i).getOrder_status());
                                    message.setTop_sentence(thanksMessageAPIData.get(0).getThanks_message().get(i).getTop_sentence());
                                    message.setSummary(thanksMessageAPIData.get(0).getThanks_message().get(i).getSummary());
                                    msg.add(message);
                                }

                                Intent intent = new Intent(Card_details_Activity.this, ThankYou_Activity.class);
                                intent.putParcelableArrayListExtra("ARRAY", msg);
                                // This screen is not finished here and stays on the back stack
                                // under ThankYou_Activity.
                                startActivity(intent);
                            }
                        }
                    }
                }

                @Override
                public void onResponse(String res, String message, String status) {
                    // Error replies show the server message only for status "1".
                    if (status.equals("1")) {
                        MasterRemit.makeSnackbar(mLl_root, message).show();
                    }
                }
            }, api_key, Order_Secret_VALUE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the expiry as MM/YY and accepts it when the month is 1 to 12 and the month and year
     * are not earlier than the current ones. Example with year 25 and month 2 (March): "03/25"
     * passes, "02/25" and "12/24" fail, and "13/30" fails on the month. Text without a slash makes
     * strings[1] throw ArrayIndexOutOfBoundsException, and non-digit parts make parseInt throw
     * NumberFormatException.
     */
    public boolean checkDate() {
        String str = masterRemit.getEditTextValue(mEdt_mm_yy);

        String[] strings = str.split("/");
        int enteredMonth = Integer.parseInt(strings[0]);  // MM
        int enteredYear = Integer.parseInt(strings[1]);  // YY

        // Check month
        boolean isValid = enteredMonth >= 1 && enteredMonth <= 12;

        // Check year
        isValid = enteredYear < year ? false : isValid;

        // Check month and year
        if (enteredYear == year) {
            // The entered month (1 to 12) is compared with the zero-based month plus one. In March
            // (month 2), entries 03 and later pass for the current year.
            isValid = enteredMonth < month + 1 ? false : isValid;
        }
        return isValid;
    }
}
