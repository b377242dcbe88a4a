/*
 * Shows the user's saved payment cards for one order and starts payment with a chosen card or a
 * new one. On creation it reads the order secret and total from the launching intent, wires the
 * add-card button, then asks the server for saved cards; a non-empty reply fills the list through
 * the inner adapter. Tapping a row opens the card details screen with that card's fields plus the
 * order secret and total, while the add-card button fetches a payment URL and opens the new-card
 * screen. Both child screens are started with request code 1, and leaving by back or the toolbar
 * Up button returns RESULT_OK with a payment-back message to the caller.
 */
package pkg.android.masterRemit.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.facebook.appevents.AppEventsLogger;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import pkg.android.masterRemit.Model.CardList;
import pkg.android.masterRemit.Model.GetCCUrl;
import pkg.android.masterRemit.R;
import pkg.android.masterRemit.app.ApplicationSessionManager;
import pkg.android.masterRemit.app.MasterRemit;
import pkg.android.masterRemit.callbacks.ReqResAPICallBacks;
import pkg.android.masterRemit.callbacks.ReqRespCallBack;
import pkg.android.masterRemit.custom.TextViewFontAwesome;

public class CardList_Activity extends BaseActivity {

    private MasterRemit masterRemit;
    private ApplicationSessionManager applicationSessionManager;
    AppEventsLogger logger;

    private ListView mList_card;
    private TextViewFontAwesome mBtn_new_card;
    /**
     * Set only when the saved-card request returns a non-empty list; otherwise it stays null and
     * the list view never gets an adapter.
     */
    private List<CardList> cardLists;
    /**
     * These two values are forwarded to both child screens and to the new-card request; the empty
     * defaults become null if the launching intent lacks the extra.
     */
    private String Order_Secret_VALUE = "";
    private String Total_to_pay = "";

