/*
 * Renders a leanback row of programme listings, each showing name, start time, a state label and a
 * lazily inflated rhythm indicator. ProgramPresenter picks one of three layouts from FeatureGate
 * flags. On bind it compares the programme's start and end seconds with server time and, in live
 * mode, with playingTime to choose a label for replay, reservation, live airing or current
 * viewing. Static fields shared by every row carry the live flag, the playing position, whether
 * past programmes keep their label, and the channel used for reservation lookups.
 * refreshReserveText redoes only the reservation label of one future programme.
 */
package app.ui.leanback.presenter;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import api.live.Channel;
import api.live.ProgramOuterClass;

import app.time.ServerClock;
import app.channel.row.BaseRowPresenter;
import app.player.tools.AppointmentManager;
import app.player.tools.FeatureGate;
import app.util.TimeUtil;

import com.kklive.sun.R;
import com.norrovex.uicompat.scale.ScaleSizeUtil;
import com.quatetec.starryskylive.ui.widget.RhythmView;

public class ProgramRow extends BaseRowPresenter {

    /**
     * When false, past programmes hide their state label, because canReserve takes this value for
     * them.
     */
    public static boolean allowReplay = true;
    public static Channel.PinDao reservedChannel;
    public static boolean isLive;
    /**
     * Playback position in seconds, compared with each programme's start and end; it is only read
     * when isLive is true.
     */
    public static long playingTime;

    public static class ProgramViewHolder extends Presenter.ViewHolder {

        public TextView name, time, state;
        public View root;

        public RhythmView rhythmView;

