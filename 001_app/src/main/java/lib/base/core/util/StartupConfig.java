package lib.base.core.util;

/**
 * How the home screen opens: whether the channel panel shows as soon as playback starts.
 */
public class StartupConfig {
    private static final StartupConfig INSTANCE = new StartupConfig();

    public boolean showContentOnStart;

    public static StartupConfig getInstance() {
        return INSTANCE;
    }
}
