/*
 * Shows the Send Money screen. On view creation it wires the controls, asks the server to update
 * the device ID, loads recent transactions, and installs a back-key handler that asks before
 * exiting. Recent transactions fill a RecyclerView through TransactionAdapter, or a no-data text
 * when none arrive. Tapping a row copies that transaction's nested lists and fields into an intent
 * for the detail screen, and the send button opens the country list step. The GetPlaystoreVersion
 * task fetches the store page to read a version string, writes it and the installed versionName
 * into fragment fields, and compares them as floats to decide whether to demand an update.
 */
package pkg.android.masterRemit.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.appevents.AppEventsLogger;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;

import pkg.android.masterRemit.DialogUpdateAPP;
import pkg.android.masterRemit.Model.RecentTransactionList;
import pkg.android.masterRemit.R;
import pkg.android.masterRemit.activity.MainActivity;
import pkg.android.masterRemit.activity.RecentTransactionDetail_Activity;
import pkg.android.masterRemit.activity.Step1_country_List_Activity;
import pkg.android.masterRemit.app.ApplicationSessionManager;
import pkg.android.masterRemit.app.MasterRemit;
import pkg.android.masterRemit.callbacks.ReqResAPICallBacks;
import pkg.android.masterRemit.callbacks.ReqRespCallBack;

/**
 * The host activity must be a MainActivity, because onCreateView casts getActivity() to set the
 * action bar title.
 */
public class SendMoneyFragment extends Fragment {

    /**
     * Stays null until GetPlaystoreVersion runs; it is shown in that task's onPreExecute and
     * dismissed in onPostExecute.
     */
    private ProgressDialog mProgressDialog;
    private MasterRemit masterRemit;
    /**
     * Root of the inflated layout. initControls and onBackPressed look up views and attach
     * listeners on it, so it must be assigned before either runs.
     */
    private View view;
    private LinearLayoutManager layoutManager;
    private RecyclerView mRv_rece_transaction_list;
    private LinearLayout mLl_root;
    private TextView mTxt_no_data;
    private ApplicationSessionManager applicationSessionManager;
    private Button mBtn_send_money;
    /**
     * Both start empty and are filled by the background task. If the fetch or the package lookup
     * fails, one stays "", Float.parseFloat("") then throws, the catch swallows it, and no update
     * dialog appears.
     */
    private String mPlayStoreVersion = "", mCurrentVersion = "";
    private AppEventsLogger logger;

