package app.plugin;

import android.app.Activity;
import android.content.Context;

import c.m.e.util.DexClassLoaderFactory;
import lib.starry.base.codec.CodecUtils;
import c.m.e.util.ReflectInvoker;

import com.quatetec.tvsdk.api.ChannelDataLoadCallback;
import com.quatetec.tvsdk.plugin.DecoderMode;
import com.quatetec.tvsdk.utils.TvSDKLogger;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * <i>PluginBridge.java</i>是一个桥接类,用以将真正的操作交由插件中的类执行；
 * <p/>
 * 这里将插件中的类称为:插件类,将插件类中的类称为:插件类成员.
 */
public class PluginBridge {
    public static final String TAG = "a";

    /**
     * 插件类的类名
     */
    public static final String PLUGIN_CLASS_NAME = CodecUtils.decode("Y29tLnZhY2kucGx1Z2luLlBsdWdpbkFkbWlu");

    /**
     * 通过插件的ClassLoader加载的插件类,未加载时为null
     */
    public Class pluginClass;


    /**
     * 获取地区信息
     */
    public String getRegions() {
        if (this.pluginClass == null) {
            return "";
        }
        try {
            return (String) ReflectInvoker.invoke(null, this.pluginClass, "getRegions"
                    , new Object[]{});
        } catch (Throwable e) {
            TvSDKLogger.e(TAG, "", e);
        }
        return "";
    }

    /**
     * 获取远程
     */
    public String getRemote() {
        if (this.pluginClass == null) {
            return "";
        }
        try {
            return (String) ReflectInvoker.invoke(null, this.pluginClass, "getRemote"
                    , new Object[]{});
        } catch (Throwable e) {
            TvSDKLogger.e(TAG, "", e);
        }
        return "";
    }

    /**
     * 获取启动的频道id
     */
    public String getStartChannelId(Context ctx) {
        if (this.pluginClass == null) {
            // This returns null rather than "" like most String getters here, so callers need a
            // null check.
            return null;
        }
        try {
            return (String) ReflectInvoker.invoke(null, this.pluginClass, "getStartChannelId"
                    , new Object[]{ctx});
        } catch (Throwable e) {
            TvSDKLogger.e(TAG, "", e);
        }
        return null;
    }

    /**
     * 获取播放信息
     */
    public byte[] getStreams(Context ctx, String hlsPlayUrl) {
        // null is returned both when no plugin is loaded and when the call fails. A null stream
        // result from the plugin itself looks the same.
        if (this.pluginClass == null) {
            return null;
        }
        try {
            return (byte[]) ReflectInvoker.invoke(null, this.pluginClass, "getStreams"
                    , new Object[]{ctx, hlsPlayUrl});
        } catch (Throwable e) {
            TvSDKLogger.e(TAG, "", e);
        }
        return null;
    }


    /**
     * 启动插件
     *
     * @param ctx     上下文Context
     * @param base64R_base64S 传给插件startUp的参数
     * @param dexFile 插件jar
     * @return 0成功, -1插件文件不存在, -4插件加载或启动失败
     */
    public int startPlugin(Context ctx, String base64R_base64S, final File dexFile) {
        // -1 is returned only from this check, before any class loader is created. Every later
        // failure, in creating the loader, loading the class or running startUp, maps to -4.
        if (null == dexFile || !dexFile.exists()) {
            return -1;
        }
        TvSDKLogger.i("init dexFile:" + dexFile.getAbsolutePath());
        // A null loader skips class loading entirely, and the result is -4.
        final ClassLoader classLoader = DexClassLoaderFactory.create(ctx, dexFile);
        TvSDKLogger.i("init classLoader:" + classLoader);
        Class loadedClass = null;
        if (null != classLoader) {
            try {
                // pluginClass is assigned only when loadClass succeeds. If the loader is null or
                // loading throws, a class set by an earlier startPlugin or startAdPlugin call
                // stays in the field, but the startUp step below runs only on a newly loaded class.
                loadedClass = classLoader.loadClass(PLUGIN_CLASS_NAME);
                this.pluginClass = loadedClass;
                TvSDKLogger.i("init load class:" + PLUGIN_CLASS_NAME + ",clz:" + pluginClass);
            } catch (Throwable e) {
                TvSDKLogger.e("init load class exp:", e);
            }
        }

        // A non-null pluginClass means the class loaded, not that startUp succeeded. After a -4
        // from a throwing startUp the field stays set, and all other bridge methods keep
        // forwarding to the class.
        if (null != loadedClass) {
            try {
                ReflectInvoker.invoke(null, loadedClass, "startUp"
                        , new Object[]{ctx, base64R_base64S});
                return 0;
            } catch (Throwable e) {
                TvSDKLogger.e(TAG, "", e);
                return -4;
            }
        }
        return -4;
    }


