/*
 * Runs a pick-one screen. onCreate reads the TYPE and ARRAY extras into one of four lists, and
 * TYPE then picks which of four adapters is built over that list and attached to the single
 * ListView. The search box reports each edit to onTextChanged, which switches on the same TYPE
 * string and calls that adapter's filter. The returned match count decides whether the list or the
 * empty-state text is shown. Each adapter keeps a snapshot of the original items and refills the
 * list it was given from it, and tapping an entry puts its values in a result Intent with
 * RESULT_OK and closes the screen.
 */
package pkg.android.masterRemit.activity;

import android.annotation.SuppressLint;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.facebook.appevents.AppEventsLogger;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import pkg.android.masterRemit.Model.AddReceDynamicFeildsList.Field_value;
import pkg.android.masterRemit.Model.CountryList;
import pkg.android.masterRemit.R;
import pkg.android.masterRemit.app.ApplicationSessionManager;
import pkg.android.masterRemit.app.MasterRemit;

/**
 * Shows a searchable list to pick a payout option or a country.
 * Pass the list type in the TYPE extra and the items in the ARRAY extra.
 * For Bank choose type=BANK
 * Cash choose type=CASH
 * Mobile choose type=MOBILE
 * Country choose type=COUNTRY
 * The picked item is returned as the activity result
 * (PAYOUT_VALUE and PAYOUT_TITLE, or COUNTRY_ID, COUNTRY_flag and COUNTRY_title).
 */
public class Step2_PayOutList_Activity extends BaseActivity implements TextWatcher {

    //Item lists passed in by the caller
    ArrayList<Field_value> spinnerArray_mobile = new ArrayList<>();
    /**
     * Each list starts empty, and onCreate replaces only the one named by TYPE with the caller's
     * list. That same list object is then handed to the adapter, whose filter clears and refills
     * it as the user searches.
     */
    ArrayList<Field_value> spinnerArray_cash = new ArrayList<>();
    ArrayList<Field_value> spinnerArray_bank = new ArrayList<>();
    ArrayList<CountryList> countryLists = new ArrayList<>();


    // Initial variable declaration
    String mTYPE = "";
    //Object Declaration
    private MasterRemit masterRemit;
    private ApplicationSessionManager applicationSessionManager;
    AppEventsLogger logger;

    //Adapter Declaration
    Mobile_List_Adapter mobile_list_adapter;
    /**
     * At most one adapter is created per launch: the one matching mTYPE. The others stay null.
     */
    Cash_List_Adapter cash_list_adapter;
    Bank_List_Adapter bank_list_adapter;
    country_List_Adapter country_list_adapter;

    // View define
    /* Root parent layout */
    private RelativeLayout mRl_root;
    /* Ll_search layout */
    private LinearLayout mLl_search;
    /* List view showing the items */
    private ListView mList_card;
    private EditText mEdt_search;
    /**
     * Shown in place of the list when a search matches nothing.
     */
    private TextView mTxt_no_data;


