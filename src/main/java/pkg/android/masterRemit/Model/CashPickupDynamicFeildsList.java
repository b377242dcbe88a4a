/*
 * Describes two sets of dynamically defined form fields, one list for cash pickup and one for the
 * recipient, plus two text blocks, and moves them between Android components as a Parcelable. Each
 * field entry carries its type, title, name, flags and current value as strings, and may hold a
 * list of title/value/is_selected entries. Parceling is nested: the outer writeToParcel writes two
 * strings and then each list with writeTypedList, and each field writes its own strings and entry
 * list. The matching constructors read everything back in the same order through each nested
 * type's CREATOR. Nothing here interprets the flag strings.
 */
package pkg.android.masterRemit.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Both lists are null after the no-argument constructor, and non-null lists, empty or filled,
 * after unparceling.
 */
public class CashPickupDynamicFeildsList implements Parcelable {

    public String recipient_cashpickup_details = "";

    /**
     * Despite its name, this accessor pair reads and writes recipient_cashpickup_details. There is
     * no separate mobile wallet field, so callers using either name share one value.
     */
    public String getRecipient_mobile_wallet_details() {
        return recipient_cashpickup_details;
    }

    public void setRecipient_mobile_wallet_details(String recipient_mobile_wallet_details) {
        this.recipient_cashpickup_details = recipient_mobile_wallet_details;
    }

    public String recipient_details= "";

    public String getRecipient_details() {
        return recipient_details;
    }

    public void setRecipient_details(String recipient_details) {
        this.recipient_details = recipient_details;
    }


    /**
     * Neither list has an initializer, so both stay null until set or unparceled.
     */
    public List<Cashpickup_fields> cashpickup_fields;
    public List<Recipient_fields> recipient_fields;

    public CashPickupDynamicFeildsList(){

    }

    /**
     * Reads recipient_cashpickup_details, recipient_details, the cash pickup list and then the
     * recipient list, which is the order writeToParcel writes them. Each list is allocated before
     * readTypedList fills it, so neither is null afterward.
     */
    public CashPickupDynamicFeildsList(Parcel in) {
        recipient_cashpickup_details = in.readString();
        recipient_details = in.readString();
        cashpickup_fields = new ArrayList<Cashpickup_fields>();
        in.readTypedList(cashpickup_fields,Cashpickup_fields.CREATOR);

        recipient_fields = new ArrayList<Recipient_fields>();
        in.readTypedList(recipient_fields,Recipient_fields.CREATOR);
    }

    /**
     * These are instance accessors over the static CREATOR; setCREATOR replaces it for all
     * instances and every later unparcel.
     */
    public Creator<CashPickupDynamicFeildsList> getCREATOR() {
        return CREATOR;
    }

    public void setCREATOR(Creator<CashPickupDynamicFeildsList> CREATOR) {
        this.CREATOR = CREATOR;
    }

    /**
     * The framework looks up this static field by name; createFromParcel delegates to the parcel
     * constructor.
     */
    public static Creator<CashPickupDynamicFeildsList> CREATOR = new Creator<CashPickupDynamicFeildsList>() {
        @Override
        public CashPickupDynamicFeildsList createFromParcel(Parcel in) {
            return new CashPickupDynamicFeildsList(in);
        }

        @Override
        public CashPickupDynamicFeildsList[] newArray(int size) {
            return new CashPickupDynamicFeildsList[size];
        }
    };

    public List<Cashpickup_fields> getCashpickup_fields() {
        return cashpickup_fields;
    }

    public void setCashpickup_fields(List<Cashpickup_fields> cashpickup_fields) {
        this.cashpickup_fields = cashpickup_fields;
    }

    public List<Recipient_fields> getRecipient_fields() {
        return recipient_fields;
    }

    public void setRecipient_fields(List<Recipient_fields> recipient_fields) {
        this.recipient_fields = recipient_fields;
    }

    /**
     * Returns 0 because no field carries a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here defines the parcel layout: two strings, then cashpickup_fields, then
     * recipient_fields, with each element written through its own writeToParcel. Example: two cash
     * pickup fields with three entries each produce two field records, each followed by its three
     * entry records, before any recipient field is written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(recipient_cashpickup_details);
        dest.writeString(recipient_details);
        dest.writeTypedList(cashpickup_fields);
        dest.writeTypedList(recipient_fields);
    }

    /**
     * One cash pickup form field. All attributes, including is_hidden and compulsory, are strings
     * whose values the code here does not check. field_value holds one string, while
     * field_array_value holds a list of Field_value entries.
     */
    public static class Cashpickup_fields implements Parcelable {

