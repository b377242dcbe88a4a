/*
 * Shows the signed-in user's transactions as a paged list fetched through ReqResAPICallBacks with
 * the session's API key. onCreateView resets all state and requests the first page. Each
 * successful response is copied into local_records, which the inner adapter reads directly, and a
 * scroll listener re-attached after every page asks for the next page once the last row is
 * reached. The search dialog and the "all" menu item empty the list and fetch again with the
 * StartDate, ToDate and Search_Text fields, which paging then reuses. Tapping a row opens the
 * order preview or, when its payout flag is "1", a bottom sheet whose pay action asks the server
 * which screen to open next.
 */
package pkg.android.masterRemit.fragments;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import pkg.android.masterRemit.Model.GetNavigation_Status;
import pkg.android.masterRemit.Model.TransactionList;
import pkg.android.masterRemit.R;
import pkg.android.masterRemit.activity.MainActivity;
import pkg.android.masterRemit.activity.MyProfile_Activity;
import pkg.android.masterRemit.activity.Order_Preview_Activity;
import pkg.android.masterRemit.activity.Step_3_Activity_Payment_Updated;
import pkg.android.masterRemit.app.ApplicationSessionManager;
import pkg.android.masterRemit.app.MasterRemit;
import pkg.android.masterRemit.callbacks.ReqResAPICallBacks;
import pkg.android.masterRemit.callbacks.ReqRespCallBack;

public class MyTransactionFragment extends Fragment {

    /**
     * Root view of the fragment layout; initControls looks up its children and onBackPressed
     * attaches the Back-key listener to it.
     */
    private View view;
    private RecyclerView mRv_transaction_list;
    private LinearLayoutManager layoutManager;
    private TextView mTxt_no_data;
    private TransactionAdapter transactionAdapter;
    /**
     * The very list the adapter holds as its data, so records appended here appear once
     * notifyDataSetChanged is called; pages accumulate in it until a search or the "all" item
     * clears it.
     */
    private ArrayList<TransactionList.Records> local_records = new ArrayList<>();
    private AppEventsLogger logger;
    private ApplicationSessionManager applicationSessionManager;
    /**
     * current_page is the page last requested and totalPages comes from the latest response; the
     * three item counters are overwritten on every downward scroll and only feed the end-of-list
     * check.
     */
    int totalItemCount = 1, firstVisiblesItems = 0, visibleItemCount, totalPages = 1, current_page = 1;
    /**
     * False only while a next-page request from the scroll listener is outstanding, which stops
     * further scroll events from requesting it twice; setTransactionDetails or restorePageRequest
     * sets it back to true.
     */
    boolean canLoadMoreData = true;

