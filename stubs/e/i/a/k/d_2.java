// Stand-in for the obfuscated OkGo Response: a() is the answer's body.
package e.i.a.k;

public class d_2<T> {
    private final T body;

    public d_2(T body) {
        this.body = body;
    }

    public T a() {
        return body;
    }
}
