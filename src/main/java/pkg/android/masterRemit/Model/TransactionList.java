/*
 * Models one page of a listing: paging counters as strings, plus a list of records, each of which
 * carries its own list of label/value pairs. All three levels implement Parcelable, so a page can
 * be handed between Android components. The outer writeToParcel writes four paging strings and
 * then the record list; each record writes its strings and then its dashboard list; each dashboard
 * entry writes two strings. Reading goes back through the static CREATOR objects in exactly that
 * order, so a field added to one writeToParcel must be added at the same position in the matching
 * Parcel constructor.
 */
package pkg.android.masterRemit.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class TransactionList implements Parcelable
{

    /**
     * A record's parcel layout is seventeen strings followed by the dashboard list. For example, a
     * record with two dashboard entries writes 17 strings, then the list holding two entries of
     * two strings each.
     */
    public static class Records implements Parcelable
    {
        /**
         * These string fields default to empty strings only for instances built with the no-arg
         * constructor; values read from a Parcel may be null.
         */
        public String service = "";
        public String transaction_number = "";
        public String recipient = "";
        public String date_send = "";
        public String amount_send = "";
        public String date_received = "";
        public String status = "";
        public String order_secret_value = "";
        /**
         * The visibility value is held as text, not a boolean, and how it is interpreted is left
         * to callers.
         */
        public String payout_button_visible = "";
        public String amount_received = "";
        /**
         * These four fields sit after the first ten strings in both the parcel writer and the
         * reader.
         */
        public String order_id = "";
        public String destination_country_id = "";
        public String destination_country_name = "";
        public String flag = "";

        /**
         * The no-arg constructor leaves this null, while the Parcel constructor always replaces it
         * with a new list.
         */
        public List<DashboardView> for_dashboard_view;

        public Records()
        {
        }

        public String getService()
        {
            return service;
        }

        public void setService(String service)
        {
            this.service = service;
        }

        public String getTransaction_number()
        {
            return transaction_number;
        }

        public void setTransaction_number(String transaction_number)
        {
            this.transaction_number = transaction_number;
        }

        public String getRecipient()
        {
            return recipient;
        }

        public void setRecipient(String recipient)
        {
            this.recipient = recipient;
        }

        public String getDate_send()
        {
            return date_send;
        }

        public void setDate_send(String date_send)
        {
            this.date_send = date_send;
        }

        public String getAmount_send()
        {
            return amount_send;
        }

        public void setAmount_send(String amount_send)
        {
            this.amount_send = amount_send;
        }

        public String getDate_received()
        {
            return date_received;
        }

        public void setDate_received(String date_received)
        {
            this.date_received = date_received;
        }

        public String getStatus()
        {
            return status;
        }

        public void setStatus(String status)
        {
            this.status = status;
        }

        public String getOrder_secret_value()
        {
            return order_secret_value;
        }

        public void setOrder_secret_value(String order_secret_value)
        {
            this.order_secret_value = order_secret_value;
        }

        public String getPayout_button_visible()
        {
            return payout_button_visible;
        }

        public void setPayout_button_visible(String payout_button_visible)
        {
            this.payout_button_visible = payout_button_visible;
        }

        public String getAmount_received()
        {
            return amount_received;
        }

        public void setAmount_received(String amount_received)
        {
            this.amount_received = amount_received;
        }

        /**
         * Exposes the shared creator, which is the same one TransactionList's Parcel constructor
         * uses to read each record.
         */
        public static Creator<Records> getCREATOR()
        {
            return CREATOR;
        }

        public static void setCREATOR(Creator<Records> CREATOR)
        {
            Records.CREATOR = CREATOR;
        }

        public String getOrder_id()
        {
            return order_id;
        }

        public void setOrder_id(String order_id)
        {
            this.order_id = order_id;
        }

        public String getDestination_country_id()
        {
            return destination_country_id;
        }

        public void setDestination_country_id(String destination_country_id)
        {
            this.destination_country_id = destination_country_id;
        }

        public String getDestination_country_name()
        {
            return destination_country_name;
        }

        public void setDestination_country_name(String destination_country_name)
        {
            this.destination_country_name = destination_country_name;
        }

        public String getFlag()
        {
            return flag;
        }

        public void setFlag(String flag)
        {
            this.flag = flag;
        }

        public List<DashboardView> getFor_dashboard_view()
        {
            return for_dashboard_view;
        }

        public void setFor_dashboard_view(List<DashboardView> for_dashboard_view)
        {
            this.for_dashboard_view = for_dashboard_view;
        }

        /**
         * Reads in the same order writeToParcel writes: ten strings, then four, then three more,
         * then the dashboard list.
         */
        protected Records(Parcel in)
        {
            service = in.readString();
            transaction_number = in.readString();
            recipient = in.readString();
            date_send = in.readString();
            amount_send = in.readString();
            date_received = in.readString();
            status = in.readString();
            order_secret_value = in.readString();
            payout_button_visible = in.readString();
            amount_received = in.readString();

            order_id = in.readString();
            destination_country_id = in.readString();
            destination_country_name = in.readString();
            flag = in.readString();

            // Mirrors the repeated values written by writeToParcel
            order_secret_value = in.readString();
            payout_button_visible = in.readString();
            amount_received = in.readString();

            // A fresh list is created before the read so readTypedList can fill it, which leaves
            // the field non-null after unparcelling. Both sets of reads of the three repeated
            // fields must stay, because dropping either one shifts every following read.
            for_dashboard_view = new ArrayList<>();
            // This read uses the static DashboardView.CREATOR as it stands at call time, which is
            // the same reference that DashboardView.setCREATOR can replace.
            in.readTypedList(for_dashboard_view, DashboardView.CREATOR);
        }

        /**
         * This field is not final, so setCREATOR can swap it. Both the platform and
         * TransactionList's constructor reach records through whatever this field holds when
         * reading starts.
         */
        public static Creator<Records> CREATOR = new Creator<Records>()
        {
            @Override
            public Records createFromParcel(Parcel in)
            {
                return new Records(in);
            }

            @Override
            public Records[] newArray(int size)
            {
                return new Records[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {

            dest.writeString(service);
            dest.writeString(transaction_number);
            dest.writeString(recipient);
            dest.writeString(date_send);
            dest.writeString(amount_send);
            dest.writeString(date_received);
            dest.writeString(status);
            dest.writeString(order_secret_value);
            dest.writeString(payout_button_visible);
            dest.writeString(amount_received);

            dest.writeString(order_id);
            dest.writeString(destination_country_id);
            dest.writeString(destination_country_name);
            dest.writeString(flag);

            // These three fields are written a second time after flag and are read back a second
            // time in the constructor. Removing them from only one side shifts every later read,
            // so the dashboard list would be parsed from string data.
            dest.writeString(order_secret_value);
            dest.writeString(payout_button_visible);
            dest.writeString(amount_received);
            // The list is written last so the constructor can read all seventeen strings before
            // it.
            dest.writeTypedList(for_dashboard_view);
        }

        /**
         * Returns 0 because no field is a file descriptor, which is the only special content this
         * flag reports.
         */
        @Override
        public int describeContents()
        {
            return 0;
        }

    }

    public static class DashboardView implements Parcelable
    {
        public String value = "";
        public String label = "";

        public DashboardView()
        {
        }

        /**
         * Reads value before label, the same order writeToParcel writes them.
         */
        protected DashboardView(Parcel in)
        {
            value = in.readString();
            label = in.readString();
        }

        public String getValue()
        {
            return value;
        }

        public void setValue(String value)
        {
            this.value = value;
        }

        public String getLabel()
        {
            return label;
        }

        public void setLabel(String label)
        {
            this.label = label;
        }

        public static Creator<DashboardView> getCREATOR()
        {
            return CREATOR;
        }

        public static void setCREATOR(Creator<DashboardView> CREATOR)
        {
            DashboardView.CREATOR = CREATOR;
        }

        public static Creator<DashboardView> CREATOR = new Creator<DashboardView>()
        {
            @Override
            public DashboardView createFromParcel(Parcel in)
            {
                return new DashboardView(in);
            }

            @Override
            public DashboardView[] newArray(int size)
            {
                return new DashboardView[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeString(value);
            dest.writeString(label);
        }

        @Override
        public int describeContents()
        {
            return 0;
        }
    }


    /**
     * The paging counters are kept as text as received. Nothing here parses them or checks that
     * current_page_number falls within total_pages.
     */
    public String total_records = "";
    public String total_pages = "";
    public String current_page_number = "";
    public String number_of_records_per_page = "";
    /**
     * This stays null until it is set or unparcelled; the Parcel constructor always supplies a
     * list.
     */
    public List<Records> records;

    public TransactionList()
    {
    }

    /**
     * Reads the four paging strings in the order writeToParcel writes them, then the record list
     * through Records.CREATOR, which in turn reads each record's dashboard list.
     */
    public TransactionList(Parcel in)
    {
        total_records = in.readString();
        total_pages = in.readString();
        current_page_number = in.readString();
        number_of_records_per_page = in.readString();

        records = new ArrayList<>();
        in.readTypedList(records, Records.CREATOR);
    }


    /**
     * This instance method returns the static CREATOR, so it yields the same object whichever
     * instance it is called on.
     */
    public Creator<TransactionList> getCREATOR()
    {
        return CREATOR;
    }

    public void setCREATOR(Creator<TransactionList> CREATOR)
    {
        this.CREATOR = CREATOR;
    }

    public String getTotal_records()
    {
        return total_records;
    }

    public void setTotal_records(String total_records)
    {
        this.total_records = total_records;
    }

    public String getTotal_pages()
    {
        return total_pages;
    }

    public void setTotal_pages(String total_pages)
    {
        this.total_pages = total_pages;
    }

    public String getCurrent_page_number()
    {
        return current_page_number;
    }

    public void setCurrent_page_number(String current_page_number)
    {
        this.current_page_number = current_page_number;
    }

    public String getNumber_of_records_per_page()
    {
        return number_of_records_per_page;
    }

    public void setNumber_of_records_per_page(String number_of_records_per_page)
    {
        this.number_of_records_per_page = number_of_records_per_page;
    }

    public List<Records> getRecords()
    {
        return records;
    }

    public void setRecords(List<Records> records)
    {
        this.records = records;
    }

    public static Creator<TransactionList> CREATOR = new Creator<TransactionList>()
    {
        @Override
        public TransactionList createFromParcel(Parcel in)
        {
            return new TransactionList(in);
        }

        @Override
        public TransactionList[] newArray(int size)
        {
            return new TransactionList[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The order here is the parcel format: total_records, total_pages, current_page_number,
        // number_of_records_per_page, then records. The Parcel constructor depends on this exact
        // sequence.
        dest.writeString(total_records);
        dest.writeString(total_pages);
        dest.writeString(current_page_number);
        dest.writeString(number_of_records_per_page);
        dest.writeTypedList(records);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }
}
