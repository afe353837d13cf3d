// Stand-in for the obfuscated OkGo CookieJarImpl: an okhttp3.CookieJar over a cookie store.
package e.i.a.f;

import java.util.List;

import e.i.a.f.b.b_2;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class a implements CookieJar {
    private final b_2 store;

    public a(b_2 store) {
        this.store = store;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        store.save(url, cookies);
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        return store.load(url);
    }
}
