/*
 * Fetches remote configuration documents over HTTP and keeps the login and VIP switches, VIP
 * rights text and VIP background on the shared instance. fetchConfig joins the document names into
 * one key and runs the request through TaskExecutor. When the response is not 200 or is empty, it
 * falls back to the last JSON stored under "DKey_" plus that key, then decodes the document's data
 * string into the requested class. requestSplashSwitch fetches the app, member and
 * device_decode_config documents and sets each field from the response, or from its stored value
 * when the response lacks it. The constructor seeds the switches from storage.
 */
package app.util;

import android.text.TextUtils;

import app.account.AccountManager;
import app.api.ApiRequests;
import app.time.ServerClock;
import app.base.core.channel.ChannelRepository;
import app.api.HttpClient;

import com.norrovex.base.entity.DocumentData;

import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 远程配置
 */
public class RemoteConfig {
    /**
     * Receives the decoded object, or null when nothing could be loaded. It is called from inside
     * the task run by TaskExecutor.
     */
    public interface ConfigCallback {
        <T> void onLoaded(T data);
    }

    /**
     * False until the constructor or requestSplashSwitch loads them. In both, openVip can be true
     * only while openLogin is.
     */
    public boolean openLogin = false;
    public boolean openVip = false;
    public String vipRights = "";
    //充值背景
    public String vipBackground = "";

    public static RemoteConfig instance;

    public RemoteConfig() {
        // Storage read failures are swallowed and leave the false defaults; VIP is read only when
        // login is on.
        try {
            openLogin = ServerClock.getInstance().getBoolean("DKey_openLogin");
        } catch (Exception e) {
        }
        try {
            if (openLogin) {
                openVip = ServerClock.getInstance().getBoolean("DKey_openVip");
            }
        } catch (Exception e) {
        }
    }

    public static RemoteConfig getInstance() {
        if (instance == null) {
            synchronized (RemoteConfig.class) {
                if (instance == null) {
                    instance = new RemoteConfig();
                }
            }
        }
        return instance;
    }

