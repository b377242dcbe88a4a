/*
 * Holds the single message string Gson reads from the update_message key; it stays null if the key
 * is missing.
 */
package pkg.android.masterRemit.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChangePW implements Serializable {

    public String getUpdate_message() {
        return update_message;
    }

    public void setUpdate_message(String update_message) {
        this.update_message = update_message;
    }

    @SerializedName("update_message")
    private String update_message;

}
