/*
 * Shows a refer-a-friend screen. onCreate sets up the toolbar, binds the views in initControls,
 * then requests the refer details with the session's API key. When the response holds a non-empty
 * ReferFriend list, setInfo fills the two titles and stores the link, code, subject and
 * description of the first entry in fields. The Invite and copy-link listeners read those fields
 * only when tapped, so a tap before the response arrives sees their initial null values. The Up
 * arrow and the back button both finish the activity.
 */
package pkg.android.masterRemit.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.util.HashMap;
import java.util.List;

import pkg.android.masterRemit.Model.ReferFriend;
import pkg.android.masterRemit.R;
import pkg.android.masterRemit.app.ApplicationSessionManager;
import pkg.android.masterRemit.app.MasterRemit;
import pkg.android.masterRemit.callbacks.ReqResAPICallBacks;
import pkg.android.masterRemit.callbacks.ReqRespCallBack;

public class ReferAFriendActivity extends BaseActivity {
    /**
     * Only setInfo assigns these, and each one only when the server value is non-empty, so a blank
     * value leaves the field at null.
     */
    String mRefer_Link, mRefer_code, mRefer_sub, mRefer_des;
    private LinearLayout mLl_root;
    private TextView mTxt_title, mTxt_title_child, mTxt_invite, mTxt_copy_link;
    private MasterRemit masterRemit;
    private ApplicationSessionManager applicationSessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_invite);
        masterRemit = (MasterRemit) getApplication();
        applicationSessionManager = new ApplicationSessionManager(getApplicationContext());

        Toolbar mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle("Refer A Friend");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initControls();
        getReferFriendDetails();

    }

    private void getReferFriendDetails() {
        // The apikey entry of the stored user details is passed as the last argument of
        // toReferFriend.
        HashMap<String, String> user = applicationSessionManager.getUserDetails();
        String mAPIKEY = user.get("apikey");
        try {
            new ReqResAPICallBacks().toReferFriend(this, new ReqRespCallBack() {
                @Override
                public void onResponse(Object responseBody, String mesage, String valid) {
                    // Success arrives through the Object overload with valid "0". The String
                    // overload reacts only to "1" by showing the message, and any other code is
                    // ignored.
                    if (valid.equals("0")) {
                        List<ReferFriend> mList_Refer = (List<ReferFriend>) responseBody;
                        // Checking the first element's exact class before setInfo guards the
                        // unchecked cast. Because it uses equals and not instanceof, a subclass
                        // instance would also be rejected.
                        if (mList_Refer != null && mList_Refer.size() != 0 && mList_Refer.get(0).getClass().equals(ReferFriend.class)) {
                            setInfo(mList_Refer);
                        }
                    }
                }

                @Override
                public void onResponse(String responseBody, String mesage, String valid) {
                    if (valid.equals("1")) {
                        MasterRemit.makeSnackbar(mLl_root, mesage).show();
                    }
                }
            }, mAPIKEY);
        } catch (Exception e) {
            // An exception thrown while starting the request is only printed, and the screen keeps
            // its layout defaults.
            e.printStackTrace();
        }
    }

    /**
     * Only index 0 is read, and the caller ensures the list has at least one entry. A null or
     * empty title keeps the layout's own text. The second title is parsed as HTML, while the first
     * is set as plain text.
     */
    private void setInfo(List<ReferFriend> mList_Refer) {
        if (mList_Refer.get(0).getFirst_title() != null && !mList_Refer.get(0).getFirst_title().equals("")) {
            mTxt_title.setText(mList_Refer.get(0).getFirst_title());
        }
        if (mList_Refer.get(0).getSecond_title() != null && !mList_Refer.get(0).getSecond_title().equals("")) {
            mTxt_title_child.setText(Html.fromHtml(mList_Refer.get(0).getSecond_title()));
        }
        if (mList_Refer.get(0).getRefer_link() != null && !mList_Refer.get(0).getRefer_link().equals("")) {
            mRefer_Link = mList_Refer.get(0).getRefer_link();
        }
        if (mList_Refer.get(0).getRefer_code() != null && !mList_Refer.get(0).getRefer_code().equals("")) {
            mRefer_code = mList_Refer.get(0).getRefer_code();
        }
        if (mList_Refer.get(0).getRefer_subject() != null && !mList_Refer.get(0).getRefer_subject().equals("")) {
            mRefer_sub = mList_Refer.get(0).getRefer_subject();
        }
        if (mList_Refer.get(0).getRefer_description() != null && !mList_Refer.get(0).getRefer_description().equals("")) {
            mRefer_des = mList_Refer.get(0).getRefer_description();
        }
    }

    private void initControls() {
        mLl_root = findViewById(R.id.ll_root);
        mTxt_title = findViewById(R.id.txt_title);
        mTxt_title_child = findViewById(R.id.txt_title_child);
        mTxt_invite = findViewById(R.id.txt_invite);
        mTxt_invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Newlines become <br/> so that the line breaks survive Html.fromHtml in the
                // plain-text share. The longer "%3A%2F%2F" is replaced before "%2F". In the other
                // order "%3A%2F%2F" would turn into "%3A//", and the first replace would no longer
                // match it.
                // Before the description arrives the share opens with no text, as on the Invite tab.
                String shareBody = mRefer_des == null ? null : String.valueOf(Html.fromHtml(mRefer_des.replace("\n", "<br/>").replace("%3A%2F%2F", "://").replace("%2F", "/").trim()));
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                sharingIntent.setType("text/plain");
                startActivity(Intent.createChooser(sharingIntent, "Share using?"));
            }
        });
        mTxt_copy_link = findViewById(R.id.txt_copy_link);
        mTxt_copy_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // The clip text is whatever mRefer_Link holds at tap time, under the label
                // "MasterRemit".
                ClipData clip = ClipData.newPlainText("MasterRemit", mRefer_Link);
                clipboard.setPrimaryClip(clip);
                MasterRemit.makeSnackbar(mLl_root, "Refer link copied to clipboard.").show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow finishes the activity, but the call still falls through to super, and its
        // return value is passed back.
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }
}
