/*
 * Adds a countdown label to the top-right corner of the inflated layout's root. initData runs the
 * first tick; each tick writes the seconds left, lowers the count and posts itself on the main
 * handler one second later, until a tick finds zero and dismisses. onDestroy removes the pending
 * tick so none runs after the dialog is gone.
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

import com.kklive.sun.R;

import lib.live.main.databinding.DialogTrywatchCountdownBinding;

/**
 * The try-watch countdown in the corner of the player: the seconds left, counted down each
 * second; it closes at zero and takes no keys.
 */
public class CountdownDialog extends PlayerOverlayDialog<DialogTrywatchCountdownBinding> implements Runnable {
    public static final String TAG = CountdownDialog.class.getName();

    /**
     * Seconds still to show; show sets the start value and each tick lowers it by one.
     */
    public int seconds;
    /**
     * Created in inflateBinding and written by every tick of run.
     */
    public TextView countText;

    public static void show(FragmentManager fm, int seconds) {
        CountdownDialog dialog = new CountdownDialog();
        dialog.seconds = seconds;
        DialogManager.show(dialog, fm, TAG);
    }

    @Override
    public DialogTrywatchCountdownBinding inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        // The layout's root must be a FrameLayout; the cast throws otherwise.
        FrameLayout root = (FrameLayout) inflater.inflate(R.layout.dialog_trywatch_countdown, container, false);
        countText = new TextView(inflater.getContext());
        countText.setTextColor(Color.WHITE);
        countText.setBackgroundColor(0xB3000000);
        int pad = 20;
        countText.setPadding(pad, pad / 2, pad, pad / 2);
        countText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        lp.topMargin = 40;
        lp.rightMargin = 40;
        root.addView(countText, lp);
        return new DialogTrywatchCountdownBinding(null, root);
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initData() {
        run();
    }

    /** One tick of the countdown. */
    @Override
    public void run() {
        // With seconds = 3 the label shows 3, 2 and 1 a second apart, and the tick one second
        // after 1 dismisses; a start of zero or less dismisses at once from initData.
        if (seconds <= 0) {
            dismissAllowingStateLoss();
            return;
        }
        countText.setText("试看剩余 " + seconds + " 秒");
        // Lowered after the text is set, so the label shows the value before the decrement.
        seconds--;
        // Posting this same object lets onDestroy cancel the next tick with removeCallbacks(this).
        MainHandler.getInstance().postDelayed(this, 1000L);
    }

    @Override
    public void onDestroy() {
        MainHandler.getInstance().removeCallbacks(this);
        super.onDestroy();
    }
}
