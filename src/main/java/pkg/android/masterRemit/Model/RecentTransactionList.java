/*
 * Models one transaction entry (send and receive amounts, dates, status, destination details) with
 * two nested lists: label/value pairs in DashboardView and action entries in What_to_do_List. It
 * moves between Android components as a Parcelable. writeToParcel writes twenty strings and then
 * the two typed lists, and the private Parcel constructor reads them back in the same positions.
 * payout_button_visible and amount_received each take two positions on both sides. The nested
 * classes use the same write-then-read-in-order pattern and are rebuilt through their own CREATOR
 * fields.
 */
package pkg.android.masterRemit.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Every field is public with a getter and setter, and every string starts as the empty string, so
 * a field never set reads as "" rather than null.
 */
public class RecentTransactionList implements Parcelable {
    /**
     * First string written to and read from the Parcel.
     */
    public String service="";

    public String getAmount_received_without_format() {
        return amount_received_without_format;
    }

    public void setAmount_received_without_format(String amount_received_without_format) {
        this.amount_received_without_format = amount_received_without_format;
    }

    /*raw values*/
    public String amount_received_without_format="";

    /**
     * Travels near the end of the string block, after destination_currency and service_type_code,
     * then amount_received_without_format.
     */
    public String amount_send_without_format="";

    public String getAmount_send_without_format() {
        return amount_send_without_format;
    }

