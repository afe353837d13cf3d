/*
 * Carries a package's install details across processes as a Parcelable: name, process, data
 * directory, enabled flag, user id, an Xposed module descriptor, split code paths and APK path.
 * The helper methods use only packageName from these fields. For directories, package and
 * application info, gids and installed users, they query VirtualEnvironment, VirtualPackageManager
 * or AppContextHolder at call time.
 */
package com.app.remote;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Parcel;
import android.os.Parcelable;

import com.app.lib.core.env.AppContextHolder;
import com.app.lib.c.pm.VirtualPackageManager;
import com.app.lib.os.VirtualEnvironment;
import com.app.lib.server.pm.parser.VPackage;

import java.io.File;

public final class RemotePackageInfo implements Parcelable {
    public static final Parcelable.Creator<RemotePackageInfo> CREATOR = new Parcelable.Creator<RemotePackageInfo>() {
        public RemotePackageInfo createFromParcel(Parcel source) {
            return new RemotePackageInfo(source);
        }

        public RemotePackageInfo[] newArray(int size) {
            return new RemotePackageInfo[size];
        }
    };

    /**
     * Flag values sit in bits 30, 29 and 28, so they never overlap each other or low-order flag
     * bits.
     */
    public static final int FLAG_HIDDEN = 1 << 30;
    public static final int FLAG_STOPPED = 1 << 29;
    public static final int FLAG_SYSTEM = 1 << 28;

    public String packageName;
    public String processName;
    public String dataDir;
    public boolean enabled;
    public int userId;
    public VPackage.XposedModule xposedModule;
    public String[] splitCodePaths;
    public String apkPath;

    /**
     * apkPath is not set here; it is only filled by assigning it directly or by reading it from a
     * Parcel.
     */
    public RemotePackageInfo(String pkg, String process, String data, boolean en, boolean virtual, int uid, VPackage.XposedModule xm, String[] sps) {
        packageName = pkg;
        processName = process;
        dataDir = data;
        enabled = en;
        userId = uid;
        xposedModule = xm;
        splitCodePaths = sps;
    }

    public File getDataDirectory() {
        return VirtualEnvironment.getPackageDataDir(packageName);
    }

    /**
     * The userId parameter, not the field, selects the user, and flags 0 requests no extra
     * details.
     */
    public ApplicationInfo getApplicationInfo(int userId) {
        return VirtualPackageManager.get().getApplicationInfo(packageName, 0, userId);
    }

    public PackageInfo getPackageInfo(int userId) {
        return VirtualPackageManager.get().getPackageInfo(packageName, 0, userId);
    }

    public int[] getGids() {
        return AppContextHolder.get().getPackageGids(packageName);
    }

    public boolean isInstalledForUser(int userId) {
        return AppContextHolder.get().isPackageInstalledAsUser(userId, packageName);
    }

    public int[] getInstalledUsers() {
        return AppContextHolder.get().getPackageInstalledUsers(packageName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here must match the Parcel constructor exactly. enabled travels as a single
     * byte, 1 for true and 0 for false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.packageName);
        dest.writeString(this.processName);
        dest.writeString(this.dataDir);
        dest.writeByte(this.enabled ? (byte) 1 : (byte) 0);
        dest.writeInt(this.userId);
        dest.writeParcelable(this.xposedModule, flags);
        // writeStringArray accepts a null array, and createStringArray on the read side turns it
        // back into null.
        dest.writeStringArray(this.splitCodePaths);
        dest.writeString(this.apkPath);
    }

    /**
     * Used by CREATOR; reads fields in the same order writeToParcel wrote them.
     */
    protected RemotePackageInfo(Parcel in) {
        this.packageName = in.readString();
        this.processName = in.readString();
        this.dataDir = in.readString();
        this.enabled = in.readByte() != 0;
        this.userId = in.readInt();
        // Passes the XposedModule class loader so the nested Parcelable's class can be resolved
        // when unmarshalled.
        this.xposedModule = in.readParcelable(VPackage.XposedModule.class.getClassLoader());
        this.splitCodePaths = in.createStringArray();
        this.apkPath = in.readString();
    }
}
