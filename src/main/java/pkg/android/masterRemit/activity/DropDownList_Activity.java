/*
 * Shows a searchable pick list and hands the chosen row back to the calling screen as an activity
 * result. The TYPE extra picks the mode: recipients, destination country, receive method or payout
 * partner. It also sets the toolbar title and chooses which of the two server requests runs. The
 * response fills one of four inner adapters. Each adapter keeps a full copy of its rows and
 * filters a working list as the user types in the search box. Tapping a row puts that mode's keys
 * into a result Intent with RESULT_OK and closes the screen.
 */
package pkg.android.masterRemit.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.facebook.appevents.AppEventsLogger;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import pkg.android.masterRemit.Model.BeneficiaryList;
import pkg.android.masterRemit.Model.step_initiate;
import pkg.android.masterRemit.R;
import pkg.android.masterRemit.app.ApplicationSessionManager;
import pkg.android.masterRemit.app.MasterRemit;
import pkg.android.masterRemit.callbacks.ReqResAPICallBacks;
import pkg.android.masterRemit.callbacks.ReqRespCallBack;

public class DropDownList_Activity extends BaseActivity implements TextWatcher {
    /**
     * Request parameters copied from the launching Intent in onCreate. The "" defaults are
     * replaced by whatever getStringExtra returns, so a missing extra leaves null here. mTYPE is
     * compared with equals in several places, so the caller must always send TYPE.
     */
    private String mTYPE = "", mID = "", mRCV_CODE = "", mSER_ID = "", mPayOut_Title_default = "";
    private MasterRemit mMasterRemit;
    private RelativeLayout mRl_root;
    private LinearLayout mLl_search;

    private EditText mEdt_search;
    private ListView mList_card;
    private TextView mTxt_no_data;

    /**
     * Parsed step-initiate response. Only element 0 is read; its destination, service or payout
     * sub-list feeds the adapter for the current mode.
     */
    List<step_initiate> countryLists;

    /**
     * At most one of these four adapters is built, the one matching mTYPE. Each stays null until
     * its response arrives, and onTextChanged null-checks it, so typing before then does nothing.
     */
    Service_List_Adapter service_list_adapter;
    country_List_Adapter adapter;
    Beneficiary_List_Adapter beneficiary_list_adapter;
    Payout_List_Adapter payout_adapter;
    private ApplicationSessionManager mApplicationSessionManager;
    AppEventsLogger logger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initControls and the toolbar lookup, since both use
        // findViewById.
        setContentView(R.layout.activity_dropdown_list);

        mMasterRemit = (MasterRemit) getApplication();
        mApplicationSessionManager = new ApplicationSessionManager(getApplicationContext());
        logger = AppEventsLogger.newLogger(this);

