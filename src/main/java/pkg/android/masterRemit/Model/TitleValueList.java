package pkg.android.masterRemit.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One title/value row of a spinner list. Both start as "", so a placeholder row built with
 * setTitle alone still compares safely by value.
 */
public class TitleValueList implements Serializable {
    @SerializedName("title")
    private String title = "";
    @SerializedName("value")
    private String value = "";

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
}
