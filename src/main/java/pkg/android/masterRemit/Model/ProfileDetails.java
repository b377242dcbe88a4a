/*
 * Carries a customer profile between Android components as a Parcelable: seven string fields plus
 * a list of InfoList person records. writeToParcel writes the seven strings and then the typed
 * list. The Parcel constructor reads them back in exactly that order, so the two methods must
 * always change together. InfoList follows the same pattern for its twenty strings, and the outer
 * constructor rebuilds the list through InfoList.CREATOR. Every string field starts as the empty
 * string, while user_info stays null until it is set or read from a Parcel.
 */
package pkg.android.masterRemit.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Every field is public and also has a getter and setter, so callers can use either; both paths
 * change the same value that writeToParcel sends.
 */
public class ProfileDetails implements Parcelable {


    /**
     * Leaves each string at its empty-string default and user_info null, for building a profile
     * field by field rather than from a Parcel.
     */
    public ProfileDetails() {
    }
    /**
     * Must read in the same order writeToParcel writes. If a single read is out of place, every
     * later field takes its neighbour's value; for example, swapping the first two reads would put
     * the document status into customer_id.
     */
    public  ProfileDetails(Parcel in) {

        // A string written as null comes back as null here and replaces the empty-string default
        // the field initialiser already set.
        this.customer_id = in.readString();
        this.status_of_documents = in.readString();
        this.document_message = in.readString();
        this.required_to_call_upload_sender_docs_api = in.readString();

        this.full_name = in.readString();
        this.full_date_of_birth = in.readString();
        this.full_address = in.readString();

        // readTypedList fills a list it is given instead of returning one, so a fresh list is
        // needed. It is read last because writeToParcel writes the list after all seven strings.
        this.user_info = new ArrayList<InfoList>();
        in.readTypedList(user_info, InfoList.CREATOR);
    }






    /**
     * The three full_* fields are declared first but travel fifth to seventh in the Parcel, after
     * the four document fields; declaration order has no effect on parcelling.
     */
    public String full_name = "";

