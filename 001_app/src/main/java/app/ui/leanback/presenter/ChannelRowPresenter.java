/*
 * Presents the channels of a leanback row. ChannelItemPresenter inflates and binds one item per
 * Channel.PinDao, and the row-level methods restyle items that are already bound, looked up by
 * index, when focus, selection or the playing channel changes. Binding fills in the padded number,
 * the name, the favourite mark and the current programme from EpgCache. Every restyle ends in
 * updateItemState, which sets colours through bindItemColors and then the number, tag and icon
 * visibility through updateRowVisibility. Text widths shrink by 45 units for each visible badge,
 * within limits chosen by FeatureGate. The static appContext, set by the constructor, is where the
 * favourite drawables are loaded from.
 */
package app.ui.leanback.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import api.live.Channel;
import api.live.ProgramOuterClass;

import app.channel.ChannelUtil;
import app.channel.row.BaseRowPresenter;
import app.player.LivePlayer;
import app.player.tools.FeatureGate;
import app.util.AppConfig2;
import app.util.ChannelListStore;
import app.util.EpgCache;

import com.kklive.sun.R;
import com.norrovex.uicompat.scale.ScaleSizeUtil;
import com.quatetec.starryskylive.ui.widget.RhythmView;

/**
 * Row presenter whose items are channels. Most public methods take an item index, check it against
 * getItemCount, and act only when the item is a Channel.PinDao shown by a ChannelViewHolder.
 */
public class ChannelRowPresenter extends BaseRowPresenter {
    /**
     * Shared by all instances and replaced on each construction; while it is still null,
     * bindItemColors leaves the favourite drawable unchanged.
     */
    public static Context appContext;

    public ChannelRowPresenter(Context context) {
        appContext = context;
    }

    @Override
    public Presenter createPresenter() {
        return new ChannelItemPresenter();
    }

    /**
     * Re-applies the plain colours (neither selected nor focused) to one bound item; out-of-range
     * indexes and non-channel items are ignored.
     */
    public void refreshItem(int itemIndex) {
        if (itemIndex < 0 || itemIndex >= getItemCount()) {
            return;
        }
        Presenter.ViewHolder viewHolder = getViewHolder(itemIndex);
        if (getItem(itemIndex) instanceof Channel.PinDao) {
            if (viewHolder instanceof ChannelViewHolder) {
                updateItemState((Channel.PinDao) getItem(itemIndex), (ChannelViewHolder) viewHolder, false, false);
            }
        }
    }

    /**
     * Shows or clears the focus background and recolours the item with selected forced to false,
     * so a focus change also drops any selected colouring set by setItemSelected.
     */
    public void setItemFocus(int itemIndex, boolean gainFocus) {
        if (itemIndex < 0 || itemIndex >= getItemCount()) {
            return;
        }
        Presenter.ViewHolder viewHolder = getViewHolder(itemIndex);
        if (getItem(itemIndex) instanceof Channel.PinDao) {
            if (viewHolder instanceof ChannelViewHolder) {
                ((ChannelViewHolder) viewHolder).rootView.setBackgroundResource(gainFocus ? R.drawable.bg_item_maincontent : 0);
                updateItemState((Channel.PinDao) getItem(itemIndex), (ChannelViewHolder) viewHolder, false, gainFocus);
            }
        }
    }

    /**
     * Shows the rhythm view only on the channel that matches LivePlayer.lastChannel and recomputes
     * the width left for the text. For a playing favourite reservedWidth is 90, so in the default
     * layout the name is capped at scaleWidth(340 - 90).
     */
    public void updateItemBadge(int itemIndex) {
        int count = getItemCount();
        if (itemIndex >= 0 && itemIndex < count) {
            Object item = getItem(itemIndex);
            if (!(item instanceof Channel.PinDao)) {
                return;
            }
            Presenter.ViewHolder viewHolder = getViewHolder(itemIndex);
            if (!(viewHolder instanceof ChannelViewHolder)) {
                return;
            }
            Channel.PinDao channel = (Channel.PinDao) item;
            ChannelViewHolder channelViewHolder = (ChannelViewHolder) viewHolder;
            boolean isCurrent = ChannelUtil.isSameChannel(LivePlayer.lastChannel, channel);
            // Each visible badge (rhythm view, favourite icon) takes 45 units of the text width
            int reservedWidth = isCurrent ? 45 : 0;
            if (isCurrent) {
                channelViewHolder.getRhythmView().setVisibility(View.VISIBLE);
            } else {
                channelViewHolder.getRhythmView().setVisibility(View.GONE);
            }
            if (channelViewHolder.favView.getVisibility() == View.VISIBLE) {
                reservedWidth += 45;
            }

            // The tertiary layout caps both text views: the programme through setAdaptiveMaxWidth
            // and the name through setWideMaxWidth. Other layouts cap only the name.
            if (FeatureGate.isTertiaryEnabled()) {
                setAdaptiveMaxWidth(channelViewHolder.programView, reservedWidth);
                setWideMaxWidth(channelViewHolder.nameView, reservedWidth);
            } else {
                setAdaptiveMaxWidth(channelViewHolder.nameView, reservedWidth);
            }
        }
    }

