/*
 * Binding type for the confirm layout. It holds the layout's title, message, confirm and cancel
 * TextViews as final fields and inflates the layout into an instance of itself through
 * ViewDataBinding.
 */
package app.maincontent.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.kklive.sun.R;
import android.widget.TextView;

/**
 * Binding of fragment_common_confirm, the confirm dialog: title, message, confirm and cancel.
 */
public abstract class ChoiceDialogBinding extends ViewDataBinding {

    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView messageText;
    @NonNull
    public final TextView confirmText;
    @NonNull
    public final TextView cancelText;

    /**
     * The four views arrive in title, message, confirm, cancel order, so a subclass must pass them
     * in that order.
     */
    public ChoiceDialogBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView titleText, TextView messageText, TextView confirmText, TextView cancelText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.messageText = messageText;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
    }

    @NonNull
    public static ChoiceDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ChoiceDialogBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast holds only if inflating this layout yields a ChoiceDialogBinding subclass;
        // inflate makes the same call with the default binding component.
        return (ChoiceDialogBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_common_confirm, root, attachToRoot, bindingComponent);
    }
}
