/*
 * Holds typed references to the views of the fragment_maincontent_kklive layout and inflates that
 * layout through the data binding library. The views are the type, region, channel and program
 * columns with their empty-state and tip views, plus a product view. A static inflate method has
 * ViewDataBinding.inflateInternal build the layout, and the concrete binding's constructor passes
 * each located view up to be kept in a final field next to one bindable data value.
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
import com.quatetec.starryskylive.ui.maincontent.widget.ChannelView;
import com.quatetec.starryskylive.ui.maincontent.widget.ProgramDateView;
import com.quatetec.starryskylive.ui.maincontent.widget.ProgramView;
import com.quatetec.starryskylive.ui.maincontent.widget.RegionView;
import com.quatetec.starryskylive.ui.maincontent.widget.ProductView;

public abstract class MaincontentKkliveBinding extends ViewDataBinding {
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
   * Outermost view of the layout, filled from binding slot 0 and stripped of its tag by the
   * implementation after construction.
   */
  @NonNull
  public final LinearLayout rootContainer;

  @NonNull
  public final LinearLayout typeTip;

  @NonNull
  public final ChannelView channelView;

  @NonNull
  public final ProgramView programView;

  @NonNull
  public final LinearLayout programEmpty;

  /**
   * Unlike the audiov binding, this program container is a plain LinearLayout, and there is no
   * self-build advert view.
   */
  @NonNull
  public final LinearLayout programContainer;

  @NonNull
  public final ProgramDateView programDate;

  @NonNull
  public final LinearLayout programTip;

  @NonNull
  public final RegionView regionView;

  @NonNull
  public final VerticalGridView typeGrid;

  /**
   * Bindable data value. MaincontentKkliveBindingImpl assigns it through setData or setVariable,
   * and its executeBindings writes nothing to the views.
   */
  @Bindable
  public BaseData mData;

  /**
   * Stores each of the 16 views passed in by the subclass constructor. Three FrameLayout and six
   * LinearLayout parameters share a type, so the caller's argument order must match this list
   * exactly or views land in the wrong fields.
   */
  public MaincontentKkliveBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout regionContainer, FrameLayout channelContainer, LinearLayout channelEmpty,
      TextView channelEmptyText, ProductView productContainer, FrameLayout typeContainer,
      LinearLayout rootContainer, LinearLayout typeTip, ChannelView channelView,
      ProgramView programView, LinearLayout programEmpty, LinearLayout programContainer,
      ProgramDateView programDate, LinearLayout programTip, RegionView regionView,
      VerticalGridView typeGrid) {
    // _localFieldCount is the number of observable fields tracked; the implementation passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.regionContainer = regionContainer;
    this.channelContainer = channelContainer;
    this.channelEmpty = channelEmpty;
    this.channelEmptyText = channelEmptyText;
    this.productContainer = productContainer;
    this.typeContainer = typeContainer;
    this.rootContainer = rootContainer;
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
   * Uses the default binding component from DataBindingUtil. root may be null, and attachToRoot
   * has its usual LayoutInflater meaning.
   */
  @NonNull
  public static MaincontentKkliveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MaincontentKkliveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passes the fragment_maincontent_kklive layout resource and the component to inflateInternal,
    // which inflates the layout and casts the result to this binding type.
    return ViewDataBinding.<MaincontentKkliveBinding>inflateInternal(inflater, R.layout.fragment_maincontent_kklive, root, attachToRoot, component);
  }
}
