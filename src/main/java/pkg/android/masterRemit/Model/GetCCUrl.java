/*
 * Holds one String, ccurl, which Gson fills from the JSON key ccurl. The class can be written with
 * standard Java serialization.
 */
package pkg.android.masterRemit.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetCCUrl implements Serializable {

    @SerializedName("ccurl")
    private String ccurl;

    public String getCcurl() {
        return ccurl;
    }

    public void setCcurl(String ccurl) {
        this.ccurl = ccurl;
    }

}
