package app.channel.row;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.Presenter;
import androidx.recyclerview.widget.RecyclerView;

import app.leanback.listener.ItemActionListener;
import app.leanback.listener.ItemClickListener;
import app.leanback.listener.ItemFocusListener;
import app.leanback.listener.ItemKeyListener;
import app.leanback.listener.ItemLongClickListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Row adapter for the leanback grids: holds the items, draws them with the subclass's Presenter
 * and reports clicks, focus and keys to listeners. The action listener is told of a D-pad press
 * that steps over the list's edge (0 left, 1 up, 2 right, 3 down): across a list always, along it
 * only from its first or last item. A press along the list inside it moves focus to the next item.
 */
public abstract class BaseRowPresenter extends RecyclerView.Adapter<BaseRowPresenter.RowHolder> {

    /** Wraps the Presenter's view holder for the RecyclerView. */
    public static class RowHolder extends RecyclerView.ViewHolder {
        public final Presenter.ViewHolder holder;
        int boundPosition = RecyclerView.NO_POSITION;

        public RowHolder(Presenter.ViewHolder holder) {
            super(holder.view);
            this.holder = holder;
        }
    }

    /** Runs the presenter's own focus listener first, then the adapter's. */
    private class FocusChain implements View.OnFocusChangeListener {
        final View.OnFocusChangeListener inner;
        final RowHolder row;

        FocusChain(View.OnFocusChangeListener inner, RowHolder row) {
            this.inner = inner;
            this.row = row;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (inner != null) {
                inner.onFocusChange(v, hasFocus);
            }
            int pos = row.getAdapterPosition();
            if (focusListener != null && pos >= 0 && pos < items.size()) {
                focusListener.onItemFocus(v, row.holder, items.get(pos), pos, hasFocus);
            }
        }
    }

    private final List<Object> items = new ArrayList<>();
    private final Map<Integer, RowHolder> bound = new HashMap<>();
    private Presenter presenter;
    private ItemClickListener clickListener;
    private ItemLongClickListener longClickListener;
    private ItemFocusListener focusListener;
    private ItemKeyListener keyListener;
    private ItemActionListener actionListener;

    /** The presenter that draws one item. */
    public abstract Presenter createPresenter();

    public Presenter getPresenter() {
        if (presenter == null) {
            presenter = createPresenter();
        }
        return presenter;
    }

    public void setItems(Collection items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public List<Object> getItems() {
        return items;
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    /** Position of the item in the list, or -1. */
    public int getPosition(Object item) {
        return items.indexOf(item);
    }

    public void addItem(Object item) {
        items.add(item);
    }

    public void removeItem(Object item) {
        items.remove(item);
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** The view holder now bound at the position, or null if that item is not on screen. */
    public Presenter.ViewHolder getViewHolder(int position) {
        RowHolder row = bound.get(position);
        return row == null ? null : row.holder;
    }

    public void setOnItemViewClickedListener(ItemClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnItemViewLongClickedListener(ItemLongClickListener listener) {
        this.longClickListener = listener;
    }

    public void setOnItemViewFocusedListener(ItemFocusListener listener) {
        this.focusListener = listener;
    }

    public void setOnItemKeyListener(ItemKeyListener listener) {
        this.keyListener = listener;
    }

    public void setItemActionListener(ItemActionListener listener) {
        this.actionListener = listener;
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final RowHolder row = new RowHolder(getPresenter().onCreateViewHolder(parent));
        final boolean horizontal = parent instanceof HorizontalGridView;
        View view = row.itemView;
        view.setFocusable(true);
        view.setOnClickListener(v -> {
            int pos = row.getAdapterPosition();
            if (clickListener != null && pos >= 0 && pos < items.size()) {
                clickListener.onItemClick(v, pos, row.holder, items.get(pos));
            }
        });
        view.setOnLongClickListener(v -> {
            int pos = row.getAdapterPosition();
            return longClickListener != null && pos >= 0 && pos < items.size()
                    && longClickListener.onItemLongClick(v, pos, row.holder, items.get(pos));
        });
        view.setOnKeyListener((v, keyCode, event) -> {
            int pos = row.getAdapterPosition();
            if (pos < 0 || pos >= items.size()) {
                return false;
            }
            if (keyListener != null && keyListener.onItemKey(v, pos, event, pos, row.holder, items.get(pos))) {
                return true;
            }
            if (event.getAction() != KeyEvent.ACTION_DOWN) {
                return false;
            }
            boolean first = pos == 0;
            boolean last = pos == items.size() - 1;
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    return (!horizontal || first) ? edge(v, row.holder, 0) : step(v, View.FOCUS_LEFT);
                case KeyEvent.KEYCODE_DPAD_UP:
                    return (horizontal || first) ? edge(v, row.holder, 1) : step(v, View.FOCUS_UP);
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    return (!horizontal || last) ? edge(v, row.holder, 2) : step(v, View.FOCUS_RIGHT);
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    return (horizontal || last) ? edge(v, row.holder, 3) : step(v, View.FOCUS_DOWN);
                default:
                    return false;
            }
        });
        return row;
    }

    /**
     * Moves focus to the neighbouring item along the list itself: the host activity swallows the
     * D-pad keys that the panel leaves unhandled, so the window's own focus move never comes.
     */
    private boolean edge(View v, Presenter.ViewHolder holder, int direction) {
        return actionListener != null && actionListener.onItemAction(v, holder, direction);
    }

    private static boolean step(View v, int direction) {
        View next = v.focusSearch(direction);
        return next != null && next.requestFocus(direction);
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder row, int position) {
        if (row.boundPosition != RecyclerView.NO_POSITION && bound.get(row.boundPosition) == row) {
            bound.remove(row.boundPosition);
        }
        row.boundPosition = position;
        bound.put(position, row);
        getPresenter().onBindViewHolder(row.holder, items.get(position));
        View.OnFocusChangeListener own = row.itemView.getOnFocusChangeListener();
        if (own instanceof FocusChain) {
            own = ((FocusChain) own).inner;
        }
        row.itemView.setOnFocusChangeListener(new FocusChain(own, row));
    }

    @Override
    public void onViewRecycled(@NonNull RowHolder row) {
        if (row.boundPosition != RecyclerView.NO_POSITION && bound.get(row.boundPosition) == row) {
            bound.remove(row.boundPosition);
        }
        row.boundPosition = RecyclerView.NO_POSITION;
        getPresenter().onUnbindViewHolder(row.holder);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RowHolder row) {
        getPresenter().onViewAttachedToWindow(row.holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RowHolder row) {
        getPresenter().onViewDetachedFromWindow(row.holder);
    }
}
