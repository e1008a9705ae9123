package app.base.core.channel;

import android.net.Uri;
import android.text.TextUtils;

import api.live.Channel;

import app.base.AppContext;
import app.base.core.util.ChannelLoader;
import app.channel.ChannelUtil;
import app.util.ChannelListStore;

import com.quatetec.tvsdk.plugin.PluginManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.base.core.custom.CustomChannelStore;

/**
 * The channel playlist (Channel.Plist) held in memory: look-ups by id, number and name, the groups and their
 * channels (including the app's own favourites and self-built groups), and moving across group edges.
 */
public class ChannelRepository {

    private static volatile ChannelRepository instance;

    private volatile Channel.Plist plist;
    private volatile boolean loaded;
    /** Channel lists saved for groups the app builds itself, by group id. */
    private final Map<String, List<Channel.PinDao>> savedChannels = new HashMap<>();

    public static ChannelRepository getInstance() {
        if (instance == null) {
            synchronized (ChannelRepository.class) {
                if (instance == null) {
                    instance = new ChannelRepository();
                }
            }
        }
        return instance;
    }

    /** A usable playlist has at least one group with channels. */
    public boolean isValidPlist(Channel.Plist list) {
        if (list == null) {
            return false;
        }
        for (Channel.PGroup group : list.getGroupsList()) {
            if (group != null && group.getPsCount() > 0) {
                return true;
            }
        }
        return false;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    /** Takes a freshly loaded playlist; an unusable one is ignored. */
    public void setPlaylist(Channel.Plist list) {
        if (isValidPlist(list)) {
            plist = list;
        }
    }

    /**
     * Takes the playlist that came with a membership change. Returns false, keeping the current playlist, when
     * the new one is unusable.
     */
    public boolean updateMembership(Channel.Plist list) {
        if (!isValidPlist(list)) {
            return false;
        }
        plist = list;
        return true;
    }

    /** Loads the playlist from the server again; the repository takes it when it arrives. */
    public void reload() {
        ChannelLoader.getInstance(AppContext.appContext).load(null);
    }

    /** The server playlist's groups. */
    public List<Channel.PGroup> getGroups() {
        Channel.Plist list = plist;
        return list == null ? Collections.<Channel.PGroup>emptyList() : list.getGroupsList();
    }

    public Channel.PinDao findById(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        for (Channel.PGroup group : getGroups()) {
            for (Channel.PinDao p : group.getPsList()) {
                if (TextUtils.equals(p.getPid(), id)) {
                    return p;
                }
            }
        }
        if (id.startsWith(ChannelConstants.CUSTOM_ID_PREFIX) && AppContext.appContext != null) {
            return CustomChannelStore.getInstance(AppContext.appContext).find(id);
        }
        return null;
    }

    public Channel.PinDao findByNumber(int number) {
        for (Channel.PGroup group : getGroups()) {
            for (Channel.PinDao p : group.getPsList()) {
                if (p.getPNumber() == number) {
                    return p;
                }
            }
        }
        return null;
    }

    /**
     * Exact name first, then ignoring case, spaces and dashes (CCTV-1 = cctv1), the whole name or its first word
     * (CCTV-1 = CCTV-1 综合, not CCTV-13 新闻).
     */
    public Channel.PinDao findByName(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        String key = normalize(name);
        Channel.PinDao loose = null;
        for (Channel.PGroup group : getGroups()) {
            for (Channel.PinDao p : group.getPsList()) {
                if (TextUtils.equals(p.getPName(), name)) {
                    return p;
                }
                if (loose == null && (TextUtils.equals(normalize(p.getPName()), key)
                        || TextUtils.equals(normalize(p.getPName().split(" ")[0]), key))) {
                    loose = p;
                }
            }
        }
        return loose;
    }

    private static String normalize(String name) {
        return name.replace(" ", "").replace("-", "").toLowerCase();
    }

    /**
     * A channel by id; among channels sharing the id the one whose self-build id or number equals {@code second}
     * wins. Without an id match, {@code second} is tried as a channel number.
     */
    public Channel.PinDao find(String id, String second) {
        Channel.PinDao first = null;
        if (!TextUtils.isEmpty(id)) {
            for (Channel.PGroup group : getGroups()) {
                for (Channel.PinDao p : group.getPsList()) {
                    if (!TextUtils.equals(p.getPid(), id)) {
                        continue;
                    }
                    if (TextUtils.isEmpty(second) || TextUtils.equals(p.getBuildId(), second)
                            || TextUtils.equals(String.valueOf(p.getPNumber()), second)) {
                        return p;
                    }
                    if (first == null) {
                        first = p;
                    }
                }
            }
        }
        if (first == null && !TextUtils.isEmpty(second)) {
            try {
                first = findByNumber(Integer.parseInt(second.trim()));
            } catch (NumberFormatException ignored) {
            }
        }
        return first;
    }

    /** A channel named by an ad jump address: its "pid" or "channelId" parameter, else its last path part. */
    public Channel.PinDao findByUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Channel.PinDao p = findById(url);
        if (p != null) {
            return p;
        }
        Uri uri = Uri.parse(url);
        String id = uri.isHierarchical() ? uri.getQueryParameter("pid") : null;
        if (TextUtils.isEmpty(id) && uri.isHierarchical()) {
            id = uri.getQueryParameter("channelId");
        }
        if (TextUtils.isEmpty(id)) {
            id = uri.getLastPathSegment();
        }
        return findById(id);
    }

