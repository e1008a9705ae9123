/*
 * Shows a QR code for a self-built channel page, plus a focusable clear label. Calling
 * setVisible(true) pauses the player preview and asks IpAddressManager for an address; its
 * callback fills the QR text and image. setVisible(false) stops that manager. The clear label
 * switches between plain focused text and an underlined coloured form, and broadcasts an intent
 * when clicked. Its keys go through onKey, so left passes navigation to the overStepListener that
 * the host sets.
 */
package com.quatetec.starryskylive.ui.maincontent.widget;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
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
import com.quatetec.starryskylive.ui.widget.CarveLineLFrameLayout;

public class SelfBuildView extends CarveLineLFrameLayout implements View.OnKeyListener {
    public TextView qrText, clearText;
    public ImageView qrImage;
    /**
     * Set through setOverStep; while it is null, onKey returns false for every key and the label
     * keeps its normal key handling.
     */
    public ItemActionListener overStepListener = null;
    public SelfBuildView(@NonNull Context context) {
        this(context,null);
    }

    public SelfBuildView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SelfBuildView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_selfbuild,this,true);
        ScaleSizeUtil.getInstance().scaleView(this);
        initViews();
    }

    /**
     * Focused: highlighted background and plain text. Unfocused: no background resource (0), and
     * the same text with an underline and a color_txt span over its whole length.
     */
    private void setTxt(boolean focus){
        clearText.setBackgroundResource(focus?R.drawable.bg_item_maincontent:0);
        String str = "清空当前自建频道";
        if (focus){
            clearText.setText(str);
        } else{
            SpannableString spanString = new SpannableString(str);
            UnderlineSpan underlineSpan = new UnderlineSpan();
            spanString.setSpan(underlineSpan, 0, spanString.length(), 0);
            spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_txt)), 0, spanString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            clearText.setText(spanString);

        }
    }

    public void setVisible(boolean show){
        setVisibility(show?VISIBLE:GONE);
        if(show){
            // The preview is paused before the QR load so it does not keep playing behind the
            // visible panel.
            PlayerController.getInstance().pausePreview();
            loadQrCode();
        }else {
            // Stops the address request that loadQrCode started, once the panel is hidden.
            IpAddressManager.getInstance(getContext()).stop();
        }
    }

    public void loadQrCode(){
        // The request is asynchronous, so the QR image and text keep their earlier content until
        // the callback fires.
        IpAddressManager.getInstance(getContext()).requestIpAddress(new IpAddressManager.IpAddressCallback() {
            @Override
            public void onIpAddress(String url) {
                qrText.setText(url);
                // 210 is a design-height value; scaleHeight converts it for the current screen so
                // the QR fits the layout.
                int size = ScaleSizeUtil.getInstance().scaleHeight(210);
                ImageLoader.loadQrCode(qrImage,url,size,0);
            }
        });
        // Resets the label to its unfocused underlined form each time the QR is reloaded.
        setTxt(false);
    }
    public final void initViews(){
        ScaleSizeUtil.getInstance().scaleView(this);

        qrText = findViewById(R.id.selfbuild_qrtv);
        qrImage = findViewById(R.id.selfbuild_qrimg);

        clearText = findViewById(R.id.selfbuild_cleartv);
        clearText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                setTxt(hasFocus);
            }
        });
        // The key listener is on the label itself, so onKey only sees keys while the label has
        // focus.
        clearText.setOnKeyListener(this);
        clearText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception from sending the broadcast is swallowed, so a failed click has no
                // visible effect.
                try {
                    // Whatever listens for this action handles the request; the view only
                    // announces the click.
                    Intent intent = new Intent("showDelSelfBuild");
                    v.getContext().sendBroadcast(intent);
                }catch (Exception ignored){}
            }
        });
    }

    public boolean hasClearFocus(){
        return clearText.hasFocus();
    }
    public void requestClearFocus(){
        if(clearText!=null){
            clearText.requestFocus();
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Left hands focus back to the overstep listener; up, right and down are swallowed
        if (event.getAction() == KeyEvent.ACTION_DOWN && overStepListener !=null) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                // Left is passed as action code 0, and the listener's return value decides whether
                // the key is consumed.
                return overStepListener.onItemAction(null, null, 0);
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                return true;
            }
        }
        // Key-up events and other keys, such as centre or back, fall through to default handling.
        return false;
    }
    public void setOverStep(ItemActionListener l) {
        overStepListener = l;
    }
}
