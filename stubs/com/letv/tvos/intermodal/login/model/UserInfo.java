/*
 * Holds only a uid, parcelled and unparcelled as a single string.
 */
package com.letv.tvos.intermodal.login.model;

import android.os.Parcel;
import android.os.Parcelable;

/* Stand-in for the LeTV intermodal pay/login SDK (not available): the signed-in LeTV account. */
public class UserInfo implements Parcelable {
    private String uid;

    public UserInfo() {
    }

    protected UserInfo(Parcel in) {
        uid = in.readString();
    }

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
    }

    @Override
    public String toString() {
        return "UserInfo{uid=" + uid + "}";
    }
}
