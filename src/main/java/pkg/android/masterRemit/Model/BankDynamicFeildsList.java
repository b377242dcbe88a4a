/*
 * Moves a set of dynamically described input fields between Android components by flattening it
 * into a Parcel and rebuilding it from one. The outer object holds two strings and two lists: one
 * of bank-side field descriptors and one of recipient-side field descriptors. Each descriptor
 * holds its own list of option entries. To write, the outer writeToParcel writes its strings and
 * then hands each list to writeTypedList, which calls each element's own writeToParcel. To read,
 * the same path runs through the Parcel constructors and static CREATOR objects, so each class
 * must read its values in exactly the order it wrote them.
 */
package pkg.android.masterRemit.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Parcelable root object. Each nested type below is also Parcelable, because writeTypedList and
 * readTypedList only accept Parcelable elements that have a matching Creator.
 */
public class BankDynamicFeildsList implements Parcelable{

    /**
     * The string fields start as empty strings only for objects built with the no-argument
     * constructor. The Parcel constructor overwrites them with whatever readString returns, which
     * is null when null was written.
     */
    public String recipient_bank_details = "";
    public String recipient_details = "";
    /**
     * Both lists stay null on a no-argument instance until a setter runs. An instance rebuilt from
     * a Parcel always has non-null lists, because the Parcel constructor allocates them before
     * filling them.
     */
    public  List<Bank_fields> bank_fields;
    public  List<Recipient_fields> recipient_fields;


    /**
     * Instance-level access to the shared static CREATOR; it returns the same object for every
     * instance.
     */
    public Creator<BankDynamicFeildsList> getCREATOR() {
        return CREATOR;
    }

    /**
     * Assigns the static field through an instance, so the replacement applies to all later
     * unparceling of this type, not only to this object.
     */
    public void setCREATOR(Creator<BankDynamicFeildsList> CREATOR) {
        this.CREATOR = CREATOR;
    }

    /**
     * Factory that rebuilds this type from a Parcel. createFromParcel delegates to the Parcel
     * constructor, and newArray only allocates an array of nulls of the requested length.
     */
    public static Creator<BankDynamicFeildsList> CREATOR = new Creator<BankDynamicFeildsList>() {
        @Override
        public BankDynamicFeildsList createFromParcel(Parcel in) {
            return new BankDynamicFeildsList(in);
        }

        @Override
        public BankDynamicFeildsList[] newArray(int size) {
            return new BankDynamicFeildsList[size];
        }
    };


    public String getrecipient_bank_details() {
        return recipient_bank_details;
    }

    public void setrecipient_bank_details(String recipient_bank_details) {
        this.recipient_bank_details = recipient_bank_details;
    }

    public String getRecipient_details() {
        return recipient_details;
    }

    public void setRecipient_details(String recipient_details) {
        this.recipient_details = recipient_details;
    }

    public List<Bank_fields> getBank_fields() {
        return bank_fields;
    }

    public void setBank_fields(List<Bank_fields> bank_fields) {
        this.bank_fields = bank_fields;
    }

    public List<Recipient_fields> getRecipient_fields() {
        return recipient_fields;
    }

    public void setRecipient_fields(List<Recipient_fields> recipient_fields) {
        this.recipient_fields = recipient_fields;
    }

    /**
     * Describes one bank-side input field. Flags such as is_hidden and compulsory are kept as raw
     * strings and are not interpreted anywhere in this class.
     */
    public static class Bank_fields  implements Parcelable {
        public String field_type = "";
        public String is_hidden = "";
        public String field_title = "";
        public String field_name = "";
        public String compulsory = "";
        public String field_value = "";
        public String phone_code = "";
        /**
         * Option entries for this field: null on a no-argument instance, and an ArrayList (empty
         * or filled) after unparceling.
         */
        public List<Field_value> field_array_value;


        /**
         * Reads seven strings and then the option list, in the same sequence writeToParcel emits
         * them. Parcel values are positional, so swapping any two reads would silently load each
         * value into the wrong field.
         */
        protected Bank_fields(Parcel in) {
            field_type = in.readString();
            is_hidden = in.readString();
            field_title = in.readString();
            field_name = in.readString();
            compulsory = in.readString();
            field_value = in.readString();
            phone_code = in.readString();
            // readTypedList fills a list that the caller supplies rather than returning one, so an
            // empty ArrayList has to exist first. Field_value.CREATOR rebuilds each element.
            field_array_value = new ArrayList<>();
            in.readTypedList(field_array_value, Field_value.CREATOR);

        }

        public static Creator<Bank_fields> getCREATOR() {
            return CREATOR;
        }

        /**
         * Replacing this static Creator also changes how the outer class rebuilds its bank_fields
         * list, because its Parcel constructor reads Bank_fields.CREATOR at each call.
         */
        public static void setCREATOR(Creator<Bank_fields> CREATOR) {
            Bank_fields.CREATOR = CREATOR;
        }

        public static Creator<Bank_fields> CREATOR = new Creator<Bank_fields>() {
            @Override
            public Bank_fields createFromParcel(Parcel in) {
                return new Bank_fields(in);
            }

            @Override
            public Bank_fields[] newArray(int size) {
                return new Bank_fields[size];
            }
        };

        /**
         * Leaves field_array_value null, unlike the Parcel constructor, which always allocates it.
         */
        public Bank_fields() {

        }

