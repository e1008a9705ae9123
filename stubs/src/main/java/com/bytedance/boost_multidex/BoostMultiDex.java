// Stand-in for ByteDance BoostMultiDex (com.bytedance.boost_multidex.BoostMultiDex): nothing to install on this host.
package com.bytedance.boost_multidex;

import android.content.Context;

public class BoostMultiDex {
    public static void install(Context context) {
    }
}
