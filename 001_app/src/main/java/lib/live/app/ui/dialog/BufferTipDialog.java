/*
 * Builds a fixed text tip at the bottom centre of the player and closes it msecs milliseconds
 * after initData runs. The dismiss task goes to the shared main handler and is removed in
 * onDestroy, so a tip closed earlier by other means leaves no pending dismiss behind.
 */
package lib.live.app.ui.dialog;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import app.dialog.DialogManager;
import app.util.MainHandler;


import lib.live.main.databinding.RootOnlyBinding;

/**
 * The "buffering" tip shown over the player for a given time; it takes no keys.
 */
public class BufferTipDialog extends PlayerOverlayDialog<RootOnlyBinding> {
    public static final String TAG = BufferTipDialog.class.getName();

    /**
     * Set by show before the dialog is shown; initData uses it as the delay in milliseconds.
     */
    public int msecs;
    /**
     * One Runnable instance, so the task posted in initData is the same one onDestroy can remove.
     */
    public final Runnable dismissTask = () -> dismissAllowingStateLoss();

    public static void show(FragmentManager fm, int msecs) {
        BufferTipDialog dialog = new BufferTipDialog();
        dialog.msecs = msecs;
        DialogManager.show(dialog, fm, TAG);
    }

    @Override
    public RootOnlyBinding inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        TextView tip = new TextView(inflater.getContext());
        tip.setText("网络缓冲中，请稍候…");
        tip.setTextColor(Color.WHITE);
        // ARGB colour: the B3 alpha makes the black about 70% opaque, so the video shows through.
        tip.setBackgroundColor(0xB3000000);
        int pad = 24;
        // Vertical padding is half the horizontal: 24 px left and right, 12 px top and bottom.
        tip.setPadding(pad, pad / 2, pad, pad / 2);
        tip.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = 120;
        root.addView(tip, lp);
        // The binding carries only this hand-built root view.
        return new RootOnlyBinding(null, root) {
        };
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initData() {
        MainHandler.getInstance().postDelayed(dismissTask, msecs);
    }

    @Override
    public void onDestroy() {
        MainHandler.getInstance().removeCallbacks(dismissTask);
        super.onDestroy();
    }
}
