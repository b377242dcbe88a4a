/*
 * Holds one String, poliurl, which Gson fills from the JSON key poliurl. The object is
 * Serializable.
 */
package pkg.android.masterRemit.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetPOLYUrl implements Serializable {

    @SerializedName("poliurl")
    private String poliurl;

    public String getPoliurl() {
        return poliurl;
    }

    public void setPoliurl(String poliurl) {
        this.poliurl = poliurl;
    }

}
