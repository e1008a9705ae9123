package app.leanback.listener;

import android.view.View;

import androidx.leanback.widget.Presenter;

/**
 * Receives an int action code and no item or position, unlike the other item listeners.
 */
public interface ItemActionListener {
    boolean onItemAction(View v,  Presenter.ViewHolder itemViewHolder,int action);
}
