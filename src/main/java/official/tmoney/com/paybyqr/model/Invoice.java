/*
 * Holds one invoice received as JSON and carries it between Android components. Gson fills the
 * annotated fields by their JSON keys, and plain getters and setters expose them. writeToParcel,
 * the Parcel constructor and CREATOR together copy the whole object across a Parcel. Both Parcel
 * methods share one field order, which is not the declaration order, since loyaltyProgramName
 * comes before tipAmount at the end. toString lists every field, labelled by the accessor names
 * rather than the JSON keys.
 */
package official.tmoney.com.paybyqr.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The Class Invoice, holds the information regarding
 * an invoice
 */
@SuppressWarnings("WeakerAccess")
public class Invoice implements Parcelable {

    @Expose
    @SerializedName("merchantApikey")
    private String merchantApikey;
    @Expose
    @SerializedName("merchantAddress")
    private String merchantAddress;
    @Expose
    @SerializedName("acquirerName")
    private String acquirerName;
    @Expose
    @SerializedName("timeStamp")
    private String timeStamp;
    //MerchantName which in fact is the name of the actual company owner
    @Expose
    @SerializedName("ownerName")
    private String ownerName;
    //MerchantStoreName which in fact is the name of the store/venue
    @Expose
    @SerializedName("merchantName")
    private String merchantName;
    @Expose
    @SerializedName("invoiceId")
    private String invoiceId;
    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("permanentPercentageDiscount")
    private int permanentPercentageDiscount;
    @Expose
    @SerializedName("discountType")
    private String discountType;
    /**
     * The amount fields are int, so Gson rejects a JSON value with a fractional part, and no value
     * above 2147483647 can be held.
     */
    @Expose
    @SerializedName("originalAmount")
    private int originalAmount;
    @Expose
    @SerializedName("paidAmount")
    private int paidAmount;
    @Expose
    @SerializedName("transactionCurrency")
    private String transactionCurrency;
    @Expose
    @SerializedName("amountOfDiscount")
    private int amountOfDiscount;
    @Expose
    @SerializedName("pointsRedeemed")
    private int pointsRedeemed;
    @Expose
    @SerializedName("surcharge")
    private int surcharge;
    /**
     * Kept as the raw JSON text rather than a boolean, so callers must compare the string
     * themselves.
     */
    @Expose
    @SerializedName("tipEnabled")
    private String tipEnabled;
    @Expose
    @SerializedName("tipFirstProposition")
    private int tipFirstProposition;
    @Expose
    @SerializedName("tipSecondProposition")
    private int tipSecondProposition;
    @Expose
    @SerializedName("staticQr")
    private String staticQr;
    /**
     * The coupon list is bound as a single string, so Gson accepts a JSON string here but fails if
     * the key holds an array.
     */
    @Expose
    @SerializedName("couponList")
    private String couponList;
    /**
     * A primitive, so a missing or null key leaves it false rather than null.
     */
    @Expose
    @SerializedName("hasLoyaltyCard")
    private boolean hasLoyaltyCard;
    @Expose
    @SerializedName("createdDate")
    private String createdDate;
    @Expose
    @SerializedName("tipFixed")
    private int tipFixed;
    @Expose
    @SerializedName("tipPercentage")
    private int tipPercentage;
    @Expose
    @SerializedName("tipAmount")
    private int tipAmount;
    private String loyaltyProgramName;

    public String getMerchantApikey() {
        return merchantApikey;
    }

    public void setMerchantApikey(String merchantApikey) {
        this.merchantApikey = merchantApikey;
    }

    public String getMerchantAddress() {
        return merchantAddress;
    }

    public void setMerchantAddress(String merchantAddress) {
        this.merchantAddress = merchantAddress;
    }

    public String getAcquirerName() {
        return acquirerName;
    }

