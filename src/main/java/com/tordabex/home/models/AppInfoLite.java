/*
 * A parcelable app entry with package, APK path and three flags, so a list of them can travel in
 * an intent.
 */
package com.tordabex.home.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An app picked for install, handed to InstallerActivity in "extra.app_info_list".
 */
public class AppInfoLite implements Parcelable {

    /**
     * Android needs this CREATOR to rebuild instances from a parcel.
     */
    public static final Creator<AppInfoLite> CREATOR = new Creator<AppInfoLite>() {
        @Override
        public AppInfoLite createFromParcel(Parcel source) {
            return new AppInfoLite(source);
        }

        @Override
        public AppInfoLite[] newArray(int size) {
            return new AppInfoLite[size];
        }
    };

    public String packageName;
    public String path;
    public boolean launchFlag;
    public boolean installFlag;
    /**
     * Not set by the public constructor, so it starts false, but the parcel still carries it.
     */
    public boolean checked;

    public AppInfoLite(String packageName, String path, boolean launchFlag, boolean installFlag) {
        this.packageName = packageName;
        this.path = path;
        this.launchFlag = launchFlag;
        this.installFlag = installFlag;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one side alone
     * shifts every later value.
     */
    protected AppInfoLite(Parcel in) {
        packageName = in.readString();
        path = in.readString();
        launchFlag = in.readByte() != 0;
        installFlag = in.readByte() != 0;
        checked = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(path);
        // Each boolean travels as one byte, 1 for true and 0 for false.
        dest.writeByte(launchFlag ? (byte) 1 : (byte) 0);
        dest.writeByte(installFlag ? (byte) 1 : (byte) 0);
        dest.writeByte(checked ? (byte) 1 : (byte) 0);
    }
}