    /**
     * 启动广告插件
     *
     * @param ctx     上下文Context
     * @param base64R_base64S 未使用
     * @param dexFile 插件jar
     * @return 0成功, -1插件文件不存在, -4插件加载或启动失败
     */
    public int startAdPlugin(Context ctx, String base64R_base64S, final File dexFile) {

        // Same -1 rule as startPlugin: a null or missing file is rejected before any loading.
        if (null == dexFile || !dexFile.exists()) {
            return -1;
        }

        TvSDKLogger.i("init dexFile:" + dexFile.getAbsolutePath());
        final ClassLoader classLoader = DexClassLoaderFactory.create(ctx, dexFile);
        TvSDKLogger.i("init classLoader:" + classLoader);
        Class loadedClass = null;
        if (null != classLoader) {
            try {

                // This writes the same field as startPlugin, so whichever start method loaded last
                // decides which class every bridge method calls.
                loadedClass = classLoader.loadClass(PLUGIN_CLASS_NAME);
                this.pluginClass = loadedClass;
                TvSDKLogger.i("init load class:" + PLUGIN_CLASS_NAME + ",clz:" + pluginClass);
            } catch (Throwable e) {
                TvSDKLogger.e("init load class exp:", e);
            }
        }


        if (null != loadedClass) {
            try {
                // Only the Context is passed. base64R_base64S is accepted for signature symmetry
                // with startPlugin but is never forwarded.
                ReflectInvoker.invoke(null, loadedClass, "adStartUp"
                        , new Object[]{ctx});
                return 0;
            } catch (Throwable e) {
                TvSDKLogger.e(TAG, "", e);
                return -4;
            }
        }

        return -4;
    }





    /**
     * 检测状态
     */
    public void check() {
        if (this.pluginClass == null) {
            return;
        }
        try {
            ReflectInvoker.invoke(null, this.pluginClass, "checkXXX"
                    , new Object[]{});
        } catch (Throwable e) {
            TvSDKLogger.e(TAG, "", e);
        }
        return;
    }


    /**
     * 调用插件中真实类的对应方法
     */
    public void initPromote(boolean isWifi, boolean useHW) {
        if (this.pluginClass == null) {
            return;
        }
        try {
            ReflectInvoker.invoke(null, this.pluginClass, "initPromote"
                    , new Object[]{isWifi, useHW});
        } catch (Throwable e) {
            TvSDKLogger.e(TAG, "", e);
        }
        return;
    }

    /**
     * 初始化参数
     */
    public void initParams(Map<String, String> params) {
        if (this.pluginClass == null) {
            return;
        }
        try {
            ReflectInvoker.invoke(null, this.pluginClass, "initParams"
                    , new Object[]{params});
        } catch (Throwable e) {
            TvSDKLogger.e(TAG, "", e);
        }
        return;
    }

    /**
     * 带Context调用插件中真实类的initPromote方法
     *
     * @param ctx
     * @param isWifi
     * @param useHW
     */
    public void initPromoteWithContext(Context ctx, boolean isWifi, boolean useHW) {
        if (this.pluginClass == null) {
            return;
        }
        try {
            // This goes to the same plugin member name as initPromote and differs only by the
            // leading Context argument. Which overload runs depends on how ReflectInvoker matches
            // three arguments.
            ReflectInvoker.invoke(null, this.pluginClass, "initPromote"
                    , new Object[]{ctx, isWifi, useHW});
        } catch (Throwable e) {
            TvSDKLogger.e(TAG, "", e);
        }
        return;
    }

