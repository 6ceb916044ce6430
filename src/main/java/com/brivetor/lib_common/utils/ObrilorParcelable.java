/*
 * Wraps a single string so it can be passed through a Parcel. writeToParcel and the Parcel
 * constructor must write and read fields in the same order if more are added.
 */
package com.brivetor.lib_common.utils;

import android.os.Parcel;
import android.os.Parcelable;

public class ObrilorParcelable implements Parcelable {
    /**
     * Android finds this static field by name to rebuild instances, either singly or as arrays.
     */
    public static final Creator<ObrilorParcelable> CREATOR = new Creator<ObrilorParcelable>() {
        @Override
        public ObrilorParcelable createFromParcel(Parcel in) {
            return new ObrilorParcelable(in);
        }

        @Override
        public ObrilorParcelable[] newArray(int size) {
            return new ObrilorParcelable[size];
        }
    };
    private String name;

    public ObrilorParcelable(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
    }

    protected ObrilorParcelable(Parcel in) {
        name = in.readString();
    }
}
