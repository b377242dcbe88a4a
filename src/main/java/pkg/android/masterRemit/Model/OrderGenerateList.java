/*
 * Gson fills next_api_call and order_secret_value from JSON keys of the same names. A key missing
 * from the JSON leaves its field null, since neither field has an initial value.
 */
package pkg.android.masterRemit.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderGenerateList implements Serializable {

    @SerializedName("next_api_call")
    private String next_api_call;
    @SerializedName("order_secret_value")
    private String order_secret_value;


    public String getNext_api_call() {
        return next_api_call;
    }

    public void setNext_api_call(String next_api_call) {
        this.next_api_call = next_api_call;
    }

    public String getOrder_secret_value() {
        return order_secret_value;
    }

    public void setOrder_secret_value(String order_secret_value) {
        this.order_secret_value = order_secret_value;
    }


}
