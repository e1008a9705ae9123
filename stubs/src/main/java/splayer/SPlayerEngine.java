// Stand-in for the SPlayer streaming engine (a native local stream service that can't run on this host); plain: it starts no service.
package splayer;

import android.content.Context;

/**
 * Plain stand-in: init answers "ok" (2) and serves nothing; port 0 means no local service.
 */
public class SPlayerEngine {

    public static final long STATUS_OK = 2L;

    public long init(String config, Context context, String host, Object upgradeHook) {
        return STATUS_OK;
    }

    public int getPort() {
        return 0;
    }

    public void stop(String url) {
    }

    public String getVersion() {
        return "0";
    }
}
