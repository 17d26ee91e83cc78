/*
 * Holds the details of one payment result and lets Android pass them between components as a
 * Parcel. writeToParcel and the Parcel constructor must handle the fields in exactly the same
 * order, which is not the declaration order: socketResponse comes after paymentMethod, and
 * isSuccessful comes before payId. Adding a field means adding it at the same position in both
 * methods. Otherwise every field read after that point gets the wrong value.
 */
package app.gpay.handlers;

import android.os.Parcel;
import android.os.Parcelable;

import com.payu.socketverification.socket.SocketPaymentResponse;

public class GpayPaymentData implements Parcelable {

    public String txnId;
    public String verifyUrl;
    public String paymentId;
    public String status;
    public String errorCode;
    public String postData;
    public SocketPaymentResponse socketResponse;
    /**
     * This is a boxed Boolean, so it can be null, meaning the outcome is unknown; writeValue and
     * readValue carry that null through the parcel.
     */
    public Boolean isSuccessful;
    public String responseMessage;
    public String paymentMethod;
    public String payId;

    public GpayPaymentData() {

    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(txnId);
        out.writeString(verifyUrl);
        out.writeString(paymentId);
        out.writeString(status);
        out.writeString(errorCode);
        out.writeString(postData);
        out.writeString(responseMessage);
        out.writeString(paymentMethod);
        // The flags are passed through, so the nested response parcels itself under the same write
        // conditions as this object; a null socketResponse is written as null and read back as
        // null.
        out.writeParcelable(socketResponse, flags);
        out.writeValue(isSuccessful);
        out.writeString(payId);
    }

    public static final Parcelable.Creator<GpayPaymentData> CREATOR
            = new Parcelable.Creator<GpayPaymentData>() {
        @Override
        public GpayPaymentData createFromParcel(Parcel in) {
            return new GpayPaymentData(in);
        }

        @Override
        public GpayPaymentData[] newArray(int size) {
            return new GpayPaymentData[size];
        }
    };

    /**
     * Reads must mirror writeToParcel field for field, because a Parcel has no field names, only a
     * position.
     */
    public GpayPaymentData(Parcel in) {
        txnId = in.readString();
        verifyUrl = in.readString();
        paymentId = in.readString();
        status = in.readString();
        errorCode = in.readString();
        postData = in.readString();
        responseMessage = in.readString();
        paymentMethod = in.readString();
        // The class loader of SocketPaymentResponse is passed so its own CREATOR can be found when
        // the nested object is rebuilt.
        socketResponse = in.readParcelable(SocketPaymentResponse.class.getClassLoader());
        // readValue returns Object, so the cast relies on writeToParcel having written a Boolean
        // or null at this position.
        isSuccessful = (Boolean) in.readValue(Boolean.class.getClassLoader());
        payId = in.readString();
    }
}
