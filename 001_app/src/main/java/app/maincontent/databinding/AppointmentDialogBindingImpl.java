/*
 * Concrete binding for the appointment dialog layout. Its constructor maps the four id-mapped
 * views plus the root, passes them to the parent and calls invalidateAll to schedule a rebind.
 * mDirtyFlags, guarded by synchronized(this), is the shared state that invalidateAll sets and
 * executeBindings clears. The Program is stored but never written into any view here.
 */
package app.maincontent.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import api.live.ProgramOuterClass;

import com.kklive.sun.R;

public class AppointmentDialogBindingImpl extends AppointmentDialogBinding {

    /**
     * No included layouts, so there is nothing nested for mapBindings to create.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Ids take slots 1 to 4, because slot 0 of the bindings array is the root RelativeLayout.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.appointment_center, 1);
        sViewsWithIds.put(R.id.appointment_title, 2);
        sViewsWithIds.put(R.id.appointment_cancle, 3);
        sViewsWithIds.put(R.id.appointment_sure, 4);
    }
    @NonNull
    public final android.widget.RelativeLayout rootLayout;

    public AppointmentDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // An array length of 5 covers the root and the four id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public AppointmentDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // Slots are cast in the parent constructor's order. For example, slot 1
        // (appointment_center) is passed as the plain View appointmentCenter and slot 4 as
        // appointmentSure. A local field count of 0 means no observed fields.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x2, the full-refresh bit, stays set after this call, replacing the
                // all-ones start value.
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
        // Variable id 2 is Program. Other ids report false so the caller knows the value was not
        // taken. Passing a non-Program object with id 2 fails the cast.
        if (2 == variableId) {
            setProgram((ProgramOuterClass.Program) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setProgram(@Nullable ProgramOuterClass.Program Program) {
        // Plain assignment: no dirty flag is set and no rebind is requested.
        this.mProgram = Program;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    public void executeBindings() {
        synchronized(this) {
            // Nothing is written to the views. Only the pending bits are cleared.
            mDirtyFlags = 0;
        }
    }
    /**
     * Overwritten with 0x2 by the constructor's invalidateAll, since field initializers run before
     * the constructor body.
     */
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
