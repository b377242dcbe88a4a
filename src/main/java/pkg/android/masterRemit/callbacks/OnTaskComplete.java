/*
 * Callback contract reporting a finished request by request code, response, code and message.
 */
package pkg.android.masterRemit.callbacks;

public interface OnTaskComplete {
    void onTaskComplete(int requestCode, String response, String responseCode, String responseMsg);
}
