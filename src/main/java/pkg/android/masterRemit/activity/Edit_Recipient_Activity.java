/*
 * Control starts in onCreate, which reads the extras, wires the save and delete buttons and then
 * asks the server for the recipient's fields. When the answer arrives, setFields builds one row
 * per field through addField and keeps a FieldView for each row in the recipient, wallet or bank
 * list. Those three lists are the state the later steps share. Save runs isValidate over all three
 * lists and, only if it passes, toSaveRecipient sends each field's name and current value. Delete
 * goes through a confirmation dialog before toDeleteRecipient is called. Both succeed by returning
 * RESULT_OK and closing the screen.
 */
package pkg.android.masterRemit.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.facebook.appevents.AppEventsLogger;

import java.util.ArrayList;
import java.util.List;

import pkg.android.masterRemit.Model.AddReceDynamicFeildsList;
import pkg.android.masterRemit.Model.AddRecipientToList;
import pkg.android.masterRemit.R;
import pkg.android.masterRemit.app.ApplicationSessionManager;
import pkg.android.masterRemit.app.MasterRemit;
import pkg.android.masterRemit.callbacks.ReqResAPICallBacks;
import pkg.android.masterRemit.callbacks.ReqRespCallBack;

/**
 * Edits or deletes a saved recipient (extras Country, Service_Code, Service_Name, Recipient_ID
 * from My Recipients). The recipient, wallet and bank fields come from my_recipients/edit_recipient
 * filled with the saved values, in the same form as on AddNewRecipient_Activity: a "textbox" is an
 * edit box, a "listbox" a spinner. Saving or deleting returns RESULT_OK so the list reloads.
 */
public class Edit_Recipient_Activity extends BaseActivity {

    /**
     * Supplies the user details map, whose "apikey" entry goes with each of the three requests.
     */
    private ApplicationSessionManager applicationSessionManager;
    /**
     * Records the "Edit Recipient" and "Delete Recipient" events, each only after the server
     * reports success.
     */
    AppEventsLogger logger;
    /**
     * mLl_root anchors every snackbar, and the other three containers receive the rows of the
     * recipient, wallet and bank sections in that order.
     */
    private LinearLayout mLl_root, mLl_add_view, mLl_add_view_second, mLl_add_view_third;
    private TextView mTxt_title, mTxt_title_second, mTxt_title_third;
    /**
     * The "" defaults hold only without an intent; getStringExtra returns null for a missing
     * extra, and that null is then sent as is.
     */
    private String mRecipient_ID = "", mService_Code = "";

    /**
     * One entry per field of each list, in the list's order: what the field is called and the
     * widget that holds its value.
     */
    private List<FieldView> mRecipient_Views = new ArrayList<>(), mWallet_Views = new ArrayList<>(), mBank_Views = new ArrayList<>();

    /**
     * The layout must be set before any findViewById call, and the field request comes last so
     * that every container exists when its answer is handled.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_recipient);
        applicationSessionManager = new ApplicationSessionManager(getApplicationContext());
        logger = AppEventsLogger.newLogger(this);

        Intent mIntent = getIntent();
        // Country and Service_Name are only displayed, while Recipient_ID and Service_Code are
        // kept for the requests.
        if (mIntent != null) {
            mRecipient_ID = mIntent.getStringExtra("Recipient_ID");
            mService_Code = mIntent.getStringExtra("Service_Code");
            ((TextView) findViewById(R.id.txt_country)).setText(mIntent.getStringExtra("Country"));
            ((TextView) findViewById(R.id.txt_service)).setText(mIntent.getStringExtra("Service_Name"));
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Edit Recipient");
        // setSupportActionBar makes the toolbar the action bar that the next two calls configure;
        // the up arrow it shows is handled in onOptionsItemSelected.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mLl_root = findViewById(R.id.ll_root);
        mLl_add_view = findViewById(R.id.ll_add_view);
        mLl_add_view_second = findViewById(R.id.ll_add_view_second);
        mLl_add_view_third = findViewById(R.id.ll_add_view_third);
        mTxt_title = findViewById(R.id.txt_title);
        mTxt_title_second = findViewById(R.id.txt_title_second);
        mTxt_title_third = findViewById(R.id.txt_title_third);
        // Validation runs first, and nothing is sent while any field fails.
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isValidate()) {
                    toSaveRecipient();
                }
            }
        });
        findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the positive button deletes; the negative button has no listener and just
                // closes the dialog.
                new AlertDialog.Builder(Edit_Recipient_Activity.this)
                        .setMessage("Delete this recipient?")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                toDeleteRecipient();
                            }
                        })
                        .setNegativeButton(android.R.string.no, null)
                        .show();
            }
        });

        getRecipientFields();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Finishing here sets no result, so the caller receives the default RESULT_CANCELED and
        // does not reload.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends the apikey and recipient id. Only the first element of a successful list answer is
     * used, and any other answer leaves all three sections empty.
     */
    private void getRecipientFields() {
        String apikey = applicationSessionManager.getUserDetails().get("apikey");
        try {
            new ReqResAPICallBacks().EditRecipient(Edit_Recipient_Activity.this, new ReqRespCallBack() {
                @Override
                public void onResponse(Object responseData, String message, String responseCode) {
                    if (responseCode.equals("0")) {
                        List<AddReceDynamicFeildsList> response = (List<AddReceDynamicFeildsList>) responseData;
                        // The exact-class check guards the cast, because the callback hands back
                        // an untyped list.
                        if (response != null && response.size() != 0 && response.get(0).getClass().equals(AddReceDynamicFeildsList.class)) {
                            setFields(response.get(0));
                        }
                    }
                }

                @Override
                public void onResponse(String responseData, String message, String responseCode) {
                    // Only code "1" shows the server message; any other code is ignored silently.
                    if (responseCode.equals("1")) {
                        MasterRemit.makeSnackbar(mLl_root, message).show();
                    }
                }
            }, apikey, mRecipient_ID);
        } catch (Exception e) {
            // A failure while issuing the request is only printed, so the screen stays without
            // fields.
            e.printStackTrace();
        }
    }

