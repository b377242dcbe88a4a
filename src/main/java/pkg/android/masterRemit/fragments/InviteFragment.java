/*
 * Refer-a-friend screen that fetches referral details for the logged-in user and offers them for
 * sharing. onCreateView sets the host's title, wires the invite and copy-link labels, starts the
 * request with the stored API key and installs a back-key handler. The response callback passes
 * the list to setInfo, which fills the titles and keeps link, subject and message in fields that
 * the click listeners read later. Until that response arrives those fields are null, so sharing or
 * copying then passes null values.
 */
package pkg.android.masterRemit.fragments;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.facebook.appevents.AppEventsLogger;

import java.util.List;

import pkg.android.masterRemit.Model.ReferFriend;
import pkg.android.masterRemit.R;
import pkg.android.masterRemit.activity.MainActivity;
import pkg.android.masterRemit.app.ApplicationSessionManager;
import pkg.android.masterRemit.app.MasterRemit;
import pkg.android.masterRemit.callbacks.ReqResAPICallBacks;
import pkg.android.masterRemit.callbacks.ReqRespCallBack;

public class InviteFragment extends Fragment {
    String mFinal_MSG;
    private ApplicationSessionManager applicationSessionManager;
    private LinearLayout mLl_root;
    String mRefer_Link;
    String mRefer_code;
    String mRefer_des;
    String mRefer_sub;
    private TextView mTxt_copy_link;
    private TextView mTxt_invite;
    private TextView mTxt_title;
    private TextView mTxt_title_child;
    private MasterRemit masterRemit;
    private AppEventsLogger logger;
    private View view;

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.view = layoutInflater.inflate(R.layout.fragment_invite, viewGroup, false);
        this.applicationSessionManager = new ApplicationSessionManager(getActivity());
        this.masterRemit = (MasterRemit) getActivity().getApplication();
        ((MainActivity) getActivity()).setActionBarTitle("  Refer a Friend");
        this.logger = AppEventsLogger.newLogger(getContext());
        initControls();
        getReferFriendDetails();
        onBackPressed();
        return this.view;
    }

    private void getReferFriendDetails() {
        // The key comes from the stored user-details map under "apikey" and is sent with the
        // request.
        final String api_key = (String) this.applicationSessionManager.getUserDetails().get("apikey");
        try {
            new ReqResAPICallBacks().toReferFriend(getContext(), new ReqRespCallBack() {
                public void onResponse(Object mainResponsePojo, String reason, String status) {
                    if (status.equals("0")) {
                        List<ReferFriend> mResponse = (List<ReferFriend>) mainResponsePojo;
                        // The list must be non-null, non-empty and start with an exact ReferFriend
                        // instance, because setInfo reads element 0 without further checks.
                        if (mResponse != null && mResponse.size() != 0 && mResponse.get(0).getClass().equals(ReferFriend.class)) {
                            InviteFragment.this.setInfo(mResponse);
                        }
                    }
                }

                public void onResponse(String isSession, String reason, String status) {
                    if (status.equals("1")) {
                        // Status "1" shows the server's reason on the root layout; other statuses
                        // change nothing.
                        MasterRemit.makeSnackbar(InviteFragment.this.mLl_root, reason).show();
                    }
                }
            }, api_key);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each value is copied only when non-null and non-empty, so a blank value leaves the layout
     * text or the previous field value in place.
     */
    private void setInfo(List<ReferFriend> mReferRespose) {
        if (!(mReferRespose.get(0).getFirst_title() == null || mReferRespose.get(0).getFirst_title().equals(""))) {
            this.mTxt_title.setText(mReferRespose.get(0).getFirst_title());
        }
        if (!(mReferRespose.get(0).getSecond_title() == null || mReferRespose.get(0).getSecond_title().equals(""))) {
            // The second title is parsed as HTML, so markup in it is rendered rather than shown
            // literally.
            this.mTxt_title_child.setText(Html.fromHtml(mReferRespose.get(0).getSecond_title()));
        }
        if (!(mReferRespose.get(0).getRefer_link() == null || mReferRespose.get(0).getRefer_link().equals(""))) {
            this.mRefer_Link = mReferRespose.get(0).getRefer_link();
        }
        if (!(mReferRespose.get(0).getRefer_code() == null || mReferRespose.get(0).getRefer_code().equals(""))) {
            this.mRefer_code = mReferRespose.get(0).getRefer_code();
        }
        if (!(mReferRespose.get(0).getRefer_subject() == null || mReferRespose.get(0).getRefer_subject().equals(""))) {
            this.mRefer_sub = mReferRespose.get(0).getRefer_subject();
        }
        if (!(mReferRespose.get(0).getRefer_description() == null || mReferRespose.get(0).getRefer_description().equals(""))) {
            this.mRefer_des = mReferRespose.get(0).getRefer_description();
        }
        if (this.mRefer_des != null) {
            this.mFinal_MSG = String.valueOf(Html.fromHtml(this.mRefer_des.replace("\n", "<br/>").replace("%3A%2F%2F", "://").replace("%2F", "/").trim()));
        }
    }

    private void initControls() {
        this.mLl_root = this.view.findViewById(R.id.ll_root);
        this.mTxt_title = this.view.findViewById(R.id.txt_title);
        this.mTxt_title_child = this.view.findViewById(R.id.txt_title_child);
        this.mTxt_invite = this.view.findViewById(R.id.txt_invite);
        this.mTxt_invite.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // mFinal_MSG and mRefer_sub are read at tap time, so they reflect the latest
                // setInfo call.
                sendIntent.putExtra(Intent.EXTRA_TEXT, InviteFragment.this.mFinal_MSG);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, InviteFragment.this.mRefer_sub);
                sendIntent.setType("text/plain");
                InviteFragment.this.startActivity(Intent.createChooser(sendIntent, "Share using?"));
            }
        });
        this.mTxt_copy_link = this.view.findViewById(R.id.txt_copy_link);
        this.mTxt_copy_link.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // "clipboard" is the Context.CLIPBOARD_SERVICE name; the link is copied as plain
                // text labelled "MasterRemit" and a confirmation snackbar follows.
                ClipboardManager clipboard = (ClipboardManager) InviteFragment.this.getActivity().getSystemService("clipboard");
                clipboard.setPrimaryClip(ClipData.newPlainText("MasterRemit", InviteFragment.this.mRefer_Link));
                MasterRemit.makeSnackbar(InviteFragment.this.mLl_root, "Refer link copied to clipboard.").show();
            }
        });
    }

    private void onBackPressed() {
        // The root view must be focusable in touch mode and hold focus, otherwise its key listener
        // never receives the back key.
        this.view.setFocusableInTouchMode(true);
        this.view.requestFocus();
        this.view.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on key-up (action 1) of the back key (code 4); returning false lets
                // every other event continue to normal handling.
                if (event.getAction() != 1 || keyCode != 4) {
                    return false;
                }
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(InviteFragment.this.getActivity(), R.style.AlertDialogStyle);
                // Not cancelable, so the prompt closes only through Yes or No.
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setTitle("Please Confirm");
                alertDialogBuilder.setMessage("Are you sure you want to exit?");
                alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // finishAffinity closes this activity and those beneath it in the task
                        // that share its affinity.
                        InviteFragment.this.getActivity().finishAffinity();
                        dialog.dismiss();
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                }).show();
                // Returning true consumes the key-up so the default back navigation does not also
                // run.
                return true;
            }
        });
    }
}