        public String getPhone_code() {
            return phone_code;
        }

        public void setPhone_code(String phone_code) {
            this.phone_code = phone_code;
        }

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
         * Writes the seven strings in declaration order and then the option list. Keep the Parcel
         * constructor above in the same order whenever a field is added or moved.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(field_type);
            dest.writeString(is_hidden);
            dest.writeString(field_title);
            dest.writeString(field_name);
            dest.writeString(compulsory);
            dest.writeString(field_value);
            dest.writeString(phone_code);
            // Writes the option count and then each Field_value through its own writeToParcel,
            // giving three strings per option.
            dest.writeTypedList(field_array_value);
        }
    }
    /**
     * Same shape as Bank_fields, but with its own option type and a different positional order.
     * Here is_hidden is written and read before field_type, the reverse of Bank_fields, so Parcel
     * code cannot be copied between the two classes unchanged.
     */
    public static class Recipient_fields  implements Parcelable{
        public String is_hidden = "";
        public String field_type = "";
        public String field_title = "";
        public String field_name = "";
        public String compulsory = "";
        public String field_value = "";
        public String phone_code = "";
        public List<Rece_Field_value> field_array_value;

        /**
         * Reads is_hidden, field_type, field_title, field_name, compulsory, field_value and
         * phone_code, then the Rece_Field_value list, mirroring writeToParcel below.
         */
        protected Recipient_fields(Parcel in) {
            is_hidden = in.readString();
            field_type = in.readString();
            field_title = in.readString();
            field_name = in.readString();
            compulsory = in.readString();
            field_value = in.readString();
            phone_code = in.readString();
            // Allocated before readTypedList fills it, so an unparceled instance never has a null
            // option list.
            field_array_value = new ArrayList<>();
            in.readTypedList(field_array_value, Rece_Field_value.CREATOR);
        }

        public Recipient_fields() {

        }


        public static Creator<Recipient_fields> getCREATOR() {
            return CREATOR;
        }

        public static void setCREATOR(Creator<Recipient_fields> CREATOR) {
            Recipient_fields.CREATOR = CREATOR;
        }

        /**
         * Creator passed by the outer Parcel constructor when it rebuilds recipient_fields.
         */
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


        public String getPhone_code() {
            return phone_code;
        }

        public void setPhone_code(String phone_code) {
            this.phone_code = phone_code;
        }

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

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order here must stay identical to the Parcel constructor. For example, writing
            // field_type first while the constructor still reads is_hidden first would swap those
            // two values on every round trip.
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
     * Leaves both lists null; the string fields keep their empty defaults.
     */
    public BankDynamicFeildsList(){

    }

    /**
     * Rebuilds the object in the order writeToParcel wrote it: two strings, then the bank field
     * list, then the recipient field list. For example, an object with 2 bank fields, each holding
     * 3 options, and no recipient fields is read as 2 strings, then 2 bank fields of 7 strings
     * plus 3 three-string options each, then an empty recipient list.
     */
    public BankDynamicFeildsList(Parcel in) {
        recipient_bank_details = in.readString();
        recipient_details = in.readString();
        bank_fields = new ArrayList<>();
        in.readTypedList(bank_fields, Bank_fields.CREATOR);
        recipient_fields = new ArrayList<>();
        in.readTypedList(recipient_fields, Recipient_fields.CREATOR);
    }


    /**
     * Returns 0 because no field holds a file descriptor; the same holds for every nested type
     * here.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the two strings first, matching the first two reads in the Parcel constructor.
        dest.writeString(recipient_bank_details);
        dest.writeString(recipient_details);
        // bank_fields must come before recipient_fields, because the reader consumes the first
        // typed list with Bank_fields.CREATOR. Swapping them would hand recipient data to the
        // wrong Creator.
        dest.writeTypedList(bank_fields);
        dest.writeTypedList(recipient_fields);
    }

    /**
     * One option entry of a bank field: a title, a value and a selection flag held as a string.
     * All three are parcelled in declaration order.
     */
    public static class Field_value  implements Parcelable{
        public String title = "";
        public String value = "";
        public String is_selected = "";

        protected Field_value(Parcel in) {
            title = in.readString();
            value = in.readString();
            is_selected = in.readString();
        }

        /**
         * Passed by Bank_fields to readTypedList, so each option is rebuilt through the protected
         * Parcel constructor.
         */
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

        public Field_value() {

        }

        public static Creator<Field_value> getCREATOR() {
            return CREATOR;
        }

        public static void setCREATOR(Creator<Field_value> CREATOR) {
            Field_value.CREATOR = CREATOR;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(value);
            dest.writeString(is_selected);
        }
    }
    /**
     * Same three-string layout as Field_value, but a separate type held by Recipient_fields. Its
     * CREATOR is the one passed when recipient option lists are read.
     */
    public static class Rece_Field_value  implements Parcelable{
        public String title = "";
        public String value = "";
        public String is_selected = "";

        protected Rece_Field_value(Parcel in) {
            title = in.readString();
            value = in.readString();
            is_selected = in.readString();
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

        public Rece_Field_value() {

        }

        public static Creator<Rece_Field_value> getCREATOR() {
            return CREATOR;
        }

        public static void setCREATOR(Creator<Rece_Field_value> CREATOR) {
            Rece_Field_value.CREATOR = CREATOR;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(value);
            dest.writeString(is_selected);
        }
    }
}