    /**
     * Builds the three sections. A section heading shows only when its list has fields.
     */
    private void setFields(AddReceDynamicFeildsList fields) {
        // Titles are set even for sections that end up with no fields; their headings are hidden
        // below instead.
        mTxt_title.setText(fields.getRecipient_details());
        mTxt_title_second.setText(fields.getRecipient_mobile_wallet_details());
        mTxt_title_third.setText(fields.getRecipient_bank_details());

        if (fields.getRecipient_fields() != null) {
            // Recipient options are of type Rece_Field_value, so they are turned into titles and
            // values here instead of through the Field_value overload.
            for (AddReceDynamicFeildsList.Recipient_fields field : fields.getRecipient_fields()) {
                List<String> titles = new ArrayList<>(), values = new ArrayList<>();
                int selected = 0;
                if (field.getField_array_value() != null) {
                    for (AddReceDynamicFeildsList.Rece_Field_value option : field.getField_array_value()) {
                        // The selected index is the list position of the last option marked "1".
                        // For example, options Select, A(1), B give index 1. With no mark the
                        // index stays 0, which is the prompt.
                        if ("1".equals(option.getIs_selected())) {
                            selected = titles.size();
                        }
                        titles.add(option.getTitle());
                        values.add(option.getValue());
                    }
                }
                // Rows are added in answer order, so the FieldView list order matches the
                // on-screen order.
                mRecipient_Views.add(addField(mLl_add_view, field.getField_type(), field.getField_title(), field.getField_name(),
                        field.getField_value(), field.getCompulsory(), field.getIs_hidden(), field.getPhone_code(), titles, values, selected));
            }
        }
        if (fields.getWallet_fields() != null) {
            for (AddReceDynamicFeildsList.Wallet_fields field : fields.getWallet_fields()) {
                mWallet_Views.add(addField(mLl_add_view_second, field.getField_type(), field.getField_title(), field.getField_name(),
                        field.getField_value(), field.getCompulsory(), field.getIs_hidden(), field.getPhone_code(),
                        field.getField_array_value()));
            }
        }
        if (fields.getBank_fields() != null) {
            for (AddReceDynamicFeildsList.Bank_fields field : fields.getBank_fields()) {
                mBank_Views.add(addField(mLl_add_view_third, field.getField_type(), field.getField_title(), field.getField_name(),
                        field.getField_value(), field.getCompulsory(), field.getIs_hidden(), field.getPhone_code(),
                        field.getField_array_value()));
            }
        }
        // A section whose list was null or empty loses its heading.
        findViewById(R.id.ll_one_title).setVisibility(mRecipient_Views.isEmpty() ? View.GONE : View.VISIBLE);
        findViewById(R.id.ll_second_title).setVisibility(mWallet_Views.isEmpty() ? View.GONE : View.VISIBLE);
        findViewById(R.id.ll_third_title).setVisibility(mBank_Views.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Turns the option list into parallel title and value lists plus the preselected index, with
     * the same last-"1"-wins rule as for recipient fields, then builds the row.
     */
    private FieldView addField(LinearLayout container, String type, String title, String name, String value, String compulsory,
                               String hidden, String phoneCode, List<AddReceDynamicFeildsList.Field_value> options) {
        List<String> titles = new ArrayList<>(), values = new ArrayList<>();
        int selected = 0;
        if (options != null) {
            for (AddReceDynamicFeildsList.Field_value option : options) {
                if ("1".equals(option.getIs_selected())) {
                    selected = titles.size();
                }
                titles.add(option.getTitle());
                values.add(option.getValue());
            }
        }
        return addField(container, type, title, name, value, compulsory, hidden, phoneCode, titles, values, selected);
    }

    /**
     * Adds a field's label and widget. A listbox's first option is its prompt and stands for no
     * choice; fields with is_hidden other than "0" are built hidden and still saved.
     */
    private FieldView addField(LinearLayout container, String type, String title, String name, String value, String compulsory,
                               String hidden, String phoneCode, List<String> titles, List<String> values, int selected) {
        int padding = (int) getResources().getDimension(R.dimen.padding_10);
        FieldView fieldView = new FieldView();
        // The stored title drops each '*' for messages: "Account No*" becomes "Account No". The
        // label still shows the raw title.
        fieldView.title = title == null ? "" : title.replace("*", " ").trim();
        fieldView.name = name;
        // A field is compulsory only when the flag is exactly "1"; null or any other value makes
        // it optional.
        fieldView.compulsory = "1".equals(compulsory);
        // values runs parallel to the spinner's titles, so getValue can map a selected position
        // back to the value to send.
        fieldView.values = values;

        LinearLayout row = new LinearLayout(this);
        row.setOrientation(LinearLayout.VERTICAL);
        // Only "0" shows the row; null or any other value builds it hidden, but it is still kept
        // and saved.
        row.setVisibility("0".equals(hidden) ? View.VISIBLE : View.GONE);
        TextView label = new TextView(this);
        label.setTextColor(Color.parseColor("#787676"));
        label.setPadding(0, padding, 0, (int) getResources().getDimension(R.dimen.padding_5));
        label.setText(title);
        row.addView(label);

        // Only the exact type "listbox" becomes a spinner; any other type, null included, becomes
        // an edit box.
        if ("listbox".equals(type)) {
            Spinner spinner = new Spinner(this);
            spinner.setBackgroundColor(getResources().getColor(R.color.grey));
            spinner.setAdapter(new ArrayAdapter<>(this, R.layout.row_spinner, R.id.txt_title, titles));
            // Preselects the saved option, or the prompt at index 0 when none was marked.
            spinner.setSelection(selected);
            row.addView(spinner, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.layout_height_35)));
            fieldView.spinner = spinner;
        } else {
            EditText editText = new EditText(this);
            editText.setSingleLine();
            editText.setBackgroundColor(getResources().getColor(R.color.grey));
            editText.setTextColor(Color.parseColor("#2b2b2b"));
            editText.setPadding(padding, padding, padding, padding);
            editText.setText(value);
            fieldView.editText = editText;
            // A phone number is typed after its dial code, at most 10 digits.
            if (name != null && name.contains("phone")) {
                LinearLayout phoneLayout = new LinearLayout(this);
                TextView txtCountryCode = new TextView(this);
                txtCountryCode.setPadding(padding, padding, padding, padding);
                txtCountryCode.setBackgroundColor(getResources().getColor(R.color.grey));
                txtCountryCode.setTextColor(Color.parseColor("#2b2b2b"));
                txtCountryCode.setText(phoneCode);
                phoneLayout.addView(txtCountryCode);
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                editText.setInputType(InputType.TYPE_CLASS_PHONE);
                // Width 0 with weight 1 lets the edit box take all the room left beside the dial
                // code.
                phoneLayout.addView(editText, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
                row.addView(phoneLayout);
            } else {
                row.addView(editText);
            }
        }
        container.addView(row);
        return fieldView;
    }

    /**
     * Every compulsory edit box needs a value, and a field named "confirm..." must equal the field
     * it confirms, e.g. confirmbank_account_number and bank_account_number. As on
     * AddNewRecipient_Activity, listbox choices are not checked: a recipient may have no wallet.
     */
    private boolean isValidate() {
        // Fields are checked in recipient, wallet, bank order, and the first failure shows its
        // message and stops.
        List<FieldView> all = new ArrayList<>(mRecipient_Views);
        all.addAll(mWallet_Views);
        all.addAll(mBank_Views);
        for (FieldView fieldView : all) {
            // Only edit boxes are checked, so a compulsory spinner left on its prompt still
            // passes.
            if (fieldView.compulsory && fieldView.editText != null && fieldView.getValue().equals("")) {
                MasterRemit.makeSnackbar(mLl_root, "Please enter " + fieldView.title).show();
                return false;
            }
            if (fieldView.name != null && fieldView.name.startsWith("confirm")) {
                for (FieldView confirmed : all) {
                    // Compares with the field whose name follows "confirm". If "123" and "124" are
                    // entered, the message is built from the confirmed field's title, e.g. "Bank
                    // Account Number couldn't match.". With no field of that name, nothing is
                    // checked.
                    if (fieldView.name.equals("confirm" + confirmed.name) && !fieldView.getValue().equals(confirmed.getValue())) {
                        MasterRemit.makeSnackbar(mLl_root, confirmed.title + " couldn't match.").show();
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Sends every field, listbox choices included, by name; service_type goes as the extra field.
     */
    private void toSaveRecipient() {
        // Each section is sent as name/value pairs only; hidden rows are included, and spinners on
        // their prompt send "".
        ArrayList<AddReceDynamicFeildsList.Recipient_fields> recipient_fields = new ArrayList<>();
        for (FieldView fieldView : mRecipient_Views) {
            AddReceDynamicFeildsList.Recipient_fields field = new AddReceDynamicFeildsList.Recipient_fields();
            field.setField_name(fieldView.name);
            field.setField_value(fieldView.getValue());
            recipient_fields.add(field);
        }
        ArrayList<AddReceDynamicFeildsList.Wallet_fields> wallet_fields = new ArrayList<>();
        for (FieldView fieldView : mWallet_Views) {
            AddReceDynamicFeildsList.Wallet_fields field = new AddReceDynamicFeildsList.Wallet_fields();
            field.setField_name(fieldView.name);
            field.setField_value(fieldView.getValue());
            wallet_fields.add(field);
        }
        ArrayList<AddReceDynamicFeildsList.Bank_fields> bank_fields = new ArrayList<>();
        for (FieldView fieldView : mBank_Views) {
            AddReceDynamicFeildsList.Bank_fields field = new AddReceDynamicFeildsList.Bank_fields();
            field.setField_name(fieldView.name);
            field.setField_value(fieldView.getValue());
            bank_fields.add(field);
        }

        String apikey = applicationSessionManager.getUserDetails().get("apikey");
        try {
            new ReqResAPICallBacks().to_Edit_recipient(Edit_Recipient_Activity.this, new ReqRespCallBack() {
                @Override
                public void onResponse(Object responseData, String message, String responseCode) {
                    // A successful save answer carries a save_message that is shown as a toast.
                    if (responseCode.equals("0")) {
                        List<AddRecipientToList> response = (List<AddRecipientToList>) responseData;
                        if (response != null && response.size() != 0 && response.get(0).getClass().equals(AddRecipientToList.class)) {
                            logger.logEvent("Edit Recipient");
                            Toast.makeText(getApplicationContext(), response.get(0).getSave_message(), Toast.LENGTH_LONG).show();
                            // RESULT_OK tells the caller to reload its recipient list.
                            setResult(RESULT_OK, new Intent());
                            finish();
                        }
                    }
                }

                @Override
                public void onResponse(String responseData, String message, String responseCode) {
                    if (responseCode.equals("1")) {
                        MasterRemit.makeSnackbar(mLl_root, message).show();
                    }
                }
            }, apikey, mRecipient_ID, mService_Code, bank_fields, recipient_fields, wallet_fields, "service_type");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the apikey and recipient id, and gets its answer only through the String callback.
     */
    private void toDeleteRecipient() {
        String apikey = applicationSessionManager.getUserDetails().get("apikey");
        try {
            new ReqResAPICallBacks().toDeleteRecipient(Edit_Recipient_Activity.this, new ReqRespCallBack() {
                @Override
                public void onResponse(Object responseData, String message, String responseCode) {
                }

                // The answer carries no data; "0" means the recipient is gone.
                @Override
                public void onResponse(String responseData, String message, String responseCode) {
                    if (responseCode.equals("0")) {
                        logger.logEvent("Delete Recipient");
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                        setResult(RESULT_OK, new Intent());
                        finish();
                    } else if (responseCode.equals("1")) {
                        MasterRemit.makeSnackbar(mLl_root, message).show();
                    }
                }
            }, apikey, mRecipient_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds one field's state: exactly one of editText or spinner is set by addField, and getValue
     * relies on that.
     */
    private static class FieldView {
        String title, name;
        boolean compulsory;
        List<String> values;
        EditText editText;
        Spinner spinner;

        /**
         * A spinner returns the value at its selected position: with values "", "12", "15" and
         * position 2 it gives "15". Text is trimmed, so "  abc " gives "abc".
         */
        String getValue() {
            if (spinner != null) {
                int position = spinner.getSelectedItemPosition();
                // Position 0 is the prompt and gives "". The test also covers
                // AdapterView.INVALID_POSITION (-1), which occurs when the list has no options.
                return position > 0 ? values.get(position) : "";
            }
            return editText.getText().toString().trim();
        }
    }
}
