/*
 * Concrete binding for the fragment_appointment_adv layout. It finds the layout's views, hands
 * them to the parent's fields and keeps a dirty-bit word that the base class's rebind cycle reads.
 * The constructor maps the views, clears the root's tag, tags the root with this binding, then
 * calls invalidateAll, which schedules executeBindings. A Program set here is only stored:
 * executeBindings writes nothing to the views and just clears the dirty bits, so
 * hasPendingBindings becomes false after the first rebind.
 */
package app.maincontent.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import api.live.ProgramOuterClass;

import com.kklive.sun.R;

public class AppointmentAdvBindingImpl extends AppointmentAdvBinding {

    /**
     * The layout includes no other layouts, so mapBindings builds no nested bindings.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Maps each view id to its slot in the bindings array. Slot 0 is the root, so the ids take
        // slots 1 to 4.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.appointment_center, 1);
        sViewsWithIds.put(R.id.appointment_title, 2);
        sViewsWithIds.put(R.id.appointment_cancle, 3);
        sViewsWithIds.put(R.id.appointment_sure, 4);
    }
    @NonNull
    public final android.widget.RelativeLayout rootLayout;

    public AppointmentAdvBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // The array length is 5: the root plus the four id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public AppointmentAdvBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // Each slot is cast and reordered to match the parent constructor. For example, slot 3
        // (appointment_cancle) becomes appointmentCancle. The local field count is 0 because no
        // observable fields are watched.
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
                // Bit 0x2 marks a full refresh. It replaces the all-ones start value, so only this
                // bit is pending until the rebind runs.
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
        // Id 2 is the Program variable. Any other id returns false, so the caller knows this
        // binding did not accept the value. A non-Program object passed with id 2 fails the cast
        // with ClassCastException.
        if (2 == variableId) {
            setProgram((ProgramOuterClass.Program) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setProgram(@Nullable ProgramOuterClass.Program Program) {
        // Only stores the reference. No dirty bit is set and no rebind is requested.
        this.mProgram = Program;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * Field initializers run before the constructor body, so this all-ones value is overwritten by
     * invalidateAll to 0x2.
     */
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