    /**
     * Scans every item and returns the index of the last channel matching LivePlayer.lastChannel,
     * or -1 when none does. On the way it refreshes the rhythm view and width limits of each bound
     * channel holder, so it also clears the playing marker from an item that is no longer playing.
     */
    public int findFocusedPosition() {
        int count = getItemCount();
        int result = -1;
        for (int index = 0; index < count; index++) {
            Object item = getItem(index);
            if (item instanceof Channel.PinDao) {
                Channel.PinDao channel = (Channel.PinDao) item;
                boolean isCurrent = ChannelUtil.isSameChannel(LivePlayer.lastChannel, channel);
                if (isCurrent) {
                    result = index;
                }
                Presenter.ViewHolder viewHolder = getViewHolder(index);
                if (viewHolder instanceof ChannelViewHolder) {
                    ChannelViewHolder channelViewHolder = (ChannelViewHolder) viewHolder;
                    if (isCurrent) {
                        channelViewHolder.getRhythmView().setVisibility(View.VISIBLE);
                    } else {
                        channelViewHolder.getRhythmView().setVisibility(View.GONE);
                    }
                    int reservedWidth = 0;
                    if (channelViewHolder.favView.getVisibility() == View.VISIBLE) {
                        reservedWidth += 45;
                    }
                    if (isCurrent) {
                        reservedWidth += 45;
                    }
                    if (FeatureGate.isTertiaryEnabled()) {
                        setAdaptiveMaxWidth(channelViewHolder.programView, reservedWidth);
                        setWideMaxWidth(channelViewHolder.nameView, reservedWidth);
                    } else {
                        setAdaptiveMaxWidth(channelViewHolder.nameView, reservedWidth);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Marks one item as selected with focus off; bindItemColors shows the selected colours only
     * when the item's icon view is not visible.
     */
    public void setItemSelected(int itemIndex) {
        if (itemIndex < 0 || itemIndex >= getItemCount()) {
            return;
        }
        Presenter.ViewHolder viewHolder = getViewHolder(itemIndex);
        if (getItem(itemIndex) instanceof Channel.PinDao) {
            if (viewHolder instanceof ChannelViewHolder) {
                updateItemState((Channel.PinDao) getItem(itemIndex), (ChannelViewHolder) viewHolder, true, false);
            }
        }
    }


    /**
     * Creates and binds a single channel item. It keeps no state of its own, so each holder
     * depends only on the bound PinDao and the global gates.
     */
    public static class ChannelItemPresenter extends Presenter {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent) {
            int layoutId = R.layout.item_maincontent_channel;
            // The primary or legacy gate takes precedence over the tertiary one, so the tertiary
            // layout is used only when neither of the first two holds.
            if (FeatureGate.isPrimaryEnabled() || FeatureGate.isLegacyDisabled()) {
                layoutId = R.layout.item_maincontent_channel_adv;
            } else if (FeatureGate.isTertiaryEnabled()) {
                layoutId = R.layout.item_maincontent_channel_kklive;
            }
            View viewItem = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            // Scaling runs once per created view, before the holder looks up its children.
            ScaleSizeUtil.getInstance().scaleView(viewItem);
            return new ChannelViewHolder(viewItem);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, Object item) {
            if ((viewHolder instanceof ChannelViewHolder) && (item instanceof Channel.PinDao)) {
                Channel.PinDao channel = (Channel.PinDao) item;
                ChannelViewHolder channelViewHolder = (ChannelViewHolder) viewHolder;
                // Pads the channel number to four digits with leading zeros: 7 becomes 0007, while
                // a number already four or more digits long, such as 12345, is shown unchanged.
                String num = String.valueOf(channel.getPNumber());
                while (num.length() < 4) {
                    num = "0" + num;
                }
                channelViewHolder.numView.setText(num);
                channelViewHolder.nameView.setText(channel.getPName());
                // With the primary or legacy gate and a non-zero self-built icon, the icon
                // replaces the number, which is made INVISIBLE so that it still holds its space.
                boolean showAdvDrawable = (FeatureGate.isPrimaryEnabled() || FeatureGate.isLegacyDisabled()) && channel.getSelfBuildIcon() != 0;
                channelViewHolder.numView.setVisibility(showAdvDrawable ? View.INVISIBLE : View.VISIBLE);
                ChannelViewHolder.getIconView(channelViewHolder).setVisibility(showAdvDrawable ? View.VISIBLE : View.GONE);
                // Clears the previous programme text first, since holders are recycled and the
                // lookup below may answer later.
                channelViewHolder.programView.setText("");
                EpgCache.ProgramsCallback callback = new EpgCache.ProgramsCallback() {
                    @Override
                    public void onResult(ProgramOuterClass.Programs programs) {
                        // Picks the current entry from the returned schedule; with no current
                        // programme the text is set empty.
                        ProgramOuterClass.Program program = EpgCache.getInstance().findCurrentProgram(programs, 0L);
                        if (program == null) {
                            ((ChannelViewHolder) viewHolder).programView.setText("");
                        } else {
                            ((ChannelViewHolder) viewHolder).programView.setText(program.getName());
                        }
                    }

                };
                // Excluded channels never query EpgCache; they pass null straight to the same
                // callback.
                if (ChannelUtil.isExcluded(channel)) {
                    callback.onResult(null);
                } else {
                    EpgCache.getInstance().getPrograms(channel, 0L, callback);
                }
                // Favourite visibility is set here, before updateItemState at the end, because
                // bindItemColors reads favView visibility to choose the favourite drawable and the
                // later width recalculations read it too.
                int reservedWidth = 0;
                if (ChannelListStore.getInstance().isFavorite(channel)) {
                    channelViewHolder.favView.setVisibility(View.VISIBLE);
                    reservedWidth = 45;
                } else {
                    channelViewHolder.favView.setVisibility(View.GONE);
                }
                boolean isCurrent = ChannelUtil.isSameChannel(LivePlayer.lastChannel, channel);
                if (isCurrent) {
                    reservedWidth += 45;
                }
                // limitNameWidth is applied to the programme view and limitProgramWidth to the
                // name view, matching the setAdaptiveMaxWidth and setWideMaxWidth pairing in
                // updateItemBadge.
                if (FeatureGate.isTertiaryEnabled()) {
                    limitNameWidth(channelViewHolder.programView, reservedWidth);
                    limitProgramWidth(channelViewHolder.nameView, reservedWidth);
                } else {
                    limitNameWidth(channelViewHolder.nameView, reservedWidth);
                }
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) channelViewHolder.programContainer.getLayoutParams();
                // Pulls the programme line up with a negative top margin of 8 design units,
                // converted to pixels by ScaleSizeUtil.
                lp.topMargin = -ScaleSizeUtil.getInstance().scaleHeight(8);
                channelViewHolder.programContainer.setLayoutParams(lp);
                // Getting the rhythm view inflates its stub on first use, so every bound item ends
                // up with one even when it is not playing.
                channelViewHolder.getRhythmView().setVisibility(isCurrent ? View.VISIBLE : View.GONE);
                channelViewHolder.getRhythmView().setColor(R.drawable.selector_rhy_default);
                channelViewHolder.rootView.setBackgroundResource(0);
                // Binding always starts from unselected, unfocused styling; setItemSelected and
                // setItemFocus apply those states afterwards.
                updateItemState(channel, channelViewHolder, false, false);
            }
        }

        @Override
        public void onUnbindViewHolder(ViewHolder viewHolder) {

        }

    }

    /**
     * Holds the item's child views; rhythmView is not looked up here but created lazily by
     * getRhythmView.
     */
    public static class ChannelViewHolder extends Presenter.ViewHolder {
        public TextView numView;
        public TextView nameView;
        public TextView programView;
        public ImageView favView;
        public ImageView iconView;
        public TextView tagView;
        public RhythmView rhythmView;
        public View programContainer;
        public View rootView;

        public ChannelViewHolder(View view) {
            super(view);
            numView = view.findViewById(R.id.maincontent_channelitem_num);
            nameView = view.findViewById(R.id.maincontent_channelitem_name);
            programView = view.findViewById(R.id.maincontent_channelitem_program);
            favView = view.findViewById(R.id.maincontent_channelitem_fav);
            rootView = view.findViewById(R.id.maincontent_channelitem_root);
            iconView = view.findViewById(R.id.maincontent_channelitem_icon);
            tagView = view.findViewById(R.id.maincontent_channelitem_channel_type_tag);
            programContainer = view.findViewById(R.id.maincontent_channelitem_programcontainer);
        }

        /**
         * Inflating replaces the ViewStub in the hierarchy, so a second call with the same id no
         * longer finds it; getRhythmView caches its result for that reason.
         */
        public final View inflateStub(int stubId) {
            return ((ViewStub) view.findViewById(stubId)).inflate();
        }

        // The rhythm view lives in a ViewStub and is inflated on first use
        public RhythmView getRhythmView() {
            // On first inflation the rhythm view copies the item's selected state and turns on its
            // open animation.
            if (rhythmView == null) {
                rhythmView = (RhythmView) inflateStub(R.id.maincontent_channelitem_stub);
                rhythmView.setSelected(view.isSelected());
                rhythmView.setOpenAnimation(true);
            }
            return rhythmView;
        }

        /**
         * Static accessors that return the fields as they were looked up in the constructor.
         */
        public static ImageView getIconView(ChannelViewHolder viewHolder) {
            return viewHolder.iconView;
        }

        public static TextView getTagView(ChannelViewHolder viewHolder) {
            return viewHolder.tagView;
        }

    }

    public static void limitProgramWidth(TextView nameView, int reservedWidth) {
        setWideMaxWidth(nameView, reservedWidth);
    }

    /**
     * Caps a text view at 320 design units minus the reserved badge width, scaled to pixels; for
     * example, reservedWidth 45 gives scaleWidth(275). Null views are ignored.
     */
    public static void setWideMaxWidth(TextView view, int reservedWidth) {
        if (view == null) {
            return;
        }
        view.setMaxWidth(ScaleSizeUtil.getInstance().scaleWidth(320 - reservedWidth));
    }

    public static void limitNameWidth(TextView programView, int reservedWidth) {
        setAdaptiveMaxWidth(programView, reservedWidth);
    }

    /**
     * Chooses the base width by gate (310 for primary or legacy, 280 for tertiary, 340 otherwise)
     * and subtracts the reserved badge width. A favourite in the default layout gets
     * scaleWidth(295).
     */
    public static void setAdaptiveMaxWidth(TextView view, int reservedWidth) {
        if (view == null) {
            return;
        }
        if (FeatureGate.isPrimaryEnabled() || FeatureGate.isLegacyDisabled()) {
            view.setMaxWidth(ScaleSizeUtil.getInstance().scaleWidth(310 - reservedWidth));
        } else if (FeatureGate.isTertiaryEnabled()) {
            view.setMaxWidth(ScaleSizeUtil.getInstance().scaleWidth(280 - reservedWidth));
        } else {
            view.setMaxWidth(ScaleSizeUtil.getInstance().scaleWidth(340 - reservedWidth));
        }
    }

    /**
     * Single entry point for restyling an item; it forwards to bindItemColors.
     */
    public static void updateItemState(Channel.PinDao channel, ChannelViewHolder channelViewHolder, boolean selected, boolean focused) {
        bindItemColors(channel, channelViewHolder, selected, focused);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public static void bindItemColors(Channel.PinDao channel, ChannelViewHolder channelViewHolder, boolean selected, boolean focused) {
        // A null holder is ignored, so callers may pass whatever lookup they got.
        if (channelViewHolder == null) {
            return;
        }
        Resources resources = channelViewHolder.numView.getContext().getResources();
        // An item counts as current only when it is selected and its icon view is not visible, so
        // a channel showing its self-built icon never gets the selected colours. The icon
        // visibility read here is the one left by binding or by the last updateRowVisibility,
        // which runs after this.
        boolean isCurrent = selected && channelViewHolder.getIconView(channelViewHolder).getVisibility() != View.VISIBLE;
        int tintColor = 0;
        // Outside the tertiary layout only text colours and the rhythm selector change; the
        // tertiary branch also swaps the number background drawable and uses color_crumb for
        // focused text.
        if (!FeatureGate.isTertiaryEnabled()) {
            if (isCurrent) {
                tintColor = resources.getColor(R.color.color_txt);
            } else {
                tintColor = resources.getColor(focused ? R.color.white_100 : R.color.white_90);
            }
            if (isCurrent) {
                channelViewHolder.programView.setTextColor(resources.getColor(R.color.color_txt60));
            } else {
                channelViewHolder.programView.setTextColor((FeatureGate.isPrimaryEnabled() || FeatureGate.isLegacyDisabled()) && focused ? resources.getColor(R.color.white_100) : resources.getColor(R.color.white_70));
            }
            channelViewHolder.getRhythmView().setColor(isCurrent ? R.drawable.selector_rhy_focus : R.drawable.selector_rhy_default);
            channelViewHolder.numView.setTextColor(tintColor);
        } else {
            int numColor;
            int nameColor;
            if (isCurrent) {
                nameColor = resources.getColor(R.color.color_txt);
            } else {
                int colorId = R.color.white_90;
                if (focused) {
                    colorId = R.color.color_crumb;
                }
                nameColor = resources.getColor(colorId);
            }
            tintColor = nameColor;
            if (isCurrent) {
                channelViewHolder.programView.setTextColor(resources.getColor(R.color.color_txt60));
            } else {
                int proColor = R.color.white_70;
                if (focused) {
                    proColor = R.color.color_crumb;
                }
                channelViewHolder.programView.setTextColor(resources.getColor(proColor));
            }
            // In the tertiary layout the rhythm colour follows focus rather than the current
            // state.
            channelViewHolder.getRhythmView().setColor(focused ? R.drawable.bg_item_kklive_rhg : R.drawable.selector_rhy_focus);
            if (isCurrent) {
                channelViewHolder.numView.setBackground(resources.getDrawable(R.drawable.bg_channel_num_select));
                numColor = resources.getColor(R.color.color_crumb);
            } else {
                channelViewHolder.numView.setBackground(resources.getDrawable(focused ? R.drawable.bg_channel_num_foucs : R.drawable.bg_channel_num_nor));
                int numCol = R.color.white_80;
                if (focused) {
                    numCol = R.color.white_100;
                }
                numColor = resources.getColor(numCol);
            }
            channelViewHolder.numView.setTextColor(numColor);
        }
        // tintColor holds the name colour from whichever branch ran; the name's selected state
        // follows focus.
        channelViewHolder.nameView.setTextColor(tintColor);
        channelViewHolder.nameView.setSelected(focused);
        // The favourite drawable changes only for favourites, and only once a ChannelRowPresenter
        // has set appContext.
        if (channelViewHolder.favView.getVisibility() == View.VISIBLE && appContext != null) {
            if (focused) {
                channelViewHolder.favView.setBackground(appContext.getResources().getDrawable(R.drawable.ic_maincontent_fav_focus));
            } else {
                channelViewHolder.favView.setBackground(appContext.getResources().getDrawable(R.drawable.ic_maincontent_fav_isfav));
            }
        }
        // Visibility is settled last, after the colours have been chosen.
        updateRowVisibility(channel, channelViewHolder, focused);
    }

    /**
     * Decides which of the number, the type tag and the self-built icon show. Channels with a type
     * tag hide the icon; channels with a self-built icon under the primary or legacy gate show it;
     * all others show only the number.
     */
    public static void updateRowVisibility(Channel.PinDao channel, ChannelViewHolder channelViewHolder, boolean focused) {
        if (ChannelUtil.hasTypeTag(channel)) {
            ChannelViewHolder.getIconView(channelViewHolder).setVisibility(View.GONE);
            // Under these product or gate conditions the tag replaces the number while unfocused
            // and the number returns on focus; otherwise the tag stays hidden.
            if (AppConfig2.isKnownProduct() || FeatureGate.isPrimaryEnabled() || FeatureGate.isTertiaryEnabled() || FeatureGate.isLegacyDisabled()) {
                if (focused) {
                    ChannelViewHolder.getTagView(channelViewHolder).setVisibility(View.GONE);
                    channelViewHolder.numView.setVisibility(View.VISIBLE);
                } else {
                    ChannelViewHolder.getTagView(channelViewHolder).setVisibility(View.VISIBLE);
                    channelViewHolder.numView.setVisibility(View.GONE);
                }
            } else {
                ChannelViewHolder.getTagView(channelViewHolder).setVisibility(View.GONE);
                channelViewHolder.numView.setVisibility(View.VISIBLE);
            }
        } else if ((FeatureGate.isPrimaryEnabled() || FeatureGate.isLegacyDisabled()) && channel.getSelfBuildIcon() != 0) {
            ChannelViewHolder.getIconView(channelViewHolder).setVisibility(View.VISIBLE);
            ChannelViewHolder.getTagView(channelViewHolder).setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the number's space in the layout.
            channelViewHolder.numView.setVisibility(View.INVISIBLE);
        } else {
            ChannelViewHolder.getIconView(channelViewHolder).setVisibility(View.GONE);
            ChannelViewHolder.getTagView(channelViewHolder).setVisibility(View.GONE);
            channelViewHolder.numView.setVisibility(View.VISIBLE);
        }
    }

}
