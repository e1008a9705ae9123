package lib.live.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/dialog_trywatch_countdown.xml (the try-watch countdown dialog): no variables, no bound views.
 */
public class DialogTrywatchCountdownBinding extends RootOnlyBinding {

    public DialogTrywatchCountdownBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
