/*
 * Draws and restyles the cells of the programme row: ProgramItemPresenter binds each ContentEntity
 * to a ProgramViewHolder, while the outer class keeps three row indexes that decide each cell's
 * look. currentPosition is the programme being played, livePosition the one on air now and
 * selectedPosition the one that last gained focus. initialize sets these indexes and loads the
 * drawables, so it has to be called before items are bound, as until then the backgrounds are
 * null. Afterwards changeCurrentPosition restyles the old and new playing cells in place, and
 * onItemSelected restyles a cell as focus moves.
 */
package app.timeshift.programdata;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import app.time.ServerClock;
import app.util.AnimationUtil;
import app.util.MainHandler;
import app.util.TimeUtil;
import app.channel.row.BaseRowPresenter;
import app.player.tools.FeatureGate;

import com.kklive.sun.R;
import com.norrovex.base.entity.ContentEntity;
import com.norrovex.uicompat.scale.ScaleSizeUtil;
import com.quatetec.starryskylive.ui.widget.RhythmView;

public class TimeShiftProgramPresenter extends BaseRowPresenter {

    /**
     * Index of the playing row; a cell at this index shows the playback indicator and label and,
     * when unfocused, highlighted text.
     */
    public int currentPosition;
    public Drawable focusBackground;
    public Drawable normalBackground;
    public final int itemWidth;
    public final int itemHeight;
    public Drawable defaultBackground;
    public final int normalTextColor;
    /**
     * Text colour for a focused cell; which colour depends on the tertiary feature gate at
     * construction time.
     */
    public final int focusTextColor;
    /**
     * Text colour of the playing row while it is not focused.
     */
    public final int highlightTextColor;
    public final Context context;
    public Drawable rhythmBackground;
    public Drawable liveTagNormal;
    public Drawable liveTagFocused;
    public Drawable liveTagSelected;
    public Drawable liveTagUnfocused;
    public long serverTime;
    /**
     * Read and reset by onBindViewHolder: false makes the next bind of the selected row draw the
     * unfocused look once, then it is true again.
     */
    public boolean canPlayback = true;
    /**
     * Last row that gained focus; a bind at this index draws the focused look.
     */
    public int selectedPosition;
    /**
     * Index of the row on air now, or -1 when none; that row shows the live label instead of the
     * playback one.
     */
    public int livePosition;

    public TimeShiftProgramPresenter(Context context) {
        this.context = context;
        Resources resources = context.getResources();
        ScaleSizeUtil scaleSizeUtil = ScaleSizeUtil.getInstance();
        itemWidth = scaleSizeUtil.scaleWidth((int) resources.getDimension(R.dimen
                .p_372));
        itemHeight = scaleSizeUtil.scaleHeight((int) resources.getDimension
                (R.dimen.p_120));
        normalTextColor = resources.getColor(R.color.white_60);
        if (FeatureGate.isTertiaryEnabled()) {
            focusTextColor = context.getResources().getColor(R.color.color_crumb);
        } else {
            focusTextColor = resources.getColor(R.color.white_100);
        }
        highlightTextColor = resources.getColor(R.color.colorProgramDatePress);
    }


    /**
     * Used when the playing row was the live row: text goes back to the normal colour and the tag
     * is hidden, while the indicator views keep their visibility and so the live label stays.
     */
    private void clearSelection(ProgramViewHolder holder) {
        if (holder != null) {
            ProgramViewHolder.getTitleText(holder).setTextColor(normalTextColor);
            ProgramViewHolder.getTimeText(holder).setTextColor(normalTextColor);
            ProgramViewHolder.getLiveTagView(holder).setBackground(liveTagNormal);
            ProgramViewHolder.getLiveTagView(holder).setVisibility(View.GONE);
        }
    }


    /**
     * Runs 20 ms after changeCurrentPosition styled the new row, so the tag ends up visible with
     * the selected background.
     */
    private void showSelectedTag(ProgramViewHolder holder) {
        if (holder != null) {
            ProgramViewHolder.getLiveTagView(holder).setBackground(liveTagSelected);
            ProgramViewHolder.getLiveTagView(holder).setVisibility(View.VISIBLE);
        }
    }


    @Override
    public Presenter createPresenter() {
        return new ProgramItemPresenter();
    }

    public void onItemFocusCleared(Presenter.ViewHolder viewHolder, boolean
	    withAnimation) {
    }

    /**
     * Shows or hides together the three views that make up the playback indicator.
     */
    public void setItemVisibility(ProgramViewHolder viewHolder, int visibility) {
        ProgramViewHolder.getLiveText(viewHolder).setVisibility(visibility);
        ProgramViewHolder.getRhythmView(viewHolder).setVisibility(visibility);
        ProgramViewHolder.getRhythmBackgroundLayout(viewHolder).setVisibility(visibility);
    }

