/*
 * About panel with a QR code from AppConfig2.getQrUrl(), the channel code as the version text, and
 * an upload label whose click calls LogUploadHelper.uploadLogs(). The QR and version are loaded
 * once in initViews, and setVisibility reloads them each time the view becomes visible. Keys on
 * the upload label go through onKey. It passes left, and also right when the tertiary feature is
 * on, to the overStepListener with different action codes. Focus-dependent label styling is
 * installed only when FeatureGate.isTertiaryEnabled() is true.
 */
package com.quatetec.starryskylive.ui.widget;

import android.content.Context;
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

import androidx.annotation.Nullable;

import app.util.AnimationUtil;
import app.util.ImageLoader;
import app.util.AppConfig2;
import app.log.LogUploadHelper;
import app.leanback.listener.ItemActionListener;
import app.player.tools.FeatureGate;

import com.kklive.sun.R;
import com.norrovex.uicompat.scale.ScaleSizeUtil;

public class AboutUsView extends CarveLineLFrameLayout implements View.OnKeyListener {
    public ImageView qrImage;
    public TextView versionText,uploadText;
    /**
     * Null until setOverStep is called; while it is null, onKey consumes no key.
     */
    public ItemActionListener overStepListener = null;

    public AboutUsView(Context context) {
        this(context,null);
    }

    public AboutUsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public AboutUsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_aboutus,this,true);
        ScaleSizeUtil.getInstance().scaleView(this);
        initViews();
    }
    public final void initViews(){
        qrImage = findViewById(R.id.aboutus_qr);
        // 220 design pixels scaled to screen height, the same size setVisibility uses when it
        // reloads.
        int size = ScaleSizeUtil.getInstance().scaleHeight(220);
        ImageLoader.loadQrCode(qrImage,AppConfig2.getQrUrl(),size,0);

        versionText = findViewById(R.id.aboutus_version);
        versionText.setText(AppConfig2.getChannelCode());

        uploadText = findViewById(R.id.aboutus_upload);
        uploadText.setOnClickListener(v-> LogUploadHelper.uploadLogs());
        uploadText.setOnKeyListener(this);
        // Without the tertiary feature, the label keeps the text and background from the layout
        // and gets no focus styling.
        if(FeatureGate.isTertiaryEnabled()){
            uploadText.setOnFocusChangeListener(this::onUploadFocusChanged);
            setTxt(false);
        }
    }

    public void requestUploadFocus(){
        if(uploadText!=null){
            uploadText.requestFocus();
        }
    }
    @Override
    public boolean hasFocusable() {
        // Reports true only while the upload label holds focus, rather than whether any child
        // could take focus.
        return uploadText != null && uploadText.hasFocus();
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if(overStepListener ==null){
                return false;
            }
            // With the tertiary feature on, right sends action 2; with it off, right falls to the
            // swallow branch below.
            if(keyCode==KeyEvent.KEYCODE_DPAD_RIGHT && FeatureGate.isTertiaryEnabled()){
                return overStepListener.onItemAction(null, null, 2);
            }else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                return overStepListener.onItemAction(null, null, 0);
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP ||
                    keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ||
                    keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                // Consumes up, down and (when tertiary is off) right, so focus cannot leave the
                // label in those directions.
                return true;
            }
        }
        return false;
    }
    public void setOverStep(ItemActionListener l) {
        overStepListener = l;
    }

    @Override
    public void setVisibility(int visibility) {
        // Refresh QR code and version whenever the view is shown
        if(visibility==View.VISIBLE &&qrImage!=null){
            int size = ScaleSizeUtil.getInstance().scaleHeight(220);
            ImageLoader.loadQrCode(qrImage,AppConfig2.getQrUrl(),size,0);
            if(versionText!=null){
                versionText.setText(AppConfig2.getChannelCode());
            }
        }
        super.setVisibility(visibility);
    }

    private void onUploadFocusChanged(View v, boolean focus){
        // setTxt sets the background again right after this line, so its choice wins: focused
        // keeps bg_item_maincontent, and unfocused ends with no background resource instead of
        // bg_item_commonwhite20.
        uploadText.setBackgroundResource(focus ?R.drawable.bg_item_maincontent:R.drawable.bg_item_commonwhite20);
        // The focus animation plays on the label both when it gains and when it loses focus.
        AnimationUtil.playSurprise(v,focus);
        setTxt(focus);
    }
    private void setTxt(boolean focus){
        uploadText.setBackgroundResource(focus?R.drawable.bg_item_maincontent:0);
        String str = "上传日志";
        if (focus){
            uploadText.setText(str);
        } else{
            // Unfocused form: an underline plus color_txt over the whole text length.
            SpannableString spanString = new SpannableString(str);
            UnderlineSpan underlineSpan = new UnderlineSpan();
            spanString.setSpan(underlineSpan, 0, spanString.length(), 0);
            spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_txt)), 0, spanString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            uploadText.setText(spanString);

        }
    }
}
