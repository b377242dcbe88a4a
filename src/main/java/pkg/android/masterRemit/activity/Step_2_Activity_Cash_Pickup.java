/*
 * Builds a cash pickup step screen from a form the server describes. It fetches the fields for the
 * chosen recipient and draws the cashpickup fields and recipient fields as views, then submits the
 * filled values. The server response is kept in `list`, and only its first element is used. Text
 * watchers, picker results and spinner listeners write into `list` or into the mSpinner_* strings,
 * and validation and submission read them back. Control runs from onCreate to getDynamicFields,
 * whose callback calls setBeneficiaryDynamicFieldsList. A picker result rebuilds the views, and
 * the continue button runs isValidate and then to_CashPickupDATA, which opens the payment step.
 */
package pkg.android.masterRemit.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.facebook.appevents.AppEventsLogger;

import java.util.ArrayList;
import java.util.List;

import pkg.android.masterRemit.Model.AddReceDynamicFeildsList;
import pkg.android.masterRemit.Model.CashPickupDynamicFeildsList;
import pkg.android.masterRemit.Model.OrderGenerateList;
import pkg.android.masterRemit.R;
import pkg.android.masterRemit.app.ApplicationSessionManager;
import pkg.android.masterRemit.app.MasterRemit;
import pkg.android.masterRemit.callbacks.ReqResAPICallBacks;
import pkg.android.masterRemit.callbacks.ReqRespCallBack;

/**
 * Activity that hosts the dynamic cash pickup form; it handles clicks itself only for the continue
 * button, while the other views get their own anonymous listeners.
 */
public class Step_2_Activity_Cash_Pickup extends BaseActivity implements View.OnClickListener
{
    private Button mBtn_continue;

    /**
     * mLl_add_view receives the views for cashpickup fields and mLl_add_view_second those for
     * recipient fields; both only ever get appended to, so callers clear them before a rebuild.
     * mLl_root anchors every snackbar.
     */
    private LinearLayout mLl_add_view, mLl_root, mLl_add_view_second, mLl_one_title;
    /**
     * Reallocated for each rendered field with the new view stored at index 0, so after a render
     * it refers only to the last label created.
     */
    private TextView[] mDropdownTxt;
    /**
     * Same pattern as the label array: a fresh one-slot-used array per textbox or listbox, holding
     * only the most recent input view.
     */
    private EditText[] mEditText;
    /**
     * mArraySpn_Second is rebuilt per recipient listbox in the same way, keeping only the latest
     * Spinner at index 0.
     */
    private Spinner[] mArraySpn, mArraySpn_Second;
    private TextView mTxt_choose_rece, mTxt_title, mTxt_title_second;
    private CheckBox mChk_terms_condition;

    /**
     * Unique_Form_ID comes from the launching intent and goes to every server call and to the
     * recipient picker. mRece_VALUE stays empty until a recipient is picked, so the first fetch
     * sends an empty recipient id.
     */
    private String Unique_Form_ID = "", mRece_VALUE = "";

    /**
     * Holds the last successful form response; only element 0 is read. It is null before the first
     * response and again after a recipient change until the new response arrives. Text watchers
     * write typed values into it.
     */
    List<CashPickupDynamicFeildsList> list;
    private ApplicationSessionManager applicationSessionManager;
    private MasterRemit masterRemit;

    /**
     * mSpinner_First_VALUE starts as the sentinel "NULL", meaning no cashpickup listbox with
     * options has been drawn. Drawing one sets it to "" and then to the selected option's value.
     * mSpinner_second_VALUE holds the sending reason, and "" means none. mSpinner_Field_NAME is
     * sent with the submission.
     */
    private String mSpinner_Field_NAME = "", mSpinner_First_VALUE = "NULL", mSpinner_second_VALUE = "", mSpinner_First_TITLE = "";

    /**
     * Options for the recipient listbox being drawn; replaced with a new list for each such
     * listbox.
     */
    ArrayList<CashPickupDynamicFeildsList.Field_value> spinnerArray_second = new ArrayList<>();
    /**
     * Options of a cashpickup listbox, minus its first entry, handed to the payout picker; typed
     * with the AddRece model so it can be passed in the intent.
     */
    ArrayList<AddReceDynamicFeildsList.Field_value> spinnerArray = new ArrayList<>();
    /**
     * Submission payload lists, refilled from `list` on each continue click.
     */
    ArrayList<CashPickupDynamicFeildsList.Cashpickup_fields> cashpickup_fieldsesa = new ArrayList<>();
    ArrayList<CashPickupDynamicFeildsList.Recipient_fields> recipient_fieldses = new ArrayList<>();


    //Facebook Logger
    AppEventsLogger logger;