    public void setAmount_send_without_format(String amount_send_without_format) {
        this.amount_send_without_format = amount_send_without_format;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    /**
     * Second string in the Parcel stream, after service.
     */
    public String transaction_number="";

    public String getTransaction_number() {
        return transaction_number;
    }

    public void setTransaction_number(String transaction_number) {
        this.transaction_number = transaction_number;
    }

    /**
     * Seventeenth string in the stream. It is declared early but parcelled only after the repeated
     * payout_button_visible and amount_received values.
     */
    public String destination_currency="";

    public String getDestination_currency() {
        return destination_currency;
    }

    public void setDestination_currency(String destination_currency) {
        this.destination_currency = destination_currency;
    }

    /**
     * Eighteenth string, directly after destination_currency.
     */
    public String service_type_code = "";

    public String getService_type_code() {
        return service_type_code;
    }

    public void setService_type_code(String service_type_code) {
        this.service_type_code = service_type_code;
    }




    /**
     * Third string in the stream.
     */
    public String recipient="";

    public String getRecipient() {
        return recipient;
    }

    public void setRecipient(String recipient) {
        this.recipient = recipient;
    }

    /**
     * Fourth string; date_received follows amount_send at sixth.
     */
    public String date_send="";

    public String getDate_send() {
        return date_send;
    }

    public void setDate_send(String date_send) {
        this.date_send = date_send;
    }

    public String amount_send="";

    public String getAmount_send() {
        return amount_send;
    }

    public void setAmount_send(String amount_send) {
        this.amount_send = amount_send;
    }

    public String date_received="";

    public String getDate_received() {
        return date_received;
    }

    public void setDate_received(String date_received) {
        this.date_received = date_received;
    }

    /**
     * Seventh string. It is free text here, so any status comparison depends on the exact server
     * wording.
     */
    public String status="";

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String order_secret_value="";

    public String getOrder_secret_value() {
        return order_secret_value;
    }

    public void setOrder_secret_value(String order_secret_value) {
        this.order_secret_value = order_secret_value;
    }

    /**
     * Written twice per Parcel, as the ninth and fifteenth strings. It is also read twice, and the
     * second read overwrites the first with the same value.
     */
    public String payout_button_visible="";

    public String getPayout_button_visible() {
        return payout_button_visible;
    }

    public void setPayout_button_visible(String payout_button_visible) {
        this.payout_button_visible = payout_button_visible;
    }

    /**
     * Like payout_button_visible, it occupies two positions in the stream, tenth and sixteenth.
     */
    public String amount_received="";

    public String getAmount_received() {
        return amount_received;
    }

    public void setAmount_received(String amount_received) {
        this.amount_received = amount_received;
    }
    /**
     * Leaves both lists null and every string empty.
     */
    public RecentTransactionList() {
    }

    /**
     * Returns the static CREATOR shared by all instances.
     */
    public static Parcelable.Creator<RecentTransactionList> getCREATOR() {
        return CREATOR;
    }

    /**
     * Replaces the CREATOR used for every later unmarshal of this class.
     */
    public static void setCREATOR(Parcelable.Creator<RecentTransactionList> CREATOR) {
        RecentTransactionList.CREATOR = CREATOR;
    }

    /**
     * Android locates this field by name. createFromParcel reaches the private constructor, which
     * is allowed because this anonymous class is nested in RecentTransactionList.
     */
    public static Creator<RecentTransactionList> CREATOR = new Creator<RecentTransactionList>() {
        @Override
        public RecentTransactionList createFromParcel(Parcel in) {
            return new RecentTransactionList(in);
        }

        @Override
        public RecentTransactionList[] newArray(int size) {
            return new RecentTransactionList[size];
        }
    };

    /**
     * Private, so outside code rebuilds instances only through CREATOR. Reads the twenty strings
     * in writeToParcel's order, then the dashboard list, then the action list.
     */
    private RecentTransactionList(Parcel in) {
        this.service = in.readString();
        this.transaction_number = in.readString();
        this.recipient = in.readString();
        this.date_send = in.readString();
        this.amount_send = in.readString();
        this.date_received = in.readString();
        this.status = in.readString();
        this.order_secret_value = in.readString();
        this.payout_button_visible = in.readString();
        this.amount_received = in.readString();
        this.order_id = in.readString();
        this.destination_country_id = in.readString();
        this.destination_country_name = in.readString();
        this.flag = in.readString();


        // These two reads match the second writes of payout_button_visible and amount_received.
        // Removing them without removing those writes would shift destination_currency onto the
        // repeated payout value and misplace every later field.
        this.payout_button_visible = in.readString();
        this.amount_received = in.readString();
        this.destination_currency = in.readString();
        this.service_type_code = in.readString();
        this.amount_send_without_format = in.readString();
        this.amount_received_without_format = in.readString();


        // A fresh list is needed because readTypedList fills the list passed in. The dashboard
        // list comes before what_to_do because writeToParcel writes it first.
        this.for_dashboard_view = new ArrayList<DashboardView>();
        in.readTypedList(for_dashboard_view, DashboardView.CREATOR);

        // Last item in the stream; each entry is built by What_to_do_List.CREATOR.
        this.what_to_do = new ArrayList<What_to_do_List>();
        in.readTypedList(what_to_do, What_to_do_List.CREATOR);
    }


    /**
     * A two-string label/value pair parcelled as value then label.
     */
    public static class DashboardView implements Parcelable {

        public String value="";

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String label="";

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }
        /**
         * Creates a pair with both strings empty.
         */
        public DashboardView(){

        }

        public static Creator<DashboardView> getCREATOR() {
            return CREATOR;
        }

        public static void setCREATOR(Creator<DashboardView> CREATOR) {
            DashboardView.CREATOR = CREATOR;
        }

        /**
         * Called once per dashboard element by the outer constructor's readTypedList.
         */
        public static Creator<DashboardView> CREATOR = new Creator<DashboardView>() {
            @Override
            public DashboardView createFromParcel(Parcel in) {
                return new DashboardView(in);
            }

            @Override
            public DashboardView[] newArray(int size) {
                return new DashboardView[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * value goes first and label second, matching the package-private Parcel constructor.
         */
        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(this.value);
            parcel.writeString(this.label);
        }

        /**
         * Package-private, so it is reached through CREATOR from outside the package.
         */
        DashboardView(Parcel in) {
            this.value = in.readString();
            this.label = in.readString();
        }
    }


    /**
     * Eleventh string, right after the first amount_received.
     */
    public String order_id = "";

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    /**
     * Twelfth and thirteenth strings are this id and destination_country_name.
     */
    public String destination_country_id = "";

    public String getDestination_country_id() {
        return destination_country_id;
    }

    public void setDestination_country_id(String destination_country_id) {
        this.destination_country_id = destination_country_id;
    }

    public String destination_country_name = "";

    public String getDestination_country_name() {
        return destination_country_name;
    }

    public void setDestination_country_name(String destination_country_name) {
        this.destination_country_name = destination_country_name;
    }

    /**
     * Fourteenth string, the last of the first block before the repeated pair.
     */
    public String flag = "";

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    /**
     * Null until set or read from a Parcel; the Parcel constructor always assigns a list.
     */
    public List<DashboardView> for_dashboard_view;

    public List<DashboardView> getFor_dashboard_view() {
        return for_dashboard_view;
    }

    public void setFor_dashboard_view(List<DashboardView> for_dashboard_view) {
        this.for_dashboard_view = for_dashboard_view;
    }

    /**
     * Same null rule as for_dashboard_view. It is written after that list, and the reader expects
     * that order.
     */
    public List<What_to_do_List> what_to_do;

    public List<What_to_do_List> getWhat_to_do() {
        return what_to_do;
    }

    public void setWhat_to_do(List<What_to_do_List> what_to_do) {
        this.what_to_do = what_to_do;
    }


    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Defines the stream layout read by the private constructor; the flags argument i is ignored.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.service);
        parcel.writeString(this.transaction_number);
        parcel.writeString(this.recipient);
        parcel.writeString(this.date_send);
        parcel.writeString(this.amount_send);
        parcel.writeString(this.date_received);
        parcel.writeString(this.status);
        parcel.writeString(this.order_secret_value);
        parcel.writeString(this.payout_button_visible);
        parcel.writeString(this.amount_received);
        parcel.writeString(this.order_id);
        parcel.writeString(this.destination_country_id);
        parcel.writeString(this.destination_country_name);
        parcel.writeString(this.flag);




        // Second copies of payout_button_visible and amount_received, read back by the matching
        // reads in the Parcel constructor.
        parcel.writeString(this.payout_button_visible);
        parcel.writeString(this.amount_received);



        // Last four strings: currency, service type code, then the two unformatted amounts.
        parcel.writeString(this.destination_currency);
        parcel.writeString(this.service_type_code);
        parcel.writeString(this.amount_send_without_format);
        parcel.writeString(this.amount_received_without_format);
        // order must match the Parcel constructor
        parcel.writeTypedList(for_dashboard_view);
        parcel.writeTypedList(what_to_do);

    }


