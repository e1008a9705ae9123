package com.quatetec.starryskylive.ui.maincontent.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import api.live.Channel;

import app.base.core.channel.ChannelGroupItem;
import app.base.core.channel.ChannelRepository;
import app.channel.ChannelUtil;
import app.leanback.listener.ItemClickListener;
import app.ui.leanback.presenter.ChannelRowPresenter;
import app.util.ChannelListStore;
import app.util.ToastUtil;

import com.norrovex.base.entity.ProRegionEntity;
import com.norrovex.uicompat.scale.ScaleSizeUtil;
import com.quatetec.starryskylive.ui.widget.CarveLineVerticalGirdView;

import java.util.List;

/**
 * Channel list of the guide panel: the channels of one group, or of one province inside the
 * region group, drawn by ChannelRowPresenter with the playing channel marked.
 */
public class ChannelView extends CarveLineVerticalGirdView {

    /** Told whether the list just filled is empty, so the panel can show its hint. */
    public interface EmptyListener {
        void onEmpty(boolean empty);
    }

    public EmptyListener emptyListener;
    /** The group whose channels are listed; played channels are played in it. */
    public Channel.PGroup group;

    public ChannelView(Context context) {
        this(context, null);
    }

    public ChannelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChannelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ScaleSizeUtil.getInstance().scaleView(this);
    }

    @Override
    public void initGrid() {
        adapter = new ChannelRowPresenter(getContext());
        setAdapter(adapter);
        adapter.setOnItemViewLongClickedListener((v, index, holder, item) ->
                toggleFavorite(index, (Channel.PinDao) item));
    }

    /**
     * Long-press OK on a channel adds it to the favourites or takes it out, as the menus'
     * 收藏频道 does; self-built channels are refused. The row is redrawn with its mark.
     */
    private boolean toggleFavorite(int index, Channel.PinDao channel) {
        if (ChannelUtil.isCustomChannel(channel)) {
            ToastUtil.show(getContext(), "自建频道不能收藏");
        } else if (!ChannelListStore.getInstance().isFavorite(channel)) {
            ChannelListStore.getInstance().addFavorite(channel);
        } else {
            ChannelListStore.getInstance().removeFavorite(channel);
        }
        adapter.notifyItemChanged(index);
        return true;
    }

    /**
     * The panel's click listener runs after the clicked channel is handed to the home screen
     * (its "playChannel" command) to play in the listed group.
     */
    @Override
    public void setItemClick(ItemClickListener l) {
        super.setItemClick((v, index, holder, item) -> {
            if (item instanceof Channel.PinDao) {
                Intent intent = new Intent("playChannel");
                intent.setPackage(getContext().getPackageName());
                intent.putExtra("channelId", ((Channel.PinDao) item).getPid());
                if (group != null) {
                    intent.putExtra("categoryId", group.getGId());
                }
                getContext().sendBroadcast(intent);
            }
            if (l != null) {
                l.onItemClick(v, index, holder, item);
            }
        });
    }

    public void setEmptyListener(EmptyListener listener) {
        this.emptyListener = listener;
    }

    /**
     * Shows the group's channels. dir 1 selects the first channel, -1 the last, 0 the playing one
     * (else the first).
     */
    public void showGroupChannels(ChannelGroupItem item, int dir) {
        group = item == null ? null : item.getGroup();
        List<Channel.PinDao> channels = ChannelRepository.getInstance().getChannelsOf(group);
        fill(channels, dir);
    }

    /** Shows the channels of one province of the region group, the playing one selected. */
    public void showRegionChannels(ChannelGroupItem item, ProRegionEntity region) {
        group = item == null ? null : item.getGroup();
        List<Channel.PinDao> channels = ChannelRepository.getInstance().getChannelsByArea(region == null ? null : region.getCode());
        fill(channels, 0);
    }

    private void fill(List<Channel.PinDao> channels, int dir) {
        adapter.setItems(channels);
        int size = getItemSize();
        if (emptyListener != null) {
            emptyListener.onEmpty(size <= 0);
        }
        if (size <= 0) {
            return;
        }
        int select;
        if (dir > 0) {
            select = 0;
        } else if (dir < 0) {
            select = size - 1;
        } else {
            select = Math.max(getPlayingPosition(), 0);
        }
        setSelectedPosition(select);
    }

    /** The channel at the selected row, or null. */
    public Channel.PinDao getSelectChannel() {
        int pos = getSelectedPosition();
        if (adapter == null || pos < 0 || pos >= adapter.getItemCount()) {
            return null;
        }
        Object item = adapter.getItem(pos);
        return item instanceof Channel.PinDao ? (Channel.PinDao) item : null;
    }

    /** Row of the playing channel, or -1; also refreshes the playing badge of the shown rows. */
    public int getPlayingPosition() {
        return ((ChannelRowPresenter) adapter).findFocusedPosition();
    }

    public int getItemSize() {
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** Focus is leaving the list: the selected row keeps its selected look. */
    public void keepSelection() {
        ((ChannelRowPresenter) adapter).setItemSelected(getSelectedPosition());
    }

    public void focusFirst() {
        if (getItemSize() > 0) {
            setSelectedPosition(0);
        }
        requestFocus();
    }

    /** Empties the list; the next show fills it again from the repository. */
    public void release() {
        adapter.setItems(null);
    }
}
