/*
 * Builds the kklive main-content binding: it collects the layout's views, hands them to
 * MaincontentKkliveBinding, and tracks whether a rebind is pending. mapBindings fills a 16-entry
 * array, placing each view at the slot given in sViewsWithIds and the root at slot 0. The second
 * constructor casts each slot to its expected view type, then calls invalidateAll to set the dirty
 * flags and request a rebind. executeBindings only clears the flags, and the data variable passed
 * in through setVariable or setData is kept but not read here.
 */
package app.maincontent.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.kklive.sun.R;

public class MaincontentKkliveBindingImpl extends MaincontentKkliveBinding {

    /**
     * There are no included layouts, so mapBindings receives null for the includes.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The slot numbers are array indices for the result of mapBindings. For example,
        // R.id.maincontent_vgv_programcontainer is put at 11, and the constructor casts
        // bindings[11] to LinearLayout for programContainer.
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
        sViewsWithIds.put(R.id.maincontent_vgv_programcontainer, 11);
        sViewsWithIds.put(R.id.maincontent_vgv_programtip, 12);
        sViewsWithIds.put(R.id.maincontent_vgv_programdate, 13);
        sViewsWithIds.put(R.id.maincontent_vgv_program, 14);
        sViewsWithIds.put(R.id.maincontent_vgv_program_empty, 15);
    }
    /**
     * Dirty bits, starting with every bit set. invalidateAll sets them to 0x2 during construction,
     * and executeBindings clears them to 0.
     */
    public long mDirtyFlags = -1L;

    public MaincontentKkliveBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 16 covers slots 0 through 15, the highest slot in sViewsWithIds being 15.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    public MaincontentKkliveBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order: typeContainer
        // comes from slot 1 but is the sixth view argument. The local field count 0 matches
        // onFieldChange handling nothing.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (com.quatetec.starryskylive.ui.maincontent.widget.ProductView) bindings[4]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[3]
            , (com.quatetec.starryskylive.ui.maincontent.widget.ChannelView) bindings[8]
            , (com.quatetec.starryskylive.ui.maincontent.widget.ProgramView) bindings[14]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[11]
            , (com.quatetec.starryskylive.ui.maincontent.widget.ProgramDateView) bindings[13]
            , (android.widget.LinearLayout) bindings[12]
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
        // The flag writes hold this object's lock, which hasPendingBindings and executeBindings
        // also take.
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
        // Only variable id 3 is accepted and cast to BaseData. Any other id returns false with no
        // change. A value of another type fails the cast.
        if (3 == variableId) {
            setData((com.norrovex.base.entity.BaseData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setData(@Nullable com.norrovex.base.entity.BaseData Data) {
        // Stores the reference only, without setting a dirty bit or requesting a rebind.
        this.mData = Data;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields are observed, so every change is reported as not handled.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clears the dirty bits without writing to any view, so hasPendingBindings reports
            // false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
}