    /**
     * 拦截头部
     */
    public Map<String, String> interceptorHeader(Map<String, String> headers) {
        if (this.pluginClass == null) {
            return null;
        }
        try {
            // The generic cast is unchecked at runtime. A map with other key or value types passes
            // here and only fails later when the caller reads its entries. Without a plugin the
            // caller gets null, not the headers it passed in.
            return (Map<String, String>) ReflectInvoker.invoke(null, this.pluginClass, "interceptorHeader"
                    , new Object[]{headers});
        } catch (Throwable e) {
            TvSDKLogger.e(TAG, "", e);
        }
        return null;
    }

    /**
     * 是否支持ts
     */
    public boolean isSupportTs(String url) {
        if (this.pluginClass == null) {
            return false;
        }
        try {
            // The cast unboxes the result, so a null or non-Boolean return throws inside the try
            // and ends as false, the same value as when no plugin is loaded.
            return (Boolean) ReflectInvoker.invoke(null, this.pluginClass, "isSupportTs"
                    , new Object[]{url});
        } catch (Throwable e) {
            TvSDKLogger.e(TAG, "", e);
        }
        return false;
    }

    /**
     * 拦截地址
     */
    public String interceptorUrl(String url) {
        if (this.pluginClass == null) {
            // Without a plugin the result is "", not the input url. Callers that use the result as
            // an address must handle the empty string.
            return "";
        }
        try {
            return (String) ReflectInvoker.invoke(null, this.pluginClass, "interceptorUrl"
                    , new Object[]{url});
        } catch (Throwable e) {
            TvSDKLogger.e(TAG, "", e);
        }
        return "";
    }

    /**
     * 地址是否为sce地址
     */
    public boolean isSceUrl(String url) {
        if (this.pluginClass == null) {
            return false;
        }
        try {
            // The unboxing cast turns a null result into an exception, which ends as false.
            return (Boolean) ReflectInvoker.invoke(null, this.pluginClass, "isSceUrl"
                    , new Object[]{url});
        } catch (Throwable e) {
            TvSDKLogger.e(TAG, "", e);
        }
        return false;
    }

    /**
     * 从插件加载全部频道数据,结果通过回调返回
     */
    public void loadAllChannels(ChannelDataLoadCallback callback) {
        if (this.pluginClass == null) {
            if (null != callback) {
                // This is the one path where a missing plugin is reported rather than silently
                // defaulted. A null callback turns the call into a no-op.
                callback.onFailure(new IllegalStateException("plugin clz is not init..."));
            }
            return;
        }
        // The callback is called on the calling thread. onSuccess runs inside the try, so an
        // exception thrown by onSuccess is caught and followed by onFailure on the same callback.
        // onSuccess may also receive null data.
        try {
            // A null result from the plugin still counts as success and is handed to onSuccess as
            // null.
            byte[] data = (byte[]) ReflectInvoker.invoke(null, this.pluginClass, "loadAllChannels"
                    , new Object[]{});
            if (null != callback) {
                callback.onSuccess(data);
            }
        } catch (Throwable e) {
            TvSDKLogger.e(TAG, "", e);
            if (null != callback) {
                callback.onFailure(e);
            }
        }
        return;
    }

    /**
     * 是否需要上报数据
     */
    public void needReportData(boolean needReport) {
        if (this.pluginClass == null) {
            return;
        }
        try {
            ReflectInvoker.invoke(null, this.pluginClass, "needReportData"
                    , new Object[]{needReport});
        } catch (Throwable e) {
            TvSDKLogger.e(TAG, "", e);
        }
        return;
    }

    /**
     * 通知插件播放完成
     */
    public void onCompletion() {
        if (this.pluginClass == null) {
            return;
        }
        try {
            ReflectInvoker.invoke(null, this.pluginClass, "onCompletion"
                    , new Object[]{});
        } catch (Throwable e) {
            TvSDKLogger.e(TAG, "", e);
        }
        return;
    }

    /**
     * 通知插件播放出错
     */
    public boolean onError(int what, int extra) {
        if (this.pluginClass == null) {
            return false;
        }
        try {
            // A null result unboxes to an exception and becomes false, the same as "not handled".
            return (Boolean) ReflectInvoker.invoke(null, this.pluginClass, "onError"
                    , new Object[]{what, extra});
        } catch (Throwable e) {
            TvSDKLogger.e(TAG, "", e);
        }
        return false;
    }

