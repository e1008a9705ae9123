/*
 * Builds the default main-content binding: it collects 24 views, hands them to
 * MaincontentDefBinding, and tracks whether a rebind is pending. The first constructor calls
 * mapBindings with the sViewsWithIds table, which maps each view id to a slot, with slot 0 kept
 * for the root. The second constructor casts each slot to the type the base constructor expects,
 * then calls invalidateAll to set the dirty flags and request a rebind. executeBindings only
 * clears those flags, and the data variable passed in through setVariable or setData is stored but
 * not read.
 */
package app.maincontent.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.kklive.sun.R;

public class MaincontentDefBindingImpl extends MaincontentDefBinding {

    /**
     * There are no included layouts, so null is passed as the includes to mapBindings.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The slot numbers here are indices into the array that mapBindings returns. For example,
        // R.id.fl_region is put at 8, and the second constructor casts bindings[8] to
        // CarveLineLFrameLayout for regionContainer. The highest slot, 23, belongs to the product
        // container.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.maincontent_container_type, 1);
        sViewsWithIds.put(R.id.maincontent_vgv_type, 2);
        sViewsWithIds.put(R.id.maincontent_set_type, 3);
        sViewsWithIds.put(R.id.maincontent_set_iv, 4);
        sViewsWithIds.put(R.id.maincontent_set_tv, 5);
        sViewsWithIds.put(R.id.maincontent_typetip, 6);
        sViewsWithIds.put(R.id.maincontent_container_channel, 7);
        sViewsWithIds.put(R.id.fl_region, 8);
        sViewsWithIds.put(R.id.maincontent_vgv_region, 9);
        sViewsWithIds.put(R.id.maincontent_vgv_channel, 10);
        sViewsWithIds.put(R.id.maincontent_channelempty, 11);
        sViewsWithIds.put(R.id.maincontent_channelempty_tv, 12);
        sViewsWithIds.put(R.id.maincontent_vgv_programcontainer, 13);
        sViewsWithIds.put(R.id.maincontent_vgv_programtip, 14);
        sViewsWithIds.put(R.id.maincontent_vgv_programdate, 15);
        sViewsWithIds.put(R.id.maincontent_vgv_program, 16);
        sViewsWithIds.put(R.id.maincontent_vgv_program_empty, 17);
        sViewsWithIds.put(R.id.maincontent_vgv_set, 18);
        sViewsWithIds.put(R.id.maincontent_vgv_detail, 19);
        sViewsWithIds.put(R.id.maincontent_selfbuild, 20);
        sViewsWithIds.put(R.id.maincontent_aboutus, 21);
        sViewsWithIds.put(R.id.maincontent_personal, 22);
        sViewsWithIds.put(R.id.maincontent_container_product, 23);
    }
    /**
     * Dirty bits, starting with every bit set. invalidateAll sets them to 0x2 during construction,
     * and they stay non-zero until executeBindings runs.
     */
    public long mDirtyFlags = -1L;

    public MaincontentDefBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count 24 covers indices 0 through 23, the highest slot in sViewsWithIds being
        // 23. A new view id added to the table needs this count raised to match.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    public MaincontentDefBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order: aboutUs is
        // taken from slot 21 but passed second. The local field count 0 agrees with onFieldChange
        // never handling a change.
        super(bindingComponent, root, 0
            , (com.quatetec.starryskylive.ui.widget.CarveLineLFrameLayout) bindings[8]
            , (com.quatetec.starryskylive.ui.widget.AboutUsView) bindings[21]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.LinearLayout) bindings[7]
            , (com.quatetec.starryskylive.ui.maincontent.widget.ProductView) bindings[23]
            , (android.widget.LinearLayout) bindings[1]
            , (com.quatetec.starryskylive.ui.maincontent.widget.PersonalCenterView) bindings[22]
            , (android.widget.LinearLayout) bindings[0]
            , (com.quatetec.starryskylive.ui.maincontent.widget.SelfBuildView) bindings[20]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[6]
            , (com.quatetec.starryskylive.ui.maincontent.widget.ChannelView) bindings[10]
            , (com.quatetec.starryskylive.ui.maincontent.widget.MainContentDetailView) bindings[19]
            , (com.quatetec.starryskylive.ui.maincontent.widget.ProgramView) bindings[16]
            , (android.widget.LinearLayout) bindings[17]
            , (com.quatetec.starryskylive.ui.widget.CarveLineLinearLayout) bindings[13]
            , (com.quatetec.starryskylive.ui.maincontent.widget.ProgramDateView) bindings[15]
            , (android.widget.LinearLayout) bindings[14]
            , (com.quatetec.starryskylive.ui.maincontent.widget.RegionView) bindings[9]
            , (com.quatetec.starryskylive.ui.maincontent.widget.SettingView) bindings[18]
            , (androidx.leanback.widget.VerticalGridView) bindings[2]
            );
        // Clears the root view's tag once the views are collected. setRootTag then records this
        // binding on the root view so it can be found from that view.
        this.rootContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flags are written under this object's lock, the same lock hasPendingBindings and
        // executeBindings use.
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
        // Only variable id 3 is accepted, and it is cast to BaseData. Any other id changes nothing
        // and returns false. A value of another type fails the cast.
        if (3 == variableId) {
            setData((com.norrovex.base.entity.BaseData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setData(@Nullable com.norrovex.base.entity.BaseData Data) {
        // Stores the reference only; no dirty bit is set and no rebind is requested.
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
            // Resets the dirty bits to 0 without writing to any view, so hasPendingBindings
            // reports false until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
}