    /**
     * Focus gain records selectedPosition so later rebinds keep the focused look on that row;
     * focus loss falls back to applyItemState, which still highlights the row if it is the playing
     * one. The content root is scaled through AnimationUtil in both directions.
     */
    public void onItemSelected(Presenter.ViewHolder vh, boolean selected, int position) {
        if (vh instanceof ProgramViewHolder) {
            ProgramViewHolder viewHolder = (ProgramViewHolder) vh;
            if (selected) {
                applyNormalState(viewHolder, position);
                selectedPosition = position;
            } else {
                applyItemState(viewHolder, position);
            }
            ProgramViewHolder.getTitleText(viewHolder).setSelected(selected);
            AnimationUtil.playSurpriseWithScales(ProgramViewHolder.getContentRoot(viewHolder),
                    selected, 1.16F, 1.05F,
                    100L, 100L);
        }
    }

    /**
     * Same index returns at once. The old cell is restyled before currentPosition changes, and
     * cells that getViewHolder does not return as a ProgramViewHolder are skipped here and pick up
     * the new index only when bound again.
     */
    public void changeCurrentPosition(int newPosition) {

        if (newPosition == currentPosition) {
            return;
        }
        Presenter.ViewHolder holder = getViewHolder(currentPosition);
        // The old row is also the live row, so its indicator stays visible with its live label;
        // only colours and tag are cleared, after a short delay.
        if (currentPosition == livePosition) {
            if (holder instanceof ProgramViewHolder) {
                ProgramViewHolder viewHolder = (ProgramViewHolder) holder;
                MainHandler.getInstance().postDelayed(() -> clearSelection(viewHolder), 20L);
            }
        } else {
            if (holder instanceof ProgramViewHolder) {
                ProgramViewHolder viewHolder = (ProgramViewHolder) holder;
                // Plain row again: indicator hidden and, since newPosition differs from the
                // still-old currentPosition, applyItemState takes its normal-colour branch with no
                // tag.
                setItemVisibility(viewHolder, View.GONE);
                applyItemState(viewHolder, newPosition);
            }
        }
        // 切换 设为当前正在播放
        Presenter.ViewHolder newHolder = getViewHolder(newPosition);

        if (newHolder instanceof ProgramViewHolder) {
            ProgramViewHolder viewHolder = (ProgramViewHolder) newHolder;
            setItemVisibility(viewHolder, View.VISIBLE);

            // The live row gets the live label; any other row compares its own start, seconds
            // times 1000, with the server clock in milliseconds, so a programme not yet started
            // gets the early-view label and one already started the replay label.
            if (newPosition == livePosition) {
                ProgramViewHolder.getLiveText(viewHolder).setText("直播中");
            } else {
                Object item = getItem(newPosition);
                if (item != null && item instanceof ContentEntity) {
                    ContentEntity entity = (ContentEntity) item;
                    long startTime = entity.getStartTime();
                    if (startTime * 1000L > ServerClock.getInstance().getServerTime()) {
                        ProgramViewHolder.getLiveText(viewHolder).setText("抢先看");
                    } else {
                        ProgramViewHolder.getLiveText(viewHolder).setText("回看中");
                    }
                }
            }

            // currentPosition is still the old index here, so this call hides the tag; the delayed
            // showSelectedTag below turns it back on.
            applyNormalState(viewHolder, newPosition);
            MainHandler.getInstance().postDelayed(() -> showSelectedTag(viewHolder), 20L);
        }
        // Updated last because the styling calls above depend on the old value.
        currentPosition = newPosition;
    }

    public int getCurrentIndex() {
        return currentPosition;
    }


    public int getLiveIndex() {
        return livePosition;
    }


    /**
     * The drawables are fetched again on every call. selectedPosition starts at the playing row,
     * so that row's first bind draws it focused or, when canPlayback is false, unfocused.
     */
    public void initialize(boolean grantPlayOldPrgm, int currentPosition, int livePosition,
	    long serverTime, boolean canPlayback) {

        this.serverTime = serverTime;

        this.canPlayback = canPlayback;

        Resources resources = context.getResources();
        normalBackground = resources.getDrawable(R.drawable.bg_timeshift_programdata_nor);
        focusBackground = resources.getDrawable(R.drawable.bg_timeshift_programdata_focus);
        defaultBackground = resources.getDrawable(R.drawable.bg_timeshift_programdata_nor);
        rhythmBackground = resources.getDrawable(R.drawable.bg_timeshift_rhy_color);
        liveTagSelected = resources.getDrawable(R.drawable.live_tag);
        liveTagNormal = resources.getDrawable(R.drawable.live_tag_nor);
        liveTagFocused = resources.getDrawable(R.drawable.bg_timeshift_programdata_livetag_focus);
        liveTagUnfocused = resources.getDrawable(R.drawable.bg_timeshift_programdata_livetag_nor);
        this.currentPosition = currentPosition;
        this.livePosition = livePosition;
        selectedPosition = currentPosition;
    }

