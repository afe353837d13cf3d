/*
 * A Parcelable pair of a flag and a path; the parcel constructor must read fields in the order
 * writeToParcel writes them, byte first and then string.
 */
package com.app.lib.server.vs;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * VirtualStorage setting of one package for one user.
 */
public class VSConfig implements Parcelable {
    public boolean enabled;
    /**
     * May be null; writeString and readString carry null through unchanged.
     */
    public String vsPath;

    public VSConfig() {
    }

    protected VSConfig(Parcel in) {
        // Any non-zero byte counts as enabled, though writes only ever produce 1 or 0.
        enabled = in.readByte() != 0;
        vsPath = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(enabled ? (byte) 1 : (byte) 0);
        dest.writeString(vsPath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VSConfig> CREATOR = new Creator<VSConfig>() {
        @Override
        public VSConfig createFromParcel(Parcel in) {
            return new VSConfig(in);
        }

        @Override
        public VSConfig[] newArray(int size) {
            return new VSConfig[size];
        }
    };
}
