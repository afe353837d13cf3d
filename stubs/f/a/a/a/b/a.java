// Stand-in for the application-context module of an obfuscated dependency-injection runtime (Hilt).
package f.a.a.a.b;

import android.content.Context;

public final class a {
    public a(Context applicationContext) {
    }
}