    /**
     * Looks up the cell's child views once by id; the static getters return these fields.
     */
    public static class ProgramViewHolder extends Presenter.ViewHolder {

        public static TextView getTitleText(ProgramViewHolder viewHolder) {
            return viewHolder.titleText;
        }

        public static LinearLayout getContentLayout(ProgramViewHolder viewHolder) {
            return viewHolder.contentLayout;
        }

        public static LinearLayout getRhythmBackgroundLayout(ProgramViewHolder viewHolder) {
            return viewHolder.rhythmBackgroundLayout;
        }

        public static LinearLayout getContentRoot(ProgramViewHolder viewHolder) {
            return viewHolder.contentRoot;
        }

        public static ImageView getLiveTagView(ProgramViewHolder viewHolder) {
            return viewHolder.liveTagView;
        }

        public static TextView getLiveText(ProgramViewHolder viewHolder) {
            return viewHolder.liveText;
        }

        public static TextView getTimeText(ProgramViewHolder viewHolder) {
            return viewHolder.timeText;
        }

        public static RhythmView getRhythmView(ProgramViewHolder viewHolder) {
            return viewHolder.rhythmView;
        }

        public final LinearLayout contentRoot;
        public final LinearLayout rhythmBackgroundLayout;
        public final RhythmView rhythmView;
        public final TextView liveText;
        public final TextView timeText;
        public final TextView titleText;
        public final LinearLayout contentLayout;
        public final ImageView liveTagView;

        public ProgramViewHolder(View view) {
            super(view);
            contentRoot = view.findViewById(R.id.program_content_root);
            contentLayout = view.findViewById(R.id.program_content_ll);
            rhythmBackgroundLayout = view.findViewById(R.id
                    .rv_program_rhythm_background);
            rhythmView = view.findViewById(R.id.rv_program_rhythm);
            liveText = view.findViewById(R.id.rv_program_live);
            timeText = view.findViewById(R.id.rv_program_time);
            titleText = view.findViewById(R.id.rv_program_title);
            liveTagView = view.findViewById(R.id.live_tag);
        }
    }

    /**
     * Unfocused look. The playing row keeps highlight-coloured text and a visible tag with the
     * normal tag background; every other row gets normal colours and a hidden tag. Both branches
     * give the indicator background the same drawable.
     */
    public final void applyItemState(ProgramViewHolder viewHolder, int position) {
        ProgramViewHolder.getContentLayout(viewHolder).setBackground(normalBackground);
        if (position == currentPosition) {
            ProgramViewHolder.getRhythmBackgroundLayout(viewHolder).setBackground(liveTagFocused);
            ProgramViewHolder.getTimeText(viewHolder).setTextColor(highlightTextColor);
            ProgramViewHolder.getTitleText(viewHolder).setTextColor(highlightTextColor);
            ProgramViewHolder.getLiveTagView(viewHolder).setVisibility(View.VISIBLE);
            ProgramViewHolder.getLiveTagView(viewHolder).setBackground(liveTagNormal);
        } else {
            ProgramViewHolder.getRhythmBackgroundLayout(viewHolder).setBackground(liveTagFocused);
            ProgramViewHolder.getTimeText(viewHolder).setTextColor(normalTextColor);
            ProgramViewHolder.getTitleText(viewHolder).setTextColor(normalTextColor);
            ProgramViewHolder.getLiveTagView(viewHolder).setVisibility(View.GONE);
        }
        // With the tertiary gate on, the live label takes the highlight colour and the rhythm view
        // the matching colour resource.
        if (FeatureGate.isTertiaryEnabled()) {
            ProgramViewHolder.getLiveText(viewHolder).setTextColor(highlightTextColor);
            ProgramViewHolder.getRhythmView(viewHolder).setColor(R.drawable.bg_item_kklive_rhg_y);
        }
    }

