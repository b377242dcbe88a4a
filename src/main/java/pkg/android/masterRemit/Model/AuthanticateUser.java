package pkg.android.masterRemit.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Answer of login: the key every later request sends as "apikey", and the user's first name.
 */
public class AuthanticateUser implements Serializable {
    @SerializedName("apikey")
    private String apiKey;
    @SerializedName("first_name")
    private String firstName;

    public String getApiKey() {
        return apiKey;
    }

    public String getFirstName() {
        return firstName;
    }
}