    /**
     * 通知插件播放信息
     */
    public boolean onInfo(int what, int extra) {
        if (this.pluginClass == null) {
            return false;
        }
        try {
            // Same unboxing rule as onError: a null or non-Boolean result becomes false.
            return (Boolean) ReflectInvoker.invoke(null, this.pluginClass, "onInfo"
                    , new Object[]{what, extra});
        } catch (Throwable e) {
            TvSDKLogger.e(TAG, "", e);
        }
        return false;
    }

    /**
     * 通知插件播放已准备好
     */
    public void onPrepared() {
        if (this.pluginClass == null) {
            return;
        }
        try {
            ReflectInvoker.invoke(null, this.pluginClass, "onPrepared"
                    , new Object[]{});
        } catch (Throwable e) {
            TvSDKLogger.e(TAG, "", e);
        }
        return;
    }

    /**
     * 播放频道
     *
     * @param channelId
     * @return 0成功, -2插件类未加载, -3调用失败
     */
    public int playChannel(String channelId) {
        // -2 is returned only here, when no class is loaded. -3 covers any exception from the
        // call, including one thrown by the plugin itself.
        if (this.pluginClass == null) {
            // A loaded class whose startUp failed does not reach this branch, so play is still
            // attempted on it.
            return -2;
        }
        try {
            ReflectInvoker.invoke(null, this.pluginClass, "playChannel"
                    , new Object[]{channelId == null ? "" : channelId});
            return 0;
        } catch (Throwable e) {
            TvSDKLogger.e(TAG, "", e);
            return -3;
        }
    }

    /**
     * 按时间播放频道
     *
     * @param channelId
     * @return 0成功, -2插件类未加载, -3调用失败
     */
    public int playTsChannel(String channelId, long timeMillis) {
        if (this.pluginClass == null) {
            return -2;
        }
        try {
            // Unlike playChannel, the catch falls through to the final return. Both still give -3
            // on any failure.
            ReflectInvoker.invoke(null, this.pluginClass, "playTsChannel"
                    , new Object[]{channelId == null ? "" : channelId, timeMillis});
            return 0;
        } catch (Throwable e) {
            TvSDKLogger.e(TAG, "", e);
        }
        return -3;
    }

    /**
     * 暂停后重新播放
     */
    public void resume() {
        if (this.pluginClass == null) {
            return;
        }
        try {
            ReflectInvoker.invoke(null, this.pluginClass, "resume"
                    , new Object[]{});
        } catch (Throwable e) {
            TvSDKLogger.e(TAG, "", e);
        }
        return;
    }

    /**
     * 设置默认解码
     */
    public void saveDefaultDecoder(DecoderMode mode) {
        if (this.pluginClass == null) {
            return;
        }
        try {
            // A null mode throws NullPointerException at toInt() inside the try. It is logged and
            // nothing is forwarded.
            ReflectInvoker.invoke(null, this.pluginClass, "saveDefaultDecoder"
                    , new Object[]{mode.toInt()});
        } catch (Throwable e) {
            TvSDKLogger.e(TAG, "", e);
        }
        return;
    }

    /**
     * 设置为调试模式
     */
    public void setDebug(boolean debug) {
        if (this.pluginClass == null) {
            return;
        }
        try {
            ReflectInvoker.invoke(null, this.pluginClass, "setDebug"
                    , new Object[]{debug});
        } catch (Throwable e) {
            TvSDKLogger.e(TAG, "", e);
        }
        return;
    }

    /**
     * 设置setProxyBlock开关
     */
    public void setProxyBlock(boolean block) {
        if (this.pluginClass == null) {
            return;
        }
        try {
            ReflectInvoker.invoke(null, this.pluginClass, "setProxyBlock"
                    , new Object[]{block});
        } catch (Throwable e) {
            TvSDKLogger.e(TAG, "", e);
        }
        return;
    }

    /**
     * 设置埋点参数
     */
    public void setTrackParams(Map<String, String> params) {
        if (this.pluginClass == null) {
            return;
        }
        try {
            ReflectInvoker.invoke(null, this.pluginClass, "setTrackParams"
                    , new Object[]{params});
        } catch (Throwable e) {
            TvSDKLogger.e(TAG, "", e);
        }
        return;
    }

    /**
     * 停止插件
     */
    public void shutDown() {
        if (this.pluginClass == null) {
            return;
        }
        try {
            ReflectInvoker.invoke(null, this.pluginClass, "shutDown"
                    , new Object[]{});
        } catch (Throwable e) {
            TvSDKLogger.e(TAG, "", e);
        }
        return;
    }

