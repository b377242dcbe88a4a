/*
 * Fetches the destination-country list from a remote API using the session's API key, and shows it
 * as two tappable lists: previously selected countries and all countries. onCreate sets up the
 * toolbar and looks up the views before it starts the request, because the response callback
 * writes into those views. A successful response is stored in countryLists, and setCountryAdapter
 * builds one adapter per section from the first element's two sub-lists. Tapping any row opens
 * SendToSomeoneNewActivity with that country's id, currency code and flag passed as intent extras.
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

import pkg.android.masterRemit.Model.CountryHomeList;
import pkg.android.masterRemit.R;
import pkg.android.masterRemit.app.ApplicationSessionManager;
import pkg.android.masterRemit.app.MasterRemit;
import pkg.android.masterRemit.callbacks.ReqResAPICallBacks;
import pkg.android.masterRemit.callbacks.ReqRespCallBack;

public class Step1_country_List_Activity extends BaseActivity {

    private MasterRemit masterRemit;
    private String mID = "";
    AppEventsLogger logger;

    private ApplicationSessionManager applicationSessionManager;
    private ListView mList_card,mList_card_second;
    private LinearLayout mLl_search,mLl_pre_list,mLl_all_list;
    private EditText mEdt_search;
    private RelativeLayout mRl_root;
    private TextView mTxt_no_data;
    /**
     * Only element 0 of this list is ever read, and that element carries both the
     * previously-selected and all-countries sub-lists.
     */
    List<CountryHomeList> countryLists;
    country_List_Adapter_sec adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step1_country_list);

        // The application object is cast to MasterRemit, so the manifest must declare that class
        // as the application.
        masterRemit = (MasterRemit) getApplication();
        applicationSessionManager = new ApplicationSessionManager(getApplicationContext());
        //For Appevent logger
        logger = AppEventsLogger.newLogger(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Select a Country to Send Money");
        setSupportActionBar(toolbar);

        // getSupportActionBar returns the toolbar installed just above, and the Up arrow it
        // enables is handled by the android.R.id.home case in onOptionsItemSelected.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //Init Controls
        initControls();

        //Load destination countries
        getDestinationCountryList();
    }

    //Finding View by ID
    private void initControls()
    {
        // These lookups must finish before getDestinationCountryList runs, since setCountryAdapter
        // uses mTxt_no_data and both list containers without any null checks.
        mRl_root = findViewById(R.id.rl_root);
        mLl_search = findViewById(R.id.ll_search);
        mLl_pre_list = findViewById(R.id.ll_pre_list);
        mLl_all_list = findViewById(R.id.ll_all_list);
        mList_card = findViewById(R.id.list_card);
        mList_card_second = findViewById(R.id.list_card_second);
        mTxt_no_data = findViewById(R.id.txt_no_data);
    }

    private void getDestinationCountryList()
    {
        // The key comes from the stored user-details map and is cast to String, then passed as the
        // last argument of the list request.
        String mKey = (String) applicationSessionManager.getUserDetails().get("apikey");

        try
        {
            ReqResAPICallBacks reqResAPICallBacks = new ReqResAPICallBacks();
            // The callback has two onResponse overloads: the Object one receives the parsed
            // country list, and the String one receives plain status messages.
            reqResAPICallBacks.to_step1_countryList(Step1_country_List_Activity.this, new ReqRespCallBack() {
                @Override
                public void onResponse(Object response, String message, String StatusCode)
                {
                    // Status "0" means success here, and any other code reaching this overload is
                    // dropped without feedback.
                    if (StatusCode.equals("0"))
                    {
                        List<CountryHomeList> mCountryHomeList = (List<CountryHomeList>) response;

                        if (mCountryHomeList != null ) {
                            // An empty list, or one whose first item is not exactly
                            // CountryHomeList (getClass equality, so a subclass fails), leaves the
                            // screen unchanged.
                            if (mCountryHomeList.size() != 0 && mCountryHomeList.get(0).getClass().equals(CountryHomeList.class)) {
                                countryLists = mCountryHomeList;
                                setCountryAdapter();
                            }
                        }
                    }
                }
                @Override
                public void onResponse(String response, String message, String StatusCode) {

                    // Status "1" shows the server's message in a snackbar anchored to the root
                    // layout, and other codes are ignored.
                    if (StatusCode.equals("1")) {
                        MasterRemit.makeSnackbar(mRl_root, message).show();
                    }
                }
            },mKey);

        } catch (Exception e) {

            // Exceptions thrown while issuing the request are only printed, so the screen keeps
            // its layout defaults.
            e.printStackTrace();

        }
    }

    //Set Country Adapter
    private void setCountryAdapter()
    {
        // Starts in the no-data state, and each non-empty section then hides the message and
        // reveals its own container; for example, 0 previous and 5 total countries gives no
        // message, a hidden previous list and a visible full list.
        mTxt_no_data.setVisibility(View.VISIBLE);
        mLl_all_list.setVisibility(View.GONE);
        mLl_pre_list.setVisibility(View.GONE);

        // Both sections are read from countryLists.get(0), so the response must hold at least one
        // element, which the check in the callback guarantees.
        if(countryLists.get(0).getPreviously_selected().size() != 0)
        {
            country_List_Adapter_sec adapter = new country_List_Adapter_sec(this,countryLists.get(0).getPreviously_selected());
            mList_card.setAdapter(adapter);

            mTxt_no_data.setVisibility(View.GONE);
            mLl_pre_list.setVisibility(View.VISIBLE);
        }

        if(countryLists.get(0).getAll_countries().size() != 0)
        {
            country_List_Adapter adapter = new country_List_Adapter(this,countryLists.get(0).getAll_countries());
            mList_card_second.setAdapter(adapter);

            mTxt_no_data.setVisibility(View.GONE);
            mLl_all_list.setVisibility(View.VISIBLE);
        }
    }

    //Adapter
    private class country_List_Adapter_sec extends ArrayAdapter<CountryHomeList.Previously_Selected>
    {
        /**
         * Backs the previously-selected section; it wraps the caller's list by reference in data,
         * while countryLists1 is a copy taken at construction.
         */
        private Context context;
        private LayoutInflater inflater;
        List<CountryHomeList.Previously_Selected> data=null;
        ArrayList<CountryHomeList.Previously_Selected> countryLists1 = null;

        private LinearLayout mLl_root;
        private TextView mTxt_title;
        private ImageView mImg_country_logo;


        country_List_Adapter_sec(Context context, List<CountryHomeList.Previously_Selected> data)
        {
            // The layout id given to ArrayAdapter only matters to its default getView, which is
            // overridden below to inflate a different row layout.
            super(context, R.layout.row_spinner_country_flag, data);

            this.context=context;

            inflater = LayoutInflater.from(context);
            this.data = data;

            countryLists1 = new ArrayList<CountryHomeList.Previously_Selected>();
            this.countryLists1.addAll(data);
        }

        @Override
        public int getCount()
        {
            // The row count follows data, so changes to the caller's list show up here, but not in
            // countryLists1.
            return data.size();
        }

        public View getView(int position, View convertView, ViewGroup parent)
        {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row is inflated on every call and convertView is never reused.
            final View row = inflater.inflate(R.layout.row_spinner_country_flag_activity, null);

            // These fields are overwritten on every getView call; the click listener below reads
            // data and position, not these fields.
            mLl_root = row.findViewById(R.id.ll_item);
            mTxt_title = row.findViewById(R.id.txt_title);
            mImg_country_logo = row.findViewById(R.id.img_country_logo);

            if(data.get(position).getTitle() != null && !data.get(position).equals(""))
            {
                mTxt_title.setText(data.get(position).getTitle());
            }
            // A null or empty flag URL skips loading, so the row keeps the layout's image, and
            // Picasso shows the same in-progress drawable while loading and on failure.
            if(data.get(position).getFlag() != null && !data.get(position).getFlag().equals(""))
            {
                Picasso.with(getContext())
                        .load(data.get(position).getFlag())
                        .placeholder(R.drawable.ic_in_progress)
                        .error(R.drawable.ic_in_progress)
                        .into(mImg_country_logo);
            }

            //OnClickListener
            mLl_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {

                    // The three extras are read from the tapped entry at click time via the
                    // captured position.
                    Intent intent = new Intent(Step1_country_List_Activity.this, SendToSomeoneNewActivity.class);
                    intent.putExtra("COUNTRY_ID", data.get(position).getId());
                    intent.putExtra("COUNTRY_currency_code", data.get(position).getCurrency_code());
                    intent.putExtra("COUNTRY_flag", data.get(position).getFlag());
                    startActivity(intent);

                }
            });

            return row;

        }
    }

    /**
     * Mirrors country_List_Adapter_sec for the all-countries section, with the same row layout,
     * image loading and click target, but typed on All_countries.
     */
    private class country_List_Adapter extends ArrayAdapter<CountryHomeList.All_countries>
    {
        private Context context;
        private LayoutInflater inflater;
        List<CountryHomeList.All_countries> data=null;
        /**
         * A copy of data taken at construction; getCount and getView read data instead.
         */
        ArrayList<CountryHomeList.All_countries> countryLists1 = null;

        private LinearLayout mLl_root;
        private TextView mTxt_title;
        private ImageView mImg_country_logo;


        country_List_Adapter(Context context, List<CountryHomeList.All_countries> data)
        {
            super(context, R.layout.row_spinner_country_flag, data);

            this.context=context;

            inflater = LayoutInflater.from(context);
            this.data = data;

            countryLists1 = new ArrayList<CountryHomeList.All_countries>();
            this.countryLists1.addAll(data);
        }

        @Override
        public int getCount()
        {
            // Like the previous-list adapter, the count follows data rather than the
            // construction-time copy.
            return data.size();
        }

        public View getView(int position, View convertView, ViewGroup parent)
        {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // As in the other adapter, each call inflates a fresh row and ignores convertView.
            final View row = inflater.inflate(R.layout.row_spinner_country_flag_activity, null);

            mLl_root = row.findViewById(R.id.ll_item);
            mTxt_title = row.findViewById(R.id.txt_title);
            mImg_country_logo = row.findViewById(R.id.img_country_logo);

            if(data.get(position).getTitle() != null && !data.get(position).equals(""))
            {
                mTxt_title.setText(data.get(position).getTitle());
            }
            if(data.get(position).getFlag() != null && !data.get(position).getFlag().equals(""))
            {
                // Flag loading matches the other adapter: it is skipped for a null or empty URL,
                // and one drawable serves as both placeholder and error image.
                Picasso.with(getContext())
                        .load(data.get(position).getFlag())
                        .placeholder(R.drawable.ic_in_progress)
                        .error(R.drawable.ic_in_progress)
                        .into(mImg_country_logo);
            }

            //OnClickListener
            mLl_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {

                    // Launches the same screen with the same three extra keys as the previous-list
                    // adapter, so the next screen cannot tell which section was tapped.
                    Intent intent = new Intent(Step1_country_List_Activity.this, SendToSomeoneNewActivity.class);
                    intent.putExtra("COUNTRY_ID", data.get(position).getId());
                    intent.putExtra("COUNTRY_currency_code", data.get(position).getCurrency_code());
                    intent.putExtra("COUNTRY_flag", data.get(position).getFlag());
                    startActivity(intent);

                }
            });

            return row;

        }
    }

    //onBackPressed
    @Override
    public void onBackPressed()
    {
        // Back closes only this activity and returns to whatever started it.
        finish();
    }

    //On Menu(option) Item Selected
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // Up closes the activity the same way as Back, then still falls through to the
            // superclass handler.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
