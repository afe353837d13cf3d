/*
 * Round-trips two parcelables through marshalled bytes and compares the rewritten bytes with the
 * original's, so every written field must be read back in the same order.
 */
package com.app.remote;

import static org.junit.Assert.*;

import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RemoteInfoTest {
    /**
     * Writes with flags 0 and returns the raw parcel bytes.
     */
    private static byte[] bytes(Parcelable value) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        return parcel.marshall();
    }

    private static void assertRoundTrip(Parcelable value, Parcelable.Creator<?> creator) {
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes(value), 0, bytes(value).length);
        // The parcel is rewound so that createFromParcel reads from the first byte.
        parcel.setDataPosition(0);
        assertArrayEquals(bytes(value), bytes((Parcelable) creator.createFromParcel(parcel)));
    }

    @Test
    public void packageAndUserInfoSurviveAParcel() {
        RemotePackageInfo info = new RemotePackageInfo("com.example.a", "com.example.a:p", "/data/a", true, false, 3, null, new String[] {"x.apk"});
        // apkPath is set after construction, so the round trip covers it as well.
        info.apkPath = "/apk/base.apk";
        assertRoundTrip(info, RemotePackageInfo.CREATOR);
        RemoteUserInfo user = new RemoteUserInfo();
        user.userId = 5;
        user.name = "工作";
        user.index = 2;
        user.path = "/users/5";
        assertRoundTrip(user, RemoteUserInfo.CREATOR);
    }
}
