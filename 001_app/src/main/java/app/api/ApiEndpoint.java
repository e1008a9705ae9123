/*
 * Lists the backend endpoints as enum constants. Each one holds a base domain, a tag, a path, an
 * HTTP method and a version string. ApiRequests joins the domain and path into URLs. It also uses
 * the tag twice: as the OkHttp request tag, and as the preferences key under which a replacement
 * domain may be stored. The three websocket constants share path and tag and differ only in host.
 */
package app.api;

public enum ApiEndpoint {

    /**
     * The second argument is the tag that ApiRequests.buildUrl looks up for an overriding domain.
     * Constants with the same tag, such as the three websocket entries, therefore share one
     * override.
     */
    API_CHANNEL("http://203.0.113.1", "channels", "/api/live/v1/pindaos", "GET", ""),// 频道
    API_Report("http://203.0.113.2", "report", "/events", "GET", ""),
    API_STARTCN("http://203.0.113.1", "startCn", "/api/app/v1/startad", "GET", ""),
    API_PRODUCT("http://203.0.113.1", "product", "/api/market/v1/members/products", "GET", ""), // productlist
    API_PPAGE("http://203.0.113.1", "ppage", "/api/market/v1/members/page", "GET", ""), // ppage
    API_Document("http://203.0.113.1", "document", "/api/app/v1/config", "GET", ""), // document
    API_WEBSOCKET("ws://203.0.113.3:80", "ws", "/api/lc/v1/ws", "GET", ""), // websocket
    API_WEBSOCKET_1("ws://203.0.113.4:80", "ws", "/api/lc/v1/ws", "GET", ""), // websocket
    API_WEBSOCKET_2("ws://203.0.113.5:80", "ws", "/api/lc/v1/ws", "GET", ""), // websocket

    API_UPGEADE("http://203.0.113.1", "upgrade", "/api/app/v1/app_upgrade", "GET", ""),// 设备升级接口
    API_UPGEADE_PLAYER("http://203.0.113.1", "upgradePlayer", "/api/app/v1/player_upgrade", "GET", ""),// 播放器升级接口
    API_OFFLINE("http://203.0.113.1", "offline", "/api/live/v1/xiaxian", "GET", ""), // 服务下架鉴定接口
    API_AD("http://203.0.113.1", "ad", "/api/market/v1/ad", "GET", ""), // 广告接口
    API_GET_USERINFO("http://203.0.113.1", "info", "/api/user/v1/info", "GET", ""),
    API_CHECK_LOGIN_STATUS("http://203.0.113.1", "login", "/api/wechat/v1/login", "GET", ""),
    API_LOGOUT("http://203.0.113.1", "logout", "/api/user/v1/logout", "GET", ""),
    API_GET_WX_QRCODE("http://203.0.113.1", "loginUrl","/api/wechat/v1/loginUrl", "GET", ""),
    API_WECHAT_PAY_URL("http://203.0.113.1", "payUrl","/api/wechat/v1/payUrl", "GET", ""),
    API_WXPAY("http://203.0.113.1", "wxpay", "/api/order/v1/genCode", "GET", ""),
    OLD_API_IPINFO("http://203.0.113.1", "ipInfo", "/api/app/v1/utils/geo", "GET", "");

    /**
     * Every constant above passes the literal "GET" rather than these fields. The version argument
     * is empty for all of them.
     */
    public static final String METHOD_GET = "GET";
    public static final String METHOD_POST = "POST";

    private String mDomain;
    private String mTag;
    private String mPath;
    private String mMethod;
    private String mVersion;

    ApiEndpoint(String domain, String tag, String path, String method, String version) {
        mDomain = domain;
        mTag = tag;
        mPath = path;
        mMethod = method;
        mVersion = version;
    }

    /**
     * Concatenates the built-in domain and the path with no separator, so domain "X" and path
     * "/events" give "X/events". buildUrl falls back to this value whenever no valid override is
     * stored.
     */
    public String getDefaultURL() {
        return getDomain() + mPath;
    }

    public String getDomain() {
        return mDomain;
    }

    public String getMethod() {
        return mMethod;
    }

    public String getPath() {
        return mPath;
    }

    public String getTag() {
        return mTag;
    }

    public String getVersion() {
        return mVersion;
    }
}
