/*
 * Builds OkHttp Request objects and URL strings for the ApiEndpoint constants, always going
 * through buildUrl. buildUrl reads an optional domain override per endpoint tag from the
 * "api.prefs" SharedPreferences and then passes the URL through a UrlRewriter. For that reason
 * init must run before requests are built; until then, built-in URLs are returned. One shared
 * instance lives in a static field. Each request carries its endpoint tag, which CacheInterceptor
 * uses to ask isApiDisabled.
 */
package app.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.webkit.URLUtil;

import app.base.BaseFragment;
import app.time.ServerClock;

import java.util.Random;

import okhttp3.Request;
import okhttp3.RequestBody;

public class ApiRequests {
    public Context context;
    /**
     * Set by initPrefs. Until then, buildUrl returns each endpoint's built-in URL and
     * isApiDisabled has no status flags to read.
     */
    public SharedPreferences prefs;

    /**
     * 单例对象
     */
    public static ApiRequests instance = new ApiRequests();

    /**
     * URL改写对象
     */
    public UrlRewriter rewriter = null;

    /**
     * 获取唯一对象
     */
    public static ApiRequests getInstance() {
        return instance;
    }

    /**
     * H5 QR-code requests of the pop-up ads
     */
    public static final ApiService service = new ApiService();

    public static ApiService getService() {
        return service;
    }

    /**
     * 广告请求接口
     */
    public Request getAdRequest(String id) {
        ApiEndpoint endpoint = ApiEndpoint.API_AD;

        // The id goes in as a raw path segment, so id "42" gives the ad URL followed by "/42".
        String url = buildUrl(endpoint) + "/" + id;

        return new Request.Builder()
                .url(url)
                .tag(endpoint.getTag())
                .get()
                .build();
    }

    /**
     * 配置项
     */
    public Request getDocumentRequest(String codes) {
        ApiEndpoint endpoint = ApiEndpoint.API_Document;
        // codes is appended as given, without URL encoding, so the caller has to pass a value that
        // is valid in a query.
        String url = buildUrl(endpoint) + "?codes=" + codes;

        return new Request.Builder()
                .url(url)
                .tag(endpoint.getTag())
                .get()
                .build();
    }

    /**
     * 获取微信支付地址
     *
     * @param pCode  产品PCode
     * @param source 支付来源
     * @param pos    支付位置
     */
    public Request getWechatPayRequest(String pCode, String source, String pos) {
        // A null or empty pCode becomes an empty parameter. A null source or pos is printed by
        // String.format as the text "null".
        String param = String.format("?pCode=%s&source=%s&pos=%s",
                TextUtils.isEmpty(pCode) ? "" : pCode, source, pos);

        ApiEndpoint endpoint = ApiEndpoint.API_WECHAT_PAY_URL;
        String url = buildUrl(endpoint) + param;
        // Only the source "product" carries the channel key from BaseFragment. Any other source
        // still sends memberPageSource, with an empty value. getWxPayRequest and
        // getWxQrCodeRequest follow the same rule.
        if (TextUtils.equals(source, "product")) {
            url = url + "&memberPageSource=" + BaseFragment.getChannelKey();
        } else {
            url = url + "&memberPageSource=";
        }
        return new Request.Builder()
                .url(url)
                .tag(endpoint.getTag())
                .get()
                .build();
    }

    /**
     * RpUrlManager sends this request as a reachability probe after a connection failure is
     * reported.
     */
    public Request getIpInfoRequest() {
        return new Request.Builder()
                .url(getIpInfoUrl())
                .tag(ApiEndpoint.OLD_API_IPINFO.getTag())
                .get()
                .build();
    }

    public String getIpInfoUrl() {
        return buildUrl(ApiEndpoint.OLD_API_IPINFO);
    }

    public Request getLoginStatusRequest(String uid) {
        ApiEndpoint endpoint = ApiEndpoint.API_CHECK_LOGIN_STATUS;
        String url = buildUrl(endpoint) + "?uid=" + uid;

        return new Request.Builder()
                .url(url)
                .tag(endpoint.getTag())
                .get()
                .build();
    }

    /**
     * Gives the same URL that getLoginStatusRequest requests, for callers that need only the
     * string.
     */
    public String getLoginStatusUrl(String uid) {
        return buildUrl(ApiEndpoint.API_CHECK_LOGIN_STATUS) + "?uid=" + uid;
    }

