// Stand-in for ReLinker (minified c.e.a.c_2 as the app bundles it): loads a native library by name.
package c.e.a;

import android.content.Context;

public class c_2 {

    /** ReLinker.loadLibrary(context, name) */
    public static void a(Context context, String library) {
        System.loadLibrary(library);
    }
}
