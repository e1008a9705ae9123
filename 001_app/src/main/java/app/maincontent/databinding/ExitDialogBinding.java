/*
 * Declares the bound views of the exit prompt and its one variable, and inflates the layout
 * through the data-binding runtime. ExitDialogBindingImpl supplies the setter and the pass that
 * writes the texts, so callers inflate, call setData, and the texts change on the next binding
 * pass.
 */
package app.maincontent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.kklive.sun.R;
import com.norrovex.base.entity.ExitDialogData;

/**
 * Views of R.layout.fragment_exit. The texts of exitSure and exitCancle follow mData.
 */
public abstract class ExitDialogBinding extends ViewDataBinding {
  @NonNull
  public final TextView exitCancle;

  @NonNull
  public final TextView exitSure;

  /**
   * Read by the binding pass; change it through setData, since writing the field directly
   * schedules no rebind.
   */
  @Bindable
  public ExitDialogData mData;

  public ExitDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView exitCancle, TextView exitSure) {
    super(_bindingComponent, _root, _localFieldCount);
    this.exitCancle = exitCancle;
    this.exitSure = exitSure;
  }

  /**
   * Implemented in the subclass, which marks the data dirty and requests a rebind.
   */
  public abstract void setData(@Nullable ExitDialogData data);

  @NonNull
  public static ExitDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ExitDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ExitDialogBinding>inflateInternal(inflater, R.layout.fragment_exit, root, attachToRoot, component);
  }
}
