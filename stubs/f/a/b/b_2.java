// Stand-in for the unchecked-cast helper of an obfuscated dependency-injection runtime (Hilt).
package f.a.b;

public final class b_2 {
    private b_2() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T a(Object instance) {
        return (T) instance;
    }
}
