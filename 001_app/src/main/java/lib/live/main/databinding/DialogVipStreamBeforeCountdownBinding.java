package lib.live.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/dialog_vipstream_before_countdown.xml (the countdown shown before a VIP stream): no variables, no bound views.
 */
public class DialogVipStreamBeforeCountdownBinding extends RootOnlyBinding {

    public DialogVipStreamBeforeCountdownBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
