/*
 * Holds a result code and its description and carries both through a Parcel. They are fixed once
 * built, since no setters exist.
 */
package official.tmoney.com.paybyqr.model.response;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseResponse implements Parcelable {

    private String resultCode;
    private String resultDesc;

    /**
     * Both values are stored as given, and null is accepted.
     */
    public BaseResponse(String resultCode, String resultDesc) {
        this.resultCode = resultCode;
        this.resultDesc = resultDesc;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.resultCode);
        dest.writeString(this.resultDesc);
    }

    /**
     * Reads resultCode then resultDesc, the order writeToParcel writes them. Reversing either side
     * would swap the two values.
     */
    protected BaseResponse(Parcel in) {
        this.resultCode = in.readString();
        this.resultDesc = in.readString();
    }

    /**
     * Lets Android rebuild a BaseResponse from a Parcel through the protected constructor.
     */
    public static final Parcelable.Creator<BaseResponse> CREATOR = new Parcelable.Creator<BaseResponse>() {
        @Override
        public BaseResponse createFromParcel(Parcel source) {
            return new BaseResponse(source);
        }

        @Override
        public BaseResponse[] newArray(int size) {
            return new BaseResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
