// Stand-in for xLog's NeverBackupStrategy (minified c.c.a.j.e.b.d_2 as the app bundles it): the log file is never rotated.
package c.c.a.j.e.b;

public class d_2 {
}
