/*
 * Models a response as a list of message blocks, each with two strings and a list of title/value
 * summary rows, and lets the whole tree cross Android component boundaries as a Parcelable.
 * Writing walks the tree top-down: first the outer list, then each block's two strings and summary
 * list, then each row's two strings. Reading rebuilds it in the same order through the three
 * static CREATOR objects. Each writeToParcel and its matching Parcel constructor must therefore
 * list fields in the same sequence.
 */
package pkg.android.masterRemit.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ThanksMessageAPIData implements Parcelable {

    public static class Summary_value implements Parcelable {

        /**
         * These start as empty strings when built by the no-arg constructor. The Parcel
         * constructor stores whatever readString returns, which is null if null was written.
         */
        public String title = "";
        public String value = "";

        public Summary_value() {
        }

        protected Summary_value(Parcel in) {
            title = in.readString();
            value = in.readString();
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

        public static Creator<Summary_value> getCREATOR() {
            return CREATOR;
        }

        public static void setCREATOR(Creator<Summary_value> CREATOR) {
            Summary_value.CREATOR = CREATOR;
        }

        public static Creator<Summary_value> CREATOR = new Creator<Summary_value>() {
            @Override
            public Summary_value createFromParcel(Parcel in) {
                return new Summary_value(in);
            }

            @Override
            public Summary_value[] newArray(int size) {
                return new Summary_value[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(value);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }


    public static class Message_fields implements Parcelable {

        public String order_status = "";
        public String top_sentence = "";
        /**
         * Unlike the string fields, this is left null by the no-arg constructor, so callers who
         * build an instance by hand must set it before iterating.
         */
        public List<Summary_value> summary;


        public Message_fields() {
        }

        protected Message_fields(Parcel in) {
            order_status = in.readString();
            top_sentence = in.readString();
            // The list is allocated before the read so readTypedList has a list to fill. After
            // unparcelling, the field is therefore non-null.
            summary = new ArrayList<>();
            // This read goes through the static Summary_value.CREATOR as it stands at call time,
            // so replacing it via setCREATOR changes how every later summary row is rebuilt.
            in.readTypedList(summary, Summary_value.CREATOR);
        }

        public static Creator<Message_fields> getCREATOR() {
            return CREATOR;
        }

        public static void setCREATOR(Creator<Message_fields> CREATOR) {
            Message_fields.CREATOR = CREATOR;
        }

        public String getOrder_status() {
            return order_status;
        }

        public void setOrder_status(String order_status) {
            this.order_status = order_status;
        }

        public String getTop_sentence() {
            return top_sentence;
        }

        public void setTop_sentence(String top_sentence) {
            this.top_sentence = top_sentence;
        }

        public List<Summary_value> getSummary() {
            return summary;
        }

        public void setSummary(List<Summary_value> summary) {
            this.summary = summary;
        }

        public static Creator<Message_fields> CREATOR = new Creator<Message_fields>() {
            @Override
            public Message_fields createFromParcel(Parcel in) {
                return new Message_fields(in);
            }

            @Override
            public Message_fields[] newArray(int size) {
                return new Message_fields[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(order_status);
            dest.writeString(top_sentence);
            // The list is written last, after the two strings, to match the constructor, which
            // reads the strings first and the list afterwards.
            dest.writeTypedList(summary);

        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    public List<Message_fields> thanks_message;

    public Creator<ThanksMessageAPIData> getCREATOR() {
        return CREATOR;
    }

    public void setCREATOR(Creator<ThanksMessageAPIData> CREATOR) {
        this.CREATOR = CREATOR;
    }

    public List<Message_fields> getThanks_message() {
        return thanks_message;
    }

    public void setThanks_message(List<Message_fields> thanks_message) {
        this.thanks_message = thanks_message;
    }

    public ThanksMessageAPIData(Parcel in) {
        thanks_message = new ArrayList<>();
        // Each element is rebuilt by Message_fields.CREATOR, which in turn builds its rows with
        // Summary_value.CREATOR, so this one call restores the whole nested structure.
        in.readTypedList(thanks_message, Message_fields.CREATOR);
    }

    public static Creator<ThanksMessageAPIData> CREATOR = new Creator<ThanksMessageAPIData>() {
        @Override
        public ThanksMessageAPIData createFromParcel(Parcel in) {
            return new ThanksMessageAPIData(in);
        }

        @Override
        public ThanksMessageAPIData[] newArray(int size) {
            return new ThanksMessageAPIData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(thanks_message);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ThanksMessageAPIData() {
    }


}
