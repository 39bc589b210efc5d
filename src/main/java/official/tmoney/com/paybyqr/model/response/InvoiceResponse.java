/*
 * Wraps the server reply to an invoice request. Gson maps the four status strings directly and
 * turns the nested object under the JSON key content into an Invoice. Only getters are offered, so
 * the values stay as parsed. The whole reply, including the nested Invoice, can be passed through
 * a Parcel.
 */
package official.tmoney.com.paybyqr.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import official.tmoney.com.paybyqr.model.Invoice;

/**
 * The Class InvoiceResponse, holds the information regarding an invoice
 * response
 */
public class InvoiceResponse implements Parcelable {

    @Expose
    @SerializedName("resultCode")
    private String resultCode;
    @Expose
    @SerializedName("resultDesc")
    private String resultDesc;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("friendlyMessage")
    private String friendlyMessage;
    /**
     * The JSON key content maps to this Invoice. If the key is missing or null, the field stays
     * null and getInvoice returns null.
     */
    @Expose
    @SerializedName("content")
    private Invoice invoice;

    public String getResultCode() {
        return resultCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public String getMessage() {
        return message;
    }

    public String getFriendlyMessage() {
        return friendlyMessage;
    }

    public Invoice getInvoice() {
        return invoice;
    }

    /**
     * The invoice part is rendered by Invoice.toString, or as null when absent.
     */
    @Override
    public String toString() {
        return "InvoiceResponse{" +
                "resultCode='" + resultCode + '\'' +
                ", resultDesc='" + resultDesc + '\'' +
                ", message='" + message + '\'' +
                ", friendlyMessage='" + friendlyMessage + '\'' +
                ", invoice=" + invoice +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.resultCode);
        dest.writeString(this.resultDesc);
        dest.writeString(this.message);
        dest.writeString(this.friendlyMessage);
        // writeParcelable records the Invoice class name before its fields and accepts null, so an
        // absent invoice round-trips as null.
        dest.writeParcelable(this.invoice, flags);
    }

    /**
     * Gson can create the object here before filling it, so every field starts null.
     */
    public InvoiceResponse() {
    }

    /**
     * The four strings are read in written order before the Invoice, which was written last.
     */
    protected InvoiceResponse(Parcel in) {
        this.resultCode = in.readString();
        this.resultDesc = in.readString();
        this.message = in.readString();
        this.friendlyMessage = in.readString();
        // Invoice's class loader lets readParcelable resolve the Invoice class named in the stream
        // and use its CREATOR.
        this.invoice = in.readParcelable(Invoice.class.getClassLoader());
    }

    public static final Parcelable.Creator<InvoiceResponse> CREATOR = new Parcelable.Creator<InvoiceResponse>() {
        @Override
        public InvoiceResponse createFromParcel(Parcel source) {
            return new InvoiceResponse(source);
        }

        @Override
        public InvoiceResponse[] newArray(int size) {
            return new InvoiceResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
