/*
 * Binds an ExitDialogData to the update layout. setExitData stores the object, sets dirty bit 0x1
 * and requests a rebind. executeBindings then copies the data's cancle content into contentName
 * and its sure content into sure. Bit 0x2 is the full-refresh bit set by invalidateAll, and either
 * bit causes both texts to be rewritten. The other three text views are found by id only and are
 * never written here.
 */
package app.maincontent.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.kklive.sun.R;

public class UpdateBindingImpl extends UpdateBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Only three views are mapped by id, into slots 3 to 5. Slots 1 and 2 belong to the two
        // views with binding expressions, which mapBindings locates by their binding tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.update_countDown, 3);
        sViewsWithIds.put(R.id.update_version, 4);
        sViewsWithIds.put(R.id.update_content, 5);
    }
    @NonNull
    public final android.widget.FrameLayout rootLayout;

    public UpdateBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // An array length of 6: root slot 0, two tag-found views, three id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public UpdateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // Slot order feeds the parent constructor. For example, slot 2 becomes contentName, slot 1
        // becomes sure, and slot 5 (update_content) becomes updateContent.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            );
        // Clears the binding tags that were used to locate contentName, the root and sure, before
        // tagging the root with this binding.
        this.contentName.setTag(null);
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.sure.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 forces a full refresh and overwrites the initial all-ones value.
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
        // Id 2 is the ExitDialogData variable; other ids return false. A wrong object type with id
        // 2 throws ClassCastException.
        if (2 == variableId) {
            setExitData((com.norrovex.base.entity.ExitDialogData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setExitData(@Nullable com.norrovex.base.entity.ExitDialogData ExitData) {
        this.mExitData = ExitData;
        synchronized(this) {
            // The OR keeps any pending full-refresh bit. For example, 0x2 becomes 0x3.
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of property id 2, the same id setVariable matches.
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
        synchronized(this) {
            // Flags are copied and cleared together under the lock. A setExitData arriving
            // mid-bind then sets fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.norrovex.base.entity.ExitDialogData exitData = mExitData;
        java.lang.String exitDataSureContent = null;
        java.lang.String exitDataCancleContent = null;

        // Mask 0x3 covers both the data bit and the refresh bit. For example, after only
        // setExitData the flags are 0x1, 0x1 & 0x3 = 0x1, and the strings are read.
        if ((dirtyFlags & 0x3L) != 0) {
                // With null data both strings stay null, and null is what both text views receive.
                if (exitData != null) {
                    // read exitData.sureContent
                    exitDataSureContent = exitData.getSureContent();
                    // read exitData.cancleContent
                    exitDataCancleContent = exitData.getCancleContent();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // contentName receives the cancle content, and sure receives the sure content.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.contentName, exitDataCancleContent);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sure, exitDataSureContent);
        }
    }
    /**
     * Replaced with 0x2 by invalidateAll during construction, since field initializers run before
     * the constructor body.
     */
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
