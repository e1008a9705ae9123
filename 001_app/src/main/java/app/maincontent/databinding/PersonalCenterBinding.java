/*
 * Declares the two buttons of the prompt as final fields and inflates the layout through the
 * data-binding runtime; the layout binds no variables, so callers attach listeners to the fields
 * directly.
 */
package app.maincontent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.kklive.sun.R;

/**
 * Views of R.layout.logout_layout: the two buttons of the sign-out prompt.
 */
public abstract class PersonalCenterBinding extends ViewDataBinding {
  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView confirmButton;

  /**
   * PersonalCenterBindingImpl passes the view of slot 2 as cancelButton and slot 1 as
   * confirmButton.
   */
  public PersonalCenterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView cancelButton, TextView confirmButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
  }

  @NonNull
  public static PersonalCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the global default binding component; the deprecated four-argument form is
    // the one that does the inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PersonalCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PersonalCenterBinding>inflateInternal(inflater, R.layout.logout_layout, root, attachToRoot, component);
  }
}
