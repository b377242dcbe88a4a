/*
 * Holds one String that Gson fills from the JSON key fail_message. Because it is Serializable,
 * Java serialization can write it.
 */
package pkg.android.masterRemit.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetPOLYFailMessage implements Serializable {

    @SerializedName("fail_message")
    private String fail_message;

    public String getFail_message() {
        return fail_message;
    }

    public void setFail_message(String fail_message) {
        this.fail_message = fail_message;
    }
}