    public void setAcquirerName(String acquirerName) {
        this.acquirerName = acquirerName;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * Returns ownerName, the field bound to the JSON key ownerName, not the one bound to the key
     * merchantName. setMerchantName writes the same ownerName field.
     */
    public String getMerchantName() {
        return ownerName;
    }

    public void setMerchantName(String ownerName) {
        this.ownerName = ownerName;
    }

    /**
     * Returns the field bound to the JSON key merchantName, so the value that arrived under that
     * key is reached here and not through getMerchantName.
     */
    public String getMerchantStoreName() {
        return merchantName;
    }

    public void setMerchantStoreName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getInvoiceId() {
        return invoiceId;
    }

    public void setInvoiceId(String invoiceId) {
        this.invoiceId = invoiceId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getPermanentPercentageDiscount() {
        return permanentPercentageDiscount;
    }

    public void setPermanentPercentageDiscount(int permanentPercentageDiscount) {
        this.permanentPercentageDiscount = permanentPercentageDiscount;
    }

    public String getDiscountType() {
        return discountType;
    }

    public void setDiscountType(String discountType) {
        this.discountType = discountType;
    }

    public int getOriginalAmount() {
        return originalAmount;
    }

    public void setOriginalAmount(int originalAmount) {
        this.originalAmount = originalAmount;
    }

    public int getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(int paidAmount) {
        this.paidAmount = paidAmount;
    }

    public String getTransactionCurrency() {
        return transactionCurrency;
    }

    public void setTransactionCurrency(String transactionCurrency) {
        this.transactionCurrency = transactionCurrency;
    }

    public int getAmountOfDiscount() {
        return amountOfDiscount;
    }

    public void setAmountOfDiscount(int amountOfDiscount) {
        this.amountOfDiscount = amountOfDiscount;
    }

    public int getPointsRedeemed() {
        return pointsRedeemed;
    }

    public void setPointsRedeemed(int pointsRedeemed) {
        this.pointsRedeemed = pointsRedeemed;
    }

    public int getSurcharge() {
        return surcharge;
    }

    public void setSurcharge(int surcharge) {
        this.surcharge = surcharge;
    }

    public String getTipEnabled() {
        return tipEnabled;
    }

    public void setTipEnabled(String tipEnabled) {
        this.tipEnabled = tipEnabled;
    }

    public int getTipFirstProposition() {
        return tipFirstProposition;
    }

    public void setTipFirstProposition(int tipFirstProposition) {
        this.tipFirstProposition = tipFirstProposition;
    }

    public int getTipSecondProposition() {
        return tipSecondProposition;
    }

    public void setTipSecondProposition(int tipSecondProposition) {
        this.tipSecondProposition = tipSecondProposition;
    }

    public String getStaticQr() {
        return staticQr;
    }

    public void setStaticQr(String staticQr) {
        this.staticQr = staticQr;
    }

    public String getCouponList() {
        return couponList;
    }

    public void setCouponList(String couponList) {
        this.couponList = couponList;
    }

    /**
     * False unless Gson read true from hasLoyaltyCard or setHasLoyaltyCard was called with true.
     */
    public boolean isHasLoyaltyCard() {
        return hasLoyaltyCard;
    }

    public void setHasLoyaltyCard(boolean hasLoyaltyCard) {
        this.hasLoyaltyCard = hasLoyaltyCard;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public int getTipFixed() {
        return tipFixed;
    }

    public void setTipFixed(int tipFixed) {
        this.tipFixed = tipFixed;
    }

    public int getTipPercentage() {
        return tipPercentage;
    }

    public void setTipPercentage(int tipPercentage) {
        this.tipPercentage = tipPercentage;
    }

    /**
     * Reads the field bound to the JSON key tipAmount. The accessor name differs from the key, but
     * the value passes through unchanged.
     */
    public int getAmountOfTip() {
        return tipAmount;
    }

    public void setAmountOfTip(int tipAmount) {
        this.tipAmount = tipAmount;
    }

    public String getLoyaltyProgramName() {
        return loyaltyProgramName;
    }

    public void setLoyaltyProgramName(String loyaltyProgramName) {
        this.loyaltyProgramName = loyaltyProgramName;
    }

    /**
     * Writes the fields in a fixed order that the Parcel constructor must read back exactly. A new
     * field has to be added at the same position in both methods, or every later value is read
     * into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.merchantApikey);
        dest.writeString(this.merchantAddress);
        dest.writeString(this.acquirerName);
        dest.writeString(this.timeStamp);
        dest.writeString(this.ownerName);
        dest.writeString(this.merchantName);
        dest.writeString(this.invoiceId);
        dest.writeString(this.status);
        dest.writeInt(this.permanentPercentageDiscount);
        dest.writeString(this.discountType);
        dest.writeInt(this.originalAmount);
        dest.writeInt(this.paidAmount);
        dest.writeString(this.transactionCurrency);
        dest.writeInt(this.amountOfDiscount);
        dest.writeInt(this.pointsRedeemed);
        dest.writeInt(this.surcharge);
        dest.writeString(this.tipEnabled);
        dest.writeInt(this.tipFirstProposition);
        dest.writeInt(this.tipSecondProposition);
        dest.writeString(this.staticQr);
        dest.writeString(this.couponList);
        // A Parcel stores the flag as one byte, for example true becomes 1 and false becomes 0.
        dest.writeByte(this.hasLoyaltyCard ? (byte) 1 : (byte) 0);
        dest.writeString(this.createdDate);
        dest.writeInt(this.tipFixed);
        dest.writeInt(this.tipPercentage);
        // loyaltyProgramName goes before tipAmount here, unlike the declaration order. The
        // constructor keeps the same order, so this pair must move together.
        dest.writeString(this.loyaltyProgramName);
        dest.writeInt(this.tipAmount);
    }

    /**
     * Gives Gson, or any caller, an empty object to fill. Strings start null, ints 0 and the flag
     * false.
     */
    public Invoice() {
    }

    /**
     * Reads the values back in exactly the order writeToParcel wrote them. If the int tipAmount
     * were read before the string loyaltyProgramName, each would receive bytes meant for the
     * other.
     */
    protected Invoice(Parcel in) {
        this.merchantApikey = in.readString();
        this.merchantAddress = in.readString();
        this.acquirerName = in.readString();
        this.timeStamp = in.readString();
        this.ownerName = in.readString();
        this.merchantName = in.readString();
        this.invoiceId = in.readString();
        this.status = in.readString();
        this.permanentPercentageDiscount = in.readInt();
        this.discountType = in.readString();
        this.originalAmount = in.readInt();
        this.paidAmount = in.readInt();
        this.transactionCurrency = in.readString();
        this.amountOfDiscount = in.readInt();
        this.pointsRedeemed = in.readInt();
        this.surcharge = in.readInt();
        this.tipEnabled = in.readString();
        this.tipFirstProposition = in.readInt();
        this.tipSecondProposition = in.readInt();
        this.staticQr = in.readString();
        this.couponList = in.readString();
        // Any nonzero byte counts as true. writeToParcel only writes 1 or 0, so true becomes 1 and
        // reads back as true.
        this.hasLoyaltyCard = in.readByte() != 0;
        this.createdDate = in.readString();
        this.tipFixed = in.readInt();
        this.tipPercentage = in.readInt();
        this.loyaltyProgramName = in.readString();
        // The last value in the stream, matching the final write in writeToParcel.
        this.tipAmount = in.readInt();
    }

    /**
     * Android looks up this static CREATOR by name to rebuild an Invoice from a Parcel. It
     * delegates to the protected Parcel constructor.
     */
    public static final Parcelable.Creator<Invoice> CREATOR = new Parcelable.Creator<Invoice>() {
        @Override
        public Invoice createFromParcel(Parcel source) {
            return new Invoice(source);
        }

        @Override
        public Invoice[] newArray(int size) {
            // Returns an array of the requested length filled with nulls, for the framework to
            // fill.
            return new Invoice[size];
        }
    };

    /**
     * Labels follow the accessors, so merchantName shows ownerName, merchantStoreName shows
     * merchantName and amountOfTip shows tipAmount. tipFixed and tipPercentage are printed in
     * quotes although they are ints.
     */
    @Override
    public String toString() {
        return "Invoice{" +
                "merchantApikey='" + merchantApikey + '\'' +
                ", merchantAddress='" + merchantAddress + '\'' +
                ", acquirerName='" + acquirerName + '\'' +
                ", timeStamp='" + timeStamp + '\'' +
                ", merchantName='" + ownerName + '\'' +
                ", merchantStoreName='" + merchantName + '\'' +
                ", invoiceId='" + invoiceId + '\'' +
                ", status='" + status + '\'' +
                ", permanentPercentageDiscount=" + permanentPercentageDiscount +
                ", discountType='" + discountType + '\'' +
                ", originalAmount=" + originalAmount +
                ", paidAmount=" + paidAmount +
                ", transactionCurrency='" + transactionCurrency + '\'' +
                ", amountOfDiscount=" + amountOfDiscount +
                ", pointsRedeemed=" + pointsRedeemed +
                ", surcharge=" + surcharge +
                ", tipEnabled='" + tipEnabled + '\'' +
                ", tipFirstProposition=" + tipFirstProposition +
                ", tipSecondProposition=" + tipSecondProposition +
                ", staticQr='" + staticQr + '\'' +
                ", couponList='" + couponList + '\'' +
                ", hasLoyaltyCard=" + hasLoyaltyCard +
                ", createdDate='" + createdDate + '\'' +
                ", tipFixed='" + tipFixed + '\'' +
                ", tipPercentage='" + tipPercentage + '\'' +
                ", amountOfTip=" + tipAmount +
                ", loyaltyProgramName='" + loyaltyProgramName + '\'' +
                '}';
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
