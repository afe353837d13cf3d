// Stand-in for an obfuscated third-party SDK whose only call is a start with the application (an
// outside service, not rebuilt): it records that it was started.
package e.h.a;

import android.content.Context;
import android.util.Log;

public final class a {
    private a() {
    }

    public static void c(Context context) {
        Log.i("e.h.a.a", "stand-in started for " + context.getPackageName());
    }
}
