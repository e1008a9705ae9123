package lib.live.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/fragment_special_child.xml (the special child panel): no variables, no bound views.
 */
public class FragmentSpecialChildBinding extends RootOnlyBinding {

    public FragmentSpecialChildBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