    public String getFull_name() {
        return full_name;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public String full_date_of_birth = "";

    public String getFull_date_of_birth() {
        return full_date_of_birth;
    }

    public void setFull_date_of_birth(String full_date_of_birth) {
        this.full_date_of_birth = full_date_of_birth;
    }

    public String full_address = "";

    public String getFull_address() {
        return full_address;
    }

    public void setFull_address(String full_address) {
        this.full_address = full_address;
    }




    /**
     * First string in the Parcel stream, read first by the Parcel constructor.
     */
    public String customer_id="";

    public String getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public String status_of_documents="";

    public String getStatus_of_documents() {
        return status_of_documents;
    }

    public void setStatus_of_documents(String status_of_documents) {
        this.status_of_documents = status_of_documents;
    }

    public String document_message="";

    public String getDocument_message() {
        return document_message;
    }

    public void setDocument_message(String document_message) {
        this.document_message = document_message;
    }

    /**
     * Kept as text like every other field here, so whoever reads it must interpret the string
     * itself.
     */
    public String required_to_call_upload_sender_docs_api="";

    public String getRequired_to_call_upload_sender_docs_api() {
        return required_to_call_upload_sender_docs_api;
    }

    public void setRequired_to_call_upload_sender_docs_api(String required_to_call_upload_sender_docs_api) {
        this.required_to_call_upload_sender_docs_api = required_to_call_upload_sender_docs_api;
    }
    /**
     * Android finds this field by the name CREATOR when unmarshalling. createFromParcel hands the
     * whole stream to the Parcel constructor, and newArray only allocates an array of nulls of the
     * requested size.
     */
    public static Creator<ProfileDetails> CREATOR = new Creator<ProfileDetails>() {
        @Override
        public ProfileDetails createFromParcel(Parcel in) {
            return new ProfileDetails(in);
        }

        @Override
        public ProfileDetails[] newArray(int size) {
            return new ProfileDetails[size];
        }
    };

    /**
     * Returns the shared static CREATOR, so every instance returns the same object.
     */
    public  Creator<ProfileDetails> getCREATOR() {
        return CREATOR;
    }

    /**
     * Writes the static field through an instance, so the replacement affects every ProfileDetails
     * unmarshalled afterwards, not just this one.
     */
    public  void setCREATOR(Creator<ProfileDetails> CREATOR) {
        this.CREATOR = CREATOR;
    }


    /**
     * Null after the no-argument constructor until setUser_info is called; the Parcel constructor
     * always assigns a list.
     */
    public List<InfoList> user_info;

    public List<InfoList> getUser_info() {
        return user_info;
    }

    public void setUser_info(List<InfoList> user_info) {
        this.user_info = user_info;
    }

    /**
     * The order of these writes is the format the Parcel constructor reads back. The flags
     * argument i is not used.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.customer_id);
        parcel.writeString(this.status_of_documents);
        parcel.writeString(this.document_message);
        parcel.writeString(this.required_to_call_upload_sender_docs_api);
        parcel.writeString(this.full_name);
        parcel.writeString(this.full_date_of_birth);
        parcel.writeString(this.full_address);
        // Written after all seven strings. Each element is serialised by its own
        // InfoList.writeToParcel.
        parcel.writeTypedList(this.user_info);
    }

    /**
     * Returns 0 because only strings and typed lists are written, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * One person record inside user_info. It is static so CREATOR can build instances without an
     * outer ProfileDetails.
     */
    public static class InfoList implements Parcelable {


        public InfoList() {

        }

        /**
         * Reads the sixteen base fields first and then the four Full_* fields, mirroring
         * writeToParcel. It is protected, so code outside the package creates parcelled instances
         * through CREATOR.
         */
        protected InfoList(Parcel in) {
            this.Gender = in.readString();
            this.Date_of_Birth = in.readString();
            this.First_Name = in.readString();
            this.Middle_Name = in.readString();
            this.Last_Name = in.readString();
            this.Unit_or_Flat_Number = in.readString();
            this.Street_Number = in.readString();
            this.Street_Name = in.readString();
            this.Street_Type = in.readString();
            this.Postal_Code = in.readString();
            this.State = in.readString();
            this.Occupation = in.readString();
            this.Email = in.readString();
            this.Mobile_Phone = in.readString();
            this.Home_Phone = in.readString();
            this.Suburb_or_City = in.readString();


            // The Full_* strings come after the sixteen base fields in the stream. A new field
            // added after these on both sides leaves every earlier position unchanged.
            this.Full_First_Name = in.readString();
            this.Full_Middle_Name = in.readString();
            this.Full_Last_Name = in.readString();
            this.Full_Mobile_Phone = in.readString();




        }

        /**
         * One of four Full_* strings, written at positions seventeen to twenty after the base
         * fields.
         */
        public String Full_First_Name = "";

        public String getFull_First_Name() {
            return Full_First_Name;
        }

        public void setFull_First_Name(String full_First_Name) {
            Full_First_Name = full_First_Name;
        }

        public String Full_Middle_Name = "";

        public String getFull_Middle_Name() {
            return Full_Middle_Name;
        }

        public void setFull_Middle_Name(String full_Middle_Name) {
            Full_Middle_Name = full_Middle_Name;
        }

        public String Full_Last_Name = "";

        public String getFull_Last_Name() {
            return Full_Last_Name;
        }

        public void setFull_Last_Name(String full_Last_Name) {
            Full_Last_Name = full_Last_Name;
        }


        public String Full_Mobile_Phone = "";

        public String getFull_Mobile_Phone() {
            return Full_Mobile_Phone;
        }

        public void setFull_Mobile_Phone(String full_Mobile_Phone) {
            Full_Mobile_Phone = full_Mobile_Phone;
        }


        /**
         * These sixteen fields are written first in writeToParcel, in the same order as they are
         * declared here.
         */
        public String Gender = "";
        public String Date_of_Birth = "";
        public String First_Name = "";
        public String Middle_Name = "";
        public String Last_Name = "";
        public String Unit_or_Flat_Number = "";
        public String Street_Number = "";
        public String Street_Name = "";
        public String Street_Type = "";
        public String Postal_Code = "";
        public String State = "";
        public String Occupation = "";
        public String Email = "";
        public String Mobile_Phone = "";
        public String Home_Phone = "";
        public String Suburb_or_City = "";

        public String getGender() {
            return Gender;
        }

        public void setGender(String gender) {
            Gender = gender;
        }

        public String getDate_of_Birth() {
            return Date_of_Birth;
        }

        public void setDate_of_Birth(String date_of_Birth) {
            Date_of_Birth = date_of_Birth;
        }

        public String getFirst_Name() {
            return First_Name;
        }

        public void setFirst_Name(String first_Name) {
            First_Name = first_Name;
        }

        public String getMiddle_Name() {
            return Middle_Name;
        }

        public void setMiddle_Name(String middle_Name) {
            Middle_Name = middle_Name;
        }

        public String getLast_Name() {
            return Last_Name;
        }

        public void setLast_Name(String last_Name) {
            Last_Name = last_Name;
        }

        public String getUnit_or_Flat_Number() {
            return Unit_or_Flat_Number;
        }

        public void setUnit_or_Flat_Number(String unit_or_Flat_Number) {
            Unit_or_Flat_Number = unit_or_Flat_Number;
        }

        public String getStreet_Number() {
            return Street_Number;
        }

        public void setStreet_Number(String street_Number) {
            Street_Number = street_Number;
        }

        public String getStreet_Name() {
            return Street_Name;
        }

        public void setStreet_Name(String street_Name) {
            Street_Name = street_Name;
        }

        public String getStreet_Type() {
            return Street_Type;
        }

        public void setStreet_Type(String street_Type) {
            Street_Type = street_Type;
        }

        public String getPostal_Code() {
            return Postal_Code;
        }

        public void setPostal_Code(String postal_Code) {
            Postal_Code = postal_Code;
        }

        public String getState() {
            return State;
        }

        public void setState(String state) {
            State = state;
        }

        public String getOccupation() {
            return Occupation;
        }

        public void setOccupation(String occupation) {
            Occupation = occupation;
        }

        public String getEmail() {
            return Email;
        }

        public void setEmail(String email) {
            Email = email;
        }

        public String getMobile_Phone() {
            return Mobile_Phone;
        }

        public void setMobile_Phone(String mobile_Phone) {
            Mobile_Phone = mobile_Phone;
        }

        public String getHome_Phone() {
            return Home_Phone;
        }

        public void setHome_Phone(String home_Phone) {
            Home_Phone = home_Phone;
        }

        public String getSuburb_or_City() {
            return Suburb_or_City;
        }

        public void setSuburb_or_City(String suburb_or_City) {
            Suburb_or_City = suburb_or_City;
        }

        /**
         * Returns the static CREATOR that the outer Parcel constructor passes to readTypedList.
         */
        public static Creator<InfoList> getCREATOR() {
            return CREATOR;
        }

        /**
         * Replacing this also changes how ProfileDetails rebuilds user_info, because the outer
         * constructor reads InfoList.CREATOR each time it runs.
         */
        public static void setCREATOR(Creator<InfoList> CREATOR) {
            InfoList.CREATOR = CREATOR;
        }

        /**
         * The outer constructor's readTypedList calls createFromParcel once for each element that
         * writeTypedList wrote.
         */
        public static Creator<InfoList> CREATOR = new Creator<InfoList>() {
            @Override
            public InfoList createFromParcel(Parcel in) {
                return new InfoList(in);
            }

            @Override
            public InfoList[] newArray(int size) {
                return new InfoList[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the twenty strings in the order the protected Parcel constructor reads them; i is
         * unused.
         */
        @Override
        public void writeToParcel(Parcel parcel, int i) {

            parcel.writeString(this.Gender);
            parcel.writeString(this.Date_of_Birth);
            parcel.writeString(this.First_Name);
            parcel.writeString(this.Middle_Name);
            parcel.writeString(this.Last_Name);
            parcel.writeString(this.Unit_or_Flat_Number);
            parcel.writeString(this.Street_Number);
            parcel.writeString(this.Street_Name);
            parcel.writeString(this.Street_Type);
            parcel.writeString(this.Postal_Code);
            parcel.writeString(this.State);
            parcel.writeString(this.Occupation);
            parcel.writeString(this.Email);
            parcel.writeString(this.Mobile_Phone);
            parcel.writeString(this.Home_Phone);
            parcel.writeString(this.Suburb_or_City);

            parcel.writeString(this.Full_First_Name);
            parcel.writeString(this.Full_Middle_Name);
            parcel.writeString(this.Full_Last_Name);
            parcel.writeString(this.Full_Mobile_Phone);




        }


    }

}
