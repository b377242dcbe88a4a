/*
 * Holds the cancel_message String that Gson fills from the JSON key of the same name. The class is
 * Serializable, so Java serialization can write it.
 */
package pkg.android.masterRemit.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetPOLYCancelMessage implements Serializable {

    @SerializedName("cancel_message")
    private String cancel_message;

    public String getCancel_message() {
        return cancel_message;
    }

    public void setCancel_message(String cancel_message) {
        this.cancel_message = cancel_message;
    }
}
