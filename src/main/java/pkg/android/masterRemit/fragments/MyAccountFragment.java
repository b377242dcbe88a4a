/*
 * Account menu screen that shows the user's customer number, name and app version and routes taps
 * to other screens. onCreateView sets the host title, loads an icon font, wires the menu labels,
 * requests profile details with the stored API key and installs a back-key handler, in that order;
 * the font must exist before initControls applies it. Six menu labels share onClick, which starts
 * an activity (logging an event for three of them) or opens one of two bottom sheets; logout has
 * its own listener with a confirmation dialog. The profile callback fills the header through
 * setInfo.
 */
package pkg.android.masterRemit.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.List;

import pkg.android.masterRemit.Model.ProfileDetails;
import pkg.android.masterRemit.R;
import pkg.android.masterRemit.activity.HelpActivity;
import pkg.android.masterRemit.activity.MainActivity;
import pkg.android.masterRemit.activity.MyProfile_Activity;
import pkg.android.masterRemit.activity.MyRecipientsActivity;
import pkg.android.masterRemit.activity.SettingActivity;
import pkg.android.masterRemit.app.ApplicationSessionManager;
import pkg.android.masterRemit.app.Constants;
import pkg.android.masterRemit.app.MasterRemit;
import pkg.android.masterRemit.callbacks.ReqResAPICallBacks;
import pkg.android.masterRemit.callbacks.ReqRespCallBack;

