/*
 * Lets the user pick a delivery method for one destination country and hands the choice back to
 * the caller as an activity result. TYPE and ID come from the launching intent. TYPE picks the
 * toolbar title, and ID is matched against each country's id. The destination-country list is
 * fetched with the session API key and kept in countryLists. Only for CHOOSE_SERVICE does
 * setServiceAdapter then build serviceLists from the matching country's services and bind it
 * through Service_List_Adapter. Tapping a row's radio button returns that service's value, title
 * and receive currency and closes the screen. For any other TYPE no adapter is set.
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
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.facebook.appevents.AppEventsLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pkg.android.masterRemit.Model.CountryList;
import pkg.android.masterRemit.R;
import pkg.android.masterRemit.app.ApplicationSessionManager;
import pkg.android.masterRemit.app.MasterRemit;
import pkg.android.masterRemit.callbacks.ReqResAPICallBacks;
import pkg.android.masterRemit.callbacks.ReqRespCallBack;

public class ServiceList_Activity extends BaseActivity {
    AppEventsLogger logger;
    List<CountryList> countryLists;
    ArrayList<CountryList.ServiceList> serviceLists = new ArrayList<>();
    Service_List_Adapter service_list_adapter;
    private RelativeLayout mRl_root;
    private ListView mList_card;
    private MasterRemit masterRemit;
    private ApplicationSessionManager applicationSessionManager;
    /**
     * These start as "" and are replaced by the intent extras whenever the intent is non-null.
     */
    private String mTYPE = "", mID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_list);
        masterRemit = (MasterRemit) getApplication();
        applicationSessionManager = new ApplicationSessionManager(getApplicationContext());
        logger = AppEventsLogger.newLogger(this);

        Intent mIntent = getIntent();
        if (mIntent != null) {
            mTYPE = mIntent.getStringExtra("TYPE");
            mID = mIntent.getStringExtra("ID");
        }

        Toolbar mToolbar = findViewById(R.id.toolbar);
        if (mTYPE.equals("CHOOSE_COUNTRY")) {
            mToolbar.setTitle("Select a country to send to");
        } else if (mTYPE.equals("CHOOSE_SERVICE")) {
            mToolbar.setTitle("Select delivery method");
        } else if (mTYPE.equals("CHOOSE_BENE")) {
            mToolbar.setTitle("My Recipients");
        }
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initControls();
        // Emptying serviceLists before the fetch means setServiceAdapter starts from an empty
        // list.
        serviceLists.clear();
        getDestinationCountryList();
    }

    private void initControls() {
        mRl_root = findViewById(R.id.rl_root);
        mList_card = findViewById(R.id.list_card);
    }

    private void getDestinationCountryList() {
        HashMap<String, String> user = applicationSessionManager.getUserDetails();
        String mAPIKEY = user.get("apikey");
        try {
            new ReqResAPICallBacks().getDestinationCountry(ServiceList_Activity.this, new ReqRespCallBack() {
                @Override
                public void onResponse(Object responseBody, String mesage, String valid) {
                    if (valid.equals("0")) {
                        List<CountryList> mList_Country = (List<CountryList>) responseBody;
                        // The same exact-class check on the first element guards the unchecked
                        // cast to List<CountryList>.
                        if (mList_Country != null && mList_Country.size() != 0 && mList_Country.get(0).getClass().equals(CountryList.class)) {
                            countryLists = mList_Country;
                            // The response is always stored, but the list is built only for
                            // CHOOSE_SERVICE. CHOOSE_COUNTRY and CHOOSE_BENE change just the
                            // title.
                            if (mTYPE.equals("CHOOSE_SERVICE")) {
                                setServiceAdapter();
                            }
                        }
                    }
                }

                @Override
                public void onResponse(String responseBody, String mesage, String valid) {
                    if (valid.equals("1")) {
                        MasterRemit.makeSnackbar(mRl_root, mesage).show();
                    }
                }
            }, mAPIKEY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only after countryLists has been assigned a non-empty list. For example, with countries
     * "1" and "5", mID "5" and services CashPickup and BankAccount under "5", serviceLists gets
     * two entries and the list is shown. If no country matches, the adapter still gets an empty
     * list and the view stays visible. The GONE branch applies only to an empty countryLists.
     */
    private void setServiceAdapter() {
        if (countryLists.size() != 0) {
            for (int i = 0; i < countryLists.size(); i++) {
                if (countryLists.get(i).getId_country().equals(mID) && countryLists.get(i).getAvailable_services() != null) {
                    for (int j = 0; j < countryLists.get(i).getAvailable_services().size(); j++) {
                        // Title, value and what_to_do are copied into new ServiceList objects
                        // instead of adding the response objects themselves.
                        CountryList.ServiceList serviceList = new CountryList.ServiceList();
                        serviceList.setTitle(countryLists.get(i).getAvailable_services().get(j).getTitle());
                        serviceList.setValue(countryLists.get(i).getAvailable_services().get(j).getValue());
                        serviceList.setWhat_to_do(countryLists.get(i).getAvailable_services().get(j).getWhat_to_do());
                        serviceLists.add(serviceList);
                    }
                }
            }
            // The adapter keeps a reference to serviceLists as data, so getCount and getView see
            // that same list.
            service_list_adapter = new Service_List_Adapter(ServiceList_Activity.this, serviceLists);
            mList_card.setAdapter(service_list_adapter);
            mList_card.setVisibility(View.VISIBLE);
        } else {
            mList_card.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back finishes without calling setResult, so the caller gets Android's default
        // RESULT_CANCELED and no extras.
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Rows are built from data, the list passed in. serviceLists1 is a separate copy taken at
     * construction.
     */
    private class Service_List_Adapter extends ArrayAdapter<CountryList.ServiceList> {

        private Context context;
        private LayoutInflater inflater;

        List<CountryList.ServiceList> data = null;
        ArrayList<CountryList.ServiceList> serviceLists1;

        private TextView mTxt_title;
        private RadioButton mRd_selection;
        private ImageView mImage_logo;

        Service_List_Adapter(Context context, List<CountryList.ServiceList> data) {
            super(context, R.layout.row_dropdown, data);
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.data = data;
            serviceLists1 = new ArrayList<>();
            this.serviceLists1.addAll(data);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Each call inflates a new row from row_dropdown_radio. getView is overridden, so the
            // row_dropdown layout given to super is not used for rows.
            View row = inflater.inflate(R.layout.row_dropdown_radio, null);

            mTxt_title = row.findViewById(R.id.txt_title);
            mRd_selection = row.findViewById(R.id.rd_selection);
            mImage_logo = row.findViewById(R.id.image_logo);

            // The title and icon are set only for a non-empty title. The icon is chosen by value
            // (CashPickup, MobileWallet, BankAccount), and any other value leaves the layout's
            // default image.
            if (data.get(position).getTitle() != null && !data.get(position).getTitle().equals("")) {
                mTxt_title.setText(data.get(position).getTitle());
                if (data.get(position).getValue().equals("CashPickup")) {
                    mImage_logo.setImageResource(R.drawable.ic_cash_pickup);
                } else if (data.get(position).getValue().equals("MobileWallet")) {
                    mImage_logo.setImageResource(R.drawable.ic_mobile_transfer);
                } else if (data.get(position).getValue().equals("BankAccount")) {
                    mImage_logo.setImageResource(R.drawable.ic_bank_grey);
                }
            }

            mRd_selection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mRd_selection.setSelected(true);
                    Intent mServiceIntent = new Intent();
                    // Because position is final, each listener reads its own row's data.
                    // SERVICE_RECEIVE takes the receive currency code from the first what_to_do
                    // entry.
                    mServiceIntent.putExtra("SERVICE_VALUE", data.get(position).getValue());
                    mServiceIntent.putExtra("SERVICE_TITLE", data.get(position).getTitle());
                    mServiceIntent.putExtra("SERVICE_RECEIVE", data.get(position).getWhat_to_do().get(0).getReceive_currency_code());
                    // Setting RESULT_OK before finish delivers these extras to the activity that
                    // started this one for a result.
                    setResult(RESULT_OK, mServiceIntent);
                    finish();
                }
            });
            return row;
        }

    }
}
