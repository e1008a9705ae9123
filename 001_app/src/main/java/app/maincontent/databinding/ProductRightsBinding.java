/*
 * Abstract binding for the fragment_product_rights layout, exposing a single ImageView named icon.
 * Its static inflate methods build the layout's binding through ViewDataBinding.inflateInternal
 * and cast it to this type. They use the default component unless one is passed in.
 */
package app.maincontent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.kklive.sun.R;

public abstract class ProductRightsBinding extends ViewDataBinding {

    @NonNull
    public final ImageView icon;

    public ProductRightsBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView icon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
    }

		@NonNull
	    public static ProductRightsBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
		        // Passes DataBindingUtil's default component, so callers need not supply one.
		        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ProductRightsBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast relies on the binding built for fragment_product_rights being a
        // ProductRightsBinding subclass.
        return (ProductRightsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_product_rights, root, attachToRoot, bindingComponent);
    }
}