        public String is_hidden = "";
        public String field_type = "";
        public String field_title = "";
        public String field_name = "";
        public String compulsory = "";
        public String field_value = "";
        public String phone_code = "";

        public String getPhone_code() {
            return phone_code;
        }

        public void setPhone_code(String phone_code) {
            this.phone_code = phone_code;
        }

        /**
         * It has no initializer, so it is null after the no-argument constructor; the parcel
         * constructor always replaces it with a new list.
         */
        public List<Field_value> field_array_value;

        /**
         * Reads seven strings in the writeToParcel order, then the Field_value list. phone_code
         * comes after field_value in both methods, so any new string must go in the same position
         * in each.
         */
        protected Cashpickup_fields(Parcel in) {
            is_hidden = in.readString();
            field_type = in.readString();
            field_title = in.readString();
            field_name = in.readString();
            compulsory = in.readString();
            field_value = in.readString();
            phone_code = in.readString();

            field_array_value =  new ArrayList<Field_value>();
            in.readTypedList(field_array_value,Field_value.CREATOR);
        }

        public Cashpickup_fields(){

        }

        /**
         * setCREATOR changes the creator the outer parcel constructor uses for every later cash
         * pickup list.
         */
        public static Creator<Cashpickup_fields> getCREATOR() {
            return CREATOR;
        }

        public static void setCREATOR(Creator<Cashpickup_fields> CREATOR) {
            Cashpickup_fields.CREATOR = CREATOR;
        }

        public static Creator<Cashpickup_fields> CREATOR = new Creator<Cashpickup_fields>() {
            @Override
            public Cashpickup_fields createFromParcel(Parcel in) {
                return new Cashpickup_fields(in);
            }

            @Override
            public Cashpickup_fields[] newArray(int size) {
                return new Cashpickup_fields[size];
            }
        };

        public String getIs_hidden() {
            return is_hidden;
        }

        public void setIs_hidden(String is_hidden) {
            this.is_hidden = is_hidden;
        }

        public String getField_value() {
            return field_value;
        }

        public void setField_value(String field_value) {
            this.field_value = field_value;
        }

        public String getField_type() {
            return field_type;
        }

        public void setField_type(String field_type) {
            this.field_type = field_type;
        }

        public String getField_title() {
            return field_title;
        }

        public void setField_title(String field_title) {
            this.field_title = field_title;
        }

        public String getField_name() {
            return field_name;
        }

        public void setField_name(String field_name) {
            this.field_name = field_name;
        }

        public String getCompulsory() {
            return compulsory;
        }

        public void setCompulsory(String compulsory) {
            this.compulsory = compulsory;
        }

        public List<Field_value> getField_array_value() {
            return field_array_value;
        }

        public void setField_array_value(List<Field_value> field_array_value) {
            this.field_array_value = field_array_value;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Mirrors the protected constructor: seven strings, then field_array_value through
         * Field_value.writeToParcel for each element.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(is_hidden);
            dest.writeString(field_type);
            dest.writeString(field_title);
            dest.writeString(field_name);
            dest.writeString(compulsory);
            dest.writeString(field_value);
            dest.writeString(phone_code);
            dest.writeTypedList(field_array_value);
        }
    }

    /**
     * A recipient form field with the same seven strings as Cashpickup_fields. Its entries are
     * Rece_Field_value, so in Java the two field types are not interchangeable even though their
     * parcel layouts match.
     */
    public static class Recipient_fields implements Parcelable {

        public String is_hidden = "";
        public String field_type = "";
        public String field_title = "";
        public String field_name = "";
        public String compulsory = "";
        public String field_value = "";
        public String phone_code = "";
        public String getPhone_code() {
            return phone_code;
        }

        public void setPhone_code(String phone_code) {
            this.phone_code = phone_code;
        }
        /**
         * Null after the no-argument constructor; always a new list after unparceling.
         */
        public List<Rece_Field_value> field_array_value;

        /**
         * Uses the same read sequence as Cashpickup_fields, but its elements come from
         * Rece_Field_value.CREATOR. The outer list read must use Recipient_fields.CREATOR for this
         * constructor to run.
         */
        protected Recipient_fields(Parcel in) {
            is_hidden = in.readString();
            field_type = in.readString();
            field_title = in.readString();
            field_name = in.readString();
            compulsory = in.readString();
            field_value = in.readString();
            phone_code = in.readString();

            field_array_value = new ArrayList<Rece_Field_value>();
            in.readTypedList(field_array_value,Rece_Field_value.CREATOR);


        }

        public Recipient_fields(){

        }

        /**
         * setCREATOR replaces the creator the outer class uses for the recipient list.
         */
        public static Creator<Recipient_fields> getCREATOR() {
            return CREATOR;
        }

