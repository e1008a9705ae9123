package com.quatetec.starryskylive.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import api.live.Channel;

import app.account.AccountManager;
import app.channel.ChannelUtil;

import com.norrovex.uicompat.scale.ScaleSizeUtil;

/**
 * The product banner of the home screen: on a VIP channel, a non-member sees where to open
 * membership (right key opens the product dialog).
 */
public class ShopBannerView extends FrameLayout {
    public final TextView bannerText;

    public ShopBannerView(@NonNull Context context) {
        super(context);
        bannerText = new TextView(context);
        bannerText.setTextColor(Color.WHITE);
        bannerText.setBackgroundColor(0xCC8A5A1E);
        bannerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaleSizeUtil.getInstance().scaleTextSize(26));
        int pad = ScaleSizeUtil.getInstance().scaleWidth(20);
        bannerText.setPadding(pad, pad / 2, pad, pad / 2);
        bannerText.setText("VIP频道  按右键开通会员");
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START);
        lp.topMargin = ScaleSizeUtil.getInstance().scaleHeight(40);
        lp.leftMargin = ScaleSizeUtil.getInstance().scaleWidth(40);
        addView(bannerText, lp);
    }

    /** A banner added to container. */
    public static ShopBannerView create(FrameLayout container) {
        ShopBannerView view = new ShopBannerView(container.getContext());
        view.setVisibility(View.GONE);
        container.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return view;
    }

    /** Shown for a VIP channel while the user is no member, hidden otherwise. */
    public void show(Channel.PinDao channel) {
        boolean offer = channel != null && ChannelUtil.isVipChannel(channel) && !AccountManager.getInstance().isVip();
        setVisibility(offer ? View.VISIBLE : View.GONE);
    }
}
