package app.api;

import android.content.Context;

/**
 * Rewrites API addresses: the host to the backup host of RpUrlManager when one is stored, else an
 * endpoint's domain to the address the app's settings give for it.
 */
public class UrlRewriter {

    public UrlRewriter(Context context) {
    }

    public String rewrite(String url) {
        return RequestInterceptor.mapDomain(RpUrlManager.getInstance().rewriteHost(url));
    }
}
