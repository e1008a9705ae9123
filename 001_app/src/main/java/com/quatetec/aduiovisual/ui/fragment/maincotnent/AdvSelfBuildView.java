/*
 * Shows a panel with the device's IP address as text and as a QR code, plus a button that sends a
 * "showDelSelfBuild" broadcast when clicked. setPanelVisible drives the panel: showing it pauses
 * preview playback and asks IpAddressManager for the address, whose callback fills the text and
 * renders the QR code from the IP string, while hiding it stops the lookup. The button's focus
 * listener switches its label between a highlighted plain style and an underlined, tinted style.
 * Its key listener hands left presses to the optional overStep listener and swallows the other
 * D-pad directions.
 */
package com.quatetec.aduiovisual.ui.fragment.maincotnent;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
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

import lib.base.core.net.IpAddressManager;
import app.util.ImageLoader;
import app.util.PlayerController;
import app.leanback.listener.ItemActionListener;

import com.kklive.sun.R;
import com.norrovex.uicompat.scale.ScaleSizeUtil;

public class AdvSelfBuildView extends FrameLayout implements View.OnKeyListener {
    public TextView qrText;
    public ImageView qrImage;
    public TextView clearButton;

    /**
     * While null, onKey consumes no key, so focus moves by the default rules in every direction.
     */
    public ItemActionListener overStep = null;

    public AdvSelfBuildView(@NonNull Context context) {
        this(context,  null);
    }

    public AdvSelfBuildView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdvSelfBuildView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With attachToRoot true the layout's children are added directly to this FrameLayout,
        // which the findViewById calls in initViews rely on.
        LayoutInflater.from(context).inflate(R.layout.view_selfbuild_adv, this, true);
        ScaleSizeUtil.getInstance().scaleView(this);

        initViews();
    }

    /**
     * When focused, the button gets the bg_item_maincontent background and plain text. When
     * unfocused, the background is cleared (resource 0) and the whole label is underlined and
     * tinted with color_txt.
     */
    private void setTxt(boolean focus) {
        clearButton.setBackgroundResource(focus ? R.drawable.bg_item_maincontent : 0);
        if (focus) {
            clearButton.setText("清空当前自建频道");
        } else {
            SpannableString sp = new SpannableString("清空当前自建频道");
            sp.setSpan(new UnderlineSpan(), 0, sp.length(), 0);
            sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_txt)), 0, sp.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            clearButton.setText(sp);
        }
    }

    public boolean isClearFocused() {
        return clearButton.hasFocus();
    }
    public void requestClearFocus() {
        if (clearButton != null) {
            clearButton.requestFocus();
        }
    }

    /**
     * Every constructor chains to the three-argument one, which calls this after inflation, so the
     * three view fields are set once construction finishes.
     */
    public final void initViews() {
        ScaleSizeUtil.getInstance().scaleView(this);

        qrText = findViewById(R.id.selfbuild_adv_qrtv);
        qrImage = findViewById(R.id.selfbuild_adv_qriv);
        clearButton = findViewById(R.id.selfbuild_adv_clear);
        clearButton.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                setFocusText(AdvSelfBuildView.this, hasFocus);
            }
        });
        clearButton.setOnKeyListener(this);
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception from sending the broadcast is swallowed, so a failed send leaves
                // no trace.
                try {
                    Intent intent = new Intent("showDelSelfBuild");
                    v.getContext().sendBroadcast(intent);
                } catch (Exception e) {}
            }
        });
    }

    /**
     * Static helper that takes the view explicitly and only delegates to setTxt.
     */
    public static void setFocusText(AdvSelfBuildView view, boolean hasFocus) {
        view.setTxt(hasFocus);
    }

    public static TextView getQrText(AdvSelfBuildView view) {
        return view.qrText;
    }

    public static ImageView getQrImage(AdvSelfBuildView view) {
        return view.qrImage;
    }

    /**
     * setTxt(false) runs right after the request is made, whenever the callback later fires, so
     * the button shows its unfocused style at once.
     */
    public void showIpAddress() {
        IpAddressManager.getInstance(getContext()).requestIpAddress(new IpAddressManager.IpAddressCallback() {
            @Override
            public void onIpAddress(String ip) {
                getQrText(AdvSelfBuildView.this).setText("电脑端输入IP地址:\n" + ip);
                // The QR side is 210 design units passed through scaleHeight, so its size follows
                // the screen's vertical scale factor.
                int width = ScaleSizeUtil.getInstance().scaleHeight(210);
                ImageLoader.loadQrCode(getQrImage(AdvSelfBuildView.this), ip, width, 0);
            }
        });

        setTxt(false);
    }

    public void setPanelVisible(boolean show) {
        setVisibility(show ? View.VISIBLE : View.GONE);
        // Calls are not deduplicated. Every show stops playback and fetches the IP again, and
        // every hide stops the address lookup.
        if (show) {
            // 主动停止播放
            PlayerController.getInstance().pausePreview();
            showIpAddress();
        } else {
            IpAddressManager.getInstance(getContext()).stop();
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only ACTION_DOWN is handled, so a press acts once and not again on key-up.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && overStep != null) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // Left is handed to the listener with null arguments and position 0, and the
                    // listener's return value decides whether the key is consumed.
                    return overStep.onItemAction(null, null, 0);
                case KeyEvent.KEYCODE_DPAD_UP:
                // Up, right and down are consumed with no action, which keeps focus on the button
                // in those directions.
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    return true;
            }
        }

        // Key-up events, other keys, and every key when no listener is set fall through to default
        // handling.
        return false;
    }

    /**
     * Replaces any earlier listener. Passing null turns off both the left delegation and the
     * blocking of the other directions.
     */
    public void setOverStep(ItemActionListener loseListener) {
        overStep = loseListener;
    }
}
