package lib.live.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/fragment_privacy.xml (the privacy panel): no variables, no bound views.
 */
public class FragmentPrivacyBinding extends RootOnlyBinding {

    public FragmentPrivacyBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
