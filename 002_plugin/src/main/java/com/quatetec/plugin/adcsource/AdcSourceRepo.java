/*
 * Keeps an index from channel id to ad-channel recommendation config and turns a config into a
 * play list for the player. load fetches a JSON array from the CDN host, parses it with Gson and
 * rebuilds the index. getSource reads the index and builds one Stream.Source and one banner for
 * each video. Both methods lock the same map, so a lookup never sees a half-rebuilt index.
 */
package com.quatetec.plugin.adcsource;

import api.live.Stream;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quatetec.plugin.biz.adc.AdChannelRecConf;
import com.quatetec.plugin.biz.adc.AdChannelRecVideo;
import com.quatetec.plugin.biz.adc.AdcBanner;
import com.quatetec.plugin.biz.adc.AdcSource;
import com.quatetec.plugin.utils.HttpRequest;
import com.quatetec.plugin.utils.PluginLogger;
import com.quatetec.plugin.utils.SpiderConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The ad-channel (ADC) recommendation configs from the CDN, and the play list they give a channel.
 */
public class AdcSourceRepo {
    private static final AdcSourceRepo INSTANCE = new AdcSourceRepo();

    /**
     * Holds one entry per listed pid; a pid that appears in two configs maps to the later one in
     * the array.
     */
    private final Map<String, AdChannelRecConf> confByPid = new HashMap<>();

    public static AdcSourceRepo getInstance() {
        return INSTANCE;
    }

    /** Fetches the configs; call off the main thread. */
    public void load() {
        try {
            String url = "http://" + SpiderConfig.getCdnHost() + "/app/config/live/ad_channel_rec.json";
            String body = HttpRequest.get(url).connectTimeout(5000).readTimeout(5000).body();
            List<AdChannelRecConf> confs = new Gson().fromJson(body, new TypeToken<List<AdChannelRecConf>>() {
            }.getType());
            // If the fetch or the parse throws, control reaches the catch before this block and
            // the previous index is kept. A null parse result, such as from an empty body, leaves
            // the index empty.
            synchronized (confByPid) {
                confByPid.clear();
                if (confs != null) {
                    for (AdChannelRecConf conf : confs) {
                        if (conf.getPids() != null) {
                            for (String pid : conf.getPids()) {
                                confByPid.put(pid, conf);
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            PluginLogger.e("adc conf load exp", e);
        }
    }

    /** The ADC play list of a channel, or null when the channel is no ad channel. */
    public AdcSource getSource(String channelId) {
        AdChannelRecConf conf;
        synchronized (confByPid) {
            conf = confByPid.get(channelId);
        }
        // A channel with no config, or whose config has no videos, counts as no ad channel.
        if (conf == null || conf.getVidInfo() == null || conf.getVidInfo().isEmpty()) {
            return null;
        }
        List<Stream.Source> sources = new ArrayList<>();
        List<AdcBanner> banners = new ArrayList<>();
        for (AdChannelRecVideo video : conf.getVidInfo()) {
            // Every source carries the video's id and URL and the config's name, which is empty
            // when the config has none.
            sources.add(Stream.Source.newBuilder().setSourceId(video.getVid()).setUrl(video.getUrl())
                    .setName(conf.getName() == null ? "" : conf.getName()).build());
            // Keeps the banner list index-aligned with the sources. Each entry is the video's own
            // banner, or else the config's banner, which may itself be null.
            banners.add(video.getBanner() != null ? video.getBanner() : conf.getBanner());
        }
        AdcSource source = new AdcSource();
        source.setSourceList(sources);
        source.setAdcBanners(banners);
        return source;
    }
}