    /**
     * Order matters here. The extras are read first and the views are found in initControls. Only
     * then is the adapter attached, because mList_card is still null before initControls runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dropdown_list);

        masterRemit = (MasterRemit) getApplication();

        applicationSessionManager = new ApplicationSessionManager(getApplicationContext());
        logger = AppEventsLogger.newLogger(this);

        Intent mIntent = getIntent();
        // Without an Intent, mTYPE stays empty and every list stays empty, so no adapter is
        // attached.
        if (mIntent != null) {
            // getStringExtra gives null when TYPE is absent; it becomes "" so neither switch below
            // matches.
            mTYPE = mIntent.getStringExtra("TYPE");
            if (mTYPE == null) {
                mTYPE = "";
            }

            // This block is used to different Intent ArrayList get with Extra
            if (mTYPE != null) {
                // The caller must put an ArrayList of Field_value for BANK, CASH and MOBILE, or an
                // ArrayList of CountryList for COUNTRY. Any other TYPE leaves all four lists
                // empty.
                switch (mTYPE) {
                    case "BANK":
                        spinnerArray_bank = (ArrayList<Field_value>) getIntent().getSerializableExtra("ARRAY");
                        break;
                    case "CASH":
                        spinnerArray_cash = (ArrayList<Field_value>) getIntent().getSerializableExtra("ARRAY");
                        break;
                    case "MOBILE":
                        spinnerArray_mobile = (ArrayList<Field_value>) getIntent().getSerializableExtra("ARRAY");
                        break;
                    case "COUNTRY":
                        countryLists = (ArrayList<CountryList>) getIntent().getSerializableExtra("ARRAY");
                        break;
                }
            }
        }


        // This block is used to tool bar get initiate
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Choose");
        setSupportActionBar(toolbar);
        // getSupportActionBar only returns the toolbar after setSupportActionBar above. The up
        // arrow enabled here is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //set all value initiate
        initControls();


        // This block is used list Adapter get
        switch (mTYPE) {
            // Each case wraps the list read above in its own adapter, shows the search bar and the
            // list, and hides the empty-state text. With an unmatched TYPE nothing is attached and
            // the layout's own visibility stays as inflated.
            case "BANK":
                bank_list_adapter = new Bank_List_Adapter(Step2_PayOutList_Activity.this, spinnerArray_bank);
                mList_card.setAdapter(bank_list_adapter);

                // This block is used to controls mechanism visible and hide
                mTxt_no_data.setVisibility(View.GONE);
                mLl_search.setVisibility(View.VISIBLE);
                mList_card.setVisibility(View.VISIBLE);
                break;
            case "CASH":
                cash_list_adapter = new Cash_List_Adapter(Step2_PayOutList_Activity.this, spinnerArray_cash);
                mList_card.setAdapter(cash_list_adapter);

                // This block is used to controls mechanism visible and hide
                mTxt_no_data.setVisibility(View.GONE);
                mLl_search.setVisibility(View.VISIBLE);
                mList_card.setVisibility(View.VISIBLE);

                break;
            case "MOBILE":
                mobile_list_adapter = new Mobile_List_Adapter(Step2_PayOutList_Activity.this, spinnerArray_mobile);
                mList_card.setAdapter(mobile_list_adapter);

                // This block is used to controls mechanism visible and hide
                mTxt_no_data.setVisibility(View.GONE);
                mLl_search.setVisibility(View.VISIBLE);
                mList_card.setVisibility(View.VISIBLE);
                break;

            case "COUNTRY":
                country_list_adapter = new country_List_Adapter(Step2_PayOutList_Activity.this, countryLists);
                mList_card.setAdapter(country_list_adapter);

                // This block is used to controls mechanism visible and hide
                mTxt_no_data.setVisibility(View.GONE);
                mLl_search.setVisibility(View.VISIBLE);
                mList_card.setVisibility(View.VISIBLE);
                break;
        }


    }

    /**
     * Looks up the views and hooks the search box to this activity. onCreate must call this before
     * touching mList_card, mLl_search or mTxt_no_data.
     */
    private void initControls() {

        // This block is used to root layout view id find
        /* Root parent layout */
        mRl_root = findViewById(R.id.rl_root);
        // This block is used to linear Layout view id find
        /* Ll_search layout */
        mLl_search = findViewById(R.id.ll_search);

        // This block is used to edit text and list view id find
        mEdt_search = findViewById(R.id.edt_search);
        // From here on, every edit to the search text reaches onTextChanged.
        mEdt_search.addTextChangedListener(this);
        mList_card = findViewById(R.id.list_card);

        // This block is used to text view id find
        mTxt_no_data = findViewById(R.id.txt_no_data);
    }

