package app.leanback.listener;

import android.view.View;

import androidx.leanback.widget.Presenter;

/**
 * Listener interface for handling item focus change events.
 */
public interface ItemFocusListener {
    /**
     * The argument order differs from the sibling listeners: position and hasFocus come after
     * the item.
     */
    void onItemFocus(View v,  Presenter.ViewHolder itemViewHolder, Object item,int position, boolean hasFocus);
}
