/*
 * Shows one advertisement in a dialog through RalteNiaView, routes remote-control keys while it is
 * up, and cleans up when it closes. initData checks the ad, hides other ads and starts the view,
 * whose hide callback dismisses the dialog. onKey maps back, right and the other navigation keys
 * to close, click-through or forwarding to adListener. onDismiss resets the view, releases both
 * players, schedules the next ad by its interval and stops charging for Charge ads.
 */
package app.ad2;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import api.live.Advertisement;

import app.base.AppContext;
import app.base.BaseBindingDialogFragment;
import app.ad.AdManager;
import app.charge.AdChargeManager;
import app.player.listener.AdEventListener;
import app.raltenia.RalteNiaFragmentBinding;
import app.stats.analytics.AnalyticsLogger;
import app.util.AdClickHandler;
import app.util.MediaPlayerManager;
import app.util.VideoPlayer;

import com.norrovex.base.widget.RalteNiaView;

public class AdDialogFragment extends BaseBindingDialogFragment<RalteNiaFragmentBinding> implements View.OnKeyListener {
    public static final String TAG = AdDialogFragment.class.getName();

    public AdEventListener adListener;
    public final Advertisement.Ad ad;

    /**
     * Leaves the ad and listener null, as a fragment recreated by the framework through its
     * no-argument constructor would have them, so the ad must be checked before use.
     */
    public AdDialogFragment() {
        this(null, null);
    }

    public AdDialogFragment(Advertisement.Ad ad, AdEventListener listener) {
        this.ad = ad;
        this.adListener = listener;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void dismissAllowingStateLoss() {

        super.dismissAllowingStateLoss();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // The reset is wrapped so that a failure in the view cannot stop the player release, the
        // rescheduling and the charge stop that follow.
        try {
            binding.ralteNiaView.resetAd();
        } catch (Exception e) {
        }

        MediaPlayerManager.getInstance().destroy();
        VideoPlayer.getInstance().release();
        // The next showing is scheduled only when this dialog held an ad, using that ad's
        // interval.
        if (ad != null) {
            AdManager.getInstance(getContext()).loopShow(ad.getInterval());
        }
        // Charging is stopped only for Charge-type ads, so other ad types leave AdChargeManager
        // running.
        if (ad != null && ad.getType() != null && ad.getType() == Advertisement.AdType.Charge) {
            AdChargeManager.getInstance().stop();
        }
        AnalyticsLogger.getInstance().log("广告位关闭");
    }


    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-down is acted on; every other action falls through to the final return true, so
        // key-ups are consumed without effect.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // This check must come before the plain back branch: when the ad may not be closed,
            // back is swallowed and the dialog stays.
            if (!ad.getClose() && keyCode == KeyEvent.KEYCODE_BACK) {//不允许关闭还点击返回
                return true;
            }

            if (keyCode == KeyEvent.KEYCODE_BACK) {//点击返回
                dismissAllowingStateLoss();
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // The session id is read from the ad code before dismissing, then the ad is marked
                // current and handed to the click handler along with that session.
                String session = AdManager.getSessionId(ad.getCode());
                dismissAllowingStateLoss();
                AdManager.getInstance(AppContext.appContext).setCurrentAd(ad);
                AdClickHandler.getInstance().handleAd(ad, "弹窗广告", session);
                return true;//防止事件穿透中断
            }
            //点击其他按钮
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                    || keyCode == KeyEvent.KEYCODE_ENTER
                    || keyCode == KeyEvent.KEYCODE_MENU
                    || keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                    || keyCode == KeyEvent.KEYCODE_DPAD_UP
                    || keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                // These keys close the dialog and are forwarded only when a listener is set;
                // without one the method returns false so the event propagates.
                if (adListener != null) {
                    dismissAllowingStateLoss();
                    adListener.onKeyEvent(keyCode, event);
                    return true;
                }
            }
            return false;
        }

        return true;
    }

    @Override
    public void initData() {
        AdManager.logMessage("弹窗 init: step 1");
        // An ad that AdManager rejects closes the dialog at once, before anything is shown or
        // other ads are hidden.
        if (!AdManager.isAdValid(ad)) {
            AdManager.logMessage("弹窗 init: step 2");
            dismissAllowingStateLoss();
            return;
        }

        AdManager.logMessage("弹窗 init: step 6: ");
        // Other ads are hidden first, then the fragment is passed to showAd as a
        // View.OnKeyListener along with a callback that closes the dialog when the view hides.
        AdManager.getInstance(context).hideAll();
        binding.ralteNiaView.showAd(ad, this, new RalteNiaView.HideCallback() {
            @Override
            public void hide() {
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public RalteNiaFragmentBinding inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        return RalteNiaFragmentBinding.inflate(inflater, parent, false);
    }
}
