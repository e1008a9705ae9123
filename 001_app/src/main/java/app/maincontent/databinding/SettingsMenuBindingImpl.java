/*
 * Finds the six audio menu views by id, puts them in slots 1 to 6 behind the root RelativeLayout
 * in slot 0, and hands them to the superclass. The single dirty flag only tracks that a pass is
 * pending, since nothing is bound: invalidateAll sets it and executeBindings clears it.
 */
package app.maincontent.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.kklive.sun.R;

/**
 * Binding of fragment_audio_menu with no variables: maps the views by id.
 */
public class SettingsMenuBindingImpl extends SettingsMenuBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers match the constructor's casts: audio_menu_title in slot 1 becomes
        // titleGrid, and audio_menu_about_iv in slot 4 the ImageView aboutImage.
        sViewsWithIds.put(R.id.audio_menu_title, 1);
        sViewsWithIds.put(R.id.audio_menu_content, 2);
        sViewsWithIds.put(R.id.audio_menu_about, 3);
        sViewsWithIds.put(R.id.audio_menu_about_iv, 4);
        sViewsWithIds.put(R.id.audio_menu_about_tv, 5);
        sViewsWithIds.put(R.id.audio_menu_personal, 6);
    }
    @NonNull
    public final android.widget.RelativeLayout root;

    public SettingsMenuBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root and the six mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    public SettingsMenuBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.leanback.widget.HorizontalGridView) bindings[1]
            , (androidx.leanback.widget.HorizontalGridView) bindings[2]
            , (android.view.View) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (com.quatetec.starryskylive.ui.maincontent.widget.PersonalCenterView) bindings[6]
            );
        // The root is cast to RelativeLayout, so the layout's root element must be one.
        this.root = (android.widget.RelativeLayout) bindings[0];
        this.root.setTag(null);
        // Records this binding on the root view, after the root's own tag was cleared.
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
        // Clears the flag under the lock, so hasPendingBindings turns false once the first pass
        // has run.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    public long mDirtyFlags = 0xffffffffffffffffL;
}
