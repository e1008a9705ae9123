/*
 * Offers an app upgrade described by an UpgradeInfo, showing its version name and description. The
 * confirm button starts a download and the second button only closes. A 30-second countdown ticks
 * once a second through countdownTask on MainHandler's handler and closes the dialog when it runs
 * out; onDismiss cancels any pending tick. Both buttons share one click handler and one focus
 * handler.
 */
package app.maincontent2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import api.app.Upgrade;

import app.base.BaseBindingDialogFragment;
import app.util.AnimationUtil;
import app.util.MainHandler;
import app.util.ToastUtil;
import app.maincontent.databinding.UpdateBinding;
import app.player.tools.FeatureGate;
import app.player.tools.UpgradeChecker;

import com.kklive.sun.R;
import com.norrovex.base.entity.ExitDialogData;

public class UpgradeDialog extends BaseBindingDialogFragment<UpdateBinding> implements View.OnClickListener, View.OnFocusChangeListener {

    public Upgrade.UpgradeInfo upgradeInfo;
    /**
     * Zero means the deadline is not yet set; the first countdown tick fixes it as an absolute
     * wall-clock time in milliseconds.
     */
    public long dismissDeadline;
    public UpgradeDialog() {

    }

    public UpgradeDialog(Upgrade.UpgradeInfo upgradeInfo) {
        this.upgradeInfo = upgradeInfo;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void onClick(View view) {
        if (view == binding.sure) {
            Context context = view.getContext();
            if (context != null){
                // The application context is used for the toasts and the download, so they do not
                // depend on the dialog's view after it closes.
                context = context.getApplicationContext();
            }
            if(context != null) {
                Context downloadContext = context;
                ToastUtil.show(context, "正在下载安装包");
                MainHandler.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Any Throwable from the download is caught and shown as a failure toast
                        // instead of propagating.
                        try {

                            UpgradeChecker.downloadUpgrade(upgradeInfo, downloadContext);
                        }catch (Throwable ex){
                            ToastUtil.show(downloadContext, "安装包下载失败");
                        }
                    }
                });
            }
            // The dialog closes right after queuing the download, without waiting for it to
            // finish.
            dismissAllowingStateLoss();
        } else if (view == binding.contentName) {
            // contentName acts as the cancel button.
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Stops the countdown so a pending tick does not run on a dismissed dialog.
        MainHandler.getInstance().getHandler().removeCallbacks(countdownTask);
    }


    @Override
    public void onFocusChange(View view, boolean focus) {
        if (!(view instanceof TextView))
            return;

        TextView textView = (TextView) view;
        // There are three schemes: white on focus under the first two flags, color_crumb under the
        // tertiary flag, and otherwise white bold text on focus with white_80 when unfocused.
        if (FeatureGate.isPrimaryEnabled() || FeatureGate.isLegacyDisabled()) {
            if (focus) {
                textView.setTextColor(Color.WHITE);
            } else {
                textView.setTextColor(context.getResources().getColor(R.color.black_80));
            }
        } else {
            if (FeatureGate.isTertiaryEnabled()) {
                if (focus) {
                    textView.setTextColor(context.getResources().getColor(R.color.color_crumb));
                } else {
                    textView.setTextColor(context.getResources().getColor(R.color.black_80));
                }
            } else {
                textView.setTypeface(focus ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);

                if (focus) {
                    textView.setTextColor(Color.WHITE);
                } else {
                    textView.setTextColor(context.getResources().getColor(R.color.white_80));
                }
            }
        }

        // The animation helper is called in every scheme and is passed the current focus state.
        AnimationUtil.playSurprise(textView, focus);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initData() {
        if (upgradeInfo == null){
            dismissAllowingStateLoss();
            return;
        }
        String yes = context.getString(R.string.update_sure);
        String no = context.getString(R.string.update_cancle);
        ExitDialogData data = new ExitDialogData(yes, no);
        binding.setExitData(data);

        binding.updateVersion.setText(upgradeInfo.getVersionName());
        binding.updateContent.setText(upgradeInfo.getVersionDesc());

        binding.sure.setOnClickListener(this);
        binding.contentName.setOnClickListener(this);

        binding.sure.setOnFocusChangeListener(this);
        binding.contentName.setOnFocusChangeListener(this);

        // Both buttons get the unfocused style first; requestFocus then restyles sure as focused.
        onFocusChange(binding.sure, false);
        onFocusChange(binding.contentName, false);
        binding.sure.requestFocus();

        // Shows 30 at once, and the first tick follows one second later.
        updateCountdown(30 * 1000);
        scheduleCountdown();
    }

    public final void updateCountdown(long remaining) {
        // Integer division truncates, so 29300 ms is shown as 29.
        int seconds = (int)(remaining / 1000);
        binding.updateCountDown.setText(String.valueOf(seconds));
    }

    // 倒计时结束后自动关闭
    public final Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            long now = System.currentTimeMillis();
            if (dismissDeadline == 0) {
                // The deadline is set on the first tick, about a second after initData. It
                // therefore lands roughly 30.3 seconds after the dialog opened, and that first
                // tick sees 29300 ms left and shows 29.
                dismissDeadline = now + 30 * 1000 - 700;
            }

            long remaining = dismissDeadline - now;
            // The dialog closes on the first tick after the deadline has passed, and the try
            // ignores any exception from dismissing.
            if (remaining < 0) {
                try {
                    dismissAllowingStateLoss();
                }catch (Exception ex){}
                return;
            }

            updateCountdown(remaining);
            // Each tick reschedules itself one second later until the deadline passes.
            scheduleCountdown();
        }
    };

    public final void scheduleCountdown(){
        // Removing any earlier post first keeps at most one tick pending.
        MainHandler.getInstance().getHandler().removeCallbacks(countdownTask);
        MainHandler.getInstance().getHandler().postDelayed(countdownTask, 1000);
    }

    @Override
    public UpdateBinding inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return UpdateBinding.inflate(inflater, container, false);
    }
}
