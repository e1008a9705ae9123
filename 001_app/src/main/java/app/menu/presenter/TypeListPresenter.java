/*
 * Renders channel-group entries in a Leanback row. TypeItemPresenter inflates and scales each item
 * view. Binding and every focus change go through updateItemView, which shows either an image
 * container for product groups or a coloured text title for the others. updateGroupEntry adds a
 * local custom group when a pin list arrives and none exists, saving the channels; it removes the
 * group when the list is empty. The position-based helpers check bounds before touching the row.
 */
package app.menu.presenter;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import api.live.Channel;
import api.market.Product;

import app.account.AccountManager;
import app.base.core.channel.ChannelGroupItem;
import app.base.core.channel.ChannelGroups;
import app.base.core.channel.ChannelRepository;
import app.time.ServerClock;
import app.channel.row.BaseRowPresenter;
import app.net.unsafe.ImageDisplay;
import app.net.unsafe.ImageOptions;
import app.util.AreaUtils;
import app.util.DeviceUtils;

import com.kklive.sun.R;
import com.norrovex.uicompat.scale.ScaleSizeUtil;

import java.util.List;

public class TypeListPresenter extends BaseRowPresenter {
    /**
     * Caches view lookups. container holds the text title and opContainer holds the image; only
     * one of them is visible at a time.
     */
    public static class TypeItemViewHolder extends Presenter.ViewHolder {
        public TextView title;
        public View container, opContainer;
        public ImageView image;

