/*
 * Shows one short-lived remote-control hint chosen by two arguments. KEY_TYPE_COMMONDIALOG picks
 * the OK, up/down, channel, menu or collect hint (1 to 5, default 1). KEY_VALUE_COMMONDIALOG picks
 * between a fuller variant, usually with a dimmed strip, and a smaller bubble variant. Each show
 * method adds ImageViews and TextViews to tipContainer at positions in design units, which
 * ScaleSizeUtil converts to pixels, then posts this fragment as a Runnable to dismiss it after 4
 * seconds. Any key press also dismisses it and, except Back, is forwarded through KeyBridge;
 * dismissAllowingStateLoss removes the pending timer.
 */
package app.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import api.live.Channel;

import app.base.BaseBindingDialogFragment;
import app.maincontent.databinding.TipDialogBinding;
import app.net.unsafe.ImageDisplay;
import app.player.LivePlayer;
import app.player.tools.FeatureGate;
import app.util.MainHandler;
import lib.base.core.util.KeyBridge;

import com.kklive.sun.R;
import com.norrovex.uicompat.scale.ScaleSizeUtil;

/**
 * Implements Runnable so the fragment itself is the auto-dismiss task that is posted to, and
 * removed from, MainHandler's handler.
 */
public class TipDialogFragment extends BaseBindingDialogFragment<TipDialogBinding>  implements Runnable{
    public  static  final String TAG = TipDialogFragment.class.getName();
    @Override
    public TipDialogBinding inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return TipDialogBinding.inflate(inflater, container, false);
    }

    @Override
    public void initViews() {

    }
    /**
     * These three predicates pick the layout variant. The menu, collect and channel hints branch
     * on isWideLayout, which is true when any gate is on, while the OK and up/down hints branch on
     * isLegacyDevice or isCompactLayout.
     */
    public final boolean isCompactLayout(){
        return FeatureGate.isTertiaryEnabled();

    }
    public final boolean isLegacyDevice(){
        return FeatureGate.isPrimaryEnabled() || FeatureGate.isLegacyDisabled();
    }
    public final boolean isWideLayout() {
        return FeatureGate.isAnyEnabled();
    }
    /**
     * On the wide layout the hint is built from images only; otherwise it is images plus a text
     * bubble made from a SpannableString. When isManu is true the dim strip is added first, so the
     * views added after it draw above it.
     */
    public final void showMenuTip(boolean isManu){
        if(isWideLayout()){
            if(isManu){
                addDimOverlay();
                addTipImage(1650,750,200,460,R.drawable.ic_ctrltip_menu);
                addTipImage(1358,920, 370,86,R.drawable.ic_lx_menutxt);
            }else {
                addTipImage(1272, 917, 476, 93, R.drawable.ic_lx_menupop);
            }
        }else {
            SpannableString ss= new SpannableString("按菜单键调整清晰度");
            ss.setSpan(new ForegroundColorSpan(0xFFFFFC57), 1, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            if(isManu){
                addDimOverlay();
                addTipImage(140, 780, 178, 460, R.drawable.ic_ctrltip_menu);
                addTipImage(281,988, 141,141,R.drawable.ic_ctrltip_hand);
                // The first int is already in pixels, scaled here, and becomes the left padding;
                // the last two are design units that the helper scales itself.
                addLeftTipText(ss, ScaleSizeUtil.getInstance().scaleWidth(30), 287,907);
            }else {
                addLeftTipText(ss, ScaleSizeUtil.getInstance().scaleWidth(70), 120,915);
                addTipImage(90, 908,82,82,R.drawable.ic_ctrltip_bubble);

            }
        }
        // Every show method ends with this post. A type value outside 1 to 5 calls none of them,
        // so no timer is set and only a key press closes the dialog.
        MainHandler.getInstance().getHandler().postDelayed(this, 4000);
    }




    /**
     * Same shape as showMenuTip, but the image-only branch is chosen by isLegacyDevice or
     * isCompactLayout instead of isWideLayout.
     */
    public final void showOkTip(boolean isOk) {
        if (isLegacyDevice() || isCompactLayout()) {
            if (isOk) {
                addDimOverlay();
                addTipImage(1650, 750, 200, 460, R.drawable.ic_ctrltip_ok);
                addTipImage(1455, 801, 281, 86, R.drawable.ic_ctrl_ok_content);
            } else {
                addTipImage(1472, 917, 378, 93, R.drawable.ic_ctrl_okpop_content);
            }
        } else {
            SpannableString ss = new SpannableString("按OK键选台");
            ss.setSpan(new ForegroundColorSpan(0xFFFFFC57), 1, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            if (isOk) {
                addDimOverlay();
                addTipImage(140, 780, 178, 460, R.drawable.ic_ctrltip_ok);
                addTipImage(218, 911, 141, 141, R.drawable.ic_ctrltip_hand);
                addLeftTipText(ss, ScaleSizeUtil.getInstance().scaleWidth(30), 260, 840);
            } else {
                addLeftTipText(ss, ScaleSizeUtil.getInstance().scaleWidth(70), 120, 915);
                addTipImage(90, 908, 82, 82, R.drawable.ic_ctrltip_bubble);
            }
        }
        MainHandler.getInstance().getHandler().postDelayed(this, 4000);
    }


    public final void showUpDownTip(boolean isShow){
        if (isLegacyDevice() || isCompactLayout()) {
            if (isShow) {
                addDimOverlay();
                addTipImage(1650, 750, 200, 460, R.drawable.ic_ctrltip_updown);
                addTipImage(1436, 764, 281, 86, R.drawable.ic_ctrlupdown_content);
            } else {
                addTipImage(1472, 917, 378, 93, R.drawable.ic_ctrlupdown_pop);
            }
        }else {
            SpannableString ss= new SpannableString("按上下键选台");
            ss.setSpan(new ForegroundColorSpan(0xFFFFFC57), 1, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            if(isShow){
                addDimOverlay();
                addTipImage(140, 780, 178, 460, R.drawable.ic_ctrltip_updown);
                addTipImage(229,940, 141,141,R.drawable.ic_ctrltip_hand);
                addLeftTipText(ss, ScaleSizeUtil.getInstance().scaleWidth(30), 286,818);
            }else {
                addLeftTipText(ss, ScaleSizeUtil.getInstance().scaleWidth(70), 120,915);
                addTipImage(90, 908,82,82,R.drawable.ic_ctrltip_bubble);

            }
        }

        MainHandler.getInstance().getHandler().postDelayed(this, 4000);
    }
    /**
     * Unlike the other hints, isUp adds no dim strip. On the wide layout, compact devices get a
     * text bubble placed from the bottom-right, and other devices get an image.
     */
    public final void showCollectTip(boolean isUp) {
        if (isWideLayout()) {
            if (isUp) {
                addTipImage(1064, 750, 200, 460, R.drawable.ic_ctrltip_ok);
                if(isCompactLayout()){
                    SpannableString ss= new SpannableString("长按OK键收藏频道");
                    ss.setSpan(new ForegroundColorSpan(isCompactLayout()?0xFFD94500:0xFFFFFC57), 2, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    addRightTipText(ss,ScaleSizeUtil.getInstance().scaleWidth(50),743, 219);
                }else {
                    addTipImage(770, 801, 383,86,R.drawable.ic_lx_collecttxt);

                }

            } else {
                addTipImage(819, 917, 476, 93, R.drawable.ic_lx_collectpop);
            }
        } else {
            SpannableString ss = new SpannableString("长按OK键收藏频道");
            ss.setSpan(new ForegroundColorSpan(0xFFFFFC57), 2, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            if (isUp) {
                addTipImage(1170, 780, 178, 460, R.drawable.ic_ctrltip_ok);
                addTipImage(1248, 911, 141, 141, R.drawable.ic_ctrltip_hand);
                addRightBgTipText(ss, ScaleSizeUtil.getInstance().scaleWidth(30), 862, 837);
            } else {
                addLeftTipText(ss, ScaleSizeUtil.getInstance().scaleWidth(70), 863, 915);
                addTipImage(833, 908, 82, 82, R.drawable.ic_ctrltip_bubble);
            }
        }

        MainHandler.getInstance().getHandler().postDelayed(this, 4000);
    }

    /**
     * Builds the text from the name of LivePlayer.lastChannel: a null channel or an empty name
     * keeps the generic message, otherwise the name is inserted. The highlight covers characters 1
     * and 2 whichever string is used, and takes a different color on compact layouts.
     */
    public final void showChannelTip(boolean istDaochu){
        String tipStr="";
        Channel.PinDao channel=LivePlayer.lastChannel;
        if(channel==null){
        }else {
            tipStr=channel.getPName();
        }
        String showString="按左键选择回看节目";
        if (!TextUtils.isEmpty(tipStr)) {
            showString = "按左键回看" + tipStr + "节目";
        }
        SpannableString ss= new SpannableString(showString);
        ss.setSpan(new ForegroundColorSpan(isCompactLayout()?0xFFD94500:0xFFFFFC57), 1, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        if(istDaochu){
            addDimOverlay();
            if(isWideLayout()){
                addTipImage(1650,750, 200,460,R.drawable.ic_ctrltip_left);
                // Placed by right and bottom margins of 243 and 219 design units, with a left
                // padding of 50 scaled pixels.
                addRightTipText(ss,ScaleSizeUtil.getInstance().scaleWidth(50),243, 219);

            }else {
                addTipImage(140,780, 178,460,R.drawable.ic_ctrltip_left);
                addTipImage(163,923, 141,141,R.drawable.ic_ctrltip_hand);
                addLeftTipText(ss,ScaleSizeUtil.getInstance().scaleWidth(30),280, 831);
            }

        }else {
            if (isWideLayout()) {
                addLeftTipText(ss,ScaleSizeUtil.getInstance().scaleWidth(90),1302, 930);
                addTipImage(1272, 917, 107,93,R.drawable.ic_lx_ctrl_txt);
            }else {
                addLeftTipText(ss,ScaleSizeUtil.getInstance().scaleWidth(70),120, 915);
                addTipImage(90, 908,82,82,R.drawable.ic_ctrltip_bubble);
            }
        }
        MainHandler.getInstance().getHandler().postDelayed(this, 4000);

    }

    /**
     * Removing the callback here stops a pending 4-second run from dismissing again after a key
     * press or an explicit dismiss.
     */
    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        MainHandler.getInstance().getHandler().removeCallbacks(this);
    }

    @Override
    public void initData() {
        // Without arguments no hint can be chosen, so the dialog closes at once.
        Bundle args=getArguments();
        if(args==null){
            dismissAllowingStateLoss();
            return;
        }

        int tips = args.getInt("KEY_TYPE_COMMONDIALOG", 1);
        boolean isValideValue = args.getBoolean("KEY_VALUE_COMMONDIALOG", true);

        switch (tips)
        {
            case 1:
                //show Tips for OK
                showOkTip(isValideValue);
                break;
            case 2:
                //show Tips for up & down;
                showUpDownTip(isValideValue);
                break;
            case 3:
                //show Tips for Channel Switch;
                showChannelTip(isValideValue);
                break;
            case 4:
                //show Tips for Menu;
                showMenuTip(isValideValue);
                break;
            case 5:
                //show Tips for Collect;
                showCollectTip(isValideValue);
                break;
        }
        // Any key-down first closes the dialog. Unless the key is Back, its code is then resent
        // via KeyBridge so the press still takes effect; Back is consumed and only closes the
        // dialog. Key-up events return false.
        binding.tipContainer.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                switch (event.getAction()) {
                    case KeyEvent.ACTION_DOWN: {
                        dismissAllowingStateLoss();
                        if (keyCode != KeyEvent.KEYCODE_BACK) {
                            KeyBridge.sendKey(keyCode);
                        }
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void run() {
        // Any Throwable from the timed dismiss is swallowed here and is not rethrown on the
        // handler's thread.
        try {
            dismissAllowingStateLoss();
        }catch (Throwable t){

        }

    }

    /**
     * A full-width strip with a scaled height of 350, pinned to the bottom of tipContainer;
     * callers add it before the images so it stays beneath them.
     */
    public final void addDimOverlay(){
        View overlay=new View(getContext());
        FrameLayout.LayoutParams lPar=new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScaleSizeUtil.getInstance().scaleHeight(350));
        lPar.gravity= Gravity.BOTTOM;
        binding.tipContainer.addView(overlay, lPar);
        overlay.setBackgroundResource(R.drawable.bg_black_0_80);

    }

    /**
     * Maps design units to pixels. For example, addTipImage(1650, 750, 200, 460, id) gives a left
     * margin of scaleWidth(1650), a top margin of scaleHeight(750), and a scaleWidth(200) by
     * scaleHeight(460) box measured from the top-left corner. FIT_XY stretches the drawable,
     * loaded through ImageDisplay, to fill that box.
     */
    public final void addTipImage(int x, int y, int w, int h,int localId){
        Context context=getContext();
        ImageView imageView=new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        FrameLayout.LayoutParams fls=new FrameLayout.LayoutParams(ScaleSizeUtil.getInstance().scaleWidth(w),ScaleSizeUtil.getInstance().scaleHeight(h));
        fls.gravity= Gravity.TOP|Gravity.LEFT;
        fls.topMargin=ScaleSizeUtil.getInstance().scaleHeight(y);
        fls.leftMargin=ScaleSizeUtil.getInstance().scaleWidth(x);
        binding.tipContainer.addView(imageView,fls);
        ImageDisplay.display(context,localId, imageView,  null);
    }

    //add a text on right bottom in pop_lx
    public final void addRightTipText(SpannableString ss, int textLeft, int marinRight, int marginBottom){
        // Null text adds nothing. The view is anchored at the bottom-right: marinRight and
        // marginBottom are design units, textLeft is left padding in pixels, and the right padding
        // is a scaled 50. Its height wraps its content, unlike the two top-left helpers, which fix
        // it at a scaled 72.
        if(ss==null){
            return;
        }
        TextView textView=new TextView(getContext());
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the scaled value is applied as raw pixels.
        textView.setTextSize(0,ScaleSizeUtil.getInstance().scaleTextSize(36f));
        textView.setTextColor(isCompactLayout() ?getResources().getColor(R.color.color_crumb):0xFFFFFFFF);
        textView.setPadding(textLeft,0,ScaleSizeUtil.getInstance().scaleWidth(50),0);
        textView.setBackgroundResource(R.drawable.ic_lx_ctrl_pop);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        FrameLayout.LayoutParams fls=new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        fls.gravity= Gravity.BOTTOM|Gravity.RIGHT;
        fls.rightMargin=ScaleSizeUtil.getInstance().scaleWidth(marinRight);
        fls.bottomMargin=ScaleSizeUtil.getInstance().scaleHeight(marginBottom);
        binding.tipContainer.addView(textView, fls);
        textView.setText(ss);
    }
    /**
     * Like addRightTipText, but anchored top-left by design-unit margins, with a fixed scaled
     * height of 72, a right padding of a scaled 30 and a background of its own.
     */
    public final void addLeftTipText(SpannableString ss,  int textLeft, int marinLeft, int marginTop){
        if(ss==null){
            return;
        }
        TextView textView=new TextView(getContext());
        textView.setTextSize(0,ScaleSizeUtil.getInstance().scaleTextSize(36f));
        textView.setTextColor(isCompactLayout() ?getResources().getColor(R.color.color_crumb):0xFFFFFFFF);
        textView.setPadding(textLeft,0,ScaleSizeUtil.getInstance().scaleWidth(30),0);
        textView.setBackgroundResource(R.drawable.bg_tipctrl_txt);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        FrameLayout.LayoutParams fls=new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ScaleSizeUtil.getInstance().scaleHeight(72));
        fls.gravity= Gravity.TOP|Gravity.LEFT;
        fls.leftMargin=ScaleSizeUtil.getInstance().scaleWidth(marinLeft);
        fls.topMargin=ScaleSizeUtil.getInstance().scaleHeight(marginTop);
        binding.tipContainer.addView(textView,fls);
        textView.setText(ss);
    }

    /**
     * A variant of addLeftTipText with its own background, always-white base text and a small
     * scaled bottom padding of 5; only the non-wide collect hint uses it.
     */
    public final void addRightBgTipText(SpannableString ss,  int textLeft, int marinLeft, int marginTop){
        if(ss==null){
            return;
        }
        TextView textView=new TextView(getContext());
        textView.setTextSize(0,ScaleSizeUtil.getInstance().scaleTextSize(36f));
        textView.setTextColor(0xFFFFFFFF);
        textView.setPadding(textLeft,0,ScaleSizeUtil.getInstance().scaleWidth(30), ScaleSizeUtil.getInstance().scaleHeight(5));
        textView.setBackgroundResource(R.drawable.bg_tipctrl_txt_right);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        FrameLayout.LayoutParams fls=new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ScaleSizeUtil.getInstance().scaleHeight(72));
        fls.gravity= Gravity.TOP|Gravity.LEFT;
        fls.leftMargin=ScaleSizeUtil.getInstance().scaleWidth(marinLeft);
        fls.topMargin=ScaleSizeUtil.getInstance().scaleHeight(marginTop);
        binding.tipContainer.addView(textView,fls);
        textView.setText(ss);
    }

}
