/*
 * Holds typed references to the views of the fragment_maincontent_def layout and inflates that
 * layout through the data binding library. Beyond the type, region, channel and program columns
 * with their empty-state and tip views, this layout adds a settings entry, made of a row, an icon
 * and a label, plus setting, detail, self-build, about-us, personal-centre and product views. A
 * static inflate method asks ViewDataBinding.inflateInternal for the layout, and the concrete
 * binding's constructor passes every located view up to be kept in a final field. One bindable
 * data value is declared alongside the views.
 */
package app.maincontent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.quatetec.starryskylive.ui.maincontent.widget.MainContentDetailView;
import com.quatetec.starryskylive.ui.maincontent.widget.PersonalCenterView;
import com.quatetec.starryskylive.ui.maincontent.widget.ProductView;
import com.quatetec.starryskylive.ui.maincontent.widget.ProgramDateView;
import com.quatetec.starryskylive.ui.maincontent.widget.ProgramView;
import com.quatetec.starryskylive.ui.maincontent.widget.RegionView;
import com.quatetec.starryskylive.ui.maincontent.widget.SelfBuildView;
import com.quatetec.starryskylive.ui.maincontent.widget.SettingView;
import com.quatetec.starryskylive.ui.widget.AboutUsView;
import com.quatetec.starryskylive.ui.widget.CarveLineLFrameLayout;
import com.quatetec.starryskylive.ui.widget.CarveLineLinearLayout;

public abstract class MaincontentDefBinding extends ViewDataBinding {
  /**
   * Unlike the audiov and kklive bindings, the region column here is held by a
   * CarveLineLFrameLayout, and the channel container is a LinearLayout rather than a FrameLayout.
   */
  @NonNull
  public final CarveLineLFrameLayout regionContainer;

  @NonNull
  public final AboutUsView aboutUs;

  @NonNull
  public final LinearLayout channelEmpty;

  @NonNull
  public final TextView channelEmptyText;

  @NonNull
  public final LinearLayout channelContainer;

  @NonNull
  public final ProductView productView;

  @NonNull
  public final LinearLayout typeContainer;

  @NonNull
  public final PersonalCenterView personalCenter;

  /**
   * Outermost view of the layout, taken from binding slot 0 by the implementation, which clears
   * its tag after construction.
   */
  @NonNull
  public final LinearLayout rootContainer;

  @NonNull
  public final SelfBuildView selfBuild;

  @NonNull
  public final ImageView settingIcon;

  @NonNull
  public final TextView settingLabel;

  /**
   * Row holding settingIcon and settingLabel. The implementation places it in slot 3, with the
   * icon in slot 4 and the label in slot 5.
   */
  @NonNull
  public final LinearLayout settingType;

  @NonNull
  public final LinearLayout typeTip;

  @NonNull
  public final ChannelView channelView;

  @NonNull
  public final MainContentDetailView detailView;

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
  public final SettingView settingView;

  @NonNull
  public final VerticalGridView typeGrid;

  /**
   * Bindable data value. MaincontentDefBindingImpl assigns it through setData or setVariable, and
   * its executeBindings writes nothing to the views, so a new value changes nothing on screen.
   */
  @Bindable
  public BaseData mData;

  /**
   * Stores each of the 24 views passed in by the subclass constructor. Eight parameters are
   * LinearLayout and two are TextView, so the caller must keep this exact order: a swap among
   * same-typed views still compiles but binds the wrong view.
   */
  public MaincontentDefBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CarveLineLFrameLayout regionContainer, AboutUsView aboutUs, LinearLayout channelEmpty,
      TextView channelEmptyText, LinearLayout channelContainer, ProductView productView,
      LinearLayout typeContainer, PersonalCenterView personalCenter, LinearLayout rootContainer,
      SelfBuildView selfBuild, ImageView settingIcon, TextView settingLabel,
      LinearLayout settingType, LinearLayout typeTip, ChannelView channelView,
      MainContentDetailView detailView, ProgramView programView, LinearLayout programEmpty,
      CarveLineLinearLayout programContainer, ProgramDateView programDate,
      LinearLayout programTip, RegionView regionView, SettingView settingView,
      VerticalGridView typeGrid) {
    // _localFieldCount is the number of observable fields the binding tracks; the implementation
    // passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.regionContainer = regionContainer;
    this.aboutUs = aboutUs;
    this.channelEmpty = channelEmpty;
    this.channelEmptyText = channelEmptyText;
    this.channelContainer = channelContainer;
    this.productView = productView;
    this.typeContainer = typeContainer;
    this.personalCenter = personalCenter;
    this.rootContainer = rootContainer;
    this.selfBuild = selfBuild;
    this.settingIcon = settingIcon;
    this.settingLabel = settingLabel;
    this.settingType = settingType;
    this.typeTip = typeTip;
    this.channelView = channelView;
    this.detailView = detailView;
    this.programView = programView;
    this.programEmpty = programEmpty;
    this.programContainer = programContainer;
    this.programDate = programDate;
    this.programTip = programTip;
    this.regionView = regionView;
    this.settingView = settingView;
    this.typeGrid = typeGrid;
  }

  /**
   * Uses the default binding component from DataBindingUtil. root may be null, and attachToRoot
   * has its usual LayoutInflater meaning.
   */
  @NonNull
  public static MaincontentDefBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MaincontentDefBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passes the fragment_maincontent_def layout resource and the component to inflateInternal,
    // which inflates the layout and casts the result to this binding type.
    return ViewDataBinding.<MaincontentDefBinding>inflateInternal(inflater, R.layout.fragment_maincontent_def, root, attachToRoot, component);
  }
}
