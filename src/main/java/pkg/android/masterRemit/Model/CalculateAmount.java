/*
 * Holds one calculated transfer quote as text fields plus a list of coupon records, and moves it
 * between Android components as a Parcelable. The parcel constructor and writeToParcel must handle
 * the same fields in the same order. CREATOR calls the parcel constructor. Each coupon is written
 * with writeTypedList and rebuilt through CouponInfo.CREATOR. No value is parsed or computed here;
 * every field stays a String exactly as it was set.
 */
package pkg.android.masterRemit.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields are public and also have getter/setter pairs, so callers may use either; both read and
 * write the same storage.
 */
public class CalculateAmount implements Parcelable {

    /**
     * Each String field starts as an empty string under the no-argument constructor. The parcel
     * constructor overwrites each one with whatever was written, which is null if a field was null
     * when parceled.
     */
    public String buy_currency = "";
    public String buy_exchange_rate = "";
    public String fees = "";
    public String formatted_fees = "";
    public String sending_amount = "";
    public String formatted_sending_amount = "";
    /**
     * It is declared before feesdiscount, but the parcel puts feesdiscount first. Declaration
     * order does not matter; only the read/write sequence does.
     */
    public String formatted_feesdiscount = "";

    public String feesdiscount = "";
    public String total_to_pay = "";
    public String formatted_total_to_pay = "";
    public String sell_currency = "";
    public String sell_exchange_rate = "";
    public String recipient_get = "";
    public String formatted_recipient_get = "";
    public String delivery_time = "";
    public String whattodo = "";
    public String service_type = "";
    public String to_country_id = "";
    public String to_country_iso_alpha_three = "";
    public String is_method_available = "";
    public String next_api_call = "";
    public String unique_form_id = "";

    public String payment_voucher_discount = "";
    public String formatted_payment_voucher_discount = "";

    /**
     * Reads the 24 strings in exactly the order writeToParcel emits them, then the coupon list. A
     * Parcel carries no field names, so moving or adding one read without the matching write
     * shifts every later value into the wrong field.
     */
    public CalculateAmount(Parcel in) {
        buy_currency = in.readString();
        buy_exchange_rate = in.readString();
        fees = in.readString();
        formatted_fees = in.readString();
        sending_amount = in.readString();
        formatted_sending_amount = in.readString();
        feesdiscount = in.readString();
        formatted_feesdiscount = in.readString();
        total_to_pay = in.readString();
        formatted_total_to_pay = in.readString();
        sell_currency = in.readString();
        sell_exchange_rate = in.readString();
        recipient_get = in.readString();
        formatted_recipient_get = in.readString();
        delivery_time = in.readString();
        whattodo = in.readString();
        service_type = in.readString();
        to_country_id = in.readString();
        to_country_iso_alpha_three = in.readString();
        is_method_available = in.readString();
        next_api_call = in.readString();
        unique_form_id = in.readString();
        payment_voucher_discount= in.readString();
        formatted_payment_voucher_discount= in.readString();

        // A fresh list is created before readTypedList fills it, so couponinfo is never null after
        // unparceling. An object built with the no-argument constructor keeps it null until
        // setCouponinfo is called.
        couponinfo =  new ArrayList<CouponInfo>();
        in.readTypedList(couponinfo,CouponInfo.CREATOR);
    }

    /**
     * Leaves all strings at their empty defaults and couponinfo null; callers fill it through
     * setters or direct field access.
     */
    public CalculateAmount() {

    }

    public String getPayment_voucher_discount() {
        return payment_voucher_discount;
    }

    public void setPayment_voucher_discount(String payment_voucher_discount) {
        this.payment_voucher_discount = payment_voucher_discount;
    }

    public String getFormatted_payment_voucher_discount() {
        return formatted_payment_voucher_discount;
    }

    public void setFormatted_payment_voucher_discount(String formatted_payment_voucher_discount) {
        this.formatted_payment_voucher_discount = formatted_payment_voucher_discount;
    }


    public String getBuy_currency() {
        return buy_currency;
    }

    public void setBuy_currency(String buy_currency) {
        this.buy_currency = buy_currency;
    }

    public String getBuy_exchange_rate() {
        return buy_exchange_rate;
    }

    public void setBuy_exchange_rate(String buy_exchange_rate) {
        this.buy_exchange_rate = buy_exchange_rate;
    }

    public String getFees() {
        return fees;
    }

