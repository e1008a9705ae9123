/*
 * Exposes seventeen typed view references of the fragment_timeshift layout, including two leanback
 * HorizontalGridView rows, a SeekView, a SpinKitView loading indicator with its text, several
 * FrameLayout containers and a center tip overlay. It declares no bindable variables, so nothing
 * is bound from data: callers inflate it and drive every view from their own code. The subclass
 * fills the fields from its mapped view array.
 */
package app.maincontent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.leanback.widget.HorizontalGridView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.kklive.sun.R;
import com.quatetec.starryskylive.ui.fragment.timeshift.seekbar.SeekView;

public abstract class TimeshiftBinding extends ViewDataBinding {
  @NonNull
  public final View bgTimeshift;

  @NonNull
  public final FrameLayout centerTip;

  @NonNull
  public final ImageView centerTipPause;

  @NonNull
  public final TextView centerTipText;

  @NonNull
  public final ImageView focusPlaceholder;

  @NonNull
  public final LinearLayout shiftEmpty;

  /**
   * A leanback HorizontalGridView, scrolled horizontally and navigated by focus.
   */
  @NonNull
  public final HorizontalGridView shiftProgramDates;

  /**
   * A second HorizontalGridView, held separately from shiftProgramDates.
   */
  @NonNull
  public final HorizontalGridView shiftPrograms;

  /**
   * The subclass fills this from slot 0 of its view array, so it is the layout's root view itself,
   * not a child.
   */
  @NonNull
  public final FrameLayout rootFrame;

  /**
   * A SpinKitView, the loading indicator from the SpinKit library, paired with epgLoadingText.
   */
  @NonNull
  public final SpinKitView epgLoading;

  /**
   * The SeekView type is declared in the app's timeshift seekbar package.
   */
  @NonNull
  public final SeekView shiftSeek;

  @NonNull
  public final TextView epgLoadingText;

  @NonNull
  public final FrameLayout shiftActionLayout;

  @NonNull
  public final View shiftActionView;

  @NonNull
  public final FrameLayout shiftSeekLayout;

  @NonNull
  public final FrameLayout shiftTimeLayout;

  @NonNull
  public final TextView shiftTimeText;

  /**
   * The parameter order does not follow the field order (bgTimeshift, rootFrame, centerTip, ...).
   * The subclass must cast its array slots in exactly this sequence or fields receive the wrong
   * views or throw ClassCastException.
   */
  public TimeshiftBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View bgTimeshift, FrameLayout rootFrame, FrameLayout centerTip, ImageView centerTipPause,
      TextView centerTipText, FrameLayout shiftActionLayout, FrameLayout shiftSeekLayout,
      FrameLayout shiftTimeLayout, ImageView focusPlaceholder, LinearLayout shiftEmpty,
      HorizontalGridView shiftProgramDates, HorizontalGridView shiftPrograms,
      SpinKitView epgLoading, SeekView shiftSeek, TextView epgLoadingText,
      View shiftActionView, TextView shiftTimeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bgTimeshift = bgTimeshift;
    this.centerTip = centerTip;
    this.centerTipPause = centerTipPause;
    this.centerTipText = centerTipText;
    this.focusPlaceholder = focusPlaceholder;
    this.shiftEmpty = shiftEmpty;
    this.shiftProgramDates = shiftProgramDates;
    this.shiftPrograms = shiftPrograms;
    this.rootFrame = rootFrame;
    this.epgLoading = epgLoading;
    this.shiftSeek = shiftSeek;
    this.epgLoadingText = epgLoadingText;
    this.shiftActionLayout = shiftActionLayout;
    this.shiftActionView = shiftActionView;
    this.shiftSeekLayout = shiftSeekLayout;
    this.shiftTimeLayout = shiftTimeLayout;
    this.shiftTimeText = shiftTimeText;
  }

  @NonNull
  public static TimeshiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component, which is null unless one was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TimeshiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The base class inflates fragment_timeshift and returns the binding cast to this type.
    return ViewDataBinding.<TimeshiftBinding>inflateInternal(inflater, R.layout.fragment_timeshift, root, attachToRoot, component);
  }
}
