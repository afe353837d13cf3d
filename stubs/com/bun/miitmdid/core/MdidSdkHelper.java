// Stand-in for the MSA OAID SDK (a device-identifier service, not rebuilt): this device gives no OAID,
// so the listener hears at once that identifiers are not supported.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public final class MdidSdkHelper {
    /** Result code: the device does not support the identifier service. */
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    private MdidSdkHelper() {
    }

    public static int InitSdk(Context context, boolean logEnabled, IIdentifierListener listener) {
        listener.OnSupport(false, new IdSupplier() {
            @Override
            public boolean isSupported() {
                return false;
            }

            @Override
            public String getOAID() {
                return null;
            }
        });
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
