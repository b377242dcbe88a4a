/*
 * Builds the help screen and fills its country list from the server. onCreate sets up the toolbar
 * and the refer-a-friend link, then calls getCountryList once, using the session's apikey. A
 * successful answer becomes a Country_Adapter on the list, and the list replaces the no-data text.
 * Each row's two click targets go through openInfo, which starts the chosen screen with the same
 * two extras.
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
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.facebook.appevents.AppEventsLogger;
import com.squareup.picasso.Picasso;

import java.util.List;

import pkg.android.masterRemit.Model.CountryList;
import pkg.android.masterRemit.R;
import pkg.android.masterRemit.app.ApplicationSessionManager;
import pkg.android.masterRemit.app.MasterRemit;
import pkg.android.masterRemit.callbacks.ReqResAPICallBacks;
import pkg.android.masterRemit.callbacks.ReqRespCallBack;

/**
 * Help from My Account: a way to refer a friend, and the destination countries. Tapping a country
 * opens its services and agents (Country_Info_Activity); its "Website" link opens the same
 * information as the web page (InfoActivity).
 */
public class HelpActivity extends BaseActivity {

    /**
     * Anchor view for the snackbar that shows a server error message.
     */
    private LinearLayout mLl_root;
    private ListView mList_country;
    /**
     * Hidden only when a non-empty country list arrives; otherwise it keeps the visibility the
     * layout gives it.
     */
    private TextView mTxt_no_data;
    private ApplicationSessionManager applicationSessionManager;
    /**
     * Used only by the row tap, to log "Country Info"; the website link logs nothing.
     */
    AppEventsLogger logger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        applicationSessionManager = new ApplicationSessionManager(getApplicationContext());
        logger = AppEventsLogger.newLogger(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Help");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mLl_root = findViewById(R.id.ll_root);
        mList_country = findViewById(R.id.list_country);
        mTxt_no_data = findViewById(R.id.txt_no_data);
        findViewById(R.id.txt_refer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HelpActivity.this, ReferAFriendActivity.class));
            }
        });

        // Runs on every onCreate, so each new instance of the screen, including one recreated by
        // the system, asks the server again.
        getCountryList();
    }

    private void getCountryList() {
        // The key is read from the stored user details on each call and goes to the request as its
        // last argument.
        String apikey = applicationSessionManager.getUserDetails().get("apikey");
        try {
            new ReqResAPICallBacks().getDestinationCountry(HelpActivity.this, new ReqRespCallBack() {
                @Override
                public void onResponse(Object response, String message, String responseCode) {
                    // Only code "0" fills the list; any other code on this path leaves the screen
                    // unchanged.
                    if (responseCode.equals("0")) {
                        // The cast is unchecked, so the next line checks the first element's class
                        // before the list reaches the adapter.
                        List<CountryList> list = (List<CountryList>) response;
                        // A null or empty list, or one whose first element is another type, leaves
                        // the no-data text and list as they were.
                        if (list != null && list.size() != 0 && list.get(0).getClass().equals(CountryList.class)) {
                            mList_country.setAdapter(new Country_Adapter(HelpActivity.this, list));
                            mTxt_no_data.setVisibility(View.GONE);
                            mList_country.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onResponse(String response, String message, String responseCode) {
                    // Only code "1" surfaces the server's message; other codes on the string path
                    // are ignored.
                    if (responseCode.equals("1")) {
                        MasterRemit.makeSnackbar(mLl_root, message).show();
                    }
                }
            }, apikey);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes the screen, and the item still goes to the superclass so its handling runs
        // too.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * One row per country: flag, name and the website link. Both info screens take the country's
     * id and name as mCountry_ID and mCountry_NAME.
     */
    private class Country_Adapter extends ArrayAdapter<CountryList> {

        Country_Adapter(Context context, List<CountryList> data) {
            super(context, R.layout.row_help_country, data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is not reused, so no row carries
            // over an earlier country's flag or click listeners.
            View row = LayoutInflater.from(getContext()).inflate(R.layout.row_help_country, parent, false);
            final CountryList country = getItem(position);

            ((TextView) row.findViewById(R.id.txt_title)).setText(country.getTitle());
            // With no flag URL the image view keeps the drawable from the row layout; with one,
            // Picasso shows the progress drawable while loading and again if the load fails.
            if (country.getFlag() != null && !country.getFlag().equals("")) {
                Picasso.with(getContext())
                        .load(country.getFlag())
                        .placeholder(R.drawable.ic_in_progress)
                        .error(R.drawable.ic_in_progress)
                        .into((ImageView) row.findViewById(R.id.img_country_logo));
            }

            row.findViewById(R.id.ll_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The event is logged before the screen opens, and only for the row tap.
                    logger.logEvent("Country Info");
                    openInfo(Country_Info_Activity.class, country);
                }
            });
            row.findViewById(R.id.txt_web).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openInfo(InfoActivity.class, country);
                }
            });
            return row;
        }
    }

    /**
     * Shared by both row listeners; the extras come from the tapped CountryList, so the two info
     * screens receive the same id and name.
     */
    private void openInfo(Class<?> screen, CountryList country) {
        Intent intent = new Intent(HelpActivity.this, screen);
        intent.putExtra("mCountry_ID", country.getId_country());
        intent.putExtra("mCountry_NAME", country.getTitle());
        startActivity(intent);
    }
}
