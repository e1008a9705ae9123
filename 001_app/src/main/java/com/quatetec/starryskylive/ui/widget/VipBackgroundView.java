/*
 * Shows a VIP paywall overlay for a channel: a remote background image, a gradient title with the
 * channel name, and a QR code fetched over HTTP. showChannel stores the channel and shift time,
 * makes the view visible, logs a show event, styles the title and calls scheduleRefresh.
 * scheduleRefresh posts this view as a Runnable on the shared main handler, and run picks one of
 * two requests depending on login state. Both HTTP callbacks post their result back to the main
 * handler before any view is touched. The logged-out path reposts itself when its code expires,
 * and hide and clearQrImage cancel any pending post.
 */
package com.quatetec.starryskylive.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import api.live.Channel;

import app.base.AppContext;
import app.net.unsafe.ImageOptions;
import app.net.unsafe.ImageDisplay;
import app.api.ApiRequests;
import app.api.HttpClient;
import app.account.AccountManager;
import app.stats.analytics.AnalyticsLogger;
import app.util.GsonUtil;
import app.util.ImageLoader;
import app.util.MainHandler;
import app.util.RemoteConfig;
import app.player.tools.FeatureGate;

import com.kklive.sun.R;
import com.norrovex.base.data.DataUploader;
import com.norrovex.base.user.entity.H5UrlInfo;
import com.norrovex.base.user.entity.QrCodeDataEntity;
import com.norrovex.uicompat.scale.ScaleSizeUtil;
import com.quatetec.starryskylive.ui.act.SSHomeActivity;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 显示VIP背景图上的内容，包含当前节目和二维码等
 */
public class VipBackgroundView extends FrameLayout implements Runnable {
    public ImageView backgroundImage;
    public TextView titleView;
    public ImageView qrImage;
    /**
     * Set by showChannel and read by uploadShowStats and the getters; null until the first
     * non-null showChannel call.
     */
    public Channel.PinDao channel;
    public long shiftTime;
    public View qrErrorView;

    public VipBackgroundView(@NonNull Context context) {
        this(context, null);
    }