    //create search dialog
    private RelativeLayout mRl_root_dialog;
    private EditText mEdt_tra_number;
    private TextView mTxt_from;
    private TextView mTxt_to;
    private TextView mTxt_cancel;
    private TextView mTxt_search;
    private MasterRemit masterRemit;
    /**
     * Pattern dd-MMM-yyyy with Locale.US gives a two-digit day, an English month abbreviation and
     * a four-digit year joined by hyphens, whatever the device language.
     */
    private DateFormat formatter;
    private Calendar calendar;
    /**
     * StartDate, ToDate and Search_Text are the active filters, empty meaning unused; paging sends
     * them again so later pages match the same search, and the dialog shows the dates back.
     */
    private String StartDate = "";
    private String ToDate = "";
    private String Search_Text = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_transaction_list, container, false);
        applicationSessionManager = new ApplicationSessionManager(getActivity());
        // The casts assume the app's Application class is MasterRemit and the host activity is
        // MainActivity; any other host fails here with a ClassCastException.
        masterRemit = (MasterRemit) getActivity().getApplication();
        ((MainActivity) getActivity()).setActionBarTitle("  My Transactions");
        formatter = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        logger = AppEventsLogger.newLogger(getContext());
        logger.logEvent("My Transactions");
        initControls();
        setHasOptionsMenu(true);
        // Has to run after the inflate above, since it attaches its key listener to view.
        onBackPressed();
        // The fragment instance can outlive its view, so records, paging and filters from an
        // earlier view are dropped before the first page is fetched again.
        local_records.clear();
        totalPages = 1;
        current_page = 1;
        canLoadMoreData = true;
        StartDate = "";
        ToDate = "";
        Search_Text = "";
        // First request passes an empty page argument and no filters; the reset above makes it
        // start from an empty list.
        getTransactionList("", "", "", "");
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initControls() {
        mRv_transaction_list = view.findViewById(R.id.rv_transaction_list);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRv_transaction_list.setLayoutManager(layoutManager);
        // The adapter is given local_records itself, so later appends need no new adapter.
        transactionAdapter = new TransactionAdapter(getContext(), local_records);
        mRv_transaction_list.setAdapter(transactionAdapter);

        mTxt_no_data = view.findViewById(R.id.txt_no_data);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menu) {
        switch (menu.getItemId()) {
            case R.id.action_search:
                new Search_Dialog().showDialog(getActivity());
                return true;

            // Clears every filter and the list, showing the no-data text until the unfiltered
            // first page (page "1") arrives.
            case R.id.action_all:
                totalPages = 1;
                current_page = 1;
                StartDate = "";
                ToDate = "";
                Search_Text = "";
                local_records.clear();
                transactionAdapter.notifyDataSetChanged();
                mRv_transaction_list.setVisibility(View.GONE);
                mTxt_no_data.setVisibility(View.VISIBLE);
                getTransactionList("1", "", "", "");
                return true;
        }
        // Returning false lets the host activity or other fragments handle items not listed above.
        return false;
    }

    //call API
    private void getTransactionList(String Page_size, final String Search_Text, String Start_Date, String To_Date) {
        // The API key is read from the session's user-details map and cast to String for each
        // request.
        String Apikey = (String) applicationSessionManager.getUserDetails().get("apikey");
        try {
            new ReqResAPICallBacks().getTransactionList(getContext(), new ReqRespCallBack() {
                @Override
                public void onResponse(Object successMsg, String message, String statusCode) {
                    // Only status "0" with a non-empty list whose first element is exactly a
                    // TransactionList counts as a page; any other success reply is treated like a
                    // failure.
                    if (statusCode.equals("0")) {
                        List<TransactionList> list = (List<TransactionList>) successMsg;
                        if (list != null && list.size() != 0 && list.get(0).getClass().equals(TransactionList.class)) {
                            setTransactionDetails(list);
                        } else {
                            restorePageRequest();
                        }
                    } else {
                        restorePageRequest();
                    }
                }

                @Override
                public void onResponse(String errorMsg, String message, String statusCode) {
                    // A snackbar is shown only for status "1", but every error reply undoes an
                    // outstanding next-page request.
                    if (statusCode.equals("1")) {
                        masterRemit.makeSnackbar(getView(), message).show();
                    }
                    restorePageRequest();
                }

            }, Apikey, Page_size, Search_Text, Start_Date, To_Date);
        } catch (Exception ioException) {
            ioException.printStackTrace();
        }
    }

    // A next-page request that brought no page is put back, so scrolling asks for it again.
    private void restorePageRequest() {
        // Acts only when a next-page request is outstanding. Example: on page 2 of 3, scrolling
        // sets current_page to 3 and the flag to false; a failed reply puts current_page back to 2
        // and the flag to true, so the next scroll to the bottom asks for page 3 again. First-page
        // and search requests leave the flag true, so their failures change nothing here.
        if (!canLoadMoreData) {
            canLoadMoreData = true;
            current_page--;
        }
    }

    private void setTransactionDetails(List<TransactionList> data) {
        if (!canLoadMoreData) {
            canLoadMoreData = true;
        }
        // Only the first element of the reply is used; total_pages is parsed as an int, so a null
        // or non-numeric value throws NumberFormatException.
        totalPages = Integer.parseInt(data.get(0).getTotal_pages());
        if (data.get(0).getRecords() != null) {
            // Each record is copied field by field into a new Records and appended, so a first
            // page of 10 rows followed by a second of 10 leaves 20 rows in local_records.
            for (int i = 0; i < data.get(0).getRecords().size(); i++) {
                TransactionList.Records transaction_lists = new TransactionList.Records();
                transaction_lists.setStatus(data.get(0).getRecords().get(i).getStatus());
                transaction_lists.setAmount_received(data.get(0).getRecords().get(i).getAmount_received());
                transaction_lists.setAmount_send(data.get(0).getRecords().get(i).getAmount_send());
                transaction_lists.setDate_received(data.get(0).getRecords().get(i).getDate_received());
                transaction_lists.setDate_send(data.get(0).getRecords().get(i).getDate_send());
                transaction_lists.setRecipient(data.get(0).getRecords().get(i).getRecipient());
                transaction_lists.setFlag(data.get(0).getRecords().get(i).getFlag());
                transaction_lists.setService(data.get(0).getRecords().get(i).getService());
                transaction_lists.setOrder_secret_value(data.get(0).getRecords().get(i).getOrder_secret_value());
                transaction_lists.setTransaction_number(data.get(0).getRecords().get(i).getTransaction_number());
                transaction_lists.setPayout_button_visible(data.get(0).getRecords().get(i).getPayout_button_visible());
                local_records.add(transaction_lists);
            }
        }

        // Whichever of the list and the no-data text fits the combined record count is shown, not
        // just this page.
        if (local_records.size() != 0) {
            mRv_transaction_list.setVisibility(View.VISIBLE);
            mTxt_no_data.setVisibility(View.GONE);
        } else {
            mRv_transaction_list.setVisibility(View.GONE);
            mTxt_no_data.setVisibility(View.VISIBLE);
        }
        transactionAdapter.notifyDataSetChanged();

        // This method runs once per page, so old listeners are removed first to keep exactly one
        // listener attached.
        mRv_transaction_list.clearOnScrollListeners();
        mRv_transaction_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //check for scroll down
                if (dy > 0) {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    firstVisiblesItems = layoutManager.findFirstVisibleItemPosition();
                    if (canLoadMoreData) {
                        // Loads when the last visible row is the last item and more pages remain.
                        // Example: 20 items, first visible index 15 and 5 rows visible gives 20 >=
                        // 20, and with current_page 2 below totalPages 3, page 3 is requested.
                        if (visibleItemCount + firstVisiblesItems >= totalItemCount && current_page < totalPages) {
                            // The flag is cleared and the page advanced before the request, so
                            // further scroll events cannot repeat it and a failure can step the
                            // page back.
                            canLoadMoreData = false;
                            current_page++;
                            // Load the next page of results
                            mRv_transaction_list.smoothScrollToPosition(firstVisiblesItems);
                            // The stored filters are sent again so appended pages belong to the
                            // same search.
                            getTransactionList(String.valueOf(current_page), Search_Text, StartDate, ToDate);
                        }
                    }
                }
            }
        });
    }

    /**
     * Binds each Records to a row; data is the fragment's local_records, while transaction_lists
     * is a separate copy of what the list held when the adapter was built.
     */
    private class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.Holder> {
        private Context context;
        private List<TransactionList.Records> data = null;
        ArrayList<TransactionList.Records> transaction_lists;

        TransactionAdapter(Context context, List<TransactionList.Records> data) {
            this.context = context;
            this.data = data;
            transaction_lists = new ArrayList<TransactionList.Records>();
            transaction_lists.addAll(data);
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.row_transaction_list, parent, false);
            return new TransactionAdapter.Holder(itemView);
        }

        @Override
        public void onBindViewHolder(TransactionAdapter.Holder holder, final int position) {
            // Blank or null amounts show "0.00" and a blank recipient shows "N/A", so a recycled
            // row never keeps values from an earlier record.
            if (data.get(position).getAmount_received() != null && !data.get(position).getAmount_received().equals("")) {
                holder.mTxt_amount_rcvd.setText(data.get(position).getAmount_received());
            } else {
                holder.mTxt_amount_rcvd.setText("0.00");
            }

            if (data.get(position).getAmount_send() != null && !data.get(position).getAmount_send().equals("")) {
                holder.mTxt_amount_send.setText(data.get(position).getAmount_send());
            } else {
                holder.mTxt_amount_send.setText("0.00");
            }

            if (data.get(position).getRecipient() != null && !data.get(position).getRecipient().equals("")) {
                holder.mTxt_beneficiary.setText(data.get(position).getRecipient());
            } else {
                holder.mTxt_beneficiary.setText("N/A");
            }

            if (data.get(position).getFlag() != null &&
                    !data.get(position).getFlag().equals("")) {
                // Loads the flag image from its URL resized to 200 by 200, using the same drawable
                // while loading and on error.
                Picasso.with(getContext()).load(data.get(position).getFlag()).resize(200, 200).
                        placeholder(R.drawable.ic_in_progress).error(R.drawable.ic_in_progress).into(holder.mImg_flag);
            } else {
                // Cancelling any pending Picasso load for this recycled view keeps an image meant
                // for an earlier row from landing here after the placeholder is set.
                Picasso.with(getContext()).cancelRequest(holder.mImg_flag);
                holder.mImg_flag.setImageResource(R.drawable.ic_in_progress);
            }

            // Hidden first because holders are reused; only the payout branch below shows it
            // again.
            holder.mTxt_waiting.setVisibility(View.GONE);
            // The date line has four cases: payout flag "1" shows the date alone plus the waiting
            // label; another non-empty flag puts the status, if any, before the date, e.g.
            // "Completed" then the formatted date; an empty flag shows the date alone; a missing
            // date shows "N/A".
            if (data.get(position).getDate_send() != null && !data.get(position).getDate_send().equals("")) {
                if (data.get(position).getPayout_button_visible() != null &&
                        !data.get(position).getPayout_button_visible().equals("")) {
                    if (data.get(position).getPayout_button_visible().equals("1")) {
                        holder.mTxt_send_dt.setText(masterRemit.DateTimeFormat(data.get(position).getDate_send()));
                        holder.mTxt_waiting.setVisibility(View.VISIBLE);
                    } else {
                        if (data.get(position).getStatus() != null && !data.get(position).getStatus().equals("")) {
                            holder.mTxt_waiting.setVisibility(View.GONE);
                            holder.mTxt_send_dt.setText(data.get(position).getStatus() + " " + masterRemit.DateTimeFormat(data.get(position).getDate_send()));
                        } else {
                            holder.mTxt_send_dt.setText(masterRemit.DateTimeFormat(data.get(position).getDate_send()));
                        }
                    }
                } else {
                    holder.mTxt_send_dt.setText(masterRemit.DateTimeFormat(data.get(position).getDate_send()));
                }
            } else {
                holder.mTxt_send_dt.setText("N/A");
            }

            // The listener captures the position at bind time and reads the record from the shared
            // list when tapped.
            holder.mll_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    // A record with an empty or null payout flag does nothing on tap; "1" offers
                    // the view and pay choices, any other value opens the order preview directly.
                    if (data.get(position).getPayout_button_visible() != null && !data.get(position).getPayout_button_visible().equals("")) {
                        if (data.get(position).getPayout_button_visible().equals("1")) {
                            ShowBottomSheetView(data.get(position).getOrder_secret_value());
                        } else {
                            Intent intent = new Intent(getContext(), Order_Preview_Activity.class);
                            intent.putExtra("Order_Secret_VALUE", data.get(position).getOrder_secret_value());
                            startActivity(intent);
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count follows the shared list, so it grows as pages are appended.
            return data.size();
        }


        /**
         * Looks up the row's views once per holder so binding does not search the layout again.
         */
        class Holder extends RecyclerView.ViewHolder {
            private LinearLayout mll_root;
            private ImageView mImg_flag;
            private TextView mTxt_beneficiary, mTxt_amount_send, mTxt_amount_rcvd, mTxt_send_dt, mTxt_waiting;

            Holder(View view) {
                super(view);
                mll_root = view.findViewById(R.id.ll_root);
                mImg_flag = view.findViewById(R.id.img_flag);
                mTxt_beneficiary = view.findViewById(R.id.txt_beneficiary);
                mTxt_amount_send = view.findViewById(R.id.txt_amount_send);
                mTxt_amount_rcvd = view.findViewById(R.id.txt_amount_rcvd);
                mTxt_send_dt = view.findViewById(R.id.txt_send_dt);
                mTxt_waiting = view.findViewById(R.id.txt_waiting);
            }
        }
    }

    /**
     * Bottom sheet offering to view or pay for the order with this secret value; each choice
     * dismisses the sheet before continuing.
     */
    private void ShowBottomSheetView(final String order_secret_value) {
        final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(getActivity());
        View sheetView = getActivity().getLayoutInflater().inflate(R.layout.dialog_bottom_sheet_actions, null);
        mBottomSheetDialog.setContentView(sheetView);
        mBottomSheetDialog.show();
        // sheetView's parent is the container BottomSheetDialog wrapped it in during
        // setContentView; forcing it expanded shows both actions without a drag.
        BottomSheetBehavior.from(((View) sheetView.getParent())).setState(BottomSheetBehavior.STATE_EXPANDED);

        TextView txt_View = sheetView.findViewById(R.id.txt_view);
        TextView txt_pay_now = sheetView.findViewById(R.id.txt_pay_now);
        txt_View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
                Intent intent = new Intent(getContext(), Order_Preview_Activity.class);
                intent.putExtra("Order_Secret_VALUE", order_secret_value);
                startActivity(intent);
            }
        });

        txt_pay_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
                // Pay now does not open a payment screen directly; the server reply decides where
                // the user goes.
                getnextAPIcall_Status(order_secret_value);
            }
        });
    }

    /**
     * Asks the server for the next screen for this order: redirect_profile_page "1" opens the
     * profile screen, any other value opens the payment step with the secret value and Type
     * "List".
     */
    private void getnextAPIcall_Status(String order_secret_value) {
        String Apikey = (String) applicationSessionManager.getUserDetails().get("apikey");
        try {
            new ReqResAPICallBacks().getTransactionList_Navigation(getContext(), new ReqRespCallBack() {
                @Override
                public void onResponse(Object successMsg, String message, String statusCode) {
                    // Any status other than "0", or an empty or different-typed list, leaves the
                    // user on this screen with no message.
                    if (statusCode.equals("0")) {
                        List<GetNavigation_Status> list = (List<GetNavigation_Status>) successMsg;
                        if (list != null && list.size() != 0 && list.get(0).getClass().equals(GetNavigation_Status.class)) {
                            if (list.get(0).getRedirect_profile_page().equals("1")) {
                                Intent ii = new Intent(getContext(), MyProfile_Activity.class);
                                startActivity(ii);
                            } else {
                                Intent in = new Intent(getContext(), Step_3_Activity_Payment_Updated.class);
                                in.putExtra("Order_Secret_VALUE", order_secret_value);
                                in.putExtra("Type", "List");
                                startActivity(in);
                            }
                        }
                    }
                }

                @Override
                public void onResponse(String errorMsg, String message, String statusCode) {
                    // Error replies show a snackbar only for status "1".
                    if (statusCode.equals("1")) {
                        masterRemit.makeSnackbar(getView(), message).show();
                    }
                }
            }, Apikey, order_secret_value);
        } catch (Exception ioException) {
            ioException.printStackTrace();
        }
    }

    /*call on BackPressed */
    private void onBackPressed() {
        // The root view must be focusable and hold focus, or its key listener never receives the
        // Back key.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacting only to ACTION_UP gives one dialog per press, and returning true
                // consumes the key so the default Back handling does not run.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    AlertDialog.Builder builder;
                    // The themed builder is only used from Lollipop on; older versions get the
                    // default dialog style.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle);
                    } else
                        builder = new AlertDialog.Builder(getActivity());
                    // Not cancelable, so the user must choose Yes or No.
                    builder.setCancelable(false);
                    builder.setTitle("Please Confirm");
                    builder.setMessage("Are you sure you want to exit?");
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // finishAffinity finishes this activity and those below it in the task
                            // with the same affinity, leaving the app.
                            getActivity().finishAffinity();
                            dialog.dismiss();
                        }
                    })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                    return true;
                }
                return false;
            }
        });
    }

    //create Dialog
    private class Search_Dialog {

        /**
         * The dialog's views are kept in fragment fields, and the dates are shown back from the
         * last search so a reopened dialog keeps them; the transaction number box always starts
         * empty.
         */
        void showDialog(Context activity) {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog_search_transaction);
            mRl_root_dialog = dialog.findViewById(R.id.rl_root_dialog);

            mEdt_tra_number = dialog.findViewById(R.id.edt_tra_number);
            mTxt_from = dialog.findViewById(R.id.txt_from);
            mTxt_from.setText(StartDate);

            mTxt_to = dialog.findViewById(R.id.txt_to);
            mTxt_to.setText(ToDate);

            mTxt_cancel = dialog.findViewById(R.id.txt_cancel);
            mTxt_search = dialog.findViewById(R.id.txt_search);

            mTxt_from.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A fresh Calendar makes the picker open on today's date.
                    calendar = Calendar.getInstance();
                    new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                            // The time is fixed at midnight and the formatted date is stored at
                            // once in StartDate, so a picked date stays in the fragment and is
                            // used by later paging even if the dialog is then cancelled.
                            calendar.set(year, month, dayOfMonth, 0, 0);
                            StartDate = formatter.format(calendar.getTime());
                            mTxt_from.setText(StartDate);
                        }
                    }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
                }
            });

            mTxt_to.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    calendar = Calendar.getInstance();
                    new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                            // Same as the from-date picker but fills ToDate and the to-date label.
                            calendar.set(year, month, dayOfMonth, 0, 0);
                            ToDate = formatter.format(calendar.getTime());
                            mTxt_to.setText(ToDate);
                        }
                    }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
                }
            });


            mTxt_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            mTxt_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The search is refused only when the number and both dates are all empty; any
                    // one of them is enough.
                    if (masterRemit.isEditTextEmpty(mEdt_tra_number)
                            && masterRemit.isTextViewEmpty(mTxt_from) && masterRemit.isTextViewEmpty(mTxt_to)) {
                        masterRemit.makeSnackbar(mRl_root_dialog, "Please Enter required data.").show();
                    } else {
                        //clear old data
                        local_records.clear();
                        transactionAdapter.notifyDataSetChanged();
                        mRv_transaction_list.setVisibility(View.GONE);
                        mTxt_no_data.setVisibility(View.VISIBLE);
                        //get value of search
                        Search_Text = masterRemit.getEditTextValue(mEdt_tra_number);
                        // The search always starts at page 1 with the new text and both stored
                        // dates.
                        current_page = 1;
                        getTransactionList(String.valueOf(current_page), Search_Text, StartDate, ToDate);
                        dialog.dismiss();
                    }
                }
            });

            dialog.show();
        }
    }
}
