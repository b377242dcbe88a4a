/*
 * A plain data holder for one card entry, filled by Gson from JSON whose keys match the
 * @SerializedName values. It is Serializable, so it can be passed whole in a Bundle or an Intent
 * extra. It has no logic; every field and accessor pair just stores a String.
 */
package pkg.android.masterRemit.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CardList implements Serializable {

    public String getCard_name() {
        return card_name;
    }

    public void setCard_name(String card_name) {
        this.card_name = card_name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCardending() {
        return cardending;
    }

    public void setCardending(String cardending) {
        this.cardending = cardending;
    }

    /**
     * The fields have no initializer, so a key missing from the JSON leaves its field null rather
     * than empty.
     */
    @SerializedName("card_name")
    public String card_name;
    @SerializedName("id")
    public String id;
    @SerializedName("cardending")
    public String cardending;
    @SerializedName("image")
    public String image;
    @SerializedName("help_expiry_date")
    public String help_expiry_date;
    @SerializedName("help_cvv")
    public String help_cvv;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getHelp_expiry_date() {
        return help_expiry_date;
    }

    public void setHelp_expiry_date(String help_expiry_date) {
        this.help_expiry_date = help_expiry_date;
    }

    public String getHelp_cvv() {
        return help_cvv;
    }

    public void setHelp_cvv(String help_cvv) {
        this.help_cvv = help_cvv;
    }
}
