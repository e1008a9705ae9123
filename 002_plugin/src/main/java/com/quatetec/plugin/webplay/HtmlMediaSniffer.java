package com.quatetec.plugin.webplay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import com.quatetec.plugin.banner.DeviceInfo;
import com.quatetec.plugin.detect.EmulatorDetector;
import com.quatetec.plugin.utils.CodecUtils;
import com.quatetec.plugin.utils.PluginLogger;
import com.quatetec.plugin.utils.SpiderConfig;
import com.quatetec.plugin.utils.WebViewSetup;

/**
 * htmlplay:// 解析
 */
public class HtmlMediaSniffer {

    /**
     * Shared instance; getInstance creates it on first call without any locking.
     */
    @SuppressLint("StaticFieldLeak")
    private static HtmlMediaSniffer instance;

    private final UrlResolver urlResolver = new UrlResolver();
    private WebView webView;
    private PlayCallback callback;
    /**
     * Last address returned by UrlResolver in onLoadResource; message 1 reads it from here.
     */
    private String resolvedUrl = "";
    /**
     * matchCount counts resources containing the filter string in the current load; matchTarget is
     * which hit to use, 1 by default or the matchTime option.
     */
    private int matchCount = 0, matchTarget = 1;
    /**
     * Set by the timeout message so that onLoadResource halts the page and ignores further
     * resources; cleared when a new load starts.
     */
    private boolean stopped = false;
    /**
     * Raw action option, checked only for the substrings "pause" and "play".
     */
    private String action;

    public static HtmlMediaSniffer getInstance() {
        if (instance == null) {
            instance = new HtmlMediaSniffer();
        }
        return instance;
    }

    private HtmlMediaSniffer() {
    }