    public VipBackgroundView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipBackgroundView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is attached to this frame, so the findViewById lookups below only work after
        // this inflate and the scaling pass.
        LayoutInflater.from(context).inflate(R.layout.view_vipbackground, this, true);
        ScaleSizeUtil.getInstance().scaleView(this);
        backgroundImage = (ImageView) findViewById(R.id.vipbg_background);
        titleView = (TextView) findViewById(R.id.vipbg_title);
        qrImage = (ImageView) findViewById(R.id.vipbg_qr);
        qrErrorView = findViewById(R.id.vipbg_qrerror);
    }

    public void hide() {
        setVisibility(View.GONE);
        // Removing the pending callback stops both a queued first fetch and the expiry repost loop
        // started in showQrImage.
        MainHandler.getInstance().getHandler().removeCallbacks(this);

    }

    public void clearQrImage() {
        qrImage.setImageBitmap(null);
        MainHandler.getInstance().getHandler().removeCallbacks(this);
    }

    public boolean isVisibleNow() {
        return getVisibility() == View.VISIBLE;
    }

    public Channel.PinDao getChannel() {
        return channel;
    }

    public long getShiftTime() {
        return shiftTime;
    }

    /**
     * Removing and then reposting with a 200 ms delay collapses repeated calls within that window
     * into a single run.
     */
    public void scheduleRefresh() {
        if (!isVisibleNow()) {
            return;
        }
        Context cxt = getContext();
        // Only a home-activity context is checked for an open dialog or active playback fragment;
        // any other context always schedules.
        if (cxt instanceof SSHomeActivity) {
            SSHomeActivity activity = (SSHomeActivity) cxt;
            boolean cannotSchedule = activity.isDialogFragmentShown() || activity.isPlaybackFragmentActive();
            if (cannotSchedule) {
                return;
            }
        }
        MainHandler.getInstance().getHandler().removeCallbacks(this);
        MainHandler.getInstance().getHandler().postDelayed(this, 200);
    }

    public void showChannel(Channel.PinDao channel, long shiftTime) {
        if (channel == null) {
            return;
        }
        ImageDisplay.display(getContext(), RemoteConfig.getInstance().vipBackground, backgroundImage,
                new ImageOptions().placeholder(R.drawable.ic_vipbg));
        // The channel and shift time must be stored before uploadShowStats, which reads the fields
        // rather than the arguments.
        this.channel = channel;
        this.shiftTime = shiftTime;
        setVisibility(View.VISIBLE);
        qrErrorView.setVisibility(View.GONE);
        uploadShowStats();
        Resources resources = getContext().getResources();
        int start_color = resources.getColor(R.color.color_viptxt_start);
        int end_color = resources.getColor(R.color.color_viptxt_end);
        // By default the gradient runs vertically across the title view's text height; the
        // feature-gated branch replaces it with a horizontal gradient spanning the measured title
        // width.
        Shader shader = new LinearGradient(0, 0, 0, titleView.getTextSize(), start_color, end_color, Shader.TileMode.CLAMP);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(ScaleSizeUtil.getInstance().scaleTextSize(50));
        String title = "开通会员继续观看 " + channel.getPName();
        if (FeatureGate.isAnyEnabled()) {
            start_color = resources.getColor(R.color.theme_start);
            end_color = resources.getColor(R.color.theme_end);
            // The width is measured with the local paint, whose text size is the scaled value of
            // 50, so the gradient's length follows that size.
            float length = paint.measureText(title);
            shader = new LinearGradient(0, 0, length, 0, start_color, end_color, Shader.TileMode.CLAMP);
        }
        paint.setShader(shader);
        // Copying the whole paint also replaces the title view's text size with the scaled 50 and
        // applies the shader.
        titleView.getPaint().set(paint);
        titleView.setText(title);
        // This call comes after setVisibility(VISIBLE), because scheduleRefresh returns early
        // while the view is hidden.
        scheduleRefresh();
    }

    public final void uploadShowStats() {
        if (channel == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("channelName", channel.getPName());
        params.put("channelId", channel.getPid());
        params.put("ShiftTime", shiftTime);
        DataUploader.uploadUm(AppContext.appContext, "VipBackgroundShow", params);
    }

    @Override
    public void run() {
        // A logged-in user gets the payment-page JSON path; a logged-out user gets the channel QR
        // path, which carries an expiry.
        if (AccountManager.getInstance().isLoggedIn()) {
            fetchVipQrCode();
        } else {
            fetchVipChannelQr();
        }
    }

    public final void fetchVipChannelQr() {
        // The token is read once and is used both for the request and when saving the returned QR
        // data.
        String token = AccountManager.getInstance().getToken("");
        AnalyticsLogger.getInstance().log("Vip频道二维码");
        String from = String.format("s:%s,g:%s,p:%s", "VipBackground", "", "");
        HttpClient.HttpCallback callback = new HttpClient.HttpCallback() {
            @Override
            public void onResponse(Call call, Response response) {
                String url = null;
                long expire = 0;
                try {
                    if (response != null && response.body() != null) {
                        String jsonStr = response.body().string();
                        QrCodeDataEntity qrCodeDataEntity = GsonUtil.fromJson(jsonStr, QrCodeDataEntity.class);
                        if (qrCodeDataEntity != null && qrCodeDataEntity.getData() != null && !TextUtils.isEmpty(qrCodeDataEntity.getData().getUrl())) {
                            url = qrCodeDataEntity.getData().getUrl();
                            // The expiry arrives in seconds and is turned into milliseconds for
                            // postDelayed; for example, 300 becomes 300000.
                            expire = qrCodeDataEntity.getData().getExpire() * 1000L;
                            AccountManager.getInstance().saveQrData(qrCodeDataEntity, token, null);
                        }
                    }
                } catch (Exception e) {
                }
                // Every failed branch, such as no body, a parse failure or an empty URL, reaches
                // here with a null url, which shows the error view.
                deliver(url, expire);

            }

            public void onFailure(Call call, IOException e) {
                deliver(null, 0);
            }

            public void deliver(String url, long expire) {
                // Posting to the main handler keeps view updates off the HTTP callback thread.
                MainHandler.getInstance().post(() -> showQrImage(url, expire));
            }
        };
        HttpClient.enqueue(ApiRequests.getInstance().getWxQrCodeRequest(token, "", from, "dialog_vip_channel"), callback);
    }

    public final void showQrError() {
        qrImage.setImageBitmap(null);
        qrErrorView.setVisibility(View.VISIBLE);
    }

    public final void showQrJson(String json) {
        String url = null;
        try {
            H5UrlInfo h5 = GsonUtil.fromJson(json, H5UrlInfo.class);
            // A parse failure or a missing data object throws here and is swallowed, which leaves
            // url null and shows the error view.
            url = h5.getData().getUrl();
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(url)) {
            showQrError();
        } else {
            qrErrorView.setVisibility(View.GONE);
            // The QR bitmap is requested at a scaled height of 320, the same size as in
            // showQrImage.
            int pixel = ScaleSizeUtil.getInstance().scaleHeight(320);
            ImageLoader.loadQrCode(qrImage, url, pixel, 0);
        }
    }

    /**
     * On the logged-out path, the loop keeps going only while the view stays visible; hide or
     * clearQrImage breaks it by removing the posted Runnable.
     */
    public final void showQrImage(String url, long expire) {
        if (!TextUtils.isEmpty(url)) {
            qrErrorView.setVisibility(View.GONE);
            int pixel = ScaleSizeUtil.getInstance().scaleHeight(320);
            ImageLoader.loadQrCode(qrImage, url, pixel, 0);
            // While visible, the view reposts itself to fetch a fresh code once this one expires.
            // An expire of 0 posts it with no delay.
            if (isVisibleNow()) {
                MainHandler.getInstance().getHandler().postDelayed(this, expire);
            }
        } else {
            showQrError();
        }
    }

    /**
     * The logged-in path hands the raw body to showQrJson and has no expiry, so it never reposts
     * itself.
     */
    public final void fetchVipQrCode() {
        HttpClient.HttpCallback callback = new HttpClient.HttpCallback() {
            @Override
            public void onResponse(Call call, Response response) {
                String json = null;
                try {
                    if (response != null && response.body() != null) {
                        json = response.body().string();
                    }
                } catch (Exception e) {
                }
                deliver(json);
            }

            public void onFailure(Call call, IOException e) {
                deliver(null);
            }

            public final void deliver(String json) {
                MainHandler.getInstance().post(() -> showQrJson(json));
            }
        };
        HttpClient.enqueue(ApiRequests.getInstance().getWechatPayRequest("", "dialog", "dialog_vip_channel"), callback);
    }
}
