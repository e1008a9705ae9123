/*
 * Builds a 600 px panel on the end edge with a title line of channel number and name over a
 * scrolling list, then asks EpgCache for the channel's programmes and fills the list in the
 * callback. fill highlights the programme that EpgCache finds on air at server time, gives it
 * focus and scales the new lines. tryShow is the entry: only channels that exist, have no
 * look-back and that ChannelChecker reports as having programmes get the dialog, and a guide
 * already open under TAG is dismissed before the new one shows.
 */
package lib.live.app.ui.dialog;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import api.live.Channel;
import api.live.ProgramOuterClass;

import app.base.BaseBindingDialogFragment;
import app.dialog.DialogManager;
import app.time.ServerClock;
import app.util.EpgCache;
import app.util.TimeUtil;

import com.norrovex.uicompat.scale.ScaleSizeUtil;

import lib.live.app.util.ChannelChecker;
import lib.live.main.databinding.RootOnlyBinding;

/**
 * Today's programme guide of a channel without look-back (the right key); channels with look-back
 * open the time-shift list instead.
 */
public class ProgramGuideDialog extends BaseBindingDialogFragment<RootOnlyBinding> {
    public static final String TAG = ProgramGuideDialog.class.getName();

    /**
     * Must be set before the view is built: inflateBinding reads its number and name and initData
     * passes it to EpgCache; tryShow sets it.
     */
    public Channel.PinDao channel;
    /**
     * The list of programme lines; fill returns early while it has not been built.
     */
    public LinearLayout listView;

    /** Shows the guide of channel when it has one and no look-back; false when not shown. */
    public static boolean tryShow(FragmentManager fm, Channel.PinDao channel) {
        // The null test comes first so the look-back and programme checks never see a null
        // channel; false tells the caller the key was not used here.
        if (channel == null || channel.getCanReview() || !ChannelChecker.hasProgram(channel)) {
            return false;
        }
        ProgramGuideDialog dialog = new ProgramGuideDialog();
        dialog.channel = channel;
        DialogManager.dismissDialog(TAG);
        DialogManager.show(dialog, fm, TAG);
        return true;
    }

    @Override
    public RootOnlyBinding inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        LinearLayout panel = new LinearLayout(inflater.getContext());
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(0xE6000000);
        panel.setPadding(40, 40, 40, 40);
        TextView title = new TextView(inflater.getContext());
        title.setTextColor(Color.WHITE);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36);
        title.setText(channel.getPNumber() + "  " + channel.getPName());
        panel.addView(title);
        ScrollView scroll = new ScrollView(inflater.getContext());
        listView = new LinearLayout(inflater.getContext());
        listView.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(listView);
        // Height 0 with weight 1 lets the scroll view take the height the title leaves in the
        // panel.
        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f);
        scrollParams.topMargin = 20;
        panel.addView(scroll, scrollParams);
        // END gravity puts the panel on the right in left-to-right layouts; MATCH_PARENT gives it
        // the full screen height.
        root.addView(panel, new FrameLayout.LayoutParams(600, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
        return new RootOnlyBinding(null, root) {
        };
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initData() {
        EpgCache.getInstance().getPrograms(channel, 0L, new EpgCache.ProgramsCallback() {
            @Override
            public void onResult(ProgramOuterClass.Programs psList) {
                fill(psList);
            }
        });
    }

    /** One line per programme; the one on air is highlighted and takes focus. */
    private void fill(ProgramOuterClass.Programs psList) {
        if (listView == null) {
            return;
        }
        listView.removeAllViews();
        // A null or empty result shows one unhighlighted placeholder line and skips the scaling
        // below.
        if (psList == null || psList.getProgramsCount() == 0) {
            listView.addView(line("暂无节目信息", false));
            return;
        }
        // The on-air programme is found at server time, not device time, so a wrong device clock
        // does not move the highlight.
        ProgramOuterClass.Program current = EpgCache.getInstance().findCurrentProgram(psList, ServerClock.getInstance().getServerTime());
        for (ProgramOuterClass.Program p : psList.getProgramsList()) {
            boolean onAir = EpgCache.isSameProgram(p, current);
            // getStart is in seconds and is multiplied by 1000 for TimeUtil; a start of 3600
            // becomes 3,600,000 ms before formatting as HH:mm.
            TextView view = line(TimeUtil.format(p.getStart() * 1000L, "HH:mm") + "  " + p.getName(), onAir);
            listView.addView(view);
            if (onAir) {
                // Focusing the on-air line lets the ScrollView bring it into view.
                view.requestFocus();
            }
        }
        // Lines may arrive after the dialog's views were scaled; each view is scaled once.
        ScaleSizeUtil.getInstance().scaleView(listView);
    }

    /**
     * Lines are focusable so the remote can move through them; the on-air line differs only by its
     * highlight colour.
     */
    private TextView line(String text, boolean onAir) {
        TextView view = new TextView(listView.getContext());
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28);
        view.setTextColor(onAir ? 0xFFF5C26B : 0xCCFFFFFF);
        view.setPadding(0, 12, 0, 12);
        view.setFocusable(true);
        return view;
    }
}