        public TypeItemViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.maincontent_typeitem_container);
            title = view.findViewById(R.id.maincontent_typeitem_tv);
            opContainer = view.findViewById(R.id.maincontent_typeitem_opcontainer);
            image = view.findViewById(R.id.maincontent_typeitem_img);
        }
    }

    public static class TypeItemPresenter extends Presenter {

        @Override
        public TypeItemViewHolder onCreateViewHolder(ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());

            View v = inflater.inflate(R.layout.item_maincontent_type_kklive, parent, false);
            ScaleSizeUtil.getInstance().scaleView(v);
            return new TypeItemViewHolder(v);
        }

        @Override
        public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
            if (viewHolder instanceof TypeItemViewHolder) {
                TypeItemViewHolder holder = (TypeItemViewHolder) viewHolder;
                // Only ChannelGroupItem items are drawn; any other item leaves the recycled view
                // unchanged.
                if (item instanceof ChannelGroupItem) {
                    ChannelGroupItem typeItem = (ChannelGroupItem) item;
                    // The region group shows the current area label instead of its typeName.
                    if (ChannelGroups.isRegionGroup(typeItem.getGroup())) {
                        holder.title.setText(AreaUtils.getLabel());
                    } else {
                        holder.title.setText(typeItem.typeName);
                    }

                    //设置默认颜色
                    holder.title.setTextColor(holder.title.getResources().getColor(typeItem.defaultColor));
                    // The first bind draws the unfocused, unselected state.
                    bindFocus(holder.container, viewHolder, item, false, false);

                    // The listener is replaced on each bind, so it always redraws the item
                    // currently bound to this holder.
                    holder.view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            bindFocus(holder.container, viewHolder, item, hasFocus, false);
                        }
                    });
                }
            }
        }

        @Override
        public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        }
    }

    public static void bindFocus(View itemView, Presenter.ViewHolder viewHolder, Object item, boolean hasFocus, boolean isSelected) {
        updateItemView(itemView, viewHolder, item, hasFocus, isSelected);
    }

    /**
     * Drawing uses only the holder's fields, so callers may pass null as itemView, as
     * clearItemSelection and selectItem do.
     */
    public static void updateItemView(View itemView, Presenter.ViewHolder viewHolder, Object item, boolean hasFocus, boolean isSelected) {
        if (viewHolder instanceof TypeItemViewHolder) {
            if (item instanceof ChannelGroupItem) {
                // Resource 0 clears the background when the item is not focused.
                int drawableId = hasFocus ? R.drawable.bg_item_maincontent : 0;
                TypeItemViewHolder holder = (TypeItemViewHolder) viewHolder;
                ChannelGroupItem typeItem = (ChannelGroupItem) item;
                if (typeItem != null && ChannelGroups.isProductGroup(typeItem.getGroup())) {
                    holder.opContainer.setVisibility(View.VISIBLE);
                    holder.opContainer.setBackgroundResource(drawableId);
                    holder.container.setVisibility(View.GONE);
                    // With this flag set, the image comes from the configured "Key_Type_PUrl" or
                    // falls back to the bundled ic_typevip. Focus then changes only the
                    // background, not the image.
                    if (DeviceUtils.isLmvEnabled()) {
                        String url = ServerClock.getInstance().getString("Key_Type_PUrl", "");
                        if (!TextUtils.isEmpty(url)) {
                            ImageDisplay.display(holder.image.getContext(), url, holder.image,
                                    new ImageOptions().placeholder(R.drawable.ic_typevip));
                        } else {
                            ImageDisplay.display(holder.image.getContext(), R.drawable.ic_typevip, holder.image, null);
                        }
                    } else {
                        // Otherwise the member page supplies separate focused and default images.
                        // Without a member page, url stays null and only the placeholder option
                        // applies.
                        Product.MemberPage memberInfo = AccountManager.getInstance().getMemberPage();
                        String url = null;
                        if (memberInfo != null) {
                            if (hasFocus) {
                                url = memberInfo.getFImg();
                            } else {
                                url = memberInfo.getDImg();
                            }
                        }
                        ImageDisplay.display(holder.image.getContext(), url, holder.image,
                                new ImageOptions().placeholder(R.drawable.ic_typevip));
                    }
                } else {
                    holder.opContainer.setVisibility(View.GONE);
                    holder.container.setVisibility(View.VISIBLE);
                    holder.container.setBackgroundResource(drawableId);
                    // Colour priority is selected, then focused, then default. For example, a
                    // selected and focused item gets selectColor. Bold is used only when the item
                    // is selected.
                    holder.title.setTextColor(holder.title.getResources().getColor(isSelected ? typeItem.selectColor : hasFocus ? typeItem.focusColor : typeItem.defaultColor));
                    holder.title.setTypeface(isSelected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
                }
            }
        }
    }

    @Override
    public Presenter createPresenter() {
        return new TypeItemPresenter();
    }

    public void updateGroupEntry(List<Channel.PinDao> pinDaoList) {
        int count = getItemCount();
        ChannelGroupItem entryGroup = null;
        // Takes the first custom group in the row, if any.
        for (int i = 0; i < count; i++) {
            Object item = getItem(i);
            if (item instanceof ChannelGroupItem) {
                Channel.PGroup group = ((ChannelGroupItem) item).getGroup();
                if (ChannelGroups.isCustomGroup(group)) {
                    entryGroup = ((ChannelGroupItem) item);
                    break;
                }
            }
        }

        // The local group is created and its channels saved only once. When the group already
        // exists, a new list is not saved here.
        if (pinDaoList != null && !pinDaoList.isEmpty()) {
            if (entryGroup == null) {
                entryGroup = ChannelGroups.createLocalGroup();
                addItem(entryGroup);
                notifyDataSetChanged();

                ChannelRepository.getInstance().saveChannels(entryGroup.getGroup(), pinDaoList);
            }
        } else if (entryGroup != null) {
            removeItem(entryGroup);
            notifyDataSetChanged();
        }
    }

    public Channel.PGroup getGroupAt(int index) {
        if (index >= 0 && index < getItemCount()) {
            // Any exception from getItem is swallowed, and the method returns null.
            try {
                Object item = getItem(index);
                if (item instanceof ChannelGroupItem) {
                    return ((ChannelGroupItem) item).getGroup();
                }
            } catch (Exception e) {
            }
        }
        return null;
    }

    public void clearItemSelection(int position) {
        if (position >= 0 && position < getItemCount()) {
            Presenter.ViewHolder viewHolder = getViewHolder(position);
            Object item = getItem(position);
            // If the holder at this position is not a TypeItemViewHolder, null included, nothing
            // is redrawn.
            updateItemView(null, viewHolder, item, false, false);
        }
    }

    public void selectItem(int position) {
        if (position >= 0 && position < getItemCount()) {
            Presenter.ViewHolder viewHolder = getViewHolder(position);
            Object item = getItem(position);
            // Draws the selected state (selectColor and bold) without the focus background.
            updateItemView(null, viewHolder, item, false, true);
        }
    }

}
