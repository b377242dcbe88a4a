/*
 * Holds one page of a recipient listing, with paging counters kept as strings plus a list of
 * Records, and passes it around as a Parcelable. writeToParcel writes the four paging strings and
 * then the typed records list. The public Parcel constructor reads them back in that order and
 * builds each Records entry through Records.CREATOR. Records writes and reads its eight strings in
 * matching order, with service_type_code and flag last.
 */
package pkg.android.masterRemit.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Every paging field is public with a getter and setter. The counters are strings, so an unset
 * counter is "" rather than 0 and must be parsed before any arithmetic.
 */
public class RecipientList implements Parcelable {



    /**
     * First string in the Parcel stream, followed by total_pages, current_page_number and
     * number_of_records_per_page.
     */
    public String total_records = "";

    public String getTotal_records() {
        return total_records;
    }

    public void setTotal_records(String total_records) {
        this.total_records = total_records;
    }

    public String total_pages ="";

    public String getTotal_pages() {
        return total_pages;
    }

    public void setTotal_pages(String total_pages) {
        this.total_pages = total_pages;
    }

    public String current_page_number = "";

    public String getCurrent_page_number() {
        return current_page_number;
    }

    public void setCurrent_page_number(String current_page_number) {
        this.current_page_number = current_page_number;
    }

    public String number_of_records_per_page = "";

    public String getNumber_of_records_per_page() {
        return number_of_records_per_page;
    }

    public void setNumber_of_records_per_page(String number_of_records_per_page) {
        this.number_of_records_per_page = number_of_records_per_page;
    }

    /**
     * Android finds this by name. createFromParcel delegates to the public Parcel constructor, and
     * newArray returns an array of nulls.
     */
    public static Creator<RecipientList> CREATOR = new Creator<RecipientList>() {
        @Override
        public RecipientList createFromParcel(Parcel in) {
            return new RecipientList(in);
        }

        @Override
        public RecipientList[] newArray(int size) {
            return new RecipientList[size];
        }
    };

    /**
     * Returns the static CREATOR, so every instance returns the same object.
     */
    public  Creator<RecipientList> getCREATOR() {
        return CREATOR;
    }

    /**
     * Assigns the static field through an instance, so the change applies to all later
     * unmarshalling of RecipientList.
     */
    public  void setCREATOR(Creator<RecipientList> CREATOR) {
        this.CREATOR = CREATOR;
    }

    /**
     * Leaves records null and the four counters empty.
     */
    public RecipientList() {
    }

    /**
     * Reads the four counters in writeToParcel's order before the list. Reading the list first
     * would misinterpret the counter strings as list data.
     */
    public RecipientList(Parcel in){
        this.total_records = in.readString();
        this.total_pages = in.readString();
        this.current_page_number = in.readString();
        this.number_of_records_per_page = in.readString();

        // readTypedList fills the list it is given, so a new ArrayList is created first.
        this.records = new ArrayList<Records>();
        in.readTypedList(records, Records.CREATOR);


    }



    /**
     * One recipient row with eight string fields, each starting empty.
     */
    public static class Records implements Parcelable {
        public Records() {
        }

        public String service = "";

        public String getService_type_code() {
            return service_type_code;
        }

        public void setService_type_code(String service_type_code) {
            this.service_type_code = service_type_code;
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        /**
         * Declared after their accessors but parcelled last, after country, as the seventh and
         * eighth strings.
         */
        public String service_type_code="";
        public String flag="";

        public String getService() {
            return service;
        }

        public void setService(String service) {
            this.service = service;
        }

        public String recipient_id="";

        public String getRecipient_id() {
            return recipient_id;
        }

        public void setRecipient_id(String recipient_id) {
            this.recipient_id = recipient_id;
        }

        public String name="";

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String account_and_wallet="";

        public String getAccount_and_wallet() {
            return account_and_wallet;
        }

        public void setAccount_and_wallet(String account_and_wallet) {
            this.account_and_wallet = account_and_wallet;
        }

        public String phone="";

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String country="";

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        /**
         * Returns the static CREATOR that the outer constructor passes to readTypedList.
         */
        public static Creator<Records> getCREATOR() {
            return CREATOR;
        }

        /**
         * Replacing this changes how every later RecipientList rebuilds its records.
         */
        public static void setCREATOR(Creator<Records> CREATOR) {
            Records.CREATOR = CREATOR;
        }

        /**
         * Called once per written element by the outer constructor's readTypedList.
         */
        public static Creator<Records> CREATOR = new Creator<Records>() {
            @Override
            public Records createFromParcel(Parcel in) {
                return new Records(in);
            }

            @Override
            public Records[] newArray(int size) {
                return new Records[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The write order is service, recipient_id, name, account_and_wallet, phone, country,
         * service_type_code, flag; the protected constructor reads in the same order.
         */
        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(this.service);
            parcel.writeString(this.recipient_id);
            parcel.writeString(this.name);
            parcel.writeString(this.account_and_wallet);
            parcel.writeString(this.phone);
            parcel.writeString(this.country);
            parcel.writeString(this.service_type_code);
            parcel.writeString(this.flag);
        }

        /**
         * Protected, so code outside the package creates parcelled instances through CREATOR.
         */
        protected Records(Parcel in) {
            this.service = in.readString();
            this.recipient_id = in.readString();
            this.name = in.readString();
            this.account_and_wallet = in.readString();
            this.phone = in.readString();
            this.country = in.readString();
            this.service_type_code = in.readString();
            this.flag = in.readString();
        }
    }

    /**
     * Null until setRecords is called or the Parcel constructor assigns a filled list.
     */
    public List<Records> records;

    public List<Records> getRecords() {
        return records;
    }

    public void setRecords(List<Records> records) {
        this.records = records;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the four counters and then the records list, the order the Parcel constructor
     * expects; i is unused.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.total_records);
        parcel.writeString(this.total_pages);
        parcel.writeString(this.current_page_number);
        parcel.writeString(this.number_of_records_per_page);

        parcel.writeTypedList(records);

    }
}
