/*
 * Holds the six views of the audio menu layout as final fields and inflates it through the
 * data-binding runtime. No variables are bound, so once inflate returns callers work with the
 * grids, the about block and the personal view directly; SettingsMenuBindingImpl fills the fields
 * from the views it finds by id.
 */
package app.maincontent.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.kklive.sun.R;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.leanback.widget.HorizontalGridView;
import com.quatetec.starryskylive.ui.maincontent.widget.PersonalCenterView;

/**
 * Binding of fragment_audio_menu, the audio-visual player menu: title row, content row, about-us and personal centre.
 */
public abstract class SettingsMenuBinding extends ViewDataBinding {

    @NonNull
    public final HorizontalGridView titleGrid;
    @NonNull
    public final HorizontalGridView contentGrid;
    @NonNull
    public final View aboutLayout;
    @NonNull
    public final ImageView aboutImage;
    @NonNull
    public final TextView aboutText;
    @NonNull
    public final PersonalCenterView personalView;

    /**
     * Called with slots 1 to 6 of the subclass's binding array in parameter order: title grid,
     * content grid, about container, its image, its text, personal view.
     */
    public SettingsMenuBinding(Object _bindingComponent, View _root, int _localFieldCount, HorizontalGridView titleGrid, HorizontalGridView contentGrid, View aboutLayout, ImageView aboutImage, TextView aboutText, PersonalCenterView personalView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleGrid = titleGrid;
        this.contentGrid = contentGrid;
        this.aboutLayout = aboutLayout;
        this.aboutImage = aboutImage;
        this.aboutText = aboutText;
        this.personalView = personalView;
    }

    @NonNull
    public static SettingsMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Passes the global default component, which stays null unless one was set on
        // DataBindingUtil.
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SettingsMenuBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // A layout whose binding is not a SettingsMenuBinding fails this cast at run time.
        return (SettingsMenuBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_audio_menu, root, attachToRoot, bindingComponent);
    }
}