    /**
     * Closes without calling setResult, so the caller receives RESULT_CANCELED and no extras.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen like Back, with no result set. super is still
        // called afterwards.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Required by TextWatcher. Filtering happens only in onTextChanged.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Runs on every change, with the full current search text in s. Example with the BANK list
     * holding "City Bank" and "Rural Bank": typing "city" makes filter return 1, so the list stays
     * visible. Typing "xyz" returns 0, so the list is hidden and the no-data text is shown.
     * Clearing the box returns 2 and restores both rows.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        //This block is used to search filter all condition used
        switch (mTYPE) {
            case "BANK":
                if (bank_list_adapter != null) {
                    if (bank_list_adapter.filter(s.toString()) == 0) {
                        mTxt_no_data.setVisibility(View.VISIBLE);
                        mList_card.setVisibility(View.GONE);
                    } else {
                        mTxt_no_data.setVisibility(View.GONE);
                        mList_card.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case "CASH":
                if (cash_list_adapter != null) {
                    if (cash_list_adapter.filter(s.toString()) == 0) {
                        mTxt_no_data.setVisibility(View.VISIBLE);
                        mList_card.setVisibility(View.GONE);
                    } else {
                        mTxt_no_data.setVisibility(View.GONE);
                        mList_card.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case "MOBILE":
                if (mobile_list_adapter != null) {
                    if (mobile_list_adapter.filter(s.toString()) == 0) {
                        mTxt_no_data.setVisibility(View.VISIBLE);
                        mList_card.setVisibility(View.GONE);
                    } else {
                        mTxt_no_data.setVisibility(View.GONE);
                        mList_card.setVisibility(View.VISIBLE);
                    }
                }
                break;

            case "COUNTRY":
                if (country_list_adapter != null) {
                    if (country_list_adapter.filter(s.toString()) == 0) {
                        mTxt_no_data.setVisibility(View.VISIBLE);
                        mList_card.setVisibility(View.GONE);
                    } else {
                        mTxt_no_data.setVisibility(View.GONE);
                        mList_card.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }

    /**
     * Required by TextWatcher and left empty.
     */
    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Adapter over countries. data is the very list passed in, and filter clears and refills it
     * from the countryLists1 snapshot, so the contents of that list change while the user
     * searches.
     */
    private class country_List_Adapter extends ArrayAdapter<CountryList> {


        List<CountryList> data = null;
        /**
         * Snapshot copied once in the constructor. filter always searches this full set, never the
         * already filtered data.
         */
        ArrayList<CountryList> countryLists1;

        private LayoutInflater inflater;
        private Context context;

        /**
         * These view fields are overwritten on each getView call and hold only the views of the
         * most recently built row. Per-row behaviour relies on the click listener capturing
         * position instead.
         */
        private TextView mTxt_title;
        private ImageView mImg_country_logo;
        private LinearLayout mLl_root, mLl_item_second;
        private TextView mTxt_title_second;

        /**
         * The same list goes to ArrayAdapter and into data, so the edits made by filter are what
         * the ListView shows after notifyDataSetChanged.
         */
        country_List_Adapter(Context context, List<CountryList> data) {
            super(context, R.layout.row_spinner_country_flag, data);
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.data = data;
            countryLists1 = new ArrayList<>();
            this.countryLists1.addAll(data);
        }

        /**
         * Reports the current filtered size, so the ListView asks getView only for positions
         * inside data.
         */
        @Override
        public int getCount() {
            return data.size();
        }

        /**
         * A new row is inflated on every call and the recycled view is ignored, so no leftover row
         * state needs resetting.
         */
        @SuppressLint("InflateParams")
        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View row = inflater.inflate(R.layout.row_spinner_country_flag_activity, null);

            // This block is used to linear layout view id find
            mLl_root = row.findViewById(R.id.ll_item);

            // This block is used to text view id find
            mTxt_title = row.findViewById(R.id.txt_title);
            mTxt_title_second = row.findViewById(R.id.txt_title_second);

            // This block is used to linear second layout view id find
            mLl_item_second = row.findViewById(R.id.ll_item_second);
            // The second line of the row layout is always hidden in this list.
            mLl_item_second.setVisibility(View.GONE);

            // This block is used to Image view function
            mImg_country_logo = row.findViewById(R.id.img_country_logo);

            //This block is used to get data from list
            if (data.get(position).getTitle() != null && !data.get(position).getTitle().equals("")) {
                // A null or empty title leaves the layout's default text in place.
                mTxt_title.setText(data.get(position).getTitle());
            }

