/*
 * Shows the signed-in user's profile and document status, and reloads it each time the screen
 * comes to the foreground. onCreate sets up the toolbar with an up arrow, binds the views in
 * initControls and then requests the profile; onResume requests it again. The request goes through
 * ReqResAPICallBacks with the session's apikey. On success the list is passed to setInfo, which
 * copies non-empty values into the views and sets the status colour and message bar. Two links
 * leave the screen: one opens document upload and one opens an email app.
 */
package pkg.android.masterRemit.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.util.HashMap;
import java.util.List;

import pkg.android.masterRemit.Model.ProfileDetails;
import pkg.android.masterRemit.R;
import pkg.android.masterRemit.app.ApplicationSessionManager;
import pkg.android.masterRemit.app.MasterRemit;
import pkg.android.masterRemit.callbacks.ReqResAPICallBacks;
import pkg.android.masterRemit.callbacks.ReqRespCallBack;

public class MyProfile_Activity extends BaseActivity {

    private MasterRemit masterRemit;
    /****Session Management Class Object ****/
    private ApplicationSessionManager applicationSessionManager;
    /**** Linearlayouts for root and message UI ****/
    private LinearLayout mLl_root;
    private LinearLayout mLl_msg;

    /**** TextViews declarations ****/
    private TextView mTxt_document_status;
    private TextView mTxt_cust_ID;
    private TextView mTxt_change_details;
    private TextView mTxt_doc_message;
    private TextView mTxt_dob;
    private TextView mTxt_gender;
    private TextView mTxt_f_name;
    private TextView mTxt_m_name;
    private TextView mTxt_l_name;
    private TextView mTxt_u_f_number;
    private TextView mTxt_street_number;
    private TextView mTxt_street_name;
    private TextView mTxt_street_type;
    private TextView mTxt_city;
    private TextView mTxt_postal_code;
    private TextView mTxt_state;
    private TextView mTxt_occupation;
    private TextView mTxt_email;
    private TextView mTxt_mobile;
    private TextView mTxt_home;
    private TextView mTxt_click_upload;


