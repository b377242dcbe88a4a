package pkg.android.masterRemit.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Held as a string; "1" means the request was carried out.
 */
public class GetSignUp implements Serializable {
    @SerializedName("success")
    private String success;

    public String getSuccess() {
        return success;
    }
}
