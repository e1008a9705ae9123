package com.quatetec.plugin.spider;

import com.quatetec.plugin.utils.PluginLogger;
import com.quatetec.plugin.utils.SpiderConfig;
import com.quatetec.plugin.utils.TaskRunner;

import java.util.ArrayList;
import java.util.List;

import api.live.Stream;

/**
 * Resolves a trial user's member-only (level 2) sources in the background ahead of play, so that
 * a later switch to one of them finds the crawl sites already answered.
 */
public class SpiderPreloader {

    public static void preload(List liveSources, List tsSources) {
        final List<String> urls = new ArrayList<>();
        collect(liveSources, urls);
        collect(tsSources, urls);
        if (urls.isEmpty()) {
            return;
        }
        TaskRunner.holder.post(new Runnable() {
            @Override
            public void run() {
                for (String url : urls) {
                    String result = SpiderAgent.crawl(SpiderConfig.getContext(), url);
                    PluginLogger.i("Play_Flow_Tag", "preload " + url + " -> " + result);
                }
            }
        });
    }

    private static void collect(List sources, List<String> urls) {
        if (sources == null) {
            return;
        }
        for (Object item : sources) {
            if (item instanceof Stream.Source && ((Stream.Source) item).getLevel() == 2) {
                urls.add(((Stream.Source) item).getUrl());
            }
        }
    }
}
