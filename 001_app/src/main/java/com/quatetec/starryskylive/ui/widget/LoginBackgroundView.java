/*
 * Covers the player with a black screen showing the channel name and a sign-in QR code, and acts
 * as its own QrCallback. show records the channel and shift time and calls retry, which clears the
 * image and asks AccountManager for a code; onData draws it only while isShowing holds. Expired
 * codes and closed dialogs call retry again, and a successful sign-in broadcasts
 * ACTION_TriggerRePlay inside the app's own package. The view never adds itself to a parent; close
 * removes it from the container it is given.
 */
package com.quatetec.starryskylive.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import api.live.Channel;

import app.account.AccountManager;
import app.user.common.QrCallback;
import app.util.ImageLoader;

import com.norrovex.base.user.entity.QrCodeDataEntity;
import com.norrovex.uicompat.scale.ScaleSizeUtil;

/**
 * Full-screen background over a channel that needs sign-in: the channel and a sign-in QR code.
 * A successful sign-in asks the home screen to replay (ACTION_TriggerRePlay).
 */
public class LoginBackgroundView extends FrameLayout implements QrCallback {
    private static final String SOURCE = "login_background";

    public final TextView titleView;
    public final ImageView qrImage;
    public Channel.PinDao channel;
    /**
     * Only stored here; nothing in this view reads it back.
     */
    public long shiftTime;

    public LoginBackgroundView(@NonNull Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaleSizeUtil.getInstance().scaleTextSize(36));
        column.addView(titleView);
        // The same scaled 300 width sizes the view and the bitmap loaded in onData.
        int qrSize = ScaleSizeUtil.getInstance().scaleWidth(300);
        qrImage = new ImageView(context);
        LinearLayout.LayoutParams qrParams = new LinearLayout.LayoutParams(qrSize, qrSize);
        qrParams.topMargin = ScaleSizeUtil.getInstance().scaleHeight(30);
        column.addView(qrImage, qrParams);
        addView(column, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public boolean isShowing() {
        // Both a parent and VISIBLE are required, so a hidden or removed view ignores late QR
        // data.
        return getParent() != null && getVisibility() == View.VISIBLE;
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    /** Hides the view and takes it out of container. */
    public void close(FrameLayout container) {
        hide();
        // The bitmap is released before the view leaves its container.
        qrImage.setImageBitmap(null);
        if (container != null) {
            container.removeView(this);
        }
    }

    /** Shows the sign-in request for channel (shiftTime is kept for the replay). */
    public void show(Channel.PinDao channel, long shiftTime) {
        this.channel = channel;
        this.shiftTime = shiftTime;
        titleView.setText(channel == null ? "请扫码登录后观看" : channel.getPName() + "\n请扫码登录后观看");
        setVisibility(View.VISIBLE);
        retry();
    }

    /** Requests a new sign-in code. */
    public void retry() {
        qrImage.setImageBitmap(null);
        // The title is reset here too, because onError may have replaced it with the failure
        // message.
        titleView.setText(channel == null ? "请扫码登录后观看" : channel.getPName() + "\n请扫码登录后观看");
        AccountManager.getInstance().requestLoginQr(this, "", "", SOURCE);
    }

    /** A dialog over the home closed: a missing code is requested again. */
    public void onDialogHidden() {
        // Only a missing image triggers a request, so a code still on screen is kept.
        if (isShowing() && qrImage.getDrawable() == null) {
            retry();
        }
    }

    @Override
    public void onData(QrCodeDataEntity data) {
        if (!isShowing()) {
            return;
        }
        ImageLoader.loadQrCode(qrImage, data.getData().getUrl(), ScaleSizeUtil.getInstance().scaleWidth(300), 0);
    }

    @Override
    public void onError() {
        // The failure text replaces the channel title until the next retry restores it.
        titleView.setText("二维码加载失败，请稍后重试");
    }

    @Override
    public void onRefresh() {
        // An expired code is replaced while the view is up.
        if (isShowing() && !AccountManager.getInstance().isLoggedIn()) {
            retry();
        }
    }

    @Override
    public void onLoadError(int code) {
        onError();
    }

    @Override
    public void onLoginResult(boolean isSucc) {
        if (isSucc) {
            // setPackage limits the broadcast to receivers in this app. A failed sign-in sends
            // nothing and leaves the view as it is.
            getContext().sendBroadcast(new Intent("ACTION_TriggerRePlay").setPackage(getContext().getPackageName()));
        }
    }
}
