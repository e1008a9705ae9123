package app.time;

import android.content.Context;

import app.base.AppContext;
import c.m.e.prefs.PrefsStore;

/**
 * Server-corrected clock plus the app's settings store ("app.prefs"): upgrade interval, start-up
 * switches, region codes, decoder type and the plain key/value settings the menus write.
 */
public class ServerClock {
    public static final String PREFS_NAME = "app.prefs";
    public static final String KEY_UPGRADE_MODE = "Key_Upgrade_Mode";
    public static final String KEY_BOOT_START = "KEY_Boot_Start";
    public static final String KEY_PLAY_MEMORY = "KEY_Play_Memory";
    public static final String KEY_START_RECOMMEND = "KEY_Start_Recommend";
    public static final String KEY_SCREEN_MODE = "KEY_Screen_Mode";
    public static final String KEY_DECODER_TYPE = "KEY_Decoder_Type";
    public static final String KEY_PROVINCE_CODE = "KEY_Province_Code";
    public static final String KEY_AREA_CODE = "KEY_Area_Code";
    /** Upgrade check on every start (MainContentDetailData.Type_Detail_Upgrade_Once). */
    public static final int UPGRADE_EVERY_START = 1005;

    private static volatile ServerClock instance;

    /** Server time minus device time, in ms; 0 until a server time has been seen. */
    private volatile long offset;
    private PrefsStore prefs;

    public static ServerClock getInstance() {
        if (instance == null) {
            synchronized (ServerClock.class) {
                if (instance == null) {
                    instance = new ServerClock();
                }
            }
        }
        return instance;
    }

    /** The settings store, opened on first use with the application context. */
    private synchronized PrefsStore prefs() {
        if (prefs == null) {
            prefs = new PrefsStore(AppContext.appContext, PREFS_NAME);
        }
        return prefs;
    }

    /** Now, in ms, corrected by the last server time seen. */
    public long getServerTime() {
        return System.currentTimeMillis() + offset;
    }

    /** Takes a server time in ms (for example from a response's Date header) as the reference for now. */
    public void setServerTime(long serverTimeMs) {
        if (serverTimeMs > 0) {
            offset = serverTimeMs - System.currentTimeMillis();
        }
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs().putBoolean(key, value);
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs().putString(key, value);
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs().putInt(key, value);
    }

    public long getLong(String key) {
        return prefs().getLong(key, 0L);
    }

    public void putLong(String key, long value) {
        prefs().putLong(key, value);
    }

    /** Upgrade check interval code: 1005 every start, 1006 day, 1007 week, 1008 month, 1009 by hand. */
    public int getUpgradeMode() {
        return getInt(KEY_UPGRADE_MODE, UPGRADE_EVERY_START);
    }

    public void saveUpdateMode(int mode) {
        putInt(KEY_UPGRADE_MODE, mode);
    }

    public boolean isBootStart(Context context) {
        return getBoolean(KEY_BOOT_START, false);
    }

    /** Stores the "start on boot" switch (menu item 1015). */
    public void saveBootStart(boolean enabled) {
        putBoolean(KEY_BOOT_START, enabled);
    }

    public boolean isPlayMemory() {
        return getBoolean(KEY_PLAY_MEMORY, true);
    }

    /** Stores the "remember the last channel" switch (menu item 1016). */
    public void savePlayMemory(boolean enabled) {
        putBoolean(KEY_PLAY_MEMORY, enabled);
    }

    public boolean isStartRecommend() {
        return getBoolean(KEY_START_RECOMMEND, false);
    }

    /** Aspect ratio id of the screen menu (see DataUtil.getScreenData). */
    public int getScreenMode() {
        return getInt(KEY_SCREEN_MODE, 0);
    }

    public void saveDecoderType(int type) {
        putInt(KEY_DECODER_TYPE, type);
    }

    public void saveProvinceCode(String code) {
        putString(KEY_PROVINCE_CODE, code);
    }

    public void saveAreaCode(String code) {
        putString(KEY_AREA_CODE, code);
    }
}
