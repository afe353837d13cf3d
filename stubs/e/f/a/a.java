// Stand-in for an obfuscated one-click sign-in SDK (a sign-in service, not rebuilt): no carrier
// sign-in is available here, so initialising reports failure to the listener on the main thread.
package e.f.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import e.f.a.g.d_2;

public final class a {
    /** Result code: the sign-in service is not available. */
    public static final int INIT_UNAVAILABLE = -1;
    private static final a INSTANCE = new a();

    private a() {
    }

    public static a a() {
        return INSTANCE;
    }

    public void b(Context context, String appKey, d_2 listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.a(INIT_UNAVAILABLE, "一键登录不可用"));
    }
}