        Intent mIntent = getIntent();
        // Any extra the caller leaves out becomes null here and replaces the "" default.
        if (mIntent != null) {
            mTYPE = mIntent.getStringExtra("TYPE");
            mID = mIntent.getStringExtra("ID");
            mRCV_CODE = mIntent.getStringExtra("RCVID");
            mSER_ID = mIntent.getStringExtra("SERVICEID");
            mPayOut_Title_default = mIntent.getStringExtra("PAYOUT_TITLE");
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        if (mTYPE.equals("CHOOSE_COUNTRY")) {
            toolbar.setTitle("Select a country to send to");
        } else if (mTYPE.equals("CHOOSE_SERVICE")) {
            toolbar.setTitle("Select receive method");
        } else if (mTYPE.equals("CHOOSE_PAYOUT")) {
            if (mPayOut_Title_default.contains("Bank")) {
                toolbar.setTitle("Select Bank Name");
            } else if (mPayOut_Title_default.contains("Mobile")) {
                toolbar.setTitle("Select Mobile Money Network");
            } else {
                toolbar.setTitle("Select Agent Name");
            }
        } else if (mTYPE.equals("CHOOSE_BENE")) {
            toolbar.setTitle("My Recipients");
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Views must be bound before either request starts, because the callbacks write straight
        // into mList_card, mLl_search and mTxt_no_data.
        initControls();
        // Recipients come from their own endpoint. The other three modes share one step-initiate
        // request and branch on mTYPE once its data is back.
        if (mTYPE.equals("CHOOSE_BENE")) {
            getBeneficiaryList();
        } else {
            getDestinationCountryList();
        }

    }

    private void initControls() {
        mRl_root = findViewById(R.id.rl_root);
        mLl_search = findViewById(R.id.ll_search);
        mEdt_search = findViewById(R.id.edt_search);
        mEdt_search.addTextChangedListener(this);
        mList_card = findViewById(R.id.list_card);
        mTxt_no_data = findViewById(R.id.txt_no_data);
    }

    private void getBeneficiaryList() {
        // The API key is read from the stored user details map and cast to String; it is sent with
        // every request on this screen.
        String mApiKey = (String) mApplicationSessionManager.getUserDetails().get("apikey");
        try {
            new ReqResAPICallBacks().getBeneficiaryList(DropDownList_Activity.this, new ReqRespCallBack() {
                @Override
                public void onResponse(Object mData, String mMessage, String mResult) {
                    if (mResult.equals("0")) {
                        List<BeneficiaryList> mList = (List<BeneficiaryList>) mData;
                        // The class of the first element is checked before the unchecked cast is
                        // used, so a list of some other model type is dropped. An empty or null
                        // list is also dropped, and the views keep their layout defaults.
                        if (mList != null && mList.size() != 0 &&
                                mList.get(0).getClass().equals(BeneficiaryList.class)) {
                            setBeneficiarySpinnerAdapter(mList);
                        }
                    }
                }

                @Override
                public void onResponse(String mData, String mMessage, String mResult) {
                    if (mResult.equals("1")) {
                        MasterRemit.makeSnackbar(mRl_root, mMessage).show();
                    }
                }
            }, mApiKey, mID);
        } catch (Exception mE) {
            // A failure while sending the request is only logged, so the screen stays without
            // data.
            mE.printStackTrace();
        }
    }

    //Benificary List Method
    private void setBeneficiarySpinnerAdapter(List<BeneficiaryList> mList) {
        ArrayList<BeneficiaryList> mBenificaryList = new ArrayList<>();
        BeneficiaryList mBen;
        for (int i = 0; i < mList.size(); i++) {
            if (!mList.get(i).getTitle().equals("---- Select Existing Recipient ----")) {
                mBen = new BeneficiaryList();
                mBen.setIs_selected(mList.get(i).getIs_selected());
                mBen.setTitle(mList.get(i).getTitle());
                mBen.setValue(mList.get(i).getValue());
                mBenificaryList.add(mBen);
            }
        }
        beneficiary_list_adapter = new Beneficiary_List_Adapter(this, mBenificaryList);
        mList_card.setAdapter(beneficiary_list_adapter);
        mTxt_no_data.setVisibility(View.GONE);
        mLl_search.setVisibility(View.VISIBLE);
        mList_card.setVisibility(View.VISIBLE);
    }

    private void getDestinationCountryList() {
        String mApiKey = (String) mApplicationSessionManager.getUserDetails().get("apikey");
        try {
            new ReqResAPICallBacks().to_step1_initiate(DropDownList_Activity.this, new ReqRespCallBack() {
                @Override
                public void onResponse(Object mData, String mMessage, String mResult) {
                    if (mResult.equals("0")) {
                        List<step_initiate> mList = (List<step_initiate>) mData;
                        if (mList != null && mList.size() != 0 &&
                                mList.get(0).getClass().equals(step_initiate.class)) {
                            // The response is kept in a field because the set*Adapter methods read
                            // it instead of taking a parameter.
                            countryLists = mList;
                            if (mTYPE.equals("CHOOSE_COUNTRY")) {
                                setCountryAdapter();
                            } else if (mTYPE.equals("CHOOSE_SERVICE")) {
                                setServiceAdapter();
                            }else if (mTYPE.equals("CHOOSE_PAYOUT")) {
                                setPayoutList();
                            }
                        }
                    }
                }

                @Override
                public void onResponse(String mData, String mMessage, String mResult) {
                    if (mResult.equals("1")) {
                        MasterRemit.makeSnackbar(mRl_root, mMessage).show();
                    }
                }
            }, mApiKey, mID, mRCV_CODE, mSER_ID);
        } catch (Exception mE) {
            mE.printStackTrace();
        }
    }

    /**
     * Skips index 0 of the payout partner list, since the loop starts at 1, and copies only title
     * and value. Five partners give four rows. With exactly one partner the size check passes but
     * the list shown is empty.
     */
    private void setPayoutList(){
        // An empty partner list shows the no-data label and hides both the search bar and the
        // list.
        if (countryLists.get(0).getPayout_partner().size() != 0) {
            ArrayList<step_initiate.Payout_partner> serviceLists = new ArrayList<>();
            step_initiate.Payout_partner mSer;
            for (int i = 1; i < countryLists.get(0).getPayout_partner().size(); i++) {
                mSer = new step_initiate.Payout_partner();
                mSer.setTitle(countryLists.get(0).getPayout_partner().get(i).getTitle());
                mSer.setValue(countryLists.get(0).getPayout_partner().get(i).getValue());
                serviceLists.add(mSer);
            }
            payout_adapter = new Payout_List_Adapter(DropDownList_Activity.this, serviceLists);
            mList_card.setAdapter(payout_adapter);
            mTxt_no_data.setVisibility(View.GONE);
            mLl_search.setVisibility(View.VISIBLE);
            mList_card.setVisibility(View.VISIBLE);
        } else {
            mTxt_no_data.setVisibility(View.VISIBLE);
            mLl_search.setVisibility(View.GONE);
            mList_card.setVisibility(View.GONE);
        }
    }

    /**
     * Same scheme as setPayoutList: entry 0 of available services is skipped, and the rest are
     * copied with title, value, currency code, country id and selection flag. Those are the fields
     * the row view and the click result read.
     */
    private void setServiceAdapter() {
        if (countryLists.get(0).getAvailable_services().size() != 0) {
            ArrayList<step_initiate.Available_services> serviceLists = new ArrayList<>();
            step_initiate.Available_services mSer;
            for (int i = 1; i < countryLists.get(0).getAvailable_services().size(); i++) {
                mSer = new step_initiate.Available_services();
                mSer.setTitle(countryLists.get(0).getAvailable_services().get(i).getTitle());
                mSer.setValue(countryLists.get(0).getAvailable_services().get(i).getValue());
                mSer.setCurrency_code(countryLists.get(0).getAvailable_services().get(i).getCurrency_code());
                mSer.setId_country(countryLists.get(0).getAvailable_services().get(i).getId_country());
                mSer.setIs_selected(countryLists.get(0).getAvailable_services().get(i).getIs_selected());
                serviceLists.add(mSer);
            }
            service_list_adapter = new Service_List_Adapter(DropDownList_Activity.this, serviceLists);
            mList_card.setAdapter(service_list_adapter);
            mTxt_no_data.setVisibility(View.GONE);
            mLl_search.setVisibility(View.VISIBLE);
            mList_card.setVisibility(View.VISIBLE);
        } else {
            mTxt_no_data.setVisibility(View.VISIBLE);
            mLl_search.setVisibility(View.GONE);
            mList_card.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike the other modes, the destination list is passed to the adapter as is, with no row
     * skipped or copied. The adapter's filter later clears and refills that same list object.
     */
    private void setCountryAdapter() {
        if (countryLists.get(0).getDestination_country_list().size() != 0) {
            adapter = new country_List_Adapter(DropDownList_Activity.this, countryLists.get(0).getDestination_country_list());
            mList_card.setAdapter(adapter);
            mTxt_no_data.setVisibility(View.GONE);
            mLl_search.setVisibility(View.VISIBLE);
            mList_card.setVisibility(View.VISIBLE);
        } else {
            mTxt_no_data.setVisibility(View.VISIBLE);
            mLl_search.setVisibility(View.GONE);
            mList_card.setVisibility(View.GONE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * Each keystroke sends the whole search text to the current mode's adapter. A return of 0
     * swaps the list for the no-data label. The search bar stays visible so the user can change
     * the text.
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        if (mTYPE.equals("CHOOSE_COUNTRY")) {
            if (adapter != null) {
                int Flag = adapter.filter(charSequence.toString());
                if (Flag == 0) {
                    mTxt_no_data.setVisibility(View.VISIBLE);
                    mList_card.setVisibility(View.GONE);
                } else {
                    mTxt_no_data.setVisibility(View.GONE);
                    mList_card.setVisibility(View.VISIBLE);
                }
            }
        } else if (mTYPE.equals("CHOOSE_SERVICE")) {
            if (service_list_adapter != null) {
                int Flag = service_list_adapter.filter(charSequence.toString());
                if (Flag == 0) {
                    mTxt_no_data.setVisibility(View.VISIBLE);
                    mList_card.setVisibility(View.GONE);
                } else {
                    mTxt_no_data.setVisibility(View.GONE);
                    mList_card.setVisibility(View.VISIBLE);
                }
            }
        } else if (mTYPE.equals("CHOOSE_PAYOUT")) {
            if (payout_adapter != null) {
                int Flag =payout_adapter.filter(charSequence.toString());
                if (Flag == 0) {
                    mTxt_no_data.setVisibility(View.VISIBLE);
                    mList_card.setVisibility(View.GONE);
                } else {
                    mTxt_no_data.setVisibility(View.GONE);
                    mList_card.setVisibility(View.VISIBLE);
                }
            }
        } else if (mTYPE.equals("CHOOSE_BENE")) {
            if (beneficiary_list_adapter != null) {
                int Flag = beneficiary_list_adapter.filter(charSequence.toString());
                if (Flag == 0) {
                    mTxt_no_data.setVisibility(View.VISIBLE);
                    mList_card.setVisibility(View.GONE);
                } else {
                    mTxt_no_data.setVisibility(View.GONE);
                    mList_card.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * Closes without calling setResult, so the caller gets the platform default of RESULT_CANCELED
     * and no data.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow is the android.R.id.home item, enabled in onCreate. It closes the
        // screen the same way as back, then lets the superclass handle the item.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Adapter for destination countries. data is the list the ListView shows and the list handed
     * to ArrayAdapter. countryLists is a snapshot of every row taken in the constructor and used
     * to restore the list while filtering.
     */
    private class country_List_Adapter extends ArrayAdapter<step_initiate.Destination_country_list> {
        private Context context;
        List<step_initiate.Destination_country_list> data = null;
        private LayoutInflater inflater;
        ArrayList<step_initiate.Destination_country_list> countryLists;
        private LinearLayout mLl_root, mLl_item_second;
        private TextView mTxt_title, mTxt_title_second;
        private ImageView mImg_country_logo;

        /**
         * The layout passed to super is not the one getView inflates; getView replaces row
         * creation and uses its own layout.
         */
        country_List_Adapter(Context mContext, List<step_initiate.Destination_country_list> objects) {
            super(mContext, R.layout.row_spinner_country_flag, objects);
            this.context = mContext;
            this.inflater = LayoutInflater.from(mContext);
            this.data = objects;
            countryLists = new ArrayList<>();
            countryLists.addAll(objects);
        }

        /**
         * Count comes from the filtered data list, so it shrinks and grows with each filter call.
         */
        public int getCount() {
            return data.size();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View itemView = inflater.inflate(R.layout.row_spinner_country_flag_activity, null);

            mLl_root = itemView.findViewById(R.id.ll_item);
            mTxt_title = itemView.findViewById(R.id.txt_title);
            mTxt_title_second = itemView.findViewById(R.id.txt_title_second);
            mLl_item_second = itemView.findViewById(R.id.ll_item_second);
            mLl_item_second.setVisibility(View.VISIBLE);
            mImg_country_logo = itemView.findViewById(R.id.img_country_logo);

            // The row reads "currency - title", e.g. currency "GHS" and title "Ghana" give "GHS -
            // Ghana". An empty or null title leaves the layout's own text.
            if (data.get(position).getTitle() != null && !data.get(position).getTitle().equals("")) {
                mTxt_title.setText(data.get(position).getCurrency_code() + " - " + data.get(position).getTitle());
            }

            if (data.get(position).getAvailable_services() != null && !data.get(position).getAvailable_services().equals("")) {
                mTxt_title_second.setText(data.get(position).getAvailable_services());
            }


            if (data.get(position).getFlag() != null && !data.get(position).getFlag().equals("")) {
                // The flag is loaded by URL with Picasso, which shows the progress drawable while
                // loading and on error. A row without a flag keeps the layout's image.
                Picasso.with(getContext()).load(data.get(position).getFlag())
                        .placeholder(R.drawable.ic_in_progress).error(R.drawable.ic_in_progress).into(mImg_country_logo);
            }


            // position indexes the filtered data at the time of the click. The listener is set on
            // each getView call, so it matches the list as last drawn.
            mLl_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The caller reads COUNTRY_ID, COUNTRY_currency_code and COUNTRY_flag from
                    // this result.
                    Intent intent = new Intent();
                    intent.putExtra("COUNTRY_ID", data.get(position).getId_country());
                    intent.putExtra("COUNTRY_currency_code", data.get(position).getCurrency_code());
                    intent.putExtra("COUNTRY_flag", data.get(position).getFlag());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });


            return itemView;
        }

        /**
         * Lower-cases the query in the default locale and keeps the snapshot rows whose
         * lower-cased title contains it. For example, "an" keeps "Ghana" and "Tanzania". An empty
         * query restores every row. Returns the new size, which onTextChanged checks for 0.
         */
        public int filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            // data is cleared and refilled in place rather than replaced, since ArrayAdapter and
            // getCount both hold this same list object.
            data.clear();
            if (charText.length() == 0) {
                data.addAll(countryLists);
            } else {
                for (step_initiate.Destination_country_list wp : countryLists) {
                    if (wp.getTitle().toLowerCase(Locale.getDefault()).contains(charText)) {
                        data.add(wp);
                    }
                }
            }
            // Tells the ListView to redraw against the refilled list.
            notifyDataSetChanged();
            return data.size();
        }

    }

    /**
     * Adapter for receive methods, with the same data/snapshot pair as the country adapter.
     * serviceLists is the full copy used by filter.
     */
    private class Service_List_Adapter extends ArrayAdapter<step_initiate.Available_services> {
        private Context context;
        List<step_initiate.Available_services> data = null;
        private LayoutInflater inflater;
        ArrayList<step_initiate.Available_services> serviceLists;
        private TextView mTxt_title;
        private ImageView mImage_logo;
        private RadioButton mRd_selection;

        Service_List_Adapter(Context mContext, List<step_initiate.Available_services> objects) {
            super(mContext, R.layout.row_dropdown_radio, objects);
            this.context = mContext;
            this.inflater = LayoutInflater.from(mContext);
            this.data = objects;
            serviceLists = new ArrayList<>();
            serviceLists.addAll(objects);
        }

        public int getCount() {
            return data.size();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View itemView = inflater.inflate(R.layout.row_dropdown_radio, null);
            mTxt_title = itemView.findViewById(R.id.txt_title);
            mImage_logo = itemView.findViewById(R.id.image_logo);
            mRd_selection = itemView.findViewById(R.id.rd_selection);

            if (data.get(position).getTitle() != null && !data.get(position).getTitle().equals("")) {
                mTxt_title.setText(data.get(position).getTitle());
            }

            // The icon is chosen from the service value: "CashPickup", "BankAccount" or
            // "MobileWallet". Any other value keeps the layout's default image.
            if (data.get(position).getValue() != null && !data.get(position).getValue().equals("")) {
                if(data.get(position).getValue().equals("CashPickup")){
                    mImage_logo.setImageDrawable(getDrawable(R.drawable.ic_cash_pickup));
                }else if(data.get(position).getValue().equals("BankAccount")){
                    mImage_logo.setImageDrawable(getDrawable(R.drawable.ic_bank_grey));
                }else if(data.get(position).getValue().equals("MobileWallet")){
                    mImage_logo.setImageDrawable(getDrawable(R.drawable.ic_mobile_transfer));
                }
            }

            // Only the radio button ends the pick; a tap on the rest of the row does nothing.
            mRd_selection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The caller gets the service value, its display title, country id and
                    // currency code.
                    Intent intent = new Intent();
                    intent.putExtra("SERVICE_VALUE", data.get(position).getValue());
                    intent.putExtra("SERVICE_TITLE", data.get(position).getTitle());
                    intent.putExtra("ID_COUNTRY", data.get(position).getId_country());
                    intent.putExtra("CURRENCY_CODE", data.get(position).getCurrency_code());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });


            return itemView;
        }


        /**
         * Case-insensitive substring match on title against the serviceLists snapshot. An empty
         * query restores every row, and the return value is the visible count.
         */
        public int filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            data.clear();
            if (charText.length() == 0) {
                data.addAll(serviceLists);
            } else {
                for (step_initiate.Available_services wp : serviceLists) {
                    if (wp.getTitle().toLowerCase(Locale.getDefault()).contains(charText)) {
                        data.add(wp);
                    }
                }
            }
            notifyDataSetChanged();
            return data.size();
        }

    }

    /**
     * Adapter for payout partners. serviceLists1 keeps the full set for filter, while data is the
     * list shown.
     */
    private class Payout_List_Adapter extends ArrayAdapter<step_initiate.Payout_partner> {
        private Context context;
        List<step_initiate.Payout_partner> data = null;
        private LayoutInflater inflater;
        ArrayList<step_initiate.Payout_partner> serviceLists1;
        private TextView mTxt_title;

        Payout_List_Adapter(Context mContext, List<step_initiate.Payout_partner> objects) {
            super(mContext, R.layout.row_dropdown, objects);
            this.context = mContext;
            this.inflater = LayoutInflater.from(mContext);
            this.data = objects;
            serviceLists1 = new ArrayList<>();
            serviceLists1.addAll(objects);
        }

        public int getCount() {
            return data.size();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View itemView = inflater.inflate(R.layout.row_dropdown, null);
            mTxt_title = itemView.findViewById(R.id.txt_title);

            if (data.get(position).getTitle() != null && !data.get(position).getTitle().equals("")) {
                mTxt_title.setText(data.get(position).getTitle());
            }

            // The click is on the title text view, so only that part of the row ends the pick. The
            // result carries PAYOUT_VALUE and PAYOUT_TITLE.
            mTxt_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("PAYOUT_VALUE", data.get(position).getValue());
                    intent.putExtra("PAYOUT_TITLE", data.get(position).getTitle());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });


            return itemView;
        }


        /**
         * Same title filter as the other adapters, run over serviceLists1. Returns the number of
         * matches.
         */
        public int filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            data.clear();
            if (charText.length() == 0) {
                data.addAll(serviceLists1);
            } else {
                for (step_initiate.Payout_partner wp : serviceLists1) {
                    if (wp.getTitle().toLowerCase(Locale.getDefault()).contains(charText)) {
                        data.add(wp);
                    }
                }
            }
            notifyDataSetChanged();
            return data.size();
        }

    }

