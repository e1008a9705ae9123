/*
 * Keeps a server-sent list of offline windows and tells whether a channel falls in one now.
 * fetchOfflineList requests the list asynchronously and replaces offlineList when the body parses.
 * isOffline then looks for an entry that names the channel's pid and whose window holds the
 * current server time. Until a fetch succeeds, isOffline answers false for every channel.
 */
package app.util;

import android.text.TextUtils;

import api.live.Channel;
import api.live.Offline;

import app.api.ApiRequests;
import app.api.HttpClient;
import app.api.JsonParser;
import app.time.ServerClock;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class OfflineManager {

    public static OfflineManager instance = null;
    public Offline.OfflineList offlineList = null;

    public static OfflineManager getInstance() {
        if (instance == null) {
            synchronized (OfflineManager.class) {
                if (instance == null) {
                    instance = new OfflineManager();
                }
            }
        }

        return instance;
    }

    public boolean isOffline(Channel.PinDao ch) {
        if (ch == null || offlineList == null) {
            return false;
        }

        String pid = ch.getPid();
        if (TextUtils.isEmpty(pid)) {
            return false;
        }

        List<Offline.OfflineInfo> list = offlineList.getListList();
        if (list == null || list.isEmpty()) {
            return false;
        }

        for (Offline.OfflineInfo info : list) {
            if (info == null) {
                continue;
            }

            List<String> pids = info.getPIdsList();
            if (pids == null || pids.isEmpty()) {
                continue;
            }

            if (!pids.contains(pid)) {
                continue;
            }

            // Window bounds are in seconds and become milliseconds to match the server clock.
            // Start is inclusive and end exclusive: start 100 and end 200 cover server times from
            // 100000 up to 199999 ms.
            long start = info.getStart() * 1000L;
            long end = info.getEnd() * 1000L;
            long currMs = ServerClock.getInstance().getServerTime();
            if (currMs >= start && currMs < end) {
                return true;
            }
        }

        return false;
    }

    public void fetchOfflineList() {
        HttpClient.enqueue(ApiRequests.getInstance().getOfflineRequest(), new HttpClient.HttpCallback() {

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A failed request, or a body whose parsing throws, keeps the previous list.
                    offlineList = JsonParser.parse(Offline.OfflineList.class, response.body().bytes());
                } catch (Exception ignore) {
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
            }
        });
    }
}