    /**
     * 停止播放 等待下一次播放
     */
    public void stopPlay() {
        if (this.pluginClass == null) {
            return;
        }
        try {
            ReflectInvoker.invoke(null, this.pluginClass, "stopPlay"
                    , new Object[]{});
        } catch (Throwable e) {
            TvSDKLogger.e(TAG, "", e);
        }
        return;
    }


    /**
     * 按索引切换流
     *
     * @return 插件的返回值, -2插件类未加载, -3调用失败
     */
    public int changeStreamByIndex(int index) {
        if (this.pluginClass == null) {
            return -2;
        }
        try {
            // A null or non-Integer result throws and yields -3. A plugin that itself returns -2
            // or -3 cannot be told apart from the bridge's own codes.
            return ((Integer) ReflectInvoker.invoke(null, this.pluginClass, "changeStreamByIndex"
                    , new Object[]{index})).intValue();
        } catch (Throwable e) {
            TvSDKLogger.e(TAG, "", e);
        }
        return -3;
    }

    /**
     * 停止频道播放
     */
    public void stopChannel() {
        if (this.pluginClass == null) {
            return;
        }
        try {
            ReflectInvoker.invoke(null, this.pluginClass, "stopChannel"
                    , new Object[]{});
        } catch (Throwable e) {
            TvSDKLogger.e(TAG, "", e);
        }
        return;
    }

    /**
     * 添加参数
     */
    public void addParams(String key, String val) {
        if (this.pluginClass == null) {
            return;
        }
        try {
            // Key and value are forwarded as given, including null.
            ReflectInvoker.invoke(null, this.pluginClass, "addParams"
                    , new Object[]{key, val});
        } catch (Throwable e) {
            TvSDKLogger.e(TAG, "", e);
        }
        return;
    }

    /**
     * 停止爬取
     */
    public void stopCrawl(String channelId) {
        if (this.pluginClass == null) {
            return;
        }
        try {
            ReflectInvoker.invoke(null, this.pluginClass, "stopCrawl"
                    , new Object[]{channelId});
        } catch (Throwable e) {
            TvSDKLogger.e(TAG, "", e);
        }
        return;
    }

    public void attachLaunchPage(Activity activity) {
        if (this.pluginClass == null) {
            return;
        }
        try {
            ReflectInvoker.invoke(null, this.pluginClass, "attachLaunchPage"
                    , new Object[]{activity});
        } catch (Throwable e) {
            TvSDKLogger.e(TAG, "", e);
        }
        return;
    }

    public void detachApp(Context context) {
        if (this.pluginClass == null) {
            return;
        }
        try {
            ReflectInvoker.invoke(null, this.pluginClass, "detachApp"
                    , new Object[]{context});
        } catch (Throwable e) {
            TvSDKLogger.e(TAG, "", e);
        }
        return;
    }


    public void triggerClick() {
        if (this.pluginClass == null) {
            return;
        }
        try {
            ReflectInvoker.invoke(null, this.pluginClass, "triggerClick"
                    , new Object[]{});
        } catch (Throwable e) {
            TvSDKLogger.e(TAG, "", e);
        }
        return;
    }


    /**
     * 启动插件成功后,获取当前流地址列表
     */
    public Map<String, List<String>> getCurrentStreams() {
        if (this.pluginClass == null) {
            return null;
        }
        try {
            // The cast is unchecked, as in interceptorHeader. A mismatched map or list type
            // surfaces at the caller, not here.
            return (Map<String, List<String>>) ReflectInvoker.invoke(null, this.pluginClass, "getCurrentStreams"
                    , new Object[]{});
        } catch (Throwable e) {
            TvSDKLogger.e(TAG, "", e);
        }
        return null;
    }


    public void useHardwareDecoder() {
        if (this.pluginClass == null) {
            return;
        }
        try {
            // The hardware, intelligent, software and system decoder methods all call this one
            // member and differ only in the DecoderMode int passed.
            ReflectInvoker.invoke(null, this.pluginClass, "togglePlayerDecoding"
                    , new Object[]{DecoderMode.DECODER_HARDWARE.toInt()});
        } catch (Throwable e) {
            TvSDKLogger.e(TAG, "", e);
        }
        return;
    }


