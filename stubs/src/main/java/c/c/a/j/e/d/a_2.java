// Stand-in for xLog's ChangelessFileNameGenerator (minified c.c.a.j.e.d.a_2 as the app bundles it): one fixed file name.
package c.c.a.j.e.d;

public class a_2 {
    public final String fileName;

    public a_2(String fileName) {
        this.fileName = fileName;
    }
}
