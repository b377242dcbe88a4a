/*
 * Carries the data of a transfer's first step between Android components: a sending amount plus
 * lists of destination countries, available services and payout partners, each item being one of
 * the nested Parcelable classes. writeToParcel writes the amount and then the three lists. The
 * Parcel constructor, reached through CREATOR, rebuilds them in the same order, and each list uses
 * its element type's own CREATOR and writeToParcel. The nested classes follow the same pattern
 * with plain string fields, so a change to any class's fields must be made to both its writer and
 * its reader.
 */
package pkg.android.masterRemit.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Instances made with the no-argument constructor keep the three lists null until the setters run,
 * while instances rebuilt from a Parcel always hold non-null ArrayLists.
 */
public class step_initiate implements Parcelable {
    /**
     * Defaults to the empty string so a freshly built instance has a non-null amount; the Parcel
     * constructor overwrites it with whatever string was written, and a written null comes back as
     * null.
     */
    public String sending_amount = "";
    public List<Destination_country_list> destination_country_list;
    public List<Payout_partner> payout_partner;
    public List<Available_services> available_services;

    public String getSending_amount() {
        return sending_amount;
    }

    public void setSending_amount(String sending_amount) {
        this.sending_amount = sending_amount;
    }

    /**
     * Instance accessors for the static CREATOR field; setCREATOR replaces it for every instance
     * and for all later unparceling of this class, because Android finds the creator through the
     * public static CREATOR field.
     */
    public Creator<step_initiate> getCREATOR() {
        return CREATOR;
    }

    public void setCREATOR(Creator<step_initiate> CREATOR) {
        this.CREATOR = CREATOR;
    }

    public List<Destination_country_list> getDestination_country_list() {
        return destination_country_list;
    }

    public void setDestination_country_list(List<Destination_country_list> destination_country_list) {
        this.destination_country_list = destination_country_list;
    }

    public List<Payout_partner> getPayout_partner() {
        return payout_partner;
    }

    public void setPayout_partner(List<Payout_partner> payout_partner) {
        this.payout_partner = payout_partner;
    }

    public List<Available_services> getAvailable_services() {
        return available_services;
    }

    public void setAvailable_services(List<Available_services> available_services) {
        this.available_services = available_services;
    }

    /**
     * Leaves the amount empty and the three lists null; callers fill them through the setters.
     */
    public step_initiate() {
    }

    /**
     * Must read in exactly the order writeToParcel wrote: amount, destination countries, available
     * services, payout partners. This is not the order the fields are declared in. Swapping two
     * readTypedList calls would hand one list's data to another type's CREATOR and misread
     * everything after it.
     */
    public step_initiate(Parcel in) {
        sending_amount = in.readString();
        // Each list is created here because readTypedList fills the list it is given rather than
        // returning a new one.
        destination_country_list = new ArrayList<Destination_country_list>();
        in.readTypedList(destination_country_list, Destination_country_list.CREATOR);
        available_services = new ArrayList<Available_services>();
        in.readTypedList(available_services, Available_services.CREATOR);
        payout_partner = new ArrayList<Payout_partner>();
        in.readTypedList(payout_partner, Payout_partner.CREATOR);
    }