    private RelativeLayout mRl_root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_list);

        masterRemit = (MasterRemit) getApplication();
        applicationSessionManager = new ApplicationSessionManager(getApplicationContext());
        logger = AppEventsLogger.newLogger(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Choose a card to pay");
        setSupportActionBar(toolbar);

        // The Up arrow enabled here is handled in onOptionsItemSelected, which treats it like
        // back.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        if (intent != null) {
            Order_Secret_VALUE = intent.getStringExtra("Order_Secret_VALUE");
            Total_to_pay = intent.getStringExtra("TOTAL");
        }

        initControls();
        // Runs after initControls so that mRl_root exists by the time an error reply shows its
        // snackbar.
        ToGetSavedCardList();

    }

    private void initControls() {
        mRl_root = findViewById(R.id.rl_root);
        mList_card = findViewById(R.id.list_card);
        mBtn_new_card = findViewById(R.id.btn_add_new_card);
        mBtn_new_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayNowWithCC();
            }
        });
    }

    private void ToGetSavedCardList() {
        // The API key comes from the session's stored user details and is sent with each request
        // on this screen.
        String api_key = (String) applicationSessionManager.getUserDetails().get("apikey");
        try {
            new ReqResAPICallBacks().getSavedCardDetails(this, new ReqRespCallBack() {
                @Override
                public void onResponse(Object responseData, String iso, String status) {
                    // Success replies arrive through this overload with status "0"; a null or
                    // empty card list leaves the screen empty with no message.
                    if (status.equals("0")) {
                        List<CardList> cardList = (List<CardList>) responseData;
                        if (cardList != null && cardList.size() != 0) {
                            cardLists = cardList;
                            setListData();
                        }
                    }
                }

                @Override
                public void onResponse(String res, String message, String status) {
                    // Error replies come through the string overload; only status "1" shows the
                    // server message on the root layout, and other statuses are ignored.
                    if (status.equals("1")) {
                        MasterRemit.makeSnackbar(mRl_root, message).show();
                    }
                }
            }, api_key);
        } catch (Exception e) {
            // Exceptions thrown by the request call are printed and the screen stays as it is.
            e.printStackTrace();
        }
    }

    private void setListData() {
        // A new adapter is built over the current cardLists on each call.
        Card_List_Adapter card_list_adapter = new Card_List_Adapter(CardList_Activity.this, cardLists);
        mList_card.setAdapter(card_list_adapter);
    }

    private void PayNowWithCC() {
        String api_key = (String) applicationSessionManager.getUserDetails().get("apikey");
        try {
            new ReqResAPICallBacks().toNewCardPayment(this, new ReqRespCallBack() {
                @Override
                public void onResponse(Object responseData, String iso, String status) {
                    if (status.equals("0")) {
                        List<GetCCUrl> cardList = (List<GetCCUrl>) responseData;
                        if (cardList != null && cardList.size() != 0) {

                            // Only the first entry's URL is used; a null or empty URL shows a
                            // generic snackbar instead of opening the payment page.
                            if (cardList.get(0).getCcurl() != null && !cardList.get(0).getCcurl().equals("")) {
                                Intent intent = new Intent(CardList_Activity.this, NewCardPayment_Activity.class);
                                intent.putExtra("URL", cardList.get(0).getCcurl());
                                intent.putExtra("Order_Secret_VALUE", Order_Secret_VALUE);
                                // Request code 1 is shared with the saved-card details screen, so
                                // onActivityResult cannot tell which child returned.
                                startActivityForResult(intent, 1);
                            } else {
                                MasterRemit.makeSnackbar(mRl_root, "Something went Wrong, Please try again later").show();
                            }

                        }
                    }
                }

                @Override
                public void onResponse(String res, String message, String status) {
                    if (status.equals("1")) {
                        MasterRemit.makeSnackbar(mRl_root, message).show();
                    }
                }
            }, api_key, Order_Secret_VALUE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                String message = data.getStringExtra("MSG");
                if (message != null && !message.equals("")) {
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not call super; the result carries the payment-back message under "MSG" with
        // RESULT_OK, so the caller receives it as a normal returned message.
        Intent intent = new Intent();
        intent.putExtra("MSG", getString(R.string.error_msg_payment_back));
        setResult(RESULT_OK, intent);
        finish();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // Up behaves like back, setting the same result and finishing, and the call still falls
        // through to super.
        if (item.getItemId() == android.R.id.home) {
            Intent intent = new Intent();
            intent.putExtra("MSG", getString(R.string.error_msg_payment_back));
            setResult(RESULT_OK, intent);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Adapts the saved-card list to rows; each row shows the card ending and image and opens
     * Card_details_Activity for that card.
     */
    private class Card_List_Adapter extends ArrayAdapter<CardList> {

        ArrayList<CardList> cardLists;
        List<CardList> data = null;

        private Context context;
        private LayoutInflater inflater;
        private LinearLayout mLl_root;
        private TextView mTxt_ending;
        private ImageView mImg_card;

        Card_List_Adapter(Context context, List<CardList> data) {
            super(context, R.layout.row_card_list, data);
            this.context = context;

            inflater = LayoutInflater.from(context);
            this.data = data;
            this.cardLists = new ArrayList<>();
            this.cardLists.addAll(data);
        }

        @Override
        public int getCount() {
            // The row count follows the list passed to the constructor.
            return data.size();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A fresh row is inflated for every position; the m-prefixed fields are reassigned
            // here each time, so they only ever point at the most recently built row.
            final View view = layoutInflater.inflate(R.layout.row_card_list, null);

            mLl_root = view.findViewById(R.id.ll_root);
            mTxt_ending = view.findViewById(R.id.txt_ending);
            mImg_card = view.findViewById(R.id.img_card);

            // A null or empty ending leaves the layout's default text; an ending of "1234" shows
            // "Card ending with 1234".
            if (data.get(position).getCardending() != null && !data.get(position).getCardending().equals("")) {
                mTxt_ending.setText("Card ending with " + data.get(position).getCardending());
            }

            if (data.get(position).getImage() != null && !data.get(position).getImage().equals("")) {
                // Picasso shows the in-progress drawable while loading and also when loading
                // fails; rows without an image URL load nothing.
                Picasso.with(getContext()).load(data.get(position).getImage()).placeholder(R.drawable.ic_in_progress)
                        .error(R.drawable.ic_in_progress).into(mImg_card);
            }

            mLl_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click passes this row's fields plus the activity's order secret and
                    // total, using the position captured when the row was bound.
                    Intent intent = new Intent(CardList_Activity.this, Card_details_Activity.class);
                    intent.putExtra("IMAGE", data.get(position).getImage());
                    intent.putExtra("HELP_CVV", data.get(position).getHelp_cvv());
                    intent.putExtra("HELP_MM", data.get(position).getHelp_expiry_date());
                    intent.putExtra("ID", data.get(position).getId());
                    intent.putExtra("ENDING", data.get(position).getCardending());
                    intent.putExtra("CARD_NAME", data.get(position).getCard_name());
                    intent.putExtra("Order_Secret_VALUE", Order_Secret_VALUE);
                    intent.putExtra("TOTAL", Total_to_pay);
                    startActivityForResult(intent, 1);
                }
            });

            return view;
        }
    }
}