    public void setFees(String fees) {
        this.fees = fees;
    }

    public String getFormatted_fees() {
        return formatted_fees;
    }

    public void setFormatted_fees(String formatted_fees) {
        this.formatted_fees = formatted_fees;
    }

    public String getSending_amount() {
        return sending_amount;
    }

    public void setSending_amount(String sending_amount) {
        this.sending_amount = sending_amount;
    }

    public String getFormatted_sending_amount() {
        return formatted_sending_amount;
    }

    public void setFormatted_sending_amount(String formatted_sending_amount) {
        this.formatted_sending_amount = formatted_sending_amount;
    }

    public String getFormatted_feesdiscount() {
        return formatted_feesdiscount;
    }

    public void setFormatted_feesdiscount(String formatted_feesdiscount) {
        this.formatted_feesdiscount = formatted_feesdiscount;
    }

    public String getFeesdiscount() {
        return feesdiscount;
    }

    public void setFeesdiscount(String feesdiscount) {
        this.feesdiscount = feesdiscount;
     }

    public String getTotal_to_pay() {
        return total_to_pay;
    }

    public void setTotal_to_pay(String total_to_pay) {
        this.total_to_pay = total_to_pay;
    }

    public String getFormatted_total_to_pay() {
        return formatted_total_to_pay;
    }

    public void setFormatted_total_to_pay(String formatted_total_to_pay) {
        this.formatted_total_to_pay = formatted_total_to_pay;
    }

    public String getSell_currency() {
        return sell_currency;
    }

    public void setSell_currency(String sell_currency) {
        this.sell_currency = sell_currency;
    }

    public String getSell_exchange_rate() {
        return sell_exchange_rate;
    }

    public void setSell_exchange_rate(String sell_exchange_rate) {
        this.sell_exchange_rate = sell_exchange_rate;
    }

    public String getRecipient_get() {
        return recipient_get;
    }

    public void setRecipient_get(String recipient_get) {
        this.recipient_get = recipient_get;
    }

    public String getFormatted_recipient_get() {
        return formatted_recipient_get;
    }

    public void setFormatted_recipient_get(String formatted_recipient_get) {
        this.formatted_recipient_get = formatted_recipient_get;
    }

    public String getDelivery_time() {
        return delivery_time;
    }

    public void setDelivery_time(String delivery_time) {
        this.delivery_time = delivery_time;
    }

    public String getWhattodo() {
        return whattodo;
    }

    public void setWhattodo(String whattodo) {
        this.whattodo = whattodo;
    }

    public String getService_type() {
        return service_type;
    }

    public void setService_type(String service_type) {
        this.service_type = service_type;
    }

    public String getTo_country_id() {
        return to_country_id;
    }

    public void setTo_country_id(String to_country_id) {
        this.to_country_id = to_country_id;
    }

    public String getTo_country_iso_alpha_three() {
        return to_country_iso_alpha_three;
    }

    public void setTo_country_iso_alpha_three(String to_country_iso_alpha_three) {
        this.to_country_iso_alpha_three = to_country_iso_alpha_three;
    }

    public String getIs_method_available() {
        return is_method_available;
    }

    public void setIs_method_available(String is_method_available) {
        this.is_method_available = is_method_available;
    }

    public String getNext_api_call() {
        return next_api_call;
    }

    public void setNext_api_call(String next_api_call) {
        this.next_api_call = next_api_call;
    }

    public String getUnique_form_id() {
        return unique_form_id;
    }

    public void setUnique_form_id(String unique_form_id) {
        this.unique_form_id = unique_form_id;
    }

    /**
     * It has no initializer, so it is null until set or unparceled; writeToParcel passes it
     * unchanged to writeTypedList.
     */
    public List<CouponInfo> couponinfo;

    /**
     * This getter/setter pair reaches the static CREATOR through an instance. Calling setCREATOR
     * on any object replaces the creator used for every later CalculateAmount the framework
     * unparcels.
     */
    public Creator<CalculateAmount> getCREATOR() {
        return CREATOR;
    }

    public void setCREATOR(Creator<CalculateAmount> CREATOR) {
        this.CREATOR = CREATOR;
    }

