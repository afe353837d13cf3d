// Stand-in for the obfuscated OkGo MemoryCookieStore: keeps unexpired cookies per host in memory.
package e.i.a.f.b;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * save replaces any held cookie with the same name, domain and path, and load first drops expired
 * cookies.
 */
public class b_2 {
    private final Map<String, List<Cookie>> cookies = new HashMap<>();

    public synchronized void save(HttpUrl url, List<Cookie> received) {
        List<Cookie> held = cookies.computeIfAbsent(url.host(), host -> new ArrayList<>());
        for (Cookie cookie : received) {
            held.removeIf(old -> old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                    && old.path().equals(cookie.path()));
            held.add(cookie);
        }
    }

    public synchronized List<Cookie> load(HttpUrl url) {
        List<Cookie> matching = new ArrayList<>();
        List<Cookie> held = cookies.get(url.host());
        if (held != null) {
            held.removeIf(cookie -> cookie.expiresAt() < System.currentTimeMillis());
            for (Cookie cookie : held) {
                if (cookie.matches(url)) {
                    matching.add(cookie);
                }
            }
        }
        return matching;
    }
}
