/*
 * Declares the one container view of the common dialog layout and inflates the layout through the
 * data-binding runtime; with no variables, callers add their views to tipContainer directly after
 * inflating.
 */
package app.maincontent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.kklive.sun.R;

/**
 * Views of R.layout.fragment_commondialog: the container the tips are added to.
 */
public abstract class TipDialogBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout tipContainer;

  /**
   * TipDialogBindingImpl passes slot 1 of its binding array as tipContainer.
   */
  public TipDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout tipContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tipContainer = tipContainer;
  }

  @NonNull
  public static TipDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the global default binding component to the deprecated four-argument form,
    // which does the inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TipDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<TipDialogBinding>inflateInternal(inflater, R.layout.fragment_commondialog, root, attachToRoot, component);
  }
}
