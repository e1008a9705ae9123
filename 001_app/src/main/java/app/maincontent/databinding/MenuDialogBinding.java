/*
 * Holds the six views of the menu layout as final fields and inflates the layout through the
 * data-binding runtime. The layout binds no variables, so callers use the fields directly once
 * inflate returns; MenuDialogBindingImpl fills the fields from the views it maps by id.
 */
package app.maincontent.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.kklive.sun.R;
import androidx.leanback.widget.VerticalGridView;
import com.quatetec.starryskylive.ui.maincontent.widget.PersonalCenterView;
import com.quatetec.starryskylive.ui.maincontent.widget.SelfBuildView;
import com.quatetec.starryskylive.ui.widget.AboutUsView;

/**
 * Binding of kklive_menu_fragment, the KK Live player menu: category list, option list and the side panels.
 */
public abstract class MenuDialogBinding extends ViewDataBinding {

    @NonNull
    public final VerticalGridView categoryList;
    @NonNull
    public final VerticalGridView optionList;
    @NonNull
    public final View sidePanel;
    @NonNull
    public final SelfBuildView selfBuildView;
    @NonNull
    public final AboutUsView aboutUsView;
    @NonNull
    public final PersonalCenterView personalView;

    /**
     * MenuDialogBindingImpl calls this with the views from slots 1 to 6 of its binding array, in
     * the order of these parameters, and a local field count of 0, as nothing is observed.
     */
    public MenuDialogBinding(Object _bindingComponent, View _root, int _localFieldCount, VerticalGridView categoryList, VerticalGridView optionList, View sidePanel, SelfBuildView selfBuildView, AboutUsView aboutUsView, PersonalCenterView personalView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.categoryList = categoryList;
        this.optionList = optionList;
        this.sidePanel = sidePanel;
        this.selfBuildView = selfBuildView;
        this.aboutUsView = aboutUsView;
        this.personalView = personalView;
    }

    @NonNull
    public static MenuDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Passes the global default component of DataBindingUtil, which stays null unless one was
        // set.
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MenuDialogBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast is checked at run time, so a layout whose binding is not a MenuDialogBinding
        // fails here with ClassCastException.
        return (MenuDialogBinding) ViewDataBinding.inflateInternal(inflater, R.layout.kklive_menu_fragment, root, attachToRoot, bindingComponent);
    }
}