        public static void setCREATOR(Creator<Recipient_fields> CREATOR) {
            Recipient_fields.CREATOR = CREATOR;
        }

        public static Creator<Recipient_fields> CREATOR = new Creator<Recipient_fields>() {
            @Override
            public Recipient_fields createFromParcel(Parcel in) {
                return new Recipient_fields(in);
            }

            @Override
            public Recipient_fields[] newArray(int size) {
                return new Recipient_fields[size];
            }
        };

        public String getIs_hidden() {
            return is_hidden;
        }

        public void setIs_hidden(String is_hidden) {
            this.is_hidden = is_hidden;
        }

        public String getField_value() {
            return field_value;
        }

        public void setField_value(String field_value) {
            this.field_value = field_value;
        }

        public String getField_type() {
            return field_type;
        }

        public void setField_type(String field_type) {
            this.field_type = field_type;
        }

        public String getField_title() {
            return field_title;
        }

        public void setField_title(String field_title) {
            this.field_title = field_title;
        }

        public String getField_name() {
            return field_name;
        }

        public void setField_name(String field_name) {
            this.field_name = field_name;
        }

        public String getCompulsory() {
            return compulsory;
        }

        public void setCompulsory(String compulsory) {
            this.compulsory = compulsory;
        }

        public List<Rece_Field_value> getField_array_value() {
            return field_array_value;
        }

        public void setField_array_value(List<Rece_Field_value> field_array_value) {
            this.field_array_value = field_array_value;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the seven strings and then the Rece_Field_value list, matching the protected
         * constructor field for field.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(is_hidden);
            dest.writeString(field_type);
            dest.writeString(field_title);
            dest.writeString(field_name);
            dest.writeString(compulsory);
            dest.writeString(field_value);
            dest.writeString(phone_code);
            dest.writeTypedList(field_array_value);
        }
    }

    /**
     * An entry in a cash pickup field's list, holding title, value and is_selected as strings.
     * is_selected is kept as text and never compared here.
     */
    public static class Field_value implements Parcelable {

        public String title = "";
        public String value = "";
        public String is_selected = "";

        /**
         * Reads title, value and is_selected in the order writeToParcel writes them.
         */
        protected Field_value(Parcel in) {
            title = in.readString();
            value = in.readString();
            is_selected = in.readString();
        }

        public Field_value(){

        }

        /**
         * setCREATOR replaces the creator Cashpickup_fields uses when reading its list.
         */
        public static Creator<Field_value> getCREATOR() {
            return CREATOR;
        }

        public static void setCREATOR(Creator<Field_value> CREATOR) {
            Field_value.CREATOR = CREATOR;
        }

        public static Creator<Field_value> CREATOR = new Creator<Field_value>() {
            @Override
            public Field_value createFromParcel(Parcel in) {
                return new Field_value(in);
            }

            @Override
            public Field_value[] newArray(int size) {
                return new Field_value[size];
            }
        };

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

        public String getIs_selected() {
            return is_selected;
        }

        public void setIs_selected(String is_selected) {
            this.is_selected = is_selected;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes three strings in a fixed order; a null title is written and read back as null.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(value);
            dest.writeString(is_selected);
        }
    }

    /**
     * Has the same three strings and parcel layout as Field_value, and is used only inside
     * Recipient_fields lists.
     */
    public static class Rece_Field_value implements Parcelable {
        public String title = "";
        public String value = "";
        public String is_selected = "";

        /**
         * Reads the three strings in write order.
         */
        protected Rece_Field_value(Parcel in) {
            title = in.readString();
            value = in.readString();
            is_selected = in.readString();
        }

        public Rece_Field_value(){

        }

        /**
         * setCREATOR replaces the creator Recipient_fields uses for its list.
         */
        public static Creator<Rece_Field_value> getCREATOR() {
            return CREATOR;
        }

        public static void setCREATOR(Creator<Rece_Field_value> CREATOR) {
            Rece_Field_value.CREATOR = CREATOR;
        }

        public static Creator<Rece_Field_value> CREATOR = new Creator<Rece_Field_value>() {
            @Override
            public Rece_Field_value createFromParcel(Parcel in) {
                return new Rece_Field_value(in);
            }

            @Override
            public Rece_Field_value[] newArray(int size) {
                return new Rece_Field_value[size];
            }
        };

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

        public String getIs_selected() {
            return is_selected;
        }

        public void setIs_selected(String is_selected) {
            this.is_selected = is_selected;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Must keep the same order as the protected constructor: title, value, is_selected.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(value);
            dest.writeString(is_selected);
        }
    }
}
