// Stand-in for the component supplier of an obfuscated dependency-injection runtime (Hilt).
package f.a.a.a.a;

public interface b_2 {
    Object get();
}
