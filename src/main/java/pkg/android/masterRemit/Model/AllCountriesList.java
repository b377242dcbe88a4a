/*
 * Gson fills each public field from the JSON key named in its SerializedName. The getters and
 * setters only read and write those same fields, so callers may use either path. The class
 * implements Serializable so instances can pass through Java serialization.
 */
package pkg.android.masterRemit.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AllCountriesList implements Serializable {
    @SerializedName("id_country_state")
    public String id_country_state;
    @SerializedName("title")
    public String title;
    @SerializedName("phone_code")
    public String phone_code;
    @SerializedName("iso_alpha")
    public String iso_alpha;
    @SerializedName("flag_url")
    public String flag_url;
    /**
     * The selection state is a String, not a boolean. No field has a default, so any key missing
     * from the JSON leaves its field null.
     */
    @SerializedName("is_selected")
    public String is_selected;

    public String getIs_selected() {
        return is_selected;
    }

    public void setIs_selected(String is_selected) {
        this.is_selected = is_selected;
    }

    public String getPhone_code() {
        return phone_code;
    }

    public void setPhone_code(String phone_code) {
        this.phone_code = phone_code;
    }

    public String getIso_alpha() {
        return iso_alpha;
    }

    public void setIso_alpha(String iso_alpha) {
        this.iso_alpha = iso_alpha;
    }

    public String getFlag_url() {
        return flag_url;
    }

    public void setFlag_url(String flag_url) {
        this.flag_url = flag_url;
    }

    public String getId_country_state() {
        return id_country_state;
    }

    public void setId_country_state(String id_country_state) {
        this.id_country_state = id_country_state;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
