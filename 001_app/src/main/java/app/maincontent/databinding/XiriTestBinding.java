/*
 * Holds five Buttons of the fragment_xiri_test layout and offers the static inflate methods. It
 * has no bindable variables, so callers attach any listeners and text to these buttons themselves
 * after inflating.
 */
package app.maincontent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.kklive.sun.R;

public abstract class XiriTestBinding extends ViewDataBinding {
  @NonNull
  public final Button xiriOpen;

  @NonNull
  public final Button xiriName;

  @NonNull
  public final Button xiriNext;

  @NonNull
  public final Button xiriNum;

  @NonNull
  public final Button xiriPre;

  /**
   * The parameter order is name, next, num, open, pre, and it does not match the field order. The
   * subclass's casts must follow this order.
   */
  public XiriTestBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button xiriName, Button xiriNext, Button xiriNum, Button xiriOpen, Button xiriPre) {
    super(_bindingComponent, _root, _localFieldCount);
    this.xiriOpen = xiriOpen;
    this.xiriName = xiriName;
    this.xiriNext = xiriNext;
    this.xiriNum = xiriNum;
    this.xiriPre = xiriPre;
  }

  @NonNull
  public static XiriTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default binding component, null unless one was set, to the four-argument
    // overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static XiriTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The base class inflates fragment_xiri_test and returns the binding cast to this type.
    return ViewDataBinding.<XiriTestBinding>inflateInternal(inflater, R.layout.fragment_xiri_test, root, attachToRoot, component);
  }
}
