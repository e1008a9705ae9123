/*
 * Presents detail rows. DetailItemPresenter inflates and scales one item per MainContentDetailData
 * and sets its width, name, colours and icon. It also attaches a DetailFocusListener that restyles
 * the item on later focus changes. Each bind creates a new listener holding that item's data,
 * replacing the one left on a recycled holder.
 */
package app.ui.leanback.presenter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import app.channel.row.BaseRowPresenter;
import app.net.unsafe.ImageDisplay;

import com.kklive.sun.R;
import com.norrovex.uicompat.scale.ScaleSizeUtil;
import com.quatetec.starryskylive.ui.maincontent.data.MainContentDetailData;

public class DetailRowPresenter extends BaseRowPresenter {

    @Override
    public Presenter createPresenter() {
        return new DetailItemPresenter();
    }

    public static class DetailItemPresenter extends Presenter {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent) {
            View viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_maincontent_detail, parent, false);
            ScaleSizeUtil.getInstance().scaleView(viewItem);
            return new DetailViewHolder(viewItem);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, Object item) {
            if ((viewHolder instanceof DetailViewHolder) && (item instanceof MainContentDetailData)) {
                DetailViewHolder detailViewHolder = (DetailViewHolder) viewHolder;
                MainContentDetailData detail = (MainContentDetailData) item;
                ViewGroup.LayoutParams params = detailViewHolder.rootLayout.getLayoutParams();
                // Items with a region are narrower: 230 design units instead of 340, scaled to
                // pixels.
                params.width = ScaleSizeUtil.getInstance().scaleWidth(detail.getRegion() != null ? 230 : 340);
                detailViewHolder.rootLayout.setLayoutParams(params);
                detailViewHolder.textView.setText(detail.getName());
                // The icon view is shown only for items whose isSelect flag is set;
                // isDetaileSelect separately chooses its drawable and the text colour.
                detailViewHolder.imageView.setVisibility(detail.isSelect() ? View.VISIBLE : View.GONE);
                Context context = detailViewHolder.textView.getContext();
                Resources resources = context.getResources();
                detailViewHolder.textView.setTextColor(resources.getColor(R.color.white_90));
                // Unfocused colours: color_txt for a detail-selected item and white_90 otherwise,
                // the same ones DetailFocusListener restores when focus is lost.
                detailViewHolder.textView.setTextColor(detail.isDetaileSelect() ? resources.getColor(R.color.color_txt) : resources.getColor(R.color.white_90));
                // Binding does not reflect current focus; the listener reacts only to the next
                // focus change.
                detailViewHolder.rootLayout.setOnFocusChangeListener(new DetailFocusListener(this, detailViewHolder, context, detail, resources));
                ImageDisplay.display(context, detail.isDetaileSelect() ? R.drawable.ic_maincontent_detail_detail : R.drawable.ic_maincontent_detail_focus, detailViewHolder.imageView, null);
            }
        }

        @Override
        public void onUnbindViewHolder(ViewHolder viewHolder) {

        }

    }

    /**
     * Child views are looked up once for each created item.
     */
    public static class DetailViewHolder extends Presenter.ViewHolder {
        public ViewGroup rootLayout;
        public View bgView;
        public TextView textView;
        public ImageView imageView;

        public DetailViewHolder(View view) {
            super(view);
            rootLayout = view.findViewById(R.id.maincontent_detailitem_root);
            bgView = view.findViewById(R.id.maincontent_detailitem_bg);
            textView = view.findViewById(R.id.maincontent_detailitem_tv);
            imageView = view.findViewById(R.id.maincontent_detailitem_iv);
        }
    }

}
