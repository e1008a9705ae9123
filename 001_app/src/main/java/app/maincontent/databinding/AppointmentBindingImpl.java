/*
 * Concrete binding for the fragment_appointment layout. It locates the three id-mapped text views,
 * stores them in the parent, and tracks pending work in mDirtyFlags. Construction ends with
 * invalidateAll, which schedules executeBindings through the base class. executeBindings only
 * clears the flags, so no view content comes from the stored Program.
 */
package app.maincontent.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import api.live.ProgramOuterClass;

import com.kklive.sun.R;

public class AppointmentBindingImpl extends AppointmentBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Slot numbers start at 1 because slot 0 of the bindings array holds the root view.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.appointment_title, 1);
        sViewsWithIds.put(R.id.appointment_cancle, 2);
        sViewsWithIds.put(R.id.appointment_sure, 3);
    }
    @NonNull
    public final android.widget.RelativeLayout rootLayout;

    public AppointmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // The length 4 covers the root plus the three id-mapped text views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public AppointmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // Casts are ordered for the parent constructor. For example, slot 2 (appointment_cancle)
        // goes first as appointmentCancle and slot 1 (appointment_title) goes last. The local
        // field count of 0 means there are no observed fields.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Clears the root's tag after mapping. setRootTag then tags the root with this binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the full-refresh bit, and it overwrites the initial all-ones value.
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
        // Only variable id 2 (Program) is accepted; other ids return false. A value of the wrong
        // type with id 2 throws ClassCastException at the cast.
        if (2 == variableId) {
            setProgram((ProgramOuterClass.Program) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setProgram(@Nullable ProgramOuterClass.Program Program) {
        // Stores the value without setting a dirty bit or requesting a rebind.
        this.mProgram = Program;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clears all pending bits under the lock, which makes hasPendingBindings return false
            // afterwards.
            mDirtyFlags = 0;
        }
    }
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
