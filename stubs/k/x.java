// Stand-in for the obfuscated okhttp3.OkHttpClient and its Builder; hands on to okhttp 3.14.9.
package k;

import java.util.concurrent.TimeUnit;

import okhttp3.CookieJar;
import okhttp3.OkHttpClient;

public class x {

    public final OkHttpClient client;

    x(OkHttpClient client) {
        this.client = client;
    }

    public static class b_2 {
        private final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        public b_2 l(long timeout, TimeUnit unit) {
            builder.readTimeout(timeout, unit);
            return this;
        }

        public b_2 o(long timeout, TimeUnit unit) {
            builder.writeTimeout(timeout, unit);
            return this;
        }

        public b_2 c(long timeout, TimeUnit unit) {
            builder.connectTimeout(timeout, unit);
            return this;
        }

        public b_2 e(CookieJar cookieJar) {
            builder.cookieJar(cookieJar);
            return this;
        }

        public b_2 g(k.o dns) {
            builder.dns(dns);
            return this;
        }

        public x b() {
            return new x(builder.build());
        }
    }
}