            // Picasso loads the flag string into the image asynchronously, showing ic_in_progress
            // while loading and also when loading fails. Rows with no flag get no load call.
            if (data.get(position).getFlag() != null && !data.get(position).getFlag().equals("")) {
                Picasso.with(getContext()).load(data.get(position).getFlag()).placeholder(R.drawable.ic_in_progress).error(R.drawable.ic_in_progress).into(mImg_country_logo);
            }
            // Here the whole row reacts to taps, while in the payout adapters only the title text
            // does. data.get(position) runs at tap time, against the filtered list as it stands
            // then.
            mLl_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("COUNTRY_ID", data.get(position).getId_country());
                    intent.putExtra("COUNTRY_flag", data.get(position).getFlag());
                    intent.putExtra("COUNTRY_title", data.get(position).getTitle());
                    // The three extras go back to the caller's onActivityResult once finish runs.
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
            return row;
        }

        //This block is used to fiter mechanism used in this method
        public int filter(String charText) {
            // Matching is a case-insensitive substring test under the device locale. For example,
            // "ind" matches both "India" and "Indonesia".
            charText = charText.toLowerCase(Locale.getDefault());
            // data is cleared and rebuilt from the snapshot, so a new query never searches only
            // what an earlier query left.
            data.clear();
            // An empty query restores every item in its original order.
            if (charText.length() == 0) {
                data.addAll(countryLists1);
            } else {
                for (CountryList wp : countryLists1) {
                    if (wp.getTitle().toLowerCase(Locale.getDefault()).contains(charText)) {
                        data.add(wp);
                    }
                }
            }
            // Makes the ListView redraw from the refreshed data.
            notifyDataSetChanged();


            // This count drives onTextChanged: zero hides the list and shows the no-data text.
            return data.size();
        }
    }

    /**
     * Adapter for the BANK type. Cash_List_Adapter and Mobile_List_Adapter below repeat this code
     * line for line, so a change here needs the same edit in both.
     */
    private class Bank_List_Adapter extends ArrayAdapter<Field_value> {


        List<Field_value> data = null;
        /**
         * Full item set copied at construction. filter searches this and never the narrowed data.
         */
        ArrayList<Field_value> field_values;

        private LayoutInflater inflater;
        private Context context;

        private TextView mTxt_title;

        /**
         * Shares the passed list with ArrayAdapter through data, as the country adapter does, so
         * filter edits the caller's list in place.
         */
        Bank_List_Adapter(Context context, List<Field_value> data) {
            super(context, R.layout.row_dropdown, data);
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.data = data;
            field_values = new ArrayList<Field_value>();
            this.field_values.addAll(data);
        }

        @Override
        public int getCount() {
            // The filtered size, which limits the positions getView is asked for.
            return data.size();
        }


        @SuppressLint("InflateParams")
        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A fresh row is built per call, and convertView is not reused.
            View row = inflater.inflate(R.layout.row_dropdown, null);

            // This block is used to text view id find
            mTxt_title = row.findViewById(R.id.txt_title);


            //This block is used to get data from list
            if (data.get(position).getTitle() != null && !data.get(position).getTitle().equals("")) {
                mTxt_title.setText(data.get(position).getTitle());
            }
            // Only the title text reacts to taps, not the rest of the row. The item's value and
            // its title are returned, read from data at tap time.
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
            return row;
        }

        //This block is used to fiter mechanism used in this method
        public int filter(String charText) {
            // Same case-insensitive substring search as the country adapter, over Field_value
            // titles. For example, "BANK" becomes "bank", which keeps "City Bank" and drops "Cash
            // Pickup".
            charText = charText.toLowerCase(Locale.getDefault());
            data.clear();
            // An empty query refills every item in snapshot order.
            if (charText.length() == 0) {
                data.addAll(field_values);
            } else {
                for (Field_value wp : field_values) {
                    if (wp.getTitle().toLowerCase(Locale.getDefault()).contains(charText)) {
                        data.add(wp);
                    }
                }
            }
            // Redraws the list from the rebuilt data.
            notifyDataSetChanged();


            // Zero here makes onTextChanged show the no-data text instead of the list.
            return data.size();
        }

    }

    /**
     * Adapter for the CASH type, with the same code as Bank_List_Adapter.
     */
    private class Cash_List_Adapter extends ArrayAdapter<Field_value> {


        List<Field_value> data = null;
        ArrayList<Field_value> field_values;

        private LayoutInflater inflater;
        private Context context;

        private TextView mTxt_title;

        Cash_List_Adapter(Context context, List<Field_value> data) {
            super(context, R.layout.row_dropdown, data);
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.data = data;
            // Snapshot of the caller's items. filter always rebuilds data from it.
            field_values = new ArrayList<Field_value>();
            this.field_values.addAll(data);
        }

        @Override
        public int getCount() {
            return data.size();
        }


        @SuppressLint("InflateParams")
        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated fresh per call, and convertView is not reused.
            View row = inflater.inflate(R.layout.row_dropdown, null);

            // This block is used to text view id find
            mTxt_title = row.findViewById(R.id.txt_title);


            //This block is used to get data from list
            if (data.get(position).getTitle() != null && !data.get(position).getTitle().equals("")) {
                mTxt_title.setText(data.get(position).getTitle());
            }
            // A tap on the title returns PAYOUT_VALUE and PAYOUT_TITLE with RESULT_OK and closes
            // the screen.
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
            return row;
        }

        //This block is used to fiter mechanism used in this method
        public int filter(String charText) {
            // Lower-cases the query with the device locale and keeps the titles that contain it.
            // An empty query restores every item.
            charText = charText.toLowerCase(Locale.getDefault());
            data.clear();
            if (charText.length() == 0) {
                data.addAll(field_values);
            } else {
                for (Field_value wp : field_values) {
                    if (wp.getTitle().toLowerCase(Locale.getDefault()).contains(charText)) {
                        data.add(wp);
                    }
                }
            }
            notifyDataSetChanged();


            // The match count read by onTextChanged to choose between the list and the no-data
            // text.
            return data.size();
        }

    }

    /**
     * Adapter for the MOBILE type, with the same code as Bank_List_Adapter. The result extras use
     * the same keys for all three payout types.
     */
    private class Mobile_List_Adapter extends ArrayAdapter<Field_value> {


        List<Field_value> data = null;
        ArrayList<Field_value> field_values;

        private LayoutInflater inflater;
        private Context context;

        private TextView mTxt_title;

        Mobile_List_Adapter(Context context, List<Field_value> data) {
            super(context, R.layout.row_dropdown, data);
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.data = data;
            // Snapshot taken once. Later filter calls search it rather than the narrowed data.
            field_values = new ArrayList<Field_value>();
            this.field_values.addAll(data);
        }

        @Override
        public int getCount() {
            return data.size();
        }


        @SuppressLint("InflateParams")
        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row is inflated for every position, and convertView is not reused.
            View row = inflater.inflate(R.layout.row_dropdown, null);

            // This block is used to text view id find
            mTxt_title = row.findViewById(R.id.txt_title);


            //This block is used to get data from list
            if (data.get(position).getTitle() != null && !data.get(position).getTitle().equals("")) {
                mTxt_title.setText(data.get(position).getTitle());
            }
            // data.get(position) is evaluated when the title is tapped, against the current
            // filtered list.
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
            return row;
        }

        //This block is used to fiter mechanism used in this method
        public int filter(String charText) {
            // Same lower-cased substring match as the other adapters. For example, "pay" keeps any
            // title containing "Pay" or "pay".
            charText = charText.toLowerCase(Locale.getDefault());
            data.clear();
            if (charText.length() == 0) {
                data.addAll(field_values);
            } else {
                for (Field_value wp : field_values) {
                    if (wp.getTitle().toLowerCase(Locale.getDefault()).contains(charText)) {
                        data.add(wp);
                    }
                }
            }
            notifyDataSetChanged();


            // Returned so onTextChanged can hide the list when nothing matches.
            return data.size();
        }

    }
}
