/*
 * Holds three detail strings and three lists of field descriptors (bank, wallet and recipient),
 * where each descriptor carries seven strings and its own list of title/value/is_selected options.
 * Every level implements Parcelable, so the whole tree can be written to a Parcel and rebuilt. The
 * outer writeToParcel writes its strings and then calls writeTypedList on each list, which calls
 * each element's own writeToParcel. The Parcel constructors read the values back in the same
 * sequence. In every class the reads must mirror that class's writes field by field, or values
 * land in the wrong fields.
 */
package pkg.android.masterRemit.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class AddReceDynamicFeildsList implements Parcelable {
    /**
     * These empty defaults apply only to objects built with the no-arg constructor; the Parcel
     * constructor overwrites them with whatever was written, so a null written out comes back as
     * null.
     */
    public String recipient_bank_details="";
    public String recipient_mobile_wallet_details="";
    public String recipient_details="";

    /**
     * The lists have no initializer, so they stay null after the no-arg constructor until a setter
     * assigns them.
     */
    public List<Recipient_fields> recipient_fields;
    public List<Wallet_fields> wallet_fields;
    public List<Bank_fields> bank_fields;

    /**
     * Android finds this static field by its name CREATOR to rebuild the class from a Parcel.
     * createFromParcel hands the Parcel to the Parcel constructor, and newArray only allocates an
     * empty array of the requested size.
     */
    public static Parcelable.Creator<AddReceDynamicFeildsList> CREATOR = new Parcelable.Creator<AddReceDynamicFeildsList>() {
        public AddReceDynamicFeildsList createFromParcel(Parcel in) {
            return new AddReceDynamicFeildsList(in);
        }

        public AddReceDynamicFeildsList[] newArray(int size) {
            return new AddReceDynamicFeildsList[size];
        }
    };

    /**
     * Reads the three strings and then the bank, wallet and recipient lists, in exactly the
     * sequence writeToParcel emits them; swapping any two reads shifts every later value into the
     * wrong field.
     */
    public AddReceDynamicFeildsList(Parcel in){
        recipient_bank_details = in.readString();
        recipient_mobile_wallet_details = in.readString();
        recipient_details = in.readString();

        // A fresh list is created before each readTypedList, which fills the list it is given, so
        // lists restored from a parcel are not null even when the sender's were never set.
        bank_fields = new ArrayList<>();
        in.readTypedList(bank_fields, Bank_fields.CREATOR);
        wallet_fields = new ArrayList<>();
        in.readTypedList(wallet_fields, Wallet_fields.CREATOR);
        recipient_fields = new ArrayList<>();
        in.readTypedList(recipient_fields, Recipient_fields.CREATOR);
    }

    /**
     * Strings keep their empty defaults and all three lists stay null.
     */
    public AddReceDynamicFeildsList(){

    }
    public Parcelable.Creator<AddReceDynamicFeildsList> getCREATOR() {
        return CREATOR;
    }

    /**
     * This is an instance method, but it writes the static CREATOR, so the replacement affects
     * every instance and every later unparcelling of this class.
     */
    public void setCREATOR(Parcelable.Creator<AddReceDynamicFeildsList> CREATOR) {
        this.CREATOR = CREATOR;
    }

    public String getRecipient_bank_details() {
        return recipient_bank_details;
    }

    public void setRecipient_bank_details(String recipient_bank_details) {
        this.recipient_bank_details = recipient_bank_details;
    }

    public List<Wallet_fields> getWallet_fields() {
        return wallet_fields;
    }

    public void setWallet_fields(List<Wallet_fields> wallet_fields) {
        this.wallet_fields = wallet_fields;
    }

    public String getRecipient_mobile_wallet_details() {
        return recipient_mobile_wallet_details;
    }

    public void setRecipient_mobile_wallet_details(String recipient_mobile_wallet_details) {
        this.recipient_mobile_wallet_details = recipient_mobile_wallet_details;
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
     * Zero because the contents are only strings and nested parcelables, none of which is a file
     * descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the wire format: the strings come first, then the bank, wallet and recipient
     * lists. The flags argument is not used or forwarded.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(recipient_bank_details);
        dest.writeString(recipient_mobile_wallet_details);
        dest.writeString(recipient_details);

        dest.writeTypedList(bank_fields);
        dest.writeTypedList(wallet_fields);
        dest.writeTypedList(recipient_fields);
    }

    /**
     * One descriptor in the recipient list. Its options are Rece_Field_value items, while the
     * wallet and bank descriptors use Field_value; both option classes parcel the same three
     * strings.
     */
    public static class Recipient_fields implements Parcelable {
        public String is_hidden="";
        public String field_type="";
        public String field_title="";
        public String field_name="";
        public String compulsory="";
        public String field_value="";
        public String phone_code="";
        /**
         * No initializer: this is null after the no-arg constructor and a non-null list after
         * restoring from a parcel.
         */
        public List<Rece_Field_value> field_array_value;

        /**
         * The creator used by readTypedList in the outer Parcel constructor to rebuild each
         * recipient descriptor.
         */
        public static Parcelable.Creator<Recipient_fields> CREATOR = new Parcelable.Creator<Recipient_fields>() {
            public Recipient_fields createFromParcel(Parcel in) {
                return new Recipient_fields(in);
            }

            public Recipient_fields[] newArray(int size) {
                return new Recipient_fields[size];
            }
        };

        /**
         * Reads seven strings in declaration order, from is_hidden to phone_code, and then the
         * option list, exactly as writeToParcel below writes them.
         */
        protected Recipient_fields(Parcel in) {
            is_hidden = in.readString();
            field_type = in.readString();
            field_title  = in.readString();
            field_name = in.readString();
            compulsory = in.readString();
            field_value = in.readString();
            phone_code = in.readString();

            // The list is allocated before filling, so options restored from a parcel are never
            // null.
            field_array_value = new ArrayList<>();
            in.readTypedList(field_array_value, Rece_Field_value.CREATOR);
        }

        public Recipient_fields(){

        }

        public static Parcelable.Creator<Recipient_fields> getCREATOR() {
            return CREATOR;
        }

        /**
         * Replacing the static creator changes how every later recipient descriptor is rebuilt,
         * including those inside the outer list.
         */
        public static void setCREATOR(Parcelable.Creator<Recipient_fields> CREATOR) {
            Recipient_fields.CREATOR = CREATOR;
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
         * is_hidden is written first. Bank_fields uses a different sequence, so a parcel written
         * by this class cannot be read back as a Bank_fields.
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
     * Has the same seven strings and the same parcel order as Recipient_fields, but its options
     * are Field_value items.
     */
    public static class Wallet_fields implements Parcelable {
        public String is_hidden="";
        public String field_type="";
        public String field_title="";
        public String field_name="";
        public String compulsory="";
        public String field_value="";
        public String phone_code="";
        public List<Field_value> field_array_value;

        /**
         * The creator the outer Parcel constructor passes to readTypedList for the wallet list.
         */
        public static Parcelable.Creator<Wallet_fields> CREATOR = new Parcelable.Creator<Wallet_fields>() {
            public Wallet_fields createFromParcel(Parcel in) {
                return new Wallet_fields(in);
            }

            public Wallet_fields[] newArray(int size) {
                return new Wallet_fields[size];
            }
        };

        /**
         * Reads the strings in declaration order and then the options; this must match
         * writeToParcel below entry for entry.
         */
        protected Wallet_fields(Parcel in) {
            is_hidden = in.readString();
            field_type = in.readString();
            field_title  = in.readString();
            field_name = in.readString();
            compulsory = in.readString();
            field_value = in.readString();
            phone_code = in.readString();

            // A new list is created so readTypedList has a non-null target to fill.
            field_array_value = new ArrayList<>();
            in.readTypedList(field_array_value, Field_value.CREATOR);
        }

        public Wallet_fields(){

        }

        public static Parcelable.Creator<Wallet_fields> getCREATOR() {
            return CREATOR;
        }

        public static void setCREATOR(Parcelable.Creator<Wallet_fields> CREATOR) {
            Wallet_fields.CREATOR = CREATOR;
        }

        public String getIs_hidden() {
            return is_hidden;
        }

        public String getPhone_code() {
            return phone_code;
        }

        public void setPhone_code(String phone_code) {
            this.phone_code = phone_code;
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
         * The sequence is identical to Recipient_fields, so a parcel written by either class reads
         * back field for field in the other.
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
     * Holds the same data as Wallet_fields, but its parcel layout differs in where is_hidden sits.
     */
    public static class Bank_fields implements Parcelable {
        public String is_hidden="";
        public String field_type="";
        public String field_title="";
        public String field_name="";
        public String compulsory="";
        public String field_value="";
        public String phone_code="";
        public List<Field_value> field_array_value;

        /**
         * The creator the outer Parcel constructor passes to readTypedList for the bank list.
         */
        public static Parcelable.Creator<Bank_fields> CREATOR = new Parcelable.Creator<Bank_fields>() {
            public Bank_fields createFromParcel(Parcel in) {
                return new Bank_fields(in);
            }

            public Bank_fields[] newArray(int size) {
                return new Bank_fields[size];
            }
        };

        /**
         * Reads field_type first and is_hidden sixth, mirroring this class's own writeToParcel.
         * For example, a parcel written by Wallet_fields would put its is_hidden value into
         * field_type here and its field_value into is_hidden, and only phone_code would line up.
         */
        protected Bank_fields(Parcel in) {
            field_type = in.readString();
            field_title  = in.readString();
            field_name = in.readString();
            compulsory = in.readString();
            field_value = in.readString();
            is_hidden = in.readString();
            phone_code = in.readString();

            // The list is allocated before filling, so options from a parcel are never null.
            field_array_value = new ArrayList<>();
            in.readTypedList(field_array_value, Field_value.CREATOR);
        }
        public Bank_fields(){

        }
        public static Parcelable.Creator<Bank_fields> getCREATOR() {
            return CREATOR;
        }

        /**
         * Swapping this static creator changes how the bank list is rebuilt for every outer object
         * read afterwards.
         */
        public static void setCREATOR(Parcelable.Creator<Bank_fields> CREATOR) {
            Bank_fields.CREATOR = CREATOR;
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
         * Must stay in lockstep with the Parcel constructor above: field_type through is_hidden
         * fill positions one to six, phone_code is seventh, and the options come last.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(field_type);
            dest.writeString(field_title);
            dest.writeString(field_name);
            dest.writeString(compulsory);
            dest.writeString(field_value);
            dest.writeString(is_hidden);
            dest.writeString(phone_code);

            dest.writeTypedList(field_array_value);
        }
    }
    /**
     * One option for a recipient descriptor. is_selected is held as a String, not a boolean.
     */
    public static class Rece_Field_value implements Parcelable {
        public String title="";
        public String value="";
        public String is_selected="";

        /**
         * The creator used by Recipient_fields when it reads its option list.
         */
        public static Parcelable.Creator<Rece_Field_value> CREATOR = new Parcelable.Creator<Rece_Field_value>() {

            public Rece_Field_value createFromParcel(Parcel in) {
                return new Rece_Field_value(in);
            }


            public Rece_Field_value[] newArray(int size) {
                return new Rece_Field_value[size];
            }
        };

        /**
         * Reads title, value and is_selected in the order writeToParcel writes them.
         */
        protected Rece_Field_value(Parcel in) {
            title = in.readString();
            value = in.readString();
            is_selected = in.readString();
        }

        /**
         * Leaves all three strings empty.
         */
        public Rece_Field_value(){

        }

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

        public static Parcelable.Creator<Rece_Field_value> getCREATOR() {
            return CREATOR;
        }

        public static void setCREATOR(Parcelable.Creator<Rece_Field_value> CREATOR) {
            Rece_Field_value.CREATOR = CREATOR;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Three strings in a fixed order; a reordering here needs the same change in the Parcel
         * constructor above.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(value);
            dest.writeString(is_selected);
        }
    }
    /**
     * Has the same three strings and parcel order as Rece_Field_value, but it is a separate type,
     * used by the wallet and bank descriptors.
     */
    public static class Field_value implements Parcelable {
        public String title="";
        public String value="";
        public String is_selected="";

        /**
         * The creator that Wallet_fields and Bank_fields pass to readTypedList for their options.
         */
        public static Parcelable.Creator<Field_value> CREATOR = new Parcelable.Creator<Field_value>() {

            public Field_value createFromParcel(Parcel in) {
                return new Field_value(in);
            }


            public Field_value[] newArray(int size) {
                return new Field_value[size];
            }
        };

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

        public static Parcelable.Creator<Field_value> getCREATOR() {
            return CREATOR;
        }

        public static void setCREATOR(Parcelable.Creator<Field_value> CREATOR) {
            Field_value.CREATOR = CREATOR;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Three strings in the same order the Parcel constructor reads them; the two must change
         * together.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(value);
            dest.writeString(is_selected);
        }
    }


}
