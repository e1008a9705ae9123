/*
 * Inflates the fragment_menu layout through the data binding library and keeps its three
 * HorizontalGridView rows, named first, second and third, as final fields, along with a bindable
 * data value. A static inflate method delegates to ViewDataBinding.inflateInternal, which builds
 * the layout and returns the binding.
 */
package app.maincontent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.leanback.widget.HorizontalGridView;

import com.kklive.sun.R;
import com.norrovex.base.entity.BaseData;

public abstract class MenuBinding extends ViewDataBinding {
  @NonNull
  public final HorizontalGridView firstGrid;

  @NonNull
  public final HorizontalGridView secondGrid;

  @NonNull
  public final HorizontalGridView thirdGrid;

  @Bindable
  public BaseData mData;

  public MenuBinding(Object _bindingComponent, View _root, int _localFieldCount,
      HorizontalGridView firstGrid, HorizontalGridView secondGrid, HorizontalGridView thirdGrid) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstGrid = firstGrid;
    this.secondGrid = secondGrid;
    this.thirdGrid = thirdGrid;
  }

  @NonNull
  public static MenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the default binding component from DataBindingUtil. root may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Passes the fragment_menu layout resource and the component to inflateInternal, which
    // inflates the layout and casts the result to MenuBinding.
    return ViewDataBinding.<MenuBinding>inflateInternal(inflater, R.layout.fragment_menu, root, attachToRoot, component);
  }
}