    /** The plugin's start channel. */
    public Channel.PinDao getDefaultChannel() {
        if (AppContext.appContext == null) {
            return null;
        }
        return findById(PluginManager.getStartChannelId(AppContext.appContext));
    }

    /** The first group that holds the channel; the self-built group for a self-built channel. */
    public Channel.PGroup findGroup(Channel.PinDao channel) {
        if (channel == null) {
            return null;
        }
        if (ChannelUtil.isCustomChannel(channel)) {
            return ChannelGroups.createLocalGroup().getGroup();
        }
        for (Channel.PGroup group : getGroups()) {
            for (Channel.PinDao p : group.getPsList()) {
                if (ChannelUtil.isSameChannel(p, channel)) {
                    return group;
                }
            }
        }
        return null;
    }

    /** A server group by id, or one of the app's own groups. */
    public Channel.PGroup findGroupById(String gId) {
        if (TextUtils.isEmpty(gId)) {
            return null;
        }
        for (Channel.PGroup group : getGroups()) {
            if (TextUtils.equals(group.getGId(), gId)) {
                return group;
            }
        }
        if (ChannelConstants.GROUP_SELFBUILD.equals(gId)) {
            return ChannelGroups.createLocalGroup().getGroup();
        }
        if (ChannelConstants.GROUP_FAVORITE.equals(gId)) {
            return ChannelGroups.createFavoriteGroup().getGroup();
        }
        return null;
    }

    /** The group itself when it holds the channel, else the channel's first group. */
    public Channel.PGroup resolveGroup(Channel.PinDao channel, Channel.PGroup group) {
        if (group != null && channel != null) {
            for (Channel.PinDao p : getChannelsOf(group)) {
                if (ChannelUtil.isSameChannel(p, channel)) {
                    return group;
                }
            }
        }
        return findGroup(channel);
    }

    /** The current version of a group from the playlist held now. */
    public Channel.PGroup reloadGroup(Channel.PGroup group) {
        if (group == null) {
            return null;
        }
        Channel.PGroup fresh = findGroupById(group.getGId());
        return fresh == null ? group : fresh;
    }