    /**
     * For params ("app","member") the request key is "app,member" and the cache key is
     * "DKey_app,member".
     */
    public <T> void fetchConfig(final Class<T> clazz, final ConfigCallback callback, final String... params) {
        final String key = join(params);
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                //请求文档
                Request request;
                try {
                    request = ApiRequests.getInstance().getDocumentRequest(key);
                    Response response = HttpClient.execute(request);
                    String json = "";
                    // A non-200 response is closed here without reading its body. Reading a 200
                    // body with string() consumes it.
                    if (response.code() == 200) {
                        json = response.body().string();
                    } else {
                        response.close();
                    }
                    //加载失败使用上一次成功的数据
                    if (TextUtils.isEmpty(json)) {
                        json = ServerClock.getInstance().getString("DKey_" + key, "");
                    }
                    if (TextUtils.isEmpty(json)) {
                        if (callback != null) {
                            //没有数据
                            callback.onLoaded(null);
                        }
                        return;
                    }
                    //存储该次请求的结果
                    ServerClock.getInstance().putString("DKey_" + key, json);
                    // The JSON just saved, whether fresh or from cache, is decoded in two steps:
                    // first the outer DocumentData, then its data string into clazz.
                    DocumentData documentData = GsonUtil.fromJson(json, DocumentData.class);

                    // A missing or empty data field counts as no data, even though the JSON has
                    // already been saved.
                    if (documentData == null || TextUtils.isEmpty(documentData.getData())) {
                        if (callback != null) {
                            //没有数据
                            callback.onLoaded(null);
                        }
                        return;
                    }
                    T result = GsonUtil.fromJson(documentData.getData(), clazz);
                    callback.onLoaded(result);
                } catch (Exception e) {
                    if (callback != null) {
                        //没有数据
                        callback.onLoaded(null);
                    }
                }
            }
        });

    }

    public void requestSplashSwitch(final ConfigCallback callback) {
        fetchConfig(DocumentData.SplashSwitchData.class, new ConfigCallback() {
            @Override
            public <T> void onLoaded(T data) {
                // LX mode (audio-visual or KkLive product) reads the lx variant of every switch
                // and text.
                boolean isLXMode = AppConfig2.isAudioVisualProduct() || AppConfig2.isKkLive();
                AtomicBoolean mLogin = null;
                AtomicBoolean mMember = null;
                String tv_equity = null;
                String tv_vipBackground = null;
                if (data instanceof DocumentData.SplashSwitchData) {
                    DocumentData.SplashSwitchData switchData = (DocumentData.SplashSwitchData) data;
                    DocumentData.UserSwitchData userSwitchData = switchData.getApp();
                    if (userSwitchData != null) {
                        mLogin = new AtomicBoolean(isLXMode ? userSwitchData.lxLogin() : userSwitchData.isLogin());
                        // The member flag is read from the response only when login is on;
                        // otherwise mMember stays null.
                        if (mLogin.get()) {
                            mMember = new AtomicBoolean(isLXMode ? userSwitchData.lxMember() : userSwitchData.isMember());
                        }
                    }
                    //权益说明 member 节点
                    DocumentData.VipRights vipRights = switchData.getMember();
                    if (vipRights != null) {
                        tv_equity = isLXMode ? vipRights.getTv_lxequity() : vipRights.getTv_equity();
                        tv_vipBackground = isLXMode ? vipRights.getTv_lxVipBackground() : vipRights.getTv_vipBackground();
                    }
                }
                //没有请求回数据使用上次的，只要网络回来的就存储，保持本地数据与网络数据一致
                if (mLogin == null) {
                    // mLogin is null when there was no data or no app node, so the stored switch
                    // is kept.
                    openLogin = ServerClock.getInstance().getBoolean("DKey_openLogin");
                } else {
                    openLogin = mLogin.get();
                    ServerClock.getInstance().putBoolean("DKey_openLogin", openLogin);
                }
                if (openLogin) {
                    if (mMember == null) {
                        openVip = ServerClock.getInstance().getBoolean("DKey_openVip");
                    } else {
                        openVip = mMember.get();
                        ServerClock.getInstance().putBoolean("DKey_openVip", openVip);
                    }
                } else {
                    // Login off forces VIP off without touching the stored VIP value.
                    openVip = false;
                }
                //会员背景
                if (TextUtils.isEmpty(tv_vipBackground)) {
                    // An empty or null background from the server counts as absent and keeps the
                    // cached one.
                    vipBackground = ServerClock.getInstance().getString("DKey_vipBg", "");
                } else {
                    vipBackground = tv_vipBackground;
                    ServerClock.getInstance().putString("DKey_vipBg", vipBackground);
                }
                //会员权益说明使用上次的接口缓存
                if (tv_equity == null) {
                    // Only a null equity text falls back to the cache. An empty string from the
                    // server overwrites the stored rights.
                    vipRights = ServerClock.getInstance().getString("DKey_vipRights", "");
                } else {
                    vipRights = tv_equity;
                    ServerClock.getInstance().putString("DKey_vipRights", vipRights);
                }
                // The caller gets data after the fields are updated and before the account
                // refresh.
                if (callback != null) {
                    callback.onLoaded(data);
                }
                //如果vip开关开，刷新
                if (openVip) {
                    AccountManager.getInstance().refresh();
                }
                //添加登录状态监听
                AccountManager.getInstance().addSessionListener(new AccountManager.SessionListener() {
                    @Override
                    public void onChanged() {
                        //刷新频道
                        if (AccountManager.getInstance().isLoggedIn()) {
                            ChannelRepository.getInstance().reload();
                        }
                    }
                });
            }
        }, "app", "member", "device_decode_config");
    }

    /**
     * Joins with commas and no trailing separator: ("a","b","c") gives "a,b,c". Null or no
     * arguments give "", and a null element is appended as "null".
     */
    public static String join(String... strs) {
        if (strs == null || strs.length <= 0) {
            return "";
        }
        StringBuilder buf = new StringBuilder();
        int len = strs.length;
        for (int i = 0; i < len; i++) {
            buf.append(strs[i]);
            if (i != len - 1) {
                buf.append(",");
            }
        }
        return buf.toString();
    }

}
