/*
 * Holds one String that Gson reads from the JSON key redirect_profile_page. The value stays a
 * String, and nothing here turns it into a boolean.
 */
package pkg.android.masterRemit.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetNavigation_Status implements Serializable {

    @SerializedName("redirect_profile_page")
    private String redirect_profile_page;

    public String getRedirect_profile_page() {
        return redirect_profile_page;
    }

    public void setRedirect_profile_page(String redirect_profile_page) {
        this.redirect_profile_page = redirect_profile_page;
    }
}
