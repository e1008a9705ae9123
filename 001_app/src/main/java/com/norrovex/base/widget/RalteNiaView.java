/*
 * Shows one popup ad at a time and tears it down again. showAd stores the ad and hide callback,
 * then displayAd picks a path by ad type: an image, a video, or a QR overlay fetched from the
 * charge, login or H5 endpoints. Size and gravity come from the ad's width, height and position.
 * The view itself is the Runnable whose run hides the ad when its duration ends, and qrTask
 * reloads an H5 QR when it expires. Hiding runs postHideAd, then hideAdNow, then the HideCallback
 * or resetAd, whose closeAd cancels both timers, releases the players and asks AdManager to show
 * the next ad later.
 */
package com.norrovex.base.widget;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import api.live.Advertisement;

import app.base.AppContext;
import app.ad.AdManager;
import app.api.ApiRequests;
import app.api.HttpClient;
import app.charge.AdChargeManager;
import app.net.unsafe.ImageDisplay;
import app.account.AccountManager;
import app.stats.analytics.AnalyticsLogger;
import app.user.common.QrCallback;
import app.util.AdClickHandler;
import app.util.GsonUtil;
import app.util.ImageLoader;
import app.util.MainHandler;
import app.util.MediaPlayerManager;
import app.util.VideoPlayer;

import com.norrovex.base.R;
import com.norrovex.base.user.entity.QrCodeDataEntity;
import com.norrovex.uicompat.scale.ScaleSizeUtil;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;
import okhttp3.Response;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Posting this view to MainHandler's handler arms the duration timer, and removeCallbacks(this)
 * cancels exactly that timer.
 */
public class RalteNiaView extends FrameLayout implements Runnable {

    public final FrameLayout qrContainer;
    public final ImageView adImage;
    public final FrameLayout videoContainer;
    /**
     * Null when nothing is shown; most methods return early on null, and resetAd sets it back to
     * null.
     */
    public Advertisement.Ad ad;
    /**
     * When set, hiding is delegated to it instead of resetAd, so the owner decides how to tear
     * down.
     */
    public HideCallback hideListener;
    public final View focusView;
    /**
     * Last target and size passed to loadQrImage; qrTask reuses them for its periodic reload.
     */
    public ImageView qrImage;
    public int qrSize = 0;
    /** Dialog tag of the home screen's ad-related dialogs (the product dialog it opens). */
    public static final String TAG = "RalteNiaView";
    /** Whether a panel or dialog is over the home screen; the ad is not redisplayed meanwhile. */
    public boolean showDialog;

    public RalteNiaView(@NonNull Context context) {
        this(context, null);
    }

    public RalteNiaView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RalteNiaView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come before the findViewById calls below, otherwise they find nothing.
        LayoutInflater.from(context).inflate(R.layout.view_raltenia, this, true);