    /**
     * 服务下架鉴定接口
     */
    public Request getOfflineRequest() {
        ApiEndpoint endpoint = ApiEndpoint.API_OFFLINE;
        String url = buildUrl(endpoint);

        return new Request.Builder()
                .url(url)
                .tag(endpoint.getTag())
                .get()
                .build();
    }

    /**
     * 获取微信支付二维码
     * @param pCode 产品PCode
     * @param source 支付来源
     */
    public Request getWxPayRequest(String pCode, String source) {
        ApiEndpoint endpoint = ApiEndpoint.API_WXPAY;
        // Here pCode is concatenated directly, so a null pCode appears as "null" instead of an
        // empty value.
        String url = buildUrl(endpoint) + "?pCode=" + pCode + "&source=" + source;
        if (TextUtils.equals(source, "product")) {
            url = url + "&memberPageSource=" + BaseFragment.getChannelKey();
        } else {
            url = url + "&memberPageSource=";
        }
        return new Request.Builder()
                .url(url)
                .tag(endpoint.getTag())
                .get()
                .build();
    }

    /**
     * 播放器更新请求接口
     */
    public String getUpgradePlayerUrl() {
        return buildUrl(ApiEndpoint.API_UPGEADE_PLAYER);
    }

    /**
     * 获取收费主页PPAGE接口
     */
    public Request getPpageRequest() {
        ApiEndpoint endpoint = ApiEndpoint.API_PPAGE;
        return new Request.Builder()
                .url(buildUrl(endpoint))
                .tag(endpoint.getTag())
                .get()
                .build();
    }

    /**
     * 获取产品ProductList请求接口
     */
    public Request getProductRequest() {
        ApiEndpoint endpoint = ApiEndpoint.API_PRODUCT;
        return new Request.Builder()
                .url(buildUrl(endpoint))
                .tag(endpoint.getTag())
                .get()
                .build();
    }

    /**
     * 数据上报接口 apiUrl
     */
    public Request getReportRequest(RequestBody body) {
        // Sent as a POST with the caller's body, under the "report" tag.
        return new Request.Builder()
                .url(getReportUrl())
                .tag(ApiEndpoint.API_Report.getTag())
                .post(body)
                .build();
    }

    /**
     * 获取 数据上报接口 apiUrl
     */
    public String getReportUrl() {
        return buildUrl(ApiEndpoint.API_Report);
    }

    /**
     * 启动接口请求
     */
    public Request getStartCnRequest() {
        ApiEndpoint endpoint = ApiEndpoint.API_STARTCN;
        String url = buildUrl(endpoint);
        return new Request.Builder()
                .url(url)
                .tag(endpoint.getTag())
                .get()
                .build();
    }

    public final String buildUrl(ApiEndpoint endpoint) {
        // A null endpoint yields an empty string rather than an exception.
        if (endpoint == null) {
            return "";
        }
        String url;
        String defaultURL = endpoint.getDefaultURL();

        // Before initPrefs has run, the built-in URL is returned without checking overrides or
        // applying the rewriter.
        if (prefs == null) {
            return defaultURL;
        }

        // A domain stored under the endpoint tag replaces the built-in one. For example, a stored
        // "X" for tag "ad" gives "X/api/market/v1/ad".
        String domain = prefs.getString(endpoint.getTag(), endpoint.getDomain());
        url = domain + endpoint.getPath();

        if (!URLUtil.isNetworkUrl(url) && !url.startsWith("ws://")) {
            return defaultURL;
        }

        // Rewriting applies only to URLs that passed the check above, and only once init has
        // created the rewriter.
        if (rewriter != null) {
            url = rewriter.rewrite(url);
        }

        return url;
    }

    /**
     * The API domain the requests go to, e.g. "http://127.0.0.1:8080" when the settings map the
     * endpoint domain there
     */
    public String getHost() {
        // Cuts the endpoint path off the end of the mapped URL by its length, 20 characters for
        // "/api/live/v1/pindaos", leaving scheme and host. This relies on mapDomain and the
        // rewriter keeping that path as the URL's ending.
        ApiEndpoint endpoint = ApiEndpoint.API_CHANNEL;
        String url = RequestInterceptor.mapDomain(buildUrl(endpoint));
        return url.substring(0, url.length() - endpoint.getPath().length());
    }

