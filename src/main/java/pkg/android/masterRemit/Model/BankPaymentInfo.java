/*
 * Moves a payment summary between Android components through a Parcel. The summary holds amounts,
 * fees, discounts and currencies as strings, plus a list of coupon records and a list of bank
 * account records. writeToParcel writes the strings in a fixed sequence and then the two lists
 * through writeTypedList, which calls each nested object's own writeToParcel. The Parcel
 * constructor reads them back in that same sequence, using the nested classes' static CREATOR
 * objects for the lists. No value is parsed or computed here, so any arithmetic or formatting
 * happens in the code that fills these fields.
 */
package pkg.android.masterRemit.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Parcelable holder whose string fields default to empty only on the no-argument constructor.
 * Values read from a Parcel replace them exactly as readString returns them.
 */
public class BankPaymentInfo  implements Parcelable {
        /**
         * Amounts and fees are stored as text and never converted here; comparing or summing them
         * requires parsing by the caller.
         */
        public String need_to_pay_by_midnight_to_night = "";
        public String sending_amount = "";
        public String feesdiscount = "";
        public String formatted_feesdiscount = "";
        public String total_to_pay = "";
        public String fees = "";
        public String sending_currency = "";

        public String receiving_amount = "";
        public String receiving_currency = "";
        /**
         * The formatted_ variants are separate fields, parcelled independently of their raw
         * counterparts. Nothing here keeps a pair in step when one of them is set.
         */
        public String payment_voucher_discount = "";
        public String formatted_payment_voucher_discount = "";

    public List<BankInfo> getBank_info() {
        return bank_info;
    }

    public void setBank_info(List<BankInfo> bank_info) {
        this.bank_info = bank_info;
    }

    /**
     * Bank account entries: null until setBank_info runs on a no-argument instance, and always a
     * non-null ArrayList after unparceling.
     */
    public List<BankInfo> bank_info;
    public String getNeed_to_pay_by_midnight_to_night() {
            return need_to_pay_by_midnight_to_night;
        }

        public void setNeed_to_pay_by_midnight_to_night(String need_to_pay_by_midnight_to_night) {
            this.need_to_pay_by_midnight_to_night = need_to_pay_by_midnight_to_night;
        }

        public String getSending_amount() {
            return sending_amount;
        }

        public void setSending_amount(String sending_amount) {
            this.sending_amount = sending_amount;
        }

        public String getFeesdiscount() {
            return feesdiscount;
        }

        public void setFeesdiscount(String feesdiscount) {
            this.feesdiscount = feesdiscount;
        }

        public String getFormatted_feesdiscount() {
            return formatted_feesdiscount;
        }

        public void setFormatted_feesdiscount(String formatted_feesdiscount) {
            this.formatted_feesdiscount = formatted_feesdiscount;
        }

        public String getTotal_to_pay() {
            return total_to_pay;
        }

        public void setTotal_to_pay(String total_to_pay) {
            this.total_to_pay = total_to_pay;
        }

        public String getFees() {
            return fees;
        }

        public void setFees(String fees) {
            this.fees = fees;
        }

        public String getSending_currency() {
            return sending_currency;
        }

    public String getFormatted_payment_voucher_discount() {
        return formatted_payment_voucher_discount;
    }

    public void setFormatted_payment_voucher_discount(String formatted_payment_voucher_discount) {
        this.formatted_payment_voucher_discount = formatted_payment_voucher_discount;
    }

    public String getPayment_voucher_discount() {
        return payment_voucher_discount;
    }

    public void setPayment_voucher_discount(String payment_voucher_discount) {
        this.payment_voucher_discount = payment_voucher_discount;
    }

    public void setSending_currency(String sending_currency) {
            this.sending_currency = sending_currency;
        }

        public String getReceiving_amount() {
            return receiving_amount;
        }

        public void setReceiving_amount(String receiving_amount) {
            this.receiving_amount = receiving_amount;
        }

        public String getReceiving_currency() {
            return receiving_currency;
        }

        public void setReceiving_currency(String receiving_currency) {
            this.receiving_currency = receiving_currency;
        }

        public List<CouponInfo> getCouponinfo() {
            return couponinfo;
        }
        public void setCouponinfo(List<CouponInfo> couponinfo) {
            this.couponinfo = couponinfo;
        }
        /**
         * Coupon entries. They are written before bank_info, so both sides must keep that list
         * order.
         */
        public List<CouponInfo> couponinfo;
    public Creator<BankPaymentInfo> getCREATOR() {
        return CREATOR;
    }

    /**
     * Assigns the static field through an instance, so every later read of a BankPaymentInfo from
     * a Parcel uses the replacement.
     */
    public void setCREATOR(Creator<BankPaymentInfo> CREATOR) {
        this.CREATOR = CREATOR;
    }

    /**
     * Factory that rebuilds this type. createFromParcel delegates to the Parcel constructor, and
     * newArray returns an array of nulls.
     */
    public static Creator<BankPaymentInfo> CREATOR = new Creator<BankPaymentInfo>() {
            @Override
            public BankPaymentInfo createFromParcel(Parcel in) {
                return new BankPaymentInfo(in);
            }

            @Override
            public BankPaymentInfo[] newArray(int size) {
                return new BankPaymentInfo[size];
            }
        };

        /**
         * Leaves both lists null and the strings empty.
         */
        public BankPaymentInfo() {

        }

