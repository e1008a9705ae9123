package lib.live.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of res/layout/fragment_frame.xml (the frame panel): no variables, no bound views.
 */
public class FragmentFrameBinding extends RootOnlyBinding {

    public FragmentFrameBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
