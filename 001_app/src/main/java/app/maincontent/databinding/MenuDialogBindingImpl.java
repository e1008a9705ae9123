/*
 * Finds the six menu views by id and places them in slots 1 to 6, with the root frame in slot 0.
 * With no variables or observed fields, the dirty flag only records that a pass is pending:
 * invalidateAll sets it, executeBindings clears it, and nothing is written to the views.
 */
package app.maincontent.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.kklive.sun.R;

/**
 * Binding of kklive_menu_fragment with no variables: maps the views by id.
 */
public class MenuDialogBindingImpl extends MenuDialogBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id maps to the slot the constructor reads: menu_category_list to slot 1, so
        // categoryList, through menu_personal to slot 6, so personalView.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.menu_category_list, 1);
        sViewsWithIds.put(R.id.menu_option_list, 2);
        sViewsWithIds.put(R.id.menu_side_panel, 3);
        sViewsWithIds.put(R.id.menu_selfbuild, 4);
        sViewsWithIds.put(R.id.menu_aboutus, 5);
        sViewsWithIds.put(R.id.menu_personal, 6);
    }
    @NonNull
    public final android.widget.FrameLayout root;

    public MenuDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root plus the six ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    public MenuDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.leanback.widget.VerticalGridView) bindings[1]
            , (androidx.leanback.widget.VerticalGridView) bindings[2]
            , (android.view.View) bindings[3]
            , (com.quatetec.starryskylive.ui.maincontent.widget.SelfBuildView) bindings[4]
            , (com.quatetec.starryskylive.ui.widget.AboutUsView) bindings[5]
            , (com.quatetec.starryskylive.ui.maincontent.widget.PersonalCenterView) bindings[6]
            );
        this.root = (android.widget.FrameLayout) bindings[0];
        // Clears the root's layout tag after mapping; setRootTag then records this binding on the
        // root view.
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        // Takes the lock, so clearing the flag cannot interleave with invalidateAll on another
        // thread.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * Declared last but still initialised before the constructor body runs, so invalidateAll then
     * replaces all ones with 1.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;
}
