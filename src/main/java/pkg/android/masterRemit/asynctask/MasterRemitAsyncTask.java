/*
 * Runs one HTTP GET or multipart POST off the main thread and reports the outcome through
 * OnTaskComplete. The constructor copies the parameters and may build a progress dialog, which
 * onPreExecute shows. doInBackground sends the request to the URL passed to execute() and reads
 * the body. onPostExecute dismisses the dialog and calls the listener. The URL given to the
 * constructor is only handed back to the listener to identify the request. When the device is
 * offline at completion the listener is not called, and an alert may be shown instead.
 */
package pkg.android.masterRemit.asynctask;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

import pkg.android.masterRemit.R;
import pkg.android.masterRemit.app.Constants;
import pkg.android.masterRemit.app.MasterRemit;
import pkg.android.masterRemit.callbacks.OnTaskComplete;
import pkg.android.masterRemit.custom.RemitProgressDialog;

public class MasterRemitAsyncTask extends AsyncTask<String, Void, String> {
    private MasterRemit context;
    private OnTaskComplete onTaskComplete;
    private boolean isProgressDialogShow = false;
    private boolean  isMultiPart = false;
    private boolean isShowNetworkError = false;
    private String URL = "";
    /**
     * A copy of the caller's map taken in the constructor, so later changes to that map do not
     * alter the request.
     */
    private HashMap<String, Object> requestParameter;
    private int postMethod;
    private RemitProgressDialog mProgressDialog = null;
    /**
     * Kept after doInBackground so onPostExecute can read the HTTP status code.
     */
    private HttpResponse response;
    Context activityContext;


    public MasterRemitAsyncTask(Context context, OnTaskComplete onTaskCompleteListener, String URL, HashMap<String, ?> requestParameter, int postMethod, boolean isProgressDialogShow, boolean isShowNetworkError) {

        // Requires the application class to be MasterRemit, or this cast throws
        // ClassCastException. activityContext keeps the original context for dialogs.
        this.context = (MasterRemit) context.getApplicationContext();
        this.activityContext = context;
        this.onTaskComplete = onTaskCompleteListener;
        this.URL = URL;
        this.requestParameter = new HashMap<>(requestParameter);
        this.postMethod = postMethod;
        this.isProgressDialogShow = isProgressDialogShow;
        this.isShowNetworkError = isShowNetworkError;
        if (isProgressDialogShow)
            mProgressDialog = new RemitProgressDialog(context);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (isProgressDialogShow) {
            mProgressDialog.show();
        }
    }

    /**
     * Any exception is printed and yields null. That includes a network error, or a postMethod
     * that is neither GET nor POST, which leaves the stream null for convertStreamToString.
     */
    @Override
    protected String doInBackground(String... urls) {
        try {
            String response = "";
            InputStream iStream = null;
            if (postMethod == Constants.MEHTOD_GET) {
                HttpClient client = new DefaultHttpClient();
                // make GET request to the given URL
                HttpGet get = new HttpGet(urls[0]);
                this.response = client.execute(get);
                iStream = this.response.getEntity().getContent();
            } else if (postMethod == Constants.MEHTOD_POST) {
                HttpClient client = new DefaultHttpClient();
                HttpPost post     = new HttpPost(urls[0]);
                MultipartEntity multipartEntity=new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                System.out.println("URL ->" + urls[0]);
                // isMultiPart starts false and nothing in this class changes it, so the multipart
                // body is always built.
                if(!isMultiPart) {
                    nameValuePairs=getPOSTEntity();
                    // The name test uses contains, so any field whose name includes either photo
                    // text, with a prefix or suffix, is handled as a photo field.
                    for (int i=0;i<nameValuePairs.size();i++){
                        // photo fields with a value are sent as files, everything else as text
                        if(nameValuePairs.get(i).getName().contains("backside_photo")||nameValuePairs.get(i).getName().contains("front_photo")){
                            if(!nameValuePairs.get(i).getValue().equals("")){
                                multipartEntity.addPart(nameValuePairs.get(i).getName(),new FileBody(new File(nameValuePairs.get(i).getValue())));
                            }else{
                                multipartEntity.addPart(nameValuePairs.get(i).getName(),new StringBody(nameValuePairs.get(i).getValue()));
                            }
                        }else{
                            multipartEntity.addPart(nameValuePairs.get(i).getName(),new StringBody(nameValuePairs.get(i).getValue()));
                        }
                    }
                    post.setEntity(multipartEntity);
                }

                this.response = client.execute(post);
                iStream = this.response.getEntity().getContent();
            }

            // The body is read for any status code; onPostExecute decides success from the code
            // alone.
            response = convertStreamToString(iStream);
            return response;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String responseString) {
        super.onPostExecute(responseString);
        if(mProgressDialog!=null)
            mProgressDialog.dismiss();
        // Connectivity is checked at completion, not before the request. If the device is offline
        // now, the listener is never called, even when a response arrived.
        if (context.isNetworkAvailable()) {
            // Any status other than 200, or no response at all, is reported as 501 with FAILURE,
            // still passing whatever body was read, possibly null.
            if (response != null && response.getStatusLine().getStatusCode() == 200)
                onTaskComplete.onTaskComplete(response.getStatusLine().getStatusCode(), Constants.SUCCESS, responseString, URL);
            else
                onTaskComplete.onTaskComplete(501, Constants.FAILURE, responseString, URL);
        } else {
            // Skips the alert when another dialog has already set the shared flag. The cast needs
            // activityContext to be an Activity.
            if (isShowNetworkError && !Constants.isAlertDialogShown) {
                context.showAlertDialog((Activity) activityContext, context.getString(R.string.txt_network_error), context.getString(android.R.string.ok));
            }
        }
    }

    /**
     * Null values become empty strings, so the POST loop can call getValue without a null check.
     * HashMap iteration means the parts follow no fixed order.
     */
    private List<NameValuePair> getPOSTEntity() {
        List<NameValuePair> postParam = new ArrayList<>();
        for (Map.Entry<String, Object> entry : requestParameter.entrySet()) {
            System.out.println("Request Parameter " + entry.getKey());
            if (entry.getValue() != null) {
                postParam.add(new BasicNameValuePair(entry.getKey(), entry.getValue().toString()));
            } else {
                postParam.add(new BasicNameValuePair(entry.getKey(), ""));
            }
        }
        return postParam;
    }

    // Convert InputStream result to String
    private String convertStreamToString(InputStream stream) {
        // Every line gets a trailing newline, including the last, so a non-empty body always ends
        // with "\n". The finally block closes the stream even when reading fails.
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
        StringBuilder sb = new StringBuilder();
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }
}