    public void useIntelligentDecoder() {
        if (this.pluginClass == null) {
            return;
        }
        try {
            ReflectInvoker.invoke(null, this.pluginClass, "togglePlayerDecoding"
                    , new Object[]{DecoderMode.DECODER_INTELLIGENT.toInt()});
        } catch (Throwable e) {
            TvSDKLogger.e(TAG, "", e);
        }
        return;
    }

    public DecoderMode getDefaultDecoder() {
        if (this.pluginClass == null) {
            return DecoderMode.DECODER_INTELLIGENT;
        }
        try {
            // Any Throwable here, including one from a null or unknown plugin value, falls back to
            // DECODER_INTELLIGENT. This is the same default used when no plugin is loaded.
            return DecoderMode.valueOf((Integer) ReflectInvoker.invoke(null, this.pluginClass, "getDefaultDecoder"
                    , new Object[]{}));
        } catch (Throwable e) {
            TvSDKLogger.e(TAG, "", e);
        }
        return DecoderMode.DECODER_INTELLIGENT;
    }

    public void useSoftwareDecoder() {
        if (this.pluginClass == null) {
            return;
        }
        try {
            ReflectInvoker.invoke(null, this.pluginClass, "togglePlayerDecoding"
                    , new Object[]{DecoderMode.DECODER_SOFTWARE.toInt()});
        } catch (Throwable e) {
            TvSDKLogger.e(TAG, "", e);
        }
        return;
    }

    public void useSystemDecoder() {
        if (this.pluginClass == null) {
            return;
        }
        try {
            ReflectInvoker.invoke(null, this.pluginClass, "togglePlayerDecoding"
                    , new Object[]{DecoderMode.DECODER_SYSTEM.toInt()});
        } catch (Throwable e) {
            TvSDKLogger.e(TAG, "", e);
        }
        return;
    }


    public int getCurrentStreamIndex() {
        if (this.pluginClass == null) {
            return 0;
        }

        try {
            // Casting the Object result to int unboxes through Integer, so a null result throws
            // and becomes 0. That default is indistinguishable from a real stream index 0.
            return (int) ReflectInvoker.invoke(null, this.pluginClass, "getCurrentStreamIndex"
                    , new Object[]{});
        } catch (Throwable e) {
            TvSDKLogger.e(TAG, "", e);
        }
        return 0;
    }


    public String getCountryID() {

        if (this.pluginClass == null) {
            return "";

        }
        try {
            return (String) ReflectInvoker.invoke(null, this.pluginClass, "getCountryID"
                    , new Object[]{});
        } catch (Throwable e) {
            TvSDKLogger.e(TAG, "", e);
        }
        return "";
    }


    public String getCountry() {

        if (this.pluginClass == null) {
            return "";

        }
        try {
            return (String) ReflectInvoker.invoke(null, this.pluginClass, "getCountry"
                    , new Object[]{});
        } catch (Throwable e) {
            TvSDKLogger.e(TAG, "", e);
        }
        return "";
    }


    public String getRegionID() {
        if (this.pluginClass == null) {
            return "";

        }
        try {
            return (String) ReflectInvoker.invoke(null, this.pluginClass, "getRegionID"
                    , new Object[]{});
        } catch (Throwable e) {
            TvSDKLogger.e(TAG, "", e);
        }
        return "";
    }


    public String getRegion() {
        if (this.pluginClass == null) {
            return "";

        }
        try {
            return (String) ReflectInvoker.invoke(null, this.pluginClass, "getRegion"
                    , new Object[]{});
        } catch (Throwable e) {
            TvSDKLogger.e(TAG, "", e);
        }
        return "";
    }


    public String getCityID() {
        if (this.pluginClass == null) {
            return "";

        }
        try {
            return (String) ReflectInvoker.invoke(null, this.pluginClass, "getCityID"
                    , new Object[]{});
        } catch (Throwable e) {
            TvSDKLogger.e(TAG, "", e);
        }
        return "";
    }


    public String getCity() {

        if (this.pluginClass == null) {
            return "";

        }
        try {
            return (String) ReflectInvoker.invoke(null, this.pluginClass, "getCity"
                    , new Object[]{});
        } catch (Throwable e) {
            TvSDKLogger.e(TAG, "", e);
        }
        return "";
    }


