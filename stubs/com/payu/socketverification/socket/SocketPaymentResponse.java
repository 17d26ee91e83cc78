package com.payu.socketverification.socket;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for PayU's socket verification answer, which a payment result carries as a parcel.
 * None of its contents are read here, so it carries none.
 */
public class SocketPaymentResponse implements Parcelable {
    public SocketPaymentResponse() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
    }

    public static final Parcelable.Creator<SocketPaymentResponse> CREATOR = new Parcelable.Creator<SocketPaymentResponse>() {
        @Override
        public SocketPaymentResponse createFromParcel(Parcel in) {
            return new SocketPaymentResponse();
        }

        @Override
        public SocketPaymentResponse[] newArray(int size) {
            return new SocketPaymentResponse[size];
        }
    };
}
