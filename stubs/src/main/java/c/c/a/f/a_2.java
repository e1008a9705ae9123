// Stand-in for xLog's default flattener (minified c.c.a.f.a_2 as the app bundles it): "time|level|message".
package c.c.a.f;

public class a_2 {
    public String flatten(long timeMillis, int level, String msg) {
        return timeMillis + "|" + "??VDIWE".charAt(level) + "|" + msg;
    }
}
