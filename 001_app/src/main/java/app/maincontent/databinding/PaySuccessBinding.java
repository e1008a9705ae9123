/*
 * Abstract binding for the fragment_pay_success layout, exposing its background image and tip
 * text. The static inflate methods go through ViewDataBinding.inflateInternal, which builds the
 * concrete binding for that layout id, and cast the result to this type.
 */
package app.maincontent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.kklive.sun.R;

public abstract class PaySuccessBinding extends ViewDataBinding {

    @NonNull
    public final ImageView background;
    @NonNull
    public final TextView tip;

    public PaySuccessBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView background, TextView tip) {
        super(_bindingComponent, _root, _localFieldCount);
        this.background = background;
        this.tip = tip;
    }

		@NonNull
	    public static PaySuccessBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
		        // Passes the default DataBindingComponent held by DataBindingUtil, so callers need
		        // not supply one.
		        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static PaySuccessBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast relies on the binding built for fragment_pay_success being a PaySuccessBinding
        // subclass.
        return (PaySuccessBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_pay_success, root, attachToRoot, bindingComponent);
    }
}
