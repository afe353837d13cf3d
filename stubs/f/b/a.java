// Stand-in for the precondition checks of an obfuscated dependency-injection runtime (Dagger).
package f.b;

public final class a {
    private a() {
    }

    public static <T> T b(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static <T> void a(T requirement, Class<T> type) {
        if (requirement == null) {
            throw new IllegalStateException(type.getCanonicalName() + " must be set");
        }
    }
}
