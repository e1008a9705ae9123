/*
 * Restyles a detail item when its root layout gains or loses focus: the background, detail icon
 * and text colour follow the focus state and the item's isDetaileSelect flag. It then posts a
 * DetailFocusRunnable to the main handler, to run 20 ms later.
 */
package app.ui.leanback.presenter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import app.net.unsafe.ImageDisplay;
import app.util.MainHandler;

import com.kklive.sun.R;
import com.quatetec.starryskylive.ui.maincontent.data.MainContentDetailData;

public class DetailFocusListener implements View.OnFocusChangeListener {
    public final DetailRowPresenter.DetailItemPresenter itemPresenter;
    public final DetailRowPresenter.DetailViewHolder viewHolder;
    public final Context context;
    public final MainContentDetailData detail;
    public final Resources resources;


    public DetailFocusListener(DetailRowPresenter.DetailItemPresenter detailItemPresenter, DetailRowPresenter.DetailViewHolder detailViewHolder, Context context, MainContentDetailData detail, Resources resources) {
        this.itemPresenter = detailItemPresenter;
        this.viewHolder = detailViewHolder;
        this.context = context;
        this.detail = detail;
        this.resources = resources;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.viewHolder.bgView.setBackgroundResource(hasFocus ? R.drawable.bg_item_maincontent : 0);
        // The focus icon shows while focused or for an item that is not detail-selected; only an
        // unfocused detail-selected item gets the detail icon, matching what DetailRowPresenter
        // binds.
        ImageDisplay.display(this.context, (hasFocus || !this.detail.isDetaileSelect()) ? R.drawable.ic_maincontent_detail_focus : R.drawable.ic_maincontent_detail_detail, this.viewHolder.imageView, null);
        TextView textView = this.viewHolder.textView;
        Resources resources = this.resources;
        // Text is white when focused. When unfocused it is color_txt for a detail-selected item
        // and white_90 otherwise, the same colours that binding uses.
        int i = R.color.white;
        if (!hasFocus) {
            if (this.detail.isDetaileSelect()) {
                resources = this.resources;
                i = R.color.color_txt;
            } else {
                resources = this.resources;
                i = R.color.white_90;
            }

        }
        textView.setTextColor(resources.getColor(i));
        // A new runnable is posted on every focus change, carrying the focus value of that moment.
        MainHandler.getInstance().postDelayed(new DetailFocusRunnable(this, hasFocus), 20L);
    }
}
