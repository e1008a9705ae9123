/*
 * Drives a leanback list of channel groups, one ChannelGroupItem per row, and keeps each row's
 * look in step with focus and selection. TypePresenter inflates and binds rows, and a focus
 * listener routes every focus change into updateItemView. updateItemView picks a VIP image or the
 * normal icon-plus-label per group. The adapter methods scan its own items by position to add or
 * remove the custom pinned group. They also change the product row's VIP image, relabel the region
 * row and push a row into its default or selected state. Those position-based methods reach the
 * bound holder through getViewHolder and only touch it when it is a TypeViewHolder.
 */
package app.ui.leanback.presenter;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import api.live.Channel;
import api.market.Product;

import app.account.AccountManager;
import app.base.core.channel.ChannelGroupItem;
import app.base.core.channel.ChannelGroups;
import app.base.core.channel.ChannelRepository;
import app.time.ServerClock;
import app.net.unsafe.ImageDisplay;
import app.net.unsafe.ImageOptions;
import app.util.AppConfig2;
import app.util.AreaUtils;
import app.util.DeviceUtils;
import app.channel.row.BaseRowPresenter;

import com.kklive.sun.R;
import com.norrovex.uicompat.scale.ScaleSizeUtil;

import java.util.List;

public class TypeListAdapter extends BaseRowPresenter {


    public void refreshPinnedGroups(List<Channel.PinDao> list) {
        // Finds the first item whose group is a custom group; pinGroupItem stays null when there
        // is none.
        int c = getItemCount();
        ChannelGroupItem pinGroupItem = null;
        for (int i = 0; i < c; i++) {
            Object obj = this.getItem(i);
            if (obj instanceof ChannelGroupItem) {
                ChannelGroupItem item = (ChannelGroupItem) obj;
                if (ChannelGroups.isCustomGroup(item.getGroup())) {
                    pinGroupItem = item;
                    break;
                }
            }
        }
        // A null or empty list removes an existing custom group and refreshes the list; with no
        // group present, nothing changes.
        if (list == null || list.isEmpty()) {
            if (pinGroupItem != null) { // 移除
                removeItem(pinGroupItem);
                this.notifyDataSetChanged();
            }
            return;
        }
        // When the group already exists, the call returns without saving the new list.
        if (pinGroupItem != null) {
            // 存在,不添加
            return;
        }
        // A new local group is appended at the end, the list is refreshed, and the channels are
        // saved under that group.
        ChannelGroupItem item = ChannelGroups.createLocalGroup();
        addItem(item);//添加
        this.notifyDataSetChanged();
        ChannelRepository.getInstance().saveChannels(item.getGroup(), list);
    }

    /**
     * Argument order changes here: this method's hasFocus becomes updateItemView's focus, and
     * selected becomes updateItemView's hasFocus.
     */
    public static void refreshItemView(View itemView, Presenter.ViewHolder viewHolder, Object item, int index, boolean hasFocus, boolean selected) {
        updateItemView(itemView, viewHolder, item, index, hasFocus, selected);
    }

