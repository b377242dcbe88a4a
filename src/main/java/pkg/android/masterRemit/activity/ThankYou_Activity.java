/*
 * Shows the receipt screen after a money transfer, using the summary rows passed in the launching
 * intent. onCreate runs a fixed sequence: it reads the intent list, binds views, adds one
 * on-screen row per summary entry, then renders the same rows as HTML into a cached PDF whose
 * content URI the share icon sends. Last, it requests referral data asynchronously, and setInfo
 * then relabels and enables the invite button. Done, invite and back each restart MainActivity as
 * the only activity of a new task, differing only in the TYPE extra. The nested InputStreamReader
 * is a Volley request that hands back the raw response bytes.
 */
package pkg.android.masterRemit.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.print.PdfConverter;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.facebook.appevents.AppEventsLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pkg.android.masterRemit.Model.ReferFriend;
import pkg.android.masterRemit.Model.ThanksMessageAPIData;
import pkg.android.masterRemit.R;
import pkg.android.masterRemit.app.ApplicationSessionManager;
import pkg.android.masterRemit.app.MasterRemit;
import pkg.android.masterRemit.callbacks.ReqResAPICallBacks;
import pkg.android.masterRemit.callbacks.ReqRespCallBack;

public class ThankYou_Activity extends BaseActivity {

    /**
     * Content URI of the cached receipt PDF, set by toConvertHtmlStringToPdf during onCreate so it
     * already exists when the share icon is tapped.
     */
    Uri file_capture_image;
    private Button mBtn_done;
    private LinearLayout mLl_extra;
    private ImageView mImage_share;
    private MasterRemit masterRemit;

    /**
     * Referral text fields, filled by setInfo only with non-empty server values; until then they
     * stay null.
     */
    String mRefer_Link;
    String mRefer_code;
    String mRefer_des;
    String mRefer_sub;

    AppEventsLogger logger;


