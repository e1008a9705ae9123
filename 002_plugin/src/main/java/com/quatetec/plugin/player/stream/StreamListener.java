/*
 * Callback contract for one stream load: onStreamLoaded delivers the parsed response with its
 * source lists, and onStreamError reports the request id with the failure.
 */
package com.quatetec.plugin.player.stream;

import api.Common;
import api.live.Stream;

import java.util.List;

public interface StreamListener {
    void onStreamLoaded(String requestId, Common.Respone respone, List<Stream.Source> listList, List<Stream.Source> tsList, int sourceType, int version);

    void onStreamError(String requestId, Throwable tx);
}
