/*
 * Carries only the next_api_call string from a JSON response, mapped by Gson; it is null if that
 * key is absent.
 */
package pkg.android.masterRemit.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CompleteSenderInfo implements Serializable {

    @SerializedName("next_api_call")
    private String next_api_call;

    public String getNext_api_call() {
        return next_api_call;
    }

    public void setNext_api_call(String next_api_call) {
        this.next_api_call = next_api_call;
    }
}
