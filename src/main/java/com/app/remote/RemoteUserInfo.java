/*
 * Parcelable record of a virtual user (id, name, index and path), written and read in that fixed
 * order.
 */
package com.app.remote;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.lib.os.VUserHandle;

public class RemoteUserInfo implements Parcelable {

    public int userId;
    public String name;
    public int index;
    public String path;

    /**
     * userId defaults to the calling process's virtual user from VUserHandle; name and path stay
     * null and index 0 until set.
     */
    public RemoteUserInfo() {
        userId = VUserHandle.myUserId();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(userId);
        dest.writeString(this.name);
        dest.writeInt(index);
        dest.writeString(path);
    }

    /**
     * Must mirror writeToParcel's int, string, int, string order, or every later field is misread.
     */
    protected RemoteUserInfo(Parcel in) {
        userId = in.readInt();
        this.name = in.readString();
        this.index = in.readInt();
        this.path = in.readString();
    }

    public static final Creator<RemoteUserInfo> CREATOR = new Creator<RemoteUserInfo>() {
        @Override
        public RemoteUserInfo createFromParcel(Parcel source) {
            return new RemoteUserInfo(source);
        }

        @Override
        public RemoteUserInfo[] newArray(int size) {
            return new RemoteUserInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