    /**** overridden on create Method called on Activity start **/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);
        // Getting Application object
        masterRemit = (MasterRemit) getApplication();

        // Creating object of application session manager class with the application context
        applicationSessionManager = new ApplicationSessionManager(getApplicationContext());

        /*Toolbar to show Action Bar*/
        Toolbar toolbar=findViewById(R.id.toolbar);
        toolbar.setTitle("My Details");
        setSupportActionBar(toolbar);
        // Both calls show the up arrow in the toolbar; taps on it arrive in onOptionsItemSelected
        // as android.R.id.home.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Call method for controls initialisation
        initControls();

        // Call Method to get the profile details
        getProfileDetails();



    }

    /**** Method use for all Initialization ****/
    private void initControls()
    {
        mLl_root=findViewById(R.id.ll_root);
        mLl_msg=findViewById(R.id.ll_msg);
        mTxt_document_status=findViewById(R.id.txt_document_status);
        mTxt_cust_ID=findViewById(R.id.txt_cust_ID);
        mTxt_change_details=findViewById(R.id.txt_change_details);
        mTxt_doc_message=findViewById(R.id.txt_doc_message);
        // The document message stays hidden until setInfo receives a non-empty message, so an
        // empty response leaves no blank line on screen.
        mTxt_doc_message.setVisibility(View.GONE);
        mTxt_dob=findViewById(R.id.txt_dob);
        mTxt_gender=findViewById(R.id.txt_gender);
        mTxt_f_name=findViewById(R.id.txt_f_name);
        mTxt_m_name=findViewById(R.id.txt_m_name);
        mTxt_l_name=findViewById(R.id.txt_l_name);
        mTxt_u_f_number=findViewById(R.id.txt_u_f_number);
        mTxt_street_number=findViewById(R.id.txt_street_number);
        mTxt_street_name=findViewById(R.id.txt_street_name);
        mTxt_street_type=findViewById(R.id.txt_street_type);
        mTxt_city=findViewById(R.id.txt_city);
        mTxt_postal_code=findViewById(R.id.txt_postal_code);
        mTxt_state=findViewById(R.id.txt_state);
        mTxt_occupation=findViewById(R.id.txt_occupation);
        mTxt_email=findViewById(R.id.txt_email);
        mTxt_mobile=findViewById(R.id.txt_mobile);
        mTxt_home=findViewById(R.id.txt_home);

        /**** To go to Upload Document Activity ****/
        mTxt_click_upload=findViewById(R.id.txt_click_upload);
        mTxt_click_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MyProfile_Activity.this,UploadDoc_Activity.class);
                // The form id extra is always an empty string from this screen, so
                // UploadDoc_Activity gets no particular form to work on.
                intent.putExtra("Unique_Form_ID","");
                startActivity(intent);
            }
        });
        /**** To change the details ****/
        mTxt_change_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SENDTO with a bare mailto: URI is matched only by apps that send email,
                // and the recipient goes in as a one-element EXTRA_EMAIL array.
                Intent intent=new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:"));
                intent.putExtra(Intent.EXTRA_EMAIL,new String[]{"support@moneytransfer.example"});
                // resolveActivity returns null when no installed app can handle the intent, and
                // the tap then does nothing instead of throwing ActivityNotFoundException.
                if(intent.resolveActivity(getPackageManager())!=null)
                    startActivity(intent);
            }
        });

    }

    /**** To refresh the activity after being brought back from the backstack ****/
    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here refreshes the fields after returning from the upload or email screens,
        // where documents or details may have changed.
        getProfileDetails();
    }




    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**** Listener for Actionbar Backimage click ****/
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id=item.getItemId();
        if(id==android.R.id.home)
        {
            // Closes the screen on the up arrow, then still hands the item to the superclass and
            // returns its result.
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
    /**** this Method is use for hit profile Details Api ****/
    private void getProfileDetails()
    {
        // HashMap.get returns null when the session has no "apikey" entry, and that null is passed
        // to the request unchanged.
        HashMap<String, String> userInfo = applicationSessionManager.getUserDetails();
        String apikey = userInfo.get("apikey");
        // The catch only covers exceptions thrown while the request is being set up; results and
        // errors arrive later through the two callbacks.
        try {
            ReqResAPICallBacks obj=new ReqResAPICallBacks();
            obj.getProfileDetails(MyProfile_Activity.this, new ReqRespCallBack() {
                @Override
                public void onResponse(Object listObj, String listName,String methodName) {
                    // The callback marks success with the string "0" in its third argument; any
                    // other value is ignored here.
                    if (methodName.equals("0")) { // when success then methodName is 0
                        // The cast is unchecked, so the class test on the first element below is
                        // the only runtime check that the list holds ProfileDetails.
                        List<ProfileDetails> profileDetails_list = (List<ProfileDetails>) listObj;

                        // The list must be non-null and non-empty, and its first element must be
                        // exactly ProfileDetails; a subclass would fail the equals test and
                        // nothing would be shown.
                        if (profileDetails_list != null && profileDetails_list.size() != 0 && profileDetails_list.get(0).getClass().equals(ProfileDetails.class)) {
                            /*****Bind data with the views*******/
                            setInfo(profileDetails_list);
                        }

                    }
                }

                @Override
                public void onResponse(String errorResponse, String methodName,String method) {
                    // On the error path "1" in the third argument means failure, and the second
                    // argument, named methodName, is used as the snackbar text.
                    if (method.equals("1")) {//on error show the message
                        MasterRemit.makeSnackbar(mLl_root, methodName).show();
                    }

                }
            }, apikey,true);
        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**** this method is used to set the data fetched from the api in the fields ****/
    private void setInfo (List<ProfileDetails> profileDetails_list)
    {
        // Only the first profile in the list is read. Each field is overwritten only when the new
        // value is non-empty, so a null or empty value keeps what the view already shows, e.g. a
        // city shown after one fetch stays if the next fetch returns "".
        if(profileDetails_list.get(0).getCustomer_id()!=null && !profileDetails_list.get(0).getCustomer_id().equals(""))
            mTxt_cust_ID.setText("CRN : "+profileDetails_list.get(0).getCustomer_id());
        // The message is set before the status switch because the "Unverified" and default
        // branches decide the message bar's visibility from this view's text.
        if(profileDetails_list.get(0).getDocument_message()!=null && !profileDetails_list.get(0).getDocument_message().equals("")){
            mTxt_doc_message.setText(profileDetails_list.get(0).getDocument_message());
            mTxt_doc_message.setVisibility(View.VISIBLE);
        }
        if(profileDetails_list.get(0).getStatus_of_documents()!=null && !profileDetails_list.get(0).getStatus_of_documents().equals("")) {
            mTxt_document_status.setText(profileDetails_list.get(0).getStatus_of_documents());
            String doc_status=profileDetails_list.get(0).getStatus_of_documents();
            // The status colour comes from an exact, case-sensitive match: "In Progress" and
            // "Unverified" get their own colours and any other non-empty status gets green.
            switch (doc_status)
            {
                case "In Progress":
                    mTxt_document_status.setTextColor(getResources().getColor(R.color.in_progress));
                    mLl_msg.setBackgroundColor(Color.parseColor("#D5A414"));

                    // For "In Progress" the message bar is shown even when no document message
                    // came back.
                    mLl_msg.setVisibility(View.VISIBLE);

                    break;
                case "Unverified":
                    mTxt_document_status.setTextColor(getResources().getColor(R.color.Red));
                    mLl_msg.setBackgroundColor(Color.parseColor("#D5A414"));
                    if(MasterRemit.isTextViewEmpty(mTxt_doc_message))
                        mLl_msg.setVisibility(View.GONE);
                    else
                        mLl_msg.setVisibility(View.VISIBLE);
                    break;
                default:
                    mTxt_document_status.setTextColor(getResources().getColor(R.color.green));
                    mLl_msg.setVisibility(View.GONE);
                    // The GONE set just above is overwritten by this check, so the final
                    // visibility follows the message view exactly as in the "Unverified" case.
                    if(MasterRemit.isTextViewEmpty(mTxt_doc_message))
                        mLl_msg.setVisibility(View.GONE);
                    else
                        mLl_msg.setVisibility(View.VISIBLE);
                    break;
            }
        }
        else
            mLl_msg.setVisibility(View.GONE);

        // A value of "1" shows the upload link and any other non-empty value hides it; null or
        // empty leaves the link as it was.
        if(profileDetails_list.get(0).getRequired_to_call_upload_sender_docs_api()!=null && !profileDetails_list.get(0).getRequired_to_call_upload_sender_docs_api().equals(""))
        {
            if(profileDetails_list.get(0).getRequired_to_call_upload_sender_docs_api().equals("1"))
            mTxt_click_upload.setVisibility(View.VISIBLE);
            else
                mTxt_click_upload.setVisibility(View.GONE);
        }
        // The personal and address fields all come from the first entry of the profile's user info
        // list.
        if(profileDetails_list.get(0).getUser_info().get(0).getDate_of_Birth()!=null && !profileDetails_list.get(0).getUser_info().get(0).getDate_of_Birth().equals(""))
            mTxt_dob.setText(profileDetails_list.get(0).getUser_info().get(0).getDate_of_Birth());
        if(profileDetails_list.get(0).getUser_info().get(0).getGender()!=null && !profileDetails_list.get(0).getUser_info().get(0).getGender().equals(""))
            mTxt_gender.setText(profileDetails_list.get(0).getUser_info().get(0).getGender());
        if(profileDetails_list.get(0).getUser_info().get(0).getFirst_Name()!=null && !profileDetails_list.get(0).getUser_info().get(0).getFirst_Name().equals(""))
            mTxt_f_name.setText(profileDetails_list.get(0).getUser_info().get(0).getFirst_Name());
        if(profileDetails_list.get(0).getUser_info().get(0).getMiddle_Name()!=null && !profileDetails_list.get(0).getUser_info().get(0).getMiddle_Name().equals(""))
            mTxt_m_name.setText(profileDetails_list.get(0).getUser_info().get(0).getMiddle_Name());
        if(profileDetails_list.get(0).getUser_info().get(0).getLast_Name()!=null && !profileDetails_list.get(0).getUser_info().get(0).getLast_Name().equals(""))
            mTxt_l_name.setText(profileDetails_list.get(0).getUser_info().get(0).getLast_Name());
        if(profileDetails_list.get(0).getUser_info().get(0).getUnit_or_Flat_Number()!=null && !profileDetails_list.get(0).getUser_info().get(0).getUnit_or_Flat_Number().equals(""))
            mTxt_u_f_number.setText(profileDetails_list.get(0).getUser_info().get(0).getUnit_or_Flat_Number());
        if(profileDetails_list.get(0).getUser_info().get(0).getStreet_Number()!=null && !profileDetails_list.get(0).getUser_info().get(0).getStreet_Number().equals(""))
            mTxt_street_number.setText(profileDetails_list.get(0).getUser_info().get(0).getStreet_Number());
        if(profileDetails_list.get(0).getUser_info().get(0).getStreet_Name()!=null && !profileDetails_list.get(0).getUser_info().get(0).getStreet_Name().equals(""))
            mTxt_street_name.setText(profileDetails_list.get(0).getUser_info().get(0).getStreet_Name());
        if(profileDetails_list.get(0).getUser_info().get(0).getStreet_Type()!=null && !profileDetails_list.get(0).getUser_info().get(0).getStreet_Type().equals(""))
            mTxt_street_type.setText(profileDetails_list.get(0).getUser_info().get(0).getStreet_Type());
        if(profileDetails_list.get(0).getUser_info().get(0).getEmail()!=null && !profileDetails_list.get(0).getUser_info().get(0).getEmail().equals(""))
            mTxt_email.setText(profileDetails_list.get(0).getUser_info().get(0).getEmail());
        if(profileDetails_list.get(0).getUser_info().get(0).getSuburb_or_City()!=null && !profileDetails_list.get(0).getUser_info().get(0).getSuburb_or_City().equals(""))
            mTxt_city.setText(profileDetails_list.get(0).getUser_info().get(0).getSuburb_or_City());
        if(profileDetails_list.get(0).getUser_info().get(0).getState()!=null && !profileDetails_list.get(0).getUser_info().get(0).getState().equals(""))
            mTxt_state.setText(profileDetails_list.get(0).getUser_info().get(0).getState());

        if(profileDetails_list.get(0).getUser_info().get(0).getOccupation()!=null && !profileDetails_list.get(0).getUser_info().get(0).getOccupation().equals(""))
            mTxt_occupation.setText(profileDetails_list.get(0).getUser_info().get(0).getOccupation());
        if(profileDetails_list.get(0).getUser_info().get(0).getPostal_Code()!=null && !profileDetails_list.get(0).getUser_info().get(0).getPostal_Code().equals(""))
            mTxt_postal_code.setText(profileDetails_list.get(0).getUser_info().get(0).getPostal_Code());

        // Both phone numbers are shown with the fixed "+61 " prefix put in front of the stored
        // number.
        if(profileDetails_list.get(0).getUser_info().get(0).getHome_Phone()!=null && !profileDetails_list.get(0).getUser_info().get(0).getHome_Phone().equals(""))
            mTxt_home.setText("+61 "+profileDetails_list.get(0).getUser_info().get(0).getHome_Phone());
        if(profileDetails_list.get(0).getUser_info().get(0).getMobile_Phone()!=null && !profileDetails_list.get(0).getUser_info().get(0).getMobile_Phone().equals(""))
            mTxt_mobile.setText("+61 "+profileDetails_list.get(0).getUser_info().get(0).getMobile_Phone());
    }
}