    /**
     * Order matters here: the layout must be set before views are looked up, the session manager
     * must exist before any fetch reads the apikey, and initControl must run before
     * getDynamicFields so the containers exist when the callback draws into them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_step_2_choose_recipient);

        masterRemit = ((MasterRemit) this.getApplication());
        applicationSessionManager = new ApplicationSessionManager(getApplicationContext());

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Add New Receiver");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // If the extra is absent, getStringExtra returns null and replaces the empty default, so
        // later calls receive a null form id.
        Intent intent = getIntent();

        if(intent != null)
        {
            Unique_Form_ID = intent.getStringExtra("Unique_Form_ID");
        }

//        Facebook Logger
        logger = AppEventsLogger.newLogger(Step_2_Activity_Cash_Pickup.this);

        initControl();
        // First fetch, with mRece_VALUE still empty, loads the form before any recipient is
        // chosen.
        getDynamicFields(mRece_VALUE);
    }

    /**
     * Binds the static views and wires the continue button and the recipient chooser; no data is
     * loaded here.
     */
    private void initControl()
    {
        mLl_root = findViewById(R.id.ll_root);
        mLl_add_view = findViewById(R.id.ll_add_view);
        mLl_add_view_second = findViewById(R.id.ll_add_view_second);
        mLl_one_title = findViewById(R.id.ll_one_title);

        mBtn_continue = findViewById(R.id.btn_continue);
        // The button text is drawn with a font loaded from the app's assets; createFromAsset
        // throws if that file is missing, which would stop onCreate.
        Typeface font = Typeface.createFromAsset( getAssets(), "fonts/fontawesome-webfont.ttf" );
        mBtn_continue.setTypeface(font);

        mBtn_continue.setOnClickListener(this);

        mTxt_title = findViewById(R.id.txt_title);
        mTxt_title_second = findViewById(R.id.txt_title_second);

        mChk_terms_condition = findViewById(R.id.chk_terms_condition);

        // The recipient chooser is a TextView that opens a list screen rather than a real spinner.
        mTxt_choose_rece = findViewById(R.id.spn_choose_rece);
        mTxt_choose_rece.setText("----Select Existing Recipient----");

        mTxt_choose_rece.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Opens the recipient list for this form; its answer arrives in onActivityResult
                // with request code 1 and the extras BENE_VALUE and BENE_TITLE.
                Intent intent = new Intent(Step_2_Activity_Cash_Pickup.this, DropDownList_Activity.class);
                intent.putExtra("TYPE", "CHOOSE_BENE");
                intent.putExtra("ID",Unique_Form_ID);
                startActivityForResult(intent, 1);
            }
        });
    }


    /**
     * Handles two results. Code 1 is a new recipient, which refetches the whole form. Code 11 is a
     * payout choice, which only updates selections in `list` and redraws. Cancelled results change
     * nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1)
        {
            if (resultCode == RESULT_OK)
            {
                // Reset first so that a result without a value or title leaves an empty recipient
                // id and the default label rather than the previous pick.
                mRece_VALUE = "";
                mTxt_choose_rece.setText("-- Select Existing Recipient --");

                // An empty string counts as missing, the same as null, so the recipient id stays
                // "".
                if (data.getStringExtra("BENE_VALUE") != null && !data.getStringExtra("BENE_VALUE").equals(""))
                {
                    mRece_VALUE = data.getStringExtra("BENE_VALUE");
                }

                if (data.getStringExtra("BENE_TITLE") != null && !data.getStringExtra("BENE_TITLE").equals(""))
                {
                    mTxt_choose_rece.setText(data.getStringExtra("BENE_TITLE"));
                }

                // Clearing `list` and both containers before the refetch keeps fields from the old
                // recipient off screen and out of submission. Until the new response arrives,
                // isValidate skips all field checks and onClick sends empty field lists.
                list = null;
                mLl_add_view.removeAllViews();
                mLl_add_view_second.removeAllViews();
                getDynamicFields(mRece_VALUE);
            }
        }

        // Payout picker result. For every cashpickup listbox, each option whose value equals
        // PAYOUT_VALUE gets is_selected "1" and all others get "0". For example, options valued a,
        // b, c with PAYOUT_VALUE b become 0, 1, 0. This needs `list` non-null, which holds because
        // the picker opens only from a rendered listbox.
        if (requestCode == 11)
        {
            if (resultCode == RESULT_OK)
            {
                if (list.get(0).getCashpickup_fields().size() != 0)
                {
                    for (int i = 0; i < list.get(0).getCashpickup_fields().size(); i++)
                    {
                        if (list.get(0).getCashpickup_fields().get(i).getField_type().equals("listbox"))
                        {
                            for (int j = 0; j < list.get(0).getCashpickup_fields().get(i).getField_array_value().size(); j++)
                            {
                                if (list.get(0).getCashpickup_fields().get(i).getField_array_value().get(j).getValue().equals(data.getStringExtra("PAYOUT_VALUE")))
                                {
                                    list.get(0).getCashpickup_fields().get(i).getField_array_value().get(j).setIs_selected("1");
                                }
                                else
                                {
                                    list.get(0).getCashpickup_fields().get(i).getField_array_value().get(j).setIs_selected("0");
                                }
                            }
                        }
                    }
                }
                // The views are rebuilt from `list` because setBeneficiaryDynamicFieldsList reads
                // the is_selected flags to set the shown text and mSpinner_First_VALUE. Typed text
                // survives because the watchers already copied it into `list`.
                mLl_add_view.removeAllViews();
                mLl_add_view_second.removeAllViews();
                setBeneficiaryDynamicFieldsList();
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        // Only the continue button is registered with this listener; other ids fall through the
        // switch.
        switch (v.getId())
        {
            case R.id.btn_continue:

                if(isValidate())
                {
                    // Start from empty lists so repeated clicks don't send duplicated fields
                    cashpickup_fieldsesa.clear();
                    recipient_fieldses.clear();

                    // Copies only textbox fields, name and current value, into new payload
                    // objects. Listbox choices travel separately as mSpinner_First_VALUE and
                    // mSpinner_second_VALUE. With `list` null, both payload lists go out empty.
                    if (list != null)
                    {
                        if (list.get(0).getCashpickup_fields().size() != 0)
                        {
                            for (int i = 0; i < list.get(0).getCashpickup_fields().size(); i++)
                            {
                                if (list.get(0).getCashpickup_fields().get(i).getField_type().equals("textbox"))
                                {
                                    CashPickupDynamicFeildsList.Cashpickup_fields cashpickup_fields = new CashPickupDynamicFeildsList.Cashpickup_fields();

                                    cashpickup_fields.setField_name(list.get(0).getCashpickup_fields().get(i).getField_name());
                                    cashpickup_fields.setField_value(list.get(0).getCashpickup_fields().get(i).getField_value());

                                    cashpickup_fieldsesa.add(cashpickup_fields);
                                }
                            }
                        }

                        if (list.get(0).getRecipient_fields().size() != 0)
                        {
                            for (int i = 0; i < list.get(0).getRecipient_fields().size(); i++)
                            {
                                if (list.get(0).getRecipient_fields().get(i).getField_type().equals("textbox"))
                                {
                                    CashPickupDynamicFeildsList.Recipient_fields recipient_fields = new CashPickupDynamicFeildsList.Recipient_fields();

                                    recipient_fields.setField_name(list.get(0).getRecipient_fields().get(i).getField_name());
                                    recipient_fields.setField_value(list.get(0).getRecipient_fields().get(i).getField_value());

                                    recipient_fieldses.add(recipient_fields);
                                }
                            }
                        }
                    }


                    // Sends the recipient id, the cashpickup listbox value, the sending reason and
                    // both textbox lists; mSpinner_Field_NAME is added inside the call.
                    to_CashPickupDATA(mRece_VALUE, mSpinner_First_VALUE, mSpinner_second_VALUE, cashpickup_fieldsesa, recipient_fieldses);
                }
                break;
        }
    }

    /**
     * Submits the step to the server with the stored apikey. The success callback moves on only
     * when the code is "0" and the first item is exactly OrderGenerateList with a non-null secret
     * value. Failure code "1" shows the server message; other codes are ignored. Exceptions thrown
     * while starting the request are only printed.
     */
    private void to_CashPickupDATA(String rece_id,
                                   String cashpickup_To_payer_id,
                                   String reason_of_sending,
                                   ArrayList<CashPickupDynamicFeildsList.Cashpickup_fields> cashpickup_fields,
                                   ArrayList<CashPickupDynamicFeildsList.Recipient_fields> recipient_fields)
    {
        // The apikey is read from the session on every call, so a fresh login is picked up without
        // restarting the screen.
        String apikey = (String) applicationSessionManager.getUserDetails().get("apikey");

          try
          {
              ReqResAPICallBacks reqResAPICallBacks = new ReqResAPICallBacks();
              reqResAPICallBacks.to_Step2_CashPickup(Step_2_Activity_Cash_Pickup.this, new ReqRespCallBack()
              {
                  @Override
                  public void onResponse(Object success, String success1, String successcode)
                  {
                      if(successcode.equals("0"))
                      {
                          List<OrderGenerateList> orderGeneratedLists = (List<OrderGenerateList>) success;

                          // getClass().equals requires the exact class, so a subclass instance
                          // would not pass; a null or empty list also leaves the user on this
                          // screen with no message.
                          if(orderGeneratedLists != null && orderGeneratedLists.size() != 0 && orderGeneratedLists.get(0).getClass().equals(OrderGenerateList.class) && orderGeneratedLists.get(0).getOrder_secret_value() != null)
                          {
//                              Facebook Logger
                              logger.logEvent("Recipient Cash Pickup");

                              // The payment step receives the order secret value and the marker
                              // Type "Step"; this activity stays on the back stack.
                              Intent intent = new Intent(Step_2_Activity_Cash_Pickup.this, Step_3_Activity_Payment_Updated.class);
                              intent.putExtra("Order_Secret_VALUE",orderGeneratedLists.get(0).getOrder_secret_value());
                              intent.putExtra("Type","Step");
                              startActivity(intent);
                          }
                      }
                  }

                  @Override
                  public void onResponse(String failure, String failure1, String failurecode)
                  {
                      // Only code "1" produces feedback; the second string is shown because it
                      // carries the message in this callback.
                      if(failurecode.equals("1"))
                      {
                          MasterRemit.makeSnackbar(mLl_root,failure1).show();
                      }
                  }
              }, apikey, Unique_Form_ID, rece_id, cashpickup_To_payer_id, reason_of_sending, cashpickup_fields, recipient_fields,mSpinner_Field_NAME);
          }
          catch (Exception e)
          {
              e.printStackTrace();
          }
    }

    /**
     * Runs checks in a fixed order and stops at the first failure, showing one snackbar and
     * returning false. The order is: cashpickup listbox selection, compulsory cashpickup
     * textboxes, compulsory recipient textboxes, then sending reason. With `list` null, only the
     * first check runs.
     */
    private boolean isValidate()
    {
        // The "NULL" sentinel means no cashpickup listbox with options was drawn, so no selection
        // is demanded; "" means one was drawn but nothing chosen.
        if (!mSpinner_First_VALUE.equals("NULL"))
        {
            if (mSpinner_First_VALUE.equals(""))
            {
                MasterRemit.makeSnackbar(mLl_root, "Please select " + mSpinner_First_TITLE).show();
                return false;
            }
        }

        if (list != null)
        {
            if (list.get(0).getCashpickup_fields().size() != 0)
            {
                for (int i = 0; i < list.get(0).getCashpickup_fields().size(); i++)
                {
                    if (list.get(0).getCashpickup_fields().get(i).getField_type().equals("textbox"))
                    {
                        // A field is required when compulsory is "1", and empty text fails it. The
                        // title's asterisks become spaces, so a title "Name*" yields "Please enter
                        // Name ".
                        if (list.get(0).getCashpickup_fields().get(i).getCompulsory().equals("1") && list.get(0).getCashpickup_fields().get(i).getField_value().equals(""))
                        {
                            String editText_String = list.get(0).getCashpickup_fields().get(i).getField_title().replace("*", " ");

                            MasterRemit.makeSnackbar(mLl_root, "Please enter " + editText_String).show();
                            return false;
                        }
                    }
                }
            }

            if (list.get(0).getRecipient_fields().size() != 0)
            {
                for (int i = 0; i < list.get(0).getRecipient_fields().size(); i++)
                {
                    if (list.get(0).getRecipient_fields().get(i).getField_type().equals("textbox"))
                    {
                        if (list.get(0).getRecipient_fields().get(i).getCompulsory().equals("1") && list.get(0).getRecipient_fields().get(i).getField_value().equals(""))
                        {
                            String editText_String = list.get(0).getRecipient_fields().get(i).getField_title().replace("*", " ");

                            MasterRemit.makeSnackbar(mLl_root, "Please enter " + editText_String).show();
                            return false;
                        }
                    }
                }
            }

            // The sending reason is checked whenever `list` exists. Because the value starts as
            // "", a form whose recipient listboxes set no selection fails here until a non-first
            // spinner entry is picked.
            if (mSpinner_second_VALUE.equals(""))
            {
                MasterRemit.makeSnackbar(mLl_root, "Please select Sending Reason").show();
                return false;
            }
        }
        return true;
    }

    /**
     * Fetches the form for this form id and recipient id. On success code "0" with a non-empty
     * list of exactly CashPickupDynamicFeildsList, it stores the list and draws it. It does not
     * clear the containers itself; callers must do that first.
     */
    private void getDynamicFields(String rece_Id)
    {
        String apikey = (String) applicationSessionManager.getUserDetails().get("apikey");

        try
        {
            ReqResAPICallBacks reqResAPICallBacks = new ReqResAPICallBacks();
            reqResAPICallBacks.getBeneficiary_cashPickup(Step_2_Activity_Cash_Pickup.this, new ReqRespCallBack()
            {
                @Override
                public void onResponse(Object success, String success1, String successcode)
                {
                    if(successcode.equals("0"))
                    {
                        List<CashPickupDynamicFeildsList> list1 = (List<CashPickupDynamicFeildsList>) success;

                        // A rejected or empty response leaves `list` as it was, which is null
                        // after a recipient change, and draws nothing.
                        if(list1 != null && list1.size() != 0 && list1.get(0).getClass().equals(CashPickupDynamicFeildsList.class))
                        {
                            list = list1;
                            setBeneficiaryDynamicFieldsList();
                        }
                    }
                }

                @Override
                public void onResponse(String failure, String failure1, String failurecode)
                {
                    if(failurecode.equals("1"))
                    {
                        MasterRemit.makeSnackbar(mLl_root,failure1).show();
                    }
                }
            }, apikey, Unique_Form_ID, rece_Id);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Draws both sections from `list` by appending to the two containers. Its precondition is that
     * `list` is non-null with at least one element. The two section titles change only when the
     * server sends non-empty text, otherwise the previous text stays.
     */
    private void setBeneficiaryDynamicFieldsList()
    {

        if (list.get(0).getRecipient_mobile_wallet_details() != null && !list.get(0).getRecipient_mobile_wallet_details().equals(""))
        {
            mTxt_title.setText(list.get(0).getRecipient_mobile_wallet_details());
        }

        if (list.get(0).getRecipient_details() != null && !list.get(0).getRecipient_details().equals(""))
        {
            mTxt_title_second.setText(list.get(0).getRecipient_details());
        }

        // Cashpickup section; its title row is shown only when there is at least one field.
        if (list.get(0).getCashpickup_fields().size() != 0)
        {
            mLl_one_title.setVisibility(View.VISIBLE);

            // These counters only set the size of each new array; index 0 is always the slot used.
            int text_ID = 0;
            int editText_ID = 0;
            for (int i = 0; i < list.get(0).getCashpickup_fields().size(); i++)
            {
                text_ID++;

                mDropdownTxt = new TextView[text_ID];
                mDropdownTxt[0] = new TextView(getApplicationContext());
                mDropdownTxt[0].setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 100f));
                mDropdownTxt[0].setGravity(Gravity.CENTER_VERTICAL);
                mDropdownTxt[0].setTextSize(12f);
                mDropdownTxt[0].setTextColor(Color.parseColor("#787676"));
                mDropdownTxt[0].setPadding(0, (int) getResources ().getDimension (R.dimen.padding_10), 0, (int) getResources ().getDimension (R.dimen.padding_5));
                mDropdownTxt[0].setText(list.get(0).getCashpickup_fields().get(i).getField_title());
                mLl_add_view.addView(mDropdownTxt[0]);

                // is_hidden "0" shows the label; any other value hides it with GONE, which also
                // removes its space.
                if (list.get(0).getCashpickup_fields().get(i).getIs_hidden().equals("0"))
                {
                    mDropdownTxt[0].setVisibility(View.VISIBLE);
                }
                else
                {
                    mDropdownTxt[0].setVisibility(View.GONE);
                }

                // Only "listbox" and "textbox" get an input view; any other type gets just its
                // label.
                switch (list.get(0).getCashpickup_fields().get(i).getField_type())
                {
                    case "listbox":

                        // With several cashpickup listboxes, the last one with a non-null name
                        // sets the name sent on submission.
                        if (list.get(0).getCashpickup_fields().get(i).getField_name() != null)
                        {
                            mSpinner_Field_NAME = list.get(0).getCashpickup_fields().get(i).getField_name();
                        }

                        editText_ID++;
                        mEditText = new EditText[editText_ID];
                        mEditText[0] = new EditText(getApplicationContext());
                        // The view id equals the field's index in its own list, so ids repeat
                        // across the two sections and across fields of different types.
                        mEditText[0].setId(i);
                        mEditText[0].setBackgroundColor(getResources().getColor(R.color.grey));
                        mEditText[0].setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        mEditText[0].setGravity(Gravity.CENTER_VERTICAL);
                        mEditText[0].setSingleLine();
                        mEditText[0].setTextColor(Color.parseColor("#2b2b2b"));
                        mEditText[0].setTextSize(14.0f);

                        // For these four field names the box is disabled and not focusable. A
                        // disabled view does not deliver clicks, so tapping it does not open the
                        // picker, and the value stays the one marked selected by the server.
                        if("tobankname".equals(list.get(0).getCashpickup_fields().get(i).getField_name()) || "transfer_to_payer_id".equals(list.get(0).getCashpickup_fields().get(i).getField_name()) || "terrapay_to_payer_id".equals(list.get(0).getCashpickup_fields().get(i).getField_name()) || "bakaal_to_payer_id".equals(list.get(0).getCashpickup_fields().get(i).getField_name()))
                        {
                            mEditText[0].setFocusableInTouchMode(false);
                            mEditText[0].setEnabled(false);
                        }

                        mEditText[0].setPadding((int) getResources ().getDimension (R.dimen.padding_10), (int) getResources ().getDimension (R.dimen.padding_10), (int) getResources ().getDimension (R.dimen.padding_10), (int) getResources ().getDimension (R.dimen.padding_10));
                        mLl_add_view.addView(mEditText[0]);

                        // Entry 0 is only placeholder text and is not copied into the picker list.
                        // Entries from index 1 are copied, and the last one flagged "1" sets both
                        // the shown title and mSpinner_First_VALUE. For example, with [Select,
                        // A(0), B(1)] the box shows B and the picker gets [A, B]. With no flag,
                        // the value stays "" and validation asks for a selection.
                        if (list.get(0).getCashpickup_fields().get(i).getField_array_value().size() != 0)
                        {
                            mSpinner_First_TITLE = list.get(0).getCashpickup_fields().get(i).getField_title().replace("*", " ");

                            // spinnerArray is shared and cleared per listbox, and the click
                            // listener reads the field rather than a copy, so every listbox opens
                            // the options of the last listbox filled.
                            spinnerArray.clear();
                            mEditText[0].setText(list.get(0).getCashpickup_fields().get(i).getField_array_value().get(0).getTitle());
                            mSpinner_First_VALUE = "";
                            for (int j = 1; j < list.get(0).getCashpickup_fields().get(i).getField_array_value().size(); j++)
                            {
                                AddReceDynamicFeildsList.Field_value field_value = new AddReceDynamicFeildsList.Field_value();

                                field_value.setTitle(list.get(0).getCashpickup_fields().get(i).getField_array_value().get(j).getTitle());
                                field_value.setValue(list.get(0).getCashpickup_fields().get(i).getField_array_value().get(j).getValue());
                                field_value.setIs_selected(list.get(0).getCashpickup_fields().get(i).getField_array_value().get(j).getIs_selected());

                                spinnerArray.add(field_value);

                                if (list.get(0).getCashpickup_fields().get(i).getField_array_value().get(j).getIs_selected().equals("1"))
                                {
                                    mSpinner_First_VALUE = list.get(0).getCashpickup_fields().get(i).getField_array_value().get(j).getValue();
                                    mEditText[0].setText(list.get(0).getCashpickup_fields().get(i).getField_array_value().get(j).getTitle());
                                }
                            }
                        }
                        // A tap opens the options in the picker, which answers with request code 11.
                        mEditText[0].setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                Intent iN = new Intent(Step_2_Activity_Cash_Pickup.this, Step2_PayOutList_Activity.class);
                                // The list goes as a Serializable extra, so its elements must be
                                // serializable for the intent to be delivered; the picker's choice
                                // returns as PAYOUT_VALUE.
                                iN.putExtra("ARRAY", spinnerArray);
                                iN.putExtra("TYPE", "CASH");
                                startActivityForResult(iN, 11);
                            }
                        });

                        // Hidden listboxes still take part in validation through
                        // mSpinner_First_VALUE even though the user cannot see them.
                        if (list.get(0).getCashpickup_fields().get(i).getIs_hidden().equals("0"))
                        {
                            mEditText[0].setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            mEditText[0].setVisibility(View.GONE);
                        }
                        break;

                    case "textbox":

                        // The array is allocated even when the field name is empty. In that case
                        // no input view is created, and only the label appears for the field.
                        editText_ID++;
                        mEditText = new EditText[editText_ID];

                        if (list.get(0).getCashpickup_fields().get(i).getField_name() != null && !list.get(0).getCashpickup_fields().get(i).getField_name().equals(""))
                        {
                            mEditText[0] = new EditText(getApplicationContext());
                            mEditText[0].setId(i);
                            // Text is set from the stored value before the watcher is attached, so
                            // a rebuild restores typed text without writing it back.
                            mEditText[0].setText(list.get(0).getCashpickup_fields().get(i).getField_value());
                            mEditText[0].setBackgroundColor(getResources().getColor(R.color.grey));
                            mEditText[0].setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            mEditText[0].setGravity(Gravity.CENTER_VERTICAL);
                            mEditText[0].setSingleLine();
                            mEditText[0].setTextColor(Color.parseColor("#2b2b2b"));
                            mEditText[0].setTextSize(14.0f);
                            mEditText[0].setPadding((int) getResources ().getDimension (R.dimen.padding_10), (int) getResources ().getDimension (R.dimen.padding_10), (int) getResources ().getDimension (R.dimen.padding_10), (int) getResources ().getDimension (R.dimen.padding_10));

                            // Any name containing "phone" gets a horizontal row with the server's
                            // phone code beside the box. The box is limited to 10 characters with
                            // a phone keyboard. The row, not the box, is added to the container.
                            if (list.get(0).getCashpickup_fields().get(i).getField_name().contains("phone"))
                            {
                                LinearLayout linear = new LinearLayout(getApplicationContext());
                                linear.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                linear.setOrientation(LinearLayout.HORIZONTAL);
                                linear.setWeightSum(2.0f);

                                TextView txt_country_code = new TextView(getApplicationContext());
                                txt_country_code.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                txt_country_code.setGravity(Gravity.CENTER_VERTICAL);
                                txt_country_code.setPadding((int) getResources ().getDimension (R.dimen.padding_10), (int) getResources ().getDimension (R.dimen.padding_10), (int) getResources ().getDimension (R.dimen.padding_10), (int) getResources ().getDimension (R.dimen.padding_10));
                                txt_country_code.setBackgroundColor(getResources().getColor(R.color.grey));
                                txt_country_code.setSingleLine();
                                txt_country_code.setTextColor(Color.parseColor("#2b2b2b"));
                                txt_country_code.setTextSize(14.0f);
                                txt_country_code.setText(list.get(0).getCashpickup_fields().get(i).getPhone_code());

                                linear.addView(txt_country_code);

                                mEditText[0].setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                                mEditText[0].setInputType(InputType.TYPE_CLASS_PHONE);

                                linear.addView(mEditText[0]);

                                mLl_add_view.addView(linear);
                            }
                            else
                            {
                                mLl_add_view.addView(mEditText[0]);
                            }

                            // finalI pins this field's index for the watcher, which copies the
                            // full text into that entry of `list` after every edit. Validation and
                            // submission read from there, not from the view.
                            final int finalI = i;
                            mEditText[0].addTextChangedListener(new TextWatcher()
                            {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                }
                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                }
                                @Override
                                public void afterTextChanged(Editable s)
                                {
                                    if (s != null)
                                    {
                                        list.get(0).getCashpickup_fields().get(finalI).setField_value(String.valueOf(s));
                                    }
                                }
                            });

                            // In the phone case only the box is hidden; the row and its code text
                            // stay visible.
                            if (list.get(0).getCashpickup_fields().get(i).getIs_hidden().equals("0"))
                            {
                                mEditText[0].setVisibility(View.VISIBLE);
                            }
                            else
                            {
                                mEditText[0].setVisibility(View.GONE);
                            }
                        }
                        break;

                    default:
                        break;
                }
            }
        }
        else
        {
            // With no cashpickup fields the section title is hidden; mSpinner_First_VALUE keeps
            // its current value.
            mLl_one_title.setVisibility(View.GONE);
        }


        // Recipient section, drawn after the cashpickup section into the second container.
        if (list.get(0).getRecipient_fields().size() != 0)
        {
            int text_ID = 0;
            int spinner_ID = 0;
            int edittext_ID = 0;

            for (int i = 0; i < list.get(0).getRecipient_fields().size(); i++)
            {
                text_ID++;

                mDropdownTxt = new TextView[text_ID];
                mDropdownTxt[0] = new TextView(getApplicationContext());
                mDropdownTxt[0].setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 100f));
                mDropdownTxt[0].setGravity(Gravity.CENTER_VERTICAL);
                mDropdownTxt[0].setTextSize(12f);
                mDropdownTxt[0].setTextColor(Color.parseColor("#787676"));
                mDropdownTxt[0].setPadding(0, (int) getResources ().getDimension (R.dimen.padding_10), 0, (int) getResources ().getDimension (R.dimen.padding_5));
                mDropdownTxt[0].setText(list.get(0).getRecipient_fields().get(i).getField_title());
                mLl_add_view_second.addView(mDropdownTxt[0]);

                if (list.get(0).getRecipient_fields().get(i).getIs_hidden().equals("0"))
                {
                    mDropdownTxt[0].setVisibility(View.VISIBLE);
                }
                else
                {
                    mDropdownTxt[0].setVisibility(View.GONE);
                }

                switch (list.get(0).getRecipient_fields().get(i).getField_type())
                {
                    case "listbox":

                        // Recipient listboxes use a real Spinner inside a grey row whose height
                        // comes from a dimension resource, unlike the tap-to-pick boxes above.
                        spinner_ID++;
                        mArraySpn_Second = new Spinner[spinner_ID];

                        LinearLayout linears = new LinearLayout(getApplicationContext());
                        LinearLayout.LayoutParams spnparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (getResources().getDimension(R.dimen.layout_height_35)));
                        linears.setLayoutParams(spnparams);
                        linears.setOrientation(LinearLayout.HORIZONTAL);
                        linears.setBackgroundColor(getResources().getColor(R.color.grey));

                        mArraySpn_Second[0] = new Spinner(this);
                        mArraySpn_Second[0].setGravity(Gravity.CENTER_VERTICAL);
                        mArraySpn_Second[0].setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                        linears.addView(mArraySpn_Second[0]);

                        mLl_add_view_second.addView(linears);

                        if (list.get(0).getRecipient_fields().get(i).getField_array_value().size() != 0)
                        {
                            // Each recipient listbox gets a new option list, filled with copies
                            // of the server options.
                            spinnerArray_second = new ArrayList<>();
                            for (int j = 0; j < list.get(0).getRecipient_fields().get(i).getField_array_value().size(); j++)
                            {
                                // Each option is copied into a new model object, so spinner items
                                // are separate from the entries in `list`.
                                CashPickupDynamicFeildsList.Field_value field_value = new CashPickupDynamicFeildsList.Field_value();

                                field_value.setTitle(list.get(0).getRecipient_fields().get(i).getField_array_value().get(j).getTitle());
                                field_value.setValue(list.get(0).getRecipient_fields().get(i).getField_array_value().get(j).getValue());
                                field_value.setIs_selected(list.get(0).getRecipient_fields().get(i).getField_array_value().get(j).getIs_selected());

                                spinnerArray_second.add(field_value);

                                // A new adapter over the same growing list is set on each pass.
                                // After the loop, the spinner shows every option, including the
                                // first entry, which serves as the unselected state.
                                FieldSpinnerAdaptor fieldSpinnerAdaptor = new FieldSpinnerAdaptor(getApplicationContext(), R.id.txt_title, spinnerArray_second, getResources());

                                mArraySpn_Second[0].setAdapter(fieldSpinnerAdaptor);

                                if (list.get(0).getRecipient_fields().get(i).getField_array_value().get(j).getIs_selected().equals("1"))
                                {
                                    // mSpinner_second_VALUE is shared across all recipient
                                    // listboxes, so the last one with a flagged option sets it.
                                    mSpinner_second_VALUE = list.get(0).getRecipient_fields().get(i).getField_array_value().get(j).getValue();
                                }

                                // findSpinnerSecondID returns the index of the flagged option
                                // matching mSpinner_second_VALUE, else 0. With [Select(0),
                                // Family(1)], the selection ends on index 1.
                                mArraySpn_Second[0].setSelection(findSpinnerSecondID());

                                mArraySpn_Second[0].setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                                {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
                                    {
                                        // ArrayAdapter item ids equal positions, so id 0 is the
                                        // first entry. Choosing it, including the automatic
                                        // callback Spinner makes for its initial selection, sets
                                        // the reason to "", which isValidate rejects.
                                        if (parent.getSelectedItemId() != 0)  // First List Item is selected on Default  So use this method not to call
                                        {
                                            CashPickupDynamicFeildsList.Field_value beneficiaryMasterLists =  (CashPickupDynamicFeildsList.Field_value) parent.getItemAtPosition(position);

                                            mSpinner_second_VALUE = beneficiaryMasterLists.getValue();
                                        }
                                        else
                                        {
                                            mSpinner_second_VALUE = "";
                                        }
                                    }
                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {
                                    }
                                });
                            }
                        }

                        // Hiding affects only the Spinner; its grey row keeps its fixed height.
                        if (list.get(0).getRecipient_fields().get(i).getIs_hidden().equals("0"))
                        {
                            mArraySpn_Second[0].setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            mArraySpn_Second[0].setVisibility(View.GONE);
                        }
                        break;

                    case "textbox":

                        edittext_ID++;
                        mEditText = new EditText[edittext_ID];

                        // Same textbox handling as the cashpickup section, but the watcher writes
                        // into the recipient field entry with this index.
                        if (list.get(0).getRecipient_fields().get(i).getField_name() != null && !list.get(0).getRecipient_fields().get(i).getField_name().equals(""))
                        {
                            mEditText[0] = new EditText(getApplicationContext());
                            mEditText[0].setId(i);
                            mEditText[0].setText(list.get(0).getRecipient_fields().get(i).getField_value());
                            mEditText[0].setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            mEditText[0].setGravity(Gravity.CENTER_VERTICAL);
                            mEditText[0].setSingleLine();
                            mEditText[0].setBackgroundColor(getResources().getColor(R.color.grey));
                            mEditText[0].setTextColor(Color.parseColor("#2b2b2b"));
                            mEditText[0].setTextSize(14.0f);
                            mEditText[0].setPadding((int) getResources ().getDimension (R.dimen.padding_10), (int) getResources ().getDimension (R.dimen.padding_10), (int) getResources ().getDimension (R.dimen.padding_10), (int) getResources ().getDimension (R.dimen.padding_10));

                            // Only letters and spaces are let through; other input is dropped.
                            if (list.get(0).getRecipient_fields().get(i).getField_name().contains("citytown"))
                            {
                                mEditText[0].setFilters(new InputFilter[]{new InputFilter(){
                                    @Override
                                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
                                    {
                                        // Deletions pass an empty source, and returning it lets
                                        // the deletion through.
                                        if (source.equals("")) { // for backspace
                                            return source;
                                        }
                                        // A chunk containing any character other than a letter or
                                        // space is dropped whole. Typing "A" is kept, while "1" or
                                        // a pasted "Ab1" is rejected entirely.
                                        if (source.toString().matches("[\\p{L} ]+")){
                                            return source;
                                        }
                                        return "";
                                    }
                                }});
                            }

                            // setFilters replaces the whole filter array, so a name containing
                            // both "citytown" and "phone" keeps only the 10-character limit.
                            if (list.get(0).getRecipient_fields().get(i).getField_name().contains("phone"))
                            {
                                LinearLayout linear = new LinearLayout(getApplicationContext());
                                linear.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                linear.setOrientation(LinearLayout.HORIZONTAL);
                                linear.setWeightSum(2.0f);

                                TextView txt_country_code = new TextView(getApplicationContext());
                                txt_country_code.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                txt_country_code.setGravity(Gravity.CENTER_VERTICAL);
                                txt_country_code.setPadding((int) getResources ().getDimension (R.dimen.padding_10), (int) getResources ().getDimension (R.dimen.padding_10), (int) getResources ().getDimension (R.dimen.padding_10), (int) getResources ().getDimension (R.dimen.padding_10));
                                txt_country_code.setBackgroundColor(getResources().getColor(R.color.grey));
                                txt_country_code.setSingleLine();
                                txt_country_code.setTextColor(Color.parseColor("#2b2b2b"));
                                txt_country_code.setTextSize(14.0f);
                                txt_country_code.setText(list.get(0).getRecipient_fields().get(i).getPhone_code());

                                linear.addView(txt_country_code);

                                mEditText[0].setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                                mEditText[0].setInputType(InputType.TYPE_CLASS_PHONE);

                                linear.addView(mEditText[0]);

                                mLl_add_view_second.addView(linear);
                            }
                            else
                            {
                                mLl_add_view_second.addView(mEditText[0]);
                            }

                            final int finalI = i;
                            // Writes each edit into the recipient field at finalI; the recipient
                            // loop of isValidate and onClick reads it from there.
                            mEditText[0].addTextChangedListener(new TextWatcher()
							{
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                }
                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                }
                                @Override
                                public void afterTextChanged(Editable s) 
                                {
                                    if (s != null) 
                                    {
                                        list.get(0).getRecipient_fields().get(finalI).setField_value(String.valueOf(s));
                                    }
                                }
                            });

                            // For phone fields only the box is hidden; the row with the phone code
                            // stays.
                            if (list.get(0).getRecipient_fields().get(i).getIs_hidden().equals("0"))
                            {
                                mEditText[0].setVisibility(View.VISIBLE);
                            }
                            else
                            {
                                mEditText[0].setVisibility(View.GONE);
                            }
                        }
                        break;

                    default:
                        break;
                }
            }
        }
    }


    /**
     * Scans the cashpickup picker options for the first one flagged "1" whose value equals
     * mSpinner_First_VALUE and returns its index, else 0. The index counts from the second server
     * option, because entry 0 is not in spinnerArray.
     */
    private int findSpinnerOneID()
    {
        for (int i = 0; i < spinnerArray.size(); i++)
        {
            if (spinnerArray.get(i).getIs_selected().equals("1") && spinnerArray.get(i).getValue().equals(mSpinner_First_VALUE))
            {
                return i;
            }
        }
        return 0;
    }

    /**
     * Same scan over the current recipient spinner options against mSpinner_second_VALUE. Because
     * spinnerArray_second holds the first entry, the index matches Spinner positions directly.
     */
    private int findSpinnerSecondID()
    {
        for (int i = 0; i < spinnerArray_second.size(); i++)
        {
            if (spinnerArray_second.get(i).getIs_selected().equals("1") && spinnerArray_second.get(i).getValue().equals(mSpinner_second_VALUE))
            {
                return i;
            }
        }
        return 0;
    }

    /**
     * Adapter whose closed view and dropdown rows both go through getCustomView, which shows each
     * option's title in a row_spinner layout. The base class's own row inflation is therefore
     * never used.
     */
    private class FieldSpinnerAdaptor extends ArrayAdapter<CashPickupDynamicFeildsList.Field_value>
    {
        /********** Declare Used Variables *********/
        private Context context;
        LayoutInflater inflater;
        /**
         * The same list given to the super constructor, so positions read here match the adapter's
         * items as options are appended.
         */
        private ArrayList data;
        CashPickupDynamicFeildsList.Field_value beneFiciaryList = null;
        public Resources res;

        /*************  CustomAdapter Constructor *****************/
        FieldSpinnerAdaptor(Context context, int textViewResourceId, ArrayList data, Resources resLocal)
        {
            super(context, textViewResourceId, data);
            /********** Take passed values **********/
            this.context = context;
            this.data = data;
            this.res = resLocal;

            /***********  Layout inflator to call external xml layout () **********************/
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent)
        {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            return getCustomView(position, convertView, parent);
        }
        // This funtion called for each row ( Called data.size() times )
        public View getCustomView(int position, View convertView, ViewGroup parent)
        {
            /********** Inflate row_spinner layout for each row ************/
            View spinnerView = inflater.inflate(R.layout.row_spinner, parent, false);

            /***** Get each Model object from Arraylist ********/
            beneFiciaryList = null;
            // A new row is inflated on every call without reusing convertView. The item is cast to
            // the option model, so the list must contain only Field_value objects.
            beneFiciaryList = (CashPickupDynamicFeildsList.Field_value) data.get(position);

            TextView label = spinnerView.findViewById(R.id.txt_title);

            label.setText(beneFiciaryList.getTitle());

            return spinnerView;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish ();
    }
    /**
     * The toolbar's up arrow finishes this screen and returns to the previous one; other items go
     * to the superclass, whose result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
