/*
 * Finds the four TextViews and the root FrameLayout of the confirm layout by id and keeps a dirty
 * flag. There are no variables, so a rebind only clears that flag.
 */
package app.maincontent.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.kklive.sun.R;

/**
 * Binding of fragment_common_confirm with no variables: maps the views by id.
 */
public class ChoiceDialogBindingImpl extends ChoiceDialogBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id maps to its slot in the bindings array. Slot 0 is the root, so mapBindings is
        // asked for 5 slots.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.common_confirm_title, 1);
        sViewsWithIds.put(R.id.common_confirm_message, 2);
        sViewsWithIds.put(R.id.common_confirm_sure, 3);
        sViewsWithIds.put(R.id.common_confirm_cancel, 4);
    }
    @NonNull
    public final android.widget.FrameLayout root;

    public ChoiceDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    public ChoiceDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 1 to 4 go to the superclass in title, message, confirm, cancel order, matching the
        // id table.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        this.root = (android.widget.FrameLayout) bindings[0];
        // The root's own tag is cleared first; setRootTag then marks the root with this binding so
        // the binding can be found again from the view.
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Flag 1 is the only dirty bit; hasPendingBindings stays true until executeBindings
            // sets it back to 0.
            mDirtyFlags = 1L;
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
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * Starts with all bits set; the constructor's invalidateAll then narrows it to 1.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;
}
