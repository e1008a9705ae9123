package app.leanback.listener;

import android.view.View;

import androidx.leanback.widget.Presenter;

/**
 * Listener interface for handling item click events.
 */
public interface ItemClickListener {
    /**
     * Returns nothing, so unlike onItemLongClick a click cannot be reported back as handled.
     */
    void onItemClick(View v,int position, Presenter.ViewHolder itemViewHolder, Object item);
}