        /**
         * Reads the strings by position, and that order differs from declaration order:
         * feesdiscount comes before sending_amount. Writing and reading must both keep this exact
         * sequence. Moving either line on one side alone would, for example, load the fee discount
         * into sending_amount.
         */
        public BankPaymentInfo(Parcel in) {
            need_to_pay_by_midnight_to_night = in.readString();
            feesdiscount = in.readString();
            sending_amount = in.readString();
            formatted_feesdiscount = in.readString();
            total_to_pay = in.readString();
            fees = in.readString();
            sending_currency = in.readString();
            receiving_amount = in.readString();
            receiving_currency = in.readString();
            payment_voucher_discount =  in.readString();
        formatted_payment_voucher_discount =  in.readString();
            // readTypedList fills an existing list, so each list is allocated first. couponinfo is
            // read before bank_info to match writeToParcel.
            couponinfo = new ArrayList<>();
            in.readTypedList(couponinfo, CouponInfo.CREATOR);
            bank_info = new ArrayList<>();
            in.readTypedList(bank_info, BankInfo.CREATOR);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes eleven strings, then the coupon list, then the bank list, mirroring the Parcel
         * constructor line for line.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(need_to_pay_by_midnight_to_night);
            dest.writeString(feesdiscount);
            dest.writeString(sending_amount);
            dest.writeString(formatted_feesdiscount);
            dest.writeString(total_to_pay);
            dest.writeString(fees);
            dest.writeString(sending_currency);
            dest.writeString(receiving_amount);
            dest.writeString(receiving_currency);
            dest.writeString(payment_voucher_discount);
            dest.writeString(formatted_payment_voucher_discount);
            dest.writeTypedList(couponinfo);
            dest.writeTypedList(bank_info);
        }

        /**
         * Coupon record of four strings, including a validity flag and a discount percentage kept
         * as text; nothing here checks them.
         */
        public static class CouponInfo  implements Parcelable {
            public static Parcelable.Creator<CouponInfo> getCREATOR() {
                return CREATOR;
            }

            public static void setCREATOR(Parcelable.Creator<CouponInfo> CREATOR) {
                CouponInfo.CREATOR = CREATOR;
            }

            /**
             * Used by the outer Parcel constructor to rebuild each coupon. Replacing it through
             * setCREATOR changes this for every later read.
             */
            public static Parcelable.Creator<CouponInfo> CREATOR = new Parcelable.Creator<CouponInfo>() {
                @Override
                public CouponInfo createFromParcel(Parcel in) {
                    return new CouponInfo(in);
                }

                @Override
                public CouponInfo[] newArray(int size) {
                    return new CouponInfo[size];
                }
            };

            public String isvalid = "";
            public String discountpercentage = "";
            public String codeused = "";
            public String id_coupon = "";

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

            public CouponInfo() {

            }

            /**
             * Reads isvalid, discountpercentage, codeused and id_coupon in the order writeToParcel
             * writes them.
             */
            protected CouponInfo(Parcel in) {
                isvalid = in.readString();
                discountpercentage = in.readString();
                codeused = in.readString();
                id_coupon = in.readString();
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(isvalid);
                dest.writeString(discountpercentage);
                dest.writeString(codeused);
                dest.writeString(id_coupon);
            }
        }
    /**
     * Bank account record of five strings; each is parcelled in declaration order.
     */
    public static class BankInfo  implements Parcelable {
        public static Parcelable.Creator<BankInfo> getCREATOR() {
            return CREATOR;
        }

        public static void setCREATOR(Parcelable.Creator<BankInfo> CREATOR) {
            BankInfo.CREATOR = CREATOR;
        }

        /**
         * Passed by the outer Parcel constructor to readTypedList for bank_info.
         */
        public static Parcelable.Creator<BankInfo> CREATOR = new Parcelable.Creator<BankInfo>() {
            @Override
            public BankInfo createFromParcel(Parcel in) {
                return new BankInfo(in);
            }

            @Override
            public BankInfo[] newArray(int size) {
                return new BankInfo[size];
            }
        };

        public String to = "";
        public String bank_name = "";
        public String bsb_number = "";
        public String account_number = "";
        public String use_this_reference_number = "";

        public String getTo() {
            return to;
        }

        public void setTo(String to) {
            this.to = to;
        }

        public String getBank_name() {
            return bank_name;
        }

        public void setBank_name(String bank_name) {
            this.bank_name = bank_name;
        }

        public String getBsb_number() {
            return bsb_number;
        }

        public void setBsb_number(String bsb_number) {
            this.bsb_number = bsb_number;
        }

        public String getAccount_number() {
            return account_number;
        }

        public void setAccount_number(String account_number) {
            this.account_number = account_number;
        }

        public String getUse_this_reference_number() {
            return use_this_reference_number;
        }

        public void setUse_this_reference_number(String use_this_reference_number) {
            this.use_this_reference_number = use_this_reference_number;
        }

        public BankInfo() {

        }

        /**
         * Reads the five strings in the order writeToParcel writes them. A field added to one side
         * must be added at the same position on the other.
         */
        protected BankInfo(Parcel in) {
            to = in.readString();
            bank_name = in.readString();
            bsb_number = in.readString();
            account_number = in.readString();
            use_this_reference_number = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(to);
            dest.writeString(bank_name);
            dest.writeString(bsb_number);
            dest.writeString(account_number);
            dest.writeString(use_this_reference_number);
        }
    }

}
