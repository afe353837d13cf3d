// Stand-in for the component-manager interface of an obfuscated dependency-injection runtime (Hilt).
package f.a.b;

public interface a {
    Object generatedComponent();
}