    /**
     * Here focus means the row has input focus and hasFocus means the row is the selected one.
     * Selected wins over focused for icon, colour and typeface. Example: focus true, hasFocus
     * false gives the FIcon URL, focusIcon, focusColor and the regular typeface.
     */
    public static void updateItemView(View itemView, Presenter.ViewHolder viewHolder, Object item, int index, boolean focus, boolean hasFocus) {
        if (viewHolder instanceof TypeViewHolder) {
            TypeViewHolder holder = (TypeViewHolder) viewHolder;
            if (item instanceof ChannelGroupItem) {
                ChannelGroupItem itemBean = (ChannelGroupItem) item;
                // Focus sets the row background; a resource of 0 clears it.
                holder.background.setBackgroundResource(focus ? R.drawable.bg_item_maincontent : 0);
                //分组图标处理
                boolean profixList = itemBean != null && ChannelGroups.isProductGroup(itemBean.getGroup());
                if (profixList) {
                    // With the LMV mode on, the product row always shows the VIP image. It comes
                    // from the stored Key_Type_PUrl URL with ic_typevip as placeholder, or
                    // ic_typevip alone when that URL is empty. The early return leaves the label
                    // colour as it was.
                    if (DeviceUtils.isLmvEnabled()) {
                        holder.vipIcon.setVisibility(View.VISIBLE);
                        holder.container.setVisibility(View.GONE);
                        String url = ServerClock.getInstance().getString("Key_Type_PUrl", "");
                        if (!TextUtils.isEmpty(url)) {
                            ImageDisplay.display(holder.vipIcon.getContext(), url, holder.vipIcon, new ImageOptions().placeholder(R.drawable.ic_typevip));
                        } else {
                            ImageDisplay.display(holder.vipIcon.getContext(), R.drawable.ic_typevip, holder.vipIcon, null);
                        }
                        return;
                    } else {
                        Product.MemberPage pagePd = AccountManager.getInstance().getMemberPage();
                        // Without LMV mode, the member page supplies a focused or resting image
                        // URL. Only a non-empty URL switches to the VIP image; otherwise the
                        // product row falls through and is styled like any other group.
                        String typeVipImgUrlPre = pagePd != null ? (focus ? pagePd.getFImg() : pagePd.getDImg()) : null;
                        if (!TextUtils.isEmpty(typeVipImgUrlPre)) {
                            holder.vipIcon.setVisibility(View.VISIBLE);
                            holder.container.setVisibility(View.GONE);
                            ImageDisplay.display(holder.vipIcon.getContext(), typeVipImgUrlPre, holder.vipIcon, null);
                            return;
                        }
                    }
                }
                holder.container.setVisibility(View.VISIBLE);
                holder.vipIcon.setVisibility(View.GONE);
                // Group icons are loaded only when neither LMV mode nor the whitelist is on;
                // otherwise the icon keeps whatever bind set, and bind hides it in those modes.
                if (!DeviceUtils.isLmvEnabled() && !AppConfig2.isWhitelisted()) {
                    Channel.PGroup pGroup = itemBean.getGroup();
                    String imgUrl = "";
                    if (pGroup != null) {
                        // The server URL follows the same priority as the local resource: SIcon
                        // when selected, FIcon when focused, Icon otherwise. A null group leaves
                        // the URL empty.
                        imgUrl = hasFocus ? pGroup.getSIcon() : (focus ? pGroup.getFIcon() : pGroup.getIcon());
                    }
                    int selectIconRes = hasFocus ? itemBean.selectIcon : (focus ? itemBean.focusIcon : itemBean.defaultIcon);
                    // A non-empty URL is loaded with the matching local icon as placeholder;
                    // otherwise the local icon is shown directly.
                    if (!TextUtils.isEmpty(imgUrl)) {
                        ImageDisplay.display(holder.label.getContext(), imgUrl, holder.icon, ImageOptions.create().placeholder(selectIconRes));
                    } else {
                        ImageDisplay.display(holder.label.getContext(), selectIconRes, holder.icon, null);
                    }
                }
                int colorRes = hasFocus ? itemBean.selectColor : (focus ? itemBean.focusColor : itemBean.defaultColor);
                holder.label.setTextColor(holder.label.getResources().getColor(colorRes));
                // Bold marks only the selected row; focus alone keeps the default typeface.
                holder.label.setTypeface(hasFocus ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            }
        }
    }


    public static class TypeViewHolder extends Presenter.ViewHolder {
        public View container;
        public ImageView icon;
        public TextView label;
        public ImageView vipIcon;
        public View background;
        /**
         * Holds the row height from the inflated layout, so rows enlarged for the set entry can be
         * restored when the holder is reused. It falls back to WRAP_CONTENT when the view has no
         * layout params.
         */
        private final int defaultHeight;

        public TypeViewHolder(View view) {
            super(view);
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            defaultHeight = lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT;
            container = view.findViewById(R.id.maincontent_typeitem_container);
            icon = view.findViewById(R.id.maincontent_typeitem_iv);
            label = view.findViewById(R.id.maincontent_typeitem_tv);
            vipIcon = view.findViewById(R.id.maincontent_typeitem_img);
            background = view.findViewById(R.id.maincontent_typeitem_bg);
        }
    }

    @Override
    public Presenter createPresenter() {
        return new TypePresenter();
    }

    public static class TypePresenter extends Presenter {

        public TypePresenter() {
        }

        @Override
        public TypeViewHolder onCreateViewHolder(ViewGroup parent) {
            // Inflating against the parent without attaching gives the root layout params, which
            // TypeViewHolder reads for defaultHeight.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_maincontent_type, parent, false);
            ScaleSizeUtil.getInstance().scaleView(view);
            return new TypeViewHolder(view);
        }

        @Override
        public void onBindViewHolder(Presenter.ViewHolder viewHolder, final Object item) {
            if (viewHolder instanceof TypeViewHolder && item instanceof ChannelGroupItem) {
                final TypeViewHolder holder = (TypeViewHolder) viewHolder;
                ChannelGroupItem itemBean = (ChannelGroupItem) item;
                // Product groups start with the VIP image showing and every other group with the
                // icon-and-label container; updateItemView below may still switch a product row
                // back.
                boolean profixList = ChannelGroups.isProductGroup(itemBean.getGroup());
                if (profixList) {
                    holder.vipIcon.setVisibility(View.VISIBLE);
                    holder.container.setVisibility(View.GONE);
                } else {
                    holder.vipIcon.setVisibility(View.GONE);
                    holder.container.setVisibility(View.VISIBLE);
                }

                // The set entry gets a scaled height of 382. Other rows are put back to
                // defaultHeight only when they differ, so a reused holder does not keep the taller
                // size and unchanged rows skip a layout pass.
                if (TextUtils.equals(itemBean.typeId, "set")) {
                    ViewGroup.LayoutParams params = holder.view.getLayoutParams();
                    params.height = ScaleSizeUtil.getInstance().scaleHeight(382);
                    holder.view.setLayoutParams(params);
                } else {
                    ViewGroup.LayoutParams params = holder.view.getLayoutParams();
                    if (params != null && params.height != holder.defaultHeight) {
                        params.height = holder.defaultHeight;
                        holder.view.setLayoutParams(params);
                    }
                }

                // In LMV or whitelist mode the icon is hidden and the label gets a scaled left
                // margin of 40. The cast needs the label's parent to be a LinearLayout.
                if (DeviceUtils.isLmvEnabled() || AppConfig2.isWhitelisted()) {
                    holder.icon.setVisibility(View.GONE);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.label.getLayoutParams();
                    params.leftMargin = ScaleSizeUtil.getInstance().scaleWidth(40);
                    holder.label.setLayoutParams(params);
                } else {
                    holder.icon.setVisibility(View.VISIBLE);
                    holder.icon.setImageResource(itemBean.defaultIcon);
                }
                // The region group's label comes from AreaUtils.getLabel rather than the stored
                // type name.
                if (ChannelGroups.isRegionGroup(itemBean.getGroup())) {
                    holder.label.setText(AreaUtils.getLabel());
                } else {
                    holder.label.setText(itemBean.typeName);
                }
                holder.label.setTextColor(holder.label.getResources().getColor(itemBean.defaultColor));
                // Applies the resting state, unfocused and unselected, right after bind.
                refreshItemView(holder.container, viewHolder, item, 0, false, false);
                // The listener sits on the whole row view. It passes focus as updateItemView's
                // focus and leaves selected false, so focus changes never apply the selected
                // style.
                holder.view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        refreshItemView(holder.container, viewHolder, item, 0, hasFocus, false);
                    }
                });
            }
        }

        @Override
        public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {

        }

    }

    public void updateProductState(boolean isVip) {
        int c = getItemCount();
        ChannelGroupItem item = null;
        int productPosition = -1;
        // Looks for the item whose group id is ID_GROUP_PRODUCT; productPosition stays -1 when
        // none matches.
        for (int i = 0; i < c; i++) {
            Object obj = getItem(i);
            if (obj instanceof ChannelGroupItem) {
                item = (ChannelGroupItem) obj;
                if (item.getGroup() != null && TextUtils.equals(item.getGroup().getGId(), "ID_GROUP_PRODUCT")) {
                    productPosition = i;
                    break;
                }
            }
        }
        if (productPosition >= 0 && item != null) {
            // Only a row that is currently a TypeViewHolder is changed; a null holder fails the
            // instanceof check.
            Presenter.ViewHolder row = getViewHolder(productPosition);
            if (row instanceof TypeViewHolder) {
                TypeViewHolder holder = (TypeViewHolder) row;
                Product.MemberPage pagePd = AccountManager.getInstance().getMemberPage();
                String typeVipImgUrlPre = pagePd != null ? pagePd.getDImg() : null;
                // The VIP image is shown only for a VIP user with a non-empty resting image URL.
                // This only toggles visibility and loads no image.
                if (isVip && !TextUtils.isEmpty(typeVipImgUrlPre)) {
                    holder.vipIcon.setVisibility(View.VISIBLE);
                    holder.container.setVisibility(View.GONE);
                } else {
                    holder.container.setVisibility(View.VISIBLE);
                    holder.vipIcon.setVisibility(View.GONE);
                }
            }
        }

    }

    public Channel.PGroup getGroupAt(int index) {
        // Out-of-range indexes and items that are not ChannelGroupItem give null, and an exception
        // from getItem is swallowed into null as well.
        if (index < 0 || index >= getItemCount()) {
            return null;
        }
        try {
            Object item = getItem(index);
            if (item instanceof ChannelGroupItem) {
                return ((ChannelGroupItem) item).getGroup();
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Returns the position of the first region group, or -1, and refreshes that row's label on the
     * way.
     */
    public int findPinnedPosition() {
        int size = getItemCount();
        int pinnedPosition = -1;
        for (int i = 0; i < size; i++) {
            Object obj = getItem(i);
            if (obj instanceof ChannelGroupItem) {
                ChannelGroupItem item = (ChannelGroupItem) obj;
                if (ChannelGroups.isRegionGroup(item.getGroup())) {
                    pinnedPosition = i;
                    break;
                }
            }
        }
        // A result of -1 is ignored by setPinnedText's range check.
        setPinnedText(pinnedPosition);
        return pinnedPosition;
    }

    public final void setPinnedText(int position) {
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        // Only a row currently bound to a TypeViewHolder is relabelled.
        Presenter.ViewHolder row = getViewHolder(position);
        if (row instanceof TypeViewHolder) {
            TypeViewHolder holder = (TypeViewHolder) row;
            holder.label.setText(AreaUtils.getLabel());
        }
    }

    /**
     * Puts the row at position into the resting state: not focused, not selected.
     */
    public void refreshItemDefault(int position) {
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        updateItemView(null, getViewHolder(position), getItem(position), position, false, false);
    }

    public void refreshItemSelected(int position) {
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        // Passes focus false and selected true, so the row shows its select icon and colour in
        // bold with no focus background.
        updateItemView(null, getViewHolder(position), getItem(position), position, false, true);
    }

}
