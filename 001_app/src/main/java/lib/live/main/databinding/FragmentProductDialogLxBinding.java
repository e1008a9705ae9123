package lib.live.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/fragment_product_dialog_lx.xml (the LX product (purchase) dialog): no variables, no bound views.
 */
public class FragmentProductDialogLxBinding extends RootOnlyBinding {

    public FragmentProductDialogLxBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