    /**
     * Adapter for saved recipients, fed the cleaned copies built in setBeneficiarySpinnerAdapter.
     * beneficiaryLists is the unfiltered snapshot.
     */
    private class Beneficiary_List_Adapter extends ArrayAdapter<BeneficiaryList> {
        List<BeneficiaryList> data = null;
        private Context context;
        private LayoutInflater inflater;
        ArrayList<BeneficiaryList> beneficiaryLists;
        private TextView mTxt_title;

        Beneficiary_List_Adapter(Context mContext, List<BeneficiaryList> objects) {
            super(mContext, R.layout.row_dropdown, objects);
            this.context = mContext;
            this.inflater = LayoutInflater.from(mContext);
            this.data = objects;
            beneficiaryLists = new ArrayList<>();
            beneficiaryLists.addAll(objects);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View itemView = inflater.inflate(R.layout.row_dropdown, null);
            mTxt_title = itemView.findViewById(R.id.txt_title);

            if (data.get(position).getTitle() != null && !data.get(position).getTitle().equals("")) {
                mTxt_title.setText(data.get(position).getTitle());
            }

            // A tap on the title returns BENE_VALUE and BENE_TITLE with RESULT_OK and closes the
            // screen.
            mTxt_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("BENE_VALUE", data.get(position).getValue());
                    intent.putExtra("BENE_TITLE", data.get(position).getTitle());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });


            return itemView;
        }


        /**
         * Filters recipients by name, lower-cased in the default locale. An empty query brings
         * back the full snapshot, and a count of 0 makes onTextChanged show the no-data label.
         */
        public int filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            data.clear();
            if (charText.length() == 0) {
                data.addAll(beneficiaryLists);
            } else {
                for (BeneficiaryList wp : beneficiaryLists) {
                    if (wp.getTitle().toLowerCase(Locale.getDefault()).contains(charText)) {
                        data.add(wp);
                    }
                }
            }
            notifyDataSetChanged();
            return data.size();
        }

    }

}
