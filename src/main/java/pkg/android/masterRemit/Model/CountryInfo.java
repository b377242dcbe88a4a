/*
 * Models a heading with a list of items and passes this three-level tree through an Android
 * Parcel. Each item carries service_type, delivery_time, sub_title and a list of name and address
 * records. On each level, writeToParcel writes the Strings first and the child list last, and the
 * Parcel constructor reads them back in that order. Children are rebuilt through the child type's
 * CREATOR, so writing one CountryInfo nests every ItemList and, inside each, every RecordList in a
 * single Parcel.
 */
package pkg.android.masterRemit.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CountryInfo implements Parcelable {
    public String heading = "";
    /**
     * Null after the no-argument constructor. After a Parcel read it is a list, and it is empty if
     * nothing or null was written.
     */
    public List<CountryInfo.ItemList> items;

    public CountryInfo() {
    }

    /**
     * Reads heading before items because writeToParcel writes them in that order.
     */
    public CountryInfo(Parcel in) {
        heading = in.readString();

        items = new ArrayList<>();
        // ItemList.CREATOR decodes each element, and each element in turn decodes its own records.
        in.readTypedList(items, ItemList.CREATOR);
    }

    /**
     * Rebuilds a CountryInfo from a Parcel. The field is not final, so setCREATOR can swap it for
     * all later reads.
     */
    public static Parcelable.Creator<CountryInfo> CREATOR = new Parcelable.Creator<CountryInfo>() {

        @Override
        public CountryInfo createFromParcel(Parcel source) {
            return new CountryInfo(source);
        }

        @Override
        public CountryInfo[] newArray(int size) {
            return new CountryInfo[size];
        }
    };

    public Parcelable.Creator<CountryInfo> getCREATOR() {
        return CREATOR;
    }

    public void setCREATOR(Parcelable.Creator<CountryInfo> CREATOR) {
        this.CREATOR = CREATOR;
    }

    public String getHeading() {
        return heading;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public List<CountryInfo.ItemList> getItems() {
        return items;
    }

    public void setItems(List<CountryInfo.ItemList> items) {
        this.items = items;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(heading);
        parcel.writeTypedList(items);
    }

    //----------------------Sub Model--------------------------------
    public static class ItemList implements Parcelable {
        /**
         * These are empty strings only until the Parcel constructor or a setter replaces them. A
         * Parcel read may leave null here.
         */
        public String service_type = "", delivery_time = "", sub_title = "";
        public List<RecordList> records;

        public static Parcelable.Creator<CountryInfo.ItemList> CREATOR = new Parcelable.Creator<CountryInfo.ItemList>() {

            @Override
            public CountryInfo.ItemList createFromParcel(Parcel source) {
                return new CountryInfo.ItemList(source);
            }

            @Override
            public CountryInfo.ItemList[] newArray(int size) {
                return new CountryInfo.ItemList[size];
            }
        };

        public static Creator<CountryInfo.ItemList> getCREATOR() {
            return CREATOR;
        }

        public static void setCREATOR(Creator<CountryInfo.ItemList> CREATOR) {
            CountryInfo.ItemList.CREATOR = CREATOR;
        }

        public ItemList() {
        }

        /**
         * Reads the three Strings and then the records list, mirroring writeToParcel. Reading
         * records first would misread the Strings as list data.
         */
        protected ItemList(Parcel in) {
            service_type = in.readString();
            delivery_time = in.readString();
            sub_title = in.readString();

            // readTypedList fills this fresh list, so records is not null after a Parcel read.
            records = new ArrayList<>();
            in.readTypedList(records, RecordList.CREATOR);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(service_type);
            parcel.writeString(delivery_time);
            parcel.writeString(sub_title);
            parcel.writeTypedList(records);
        }

        public String getService_type() {
            return service_type;
        }

        public void setService_type(String service_type) {
            this.service_type = service_type;
        }

        public String getDelivery_time() {
            return delivery_time;
        }

        public void setDelivery_time(String delivery_time) {
            this.delivery_time = delivery_time;
        }

        public String getSub_title() {
            return sub_title;
        }

        public void setSub_title(String sub_title) {
            this.sub_title = sub_title;
        }

        public List<RecordList> getRecords() {
            return records;
        }

        public void setRecords(List<RecordList> records) {
            this.records = records;
        }
    }

    //-------------------Sub Sub Model---------------------------------
    public static class RecordList implements Parcelable {
        /**
         * Parcelled as name then address. The constructor and writeToParcel both keep that order.
         */
        public String name = "", address = "";

        public static Parcelable.Creator<RecordList> CREATOR = new Parcelable.Creator<RecordList>() {

            @Override
            public RecordList createFromParcel(Parcel source) {
                return new RecordList(source);
            }

            @Override
            public RecordList[] newArray(int size) {
                return new RecordList[size];
            }
        };


        public static Creator<RecordList> getCREATOR() {
            return CREATOR;
        }

        public static void setCREATOR(Creator<RecordList> CREATOR) {
            RecordList.CREATOR = CREATOR;
        }

        public RecordList() {
        }


        protected RecordList(Parcel in) {
            name = in.readString();
            address = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(name);
            parcel.writeString(address);
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }


}