    public String getISPCode() {
        if (this.pluginClass == null) {

            return "";
        }
        try {
            return (String) ReflectInvoker.invoke(null, this.pluginClass, "getISPCode"
                    , new Object[]{});
        } catch (Throwable e) {
            TvSDKLogger.e(TAG, "", e);
        }
        return "";
    }


    public String getISP() {
        if (this.pluginClass == null) {

            return "";
        }
        try {
            return (String) ReflectInvoker.invoke(null, this.pluginClass, "getISP"
                    , new Object[]{});
        } catch (Throwable e) {
            TvSDKLogger.e(TAG, "", e);
        }
        return "";
    }


    public String getIP() {
        if (this.pluginClass == null) {

            return "";
        }
        try {
            return (String) ReflectInvoker.invoke(null, this.pluginClass, "getIP"
                    , new Object[]{});
        } catch (Throwable e) {
            TvSDKLogger.e(TAG, "", e);
        }
        return "";
    }

    public String getCuuidData(Context context) {
        if (this.pluginClass == null) {

            return "";
        }
        try {
            return (String) ReflectInvoker.invoke(null, this.pluginClass, "getCuuidData"
                    , new Object[]{context});
        } catch (Throwable e) {
            TvSDKLogger.e(TAG, "", e);
        }
        return "";
    }


    public String getHdDeviceId(Context context) {

        if (this.pluginClass == null) {
            return "";
        }
        try {
            return (String) ReflectInvoker.invoke(null, this.pluginClass, "getHdDeviceId"
                    , new Object[]{context});
        } catch (Throwable e) {
            TvSDKLogger.e(TAG, "", e);
        }
        return "";
    }

    public void clearPlayData() {

        if (this.pluginClass == null) {
            return ;
        }
        try {
            ReflectInvoker.invoke(null, this.pluginClass, "clearPlayData"
                    , new Object[]{});
        } catch (Throwable e) {
            TvSDKLogger.e(TAG, "", e);
        }
    }

    public int getDevicePerformanceState() {
        if (this.pluginClass == null) {
            // -1 marks both "no plugin" and "call failed". The caller cannot separate these from a
            // plugin value of -1.
            return -1;
        }
        try {
            // A null or non-Integer result throws on the cast and becomes -1.
            return (int) ReflectInvoker.invoke(null, this.pluginClass, "getDevicePerformanceState"
                    , new Object[]{});
        } catch (Throwable e) {
            TvSDKLogger.e(TAG, "", e);
        }
        return -1;
    }

    public boolean getNeedRefreshRender() {
        if (this.pluginClass == null) {
            return false;
        }
        try {
            // The cast unboxes, so a null result throws and becomes false.
            return (boolean) ReflectInvoker.invoke(null, this.pluginClass, "getNeedRefreshRender"
                    , new Object[]{});
        } catch (Throwable e) {
            TvSDKLogger.e(TAG, "", e);
        }
        return false;
    }

    public int getIsXDeviceState() {
        if (this.pluginClass == null) {
            // 0 is the default both without a plugin and on failure, so it also stands for a real
            // state 0.
            return 0;
        }
        try {
            return (int) ReflectInvoker.invoke(null, this.pluginClass, "getIsXDeviceState"
                    , new Object[]{});
        } catch (Throwable e) {
            TvSDKLogger.e(TAG, "", e);
        }
        return 0;
    }

    public String crawl(Context context, String channelId) {

        if (this.pluginClass == null) {
            return "";
        }

        try {
            // Without a plugin and on failure the result is "". Callers cannot tell that apart
            // from an empty result returned by the plugin.
            return (String) ReflectInvoker.invoke(null, this.pluginClass, "crawl"
                    , new Object[]{context,channelId});
        } catch (Throwable e) {
            TvSDKLogger.e(TAG, "", e);
        }
        return "";
    }

    public String getProgramDateDataJsonStr(String channelId) {

        if (this.pluginClass == null) {
            return "";
        }
        try {
            return (String) ReflectInvoker.invoke(null, this.pluginClass, "getProgramDateDataJsonStr"
                    , new Object[]{channelId});
        } catch (Throwable e) {
            TvSDKLogger.e(TAG, "", e);
        }
        return "";
    }

}
