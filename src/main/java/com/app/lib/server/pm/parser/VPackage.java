package com.app.lib.server.pm.parser;

import android.os.Parcel;
import android.os.Parcelable;

public class VPackage {

    /**
     * An Xposed module's description and the lowest Xposed version it needs.
     */
    public static class XposedModule implements Parcelable {
        public String desc;
        public int minVersion;

        public XposedModule() {
        }

        protected XposedModule(Parcel in) {
            desc = in.readString();
            minVersion = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(desc);
            dest.writeInt(minVersion);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<XposedModule> CREATOR = new Creator<XposedModule>() {
            @Override
            public XposedModule createFromParcel(Parcel in) {
                return new XposedModule(in);
            }

            @Override
            public XposedModule[] newArray(int size) {
                return new XposedModule[size];
            }
        };
    }
}
