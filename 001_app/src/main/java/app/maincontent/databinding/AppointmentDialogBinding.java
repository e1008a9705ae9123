/*
 * Holds typed references to the four views of the appointment dialog layout, plus a bindable
 * Program, and exposes the static inflate methods. The subclass supplies the views it found by id,
 * and callers read them through these public final fields after inflating.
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

import api.live.ProgramOuterClass;

import com.kklive.sun.R;

public abstract class AppointmentDialogBinding extends ViewDataBinding {
  @NonNull
  public final TextView appointmentCancle;

  @NonNull
  public final View appointmentCenter;

  @NonNull
  public final TextView appointmentSure;

  @NonNull
  public final TextView appointmentTitle;

  @Bindable
  public ProgramOuterClass.Program mProgram;

  /**
   * The parameter order is cancle, center, sure, title, and it differs from the field order. The
   * subclass must pass its casts in this order.
   */
  public AppointmentDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView appointmentCancle, View appointmentCenter, TextView appointmentSure,
      TextView appointmentTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appointmentCancle = appointmentCancle;
    this.appointmentCenter = appointmentCenter;
    this.appointmentSure = appointmentSure;
    this.appointmentTitle = appointmentTitle;
  }

  @NonNull
  public static AppointmentDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default binding component, null if none has been registered, to the
    // four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AppointmentDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The base class inflates the given layout resource and returns its binding as this type.
    return ViewDataBinding.<AppointmentDialogBinding>inflateInternal(inflater, R.layout.fragment_appointment_kklive, root, attachToRoot, component);
  }
}
