package lib.live.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/dialog_privacy.xml (the privacy dialog): no variables, no bound views.
 */
public class DialogPrivacyBinding extends RootOnlyBinding {

    public DialogPrivacyBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
