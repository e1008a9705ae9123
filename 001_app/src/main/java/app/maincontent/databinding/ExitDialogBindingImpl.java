/*
 * Maps the inflated views into three slots and keeps a dirty-flag word: bit 0x1 for the data
 * variable and 0x2 for a full invalidation. setData and invalidateAll set bits and request a
 * rebind; executeBindings takes and clears the bits under the lock and, if either bit was set,
 * copies both texts from the data to the views.
 */
package app.maincontent.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.kklive.sun.R;

/**
 * Binding of R.layout.fragment_exit: the root at slot 0, the bound views by their binding tags.
 */
public class ExitDialogBindingImpl extends ExitDialogBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = null;

    @NonNull
    public final android.widget.FrameLayout rootLayout;

    /**
     * Starts with every bit set; the constructor's invalidateAll narrows it to 0x2 before any pass
     * runs.
     */
    public long mDirtyFlags = -1L;

    public ExitDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    public ExitDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 holds the cancel view and slot 1 the sure view, so they go in the superclass's
        // parameter order, cancel first.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.exitSure.setTag(null);
        this.exitCancle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 alone is enough: executeBindings tests the mask 0x3, so a full refresh rewrites
            // both texts even if data was never set.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 2 is this layout's variable; any other id returns false without touching the
        // binding.
        if (2 == variableId) {
            setData((com.norrovex.base.entity.ExitDialogData) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setData(@Nullable com.norrovex.base.entity.ExitDialogData data) {
        this.mData = data;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.norrovex.base.entity.ExitDialogData data = mData;
        java.lang.String dataSureContent = null;
        java.lang.String dataCancleContent = null;
        // Example: after setData alone dirtyFlags is 0x1, and 0x1 & 0x3 is 1, so the texts are
        // written; with null data both views are given null texts.
        if ((dirtyFlags & 0x3L) != 0) {
            if (data != null) {
                dataSureContent = data.getSureContent();
                dataCancleContent = data.getCancleContent();
            }
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.exitSure, dataSureContent);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.exitCancle, dataCancleContent);
        }
    }
}
