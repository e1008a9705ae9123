package app.base.core.intent;

/**
 * Actions and extras of the intents that ask the player to play a channel.
 */
public final class PlayIntentActions {

    public static final String ACTION_PLAY_ID = "com.kklive.sun.action.CHANGE_CHANNEL_BY_ID";
    public static final String ACTION_PLAY_NUMBER = "com.kklive.sun.action.CHANGE_CHANNEL_BY_NUM";
    public static final String ACTION_PLAY_NAME = "com.kklive.sun.action.CHANGE_CHANNEL_BY_NAME";
    public static final String ACTION_PREVIOUS = "com.kklive.sun.action.CHANGE_CHANNEL_PRE";
    public static final String ACTION_NEXT = "com.kklive.sun.action.CHANGE_CHANNEL_NEXT";

    public static final String EXTRA_ID = "channel_id";
    /** An int extra. */
    public static final String EXTRA_NUMBER = "channel_num";
    public static final String EXTRA_NAME = "channel_name";

    private PlayIntentActions() {
    }
}
