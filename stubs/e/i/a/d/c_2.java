// Stand-in for the obfuscated OkGo StringCallback: c(...) receives a successful answer, b(...) an error.
package e.i.a.d;

import e.i.a.k.d_2;

public abstract class c_2 {

    public abstract void c(d_2<String> response);

    public abstract void b(d_2<String> response);
}