    /**
     * Android looks up this static field by name when unmarshalling. createFromParcel delegates to
     * the parcel constructor, and newArray returns an array of nulls of the requested size.
     */
    public static Creator<CalculateAmount> CREATOR = new Creator<CalculateAmount>() {
        @Override
        public CalculateAmount createFromParcel(Parcel in) {
            return new CalculateAmount(in);
        }

        @Override
        public CalculateAmount[] newArray(int size) {
            return new CalculateAmount[size];
        }
    };

    public List<CouponInfo> getCouponinfo() {
        return couponinfo;
    }

    public void setCouponinfo(List<CouponInfo> couponinfo) {
        this.couponinfo = couponinfo;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 24 strings and then the coupon list; flags is not used in this method. Example: a
     * quote with fees "5" and feesdiscount "1" puts "5" in third place and "1" in seventh, which
     * is where the parcel constructor reads them back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(buy_currency);
        dest.writeString(buy_exchange_rate);
        dest.writeString(fees);
        dest.writeString(formatted_fees);
        dest.writeString(sending_amount);
        dest.writeString(formatted_sending_amount);

        dest.writeString(feesdiscount);
        dest.writeString(formatted_feesdiscount);

        dest.writeString(total_to_pay);
        dest.writeString(formatted_total_to_pay);
        dest.writeString(sell_currency);
        dest.writeString(sell_exchange_rate);
        dest.writeString(recipient_get);
        dest.writeString(formatted_recipient_get);
        dest.writeString(delivery_time);
        dest.writeString(whattodo);
        dest.writeString(service_type);
        dest.writeString(to_country_id);
        dest.writeString(to_country_iso_alpha_three);
        dest.writeString(is_method_available);
        dest.writeString(next_api_call);
        dest.writeString(unique_form_id);
        dest.writeString(payment_voucher_discount);
        dest.writeString(formatted_payment_voucher_discount);
        // Each coupon is written through CouponInfo.writeToParcel, and the parcel constructor
        // undoes that with CouponInfo.CREATOR.
        dest.writeTypedList(couponinfo);
     }



    /**
     * A coupon record nested in a quote, with five strings that include validity and percentage as
     * text. It is parceled on its own and as an element of couponinfo.
     */
    public static class CouponInfo implements Parcelable {

        public String isvalid = "";
        public String discountpercentage = "";
        public String codeused = "";
        public String id_coupon = "";
        public String usefor = "";

        /**
         * Reads the five strings in the order writeToParcel writes them. Because it is protected,
         * code outside the package and subclasses gets instances from CREATOR or the public
         * constructor.
         */
        protected CouponInfo(Parcel in) {
            isvalid = in.readString();
            discountpercentage = in.readString();
            codeused = in.readString();
            id_coupon = in.readString();
            usefor = in.readString();
        }

        /**
         * Leaves all five strings empty.
         */
        public CouponInfo() {

        }

        public String getIsvalid() {
            return isvalid;
        }

        public void setIsvalid(String isvalid) {
            this.isvalid = isvalid;
        }

        public String getDiscountpercentage() {
            return discountpercentage;
        }

        public void setDiscountpercentage(String discountpercentage) {
            this.discountpercentage = discountpercentage;
        }

        public String getCodeused() {
            return codeused;
        }

        public void setCodeused(String codeused) {
            this.codeused = codeused;
        }

        public String getId_coupon() {
            return id_coupon;
        }

        public void setId_coupon(String id_coupon) {
            this.id_coupon = id_coupon;
        }

        public String getUsefor() {
            return usefor;
        }

        public void setUsefor(String usefor) {
            this.usefor = usefor;
        }

        /**
         * setCREATOR replaces the creator the outer parcel constructor passes to readTypedList, so
         * it changes how every later coupon is rebuilt.
         */
        public static Creator<CouponInfo> getCREATOR() {
            return CREATOR;
        }

        public static void setCREATOR(Creator<CouponInfo> CREATOR) {
            CouponInfo.CREATOR = CREATOR;
        }

        public static Creator<CouponInfo> CREATOR = new Creator<CouponInfo>() {
            @Override
            public CouponInfo createFromParcel(Parcel in) {
                return new CouponInfo(in);
            }

            @Override
            public CouponInfo[] newArray(int size) {
                return new CouponInfo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes isvalid, discountpercentage, codeused, id_coupon and usefor in that order, which
         * must stay aligned with the protected constructor.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(isvalid);
            dest.writeString(discountpercentage);
            dest.writeString(codeused);
            dest.writeString(id_coupon);
            dest.writeString(usefor);
        }
    }

}