    /**
     * initPrefs runs first so that context and prefs exist before the rewriter is built from the
     * context.
     */
    public void init(Context context) {
        initPrefs(context);
        rewriter = new UrlRewriter(context);
    }

    public void initPrefs(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("api.prefs", Context.MODE_PRIVATE);
        // When the stored config path differs from getConfigPath, as on first run, all stored
        // domains and status flags are cleared and the current path is recorded. Values saved
        // under another config path therefore never take effect.
        if (!getConfigPath().equals(prefs.getString("api_config_path", ""))) {
            prefs.edit().clear().apply();
            prefs.edit().putString("api_config_path", getConfigPath()).apply();
        }
    }

    public final String getConfigPath() {
        return "/api/v24/apiConfig";
    }

    /**
     * 判断接口是否被停用
     * @param apiName api接口名称
     */
    public boolean isApiDisabled(String apiName) {
        // Keys are "status_" plus the request tag, e.g. "status_ad". A missing key counts as 1, so
        // only an explicit 0 disables an API. CacheInterceptor calls this with each request's tag,
        // and prefs must already be set.
        String key = "status_" + apiName;
        int status = prefs.getInt(key, 1);
        return status == 0;
    }

    /**
     * 注销接口
     */
    public Request getLogoutRequest() {
        ApiEndpoint endpoint = ApiEndpoint.API_LOGOUT;
        String url = buildUrl(endpoint);
        return new Request.Builder()
                .url(url)
                .tag(endpoint.getTag())
                .get()
                .build();
    }

    /**
     * 获取apk升级接口 apiUrl
     */
    public Request getUpgradeRequest() {
        ApiEndpoint endpoint = ApiEndpoint.API_UPGEADE;
        String url = buildUrl(endpoint);

        return new Request.Builder()
                .url(url)
                        .tag(endpoint.getTag())
                        .get()
                        .build();
    }

    /**
     * 用户信息接口
     */
    public Request getUserInfoRequest() {
        ApiEndpoint endpoint = ApiEndpoint.API_GET_USERINFO;
        String url = buildUrl(endpoint);

        return new Request.Builder()
                .url(url)
                .tag(endpoint.getTag())
                .get()
                .build();
    }

    /**
     * 获取微信二维码接口
     * @param ticket 用于网页中登录
     * @param pCode  产品PCode
     * @param source 付费来源
     * @param pos    支付位置
     */
    public Request getWxQrCodeRequest(String ticket, String pCode,
                                       String source, String pos) {
        // ticket, source and pos are formatted as given; only pCode gets the empty-value guard.
        String param = String.format("?ticket=%s&pCode=%s&source=%s&pos=%s", ticket,
                TextUtils.isEmpty(pCode) ? "" : pCode, source, pos);

        ApiEndpoint endpoint = ApiEndpoint.API_GET_WX_QRCODE;
        String url = buildUrl(endpoint) + param;
        if (TextUtils.equals(source, "product")) {
            url = url + "&memberPageSource=" + BaseFragment.getChannelKey();
        } else {
            url = url + "&memberPageSource=";
        }
        return new Request.Builder()
                .url(url)
                .tag(endpoint.getTag())
                .get()
                .build();
    }

    /**
     * 获取websocket地址，未配置ws_api时随机选择默认地址
     */
    public String getWebsocketUrl() {
        // 配置了ws地址时直接返回
        String wsApi = ServerClock.getInstance().getString("ws_api", "");
        // A non-empty "ws_api" setting from ServerClock takes priority. It is returned as is,
        // bypassing stored domains and the rewriter.
        if (!TextUtils.isEmpty(wsApi)) {
            return wsApi;
        }

        // 随机返回API_WEBSOCKET、API_WEBSOCKET_1、API_WEBSOCKET_2
        Random random = new Random();
        // nextInt(3) yields only 0, 1 or 2, each about a third of the time. All three entries
        // share the tag "ws", so one stored domain redirects all of them.
        int index = random.nextInt(3);
        switch (index) {
            case 0:
                return buildUrl(ApiEndpoint.API_WEBSOCKET);
            case 1:
                return buildUrl(ApiEndpoint.API_WEBSOCKET_1);
            case 2:
                return buildUrl(ApiEndpoint.API_WEBSOCKET_2);
            default:
                return buildUrl(ApiEndpoint.API_WEBSOCKET);
        }
    }
}
