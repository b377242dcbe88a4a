/*
 * Shows the signed-in user's recipients as a list that is fetched one page at a time from the API,
 * using the session's "apikey". onCreate asks for page 1. Each good response is copied into
 * local_records, which the adapter reads directly. A scroll listener asks for the next page once
 * the last row is visible and more pages remain. canLoadMoreData and current_page are shared
 * between that listener and the response callbacks, and a failed next-page request rolls
 * current_page back. A RESULT_OK from the add or edit screen clears the list and reloads from page
 * 1, and list_generation makes late responses from before that reload be ignored.
 */
package pkg.android.masterRemit.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.appevents.AppEventsLogger;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import pkg.android.masterRemit.Model.RecipientList;
import pkg.android.masterRemit.R;
import pkg.android.masterRemit.app.ApplicationSessionManager;
import pkg.android.masterRemit.app.MasterRemit;
import pkg.android.masterRemit.callbacks.ReqResAPICallBacks;
import pkg.android.masterRemit.callbacks.ReqRespCallBack;

public class MyRecipientsActivity extends BaseActivity
{
    private RelativeLayout mRl_root;
    private TextView mTxt_no_data;
    private RecyclerView mRv_recipients_list;
    private RecipientAdapter transactionAdapter;
    private LinearLayoutManager layoutManager;
    private MasterRemit masterRemit;
    private ApplicationSessionManager applicationSessionManager;
    /**
     * The first three counts are recomputed on each downward scroll, totalPages comes from the
     * latest page received, and current_page is the page last requested, starting at 1.
     */
    int visibleItemCount, totalItemCount = 1, firstVisiblesItems = 0, totalPages = 1, current_page = 1;
    /**
     * Cleared when a next-page request is sent and set again when a page arrives or that request
     * fails, so only one next-page request runs at a time.
     */
    boolean canLoadMoreData = true;
    /**
     * Raised on every reload from page 1, so responses to requests sent before it are dropped.
     */
    private int list_generation = 0;
    AppEventsLogger logger;
    /**
     * The adapter holds this same list object as its data, so records appended here show up after
     * notifyDataSetChanged without handing the adapter a new list.
     */
    private ArrayList<RecipientList.Records> local_records = new ArrayList<RecipientList.Records>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recipients_list);
        masterRemit = (MasterRemit)getApplication();
        applicationSessionManager = new ApplicationSessionManager(getApplicationContext());
        logger = AppEventsLogger.newLogger(this);


        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("My Recipients");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initControls();

        local_records.clear();
        // The first load is always page "1".
        getRecipientsList(String.valueOf(current_page));
        logger.logEvent("My Recipients");
    }

    private void  initControls()
    {
        mRl_root = findViewById(R.id.rl_root);
        mRv_recipients_list = findViewById(R.id.rv_recipients_list);
        layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        mRv_recipients_list.setLayoutManager(layoutManager);

        transactionAdapter = new RecipientAdapter(this,local_records);
        mRv_recipients_list.setAdapter(transactionAdapter);

        mTxt_no_data = findViewById(R.id.txt_no_data);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_add, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        switch(id)
        {
            case R.id.action_add:
            {
                // The edit screen opened from a row uses the same request code 26, so
                // onActivityResult reloads after either screen returns RESULT_OK.
                startActivityForResult(new Intent(this,AddNewRecipient_Activity.class),26);
                return  true;
            }
            case android.R.id.home:
            {
                finish();
                return true;
            }
            default:
                return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == 26 && resultCode == RESULT_OK)
        {
            // Clearing and notifying first keeps the adapter from showing old rows. Raising the
            // generation drops any response still in flight, and re-enabling loading lets
            // scrolling work again even if a next-page request was pending when the user left.
            local_records.clear();
            transactionAdapter.notifyDataSetChanged();
            list_generation++;
            canLoadMoreData = true;
            current_page = 1;
            getRecipientsList(String.valueOf(current_page));
        }
    }

    /**
     * Undoes a pending next-page request so the same page is asked for again on the next scroll.
     * Example: on page 2, scrolling sets current_page to 3 and clears the flag; if that request
     * fails, current_page goes back to 2 and the flag is set. A failed page-1 request leaves
     * current_page at 1, because the flag is already set.
     */
    private void restorePageRequest()
    {
        if(!canLoadMoreData)
        {
            canLoadMoreData = true;
            current_page--;
        }
    }

    private void getRecipientsList(String Current_Page)
    {
        String ApiKey = (String) applicationSessionManager.getUserDetails().get("apikey");
        // Captured when the request is sent and compared with list_generation when the response
        // arrives.
        final int generation = list_generation;

        try
        {
            new ReqResAPICallBacks().getRecipientList(this, new ReqRespCallBack()
            {
                @Override
                public void onResponse(Object reqObj, String JsonObject, String Landing_Flag)
                {
                    // A response from before a reload is dropped without touching the flags,
                    // because the reload already reset them.
                    if(generation != list_generation)
                        return;

                    // "0" is the only flag that carries data. Any other flag puts back a pending
                    // next-page request.
                    if(Landing_Flag.equals("0"))
                    {
                        List<RecipientList> mList = (List<RecipientList>)reqObj;

                        // Only a non-empty list whose first element is a RecipientList is used;
                        // anything else counts as a failed page.
                        if(mList != null && mList.size() != 0 && mList.get(0).getClass().equals(RecipientList.class))
                            setTransactionDetails(mList);
                        else
                            restorePageRequest();
                    }
                    else
                        restorePageRequest();
                }

                @Override
                public void onResponse(String AppErrorMSG, String SystemErrorMSG, String Landing_Flag)
                {
                    // Flag "1" shows the system error in a snackbar. Whatever the flag, a pending
                    // page is restored if the response belongs to the current generation.
                    if(Landing_Flag.equals("1"))
                        MasterRemit.makeSnackbar(mRl_root,SystemErrorMSG).show();
                    if(generation == list_generation)
                        restorePageRequest();
                }
            },ApiKey,Current_Page);
        }
        catch(Exception e)
        {
            // An exception thrown while sending the request is treated like a failed response.
            e.printStackTrace();
            restorePageRequest();
        }
    }

    /**
     * Appends one page of recipients to local_records, so pages build up in the order they arrive.
     * Only the first element of mList is read. Its total_pages string sets how far scrolling may
     * go, and each record is copied field by field into a new Records object before it is added.
     */
    private void setTransactionDetails(List<RecipientList> mList)
    {
        if(!canLoadMoreData)
            canLoadMoreData = true;

        totalPages = Integer.parseInt(mList.get(0).getTotal_pages());

        if(mList.get(0).getRecords() != null)
        {
            for(int i = 0; i < mList.get(0).getRecords().size(); i++)
            {
                RecipientList.Records mRecord = new RecipientList.Records();
                mRecord.setService(mList.get(0).getRecords().get(i).getService());
                mRecord.setAccount_and_wallet(mList.get(0).getRecords().get(i).getAccount_and_wallet());
                mRecord.setCountry(mList.get(0).getRecords().get(i).getCountry());
                mRecord.setName(mList.get(0).getRecords().get(i).getName());
                mRecord.setPhone(mList.get(0).getRecords().get(i).getPhone());
                mRecord.setRecipient_id(mList.get(0).getRecords().get(i).getRecipient_id());
                mRecord.setFlag(mList.get(0).getRecords().get(i).getFlag());
                mRecord.setService_type_code(mList.get(0).getRecords().get(i).getService_type_code());
                local_records.add(mRecord);
            }
        }

        // An empty result after all pages so far hides the list and shows the no-data text.
        if(local_records.size() != 0)
        {
            mRv_recipients_list.setVisibility(View.VISIBLE);
            mTxt_no_data.setVisibility(View.GONE);
        }
        else
        {
            mRv_recipients_list.setVisibility(View.GONE);
            mTxt_no_data.setVisibility(View.VISIBLE);
        }

        transactionAdapter.notifyDataSetChanged();

        // Each page adds a fresh listener, so the old ones are removed first; otherwise every
        // earlier listener would also fire and could request pages.
        mRv_recipients_list.clearOnScrollListeners();
        mRv_recipients_list.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);

                // Only downward scrolls (dy > 0) can trigger loading.
                if(dy > 0)
                {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    firstVisiblesItems = layoutManager.findFirstVisibleItemPosition();

                    if(canLoadMoreData)
                    {
                        // Example: 10 rows loaded, 6 visible starting at index 4 gives 6 + 4 = 10
                        // >= 10; with current_page 1 and totalPages 3, page 2 is requested.
                        if((visibleItemCount + firstVisiblesItems) >= totalItemCount && current_page < totalPages)
                        {
                            // The flag is cleared before the request so later scroll events can't
                            // send the same page twice; setTransactionDetails or
                            // restorePageRequest sets it again.
                            canLoadMoreData = false;
                            current_page++;
                            mRv_recipients_list.smoothScrollToPosition(firstVisiblesItems);
                            getRecipientsList(String.valueOf(current_page));
                        }
                    }
                }
            }
        });
    }

    /**
     * Binds each record of the activity's list to a row with a flag image, name and phone number.
     * getItemCount reads the shared list's current size.
     */
    private class RecipientAdapter extends RecyclerView.Adapter<RecipientAdapter.Holder>
    {
        private List<RecipientList.Records> data = null;
        private Context context;
        ArrayList<RecipientList.Records> transaction_lists;
        RecipientAdapter(Context ctx, List<RecipientList.Records> data)
        {
            context = ctx;
            this.data = data;

            transaction_lists = new ArrayList<>();
            // transaction_lists is a copy taken at construction, so it does not follow later
            // changes to data.
            transaction_lists.addAll(data);
        }

        @Override
        public RecipientAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View row = LayoutInflater.from(context).inflate(R.layout.row_recipients_list,parent,false);
            RecipientAdapter.Holder holder = new RecipientAdapter.Holder(row);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecipientAdapter.Holder holder, final int position)
        {
            // A missing or empty flag URL cancels any Picasso load still aimed at this recycled
            // view before the placeholder is set, so an image meant for an earlier row can't land
            // here later.
            if(data.get(position).getFlag() != null && !data.get(position).getFlag().equals(""))
            {
                Picasso.with(getApplicationContext()).load(data.get(position).getFlag())
                        .resize(200,200)
                        .placeholder(R.drawable.ic_in_progress)
                        .error(R.drawable.ic_in_progress)
                        .into(holder.mImg_flag);
            }
            else
            {
                Picasso.with(getApplicationContext()).cancelRequest(holder.mImg_flag);
                holder.mImg_flag.setImageResource(R.drawable.ic_in_progress);
            }

            // A null or empty name or phone shows "N/A".
            if(data.get(position).getName() != null && !data.get(position).getName().equals(""))
                holder.mTxt_name.setText(data.get(position).getName());
            else
                holder.mTxt_name.setText("N/A");

            if(data.get(position).getPhone() != null && !data.get(position).getPhone().equals(""))
                holder.mTxt_phone.setText(data.get(position).getPhone());
            else
                holder.mTxt_phone.setText("N/A");

            // The click uses the position from bind time. The edit screen gets the record's
            // country, service code, service name and recipient id, and its result comes back
            // under request code 26.
            holder.mll_root.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent intent = new Intent(getApplicationContext(),Edit_Recipient_Activity.class);
                    intent.putExtra("Country",data.get(position).getCountry());
                    intent.putExtra("Service_Code",data.get(position).getService_type_code());
                    intent.putExtra("Service_Name",data.get(position).getService());
                    intent.putExtra("Recipient_ID",data.get(position).getRecipient_id());
                    startActivityForResult(intent, 26);
                }
            });
        }

        @Override
        public int getItemCount()
        {
            return data.size();
        }

        /**
         * Looks up the row's views once, when the holder is created.
         */
        class Holder extends RecyclerView.ViewHolder
        {
            private LinearLayout mll_root;
            private ImageView mImg_flag;
            private TextView mTxt_name,mTxt_phone;

            Holder(View itemView)
            {
                super(itemView);
                mll_root = itemView.findViewById(R.id.ll_root);
                mImg_flag = itemView.findViewById(R.id.img_flag);
                mTxt_phone = itemView.findViewById(R.id.txt_phone);
                mTxt_name = itemView.findViewById(R.id.txt_name);
            }
        }
    }
}
