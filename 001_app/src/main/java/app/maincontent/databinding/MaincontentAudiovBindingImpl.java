/*
 * Builds the audiov main-content binding: it finds the layout's views, hands them to
 * MaincontentAudiovBinding, and tracks whether a rebind is pending. The first constructor calls
 * mapBindings with 17 slots and the sViewsWithIds table, which maps each view id to a slot, with
 * slot 0 kept for the root. The second constructor casts each slot to its view type and then calls
 * invalidateAll. That call marks the binding dirty and requests a rebind, and executeBindings
 * later clears the flags without touching any view. The data variable is stored through
 * setVariable or setData, and nothing in this class reads it.
 */
package app.maincontent.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.kklive.sun.R;

public class MaincontentAudiovBindingImpl extends MaincontentAudiovBinding {

    /**
     * There are no included layouts, so mapBindings receives null for the includes.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The slot numbers in this table become indices into the array that mapBindings returns.
        // For example, R.id.maincontent_vgv_program is put at 15, and the second constructor casts
        // bindings[15] to ProgramView for programView.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.maincontent_container_type, 1);
        sViewsWithIds.put(R.id.maincontent_vgv_type, 2);
        sViewsWithIds.put(R.id.maincontent_tip_type, 3);
        sViewsWithIds.put(R.id.maincontent_container_product, 4);
        sViewsWithIds.put(R.id.fl_region, 5);
        sViewsWithIds.put(R.id.maincontent_vgv_region, 6);
        sViewsWithIds.put(R.id.maincontent_channel_container, 7);
        sViewsWithIds.put(R.id.maincontent_vgv_channel, 8);
        sViewsWithIds.put(R.id.maincontent_channelempty, 9);
        sViewsWithIds.put(R.id.maincontent_channelempty_tv, 10);
        sViewsWithIds.put(R.id.maincontent_selfbuild_adv, 11);
        sViewsWithIds.put(R.id.maincontent_vgv_programcontainer, 12);
        sViewsWithIds.put(R.id.maincontent_vgv_programtip, 13);
        sViewsWithIds.put(R.id.maincontent_vgv_programdate, 14);
        sViewsWithIds.put(R.id.maincontent_vgv_program, 15);
        sViewsWithIds.put(R.id.maincontent_vgv_program_empty, 16);
    }
    /**
     * Dirty bits, starting with every bit set. invalidateAll replaces them with 0x2 during
     * construction, so a pending rebind is reported until executeBindings sets them to 0.
     */
    public long mDirtyFlags = -1L;

    public MaincontentAudiovBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 17 must cover slots 0 through 16, the highest slot in sViewsWithIds being 16.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    public MaincontentAudiovBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order: regionContainer
        // comes from slot 5 and channelContainer from slot 7. The local field count of 0 matches
        // onFieldChange ignoring every change.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (com.quatetec.starryskylive.ui.maincontent.widget.ProductView) bindings[4]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            , (com.quatetec.aduiovisual.ui.fragment.maincotnent.AdvSelfBuildView) bindings[11]
            , (android.widget.LinearLayout) bindings[3]
            , (com.quatetec.starryskylive.ui.maincontent.widget.ChannelView) bindings[8]
            , (com.quatetec.starryskylive.ui.maincontent.widget.ProgramView) bindings[15]
            , (android.widget.LinearLayout) bindings[16]
            , (com.quatetec.starryskylive.ui.widget.CarveLineLinearLayout) bindings[12]
            , (com.quatetec.starryskylive.ui.maincontent.widget.ProgramDateView) bindings[14]
            , (android.widget.LinearLayout) bindings[13]
            , (com.quatetec.starryskylive.ui.maincontent.widget.RegionView) bindings[6]
            , (androidx.leanback.widget.VerticalGridView) bindings[2]
            );
        // Clears the root view's tag once the views are collected. setRootTag then records this
        // binding on the root so it can be looked up from that view.
        this.rootContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flags are changed under this object's lock, and hasPendingBindings and
        // executeBindings read or clear them under the same lock.
        synchronized(this) {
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
        // Only variable id 3 is accepted, and it is cast to BaseData. Any other id leaves the
        // state alone and returns false. A value of another type fails the cast.
        if (3 == variableId) {
            setData((com.norrovex.base.entity.BaseData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setData(@Nullable com.norrovex.base.entity.BaseData Data) {
        // Stores the reference only. No dirty bit is set and no rebind is requested.
        this.mData = Data;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero local fields there is nothing to observe, so every change is reported as not
        // handled.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clears all dirty bits without writing to any view, so hasPendingBindings returns
            // false until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
}
