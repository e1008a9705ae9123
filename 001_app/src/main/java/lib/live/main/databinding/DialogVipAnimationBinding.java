package lib.live.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/dialog_vipanimation.xml (the VIP animation dialog): no variables, no bound views.
 */
public class DialogVipAnimationBinding extends RootOnlyBinding {

    public DialogVipAnimationBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
