package app.leanback.listener;

import android.view.View;

import androidx.leanback.widget.Presenter;

/**
 * Listener interface for handling item long click events.
 */
public interface ItemLongClickListener {
    /**
     * The boolean result distinguishes this from onItemClick, which returns void.
     */
    boolean onItemLongClick(View v,int position,  Presenter.ViewHolder itemViewHolder, Object item);
}
