/*
 * Gson maps the JSON keys beneficiary_id and save_message onto the two private fields through
 * SerializedName, and the class implements Serializable so instances can pass through Java
 * serialization.
 */
package pkg.android.masterRemit.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AddRecipientToList implements Serializable {
    @SerializedName("beneficiary_id")
    private String beneficiary_id;
    @SerializedName("save_message")
    private String save_message;

    public String getBeneficiary_id() {
        return beneficiary_id;
    }

    public void setBeneficiary_id(String beneficiary_id) {
        this.beneficiary_id = beneficiary_id;
    }

    public String getSave_message() {
        return save_message;
    }

    public void setSave_message(String save_message) {
        this.save_message = save_message;
    }
}
