// Stand-in for xLog's Logger (minified c.c.a.d_2 as the app bundles it): formats a line and hands it to the printer.
package c.c.a;

import c.c.a.j.e.a_2;

public class d_2 {
    public static final int VERBOSE = 2;
    public static final int DEBUG = 3;
    public static final int INFO = 4;
    public static final int WARN = 5;
    public static final int ERROR = 6;

    public final a_2 printer;

    public d_2(a_2 printer) {
        this.printer = printer;
    }

    /** v(format, args) */
    public void g(String format, Object... args) {
        printer.println(VERBOSE, String.format(format, args));
    }

    /** i(format, args) */
    public void d(String format, Object... args) {
        printer.println(INFO, String.format(format, args));
    }

    /** e(format, args) */
    public void b(String format, Object... args) {
        printer.println(ERROR, String.format(format, args));
    }

    /** w(format, args) */
    public void h(String format, Object... args) {
        printer.println(WARN, String.format(format, args));
    }

    /** d(format, args) */
    public void a(String format, Object... args) {
        printer.println(DEBUG, String.format(format, args));
    }

    public static class Builder {
        public final a_2 printer;

        public Builder(a_2 printer) {
            this.printer = printer;
        }

        /** build() */
        public d_2 t() {
            return new d_2(printer);
        }
    }
}
