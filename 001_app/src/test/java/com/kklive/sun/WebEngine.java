package com.kklive.sun;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

/**
 * The TV's WebView engine under Robolectric (robolectric.properties names it as WebView's shadow): it loads a page of
 * this machine (127.0.0.1) and hands the page's WebViewClient each resource that the page names (src/href), then the
 * page's end; pages of other hosts are out of reach.
 */
@Implements(WebView.class)
public class WebEngine extends ShadowWebView {
    /** The package of the WebView provider that the TV has installed. */
    public static final String PROVIDER = "com.google.android.webview";
    private static final Pattern RESOURCE = Pattern.compile("(?:src|href)\\s*=\\s*[\"']([^\"']+)[\"']");

    @RealObject
    private WebView view;
    private volatile String loading;

    /** Installs the WebView provider package, as the TV has it. */
    public static void install() {
        PackageInfo info = new PackageInfo();
        info.packageName = PROVIDER;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Implementation
    @Override
    protected void loadUrl(String url) {
        super.loadUrl(url);
        if (!url.startsWith("http://127.0.0.1:")) {
            return;
        }
        loading = url;
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            List<String> resources = new ArrayList<>();
            try (InputStream in = new URL(url).openStream()) {
                ByteArrayOutputStream page = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    page.write(buf, 0, n);
                }
                Matcher m = RESOURCE.matcher(new String(page.toByteArray(), StandardCharsets.UTF_8));
                while (m.find()) {
                    resources.add(URI.create(url).resolve(m.group(1)).toString());
                }
            } catch (Exception e) {
                return;
            }
            main.post(() -> {
                WebViewClient client = getWebViewClient();
                for (int i = 0; client != null && i < resources.size() && url.equals(loading); i++) {
                    client.onLoadResource(view, resources.get(i));
                }
                if (client != null && url.equals(loading)) {
                    client.onPageFinished(view, url);
                }
            });
        }).start();
    }

    @Implementation
    protected void stopLoading() {
        loading = null;
    }
}
