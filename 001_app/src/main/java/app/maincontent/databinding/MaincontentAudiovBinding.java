/*
 * Holds typed references to the views of the fragment_maincontent_audiov layout and inflates that
 * layout through the data binding library. Callers use one of the static inflate methods.
 * ViewDataBinding.inflateInternal inflates the layout and returns the concrete binding,
 * MaincontentAudiovBindingImpl in this document, whose constructor passes each located view up to
 * be kept in a final field. The fields cover the type, region, channel and program columns with
 * their empty-state and tip views, a product view, a self-build advert view, and one bindable data
 * value.
 */
package app.maincontent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.leanback.widget.VerticalGridView;

import com.kklive.sun.R;
import com.norrovex.base.entity.BaseData;
import com.quatetec.aduiovisual.ui.fragment.maincotnent.AdvSelfBuildView;
import com.quatetec.starryskylive.ui.maincontent.widget.ChannelView;
import com.quatetec.starryskylive.ui.maincontent.widget.ProgramDateView;
import com.quatetec.starryskylive.ui.maincontent.widget.ProgramView;
import com.quatetec.starryskylive.ui.maincontent.widget.RegionView;
import com.quatetec.starryskylive.ui.widget.CarveLineLinearLayout;
import com.quatetec.starryskylive.ui.maincontent.widget.ProductView;

public abstract class MaincontentAudiovBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout regionContainer;

  @NonNull
  public final FrameLayout channelContainer;

  @NonNull
  public final LinearLayout channelEmpty;

  @NonNull
  public final TextView channelEmptyText;

  @NonNull
  public final ProductView productContainer;

  @NonNull
  public final FrameLayout typeContainer;

  /**
   * Outermost view of the layout. The implementation fills it from binding slot 0, the slot
   * reserved for the root, and clears its tag after construction.
   */
  @NonNull
  public final LinearLayout rootContainer;

  @NonNull
  public final AdvSelfBuildView selfBuildAdv;

  @NonNull
  public final LinearLayout typeTip;

  @NonNull
  public final ChannelView channelView;

  @NonNull
  public final ProgramView programView;

  @NonNull
  public final LinearLayout programEmpty;

  @NonNull
  public final CarveLineLinearLayout programContainer;

  @NonNull
  public final ProgramDateView programDate;

  @NonNull
  public final LinearLayout programTip;

  @NonNull
  public final RegionView regionView;

  @NonNull
  public final VerticalGridView typeGrid;

  /**
   * Bindable data value. MaincontentAudiovBindingImpl assigns it through setData or setVariable,
   * and its executeBindings writes nothing to the views, so a new value changes nothing on screen.
   */
  @Bindable
  public BaseData mData;

  /**
   * Stores each view handed in by the subclass constructor. The argument order must match this
   * parameter list exactly: three FrameLayout and five LinearLayout parameters share a type, so
   * swapping two of them would still compile but bind the wrong view.
   */
  public MaincontentAudiovBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout regionContainer, FrameLayout channelContainer, LinearLayout channelEmpty,
      TextView channelEmptyText, ProductView productContainer, FrameLayout typeContainer,
      LinearLayout rootContainer, AdvSelfBuildView selfBuildAdv, LinearLayout typeTip,
      ChannelView channelView, ProgramView programView, LinearLayout programEmpty,
      CarveLineLinearLayout programContainer, ProgramDateView programDate,
      LinearLayout programTip, RegionView regionView, VerticalGridView typeGrid) {
    // _localFieldCount is the number of observable fields the binding tracks; the implementation
    // passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.regionContainer = regionContainer;
    this.channelContainer = channelContainer;
    this.channelEmpty = channelEmpty;
    this.channelEmptyText = channelEmptyText;
    this.productContainer = productContainer;
    this.typeContainer = typeContainer;
    this.rootContainer = rootContainer;
    this.selfBuildAdv = selfBuildAdv;
    this.typeTip = typeTip;
    this.channelView = channelView;
    this.programView = programView;
    this.programEmpty = programEmpty;
    this.programContainer = programContainer;
    this.programDate = programDate;
    this.programTip = programTip;
    this.regionView = regionView;
    this.typeGrid = typeGrid;
  }

  /**
   * Uses the app-wide default binding component from DataBindingUtil. root may be null, and
   * attachToRoot has its usual LayoutInflater meaning.
   */
  @NonNull
  public static MaincontentAudiovBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MaincontentAudiovBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passes the fragment_maincontent_audiov layout resource and the given component to
    // inflateInternal, which inflates the layout and casts the result to this binding type.
    return ViewDataBinding.<MaincontentAudiovBinding>inflateInternal(inflater, R.layout.fragment_maincontent_audiov, root, attachToRoot, component);
  }
}
