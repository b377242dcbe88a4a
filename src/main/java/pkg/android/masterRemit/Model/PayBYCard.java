/*
 * Gson maps the JSON key order_secret_value onto a single private string, and Serializable lets
 * Java serialization carry the object whole.
 */
package pkg.android.masterRemit.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PayBYCard implements Serializable {

    @SerializedName("order_secret_value")
    private String order_secret_value;

    public String getOrder_secret_value() {
        return order_secret_value;
    }

    public void setOrder_secret_value(String order_secret_value) {
        this.order_secret_value = order_secret_value;
    }
}