    /**
     * createFromParcel delegates to the Parcel constructor, and newArray only allocates an empty
     * array of the requested size.
     */
    public static Creator<step_initiate> CREATOR = new Creator<step_initiate>() {
        @Override
        public step_initiate createFromParcel(Parcel in) {
            return new step_initiate(in);
        }

        @Override
        public step_initiate[] newArray(int size) {
            return new step_initiate[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means no file descriptors are carried; all content is strings and nested
        // Parcelables.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the format the Parcel constructor reads back, so a new field must be
        // added at the same position in both.
        dest.writeString(sending_amount);
        dest.writeTypedList(destination_country_list);
        dest.writeTypedList(available_services);
        dest.writeTypedList(payout_partner);
    }

    /**
     * One destination country entry with every attribute held as a String, including is_selected
     * and available_services. The latter is a single string here, not a list like the outer field
     * of the same name.
     */
    public static class Destination_country_list implements Parcelable {
        public static Creator<Destination_country_list> CREATOR = new Creator<Destination_country_list>() {
            @Override
            public Destination_country_list createFromParcel(Parcel in) {
                return new Destination_country_list(in);
            }

            @Override
            public Destination_country_list[] newArray(int size) {
                return new Destination_country_list[size];
            }
        };
        public String id_country = "";
        public String title = "";
        public String currency_symbol = "";
        public String flag = "";
        public String currency_code = "";
        public String iso_alpha = "";
        public String phone_code = "";
        public String iso_alpha_three = "";
        public String is_selected = "";
        public String available_services = "";

        /**
         * Static accessors for the shared creator; setCREATOR changes the creator that the outer
         * Parcel constructor passes to readTypedList for this list, since that call reads the
         * field each time.
         */
        public static Creator<Destination_country_list> getCREATOR() {
            return CREATOR;
        }

        public static void setCREATOR(Creator<Destination_country_list> CREATOR) {
            Destination_country_list.CREATOR = CREATOR;
        }

        public String getId_country() {
            return id_country;
        }

        public void setId_country(String id_country) {
            this.id_country = id_country;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCurrency_symbol() {
            return currency_symbol;
        }

        public void setCurrency_symbol(String currency_symbol) {
            this.currency_symbol = currency_symbol;
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public String getCurrency_code() {
            return currency_code;
        }

        public void setCurrency_code(String currency_code) {
            this.currency_code = currency_code;
        }

        public String getIso_alpha() {
            return iso_alpha;
        }

        public void setIso_alpha(String iso_alpha) {
            this.iso_alpha = iso_alpha;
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

        public String getAvailable_services() {
            return available_services;
        }

        public void setAvailable_services(String available_services) {
            this.available_services = available_services;
        }

        public String getIs_selected() {
            return is_selected;
        }

        public void setIs_selected(String is_selected) {
            this.is_selected = is_selected;
        }


        /**
         * Reads the ten strings in write order starting with title, which differs from the
         * declaration order where id_country comes first. Edit this list against writeToParcel,
         * not against the field declarations.
         */
        protected Destination_country_list(Parcel in) {
            title = in.readString();
            currency_symbol = in.readString();
            flag = in.readString();
            id_country = in.readString();
            currency_code = in.readString();
            iso_alpha = in.readString();
            phone_code = in.readString();
            iso_alpha_three = in.readString();
            is_selected = in.readString();
            available_services = in.readString();
        }

        public Destination_country_list() {
        }

        @Override
        public int describeContents() {
            return 0;
        }


        @Override
        public void writeToParcel(Parcel dest, int flags) {

            // Same ten fields in the same sequence as the Parcel constructor reads them.
            dest.writeString(title);
            dest.writeString(currency_symbol);
            dest.writeString(flag);
            dest.writeString(id_country);
            dest.writeString(currency_code);
            dest.writeString(iso_alpha);
            dest.writeString(phone_code);
            dest.writeString(iso_alpha_three);
            dest.writeString(is_selected);
            dest.writeString(available_services);
        }
    }

    /**
     * Payout partner option: a display title, a value and a selection flag, all strings, parceled
     * in that order.
     */
    public static class Payout_partner implements Parcelable {
        public static Creator<Payout_partner> CREATOR = new Creator<Payout_partner>() {
            @Override
            public Payout_partner createFromParcel(Parcel in) {
                return new Payout_partner(in);
            }

            @Override
            public Payout_partner[] newArray(int size) {
                return new Payout_partner[size];
            }
        };
        public String title = "";
        public String value = "";
        public String is_selected = "";

        /**
         * Replacing this creator also changes how the outer class rebuilds its payout_partner
         * list.
         */
        public static Creator<Payout_partner> getCREATOR() {
            return CREATOR;
        }

        public static void setCREATOR(Creator<Payout_partner> CREATOR) {
            Payout_partner.CREATOR = CREATOR;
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


        /**
         * Reads title, value and is_selected in the sequence writeToParcel writes them.
         */
        protected Payout_partner(Parcel in) {
            title = in.readString();
            value = in.readString();
            is_selected = in.readString();
        }

        public Payout_partner() {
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
     * Available service option; it carries the same three fields as Payout_partner plus id_country
     * and currency_code, appended after them in the parcel.
     */
    public static class Available_services implements Parcelable {
        public static Creator<Available_services> CREATOR = new Creator<Available_services>() {
            @Override
            public Available_services createFromParcel(Parcel in) {
                return new Available_services(in);
            }

            @Override
            public Available_services[] newArray(int size) {
                return new Available_services[size];
            }
        };
        public String title = "";
        public String value = "";
        public String is_selected = "";
        public String id_country = "";
        public String currency_code = "";

        public static Creator<Available_services> getCREATOR() {
            return CREATOR;
        }

        public static void setCREATOR(Creator<Available_services> CREATOR) {
            Available_services.CREATOR = CREATOR;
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

        public String getId_country() {
            return id_country;
        }

        public void setId_country(String id_country) {
            this.id_country = id_country;
        }

        public String getCurrency_code() {
            return currency_code;
        }

        public void setCurrency_code(String currency_code) {
            this.currency_code = currency_code;
        }


        /**
         * Five strings in write order. The first three match Payout_partner's layout, but the two
         * formats differ because this one also reads two more strings, so one class's data cannot
         * be read with the other's creator.
         */
        protected Available_services(Parcel in) {
            title = in.readString();
            value = in.readString();
            is_selected = in.readString();
            id_country = in.readString();
            currency_code = in.readString();
        }

        public Available_services() {
        }

        @Override
        public int describeContents() {
            return 0;
        }


        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Must mirror the Parcel constructor above field for field.
            dest.writeString(title);
            dest.writeString(value);
            dest.writeString(is_selected);
            dest.writeString(id_country);
            dest.writeString(currency_code);
        }
    }
}