    /**
     * The empty public constructor lets the fragment framework re-create the fragment.
     */
    public SendMoneyFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_send_money, container, false);
        applicationSessionManager = new ApplicationSessionManager(getActivity());
        // The cast assumes the app's Application class is MasterRemit.
        masterRemit = (MasterRemit) getActivity().getApplication();
        ((MainActivity) getActivity()).setActionBarTitle("  Send Money");
        logger = AppEventsLogger.newLogger(getContext());
        // Controls must exist before the API calls start, because the transaction callbacks change
        // the visibility of the list and the no-data text.
        initControls();
        getUpdateDeviceID();
        getRecentTransactionList();
        //FOR BACK BUTTON PRESS
        onBackPressed();
        return view;
    }

    private void initControls() {
        mLl_root = view.findViewById(R.id.ll_root);
        mRv_rece_transaction_list = view.findViewById(R.id.rv__rece_transaction_list);
        // A vertical, non-reversed layout places the first transaction at the top.
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRv_rece_transaction_list.setLayoutManager(layoutManager);

        mTxt_no_data = view.findViewById(R.id.txt_no_data);
        mBtn_send_money = view.findViewById(R.id.btn_send_money);
        // The send button starts the flow at the country selection activity.
        mBtn_send_money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), Step1_country_List_Activity.class);
                startActivity(intent);
            }
        });
    }

    // Asks for confirmation before leaving the app when back is pressed
    private void onBackPressed() {
        // The root view must be focusable in touch mode and hold focus, or its OnKeyListener never
        // receives the back key.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacting only to ACTION_UP opens one dialog per press instead of one for the
                // down event and one for the up event.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle);
                    // The dialog cannot be cancelled, so the user must answer Yes or No.
                    builder.setCancelable(false);
                    builder.setTitle("Please Confirm");
                    builder.setMessage("Are you sure you want to exit?");
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // finishAffinity closes this activity and the activities below it in
                            // the task that share its affinity, which leaves the app.
                            getActivity().finishAffinity();
                            dialog.dismiss();
                        }
                    }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();

                    // Returning true consumes the back key, so the default back handling does not
                    // also run. Every other key returns false and passes through.
                    return true;
                }
                return false;
            }
        });
    }

    private void getUpdateDeviceID() {
        // The API key comes from the session's user details and goes in as the request's last
        // argument.
        final String apiKey = (String) applicationSessionManager.getUserDetails().get("apikey");
        // ReqRespCallBack has two onResponse overloads, one for an object result and one for a
        // message string. This call reacts mainly through the message overload.
        new ReqResAPICallBacks().toUpdateDeviceID(getContext(), new ReqRespCallBack() {
            @Override
            public void onResponse(Object result, String api_call_at, String is_Success) {
                if (is_Success.equals("0")) {
                    ((List<?>) result).isEmpty();
                }
            }

            @Override
            public void onResponse(String result_MSG, String api_call_at, String is_Success) {
                // A "1" here shows a dialog that cannot be cancelled. Pressing Ok dismisses it and
                // then logs the user out through the session manager.
                if (is_Success.equals("1")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AlertDialogStyle);
                    builder.setCancelable(false);
                    builder.setMessage("Your login session has expired. Please log in again.");
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            applicationSessionManager.logoutUser();
                        }
                    }).show();
                } else if (is_Success.equals("2")) {
                    // A "2" passes the api_call_at string to DialogUpdateAPP for display.
                    new DialogUpdateAPP().showDialog(getContext(), api_call_at);
                }
            }
        }, apiKey);
    }

    private void getRecentTransactionList() {
        String apiKey = (String) applicationSessionManager.getUserDetails().get("apikey");
        // Exceptions thrown while building or issuing the request are printed, and the list keeps
        // its initial state.
        try {
            new ReqResAPICallBacks().getRecentTransactionList(getContext(), new ReqRespCallBack() {
                @Override
                public void onResponse(Object result, String api_call_at, String is_Success) {
                    if (is_Success.equals("0")) {
                        // This unchecked cast relies on the "0" object result being a list of
                        // RecentTransactionList.
                        List<RecentTransactionList> list = (List<RecentTransactionList>) result;

                        // A null or empty list hides the RecyclerView and shows the no-data text.
                        if (list == null || list.size() == 0) {
                            mRv_rece_transaction_list.setVisibility(View.GONE);
                            mTxt_no_data.setVisibility(View.VISIBLE);
                        } else {
                            RecentTransactionList response = list.get(0);
                            // Only the first element's runtime class is checked, and it must equal
                            // RecentTransactionList exactly, so a subclass fails. If the check
                            // fails, the screen is left unchanged.
                            if (response.getClass().equals(RecentTransactionList.class)) {
                                setTransactionDetails(list);
                            }
                        }
                    }
                }

                @Override
                public void onResponse(String result_MSG, String api_call_at, String is_Success) {
                    if (is_Success.equals("1")) {
                        // A "1" on the message path shows api_call_at as a snackbar on the
                        // fragment's root view.
                        MasterRemit.makeSnackbar(getView(), api_call_at).show();
                    }
                }
            }, apiKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reverses the empty-list visibility and installs a new adapter on every successful load
     * rather than updating an existing one.
     */
    private void setTransactionDetails(List<RecentTransactionList> data_list) {
        mRv_rece_transaction_list.setVisibility(View.VISIBLE);
        mTxt_no_data.setVisibility(View.GONE);
        TransactionAdapter transactionAdapter = new TransactionAdapter(getContext(), data_list);
        mRv_rece_transaction_list.setAdapter(transactionAdapter);
    }

    /**
     * As a non-static inner class, the task can reach the fragment's fields, getContext() and
     * startActivity.
     */
    class GetPlaystoreVersion extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the background work, so the loading dialog covers the
            // whole fetch.
            mProgressDialog = ProgressDialog.show(getContext(), null, "Loading...");
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                // Requests this package's store listing page with a 30-second timeout, a desktop
                // browser user agent and a referrer header.
                org.jsoup.nodes.Document document = Jsoup.connect("https://play.google.com/store/apps/details?id=" + getContext().getPackageName() + "&hl=it")
                        .timeout(30000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com")
                        .get();

                // The store version is the own text of the first element matched by this fixed CSS
                // path, so a change in the page's markup changes what is read.
                mPlayStoreVersion = document.select("div.hAyfc:nth-child(4) > span:nth-child(2) > div:nth-child(1) > span:nth-child(1)")
                        .first().ownText();

                try {
                    // The installed version comes from the package manager's versionName for this
                    // package.
                    PackageInfo packageInfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
                    mCurrentVersion = packageInfo.versionName;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (IOException e) {
                e.printStackTrace();
                System.out.println("Exception " + e);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Guards against dismissing before the dialog was ever created.
            if (mProgressDialog != null)
                mProgressDialog.dismiss();
            System.out.println("CURRENT VERSION IS : " + mPlayStoreVersion);
            System.out.println("APK VERSION NAME IS : " + mCurrentVersion);
            try {
                // Comparing as floats treats "1.2" and "1.20" as equal (both 1.2), so no dialog
                // appears, while "1.2" against "1.3" differ and the dialog shows. A name such as
                // "1.2.3" does not parse, and the catch below skips the dialog.
                if (Float.parseFloat(mCurrentVersion) != Float.parseFloat(mPlayStoreVersion)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AlertDialogStyle);
                    // The only button is Update Now and the dialog cannot be cancelled, so once
                    // shown it can only be left by going to the store.
                    builder.setCancelable(false);
                    builder.setTitle("MasterRemit");
                    builder.setMessage("The MasterRemit has been updated. Please update your app in the play Store to continue.");

                    builder.setPositiveButton("Update Now", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // An ACTION_VIEW intent opens the store listing for the app's package.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=pkg.android.masterRemit"));
                            startActivity(intent);
                        }
                    }).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The adapter keeps a reference to the given list in data and a copy in transaction_lists.
     * Binding and the item count read only data.
     */
    private class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.Holder> {
        private Context context;
        private List<RecentTransactionList> data = null;
        ArrayList<RecentTransactionList> transaction_lists;

        TransactionAdapter(Context context, List<RecentTransactionList> data_list) {
            this.context = context;
            data = data_list;
            transaction_lists = new ArrayList<>();
            // addAll needs a non-null list, and setTransactionDetails is only reached with a
            // non-empty one.
            this.transaction_lists.addAll(data);
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Passing the parent supplies the row's layout params. attachToRoot stays false
            // because RecyclerView attaches rows itself.
            View view = LayoutInflater.from(context).inflate(R.layout.row_rece_transaction_list, parent, false);
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(Holder holder, final int position) {

            // An empty or null recipient or service shows "N/A" instead, so a recycled row never
            // keeps text from an earlier item.
            if (data.get(position).getRecipient() != null && !data.get(position).getRecipient().equals(""))
                holder.mTxt_Name.setText((data.get(position).getRecipient()));
            else
                holder.mTxt_Name.setText("N/A");

            if (data.get(position).getService() != null && !data.get(position).getService().equals(""))
                holder.mTxt_service_name.setText((data.get(position).getService()));
            else
                holder.mTxt_service_name.setText("N/A");

            // A non-empty flag URL is loaded by Picasso, resized to 200x200, with the in-progress
            // drawable as both placeholder and error image.
            if (data.get(position).getFlag() != null && !data.get(position).getFlag().equals(""))
                Picasso.with(getContext()).load(data.get(position).getFlag())
                        .resize(200, 200)
                        .placeholder(R.drawable.ic_in_progress)
                        .error(R.drawable.ic_in_progress)
                        .into(holder.mImg_flag);
            else {
                // Cancelling first stops a pending flag load from an earlier binding of this
                // recycled holder from replacing the fallback drawable set next.
                Picasso.with(getContext()).cancelRequest(holder.mImg_flag);
                holder.mImg_flag.setImageResource(R.drawable.ic_in_progress);
            }

            // The amount field shows the destination currency string, or blank when it is null or
            // empty.
            if (data.get(position).getDestination_currency() != null && !data.get(position).getDestination_currency().equals(""))
                holder.mTxt_amount.setText(data.get(position).getDestination_currency());
            else
                holder.mTxt_amount.setText("");

            // The listener captures the position at bind time and reads that item from data when
            // the row is clicked.
            holder.mll_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Each dashboard entry's label and value are copied into new DashboardView
                    // objects, because putParcelableArrayListExtra needs an ArrayList of
                    // Parcelable elements.
                    ArrayList<RecentTransactionList.DashboardView> array_list = new ArrayList<>();

                    for (int i = 0; i < data.get(position).getFor_dashboard_view().size(); i++) {
                        RecentTransactionList.DashboardView dashboardView = new RecentTransactionList.DashboardView();
                        dashboardView.setLabel(data.get(position).getFor_dashboard_view().get(i).getLabel());
                        dashboardView.setValue(data.get(position).getFor_dashboard_view().get(i).getValue());
                        array_list.add(dashboardView);
                    }

                    // The same copy is made for the what-to-do entries, carrying currency code,
                    // flag URL, label, receive currency code, title and type.
                    ArrayList<RecentTransactionList.What_to_do_List> array_list2 = new ArrayList<>();

                    for (int i = 0; i < data.get(position).getWhat_to_do().size(); i++) {
                        RecentTransactionList.What_to_do_List what_to_do_list = new RecentTransactionList.What_to_do_List();
                        what_to_do_list.setCurrencycode(data.get(position).getWhat_to_do().get(i).getCurrencycode());
                        what_to_do_list.setFlag_url(data.get(position).getWhat_to_do().get(i).getFlag_url());
                        what_to_do_list.setLabel(data.get(position).getWhat_to_do().get(i).getLabel());
                        what_to_do_list.setReceive_currency_code(data.get(position).getWhat_to_do().get(i).getReceive_currency_code());
                        what_to_do_list.setTitle(data.get(position).getWhat_to_do().get(i).getTitle());
                        what_to_do_list.setType(data.get(position).getWhat_to_do().get(i).getType());
                        array_list2.add(what_to_do_list);
                    }

                    Intent intent = new Intent(getContext(), RecentTransactionDetail_Activity.class);
                    // The two lists travel under the keys "ARRAY" and "ARRAY_Method", next to the
                    // scalar extras below.
                    intent.putParcelableArrayListExtra("ARRAY", array_list);
                    intent.putParcelableArrayListExtra("ARRAY_Method", array_list2);
                    intent.putExtra("Receipt", data.get(position).getRecipient());
                    intent.putExtra("Flag", data.get(position).getFlag());
                    intent.putExtra("Currency", data.get(position).getDestination_currency());
                    intent.putExtra("Order_ID", data.get(position).getOrder_id());

                    intent.putExtra("Service", data.get(position).getService());
                    intent.putExtra("Service_Code", data.get(position).getService_type_code());
                    intent.putExtra("Country_ID", data.get(position).getDestination_country_id());
                    intent.putExtra("Amount", data.get(position).getAmount_received_without_format());
                    // The destination currency is sent twice, under "Currency" and under
                    // "destination_currency".
                    intent.putExtra("destination_currency", data.get(position).getDestination_currency());

                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // The row count comes from the same list that onBindViewHolder indexes, so positions
            // stay in range.
            return data.size();
        }

        /**
         * Looks up each row's views once when the row is inflated, so binding only sets their
         * contents.
         */
        class Holder extends RecyclerView.ViewHolder {
            private TextView mTxt_service_name, mTxt_amount, mTxt_Name;
            private ImageView mImg_flag;
            private LinearLayout mll_root;

            Holder(View itemView) {
                super(itemView);
                mll_root = itemView.findViewById(R.id.ll_root);
                mImg_flag = itemView.findViewById(R.id.img_flag);
                mTxt_Name = itemView.findViewById(R.id.txt_Name);
                mTxt_service_name = itemView.findViewById(R.id.txt_service_name);
                mTxt_amount = itemView.findViewById(R.id.txt_amount);
            }
        }
    }
}
