/*
 * Fetches the channel playlist over HTTP and parses the body as a protobuf Channel.Plist. A
 * playlist that ChannelRepository accepts becomes the cached copy and is written to PlaylistStore
 * as Base64. After every load, valid or not, finish hands ChannelRepository the best playlist on
 * hand: the new one, else the cached one, else the stored one. The listener then gets that result
 * through mainHandler.
 */
package app.base.core.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import api.live.Channel;

import app.api.ApiEndpoint;
import app.api.ApiRequests;
import app.api.HttpClient;
import app.base.core.channel.ChannelRepository;

import java.io.IOException;

import lib.base.core.util.PlaylistStore;
import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads the channel playlist (binary Channel.Plist) from the server (API_CHANNEL), keeps it in PlaylistStore and hands it to
 * ChannelRepository; when the server fails, the stored playlist is used.
 */
public class ChannelLoader {

    /** Told on the main thread once a load ends, with the playlist in use (null if there is none). */
    public interface LoadListener {
        void onLoaded(Channel.Plist plist);
    }

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built loader.
     */
    private static volatile ChannelLoader instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because the HTTP callback thread writes it while other threads read it.
     */
    private volatile Channel.Plist playlist;

    private ChannelLoader(Context context) {
        // The application context keeps the singleton from holding on to an activity.
        this.context = context.getApplicationContext();
    }

    public static ChannelLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (ChannelLoader.class) {
                if (instance == null) {
                    instance = new ChannelLoader(context);
                }
            }
        }
        return instance;
    }

    /** The playlist loaded last, else the stored one (then also handed to ChannelRepository), else null. */
    public Channel.Plist getPlaylist() {
        // When nothing is stored either, the field stays null, so the next call reads storage
        // again.
        if (playlist == null) {
            playlist = readStored();
            // The stored copy goes to the repository only if it has no groups yet, so groups
            // already set are not replaced.
            if (ChannelRepository.getInstance().getGroups().isEmpty()) {
                ChannelRepository.getInstance().setPlaylist(playlist);
            }
        }
        return playlist;
    }

    public void load(final LoadListener listener) {
        String url = ApiRequests.getInstance().buildUrl(ApiEndpoint.API_CHANNEL);
        Request request = new Request.Builder()
                .url(url)
                .tag(ApiEndpoint.API_CHANNEL.getTag())
                .get()
                .build();
        HttpClient.enqueue(request, new HttpClient.HttpCallback() {
            @Override
            public void onResponse(Call call, Response response) {
                Channel.Plist plist = null;
                // Any exception while reading or parsing the body leaves plist null, which finish
                // treats like a network failure.
                try {
                    if (response.isSuccessful()) {
                        plist = Channel.Plist.parseFrom(response.body().bytes());
                    }
                } catch (Exception ignored) {
                }
                finish(plist, listener);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                finish(null, listener);
            }
        });
    }

    private void finish(Channel.Plist loaded, final LoadListener listener) {
        ChannelRepository repository = ChannelRepository.getInstance();
        // A null or invalid playlist leaves both the cached field and the stored copy as they
        // were.
        if (repository.isValidPlist(loaded)) {
            playlist = loaded;
            // NO_WRAP writes one line; the DEFAULT flag in readStored decodes it as well.
            PlaylistStore.getInstance(context).write(Base64.encodeToString(loaded.toByteArray(), Base64.NO_WRAP));
        }
        final Channel.Plist result = getPlaylist();
        repository.setPlaylist(result);
        if (listener != null) {
            // HTTP callbacks do not run on the main thread, so the listener is posted there.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onLoaded(result);
                }
            });
        }
    }

    private Channel.Plist readStored() {
        try {
            String stored = PlaylistStore.getInstance(context).read();
            if (stored == null) {
                return null;
            }
            // Corrupt or undecodable stored data falls through to the catch and yields null.
            return Channel.Plist.parseFrom(Base64.decode(stored, Base64.DEFAULT));
        } catch (Exception e) {
            return null;
        }
    }
}
