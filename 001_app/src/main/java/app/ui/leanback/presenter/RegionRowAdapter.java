/*
 * Shows a row of region names from ProRegionEntity items with a fixed item height. The constructor
 * chooses that height from a dimension resource based on the feature gates. setSelection stores a
 * selected index and a focus flag, which onBindViewHolder reads to choose the text colour.
 * updateSelection restyles the previous and new positions directly through updateItemStyle.
 */
package app.ui.leanback.presenter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import app.base.AppContext;
import app.channel.row.BaseRowPresenter;
import app.base.AppContext;
import app.player.tools.FeatureGate;

import com.kklive.sun.R;
import com.norrovex.base.entity.ProRegionEntity;
import com.norrovex.uicompat.scale.ScaleSizeUtil;

public class RegionRowAdapter extends BaseRowPresenter {
    /**
     * These flags take effect only when items are bound; setting them does not repaint views
     * already on screen.
     */
    public int selectedIndex; // 当前选中的索引
    public boolean focused; // 当前是否获取焦点
    public int itemHeight;

    @Override
    public Presenter createPresenter() {
        return new RegionPresenter();
    }

    /**
     * This constructor reads AppContext.appContext, so that context must be set before the adapter
     * is built. The dimension is truncated to whole pixels.
     */
    public RegionRowAdapter() {
        // 初始化行高
        if (FeatureGate.isPrimaryEnabled() || FeatureGate.isLegacyDisabled()) {
            itemHeight = (int) AppContext.appContext.getResources().getDimension(R.dimen.p_120);
        } else {
            itemHeight = (int) AppContext.appContext.getResources().getDimension(R.dimen.p_110);
        }
    }

    /**
     * 修改单个ITEM样式
     */
    public void updateItemStyle(View v, Presenter.ViewHolder viewHolder, Object item, int selectedIndex, boolean focused, boolean selected) {
        // The style depends only on the holder and on the focused and selected flags.
        if (!(viewHolder instanceof RegionViewHolder)) {
            return;
        }
        RegionViewHolder holder = (RegionViewHolder) viewHolder;
        
        // 背景效果
        Context context = holder.nameText.getContext();
        Resources res = context.getResources();
        // The focus background is shown only when focused is true; resource 0 removes it.
        holder.background.setBackgroundResource(focused ? R.drawable.bg_item_maincontent : 0);

        // Focus overrides selection for the colour, so a focused selected item is color_crumb or
        // white, while the bold typeface below still follows selected.
        if (focused) {
            if (FeatureGate.isTertiaryEnabled()) {
                holder.nameText.setTextColor(res.getColor(R.color.color_crumb));
            } else {
                holder.nameText.setTextColor(res.getColor(R.color.white));
            }
        } else {
            if (selected) {
                holder.nameText.setTextColor(res.getColor(R.color.color_txt60));
            } else {
                holder.nameText.setTextColor(res.getColor(R.color.white));
            }
        }

        holder.nameText.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    /**
     * 刷新条目
     */
    public void updateSelection(int oldDex, int selectedIndex) {
        // Only the new index is range-checked. The old position is repainted as neither focused
        // nor selected, and the new one as selected, which gives color_txt60 in bold.
        // selectedIndex is not stored here; setSelection does that.
        int itemCount = getItemCount();
        if (selectedIndex >= 0 && selectedIndex < itemCount) {
            updateItemStyle(null, getViewHolder(oldDex), null, 0, false, false);
            updateItemStyle(null, getViewHolder(selectedIndex), null, 0, false, true);
        }
    }

    public void setSelection(int selectedIndex, boolean focused) {
        // 重新设置列表的标志位
        this.selectedIndex = selectedIndex;
        this.focused = focused;
    }

    /**
     * This is an inner class rather than a static one, so it can read the enclosing adapter's
     * height and selection state.
     */
    public class RegionPresenter extends Presenter {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.item_region, parent, false);

            // 设置ITEM的大小
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // If inflation left no layout params, new ones with MATCH_PARENT width are created;
            // either way the height is forced to itemHeight.
            if (null == params) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getItemHeight(RegionRowAdapter.this));
            } else {
                params.height = getItemHeight(RegionRowAdapter.this);
            }
            view.setLayoutParams(params);

            ScaleSizeUtil.getInstance().scaleView(view);

            return new RegionViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, Object item) {
            // Null values are skipped, but the casts are not checked, so an item of another type
            // throws ClassCastException.
            if (viewHolder != null && item != null) {
                RegionViewHolder holder = (RegionViewHolder) viewHolder;
                ProRegionEntity proRegionEntity = (ProRegionEntity) item;

                // 条目为当前选中项且标志位为真时，文字使用 color_txt60
                if (RegionRowAdapter.getSelectedIndex(RegionRowAdapter.this) == getPosition(item) && RegionRowAdapter.isFocused(RegionRowAdapter.this)) {
                    holder.nameText.setTextColor(AppContext.appContext.getResources().getColor(R.color.color_txt60));
                } else {
                    holder.nameText.setTextColor(AppContext.appContext.getResources().getColor(R.color.white));
                }

                // Binding sets only the colour and the text; the background and typeface stay as
                // updateItemStyle last left them on this holder.
                holder.nameText.setText(proRegionEntity.getName());
            }
        }

        @Override
        public void onViewAttachedToWindow(ViewHolder viewHolder) {
            super.onViewAttachedToWindow(viewHolder);
        }

        @Override
        public void onViewDetachedFromWindow(ViewHolder viewHolder) {
            super.onViewDetachedFromWindow(viewHolder);
        }

        @Override
        public void onUnbindViewHolder(ViewHolder viewHolder) {
        }
    }

    public class RegionViewHolder extends Presenter.ViewHolder {
        public TextView nameText;
        public RelativeLayout background;

        public RegionViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.tv_region_name);
            background = view.findViewById(R.id.rl_region_bg);
        }
    }

    /**
     * The static accessors expose the adapter fields to the inner presenter.
     */
    public static int getItemHeight(RegionRowAdapter adapter) {
        return adapter.itemHeight;
    }

    public static int getSelectedIndex(RegionRowAdapter adapter) {
        return adapter.selectedIndex;
    }

    public static boolean isFocused(RegionRowAdapter adapter) {
        return adapter.focused;
    }
}
