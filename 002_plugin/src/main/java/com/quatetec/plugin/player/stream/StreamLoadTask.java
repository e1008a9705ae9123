/*
 * Fetches the stream source list for one id on whatever thread runs it and reports the outcome to
 * a listener. It first tries HttpInvokeUtil when that helper is available. Otherwise it falls back
 * to an HttpRequest GET with request headers and 5-second timeouts. The bytes are parsed as a
 * Common.Respone whose data is unpacked as a Stream.SourceList. A non-empty list goes to
 * onStreamLoaded; an empty or missing list, or any thrown error, goes to onStreamError.
 */
package com.quatetec.plugin.player.stream;

import android.text.TextUtils;

import api.Common;
import api.live.Stream;

import com.quatetec.plugin.decode.UrlChecker;
import com.quatetec.plugin.spider.ApiUrls;
import com.quatetec.plugin.utils.HttpInvokeUtil;
import com.quatetec.plugin.utils.HttpRequest;
import com.quatetec.plugin.utils.PluginLogger;
import com.quatetec.plugin.vip.RequestParams;

import java.lang.ref.WeakReference;
import java.util.List;

public class StreamLoadTask implements Runnable {
    private final String pid;
    /**
     * Held weakly so a queued or running task does not keep the listener alive; if it has been
     * collected, results are dropped silently.
     */
    private final WeakReference<StreamListener> listenerRef;
    private final int sourceType;

    public StreamLoadTask(String pid, StreamListener listener, int sourceType) {
        this.pid = pid;
        this.listenerRef = new WeakReference<>(listener);
        this.sourceType = sourceType;
    }

    @Override
    public void run() {
        final String sid = pid;
        final boolean isEmptyKey = TextUtils.isEmpty(sid);
        // Resolved once before the request, so every callback in this run uses the same reference,
        // or none at all.
        final StreamListener listener = listenerRef.get();
        try {
            byte[] bytes = null;
            // With an empty id no request is made; bytes stays null, so the task reports an error.
            if (!TextUtils.isEmpty(sid)) {
                String reqUrl = ApiUrls.getStreamUrl();
                reqUrl += "?Pid=" + sid;

                PluginLogger.i("StreamLoadTask " + "reqUrl====>" + reqUrl);

                if (HttpInvokeUtil.hasClass) {
                    bytes = HttpInvokeUtil.getStreamBytes(reqUrl);
                    // An empty byte array is treated like no response, so the HttpRequest fallback
                    // is tried.
                    if (bytes != null && bytes.length <= 0) {
                        bytes = null;
                    }
                }

                if (bytes == null) {
                    bytes = HttpRequest.get(UrlChecker.normalize(reqUrl))
                            .headers(RequestParams.getParams())
                            .connectTimeout(5_000)
                            .readTimeout(5_000)
                            .bytes();
                }
            }
            Common.Respone respone = null;
            if (bytes != null) {
                respone = Common.Respone.parseFrom(bytes);
            }

            final Stream.SourceList data = respone != null ? respone.getData().unpack(Stream.SourceList.class) : null;
            if (data == null || data.getListList().isEmpty()) {
                if (listener != null) {
                    listener.onStreamError(sid, new IllegalStateException("response data is null..."));
                }
            } else {
                final List<Stream.Source> sourceList = data.getListList();
                final List<Stream.Source> tsList = data.getTsList();
                if (listener != null) {
                    // The last argument always passes a fixed version of 1.
                    listener.onStreamLoaded(sid, respone, sourceList, tsList, sourceType, 1);
                }
            }
        } catch (Throwable e) {
            if (listener != null) {
                listener.onStreamError(sid, e);
            }
        }
    }
}
