/*
 * Holds an order summary as three lists of two-string rows: transaction_detail, transfer_overview
 * and send_to. writeToParcel writes the three lists in that order, and the Parcel constructor
 * reads them back in the same order with each row type's CREATOR. Each row type writes its first
 * string and then value, and reads them back the same way. The three row types share a shape but
 * are separate types, each read with its own CREATOR.
 */
package pkg.android.masterRemit.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class OrderPreview implements Parcelable
{

    /**
     * All three lists are null after the no-arg constructor and are passed to writeTypedList as
     * they are, while the Parcel constructor always assigns fresh ArrayLists.
     */
    public List<TransactionDetails> transaction_detail;
    public List<TransferOverview> transfer_overview;
    public List<SendTo> send_to;

    public OrderPreview() {
    }

    public Creator<OrderPreview> getCREATOR() {
        return CREATOR;
    }

    /**
     * CREATOR is static, so this instance setter changes the creator for every OrderPreview.
     */
    public void setCREATOR(Creator<OrderPreview> CREATOR) {
        this.CREATOR = CREATOR;
    }

    /**
     * Returns the stored list itself, so a caller's edits are what the next writeToParcel writes.
     */
    public List<TransactionDetails> getTransaction_detail() {
        return transaction_detail;
    }

    public void setTransaction_detail(List<TransactionDetails> transaction_detail) {
        this.transaction_detail = transaction_detail;
    }

    public List<TransferOverview> getTransfer_overview() {
        return transfer_overview;
    }

    public void setTransfer_overview(List<TransferOverview> transfer_overview) {
        this.transfer_overview = transfer_overview;
    }

    public List<SendTo> getSend_to() {
        return send_to;
    }

    public void setSend_to(List<SendTo> send_to) {
        this.send_to = send_to;
    }

    /**
     * One row of send_to; getLable and setLable read and write the field named label.
     */
    public static class SendTo  implements Parcelable {
        public String label = "";
        public String value = "";
        public SendTo() {
        }

        public static Creator<SendTo> getCREATOR() {
            return CREATOR;
        }

        public static void setCREATOR(Creator<SendTo> CREATOR) {
            SendTo.CREATOR = CREATOR;
        }

        public String getLable() {
            return label;
        }

        public void setLable(String label) {
            this.label = label;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        /**
         * Reads label, then value, matching writeToParcel; strings written as null come back null
         * and replace the empty defaults.
         */
        protected SendTo(Parcel in) {
            label = in.readString();
            value = in.readString();
         }


        public static Creator<SendTo> CREATOR = new Creator<SendTo>() {
            @Override
            public SendTo createFromParcel(Parcel in) {
                return new SendTo(in);
            }

            @Override
            public SendTo[] newArray(int size) {
                return new SendTo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(label);
            dest.writeString(value);
         }
    }

    /**
     * Same two-string layout and accessor names as SendTo, kept as its own type so
     * transfer_overview is read with TransferOverview.CREATOR.
     */
    public static class TransferOverview implements Parcelable {
        public String label = "";
        public String value = "";
        public TransferOverview() {
        }

        public static Creator<TransferOverview> getCREATOR() {
            return CREATOR;
        }

        /**
         * Replaces the static creator that the OrderPreview Parcel constructor passes to
         * readTypedList for transfer_overview.
         */
        public static void setCREATOR(Creator<TransferOverview> CREATOR) {
            TransferOverview.CREATOR = CREATOR;
        }

        public String getLable() {
            return label;
        }

        public void setLable(String label) {
            this.label = label;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        protected TransferOverview(Parcel in) {
            label = in.readString();
            value = in.readString();
         }


        public static Creator<TransferOverview> CREATOR = new Creator<TransferOverview>() {
            @Override
            public TransferOverview createFromParcel(Parcel in) {
                return new TransferOverview(in);
            }

            @Override
            public TransferOverview[] newArray(int size) {
                return new TransferOverview[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(label);
            dest.writeString(value);
         }
    }

    /**
     * Reads transaction_detail, transfer_overview and send_to in the order writeToParcel writes
     * them. All three row types read two strings, so a mismatched order would not fail but would
     * put rows into the wrong list.
     */
    public OrderPreview(Parcel in) {
        transaction_detail = new ArrayList<>();
        in.readTypedList(transaction_detail,TransactionDetails.CREATOR);
        transfer_overview = new ArrayList<>();
        in.readTypedList(transfer_overview,TransferOverview.CREATOR);
        send_to = new ArrayList<>();
        in.readTypedList(send_to,SendTo.CREATOR);

    }


    /**
     * Static and not final, so setCREATOR can replace it.
     */
    public static Creator<OrderPreview> CREATOR = new Creator<OrderPreview>() {
        @Override
        public OrderPreview createFromParcel(Parcel in) {
            return new OrderPreview(in);
        }

        @Override
        public OrderPreview[] newArray(int size) {
            return new OrderPreview[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Example: one transaction row, no overview rows and two send_to rows produce a list of one
     * two-string row, an empty list, then a list of two two-string rows.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(transaction_detail);
        dest.writeTypedList(transfer_overview);
        dest.writeTypedList(send_to);

    }


    /**
     * Its first field is named lable, while the other two row types use label; all three expose it
     * through getLable and setLable.
     */
    public static class TransactionDetails implements Parcelable {
        public String lable = "";
        public String value = "";


        public TransactionDetails() {
        }

        public static Creator<TransactionDetails> getCREATOR() {
            return CREATOR;
        }

        public static void setCREATOR(Creator<TransactionDetails> CREATOR) {
            TransactionDetails.CREATOR = CREATOR;
        }

        public String getLable() {
            return lable;
        }

        public void setLable(String lable) {
            this.lable = lable;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }



        /**
         * Reads lable, then value, in the order writeToParcel writes them.
         */
        protected TransactionDetails(Parcel in) {
            lable = in.readString();
            value = in.readString();

        }


        public static Creator<TransactionDetails> CREATOR = new Creator<TransactionDetails>() {
            @Override
            public TransactionDetails createFromParcel(Parcel in) {
                return new TransactionDetails(in);
            }

            @Override
            public TransactionDetails[] newArray(int size) {
                return new TransactionDetails[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes lable before value; the constructor above relies on that order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(lable);
            dest.writeString(value);
         }
    }
}
