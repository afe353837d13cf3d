// Stand-in for the init-result listener of an obfuscated one-click sign-in SDK.
package e.f.a.g;

public interface d_2 {
    void a(int code, String message);
}
