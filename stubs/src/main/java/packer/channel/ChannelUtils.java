// Stand-in for the APK channel packer's reader (packer.channel.ChannelUtils): this build carries no packed channel.
package packer.channel;

import android.content.Context;

public class ChannelUtils {
    /** The channel written into the APK by the packer; none here, so null. */
    public static String readChannel(Context context) {
        return null;
    }
}
