package com.letv.tvos.intermodal.model;

import android.os.Parcel;
import android.os.Parcelable;

/* Stand-in for the LeTV intermodal pay/login SDK (not available): the parameters of a QR-code subscription. */
public class SubscribeTransferParam implements Parcelable {
    private String params;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(params);
    }
}
