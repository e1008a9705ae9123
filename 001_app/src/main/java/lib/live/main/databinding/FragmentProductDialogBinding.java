package lib.live.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/fragment_product_dialog.xml (the product (purchase) dialog): no variables, no bound views.
 */
public class FragmentProductDialogBinding extends RootOnlyBinding {

    public FragmentProductDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
