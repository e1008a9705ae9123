/*
 * Holds typed references to the four views of the fragment_appointment_adv layout, plus a bindable
 * Program, and offers the static inflate entry points. Callers get an instance from inflate and
 * then use the view fields directly. The concrete subclass fills these fields from the view array
 * it maps when it is constructed.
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

public abstract class AppointmentAdvBinding extends ViewDataBinding {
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
   * Receives views the subclass has already found. The parameter order differs from the field
   * order, so callers must pass the views in exactly this order.
   */
  public AppointmentAdvBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView appointmentCancle, View appointmentCenter, TextView appointmentSure,
      TextView appointmentTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appointmentCancle = appointmentCancle;
    this.appointmentCenter = appointmentCenter;
    this.appointmentSure = appointmentSure;
    this.appointmentTitle = appointmentTitle;
  }

  @NonNull
  public static AppointmentAdvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default binding component, which is null unless one was set through
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AppointmentAdvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The base class inflates the layout resource and returns its binding object, cast to this
    // type.
    return ViewDataBinding.<AppointmentAdvBinding>inflateInternal(inflater, R.layout.fragment_appointment_adv, root, attachToRoot, component);
  }
}
