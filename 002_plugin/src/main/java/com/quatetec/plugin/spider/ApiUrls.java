package com.quatetec.plugin.spider;

import com.quatetec.plugin.utils.CodecUtils;

/**
 * The API addresses the plugin calls; the domain comes from the settings.
 */
public class ApiUrls {

    private static String domain() {
        return CodecUtils.decode("http://203.0.113.1");
    }

    /** Source list of one channel (protobuf Common.Respone of a Stream.SourceList), ?Pid=. */
    public static String getStreamUrl() {
        return domain() + "/api/live/v1/streams";
    }

    /** The channel list, the same address the app's channel API uses. */
    public static String getChannelUrl() {
        return domain() + "/api/live/v1/pindaos";
    }

    /** Programme dates of one channel (JSON), ?Pid=. */
    public static String getProgramDateUrl() {
        return domain() + "/api/live/v1/program_dates";
    }
}
