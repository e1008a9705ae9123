package app.account;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import api.market.Product;

import app.api.ApiRequests;
import app.api.HttpClient;
import app.api.JsonParser;
import app.user.common.QrCallback;
import app.util.GsonUtil;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.norrovex.base.entity.BaseResp;
import com.norrovex.base.user.entity.QrCodeDataEntity;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The user's account as the server knows it: sign-in state, VIP state and token, the member page
 * and products, and the sign-in QR code with its login polling.
 */
public class AccountManager {

    public interface SessionListener {
        void onChanged();
    }

    public interface ProductsCallback {
        /**
         * Runs on the network thread; null when the products could not be had.
         */
        void onProducts(List<Product.MemberProduct> products);
    }

    /**
     * Answer of the user-info and login-status endpoints.
     */
    public static class UserInfo extends BaseResp {
        public UserData data;
    }

    public static class UserData {
        public boolean login;
        public boolean vip;
        public String token;
        public String userType;
    }

    /** Login status is asked every 3 s while a sign-in code is shown. */
    public static final long POLL_INTERVAL = 3000L;

    public static volatile AccountManager instance;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final List<SessionListener> listeners = new CopyOnWriteArrayList<>();
    /** Null until the server has answered; then the user as it answered. */
    public volatile UserData user;
    public volatile Product.MemberPage memberPage;
    /** The ticket of the sign-in code being polled; a newer code replaces it. */
    public volatile String pollTicket;

    public static AccountManager getInstance() {
        if (instance == null) {
            synchronized (AccountManager.class) {
                if (instance == null) {
                    instance = new AccountManager();
                }
            }
        }
        return instance;
    }

    public boolean isLoggedIn() {
        UserData u = user;
        return u != null && u.login;
    }

    public boolean isVip() {
        UserData u = user;
        return u != null && u.login && u.vip;
    }

    /**
     * The signed-in user's token, else def.
     */
    public String getToken(String def) {
        UserData u = user;
        return u != null && !TextUtils.isEmpty(u.token) ? u.token : def;
    }

    /**
     * The user type the server gave, "" before sign-in.
     */
    public String getUserType() {
        UserData u = user;
        return u != null && u.login && u.userType != null ? u.userType : "";
    }

    public Product.MemberPage getMemberPage() {
        return memberPage;
    }

    public void addSessionListener(SessionListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * Asks the server for the user's info, then for the member page.
     */
    public void refresh() {
        HttpClient.enqueue(ApiRequests.getInstance().getUserInfoRequest(), new HttpClient.HttpCallback() {
            @Override
            public void onResponse(Call call, Response response) {
                try {
                    UserInfo info = GsonUtil.fromJson(response.body().string(), UserInfo.class);
                    if (info != null && info.isSuccess() && info.data != null) {
                        setUser(info.data);
                    }
                } catch (Exception ignored) {
                }
                loadMemberPage();
            }

            @Override
            public void onFailure(Call call, IOException e) {
                loadMemberPage();
            }
        });
    }

    public void loadMemberPage() {
        HttpClient.enqueue(ApiRequests.getInstance().getPpageRequest(), new HttpClient.HttpCallback() {
            @Override
            public void onResponse(Call call, Response response) {
                try {
                    memberPage = JsonParser.parse(Product.MemberPage.class, response.body().bytes());
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
            }
        });
    }

    /**
     * The member products, answered as {"list": [MemberProduct, ...]}.
     */
    public void requestProducts(final ProductsCallback callback) {
        HttpClient.enqueue(ApiRequests.getInstance().getProductRequest(), new HttpClient.HttpCallback() {
            @Override
            public void onResponse(Call call, Response response) {
                List<Product.MemberProduct> products = null;
                try {
                    JsonArray array = com.google.gson.JsonParser.parseString(response.body().string())
                            .getAsJsonObject().getAsJsonArray("list");
                    products = new ArrayList<>();
                    for (JsonElement item : array) {
                        products.add(JsonParser.parse(Product.MemberProduct.class,
                                item.toString().getBytes(StandardCharsets.UTF_8)));
                    }
                } catch (Exception e) {
                    products = null;
                }
                callback.onProducts(products);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                callback.onProducts(null);
            }
        });
    }

    /**
     * Fetches a sign-in QR code; the callback runs on the main thread with the code, then with the
     * login result, or onRefresh once the code expires.
     */
    public void requestLoginQr(final QrCallback callback, String pCode, String params, String source) {
        final String token = getToken("");
        HttpClient.enqueue(ApiRequests.getInstance().getWxQrCodeRequest(token, pCode, source, params),
                new HttpClient.HttpCallback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        QrCodeDataEntity entity = QrCodeDataEntity.from(response);
                        if (entity == null) {
                            postError(callback);
                            return;
                        }
                        final QrCodeDataEntity data = entity;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onData(data);
                            }
                        });
                        saveQrData(entity, token, callback);
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        postError(callback);
                    }
                });
    }

    public void postError(final QrCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError();
            }
        });
    }

    /**
     * Keeps the shown sign-in code and polls its login status until the user signs in or the code
     * expires; the callback may be null.
     */
    public void saveQrData(QrCodeDataEntity entity, String token, final QrCallback callback) {
        if (entity == null || entity.getData() == null) {
            return;
        }
        final String ticket = TextUtils.isEmpty(entity.getData().getTicket()) ? token : entity.getData().getTicket();
        final long deadline = System.currentTimeMillis() + entity.getData().getExpire() * 1000L;
        pollTicket = ticket;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final Runnable next = this;
                if (!TextUtils.equals(ticket, pollTicket)) {
                    return;
                }
                if (System.currentTimeMillis() >= deadline) {
                    pollTicket = null;
                    if (callback != null) {
                        callback.onRefresh();
                    }
                    return;
                }
                HttpClient.enqueue(ApiRequests.getInstance().getLoginStatusRequest(ticket), new HttpClient.HttpCallback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        UserInfo info = null;
                        try {
                            info = GsonUtil.fromJson(response.body().string(), UserInfo.class);
                        } catch (Exception ignored) {
                        }
                        if (info != null && info.data != null && info.data.login) {
                            pollTicket = null;
                            setUser(info.data);
                            loadMemberPage();
                            if (callback != null) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onLoginResult(true);
                                    }
                                });
                            }
                        } else {
                            handler.postDelayed(next, POLL_INTERVAL);
                        }
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        handler.postDelayed(next, POLL_INTERVAL);
                    }
                });
            }
        }, POLL_INTERVAL);
    }

    /**
     * Signs out: tells the server, and drops the stored user (and every right it held) at once.
     */
    public void logout() {
        HttpClient.enqueue(ApiRequests.getInstance().getLogoutRequest(), new HttpClient.HttpCallback() {
            @Override
            public void onResponse(Call call, Response response) {
                response.close();
            }

            @Override
            public void onFailure(Call call, IOException e) {
            }
        });
        pollTicket = null;
        setUser(new UserData());
    }

    /**
     * Stores the user and tells the session listeners, on the main thread, when the sign-in or VIP
     * state changed.
     */
    public void setUser(UserData data) {
        boolean changed = isLoggedIn() != data.login || isVip() != (data.login && data.vip);
        user = data;
        if (changed) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (SessionListener listener : listeners) {
                        listener.onChanged();
                    }
                }
            });
        }
    }
}
