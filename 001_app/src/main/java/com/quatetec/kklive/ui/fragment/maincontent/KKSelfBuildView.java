/*
 * Builds a panel that shows a network address as text and as a QR code, plus one focusable button
 * that sends a clear request. The constructor inflates the layout into this FrameLayout and then
 * calls initViews, which finds the children, tints the tip text and wires the button's click,
 * focus and key listeners. setPanelVisible drives the address lookup: showing the panel starts an
 * asynchronous request whose callback fills the text and the QR image, and hiding it stops the
 * request.
 */
package com.quatetec.kklive.ui.fragment.maincontent;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kklive.sun.R;
import com.norrovex.uicompat.scale.ScaleSizeUtil;

import lib.base.core.view.FocusHelper;
import app.util.ImageLoader;
import lib.base.core.net.IpAddressManager;
import app.leanback.listener.ItemActionListener;

public class KKSelfBuildView extends FrameLayout implements View.OnKeyListener {

    public TextView qrText;
    public ImageView qrImage;
    public TextView clearButton;
    /**
     * Receives the right-arrow hand-off from onKey; while it stays null, onKey consumes no keys at
     * all.
     */
    public ItemActionListener overStep = null;

    public KKSelfBuildView(@NonNull Context context) {
        this(context, null);
    }
    public KKSelfBuildView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KKSelfBuildView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with attachToRoot true makes the layout's views children of this view, which
        // initViews needs before it can find them by id.
        LayoutInflater.from(context).inflate(R.layout.view_selfbuild_kk, this, true);
        ScaleSizeUtil.getInstance().scaleView(this);
        initViews();
    }

    /**
     * When focused, the button gets the item background and plain text; when unfocused, the
     * background is cleared with resource 0 and the same label is underlined and tinted across its
     * whole length.
     */
    private void setTxt(boolean isFocused) {
        clearButton.setBackgroundResource( isFocused ? R.drawable.bg_item_maincontent : 0);
        if (isFocused) {
            clearButton.setText("清空当前自建频道");
        } else {
            SpannableString spannableString = new SpannableString("清空当前自建频道");
            UnderlineSpan underlineSpan = new UnderlineSpan();
            spannableString.setSpan(underlineSpan, 0, spannableString.length(), 0);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_txt)), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE );
            clearButton.setText(spannableString);
        }

    }


    public boolean hasClearFocus() {
        return clearButton.hasFocus();
    }
    public void requestClearFocus() {
        if (clearButton != null)
            clearButton.requestFocus();
    }

    public final void initViews() {
        View rootView = this;
        ScaleSizeUtil.getInstance().scaleView(rootView);
        qrText = findViewById(R.id.selfbuild_kk_qrtv);
        qrImage = findViewById(R.id.selfbuild_kk_qriv);
        clearButton = findViewById(R.id.selfbuild_kk_clear);
        clearButton.setOnKeyListener(this);
        TextView contentTv = findViewById(R.id.selfbuild_kk_content);
        String contentString = getContext().getResources().getString(R.string.tip_selfbuild);
        int color = getContext().getResources().getColor(R.color.theme_start);
        SpannableString style = new SpannableString(contentString);
        int len = contentString.length();
        // Each "·" gets its own one-character color span, so for "a·b·c" the spans cover [1,2) and
        // [3,4), and every other character keeps the view's default color.
        for (int i = 0; i < len; i++) {
            if (TextUtils.equals(String.valueOf(contentString.charAt(i)), "·")) {
                style.setSpan(new ForegroundColorSpan(color),
                        i, i + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        contentTv.setText(style);
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The broadcast carries only an action string and no extras; any exception
                    // from sending it is caught and dropped, and the click then does nothing more.
                    Intent intent = new Intent("showDelSelfBuild");
                    view.getContext().sendBroadcast(intent);
                } catch (Exception e) {

                }

            }

        });
        clearButton.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                setTxt(hasFocus);
                FocusHelper.onFocusChanged(view, hasFocus);
            }
        });

    }

    public void showIpAddress() {
        IpAddressManager.getInstance(getContext()).requestIpAddress(new IpAddressManager.IpAddressCallback() {
            @Override
            public void onIpAddress(String ipAddr) {
                qrText.setText("电脑端输入IP地址:\n" + ipAddr);
                // The QR bitmap side is the design size 220, scaled by the same helper that scaled
                // the layout.
                int size = ScaleSizeUtil.getInstance().scaleHeight(220);
                ImageLoader.loadQrCode(qrImage, ipAddr, size, 0);
            }
        });
        // Runs right away rather than in the callback, so the button shows its unfocused style
        // before the address arrives.
        setTxt(false);
    }

    public void setPanelVisible(boolean visible) {
        int visibility = visible ? VISIBLE : GONE;
        // A repeated call with the same state returns here, so it never starts a second request or
        // a second stop. From INVISIBLE, hiding still proceeds because GONE differs.
        if (visibility == getVisibility()) {
            return;
        }
        setVisibility(visibility);
        if (visible) {
            showIpAddress();
        } else {
            IpAddressManager.getInstance(getContext()).stop();
        }
    }


    // Right hands over to the navigator; the other arrow keys are consumed.
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        int action = keyEvent.getAction();
        // Only key-down events are handled; everything else returns false and gets default
        // handling.
        if (action != KeyEvent.ACTION_DOWN) {
            return false ;
        }
        if (overStep != null) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    return overStep.onItemAction(null,null,0);
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // Returning true consumes the press, so focus can't leave the button by these
                    // arrows.
                    return true ;
            }
        }
        // Other keys, such as the center key, fall through and leave the click listener to act.
        return false;
    }

    public void setOverStep(ItemActionListener overStep) {
        this.overStep = overStep;
    }
}
