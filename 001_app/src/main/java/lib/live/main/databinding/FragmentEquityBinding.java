package lib.live.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/fragment_equity.xml (the equity (rights) panel): no variables, no bound views.
 */
public class FragmentEquityBinding extends RootOnlyBinding {

    public FragmentEquityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
