// Stand-in for the application component manager of an obfuscated dependency-injection runtime (Hilt):
// asks its supplier for the component once and keeps it.
package f.a.a.a.a;

public class a implements f.a.b.a {
    private final b_2 supplier;
    private volatile Object component;

    public a(b_2 supplier) {
        this.supplier = supplier;
    }

    public Object a() {
        if (component == null) {
            synchronized (this) {
                if (component == null) {
                    component = supplier.get();
                }
            }
        }
        return component;
    }

    @Override
    public Object generatedComponent() {
        return a();
    }
}
