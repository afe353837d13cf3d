// Stand-in for the obfuscated okhttp3.Dns; it is an okhttp3.Dns, so CustomDns plugs straight into okhttp 3.14.9.
package k;

import okhttp3.Dns;

public interface o extends Dns {

    /** The system lookup. */
    o d = Dns.SYSTEM::lookup;
}
