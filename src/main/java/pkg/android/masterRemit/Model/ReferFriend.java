/*
 * Holds the string fields of one JSON object mapped by Gson, such as codes, titles, voucher
 * amounts and a link, and supports Java serialization so the whole object can be passed as one
 * Serializable value. Every field is a String with a plain getter and setter, and nothing is
 * parsed, checked or derived here.
 */
package pkg.android.masterRemit.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization uses one computed from the class shape.
 * Adding, removing or retyping a field makes earlier serialized copies unreadable.
 */
public class ReferFriend implements Serializable {

    @SerializedName("button_label")
    private String button_label;

    @SerializedName("refer_code")
    private String refer_code;

    @SerializedName("first_title")
    private String first_title;

    @SerializedName("second_title")
    private String second_title;

    @SerializedName("refer_subject")
    private String refer_subject;

    @SerializedName("refer_description")
    private String refer_description;

    /**
     * The voucher and minimum amounts arrive and stay as text. Any caller that does arithmetic
     * with them must parse them itself and cope with null or non-numeric values.
     */
    @SerializedName("referring_voucher_amount")
    private String referring_voucher_amount;

    @SerializedName("referred_voucher_amount")
    private String referred_voucher_amount;

    @SerializedName("min_sending_amount")
    private String min_sending_amount;

    @SerializedName("refer_link")
    private String refer_link;

    public String getButton_label() {
        return button_label;
    }

    public void setButton_label(String button_label) {
        this.button_label = button_label;
    }

    public String getRefer_code() {
        return refer_code;
    }

    public void setRefer_code(String refer_code) {
        this.refer_code = refer_code;
    }

    public String getFirst_title() {
        return first_title;
    }

    public void setFirst_title(String first_title) {
        this.first_title = first_title;
    }

    public String getSecond_title() {
        return second_title;
    }

    public void setSecond_title(String second_title) {
        this.second_title = second_title;
    }

    public String getRefer_subject() {
        return refer_subject;
    }

    public void setRefer_subject(String refer_subject) {
        this.refer_subject = refer_subject;
    }

    public String getRefer_description() {
        return refer_description;
    }

    public void setRefer_description(String refer_description) {
        this.refer_description = refer_description;
    }

    public String getReferring_voucher_amount() {
        return referring_voucher_amount;
    }

    public void setReferring_voucher_amount(String referring_voucher_amount) {
        this.referring_voucher_amount = referring_voucher_amount;
    }

    public String getReferred_voucher_amount() {
        return referred_voucher_amount;
    }

    public void setReferred_voucher_amount(String referred_voucher_amount) {
        this.referred_voucher_amount = referred_voucher_amount;
    }

    public String getMin_sending_amount() {
        return min_sending_amount;
    }

    public void setMin_sending_amount(String min_sending_amount) {
        this.min_sending_amount = min_sending_amount;
    }

    public String getRefer_link() {
        return refer_link;
    }

    public void setRefer_link(String refer_link) {
        this.refer_link = refer_link;
    }
}
