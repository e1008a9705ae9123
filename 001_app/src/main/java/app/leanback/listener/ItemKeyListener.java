package app.leanback.listener;

import android.view.KeyEvent;
import android.view.View;

import androidx.leanback.widget.Presenter;

/**
 * Listener interface for handling item key events.
 */
public interface ItemKeyListener {
    /**
     * The key callback also receives the adapter position, which the click and long-click
     * callbacks do not.
     */
    boolean onItemKey(View v, int extendIndex, KeyEvent event, int position, Presenter.ViewHolder itemViewHolder, Object item);
}
