package app.live.core.voice;

import java.util.HashMap;
import java.util.Map;

import api.live.Channel;
import app.base.core.channel.ChannelRepository;

/**
 * The default voice-code map of the voice helper, used when the plugin gives none: each channel
 * of the loaded list under its own id as code.
 */
public class VoiceChannels {

    public static Map<String, String> getDefaultMap() {
        Map<String, String> map = new HashMap<>();
        for (Channel.PGroup group : ChannelRepository.getInstance().getGroups()) {
            for (Channel.PinDao p : group.getPsList()) {
                map.put(p.getPid(), p.getPid());
            }
        }
        return map;
    }
}
