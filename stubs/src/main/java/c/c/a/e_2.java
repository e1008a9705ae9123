// Stand-in for xLog's XLog facade (minified c.c.a.e_2 as the app bundles it): init, and a logger over one printer.
package c.c.a;

import c.c.a.j.e.a_2;

public class e_2 {
    public static boolean initialized;

    /** XLog.init() */
    public static void b() {
        initialized = true;
    }

    /** XLog.printers(printer): a builder of a logger writing to that printer */
    public static d_2.Builder d(a_2 printer) {
        return new d_2.Builder(printer);
    }
}
