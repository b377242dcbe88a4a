/*
 * Models one country and moves the whole tree through an Android Parcel. The country has eight
 * String fields and a list of available services. Each service holds title, value, provider and a
 * list of methods with six String fields. On every level, writeToParcel writes the Strings first
 * and the child list last, and the Parcel constructor reads them back in that order, building
 * children through the nested CREATOR fields. ServiceList keeps its method list in a private field
 * reached through getWhat_to_do and setWhat_to_do, while the other fields are public.
 */
package pkg.android.masterRemit.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CountryList implements Parcelable {

    /**
     * Named currencycode here, unlike currency_code in CountryHomeList's country types.
     */
    public String id_country = "", title = "", currency_symbol = "", flag = "", currencycode = "",
            iso_alpha = "", phone_code = "", iso_alpha_three = "";
    /**
     * A list of ServiceList objects. It is null after the no-argument constructor and not null
     * after a Parcel read.
     */
    public List<ServiceList> available_services;

    /**
     * Rebuilds a CountryList from a Parcel. It is static and not final, so setCREATOR replaces it
     * for every later read.
     */
    public static Parcelable.Creator<CountryList> CREATOR = new Parcelable.Creator<CountryList>() {

        @Override
        public CountryList createFromParcel(Parcel source) {
            return new CountryList(source);
        }

        @Override
        public CountryList[] newArray(int size) {
            return new CountryList[size];
        }
    };

    public Parcelable.Creator<CountryList> getCREATOR() {
        return CREATOR;
    }

    /**
     * An instance method, but it assigns the static CountryList.CREATOR, so it affects every
     * CountryList read.
     */
    public void setCREATOR(Parcelable.Creator<CountryList> CREATOR) {
        CountryList.CREATOR = CREATOR;
    }

    public CountryList() {
    }

    /**
     * Reads the eight Strings in writeToParcel's order, id_country first and iso_alpha_three last,
     * then the service list. For example, swapping the flag and currencycode reads would put the
     * currency code into flag.
     */
    public CountryList(Parcel in) {
        id_country = in.readString();
        title = in.readString();
        currency_symbol = in.readString();
        flag = in.readString();
        currencycode = in.readString();
        iso_alpha = in.readString();
        phone_code = in.readString();
        iso_alpha_three = in.readString();

        available_services = new ArrayList<>();
        // ServiceList.CREATOR rebuilds each service, which rebuilds its own methods through
        // MethodList.CREATOR.
        in.readTypedList(available_services, ServiceList.CREATOR);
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

    public String getCurrencycode() {
        return currencycode;
    }

    public void setCurrencycode(String currencycode) {
        this.currencycode = currencycode;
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

    public List<ServiceList> getAvailable_services() {
        return available_services;
    }

    public void setAvailable_services(List<ServiceList> available_services) {
        this.available_services = available_services;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id_country);
        parcel.writeString(title);

        parcel.writeString(currency_symbol);
        parcel.writeString(flag);
        parcel.writeString(currencycode);
        parcel.writeString(iso_alpha);

        parcel.writeString(phone_code);
        parcel.writeString(iso_alpha_three);

        // Written last so the Parcel constructor can read it after all eight Strings.
        parcel.writeTypedList(available_services);
    }

    //    ---------------------Sub Model---------------------------

    public static class ServiceList implements Parcelable {
        /**
         * Public Strings, parcelled before what_to_do.
         */
        public String title = "", value = "", provider = "";
        /**
         * Private, unlike the other fields, so code outside this class reaches it only through
         * getWhat_to_do and setWhat_to_do.
         */
        private List<MethodList> what_to_do;

        /**
         * Used by CountryList's Parcel constructor to rebuild each service.
         */
        public static Parcelable.Creator<ServiceList> CREATOR = new Parcelable.Creator<ServiceList>() {

            @Override
            public ServiceList createFromParcel(Parcel source) {
                return new ServiceList(source);
            }

            @Override
            public ServiceList[] newArray(int size) {
                return new ServiceList[size];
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

        public String getProvider() {
            return provider;
        }

        public void setProvider(String provider) {
            this.provider = provider;
        }

        public static Creator<ServiceList> getCREATOR() {
            return CREATOR;
        }

        public static void setCREATOR(Creator<ServiceList> CREATOR) {
            ServiceList.CREATOR = CREATOR;
        }

        public ServiceList() {
        }

        /**
         * Reads title, value and provider and then the method list, the order writeToParcel writes
         * them.
         */
        protected ServiceList(Parcel in) {
            title = in.readString();
            value = in.readString();
            provider = in.readString();
            // readTypedList fills this fresh list, so a null what_to_do written by writeToParcel
            // comes back empty.
            what_to_do = new ArrayList<>();
            in.readTypedList(what_to_do, MethodList.CREATOR);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {

            parcel.writeString(title);
            parcel.writeString(value);
            parcel.writeString(provider);

            // Writes the size and then each MethodList's six Strings in turn. An empty list writes
            // only its size.
            parcel.writeTypedList(what_to_do);

        }

        public List<MethodList> getWhat_to_do() {
            return what_to_do;
        }

        public void setWhat_to_do(List<MethodList> what_to_do) {
            this.what_to_do = what_to_do;
        }
    }


    //    ---------------------Sub Sub Model---------------------------

    public static class MethodList implements Parcelable {
        /**
         * Six Strings, parcelled in declaration order from title to receive_currency_code.
         */
        public String title = "", label = "", currencycode = "", type = "", flag_url="", receive_currency_code="";

        public static Parcelable.Creator<MethodList> CREATOR = new Parcelable.Creator<MethodList>() {

            @Override
            public MethodList createFromParcel(Parcel source) {
                return new MethodList(source);
            }

            @Override
            public MethodList[] newArray(int size) {
                return new MethodList[size];
            }
        };

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getCurrencycode() {
            return currencycode;
        }

        public void setCurrencycode(String currencycode) {
            this.currencycode = currencycode;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getFlag_url() {
            return flag_url;
        }

        public void setFlag_url(String flag_url) {
            this.flag_url = flag_url;
        }

        public String getReceive_currency_code() {
            return receive_currency_code;
        }

        public void setReceive_currency_code(String receive_currency_code) {
            this.receive_currency_code = receive_currency_code;
        }

        public MethodList() {
        }


        /**
         * Package-private, unlike the protected Parcel constructors in the other nested types.
         * CREATOR in this class calls it, and other classes in the package can as well.
         */
        MethodList(Parcel in) {
            title = in.readString();
            label = in.readString();
            currencycode = in.readString();
            type = in.readString();
            flag_url = in.readString();
            // receive_currency_code is read last, matching its last place in writeToParcel.
            receive_currency_code= in.readString();

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(title);
            parcel.writeString(label);
            parcel.writeString(currencycode);
            parcel.writeString(type);
            parcel.writeString(flag_url);
            parcel.writeString(receive_currency_code);
        }
    }

}
