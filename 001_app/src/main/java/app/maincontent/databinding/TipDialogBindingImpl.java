/*
 * Maps the container by id into slot 1 and the root frame into slot 0, then hands the container to
 * the superclass. No variables or observed fields exist, so the dirty flag only marks a pass as
 * pending until executeBindings clears it.
 */
package app.maincontent.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.kklive.sun.R;

/**
 * Binding of R.layout.fragment_commondialog: the root at slot 0, the views by id.
 */
public class TipDialogBindingImpl extends TipDialogBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Only one id is mapped, so the binding array has two slots.
        sViewsWithIds.put(R.id.commondialog_container, 1);
    }

    @NonNull
    public final android.widget.FrameLayout rootLayout;

    /**
     * All bits set until the constructor's invalidateAll sets it to 1.
     */
    public long mDirtyFlags = -1L;

    public TipDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    public TipDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[1]
            );
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        // Clears the root's layout tag once mapping is done; setRootTag then records this binding
        // on the root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // requestRebind schedules executeBindings, which here only resets the flag.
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
}
