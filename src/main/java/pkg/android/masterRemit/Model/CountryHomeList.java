/*
 * Holds two lists of country records, previously_selected and all_countries, and moves them
 * through an Android Parcel. writeToParcel writes the previously_selected list and then the
 * all_countries list. The Parcel constructor reads them back in that same order, and each element
 * is rebuilt by its nested type's CREATOR. Previously_Selected and All_countries carry the same
 * ten String fields and write and read them in one fixed order. Rece_Field_value is a separate
 * three-String Parcelable nested here. Apart from the parcel code, the types hold data in public
 * fields that also have getters and setters.
 */
package pkg.android.masterRemit.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CountryHomeList implements Parcelable {

    /**
     * The Parcel constructor fills this as a fresh ArrayList. After the no-argument constructor it
     * stays null until setPreviously_selected is called or the field is assigned.
     */
    public List<Previously_Selected> previously_selected;
    /**
     * Written after previously_selected, so it is the second typed list in the Parcel. It follows
     * the same null rule as the field above.
     */
    public List<All_countries> all_countries;

    /**
     * Android rebuilds a CountryHomeList from a Parcel through this static field. The field is not
     * final, so setCREATOR can replace it for every later read.
     */
    public static Parcelable.Creator<CountryHomeList> CREATOR = new Parcelable.Creator<CountryHomeList>() {

        @Override
        public CountryHomeList createFromParcel(Parcel source) {
            return new CountryHomeList(source);
        }

        @Override
        public CountryHomeList[] newArray(int size) {
            // Returns an array of the requested size with every slot null.
            return new CountryHomeList[size];
        }
    };

    /**
     * Leaves both lists null. Callers fill them with the setters or by assigning the public
     * fields.
     */
    public CountryHomeList() {
    }

    public Parcelable.Creator<CountryHomeList> getCREATOR() {
        return CREATOR;
    }

    /**
     * Assigns the static CREATOR through an instance, so the change affects every CountryHomeList,
     * not only this one.
     */
    public void setCREATOR(Parcelable.Creator<CountryHomeList> CREATOR) {
        this.CREATOR = CREATOR;
    }

    public List<Previously_Selected> getPreviously_selected() {
        return previously_selected;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show through this
     * object.
     */
    public void setPreviously_selected(List<Previously_Selected> previously_selected) {
        this.previously_selected = previously_selected;
    }

    public List<All_countries> getAll_countries() {
        return all_countries;
    }

    public void setAll_countries(List<All_countries> all_countries) {
        this.all_countries = all_countries;
    }

    /**
     * Reads the two typed lists in the order writeToParcel wrote them. Swapping the two
     * readTypedList calls would decode all_countries data as previously selected entries, and the
     * reverse.
     */
    public CountryHomeList(Parcel in) {
        // readTypedList fills a list it is given, so a new one must exist first. A list written as
        // null comes back here as an empty list, not null.
        previously_selected = new ArrayList<Previously_Selected>();
        // Previously_Selected.CREATOR builds each element, reading ten Strings per entry.
        in.readTypedList(previously_selected, Previously_Selected.CREATOR);

        all_countries = new ArrayList<All_countries>();
        in.readTypedList(all_countries, All_countries.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // writeTypedList records the list size and then each element's own writeToParcel output.
        // For 2 entries, that is the size 2 followed by two runs of ten Strings.
        parcel.writeTypedList(previously_selected);
        parcel.writeTypedList(all_countries);
    }

    /**
     * One country entry with ten Strings. They start as empty strings, are overwritten when read
     * from a Parcel, and are written and read in one fixed order.
     */
    public static class All_countries implements Parcelable {
        /**
         * Empty strings only for objects made by the no-argument constructor. The Parcel
         * constructor replaces each field with whatever readString returns, which is null if null
         * was written.
         */
        public String title = "", iso_alpha = "", id_country_state = "", currency_code = "",
                id_country = "", currency_symbol = "", phone_code = "", iso_alpha_three = "", flag = "", available_services = "";

        /**
         * CountryHomeList's Parcel constructor uses this to rebuild each all_countries entry.
         * Replacing it through setCREATOR changes how those entries are decoded.
         */
        public static Parcelable.Creator<All_countries> CREATOR = new Parcelable.Creator<All_countries>() {

            @Override
            public All_countries createFromParcel(Parcel source) {
                return new All_countries(source);
            }

            @Override
            public All_countries[] newArray(int size) {
                return new All_countries[size];
            }
        };

        public static Creator<All_countries> getCREATOR() {
            return CREATOR;
        }

        public static void setCREATOR(Creator<All_countries> CREATOR) {
            All_countries.CREATOR = CREATOR;
        }

        public All_countries() {
        }

        /**
         * Reads the ten Strings in exactly the order writeToParcel writes them. The Parcel carries
         * no field names, so a change of order shifts values into the wrong fields. For example,
         * if the currency_code and id_country reads were swapped, currency_code would receive the
         * id_country value.
         */
        protected All_countries(Parcel in) {
            title = in.readString();
            iso_alpha = in.readString();
            id_country_state = in.readString();
            currency_code = in.readString();
            id_country = in.readString();
            currency_symbol = in.readString();
            phone_code = in.readString();
            iso_alpha_three = in.readString();
            flag = in.readString();
            available_services = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(title);
            parcel.writeString(iso_alpha);
            parcel.writeString(id_country_state);
            parcel.writeString(currency_code);
            parcel.writeString(id_country);
            parcel.writeString(currency_symbol);
            parcel.writeString(phone_code);
            parcel.writeString(iso_alpha_three);

            // flag and available_services come last, after iso_alpha_three, matching the last two
            // reads in the constructor.
            parcel.writeString(flag);
            parcel.writeString(available_services);
        }

        public String getTitle() {
            return title;
        }

        public String getIso_alpha() {
            return iso_alpha;
        }

        public String getId_country_state() {
            return id_country_state;
        }

        public String getId_country() {
            return id_country;
        }

        /**
         * available_services is a single String here, not a list of services as in CountryList.
         */
        public String getAvailable_services() {
            return available_services;
        }

        public String getCurrency_code() {
            return currency_code;
        }

        /**
         * Returns id_country, the same value getId_country returns.
         */
        public String getId() {
            return id_country;
        }

        public String getCurrency_symbol() {
            return currency_symbol;
        }

        public String getPhone_code() {
            return phone_code;
        }

        public String getIso_alpha_three() {
            return iso_alpha_three;
        }

        public String getFlag() {
            return flag;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setIso_alpha(String iso_alpha) {
            this.iso_alpha = iso_alpha;
        }

        public void setId_country_state(String id_country_state) {
            this.id_country_state = id_country_state;
        }

        public void setId_country(String id_country) {
            this.id_country = id_country;
        }

        public void setAvailable_services(String available_services) {
            this.available_services = available_services;
        }

        public void setCurrency_code(String currency_code) {
            this.currency_code = currency_code;
        }

        /**
         * Writes id_country, so setId and setId_country overwrite each other.
         */
        public void setId(String id) {
            this.id_country = id;
        }

        public void setCurrency_symbol(String currency_symbol) {
            this.currency_symbol = currency_symbol;
        }

        public void setPhone_code(String phone_code) {
            this.phone_code = phone_code;
        }

        public void setIso_alpha_three(String iso_alpha_three) {
            this.iso_alpha_three = iso_alpha_three;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }
    }

    /**
     * A title and value pair plus is_selected, all kept as Strings and parcelled in the order
     * title, value, is_selected.
     */
    public static class Rece_Field_value implements Parcelable {

        /**
         * is_selected holds whatever text was set or read. Nothing here turns it into a boolean.
         */
        public String title = "", value = "", is_selected = "";


        /**
         * Rebuilds a Rece_Field_value from a Parcel. setCREATOR can replace it for all later
         * reads.
         */
        public static Parcelable.Creator<Rece_Field_value> CREATOR = new Parcelable.Creator<Rece_Field_value>() {

            @Override
            public Rece_Field_value createFromParcel(Parcel source) {
                return new Rece_Field_value(source);
            }

            @Override
            public Rece_Field_value[] newArray(int size) {
                return new Rece_Field_value[size];
            }
        };

        public static Creator<Rece_Field_value> getCREATOR() {
            return CREATOR;
        }

        public static void setCREATOR(Creator<Rece_Field_value> CREATOR) {
            Rece_Field_value.CREATOR = CREATOR;
        }

        public Rece_Field_value() {
        }

        /**
         * Reads title, value and is_selected in the order writeToParcel writes them. Reordering
         * either side would swap their contents.
         */
        protected Rece_Field_value(Parcel in) {
            title = in.readString();
            value = in.readString();
            is_selected = in.readString();
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(title);
            parcel.writeString(value);

            parcel.writeString(is_selected);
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
    }


    /**
     * Has the same ten String fields, the same Parcel order and the same getId alias as
     * All_countries. Each type reads back only what it wrote itself.
     */
    public static class Previously_Selected implements Parcelable {
        public String title = "", iso_alpha = "", id_country_state = "", currency_code = "",
                id_country = "", currency_symbol = "", phone_code = "", iso_alpha_three = "", flag = "", available_services = "";

        /**
         * CountryHomeList's Parcel constructor uses this to rebuild the previously_selected list.
         */
        public static Parcelable.Creator<Previously_Selected> CREATOR = new Parcelable.Creator<Previously_Selected>() {

            @Override
            public Previously_Selected createFromParcel(Parcel source) {
                return new Previously_Selected(source);
            }

            @Override
            public Previously_Selected[] newArray(int size) {
                return new Previously_Selected[size];
            }
        };

        public static Creator<Previously_Selected> getCREATOR() {
            return CREATOR;
        }

        public static void setCREATOR(Creator<Previously_Selected> CREATOR) {
            Previously_Selected.CREATOR = CREATOR;
        }

        public Previously_Selected() {
        }

        /**
         * Reads the ten fields in writeToParcel's order: title, iso_alpha, id_country_state,
         * currency_code, id_country, currency_symbol, phone_code, iso_alpha_three, flag,
         * available_services.
         */
        protected Previously_Selected(Parcel in) {
            title = in.readString();
            iso_alpha = in.readString();
            id_country_state = in.readString();
            currency_code = in.readString();
            id_country = in.readString();
            currency_symbol = in.readString();
            phone_code = in.readString();
            iso_alpha_three = in.readString();
            flag = in.readString();
            available_services = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(title);
            parcel.writeString(iso_alpha);
            parcel.writeString(id_country_state);
            parcel.writeString(currency_code);
            parcel.writeString(id_country);
            parcel.writeString(currency_symbol);
            parcel.writeString(phone_code);
            parcel.writeString(iso_alpha_three);

            parcel.writeString(flag);
            parcel.writeString(available_services);
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIso_alpha() {
            return iso_alpha;
        }

        public void setIso_alpha(String iso_alpha) {
            this.iso_alpha = iso_alpha;
        }

        public String getId_country_state() {
            return id_country_state;
        }

        public void setId_country_state(String id_country_state) {
            this.id_country_state = id_country_state;
        }

        public String getId_country() {
            return id_country;
        }

        public void setId_country(String id_country) {
            this.id_country = id_country;
        }

        public String getAvailable_services() {
            return available_services;
        }

        public void setAvailable_services(String available_services) {
            this.available_services = available_services;
        }

        public String getCurrency_code() {
            return currency_code;
        }

        public void setCurrency_code(String currency_code) {
            this.currency_code = currency_code;
        }

        /**
         * Reads id_country, like getId_country.
         */
        public String getId() {
            return id_country;
        }

        /**
         * Writes id_country, so it replaces any value set earlier through setId_country.
         */
        public void setId(String id) {
            this.id_country = id;
        }

        public String getCurrency_symbol() {
            return currency_symbol;
        }

        public void setCurrency_symbol(String currency_symbol) {
            this.currency_symbol = currency_symbol;
        }

        public String getPhone_code() {
            return phone_code;
        }

        public void setPhone_code(String phone_code) {
            this.phone_code = phone_code;
        }

        public String getIso_alpha_three() {
            return iso_alpha_three;
        }

        public void setIso_alpha_three(String iso_alpha_three) {
            this.iso_alpha_three = iso_alpha_three;
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }
    }

}
