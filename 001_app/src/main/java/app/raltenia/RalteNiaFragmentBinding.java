/*
 * Binding for the fragment_channelpopad layout, which exposes its single RalteNiaView. Both
 * inflate methods go through ViewDataBinding.inflateInternal, the shorter one supplying the
 * default binding component, and return whichever concrete binding that resolves.
 */
package app.raltenia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norrovex.base.R;
import com.norrovex.base.widget.RalteNiaView;

public abstract class RalteNiaFragmentBinding extends ViewDataBinding {
  @NonNull
  public final RalteNiaView ralteNiaView;

  public RalteNiaFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RalteNiaView ralteNiaView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ralteNiaView = ralteNiaView;
  }

  @NonNull
  public static RalteNiaFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RalteNiaFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The component argument is passed through unchanged, and attachToRoot decides whether the
    // inflated view joins root.
    return ViewDataBinding.<RalteNiaFragmentBinding>inflateInternal(inflater, R.layout.fragment_channelpopad, root, attachToRoot, component);
  }
}
