/*
 * Holds two strings mapped by Gson from a JSON response, the next_api_call value and the
 * unique_form_id, kept as plain text with getters and setters and no checks. Each is null when its
 * key is absent.
 */
package pkg.android.masterRemit.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UploadDoc implements Serializable {

    @SerializedName("next_api_call")
    private String next_api_call;

    @SerializedName("unique_form_id")
    private String unique_form_id;

    public String getNext_api_call() {
        return next_api_call;
    }

    public void setNext_api_call(String next_api_call) {
        this.next_api_call = next_api_call;
    }

    public String getUnique_form_id() {
        return unique_form_id;
    }

    public void setUnique_form_id(String unique_form_id) {
        this.unique_form_id = unique_form_id;
    }
}
