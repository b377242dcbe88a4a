/*
 * Holds a dynamic form definition for a mobile wallet recipient: two text sections, plus two lists
 * of field descriptors, wallet_fields and recipient_fields. Each descriptor carries its own list
 * of title, value and is_selected entries. Every class here implements Parcelable the same way: it
 * writes its strings in declaration order and then its typed lists, and its Parcel constructor
 * reads them back in that same order. The outer writeToParcel therefore drives each nested
 * writeToParcel, and the outer constructor pulls each nested CREATOR. Read and write order must
 * stay in step in all five classes, because moving a value on one side alone shifts every later
 * value.
 */
package pkg.android.masterRemit.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class MobileWalletDynamicFeildsList implements Parcelable {
    /**
     * Both strings start empty, but the Parcel constructor overwrites them with whatever was
     * written, and that can be null.
     */
    public String recipient_mobile_wallet_details = "";
    public String recipient_details = "";
    /**
     * Both lists stay null after the no-arg constructor until a setter runs, while the Parcel
     * constructor always assigns them fresh ArrayLists.
     */
    public List<Wallet_fields> wallet_fields;
    public List<Recipient_fields> recipient_fields;


    /**
     * Leaves both lists null, and writeToParcel passes them to writeTypedList as they are.
     */
    public MobileWalletDynamicFeildsList() {
    }

    public Creator<MobileWalletDynamicFeildsList> getCREATOR() {
        return CREATOR;
    }

    /**
     * CREATOR is static, so this instance setter replaces the creator for every
     * MobileWalletDynamicFeildsList, including any later lookup of CREATOR when unparcelling.
     */
    public void setCREATOR(Creator<MobileWalletDynamicFeildsList> CREATOR) {
        this.CREATOR = CREATOR;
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

    /**
     * Returns the stored list itself, not a copy, so a caller's changes show up in the next
     * writeToParcel.
     */
    public List<Wallet_fields> getWallet_fields() {
        return wallet_fields;
    }

    public void setWallet_fields(List<Wallet_fields> wallet_fields) {
        this.wallet_fields = wallet_fields;
    }

    public List<Recipient_fields> getRecipient_fields() {
        return recipient_fields;
    }

    public void setRecipient_fields(List<Recipient_fields> recipient_fields) {
        this.recipient_fields = recipient_fields;
    }

    /**
     * Describes one recipient form field with the same seven strings and Parcel order as
     * Wallet_fields, but its option list is typed to Rece_Field_value and is read with that
     * class's CREATOR.
     */
    public static class Recipient_fields  implements Parcelable {
        /**
         * All seven strings default to empty, so after the no-arg constructor the getters return
         * empty strings rather than null until a setter or the Parcel constructor stores null.
         */
        public String is_hidden = "";
        public String field_type = "";
        public String field_title = "";
        public String field_name = "";
        public String compulsory = "";
        public String field_value = "";
        public String phone_code ="";

        public String getPhone_code() {
            return phone_code;
        }

        public void setPhone_code(String phone_code) {
            this.phone_code = phone_code;
        }

        /**
         * Null after the no-arg constructor, and a fresh ArrayList after reading from a Parcel.
         */
        public List<Rece_Field_value> field_array_value;
        public Recipient_fields() {
        }

        public static Creator<Recipient_fields> getCREATOR() {
            return CREATOR;
        }

        /**
         * Replaces the shared static creator. The outer Parcel constructor reads
         * Recipient_fields.CREATOR at call time, so a replacement affects every later unparcel of
         * recipient_fields.
         */
        public static void setCREATOR(Creator<Recipient_fields> CREATOR) {
            Recipient_fields.CREATOR = CREATOR;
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

        /**
         * Reads the seven strings in exactly the order writeToParcel writes them, then the option
         * list last. The list is created first because readTypedList fills an existing list
         * instead of returning one.
         */
        protected Recipient_fields(Parcel in) {
            is_hidden = in.readString();
            field_type = in.readString();
            field_title = in.readString();
            field_name = in.readString();
            compulsory = in.readString();
            field_value = in.readString();
            phone_code = in.readString();
            field_array_value = new ArrayList<>();
            in.readTypedList(field_array_value,Rece_Field_value.CREATOR);
            }


        /**
         * Not final, which is what lets setCREATOR swap it.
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

        /**
         * Returns 0 because only strings and nested Parcelables made of strings are written, with
         * no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The order here is the layout the Parcel constructor depends on. For a field with two
         * options, it writes seven strings, then the option list with its count 2 and three
         * strings per option; flags is not used.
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
     * One option of a recipient field, carried as three strings; is_selected is kept as text and
     * never interpreted in this class.
     */
    public static class Rece_Field_value implements Parcelable {
        public String title = "";
        public String value = "";
        public String is_selected = "";

        public Rece_Field_value() {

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

        public static Creator<Rece_Field_value> getCREATOR() {
            return CREATOR;
        }

        public static void setCREATOR(Creator<Rece_Field_value> CREATOR) {
            Rece_Field_value.CREATOR = CREATOR;
        }

        /**
         * Reads title, value and is_selected in the order writeToParcel writes them. A null
         * written for any of them comes back null and replaces the empty default.
         */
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
     * Same seven strings and Parcel order as Recipient_fields, with the option list typed to
     * Field_value. The two classes share no code, so a change to one class's read or write order
     * must be matched in that class's own constructor and writeToParcel.
     */
    public static class Wallet_fields  implements Parcelable {
        public String is_hidden = "";
        public String field_type = "";
        public String field_title = "";
        public String field_name = "";
        public String compulsory = "";
        public String field_value = "";
        public String phone_code ="";

        public String getPhone_code() {
            return phone_code;
        }

        public void setPhone_code(String phone_code) {
            this.phone_code = phone_code;
        }

        /**
         * Null after the no-arg constructor, and a fresh ArrayList after reading from a Parcel.
         */
        public List<Field_value> field_array_value;
        public Wallet_fields() {
        }

        public static Creator<Wallet_fields> getCREATOR() {
            return CREATOR;
        }

        public static void setCREATOR(Creator<Wallet_fields> CREATOR) {
            // Replaces the shared static creator that the outer Parcel constructor passes to
            // readTypedList for wallet_fields.
            Wallet_fields.CREATOR = CREATOR;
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

        /**
         * Mirrors writeToParcel: seven strings, then the option list, which is allocated here so
         * readTypedList has a target to fill with Field_value.CREATOR.
         */
        protected Wallet_fields(Parcel in) {
            is_hidden = in.readString();
            field_type = in.readString();
            field_title = in.readString();
            field_name = in.readString();
            compulsory = in.readString();
            field_value = in.readString();
            phone_code = in.readString();
            field_array_value = new ArrayList<>();
            in.readTypedList(field_array_value,Field_value.CREATOR);
            }


        public static Creator<Wallet_fields> CREATOR = new Creator<Wallet_fields>() {
            @Override
            public Wallet_fields createFromParcel(Parcel in) {
                return new Wallet_fields(in);
            }

            @Override
            public Wallet_fields[] newArray(int size) {
                return new Wallet_fields[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes is_hidden, field_type, field_title, field_name, compulsory, field_value and
         * phone_code, then the option list. The constructor above reads in this order, so both
         * must change together.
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
     * Option entry for a wallet field, with the same three strings and Parcel order as
     * Rece_Field_value but a separate type and CREATOR.
     */
    public static class Field_value implements Parcelable {
        public String title = "";
        public String value = "";
        public String is_selected = "";

        public Field_value() {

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

        public static Creator<Field_value> getCREATOR() {
            return CREATOR;
        }

        public static void setCREATOR(Creator<Field_value> CREATOR) {
            Field_value.CREATOR = CREATOR;
        }

        /**
         * Reads title, value and is_selected in write order; values written as null come back null
         * and override the empty defaults.
         */
        protected Field_value(Parcel in) {
            title = in.readString();
            value = in.readString();
            is_selected = in.readString();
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
     * Reads the two strings, then wallet_fields, then recipient_fields, mirroring writeToParcel.
     * Each list is allocated before readTypedList, which needs both a target list and the element
     * type's CREATOR.
     */
    public MobileWalletDynamicFeildsList(Parcel in) {
        recipient_mobile_wallet_details = in.readString();
        recipient_details = in.readString();
        wallet_fields = new ArrayList<>();
        in.readTypedList(wallet_fields,Wallet_fields.CREATOR);
        recipient_fields = new ArrayList<>();
        in.readTypedList(recipient_fields,Recipient_fields.CREATOR);
    }

    /**
     * Static and not final, so setCREATOR on any instance replaces it for all of them.
     */
    public static Creator<MobileWalletDynamicFeildsList> CREATOR = new Creator<MobileWalletDynamicFeildsList>() {
        @Override
        public MobileWalletDynamicFeildsList createFromParcel(Parcel in) {
            return new MobileWalletDynamicFeildsList(in);
        }

        @Override
        public MobileWalletDynamicFeildsList[] newArray(int size) {
            return new MobileWalletDynamicFeildsList[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes strings before lists. For one wallet field and no recipient fields, that is two
     * strings, a wallet list holding one element, then an empty recipient list. Swapping the two
     * list writes here without swapping the reads would hand each list's data to the other type's
     * CREATOR.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(recipient_mobile_wallet_details);
        dest.writeString(recipient_details);
        dest.writeTypedList(wallet_fields);
        dest.writeTypedList(recipient_fields);

    }
}
