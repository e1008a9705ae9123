/*
 * Blocks the calling thread until PlayUrlDispatcher answers through its callback or fifteen
 * seconds pass, then returns the play URL alone or as player JSON with headers.
 */
package com.quatetec.plugin.webplay;

import android.text.TextUtils;

import com.quatetec.plugin.spider.base.Crawler;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Crawl interceptor for the web-play schemes (htmlplay, lunbo, kdsvod, rtmphtml, tviehtml): waits
 * for PlayUrlDispatcher's answer and gives the play URL, or the player JSON when it has headers.
 */
public class WebPlayCrawler implements Crawler {
    public static final String[] SCHEMES = {"htmlplay://", "lunbo://", "kdsvod://", "rtmphtml://", "tviehtml://"};
    private static final int WAIT_SECONDS = 15;

    @Override
    public String crawl(final String url) {
        // The latch and one-slot array carry the callback's answer back to this waiting thread.
        final CountDownLatch latch = new CountDownLatch(1);
        final String[] result = new String[1];
        new PlayUrlDispatcher().dispatch(url, new PlayCallback() {
            @Override
            public void onResult(String playUrl, Map<String, String> headers) {
                result[0] = toPlayerJson(playUrl, headers);
                latch.countDown();
            }
        });
        try {
            // The boolean from await is ignored, so on timeout, or if no callback comes, result[0]
            // is still null and crawl returns null.
            latch.await(WAIT_SECONDS, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return result[0];
    }

    private static String toPlayerJson(String playUrl, Map<String, String> headers) {
        if (TextUtils.isEmpty(playUrl) || headers == null || headers.isEmpty()) {
            return playUrl;
        }
        try {
            return new JSONObject().put("url", playUrl).put("headers", new JSONObject(headers)).toString();
        } catch (Throwable e) {
            return playUrl;
        }
    }

    /**
     * Nothing to free: each crawl keeps its latch and dispatcher local.
     */
    @Override
    public void release() {
    }
}