public class MyAccountFragment extends Fragment implements View.OnClickListener {
    private ApplicationSessionManager applicationSessionManager;
    private AppEventsLogger logger;
    private TextView mTxt_Help;
    private TextView mTxt_MR;
    private TextView mTxt_about;
    private TextView mTxt_admin_name;
    private TextView mTxt_app_version;
    private TextView mTxt_contact;
    private TextView mTxt_email;
    private TextView mTxt_logout;
    private TextView mTxt_my_profile;
    private TextView mTxt_set;
    private MasterRemit masterRemit;
    /**
     * Icon font shared by the menu labels and by the labels inside both bottom sheets.
     */
    Typeface tf;
    private View view;

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.view = layoutInflater.inflate(R.layout.fragment_my_account, viewGroup, false);
        this.applicationSessionManager = new ApplicationSessionManager(getActivity());
        this.masterRemit = (MasterRemit) getActivity().getApplication();
        ((MainActivity) getActivity()).setActionBarTitle("  My Account");
        // Loaded before initControls, which applies it to the menu labels; in the other order the
        // labels would receive a null typeface.
        this.tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/fontawesome-webfont.ttf");
        this.logger = AppEventsLogger.newLogger(getContext());
        initControls();
        getProfileDetails();
        onBackPressed();
        return this.view;
    }

    private void getProfileDetails() {
        final String api_key = (String) this.applicationSessionManager.getUserDetails().get("apikey");
        try {
            // The API key is read from the stored user details; exceptions thrown while issuing
            // the request are printed and leave the header at its layout text.
            new ReqResAPICallBacks().getProfileDetails(getContext(), new ReqRespCallBack() {
                public void onResponse(Object mainResponsePojo, String reason, String status) {
                    if (status.equals("0")) {
                        List<ProfileDetails> mResponse = (List<ProfileDetails>) mainResponsePojo;
                        // Non-null, non-empty and an exact ProfileDetails first element are
                        // required, since setInfo reads element 0 without checks.
                        if (mResponse != null && mResponse.size() != 0 && mResponse.get(0).getClass().equals(ProfileDetails.class)) {
                            MyAccountFragment.this.setInfo(mResponse);
                        }
                    }
                }

                public void onResponse(String isSession, String reason, String status) {
                    status.equals("1");
                }
            }, api_key, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only non-empty values replace the layout text; for customer id "1234" the email label shows
     * "CRN : 1234", and a null or empty name leaves the name label as inflated.
     */
    private void setInfo(List<ProfileDetails> mProfileResponse) {
        if (!(mProfileResponse.get(0).getCustomer_id() == null || mProfileResponse.get(0).getCustomer_id().equals(""))) {
            this.mTxt_email.setText("CRN : " + mProfileResponse.get(0).getCustomer_id());
        }
        if (mProfileResponse.get(0).getFull_name() != null && !mProfileResponse.get(0).getFull_name().equals("")) {
            this.mTxt_admin_name.setText(mProfileResponse.get(0).getFull_name());
        }
    }

    private void initControls() {
        this.mTxt_email = this.view.findViewById(R.id.txt_email);
        this.mTxt_MR = this.view.findViewById(R.id.txt_MR);
        this.mTxt_MR.setTypeface(this.tf);
        this.mTxt_MR.setOnClickListener(this);
        this.mTxt_set = this.view.findViewById(R.id.txt_set);
        this.mTxt_set.setTypeface(this.tf);
        this.mTxt_set.setOnClickListener(this);
        this.mTxt_Help = this.view.findViewById(R.id.txt_Help);
        this.mTxt_Help.setTypeface(this.tf);
        this.mTxt_Help.setOnClickListener(this);
        this.mTxt_my_profile = this.view.findViewById(R.id.txt_my_profile);
        this.mTxt_my_profile.setTypeface(this.tf);
        this.mTxt_my_profile.setOnClickListener(this);
        this.mTxt_about = this.view.findViewById(R.id.txt_about);
        this.mTxt_about.setTypeface(this.tf);
        this.mTxt_about.setOnClickListener(this);
        this.mTxt_contact = this.view.findViewById(R.id.txt_contact);
        this.mTxt_contact.setTypeface(this.tf);
        this.mTxt_contact.setOnClickListener(this);
        this.mTxt_admin_name = this.view.findViewById(R.id.txt_adminname);
        this.mTxt_logout = this.view.findViewById(R.id.txt_logout);
        this.mTxt_logout.setTypeface(this.tf);
        // Logout has its own listener, so txt_logout has no case in onClick.
        this.mTxt_logout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // This is the androidx AlertDialog imported above; the back handler names
                // android.app.AlertDialog in full to use the platform one.
                AlertDialog.Builder builder = new AlertDialog.Builder(MyAccountFragment.this.getContext(), R.style.AlertDialogStyle);
                builder.setMessage("Are you sure you want to logout?");
                builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Session teardown is left to ApplicationSessionManager.logoutUser; the
                        // AlertDialog button closes the dialog itself.
                        MyAccountFragment.this.applicationSessionManager.logoutUser();
                    }
                }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
            }
        });
        this.mTxt_app_version = this.view.findViewById(R.id.txt_app_version);
        // The version text comes from the application object, so masterRemit must be set before
        // initControls runs, as onCreateView does.
        this.mTxt_app_version.setText("Version: " + this.masterRemit.getAppVersion());
    }

    /**
     * Dispatches on view id for the six labels registered with this listener; Help, about and
     * contact log no event, and unlisted ids fall to default and do nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_Help:
                startActivity(new Intent(getContext(), HelpActivity.class));
                return;
            case R.id.txt_MR:
                this.logger.logEvent("My Recipient");
                startActivity(new Intent(getContext(), MyRecipientsActivity.class));
                return;
            case R.id.txt_about:
                ShowBottomSheetView();
                return;
            case R.id.txt_contact:
                ShowBottomSheetView_contact();
                return;
            case R.id.txt_my_profile:
                this.logger.logEvent("My Profile");
                startActivity(new Intent(getContext(), MyProfile_Activity.class));
                return;
            case R.id.txt_set:
                this.logger.logEvent("Setting");
                startActivity(new Intent(getContext(), SettingActivity.class));
                return;
            default:
                return;
        }
    }

    /**
     * Builds the contact sheet fresh on each tap; its two labels dismiss the sheet before opening
     * the dialer or an email composer.
     */
    private void ShowBottomSheetView_contact() {
        final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(getActivity());
        View sheetView = getActivity().getLayoutInflater().inflate(R.layout.dialog_bottom_drawer_contact, null);
        mBottomSheetDialog.setContentView(sheetView);
        mBottomSheetDialog.show();
        // After setContentView the sheet view's parent is the container carrying
        // BottomSheetBehavior; state 3 is STATE_EXPANDED, opening the sheet fully instead of at
        // its peek height.
        BottomSheetBehavior.from((View) sheetView.getParent()).setState(3);
        TextView mTxt_ofc = sheetView.findViewById(R.id.txt_ofc);
        mTxt_ofc.setTypeface(this.tf);
        TextView mTxt_mail = sheetView.findViewById(R.id.txt_mail);
        mTxt_mail.setTypeface(this.tf);
        mTxt_ofc.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();
                // ACTION_DIAL only fills in the number in the dialer and needs no call permission;
                // the user still places the call.
                Intent callIntent = new Intent("android.intent.action.DIAL");
                callIntent.setData(Uri.parse("tel:" + "+03 5550 0100"));
                MyAccountFragment.this.startActivity(callIntent);
            }
        });
        mTxt_mail.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();
                // SENDTO with a bare mailto: URI limits handlers to email apps, and the recipient
                // goes in the EXTRA_EMAIL array.
                Intent intent = new Intent("android.intent.action.SENDTO");
                intent.setData(Uri.parse("mailto:"));
                intent.putExtra("android.intent.extra.EMAIL", new String[]{"customerservice@remit.example"});
                // resolveActivity returns null when no app handles the intent, so then the tap
                // only closes the sheet instead of throwing ActivityNotFoundException.
                if (intent.resolveActivity(MyAccountFragment.this.getActivity().getPackageManager()) != null) {
                    MyAccountFragment.this.startActivity(intent);
                }
            }
        });
    }

    /**
     * Builds the about sheet on each tap, expanded the same way as the contact sheet; its two
     * labels open the terms and privacy pages in a browser.
     */
    private void ShowBottomSheetView() {
        final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(getActivity());
        View sheetView = getActivity().getLayoutInflater().inflate(R.layout.dialog_bottom_drawer_about, null);
        mBottomSheetDialog.setContentView(sheetView);
        mBottomSheetDialog.show();
        BottomSheetBehavior.from((View) sheetView.getParent()).setState(3);
        TextView mTxt_terms_condition = sheetView.findViewById(R.id.txt_terms_condition);
        mTxt_terms_condition.setTypeface(this.tf);
        TextView mTxt_privacy = sheetView.findViewById(R.id.txt_privacy);
        mTxt_privacy.setTypeface(this.tf);
        mTxt_terms_condition.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
                // The page path is appended to Constants.BASE_URL with no separator added, so the
                // result depends on how BASE_URL ends.
                Intent browserIntent = new Intent("android.intent.action.VIEW", Uri.parse(Constants.BASE_URL + "terms-and-conditions"));
                MyAccountFragment.this.startActivity(browserIntent);
            }
        });
        mTxt_privacy.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
                Intent browserIntent = new Intent("android.intent.action.VIEW", Uri.parse(Constants.BASE_URL + "privacy-policy"));
                MyAccountFragment.this.startActivity(browserIntent);
            }
        });
    }

    private void onBackPressed() {
        // Focus is needed for the root view's key listener to receive the back key.
        this.view.setFocusableInTouchMode(true);
        this.view.requestFocus();
        this.view.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up (action 1) of the back key (code 4) opens the exit prompt;
                // everything else returns false and passes on.
                if (event.getAction() != 1 || keyCode != 4) {
                    return false;
                }
                android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(MyAccountFragment.this.getActivity(), R.style.AlertDialogStyle);
                // Not cancelable, so the prompt closes only through Yes or No, not by touching
                // outside or pressing back.
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setTitle("Please Confirm");
                alertDialogBuilder.setMessage("Are you sure you want to exit?");
                alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // finishAffinity closes this activity and those below it in the task
                        // sharing its affinity.
                        MyAccountFragment.this.getActivity().finishAffinity();
                        dialog.dismiss();
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                }).show();
                // Consuming the key-up keeps the default back navigation from also running.
                return true;
            }
        });
    }
}
