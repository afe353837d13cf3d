/*
 * Holds XposedModule, a Parcelable with no fields: writeToParcel writes nothing, and the creator
 * reads nothing and returns a fresh instance.
 */
package com.app.lib.server.pm.parser;

import android.os.Parcel;
import android.os.Parcelable;

public class VPackage {

    /**
     * A clone's Xposed module marker, carried in RemotePackageInfo's parcel; nothing reads its details.
     */
    public static class XposedModule implements Parcelable {

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<XposedModule> CREATOR = new Creator<XposedModule>() {
            @Override
            public XposedModule createFromParcel(Parcel in) {
                // Reads no bytes, matching the empty write, so the parcel position stays aligned
                // for whatever follows.
                return new XposedModule();
            }

            @Override
            public XposedModule[] newArray(int size) {
                return new XposedModule[size];
            }
        };
    }
}
