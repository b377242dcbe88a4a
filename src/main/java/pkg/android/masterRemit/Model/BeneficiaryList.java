package pkg.android.masterRemit.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One saved recipient of the trans/beneficiary_list_box answer; value is the beneficiary id.
 */
public class BeneficiaryList implements Serializable {
    @SerializedName("title")
    private String title = "";
    @SerializedName("value")
    private String value = "";
    @SerializedName("is_selected")
    private String is_selected = "";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getIs_selected() {
        return is_selected;
    }

    public void setIs_selected(String is_selected) {
        this.is_selected = is_selected;
    }
}
