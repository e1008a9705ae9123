/*
 * Shows a tip panel with a background that turns one D-pad key press into a callback: Up, Down,
 * Center or Enter, and Menu each call the matching KeyActionListener method and then dismiss the
 * dialog. initData scales the background under some feature gates, sets a partly colored hint,
 * attaches the key handler to the tip view and schedules autoDismissTask to close the dialog after
 * 30 seconds. onDismiss cancels that task so it cannot run once the dialog is gone.
 */
package app.ui.dialog;

import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import app.base.BaseBindingDialogFragment;
import app.maincontent.databinding.PaySuccessBinding;
import app.net.unsafe.ImageDisplay;
import app.player.tools.FeatureGate;
import app.util.MainHandler;

import com.kklive.sun.R;
import com.norrovex.uicompat.scale.ScaleSizeUtil;

public class KeyActionDialogFragment extends BaseBindingDialogFragment<PaySuccessBinding> {

    public  static final String TAG = KeyActionDialogFragment.class.getName();

    public KeyActionDialogFragment(KeyActionListener listener){
        actionListener=listener;
    };

    /**
     * Used when no listener is given; with actionListener null, handleKey consumes no key.
     */
    public KeyActionDialogFragment(){
    }

    public KeyActionListener actionListener;
    @Override
    public PaySuccessBinding inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return PaySuccessBinding.inflate(inflater, container, false);
    }

    @Override
    public void initViews() {

    }
    public boolean dismissed=false;
    /**
     * Posted in initData and removed in onDismiss, both times on the MainHandler instance.
     */
    public Runnable autoDismissTask= () -> dismissDialog();
    /**
     * Acts only on ACTION_DOWN. Key-up events, and every other key code including Back, return
     * false so the default handling applies. Each handled key fires its callback before the
     * dismiss is requested.
     */
    private boolean handleKey(View view, int keyCode, KeyEvent event){
        if(actionListener!=null){

            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if(keyCode== KeyEvent.KEYCODE_DPAD_UP){
                    actionListener.onUp();
                    dismissAllowingStateLoss();
                    return  true;
                }else if(keyCode== KeyEvent.KEYCODE_DPAD_DOWN){
                    actionListener.onDown();
                    dismissAllowingStateLoss();
                    return  true;
                }else if (event.getAction() == KeyEvent.ACTION_DOWN && (keyCode ==KeyEvent.KEYCODE_DPAD_CENTER  || keyCode == KeyEvent.KEYCODE_ENTER)) {
                    actionListener.onSelect();
                    dismissAllowingStateLoss();
                    return true;
                }else if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_MENU){
                    actionListener.onMenu();
                    dismissAllowingStateLoss();
                    return true;

                }
            }

        }

        return  false;
    }


    private void dismissDialog() {

        dismissAllowingStateLoss();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        MainHandler.getInstance().removeCallbacks(autoDismissTask);
        super.onDismiss(dialog);
    }

    @Override
    public void initData() {
        if(FeatureGate.isTertiaryEnabled()|| FeatureGate.isPrimaryEnabled() || FeatureGate.isLegacyDisabled()){
            ViewGroup.LayoutParams lp=binding.background.getLayoutParams();
            // The 880 by 739 design size is converted to pixels by ScaleSizeUtil; without these
            // gates the layout's own size is kept.
            lp.height=ScaleSizeUtil.getInstance().scaleHeight(739);
            lp.width=ScaleSizeUtil.getInstance().scaleWidth(880);
            binding.background.setLayoutParams(lp);
        }
        ImageDisplay.displayBackground(binding.background,R.drawable.bg_pay_success);

        SpannableStringBuilder span = new SpannableStringBuilder("按【返回键】关闭" );
        // The color span covers characters 1 through 5, since end index 6 is exclusive.
        span.setSpan(new ForegroundColorSpan(
                getResources().getColor(R.color.color_txt)), 1,6,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.tip.setText(span);
        binding.tip.setOnKeyListener((v, keyCode, event) -> {
            return handleKey(v, keyCode, event);

        });

        // 30*1000 ms is 30 seconds before autoDismissTask closes the dialog.
        MainHandler.getInstance().postDelayed(autoDismissTask, 30*1000);

    }


    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // Removes this fragment in its own transaction before showing it. An exception from either
        // step is printed and swallowed, so the caller sees no error and the dialog may not
        // appear.
        try{
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Implemented by the caller; for each handled key exactly one method is invoked, and it is
     * always followed by dismissal.
     */
    public interface KeyActionListener{
        void onUp();
        void onDown();
        void onSelect();
        void onMenu();
    }
}