    /**
     * The channels of a group: the favourites, the self-built channels (both read from their stores), a list
     * saved for the group, or the server group's channels.
     */
    public List<Channel.PinDao> getChannelsOf(Channel.PGroup group) {
        if (group == null) {
            return new ArrayList<>();
        }
        if (ChannelGroups.isFavoriteGroup(group)) {
            return ChannelListStore.getInstance().getChannels();
        }
        if (ChannelGroups.isCustomGroup(group) && AppContext.appContext != null) {
            return CustomChannelStore.getInstance(AppContext.appContext).getChannels();
        }
        synchronized (savedChannels) {
            List<Channel.PinDao> saved = savedChannels.get(group.getGId());
            if (saved != null) {
                return new ArrayList<>(saved);
            }
        }
        for (Channel.PGroup g : getGroups()) {
            if (TextUtils.equals(g.getGId(), group.getGId())) {
                return new ArrayList<>(g.getPsList());
            }
        }
        return new ArrayList<>(group.getPsList());
    }

    /** Saves the channel list of one of the app's own groups. */
    public void saveChannels(Channel.PGroup group, List<Channel.PinDao> channels) {
        if (group == null) {
            return;
        }
        synchronized (savedChannels) {
            if (channels == null) {
                savedChannels.remove(group.getGId());
            } else {
                savedChannels.put(group.getGId(), new ArrayList<>(channels));
            }
        }
    }

    /** Whether the group holds more than {@code min} channels. */
    public boolean hasChannels(Channel.PGroup group, int min) {
        return getChannelsOf(group).size() > min;
    }

    /** Saves the self-built channels under their group; true when there are any. */
    public boolean hasLocalChannels(Channel.PGroup group, List<Channel.PinDao> channels) {
        saveChannels(group, channels);
        return channels != null && !channels.isEmpty();
    }

    /** Channels of the province group in one area. */
    public List<Channel.PinDao> getChannelsByArea(String area) {
        List<Channel.PinDao> result = new ArrayList<>();
        for (Channel.PGroup group : getGroups()) {
            if (!ChannelGroups.isRegionGroup(group)) {
                continue;
            }
            for (Channel.PinDao p : group.getPsList()) {
                if (TextUtils.equals(p.getArea(), area)) {
                    result.add(p);
                }
            }
        }
        return result;
    }

    /** Channels of the province group in the channel's area. */
    public List<Channel.PinDao> getAreaChannels(Channel.PinDao channel) {
        return channel == null ? new ArrayList<Channel.PinDao>() : getChannelsByArea(channel.getArea());
    }

    /** The server groups that hold channels, in order: the ones channel up/down moves across. */
    private List<Channel.PGroup> playableGroups() {
        List<Channel.PGroup> result = new ArrayList<>();
        for (Channel.PGroup group : getGroups()) {
            if (group.getPsCount() > 0) {
                result.add(group);
            }
        }
        return result;
    }

    private static int indexOf(List<Channel.PGroup> groups, Channel.PGroup group) {
        for (int i = 0; group != null && i < groups.size(); i++) {
            if (TextUtils.equals(groups.get(i).getGId(), group.getGId())) {
                return i;
            }
        }
        return -1;
    }

    public boolean isLastGroup(Channel.PGroup group) {
        List<Channel.PGroup> groups = playableGroups();
        int index = indexOf(groups, group);
        return index >= 0 && index == groups.size() - 1;
    }

    /** The next group with channels; from a group outside the playlist, the first one; null after the last. */
    public Channel.PGroup getNextGroup(Channel.PGroup group) {
        List<Channel.PGroup> groups = playableGroups();
        int index = indexOf(groups, group) + 1;
        return index < groups.size() ? groups.get(index) : null;
    }

    /** The previous group with channels; from a group outside the playlist, the last one; null before the first. */
    public Channel.PGroup getPreviousGroup(Channel.PGroup group) {
        List<Channel.PGroup> groups = playableGroups();
        int index = indexOf(groups, group);
        index = index < 0 ? groups.size() - 1 : index - 1;
        return index >= 0 ? groups.get(index) : null;
    }
}
