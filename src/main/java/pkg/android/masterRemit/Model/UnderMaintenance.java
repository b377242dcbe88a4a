/*
 * Carries the single under_maintenance value, read from JSON by Gson as text. Nothing here
 * interprets it, so callers decide which strings mean maintenance is on.
 */
package pkg.android.masterRemit.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UnderMaintenance implements Serializable {
    @SerializedName("under_maintenance")
    private String under_maintenance;

    public String getUnder_maintenance() {
        return under_maintenance;
    }

    public void setUnder_maintenance(String under_maintenance) {
        this.under_maintenance = under_maintenance;
    }
}
