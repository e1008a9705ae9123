/*
 * Binds a layout whose root LinearLayout holds three HorizontalGridView rows, on top of
 * MenuBinding. The static id table maps each grid's view id to a slot in the array that
 * mapBindings fills. The second constructor hands slots 3, 2 and 1 to the superclass and keeps
 * slot 0 as the root. Dirty flags track pending work: invalidateAll marks it and requests a
 * rebind, and executeBindings clears it.
 */
package app.maincontent.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.kklive.sun.R;

public class MenuBinding2 extends MenuBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Slot numbers here must match the casts in the second constructor: stream is slot 1,
        // screen 2 and decode 3, with slot 0 left for the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.menu_hgv_stream, 1);
        sViewsWithIds.put(R.id.menu_hgv_screen, 2);
        sViewsWithIds.put(R.id.menu_hgv_decode, 3);
    }

    @NonNull
    public final android.widget.LinearLayout root;

    public MenuBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View v) {
        // Four slots are requested: the root plus the three ids listed in sViewsWithIds.
        this(bindingComponent, v, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, v, 4, sIncludes, sViewsWithIds));
    }

    public MenuBinding2(DataBindingComponent bindingComponent, View root, java.lang.Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.leanback.widget.HorizontalGridView) bindings[3]
            , (androidx.leanback.widget.HorizontalGridView) bindings[2]
            , (androidx.leanback.widget.HorizontalGridView) bindings[1]
            );
        this.root = (android.widget.LinearLayout) bindings[0];
        // The root's tag is cleared before setRootTag records this binding on it.
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is set here rather than 0x1; any nonzero value makes hasPendingBindings
                // report true until executeBindings runs.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 1 is the only id accepted; any other id returns false, so the caller knows
        // the variable was not taken.
        if (1 == variableId) {
            setData((com.norrovex.base.entity.BaseData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setData(@Nullable com.norrovex.base.entity.BaseData Data) {
        // The value is only stored: no dirty bit is set, no rebind is requested, and
        // executeBindings does not read mData.
        this.mData = Data;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // No view is updated; a binding pass just marks the state clean.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
