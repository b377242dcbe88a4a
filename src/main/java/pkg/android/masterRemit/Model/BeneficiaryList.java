package pkg.android.masterRemit.Model;

import com.google.gson.annotations.SerializedName;

/**
 * One saved recipient of the trans/beneficiary_list_box answer; value is the beneficiary id.
 */
public class BeneficiaryList extends TitleValueList {
    @SerializedName("is_selected")
    private String is_selected = "";

    public String getIs_selected() {
        return is_selected;
    }

    public void setIs_selected(String is_selected) {
        this.is_selected = is_selected;
    }
}
