/*
 * Holds five TextViews of the fragment_update layout and a bindable ExitDialogData. The data's
 * setter is abstract, so the subclass decides how the data reaches the views. Callers inflate,
 * then call setExitData to fill the bound texts. They set the remaining text views, such as
 * updateVersion and updateCountDown, themselves.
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

public abstract class UpdateBinding extends ViewDataBinding {
  @NonNull
  public final TextView contentName;

  @NonNull
  public final TextView sure;

  @NonNull
  public final TextView updateContent;

  @NonNull
  public final TextView updateCountDown;

  @NonNull
  public final TextView updateVersion;

  @Bindable
  public ExitDialogData mExitData;

  /**
   * The parameter order is contentName, updateContent, updateCountDown, sure, updateVersion. It
   * differs from the field order, and the subclass's casts must follow it.
   */
  public UpdateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView contentName, TextView updateContent, TextView updateCountDown, TextView sure,
      TextView updateVersion) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentName = contentName;
    this.sure = sure;
    this.updateContent = updateContent;
    this.updateCountDown = updateCountDown;
    this.updateVersion = updateVersion;
  }

  /**
   * The implementation stores the data, marks it dirty and schedules the rebind that copies its
   * texts into the views.
   */
  public abstract void setExitData(@Nullable ExitDialogData exitData);

  @NonNull
  public static UpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static UpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The base class inflates fragment_update and returns its binding cast to this type.
    return ViewDataBinding.<UpdateBinding>inflateInternal(inflater, R.layout.fragment_update, root, attachToRoot, component);
  }
}