    /**
     * An action entry with six strings, parcelled as title, label, currencycode, type,
     * receive_currency_code, flag_url.
     */
    public static class What_to_do_List implements Parcelable {

        public String title="";

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String label="";

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String currencycode="";

        public String getCurrencycode() {
            return currencycode;
        }

        public void setCurrencycode(String currencycode) {
            this.currencycode = currencycode;
        }

        public String type="";

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String receive_currency_code="";

        public String getReceive_currency_code() {
            return receive_currency_code;
        }

        public void setReceive_currency_code(String receive_currency_code) {
            this.receive_currency_code = receive_currency_code;
        }

        public String flag_url="";

        public String getFlag_url() {
            return flag_url;
        }

        public void setFlag_url(String flag_url) {
            this.flag_url = flag_url;
        }

        /**
         * Creates an entry with all six strings empty.
         */
        public What_to_do_List() {
        }

        public static Parcelable.Creator<What_to_do_List> getCREATOR() {
            return CREATOR;
        }

        public static void setCREATOR(Parcelable.Creator<What_to_do_List> CREATOR) {
            What_to_do_List.CREATOR = CREATOR;
        }

        /**
         * Called once per element of what_to_do by the outer constructor's readTypedList.
         */
        public static Parcelable.Creator<What_to_do_List> CREATOR = new Parcelable.Creator<What_to_do_List>() {
            @Override
            public What_to_do_List createFromParcel(Parcel in) {
                return new What_to_do_List(in);
            }

            @Override
            public What_to_do_List[] newArray(int size) {
                return new What_to_do_List[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Six writes in the order the package-private constructor reads them.
         */
        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(this.title);
            parcel.writeString(this.label);
            parcel.writeString(this.currencycode);
            parcel.writeString(this.type);
            parcel.writeString(this.receive_currency_code);
            parcel.writeString(this.flag_url);
        }

        /**
         * Package-private; reads the six strings in writeToParcel's order.
         */
        What_to_do_List(Parcel in) {
            this.title = in.readString();
            this.label = in.readString();
            this.currencycode = in.readString();
            this.type = in.readString();
            this.receive_currency_code = in.readString();
            this.flag_url = in.readString();
        }
    }
}
