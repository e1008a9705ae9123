package lib.live.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/dialog_common_image.xml (the common image dialog): no variables, no bound views.
 */
public class DialogCommonImageBinding extends RootOnlyBinding {

    public DialogCommonImageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
