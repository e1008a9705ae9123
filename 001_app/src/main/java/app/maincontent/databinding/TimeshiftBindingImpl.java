/*
 * Concrete binding for the fragment_timeshift layout. It maps sixteen id-mapped views plus the
 * root into one array and passes them to the parent constructor in its order. It keeps only a
 * dirty-bit word, since the layout has no variables. invalidateAll schedules a rebind, and
 * executeBindings merely clears the bits, so every view stays under the caller's control.
 */
package app.maincontent.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.kklive.sun.R;

public class TimeshiftBindingImpl extends TimeshiftBinding {

    /**
     * No included layouts, so no nested bindings are built.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Each id gets a slot from 1 to 16. Slot 0 is reserved for the root FrameLayout.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.bg_timeshift, 1);
        sViewsWithIds.put(R.id.focus_placeholder, 2);
        sViewsWithIds.put(R.id.hgv_shift_program_dates, 3);
        sViewsWithIds.put(R.id.hgv_shift_programs, 4);
        sViewsWithIds.put(R.id.hgv_shift_empty, 5);
        sViewsWithIds.put(R.id.fl_shift_seek, 6);
        sViewsWithIds.put(R.id.sv_shift_seek, 7);
        sViewsWithIds.put(R.id.fl_shift_action, 8);
        sViewsWithIds.put(R.id.v_shift_action, 9);
        sViewsWithIds.put(R.id.fl_shift_time, 10);
        sViewsWithIds.put(R.id.v_shift_time_text, 11);
        sViewsWithIds.put(R.id.skv_shift_epg_loading, 12);
        sViewsWithIds.put(R.id.tv_shift_epg_loading, 13);
        sViewsWithIds.put(R.id.center_tip, 14);
        sViewsWithIds.put(R.id.center_tip_pause, 15);
        sViewsWithIds.put(R.id.center_tip_text, 16);
    }

    public TimeshiftBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // An array length of 17 is the root plus the sixteen id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    public TimeshiftBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // Casts follow the parent parameter order. For example, slot 0 (the root) is passed second
        // and becomes rootFrame, and slot 14 (center_tip) becomes centerTip. A wrong order here
        // would fail a cast or swap views of the same type.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[1]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.FrameLayout) bindings[14]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.FrameLayout) bindings[8]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.FrameLayout) bindings[10]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[5]
            , (androidx.leanback.widget.HorizontalGridView) bindings[3]
            , (androidx.leanback.widget.HorizontalGridView) bindings[4]
            , (com.github.ybq.android.spinkit.SpinKitView) bindings[12]
            , (com.quatetec.starryskylive.ui.fragment.timeshift.seekbar.SeekView) bindings[7]
            , (android.widget.TextView) bindings[13]
            , (android.view.View) bindings[9]
            , (android.widget.TextView) bindings[11]
            );
        // rootFrame is the root, so clearing its tag and then calling setRootTag leaves only this
        // binding's tag on it.
        this.rootFrame.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // With no variables, bit 0x1 alone serves as the full-refresh bit.
                mDirtyFlags = 0x1L;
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
        // Returns true for any id and stores nothing; this binding has no variable fields.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observed field can trigger this. It always reports no
        // change.
        return false;
    }
    @Override
    public void executeBindings() {
        synchronized(this) {
            // There are no expressions to apply, so this only clears the bits and
            // hasPendingBindings becomes false.
            mDirtyFlags = 0;
        }
    }
    /**
     * Replaced with 0x1 by the constructor's invalidateAll, because field initializers run before
     * the constructor body.
     */
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