    /**
     * A null url answers the callback at once with nulls. Otherwise the callback is stored, and
     * calls from other threads are posted to the main-looper handler so the WebView is created and
     * used on the main thread.
     */
    public void load(final String url, PlayCallback playCallback) {
        if (null == url) {
            if (playCallback != null)
                playCallback.onResult(null, null);
            return;
        }
        callback = playCallback;
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    loadInWebView(url);
                }
            });
        } else {
            loadInWebView(url);
        }

    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface"})
    private void loadInWebView(String kds_url) {
        // Without a WebView, the callback gets nulls and nothing loads.
        if (EmulatorDetector.isWebViewMissing()) {
            //不支持webview的话,直接返回null
            log("不支持webview内核, url:" + kds_url);
            if (callback != null)
                callback.onResult(null, null);
            return;
        }
        // Pages under this prefix get matchTime=2, so the second matching resource is used. Only
        // the first @@ block is parsed, so a URL that already carries options keeps its own.
        if (kds_url.startsWith("htmlplay://https://m.gdtv.cn/tvChannelDetail/")) {
            kds_url += "@@matchTime=2@@";
        }
        String singleUrl = kds_url.replace("htmlplay://", "");
        String UA = "Mozilla/5.0 (iPhone; CPU iPhone OS 13_2_3 like Mac OS X) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/13.0.3 Mobile/15E148 Safari/604.1";
        int timeout = 10000;
        String filterStr = ".m3u8?";
        // Reset per call so counts and options from a previous page do not carry over.
        matchCount = 0;
        matchTarget = 1;
        action = null;
        // Options are the text between the first and second "@@", split on single "@". For
        // example, "page@@UA=X@timeout=5000@@" yields UA "X" and a 5000 ms timeout.
        if (singleUrl.indexOf("@@") > 0) {
            String playOption = singleUrl.substring(singleUrl.indexOf("@@") + 2);
            playOption = playOption.substring(0, playOption.indexOf("@@"));
            String[] spl = playOption.split("@");
            for (String opt : spl) {
                if (opt.startsWith("UA=")) {
                    UA = opt.replace("UA=", "");
                }
                if (opt.startsWith("filterStr=")) {
                    filterStr = opt.replace("filterStr=", "");
                }
                if (opt.startsWith("timeout=")) {
                    // timeout and matchTime must be integers; timeout is in milliseconds for the
                    // delayed message 2.
                    timeout = Integer.parseInt(opt.replace("timeout=", ""));
                }
                if (opt.startsWith("matchTime=")) {
                    matchTarget = Integer.parseInt(opt.replace("matchTime=", ""));
                    log("匹配次数====>" + matchTarget);
                }
                if (opt.startsWith("action=")) {
                    action = opt.replace("action=", "");
                    log("动作====>" + action);
                }
            }
        }
        // Removes every @@...@@ block (non-greedy), so the WebView gets the bare page address.
        singleUrl = singleUrl.replaceAll("@@.*?@@", "");
        // Effectively-final copies for use inside the anonymous WebViewClient.
        String finalSingleUrl = singleUrl;
        String finalFilterStr = filterStr;
        Context context = SpiderConfig.getContext();
        WebViewSetup.setup(context);
        WebView finalWebView = new WebView(context);
        WebViewClient client = new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                log("onLoadResource=====>" + url);
                if (stopped) {
                    //超时后页面如果还在加载,直接终止加载
                    view.stopLoading();
                    return;
                }
                // Plain substring test: the default ".m3u8?" matches, for example,
                // ".../live.m3u8?token=1".
                if (!TextUtils.isEmpty(url) && url.contains(finalFilterStr)) {
                    matchCount++;
                    // Equality means only the Nth hit acts; later hits push the count past the
                    // target and are ignored.
                    if (matchCount == matchTarget) {
                        //超时回调取消
                        handler.removeMessages(2);
                        view.stopLoading();
                        String webLoadUrl = "jshtml://" + url + "@@Referer=" + finalSingleUrl + "@@";
                        String m3u8_url = urlResolver.resolve(webLoadUrl);
                        resolvedUrl = m3u8_url;
                        if (!TextUtils.isEmpty(action) && action.contains("pause")) {
                            String webLoadPauseUrl = "javascript:var video=document.getElementsByTagName('video')[0]; video.pause();";
                            view.loadUrl(webLoadPauseUrl);
                        }
                        webLoadUrl = "javascript:window.android.showMediaUrl()";
                        view.loadUrl(webLoadUrl);
                        log("showMediaUrl=====>" + m3u8_url);
                        // Message 1 runs on the main looper after this callback returns and reads
                        // resolvedUrl.
                        handler.sendEmptyMessage(1);
                    }
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The play action fires on every page-finished event, after the page loads.
                if (!TextUtils.isEmpty(action) && action.contains("play")) {
                    String webLoadPauseUrl = "javascript:var video=document.getElementsByTagName('video')[0]; video.play();";
                    view.loadUrl(webLoadPauseUrl);
                }
            }
        };
        WebSettings webSettings = finalWebView.getSettings();
        if (!TextUtils.isEmpty(UA)) {
            webSettings.setUserAgentString(UA);
        }
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setMediaPlaybackRequiresUserGesture(true);
        }
        finalWebView.setWebViewClient(client);
        // Kept so the handler and clearRes can reach the current view.
        webView = finalWebView;
        finalWebView.loadUrl(singleUrl);
        log("webView loadUrl=====>" + singleUrl);
        // Cleared only after the new load is issued; resource callbacks run later on this same
        // main thread.
        stopped = false;
        // Timeout: if no Nth match arrives within this many milliseconds, message 2 answers the
        // callback.
        handler.sendEmptyMessageDelayed(2, timeout);
    }

    /**
     * Main-looper handler. Message 1 means a resource was captured; message 2 means the timeout.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1://资源捕获
                    String realPlayUrl = resolvedUrl;
                    // An empty resolved address plays nothing, and the callback is not called from
                    // here.
                    if (!TextUtils.isEmpty(realPlayUrl)) {
                        DeviceInfo.play(realPlayUrl, callback);
                        if (webView != null)
                            webView.loadUrl(CodecUtils.decode("http://www.baidu.com"));
                    }
                    // Drops any duplicate capture messages still queued.
                    handler.removeMessages(1);
                    break;
                case 2://超时
                    // Marks the load as stopped so a still-loading page is halted on its next
                    // resource.
                    stopped = true;
                    if (callback != null) {
                        callback.onResult("http://www.baidu.com", null);
                    }
                    handler.removeMessages(2);
                    break;
            }
        }
    };

    /**
     * Cancels both message kinds and tears down the WebView. Errors during teardown are ignored,
     * and the field is nulled either way.
     */
    public void clearRes() {
        log("=====>webview clearRes");
        handler.removeCallbacksAndMessages(null);
        if (null != webView) {
            try {
                webView.stopLoading();
                webView.clearCache(true);
                webView.clearHistory();
                // JavaScript is turned off before destroy.
                webView.getSettings().setJavaScriptEnabled(false);
                webView.destroy();
                ViewGroup parent = (ViewGroup) webView.getParent();
                if (parent != null)
                    parent.removeView(webView);
            } catch (Throwable e) {
            }
            webView = null;
        }
    }

    /**
     * Writes each message both to logcat and to PluginLogger.
     */
    private void log(String msg) {
        Log.i("kds_tag", "htmlplay===> " + msg);
        PluginLogger.i("htmlplay", msg);
    }
}