        public ProgramViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.item_program_name);
            time = view.findViewById(R.id.item_program_time);
            state = view.findViewById(R.id.item_program_state);
            root = view.findViewById(R.id.item_program_root);
        }

        /**
         * Inflates the stub on first use; a ViewStub inflates only once, so the result is cached
         * and later calls reuse it. The new view copies the item's selected state.
         */
        public RhythmView getRhythmView() {
            if (rhythmView == null) {
                rhythmView = (RhythmView) inflateStub(R.id.item_program_stub);
                rhythmView.setSelected(view.isSelected());
                rhythmView.setOpenAnimation(true);
            }
            return rhythmView;
        }

        /**
         * Must run only once per stub id, as getRhythmView ensures, because inflating replaces the
         * stub in the hierarchy.
         */
        public final View inflateStub(int stubId) {
            return ((ViewStub) view.findViewById(stubId)).inflate();
        }
    }

    public static class ProgramPresenter extends Presenter {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent) {
            // The primary or legacy-disabled flag takes the adv layout first; the tertiary layout
            // applies only when neither is set.
            int layoutRes = R.layout.item_program;
            if (FeatureGate.isPrimaryEnabled() || FeatureGate.isLegacyDisabled()) {
                layoutRes = R.layout.item_program_adv;
            } else if (FeatureGate.isTertiaryEnabled()) {
                layoutRes = R.layout.item_program_kklive;
            }
            View view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false); // 节目条目
            ScaleSizeUtil.getInstance().scaleView(view);
            return new ProgramViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, Object item) {

            if (viewHolder instanceof ProgramViewHolder == false || item instanceof ProgramOuterClass.Program == false)
                return;

            ProgramOuterClass.Program program = (ProgramOuterClass.Program) item;
            ProgramViewHolder programViewHolder = (ProgramViewHolder) viewHolder;

            programViewHolder.name.setText(program.getName());
            programViewHolder.name.setSelected(false);
            // Start is in seconds, so it is multiplied by 1000 for the millisecond formatter.
            String time = TimeUtil.format(Long.valueOf(program.getStart() * 1000L));
            programViewHolder.time.setText(time);

            // Converts server time to seconds so every comparison below uses one unit.
            long now = ServerClock.getInstance().getServerTime() / 1000L;

            boolean canReserve = true;

            FrameLayout rhythmView = programViewHolder.getRhythmView();
            // In live mode the programme containing playingTime wins: it shows the indicator,
            // labelled as ahead of broadcast when playingTime is later than now. With start 100,
            // end 200, playingTime 150 and now 120, the first label is chosen. Because the
            // comparisons are strict, a programme whose end equals now is neither past nor future
            // and is labelled live.
            if (isLive) {
                //当前播放的在此节目内
                if (program.getStart() <= playingTime && program.getEnd() > playingTime) {
                    //还没开播
                    if (playingTime > now)
                        programViewHolder.state.setText("抢先看");
                    else
                        programViewHolder.state.setText("回看中");
                    rhythmView.setVisibility(View.VISIBLE);
                        //已播过
                } else if (program.getEnd() < now) {
                    canReserve = allowReplay;
                    programViewHolder.state.setText("可回看");
                    rhythmView.setVisibility(View.GONE);
                    //节目没播
                } else if (program.getStart() > now) {
                    programViewHolder.state.setText(isReserved(program) ? "已预约" : "预约");
                    rhythmView.setVisibility(View.GONE);
                    //当前播放 未播完
                } else {
                    programViewHolder.state.setText("直播中");
                    rhythmView.setVisibility(View.GONE);
                }
            } else {
                //已播过
                if (program.getEnd() < now) {
                    canReserve = allowReplay;
                    programViewHolder.state.setText("可回看");
                    rhythmView.setVisibility(View.GONE);
                    //节目没播
                } else if (program.getStart() > now) {
                    programViewHolder.state.setText(isReserved(program) ? "已预约" : "预约");
                    rhythmView.setVisibility(View.GONE);
                    //当前播放 未播完
                } else {
                    programViewHolder.state.setText("直播中");
                    // Outside live mode the indicator marks the programme on air now rather than
                    // the one being played.
                    rhythmView.setVisibility(View.VISIBLE);
                }
            }

            // Sets the default color after the branch; for the tertiary layout applyTextColors
            // replaces it with its own drawable.
            programViewHolder.getRhythmView().setColor(R.drawable.selector_rhy_default);
            // Only the past-programme branches can make canReserve false, and then only when
            // allowReplay is false.
            programViewHolder.state.setVisibility(canReserve ? View.VISIBLE : View.GONE);

            applyTextColors(programViewHolder, false);

            // The listener is replaced on each bind so it refers to this holder; focus selects the
            // name and swaps the background and text colors.
            programViewHolder.root.setOnFocusChangeListener((view, isFocused) -> onFocusChanged(programViewHolder, view, isFocused));
        }

        @Override
        public void onUnbindViewHolder(ViewHolder viewHolder) {

        }

        private void onFocusChanged(ProgramViewHolder holder, View itemView, boolean isFocused) {
            holder.name.setSelected(isFocused);
            itemView.setBackgroundResource(isFocused ? R.drawable.bg_item_maincontent : 0);
            applyTextColors(holder, isFocused);
        }

        /**
         * Checks the flags in the same order as the layout choice; the tertiary branch also
         * recolors rhythmView, which bind has already inflated.
         */
        public final void applyTextColors(ProgramViewHolder holder, boolean isFocused) {
            if (holder == null) return;
            Resources res = holder.state.getContext().getResources();
            if (FeatureGate.isPrimaryEnabled() || FeatureGate.isLegacyDisabled()) {
                holder.time.setTextColor(res.getColor(isFocused ? R.color.white : R.color.white_90));
                holder.name.setTextColor(res.getColor(isFocused ? R.color.white : R.color.white_60));
                holder.state.setTextColor(res.getColor(isFocused ? R.color.white : R.color.color_adv_txt));
                holder.state.setBackgroundResource(isFocused ? R.drawable.bg_programstate_focus : R.drawable.bg_programstate_default_adv);
            } else if (FeatureGate.isTertiaryEnabled()) {
                holder.time.setTextColor(res.getColor(isFocused ? R.color.color_crumb : R.color.white_70));
                holder.name.setTextColor(res.getColor(isFocused ? R.color.color_crumb : R.color.white));
                holder.state.setTextColor(res.getColor(isFocused ? R.color.white : R.color.color_kklive_txt));
                holder.state.setBackgroundResource(isFocused ? R.drawable.bg_programstate_kklive_focus : R.drawable.bg_programstate_kklive_nor);
                holder.rhythmView.setColor(isFocused ? R.drawable.bg_item_kklive_rhg : R.drawable.bg_item_kklive_rhg_y);
            } else {
                holder.name.setTextColor(res.getColor(isFocused ? R.color.white : R.color.white_90));
                holder.time.setTextColor(res.getColor(isFocused ? R.color.white : R.color.white_60));
                holder.state.setTextColor(res.getColor(isFocused ? R.color.white : R.color.white_60));
                holder.state.setBackgroundResource(isFocused ? R.drawable.bg_programstate_focus : R.drawable.bg_programstate_default);
            }
        }
    }

    /**
     * Returns false when no channel is set; otherwise asks AppointmentManager with that channel's
     * pid and build id.
     */
    public static boolean isReserved(ProgramOuterClass.Program program) {
        if (reservedChannel == null || program == null)
            return false;
        return AppointmentManager.getInstance().isBookedFor(reservedChannel.getPid(), reservedChannel.getBuildId(), program);
    }

    @Override
    public Presenter createPresenter() {
        return new ProgramPresenter();
    }

    /**
     * Ignores positions out of range and holders not bound to a programme. Only programmes that
     * have not started are relabelled: the start times 1000, compared in milliseconds with server
     * time, must be later than now.
     */
    public void refreshReserveText(int realPosition) {

        if (realPosition < 0 || realPosition >= getItemCount())
            return;

        Presenter.ViewHolder vh = getViewHolder(realPosition);
        if (vh instanceof ProgramViewHolder == false)
            return;

        Object item = getItem(realPosition);
        if (item instanceof ProgramOuterClass.Program == false)
            return;

        ProgramViewHolder holder = (ProgramViewHolder) vh;
        ProgramOuterClass.Program program = (ProgramOuterClass.Program) item;

        if (program.getStart() * 1000L <= ServerClock.getInstance().getServerTime())
            return;

        String state = ProgramRow.isReserved(program) ? "已预约" : "预约";
        holder.state.setText(state);
    }
}