        ScaleSizeUtil.getInstance().scaleView(this);
        qrContainer = findViewById(R.id.fragment_channelpopad_qrcontainer);
        adImage = findViewById(R.id.fragment_channelpopad_img);
        videoContainer = findViewById(R.id.fragment_channelpopad_videocontainer);
        focusView = findViewById(R.id.raltenia_focus);
    }

    private void hideAdNow() {
        try {
            // An exception thrown while hiding is swallowed, so a failing listener leaves the ad
            // as it is.
            if (null != hideListener) {
                hideListener.hide();
            } else {
                resetAd();
            }
        } catch (Exception e) {
        }
    }

    private void loadImageAd() {
        // Needs a non-null position type to choose gravity; without one the image is left
        // untouched.
        if(ad == null || ad.getPos() == null || ad.getPos().getPos() == null){
            return;
        }

        Advertisement.PosType posType = ad.getPos().getPos();

        FrameLayout.LayoutParams params
                = (FrameLayout.LayoutParams) adImage.getLayoutParams();

        params.width = ScaleSizeUtil.getInstance().scaleWidth(ad.getWide());
        params.height = ScaleSizeUtil.getInstance().scaleHeight(ad.getHigh());

        // Center maps to CENTER, UpRight to top-right, and every other type, DownRight included,
        // to bottom-right.
        if (posType == Advertisement.PosType.Center) {
            params.gravity = Gravity.CENTER;
        } else if (posType == Advertisement.PosType.UpRight) {
            params.gravity = Gravity.TOP | Gravity.RIGHT;
        } else {
            params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        }

        adImage.setLayoutParams(params);
        ImageDisplay.display(getContext(), ad.getUrl(), adImage, null);
    }

    /**
     * Defers loadImageAd to MainHandler's queue, so the network callbacks can trigger the layout
     * change.
     */
    public final void postLoadImageAd() {
        MainHandler.getInstance().post(this::loadImageAd);
    }

    /**
     * Yields "s:dialog,g:<session id>,p:" with an empty p field; the session id comes from
     * AdManager for the given ad code.
     */
    public static String buildQueryParams(String code) {
        return String.format("s:%s,g:%s,p:%s", "dialog", AdManager.getSessionId(code), "");
    }

    /**
     * Only non-Img ads placed at Center or DownRight get a QR overlay, and a Charge ad also needs
     * a non-empty pcode.
     */
    public final void showQrOverlay(final Advertisement.AdType type) {
        if (type == Advertisement.AdType.Img) {
            return;
        }

        if(this.ad == null || this.ad.getPos() == null || this.ad.getPos().getPos() == null){
            return;
        }

        final Advertisement.PosType posType = this.ad.getPos().getPos();
        if ((posType != Advertisement.PosType.Center)
                && (posType != Advertisement.PosType.DownRight)) {
            return;
        }

        if(type == Advertisement.AdType.Charge){
            Advertisement.Qr qr = this.ad.getQr();
            if(qr == null || TextUtils.isEmpty(qr.getPcode())){
                return ;
            }
        }

        // Design units scaled by height: Center gives a 310 square placed 470 from the right and
        // 385 from the bottom, and DownRight gives a 240 square 90 from both edges.
        final int size = posType == Advertisement.PosType.Center ? ScaleSizeUtil.getInstance().scaleHeight(310) : ScaleSizeUtil.getInstance().scaleHeight(240);
        final int rightMargin = posType == Advertisement.PosType.Center ? ScaleSizeUtil.getInstance().scaleHeight(470) : ScaleSizeUtil.getInstance().scaleHeight(90);
        final int bottomMargin = posType == Advertisement.PosType.Center ? ScaleSizeUtil.getInstance().scaleHeight(385) : ScaleSizeUtil.getInstance().scaleHeight(90);
        final String pcode = this.ad.getQr().getPcode();

        qrContainer.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Cancels any pending H5 reload first, so an old qrTask cannot load into the
                    // image view that is removed next.
                    MainHandler.getInstance().removeCallbacks(qrTask);
                    qrContainer.removeAllViews();
                    Context context = getContext();
                    final ImageView imageView = new ImageView(context);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    qrContainer.addView(imageView, createQrLayoutParams(size, bottomMargin, rightMargin));

                    final LinearLayout linearLayout = new LinearLayout(context);
                    linearLayout.setGravity(Gravity.CENTER);
                    linearLayout.setOrientation(LinearLayout.VERTICAL);
                    // The message layout sits exactly over the QR image, so error or success
                    // messages drawn into it cover the same square.
                    qrContainer.addView(linearLayout, createQrLayoutParams(size, bottomMargin, rightMargin));

                    // Charge asks for a payment QR by pcode and Public for a login QR; both report
                    // back through createQrListener. H5Url goes through loadQrImage and its own
                    // callbacks.
                    if (type == Advertisement.AdType.Charge) {
                        AnalyticsLogger.getInstance().log("广告支付二维码");
                        AdChargeManager.getInstance().requestPayQr(pcode,
                                createQrListener(imageView, linearLayout, size),
                                buildQueryParams(ad != null ? ad.getCode() : ""));
                    } else if (type == Advertisement.AdType.Public) {
                        AnalyticsLogger.getInstance().log("弹窗广告公众号二维码");
                        AccountManager.getInstance().requestLoginQr(
                                createQrListener(imageView, linearLayout, size),
                                "",
                                buildQueryParams(ad == null ? "" : ad.getCode()),
                                "login");
                    } else if (type == Advertisement.AdType.H5Url) {
                        loadQrImage(imageView, size);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    public final void playVideoAd() {
        if(ad == null || ad.getPos() == null || ad.getPos().getPos() == null){
            return ;
        }

        Advertisement.PosType posType = ad.getPos().getPos();

        FrameLayout.LayoutParams params
                = (FrameLayout.LayoutParams) videoContainer.getLayoutParams();
        // Same position-to-gravity mapping as loadImageAd.
        if (posType == Advertisement.PosType.Center) {
            params.gravity = Gravity.CENTER;
        } else if (posType == Advertisement.PosType.UpRight) {
            params.gravity = Gravity.TOP | Gravity.RIGHT;
        } else {
            params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        }
        params.width = ScaleSizeUtil.getInstance().scaleWidth(ad.getWide());
        params.height = ScaleSizeUtil.getInstance().scaleHeight(ad.getHigh());
        videoContainer.setLayoutParams(params);

        VideoPlayer.getInstance().setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                Handler handler = MainHandler.getInstance().getHandler();
                // The duration timer starts only once the video is prepared; a duration of 15
                // hides the ad 15000 ms after preparation.
                handler.postDelayed(RalteNiaView.this, ad.getDuration() * 1000L);
            }
        });
        VideoPlayer.getInstance().setCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                // When playback completes first, the pending duration timer is dropped and the
                // hide runs right away.
                MainHandler.getInstance().getHandler().removeCallbacks(RalteNiaView.this);
                MainHandler.getInstance().getHandler().post(RalteNiaView.this);
            }
        });
        VideoPlayer.getInstance().startPlayback(videoContainer, ad.getUrl());
    }

    /**
     * Removes the QR views and redisplays adImage with resource id 0; the video container is
     * cleared separately in showAd.
     */
    public final void clearContainers() {
        qrContainer.removeAllViews();
        ImageDisplay.display(getContext(), 0, adImage, null);
    }

    // Reloads the QR image into the last used view and size
    public final Runnable qrTask
            = new Runnable() {
        @Override
        public void run() {
            try {
                // Does nothing until loadQrImage has run once and set qrImage.
                if (qrImage != null) {
                    loadQrImage(qrImage, qrSize);
                }
            } catch (Exception e) {
            }
        }
    };

    public final void loadQrImage(ImageView imageView, int size) {
        // Remembered so qrTask can repeat this same request when the QR expires.
        this.qrImage = imageView;
        this.qrSize = size;

        // Each call gets its own flag; the success paths set it once a URL is loaded.
        final AtomicBoolean loaded = new AtomicBoolean(false);
        String code = ad == null ? "" : ad.getCode();

        // Logged-in users go through QrResponseCallback with a fixed three-minute reload. Others
        // send their token, and the reload delay comes from the reply's expire field.
        if (AccountManager.getInstance().isLoggedIn()) {
            HttpClient.enqueue(ApiRequests.getService().requestH5Url(code, buildQueryParams(code), "dialog_ad"),
                    new QrResponseCallback(this, loaded, imageView, size));
        } else {
            String token = AccountManager.getInstance().getToken("");
            AnalyticsLogger.getInstance().log("弹窗广告H5二维码");
            HttpClient.enqueue(ApiRequests.getService().requestH5QrCode(token, code, buildQueryParams(code), "dialog_ad"),
                            new HttpClient.HttpCallback() {
                                // An empty URL hides the ad; otherwise the QR loads and qrTask is
                                // scheduled after the given delay.
                                private void showResult(String url, AtomicBoolean flag, ImageView target, int targetSize, long delay) {
                                    if (TextUtils.isEmpty(url)) {
                                        postHideAd();
                                        return;
                                    }
                                    flag.set(true);
                                    ImageLoader.loadQrCode(target, url, targetSize, 0);
                                    MainHandler.getInstance().postDelayed(qrTask, delay);
                                }

                                @Override
                                public void onResponse(Call call, Response response) {
                                    String url = null;
                                    long expire = 0L;
                                    if (response != null) {
                                        try {
                                            if (response.body() != null) {
                                                QrCodeDataEntity entity = GsonUtil.fromJson(response.body().string(), QrCodeDataEntity.class);
                                                // The image ad is shown only when a non-empty URL
                                                // came back; expire is in seconds, so 120 gives a
                                                // reload after 120000 ms.
                                                if (entity != null && entity.getData() != null
                                                        && !TextUtils.isEmpty(entity.getData().getUrl())) {
                                                    postLoadImageAd();
                                                    url = entity.getData().getUrl();
                                                    expire = entity.getData().getExpire() * 1000L;
                                                }
                                            }
                                        } catch (Exception e) {
                                        }
                                    }
                                    // Runs on every path: a missing body, a parse error or an
                                    // empty URL leaves url null, which ends in hiding.
                                    postResult(url, expire);
                                }

                                public void postResult(final String url, final long delay) {
                                    // Hops to MainHandler so the view work in showResult runs
                                    // there, using the flag, view and size captured from
                                    // loadQrImage.
                                    MainHandler.getInstance().post(() -> showResult(url, loaded, imageView, size, delay));
                                }

                                @Override
                                public void onFailure(Call call, IOException e) {
                                    postResult(null, 0L);
                                }
                            });
        }
    }

    public final FrameLayout.LayoutParams createQrLayoutParams(int size, int bottom, int right) {
        // A size-by-size square anchored bottom-right, for example 310 units with margins of 470
        // right and 385 bottom for a Center ad.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        params.rightMargin = right;
        params.bottomMargin = bottom;
        return params;
    }

    /**
     * The listener passed to the charge and login QR requests; every callback works on the image
     * and message layout captured here.
     */
    public final QrCallback createQrListener(final ImageView imageView, final LinearLayout linearLayout, final int size) {
        return new QrCallback() {
            @Override
            public void onData(QrCodeDataEntity data) {
                // A null view or missing URL is treated like a failed request.
                if (data == null || data.getData() == null || TextUtils.isEmpty(data.getData().getUrl()) || imageView == null) {
                    onError();
                    return;
                }

                ImageLoader.loadQrCode(imageView, data.getData().getUrl(), size, 0);
                postLoadImageAd();
            }
            @Override
            public void onError() {
                // A failed fetch stops the charge manager, shows an error message and hides the
                // ad.
                AdChargeManager.getInstance().stop();
                showMessage(R.drawable.ic_qr_error, "获取二维码失败");
                postHideAd();
            }
            @Override
            public void onRefresh() {
                // A gone, closed or untyped ad only gets an expiry message; otherwise
                // showQrOverlay rebuilds the overlay and requests a new QR.
                if (ad == null || ad.getClose() || ad.getType() == null) {
                    showMessage(R.drawable.ic_qr_error, "二维码已失效");
                    return;
                }

                AdManager.logMessage("循环刷新二维码");
                showQrOverlay(ad.getType());
            }

            @Override
            public void onLoadError(int code) {
                // Unlike onError, a load failure stops charging and shows a message but leaves the
                // ad visible.
                AdChargeManager.getInstance().stop();
                showMessage(R.drawable.ic_qr_error, "二维码加载失败");
            }

            @Override
            public void onLoginResult(boolean isSucc) {
                // Acts only on a successful login for a Public ad; the success message stays up
                // for 1000 ms before the ad hides.
                if (!isSucc || ad == null || ad.getType() == null || ad.getType() != Advertisement.AdType.Public) {
                    return;
                }

                showMessage(R.drawable.ic_qr_suc, "登录成功");
                MainHandler.getInstance().getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            postHideAd();
                        } catch (Exception e) {
                        }
                    }
                }, 1000L);
            }

            private void showMessage(final int icon, final String msg) {
                // Nothing is drawn while the view is hidden or there is no layout to draw into.
                if (linearLayout == null || getVisibility() != View.VISIBLE) {
                    return;
                }

                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // Here imageView is still the captured QR image; the local declared just
                        // below shadows it only from then on.
                        imageView.setVisibility(View.GONE);
                        Context context = linearLayout.getContext();
                        ImageView imageView = new ImageView(context);
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

                        // Each call appends another 85-unit icon and a 30-unit text 20 below it;
                        // earlier messages stay until showQrOverlay clears the container.
                        int h = ScaleSizeUtil.getInstance().scaleHeight(85);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(h, h);
                        linearLayout.addView(imageView, lp);
                        ImageDisplay.display(context, icon, imageView, null);

                        TextView messageText = new TextView(context);
                        messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaleSizeUtil.getInstance().scaleTextSize(30.0F));
                        messageText.setTextColor(context.getResources().getColor(R.color.black));
                        messageText.setText(msg);
                        lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        lp.topMargin = ScaleSizeUtil.getInstance().scaleHeight(20);
                        linearLayout.addView(messageText, lp);
                    }
                });
            }
        };
    }

    /**
     * Queued on MainHandler, so timers and network callbacks never tear the view down in the
     * middle of their own work.
     */
    public final void postHideAd() {
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                hideAdNow();
            }
        });
    }

    public void closeAd() {
        clearContainers();

        // Both the duration timer and the pending QR reload are cancelled, so neither fires after
        // the ad is closed.
        setVisibility(GONE);
        MainHandler.getInstance().getHandler().removeCallbacks(this);

        MainHandler.getInstance().removeCallbacks(qrTask);
        MediaPlayerManager.getInstance().destroy();

        VideoPlayer.getInstance().release();

        if (ad != null) {
            // Asks AdManager to show the next ad after this ad's interval.
            AdManager.getInstance(getContext()).loopShow(ad.getInterval());
        }
        if(ad != null && ad.getType() != null){
            if(ad.getType() == Advertisement.AdType.Charge){
                AdChargeManager.getInstance().stop();
            }
        }

        AnalyticsLogger.getInstance().log("广告位关闭");
        // ad itself is kept here; resetAd nulls it afterwards, and after that refresh and
        // onDialogHidden do nothing.
        AdManager.clearSession(ad);
    }

    public void resetAd() {
        closeAd();
        ad = null;
    }

    @Override
    public void run() {
        // Target of the duration timer set in displayAd and playVideoAd.
        AdManager.logMessage("弹窗 init: step 7: ");
        postHideAd();
    }

    public void showAd(Advertisement.Ad ad, View.OnKeyListener listener, HideCallback callback) {
        // A null ad is ignored and the previous state is kept.
        if (ad == null) {
            return;
        }

        clearContainers();

        setVisibility(VISIBLE);
        videoContainer.removeAllViews();

        this.ad = ad;
        this.hideListener = callback;

        // Focus, key events and clicks are enabled only when a key listener is given; without one,
        // focus is released.
        focusView.setFocusable(listener != null);
        focusView.setFocusableInTouchMode(listener != null);
        focusView.setClickable(listener != null);
        if (listener != null) {
            focusView.requestFocus();
            focusView.setOnKeyListener(listener);
        } else {
            focusView.clearFocus();
        }

        displayAd();
    }

    public boolean handleAdClick() {
        if (ad == null) {
            return false;
        }

        // Handled only while the view is visible and the jump type is not TypeNoJump; otherwise
        // false lets the caller handle the key.
        Advertisement.JumpType type = ad.getJump().getType();
        final boolean isShowing = getVisibility() == View.VISIBLE;
        if (isShowing && (type != Advertisement.JumpType.TypeNoJump)) {
            String code = AdManager.getSessionId(ad.getCode());
            AdManager.getInstance(AppContext.appContext).setCurrentAd(ad);
            AdClickHandler.getInstance().handleAd(ad, "弹窗广告", code);
            return true;
        }
        return false;
    }

    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }

    /**
     * A dialog over the home screen closed: the current ad is displayed again.
     */
    public void onDialogHidden() {
        refresh(false);
    }

    /**
     * Displays the current ad again unless a dialog is up; noCache drops its shown image, video
     * and QR first so they load anew.
     */
    public void refresh(boolean noCache) {
        if (ad == null || showDialog) {
            return;
        }
        if (noCache) {
            clearContainers();
        }
        displayAd();
    }

    public interface HideCallback {
        void hide();
    }

    public void displayAd() {
        // An ad that fails AdManager's check is hidden, while a null type merely stops here and
        // leaves the view as it is.
        if (!AdManager.isAdValid(ad)) {
            AdManager.logMessage("弹窗 init: step 3");
            postHideAd();
            return;
        }

        final Advertisement.AdType type = ad.getType();
        if (type == null) {
            AdManager.logMessage("弹窗 init: step 4");
            return;
        }

        // Reported on every display, refreshes included.
        AdManager.reportAdEvent(true, ad, "");
        // Dropping the pending timer restarts the full duration: with a duration of 10, the hide
        // runs 10000 ms after this call.
        MainHandler.getInstance().getHandler().removeCallbacks(this);

        AdManager.logMessage("弹窗 init: step 5: " + type.toString());
        if (type == Advertisement.AdType.Img) {
            postLoadImageAd();
            showQrOverlay(type);
            playAudio();
            MainHandler.getInstance().getHandler().postDelayed(this, ad.getDuration() * 1000L);
        } else if ((type == Advertisement.AdType.Public)
                || (type == Advertisement.AdType.Charge)
                || (type == Advertisement.AdType.H5Url)) {
            showQrOverlay(type);
            playAudio();
            MainHandler.getInstance().getHandler().postDelayed(this, ad.getDuration() * 1000L);
        } else if (type == Advertisement.AdType.Video) {
            playVideoAd();
        }
    }

    public final void playAudio() {
        // Audio plays only when the ad names a non-empty audio source.
        if (ad != null && !TextUtils.isEmpty(ad.getAudio())) {
            MediaPlayerManager.getInstance().play(ad.getAudio());
        }
    }
}
