/*
 * Holds typed references to the three TextViews appointmentTitle, appointmentCancle and
 * appointmentSure of the fragment_appointment layout, plus a bindable Program. Callers obtain it
 * through inflate. The concrete subclass passes in the views it found by id.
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

public abstract class AppointmentBinding extends ViewDataBinding {
  @NonNull
  public final TextView appointmentCancle;

  @NonNull
  public final TextView appointmentSure;

  @NonNull
  public final TextView appointmentTitle;

  @Bindable
  public ProgramOuterClass.Program mProgram;

  /**
   * Views arrive in the order cancle, sure, title, which the subclass must follow when it casts
   * its view array.
   */
  public AppointmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView appointmentCancle, TextView appointmentSure, TextView appointmentTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appointmentCancle = appointmentCancle;
    this.appointmentSure = appointmentSure;
    this.appointmentTitle = appointmentTitle;
  }

  @NonNull
  public static AppointmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls through to the four-argument form with the default component, which is null unless one
    // has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AppointmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The base class inflates fragment_appointment and returns the matching binding, cast to this
    // type.
    return ViewDataBinding.<AppointmentBinding>inflateInternal(inflater, R.layout.fragment_appointment, root, attachToRoot, component);
  }
}