    /**
     * Focused look for any row; the tag is shown only when position equals currentPosition, so a
     * newly playing row needs currentPosition updated first or its tag shown separately.
     */
    public final void applyNormalState(ProgramViewHolder viewHolder, int position) {
        ProgramViewHolder.getContentLayout(viewHolder).setBackground(focusBackground);
        ProgramViewHolder.getTimeText(viewHolder).setTextColor(focusTextColor);
        ProgramViewHolder.getTitleText(viewHolder).setTextColor(focusTextColor);
        ProgramViewHolder.getRhythmBackgroundLayout(viewHolder).setBackground(liveTagUnfocused);
        if (position == currentPosition) {
            ProgramViewHolder.getLiveTagView(viewHolder).setBackground(liveTagSelected);
            ProgramViewHolder.getLiveTagView(viewHolder).setVisibility(View.VISIBLE);
        } else {
            ProgramViewHolder.getLiveTagView(viewHolder).setVisibility(View.GONE);
        }
        // Gate-dependent variants for the focused look, matching those in applyItemState.
        if (FeatureGate.isTertiaryEnabled()) {
            ProgramViewHolder.getLiveText(viewHolder).setTextColor(focusTextColor);
            ProgramViewHolder.getRhythmView(viewHolder).setColor(R.drawable.bg_item_kklive_rhg);
        }
    }

    /**
     * Binds one ContentEntity per cell; the cell's look depends on the outer class's indexes at
     * the moment of binding.
     */
    public class ProgramItemPresenter extends Presenter {

        @Override
        public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_time_shift_prgramdata,
                    parent, false);
            return new ProgramViewHolder(view);
        }

        @Override
        public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {

            if (viewHolder instanceof ProgramViewHolder && item instanceof ContentEntity) {
                ProgramViewHolder mHolder = (ProgramViewHolder) viewHolder;
                ContentEntity programEntity = (ContentEntity) item;
                // Start seconds are multiplied by 1000 before formatting as HH:mm; for example
                // 3_600 s becomes 3_600_000 ms.
                ProgramViewHolder.getTimeText(mHolder).setText(
                        TimeUtil.format(programEntity.getStartTime() * 1000L,
                                "HH:mm"));
                ProgramViewHolder.getTitleText(mHolder).setText(programEntity.getTitle());
                // The item's index in the row, compared below with the three stored indexes.
                int position = getPosition(item);
                // The playing row takes precedence over the live row when both indexes match; rows
                // matching neither have their indicator hidden.
                if (position == currentPosition) {
                    setItemVisibility(mHolder, View.VISIBLE);
                    // Like changeCurrentPosition, this label compares the program's own start time.
                    if (programEntity.getStartTime() * 1000L > ServerClock.getInstance().getServerTime()) {
                        ProgramViewHolder.getLiveText(mHolder).setText("抢先看");
                    } else {
                        ProgramViewHolder.getLiveText(mHolder).setText("回看中");
                    }
                    ProgramViewHolder.getRhythmView(mHolder).setItemBackgroundDrawable
                            (rhythmBackground);
                } else if (position == livePosition) {
                    setItemVisibility(mHolder, View.VISIBLE);
                    ProgramViewHolder.getLiveText(mHolder).setText("直播中");
                    ProgramViewHolder.getRhythmView(mHolder).setItemBackgroundDrawable
                            (rhythmBackground);
                } else {
                    setItemVisibility(mHolder, View.GONE);
                }

                // While playback is at the live row, every bound cell's label becomes the live
                // label, replacing the early-view or replay text set above; it shows only where
                // the indicator is visible.
                if (currentPosition == livePosition) {
                    ProgramViewHolder.getLiveText(mHolder).setText("直播中");
                }
                // Cleared on each bind; onItemSelected sets it again when the cell gains focus.
                mHolder.titleText.setSelected(false);
                if (position == selectedPosition) {
                    // canPlayback true gives the focused look. false is consumed here, set back to
                    // true, and the row is drawn unfocused, highlighted if it is also the playing
                    // row, so a reload from loadProgramsForDate shows no focus it did not move.
                    if (canPlayback) {
                        applyNormalState(mHolder, position);
                    } else {
                        canPlayback = true;
                        ProgramViewHolder.getContentLayout(mHolder).setBackground(normalBackground);
                        if (position == currentPosition) {
                            ProgramViewHolder.getRhythmBackgroundLayout(mHolder).setBackground
                                    (liveTagFocused);
                            ProgramViewHolder.getTimeText(mHolder).setTextColor(highlightTextColor);
                            ProgramViewHolder.getTitleText(mHolder).setTextColor(highlightTextColor);
                            ProgramViewHolder.getLiveTagView(mHolder).setBackground(liveTagNormal);
                            ProgramViewHolder.getLiveTagView(mHolder).setVisibility(View.VISIBLE);
                        }

                        // Same gate-dependent rhythm colour that applyItemState uses for an
                        // unfocused cell.
                        if (FeatureGate.isTertiaryEnabled()) {
                            ProgramViewHolder.getRhythmView(mHolder).setColor(R.drawable
                                    .bg_item_kklive_rhg_y);
                        }
                    }
                } else {
                    // Every row other than the focused one gets the unfocused look.
                    applyItemState(mHolder, position);
                }

            }
        }

        @Override
        public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {

        }
    }
}