    /**
     * Only element 0 is ever read; its summary rows feed both the on-screen rows and the PDF.
     */
    private ArrayList<ThanksMessageAPIData.Message_fields> local_msg = new ArrayList<>();
    private RelativeLayout mRl_root;
    private TextView mTxt_invite;
    private ProgressDialog mProgressDialog;
    private ApplicationSessionManager applicationSessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thankyou);

        masterRemit = (MasterRemit) getApplication();
        applicationSessionManager = new ApplicationSessionManager(getApplicationContext());
        Intent i = getIntent();
        if (i != null) {
            // Replaces the empty default with the list sent under "ARRAY"; setDetails and
            // generateHtml both read its first element.
            local_msg = i.getParcelableArrayListExtra("ARRAY");
        }
        logger = AppEventsLogger.newLogger(this);
        logger.logEvent("Thank You");

        // Order matters: initControls binds mLl_extra before setDetails adds rows into it, and
        // binds mTxt_invite before the referral callback can call setInfo on it.
        initControls();
        setDetails();
        toConvertHtmlStringToPdf();
        getReferFriendDetails();

    }

    /**
     * Sends the "apikey" stored in the session with the referral request. The callback has two
     * forms: the list form goes to setInfo, and the string form shows the server message in a
     * snackbar.
     */
    private void getReferFriendDetails() {

        String api_key = (String) applicationSessionManager.getUserDetails().get("apikey");

        try {
            ReqResAPICallBacks apiCallBacks = new ReqResAPICallBacks();
            apiCallBacks.toReferFriend(ThankYou_Activity.this, new ReqRespCallBack() {
                @Override
                public void onResponse(Object list, String msg, String success) {
                    if (success.equals("0")) {
                        List<ReferFriend> referFriends = (List<ReferFriend>) list;
                        // With no referral entries, the invite button keeps its layout text and
                        // never gets a click listener.
                        if (referFriends == null || referFriends.size() == 0) {
                            return;
                        }
                        // Checks the runtime class of the first element, because the cast above is
                        // unchecked and setInfo calls ReferFriend getters on it.
                        if (referFriends.get(0).getClass().equals(ReferFriend.class)) {
                            setInfo(referFriends);
                        }
                    }
                }

                @Override
                public void onResponse(String result, String msg, String success) {

                    // Only success "1" in the string form shows the server message; any other code
                    // is silently ignored.
                    if (success.equals("1")) {
                        MasterRemit.makeSnackbar(mRl_root, msg).show();
                    }
                }
            }, api_key);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies each field of the first ReferFriend only when it is non-null and non-empty, so a
     * blank field keeps the earlier value, or the layout text for the button label. The invite
     * click listener is attached only here, so the button navigates only after a successful fetch.
     */
    private void setInfo(List<ReferFriend> referFriends) {
        if (referFriends.get(0).getRefer_link() != null && !referFriends.get(0).getRefer_link().equals("")) {
            mRefer_Link = referFriends.get(0).getRefer_link();
        }
        if (referFriends.get(0).getRefer_code() != null && !referFriends.get(0).getRefer_code().equals("")) {
            mRefer_code = referFriends.get(0).getRefer_code();
        }
        if (referFriends.get(0).getRefer_subject() != null && !referFriends.get(0).getRefer_subject().equals("")) {
            mRefer_sub = referFriends.get(0).getRefer_subject();
        }
        if (referFriends.get(0).getRefer_description() != null && !referFriends.get(0).getRefer_description().equals("")) {
            mRefer_des = referFriends.get(0).getRefer_description();
        }
        if (referFriends.get(0).getButton_label() != null && !referFriends.get(0).getButton_label().equals("")) {
            mTxt_invite.setText(referFriends.get(0).getButton_label());
        }
        mTxt_invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent in = new Intent(ThankYou_Activity.this, MainActivity.class);
                // CLEAR_TASK together with NEW_TASK removes every activity in the task, so
                // MainActivity becomes the root and back cannot return to this receipt.
                in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                in.putExtra("TYPE", "INVITE");
                startActivity(in);
            }
        });
    }

    private void initControls() {
        mRl_root = findViewById(R.id.rl_root);
        mLl_extra = findViewById(R.id.ll_extra);
        mImage_share = findViewById(R.id.image_share);
        mBtn_done = findViewById(R.id.btn_done);
        mTxt_invite = findViewById(R.id.btn_invite);

        mBtn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Done also clears the task, passing TYPE "LIST" for MainActivity to read.
                Intent in = new Intent(ThankYou_Activity.this, MainActivity.class);
                in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                in.putExtra("TYPE", "LIST");
                startActivity(in);
            }
        });
        mImage_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Wraps the PDF URI as the shared stream with a PDF MIME type and grants read
                // permission, so the app the user picks can open the FileProvider URI.
                Intent shareIntent = ShareCompat.IntentBuilder.from(ThankYou_Activity.this)
                        .setStream(file_capture_image)
                        .getIntent()
                        .setType("application/pdf")
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                startActivity(Intent.createChooser(shareIntent,
                        "Share using"));
            }
        });
    }

    /**
     * For each summary row, adds a horizontal LinearLayout with weightSum 2 holding two weight-1
     * TextViews, so title and value each take half the width. For example, three summary entries
     * add three rows to mLl_extra. An empty summary adds nothing.
     */
    private void setDetails() {
        if (local_msg.get(0).getSummary().size() != 0) {
            for (int i = 0; i < local_msg.get(0).getSummary().size(); i++) {
                //main Parent
                LinearLayout linearLayout = new LinearLayout(getApplicationContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 5, 0, 5);
                linearLayout.setLayoutParams(params);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.setWeightSum(2f);

                // A new array is created on each pass and only index i is filled; the views
                // persist only because they are added to linearLayout.
                TextView[] txtTitle = new TextView[local_msg.get(0).getSummary().size()];
                txtTitle[i] = new TextView(getApplicationContext());
                txtTitle[i].setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
                txtTitle[i].setGravity(Gravity.CENTER_VERTICAL);
                txtTitle[i].setTextSize(14);
                txtTitle[i].setTextColor(Color.parseColor("#616060"));
                txtTitle[i].setText(local_msg.get(0).getSummary().get(i).getTitle());
                linearLayout.addView(txtTitle[i]);

                TextView[] txtValue = new TextView[local_msg.get(0).getSummary().size()];
                txtValue[i] = new TextView(getApplicationContext());
                txtValue[i].setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
                txtValue[i].setGravity(Gravity.CENTER_VERTICAL);
                txtValue[i].setTextSize(14);
                txtValue[i].setTextColor(Color.parseColor("#616060"));
                txtValue[i].setText(local_msg.get(0).getSummary().get(i).getValue());
                linearLayout.addView(txtValue[i]);

                mLl_extra.addView(linearLayout);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back is redirected to a fresh MainActivity task with TYPE "Other" instead of popping the
        // stack, and finish() closes this screen.
        Intent i = new Intent(ThankYou_Activity.this, MainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("TYPE", "Other");
        startActivity(i);
        finish();
    }

    /**
     * Builds the receipt markup: a fixed header with the inline check icon, then one two-cell row
     * per summary entry (title plus ":", then the value), then a fixed thank-you footer. The
     * result is also returned publicly for the PDF conversion.
     */
    public String generateHtml() {
        StringBuilder htmlBuilder = new StringBuilder();

        htmlBuilder.append("<div class=\"main-content\" style=\" margin: 0 auto;\">\n"
                + "<table width:100%><tbody>\n"
                + "<tr><td></td></tr>\n"
                + "<tr><td></td></tr><tr>\n"
                + "<td style=\"text-align: center;\"><img src=\"" + convertImageToBase64() + "\" alt=\"\" width=\"30\" height=\"30\" /></td>\n"
                + "</tr>\n"
                + "<tr>\n"
                + "<td>\n"
                + "<h1 style=\"font-size: 24px; margin: 10px 0; text-align: center;\">Send Money Successful!</h1>\n"
                + "</td>\n"
                + "</tr>\n"
                + "<tr>\n"
                + "<td style=\"text-align: center; padding-bottom: 5px;\">Money Transfer Receipt</td>\n"
                + "</tr>\n"
                + "<tr>\n"
                + "<td><hr/></td>\n"
                + "</tr>\n"
                + "<tr>\n"
                + "<td>\n"
                + "<table>\n"
                + "<tbody>");

        // With an empty summary, extra stays empty and the inner table is left with no rows, while
        // the header and footer still render.
        String extra = "";
        if (local_msg.get(0).getSummary().size() != 0) {
            StringBuilder stringBuilder = new StringBuilder();

            for (int i = 0; i < local_msg.get(0).getSummary().size(); i++) {
                stringBuilder.append("<tr>\n"
                        + "<td style=\"text-align: left; padding: 5px;\">");
                stringBuilder.append(local_msg.get(0).getSummary().get(i).getTitle());
                stringBuilder.append(":</td>\n");
                stringBuilder.append("<td style=\"text-align: left; padding: 5px;\">");
                stringBuilder.append(local_msg.get(0).getSummary().get(i).getValue());
                stringBuilder.append("</td>\n");
                stringBuilder.append("</tr>");

            }
            extra = stringBuilder.toString();
        }

        htmlBuilder.append(extra);
        htmlBuilder.append("</tbody>\n"
                + "</table>\n"
                + "</td>\n"
                + "</tr>\n"
                + "<tr>\n"
                + "<td style=\" font-size: 18px; padding-top: 15px;\">Thank you for using MasterRemit!</td>\n"
                + "</tr>\n"
                + "</tbody>\n"
                + "</table>\n"
                + "</div>");

        return htmlBuilder.toString();

    }

    /**
     * Decodes the drawable, re-encodes it as PNG (lossless, so the 100 quality value has no
     * effect), and Base64-encodes the bytes into a data URI. The HTML can then embed the icon
     * without referencing a file.
     */
    private String convertImageToBase64() {
        String base64;

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        BitmapFactory.decodeResource(getResources(), R.drawable.ic_green_right)
                .compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();

        base64 = Base64.encodeToString(byteArray, android.util.Base64.DEFAULT);
        return "data:image/png;base64," + base64;
    }

    /**
     * Always writes to file.pdf in the app cache directory, replacing any earlier receipt. The
     * FileProvider authority string must match a provider declared for the app, or getUriForFile
     * throws.
     */
    private void toConvertHtmlStringToPdf() {
        PdfConverter pdfConverter = PdfConverter.getInstance();

        File root = new File(getCacheDir(), "file.pdf");
        pdfConverter.convert(this, generateHtml(), root);

        file_capture_image = FileProvider.getUriForFile(this,
                "pkg.android.masterRemit.provider",
                root);
    }

    /**
     * Volley request whose body is delivered as raw bytes. Caching is turned off, the params given
     * at construction are sent as form parameters, and the response headers are kept in the public
     * responseHeaders field.
     */
    static class InputStreamReader extends Request<byte[]> {
        public Map<String, String> responseHeaders;
        private final Response.Listener<byte[]> mListener;
        private Map<String, String> mParams;

        public InputStreamReader(int method, String url, Response.Listener<byte[]> listener, Response.ErrorListener errorListener, HashMap<String, String> params) {
            super(method, url, errorListener);
            setShouldCache(false);
            mListener = listener;
            mParams = params;
        }

        @Override
        protected Map<String, String> getParams() throws AuthFailureError {
            return mParams;
        }

        @Override
        protected void deliverResponse(byte[] response) {
            mListener.onResponse(response);
        }

        @Override
        protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
            // Keeps the headers so the caller can read them after the bytes are delivered.
            responseHeaders = response.headers;
            // Passes the body through unchanged and derives cache metadata from the response
            // headers.
            return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
        }

    }
}
