/*
 * Resolves data-binding layouts: given an inflated root view and its layout resource id, it builds
 * the matching generated binding class. INTERNAL_LAYOUT_ID_LOOKUP turns each R.layout id into a
 * local constant from 1 to 29. getDataBinder switches on that constant and checks the root view's
 * tag against an exact "layout/<name>_0" string before constructing the binding.
 * InnerLayoutIdLookup holds the reverse mapping from those tag strings to R.layout ids for
 * getLayoutId, and InnerBrLookup maps binding variable ids to names. collectDependencies lists two
 * further mappers for layouts and variables not covered here.
 */
package com.quatetec.starryskylive;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.kklive.sun.R;

import lib.live.main.databinding.DialogCommonImageBinding;
import lib.live.main.databinding.DialogPrivacyBinding;
import lib.live.main.databinding.DialogTrywatchCountdownBinding;
import lib.live.main.databinding.DialogVipAnimationBinding;
import lib.live.main.databinding.DialogVipStreamBeforeCountdownBinding;
import app.maincontent.databinding.AppointmentAdvBindingImpl;
import app.maincontent.databinding.AppointmentBindingImpl;
import app.maincontent.databinding.AppointmentDialogBindingImpl;
import app.maincontent.databinding.SettingsMenuBindingImpl;
import app.maincontent.databinding.ChoiceDialogBindingImpl;
import app.maincontent.databinding.TipDialogBindingImpl;
import lib.live.main.databinding.FragmentEquityBinding;
import app.maincontent.databinding.ExitDialogBindingImpl;
import lib.live.main.databinding.FragmentFrameBinding;
import app.maincontent.databinding.MaincontentAudiovBindingImpl;
import app.maincontent.databinding.MaincontentDefBindingImpl;
import app.maincontent.databinding.MaincontentKkliveBindingImpl;
import app.maincontent.databinding.MenuBinding2;
import app.maincontent.databinding.PaySuccessBindingImpl;
import lib.live.main.databinding.FragmentPrivacyBinding;
import lib.live.main.databinding.FragmentProductDialogBinding;
import lib.live.main.databinding.FragmentProductDialogLxBinding;
import app.maincontent.databinding.ProductRightsBindingImpl;
import lib.live.main.databinding.FragmentSpecialChildBinding;
import app.maincontent.databinding.TimeshiftBindingImpl;
import app.maincontent.databinding.UpdateBindingImpl;
import app.maincontent.databinding.XiriTestBindingImpl;
import app.maincontent.databinding.MenuDialogBindingImpl;
import app.maincontent.databinding.PersonalCenterBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, so a 0 from the
     * lookup means the layout isn't handled here. No constant may be 0.
     */
    private static final int LAYOUT_DIALOGCOMMONIMAGE = 1;
    private static final int LAYOUT_DIALOGPRIVACY = 2;
    private static final int LAYOUT_DIALOGTRYWATCHCOUNTDOWN = 3;

    private static final int LAYOUT_DIALOGVIPANIMATION = 4;

    private static final int LAYOUT_DIALOGVIPSTREAMBEFORECOUNTDOWN = 5;

    private static final int LAYOUT_FRAGMENTAPPOINTMENT = 6;

    private static final int LAYOUT_FRAGMENTAPPOINTMENTADV = 7;

    private static final int LAYOUT_FRAGMENTAPPOINTMENTKKLIVE = 8;

    private static final int LAYOUT_FRAGMENTAUDIOMENU = 9;

    private static final int LAYOUT_FRAGMENTCOMMONCONFIRM = 10;

    private static final int LAYOUT_FRAGMENTCOMMONDIALOG = 11;

    private static final int LAYOUT_FRAGMENTEQUITY = 12;

    private static final int LAYOUT_FRAGMENTEXIT = 13;

    private static final int LAYOUT_FRAGMENTFRAME = 14;

    private static final int LAYOUT_FRAGMENTMAINCONTENTAUDIOV = 15;

    private static final int LAYOUT_FRAGMENTMAINCONTENTDEF = 16;

    private static final int LAYOUT_FRAGMENTMAINCONTENTKKLIVE = 17;

    private static final int LAYOUT_FRAGMENTMENU = 18;

    private static final int LAYOUT_FRAGMENTPAYSUCCESS = 19;

    private static final int LAYOUT_FRAGMENTPRIVACY = 20;

    private static final int LAYOUT_FRAGMENTPRODUCTDIALOG = 21;

    private static final int LAYOUT_FRAGMENTPRODUCTDIALOGLX = 22;

    private static final int LAYOUT_FRAGMENTPRODUCTRIGHTS = 23;

    private static final int LAYOUT_FRAGMENTSPECIALCHILD = 24;

    private static final int LAYOUT_FRAGMENTTIMESHIFT = 25;

    private static final int LAYOUT_FRAGMENTUPDATE = 26;

    private static final int LAYOUT_FRAGMENTXIRITEST = 27;

    private static final int LAYOUT_KKLIVEMENUFRAGMENT = 28;

    private static final int LAYOUT_LOGOUTLAYOUT = 29;

    /**
     * Capacity 29 matches the 29 entries put in the static block below, one for each LAYOUT_
     * constant.
     */
    public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(29);

    static {
        // Each layout resource id is registered once with its local constant. A layout added here
        // also needs a case in getDataBinder and a tag entry in InnerLayoutIdLookup, or the
        // binding and tag lookups disagree.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_common_image, LAYOUT_DIALOGCOMMONIMAGE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_privacy, LAYOUT_DIALOGPRIVACY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_trywatch_countdown, LAYOUT_DIALOGTRYWATCHCOUNTDOWN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_vipanimation, LAYOUT_DIALOGVIPANIMATION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_vipstream_before_countdown, LAYOUT_DIALOGVIPSTREAMBEFORECOUNTDOWN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_appointment, LAYOUT_FRAGMENTAPPOINTMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_appointment_adv, LAYOUT_FRAGMENTAPPOINTMENTADV);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_appointment_kklive, LAYOUT_FRAGMENTAPPOINTMENTKKLIVE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_audio_menu, LAYOUT_FRAGMENTAUDIOMENU);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_common_confirm, LAYOUT_FRAGMENTCOMMONCONFIRM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_commondialog, LAYOUT_FRAGMENTCOMMONDIALOG);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_equity, LAYOUT_FRAGMENTEQUITY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_exit, LAYOUT_FRAGMENTEXIT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_frame, LAYOUT_FRAGMENTFRAME);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_maincontent_audiov, LAYOUT_FRAGMENTMAINCONTENTAUDIOV);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_maincontent_def, LAYOUT_FRAGMENTMAINCONTENTDEF);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_maincontent_kklive, LAYOUT_FRAGMENTMAINCONTENTKKLIVE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_menu, LAYOUT_FRAGMENTMENU);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_pay_success, LAYOUT_FRAGMENTPAYSUCCESS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_privacy, LAYOUT_FRAGMENTPRIVACY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_product_dialog, LAYOUT_FRAGMENTPRODUCTDIALOG);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_product_dialog_lx, LAYOUT_FRAGMENTPRODUCTDIALOGLX);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_product_rights, LAYOUT_FRAGMENTPRODUCTRIGHTS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_special_child, LAYOUT_FRAGMENTSPECIALCHILD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_timeshift, LAYOUT_FRAGMENTTIMESHIFT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_update, LAYOUT_FRAGMENTUPDATE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_xiri_test, LAYOUT_FRAGMENTXIRITEST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.kklive_menu_fragment, LAYOUT_KKLIVEMENUFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.logout_layout, LAYOUT_LOGOUTLAYOUT);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // A layout id missing from the table yields 0, skips the whole block and ends in null.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            // The root view's tag decides the checks below. A root without a tag is a hard error
            // rather than a null result.
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each case accepts only its own exact tag. For R.layout.fragment_exit the constant is
            // 13, and the tag must equal "layout/fragment_exit_0" for an ExitDialogBindingImpl to
            // come back; any other tag throws IllegalArgumentException naming the value received.
            switch(localizedLayoutId) {
                case  LAYOUT_DIALOGCOMMONIMAGE: {
                    // Only the "_0" form of the tag is accepted; no other suffix for this layout
                    // has a case.
                    if ("layout/dialog_common_image_0".equals(tag)) {
                        return new DialogCommonImageBinding(component, view);
                    }
                    // Reaching this throw means the layout id matched but the view carries some
                    // other tag, such as one belonging to a different layout. The message includes
                    // that tag for tracing.
                    throw new IllegalArgumentException("The tag for dialog_common_image is invalid. Received: " + tag);
                }
                case  LAYOUT_DIALOGPRIVACY: {
                    if ("layout/dialog_privacy_0".equals(tag)) {
                        return new DialogPrivacyBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_privacy is invalid. Received: " + tag);
                }
                case  LAYOUT_DIALOGTRYWATCHCOUNTDOWN: {
                    if ("layout/dialog_trywatch_countdown_0".equals(tag)) {
                        return new DialogTrywatchCountdownBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_trywatch_countdown is invalid. Received: " + tag);
                }
                case  LAYOUT_DIALOGVIPANIMATION: {
                    if ("layout/dialog_vipanimation_0".equals(tag)) {
                        return new DialogVipAnimationBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_vipanimation is invalid. Received: " + tag);
                }
                case  LAYOUT_DIALOGVIPSTREAMBEFORECOUNTDOWN: {
                    if ("layout/dialog_vipstream_before_countdown_0".equals(tag)) {
                        return new DialogVipStreamBeforeCountdownBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_vipstream_before_countdown is invalid. Received: " + tag);
                }
                // Several cases build binding classes whose names don't follow their layout names.
                // This one yields AppointmentBindingImpl, and fragment_appointment_adv below
                // yields AppointmentAdvBindingImpl.
                case  LAYOUT_FRAGMENTAPPOINTMENT: {
                    if ("layout/fragment_appointment_0".equals(tag)) {
                        return new AppointmentBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_appointment is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTAPPOINTMENTADV: {
                    if ("layout/fragment_appointment_adv_0".equals(tag)) {
                        return new AppointmentAdvBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_appointment_adv is invalid. Received: " + tag);
                }
                // This layout is built as AppointmentDialogBindingImpl, so searching by the class
                // name alone won't lead back to the layout file.
                case  LAYOUT_FRAGMENTAPPOINTMENTKKLIVE: {
                    if ("layout/fragment_appointment_kklive_0".equals(tag)) {
                        return new AppointmentDialogBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_appointment_kklive is invalid. Received: " + tag);
                }
                // fragment_audio_menu is bound by SettingsMenuBindingImpl.
                case  LAYOUT_FRAGMENTAUDIOMENU: {
                    if ("layout/fragment_audio_menu_0".equals(tag)) {
                        return new SettingsMenuBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_audio_menu is invalid. Received: " + tag);
                }
                // fragment_common_confirm yields ChoiceDialogBindingImpl, and the next case,
                // fragment_commondialog, yields TipDialogBindingImpl. The two tags differ only in
                // "common_confirm" versus "commondialog" and must match exactly.
                case  LAYOUT_FRAGMENTCOMMONCONFIRM: {
                    if ("layout/fragment_common_confirm_0".equals(tag)) {
                        return new ChoiceDialogBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_common_confirm is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTCOMMONDIALOG: {
                    if ("layout/fragment_commondialog_0".equals(tag)) {
                        return new TipDialogBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_commondialog is invalid. Received: " + tag);
                }
                // Binding classes without the Impl suffix, such as FragmentEquityBinding here, are
                // constructed with the same two arguments as the Impl ones.
                case  LAYOUT_FRAGMENTEQUITY: {
                    if ("layout/fragment_equity_0".equals(tag)) {
                        return new FragmentEquityBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_equity is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTEXIT: {
                    if ("layout/fragment_exit_0".equals(tag)) {
                        return new ExitDialogBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_exit is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTFRAME: {
                    if ("layout/fragment_frame_0".equals(tag)) {
                        return new FragmentFrameBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_frame is invalid. Received: " + tag);
                }
                // Each of the three maincontent layouts (audiov, def and the one after) has its
                // own binding class, and a view tagged for one is rejected by the others.
                case  LAYOUT_FRAGMENTMAINCONTENTAUDIOV: {
                    if ("layout/fragment_maincontent_audiov_0".equals(tag)) {
                        return new MaincontentAudiovBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_maincontent_audiov is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTMAINCONTENTDEF: {
                    if ("layout/fragment_maincontent_def_0".equals(tag)) {
                        return new MaincontentDefBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_maincontent_def is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTMAINCONTENTKKLIVE: {
                    if ("layout/fragment_maincontent_kklive_0".equals(tag)) {
                        return new MaincontentKkliveBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_maincontent_kklive is invalid. Received: " + tag);
                }
                // fragment_menu yields MenuBinding2, a name that doesn't end in BindingImpl.
                case  LAYOUT_FRAGMENTMENU: {
                    if ("layout/fragment_menu_0".equals(tag)) {
                        return new MenuBinding2(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_menu is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTPAYSUCCESS: {
                    if ("layout/fragment_pay_success_0".equals(tag)) {
                        return new PaySuccessBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_pay_success is invalid. Received: " + tag);
                }
                // fragment_privacy is separate from dialog_privacy at constant 2; each has its own
                // tag and binding class.
                case  LAYOUT_FRAGMENTPRIVACY: {
                    if ("layout/fragment_privacy_0".equals(tag)) {
                        return new FragmentPrivacyBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_privacy is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTPRODUCTDIALOG: {
                    if ("layout/fragment_product_dialog_0".equals(tag)) {
                        return new FragmentProductDialogBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_product_dialog is invalid. Received: " + tag);
                }
                // The "_lx" variant has its own constant, tag and binding class, apart from
                // fragment_product_dialog just above.
                case  LAYOUT_FRAGMENTPRODUCTDIALOGLX: {
                    if ("layout/fragment_product_dialog_lx_0".equals(tag)) {
                        return new FragmentProductDialogLxBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_product_dialog_lx is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTPRODUCTRIGHTS: {
                    if ("layout/fragment_product_rights_0".equals(tag)) {
                        return new ProductRightsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_product_rights is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTSPECIALCHILD: {
                    if ("layout/fragment_special_child_0".equals(tag)) {
                        return new FragmentSpecialChildBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_special_child is invalid. Received: " + tag);
                }
                // This case and the next two follow the plain pattern: the layout name appears in
                // the tag, and the class name ends in BindingImpl.
                case  LAYOUT_FRAGMENTTIMESHIFT: {
                    if ("layout/fragment_timeshift_0".equals(tag)) {
                        return new TimeshiftBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_timeshift is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTUPDATE: {
                    if ("layout/fragment_update_0".equals(tag)) {
                        return new UpdateBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_update is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTXIRITEST: {
                    if ("layout/fragment_xiri_test_0".equals(tag)) {
                        return new XiriTestBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_xiri_test is invalid. Received: " + tag);
                }
                // This layout resolves to MenuDialogBindingImpl.
                case  LAYOUT_KKLIVEMENUFRAGMENT: {
                    if ("layout/kklive_menu_fragment_0".equals(tag)) {
                        return new MenuDialogBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for kklive_menu_fragment is invalid. Received: " + tag);
                }
                // This is the last constant, 29. logout_layout is bound by
                // PersonalCenterBindingImpl.
                case  LAYOUT_LOGOUTLAYOUT: {
                    if ("layout/logout_layout_0".equals(tag)) {
                        return new PersonalCenterBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for logout_layout is invalid. Received: " + tag);
                }
            }
        }
        // Null tells the caller this mapper has no binding for the layout, so other registered
        // mappers, such as those from collectDependencies, can be tried.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty array returns null without any lookup.
        if(views == null || views.length == 0) {
            return null;
        }
        // For a known layout only the first view's tag is required, and a missing tag throws.
        // Every path that doesn't throw returns null, so no binding is built from a view array
        // here.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag maps to 0, the same value an unknown tag gets.
        if (tag == null) {
            return 0;
        }
        // The tag must match exactly: "layout/fragment_update_0" gives R.layout.fragment_update.
        // An unlisted tag gives null, which is returned as 0 rather than unboxed, since unboxing
        // null would throw.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // SparseArray.get returns null for an absent id, so 2 gives "data" but 4 or any higher id
        // gives null.
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The result always holds these two mappers in this order: the library's base-adapter
        // mapper, then the one from the base module.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.norrovex.base.DataBinderMapperImpl());
        return result;
    }

    public static class InnerBrLookup {
        /**
         * Ids 0 to 3 map to binding variable names, and id 0 is "_all". Capacity 4 matches the
         * four entries.
         */
        public static final SparseArray<String> sKeys = new SparseArray<String>(4);

        static {
            sKeys.put(0, "_all");
            sKeys.put(1, "bindData");
            sKeys.put(2, "data");
            sKeys.put(3, "main_content");
        }
    }

    public static class InnerLayoutIdLookup {
        /**
         * Keys are the same tag strings the switch in getDataBinder compares, and values are the
         * R.layout ids registered in INTERNAL_LAYOUT_ID_LOOKUP. All 29 entries must stay in step
         * across the three places.
         */
        public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(29);

        static {
            sKeys.put("layout/dialog_common_image_0", R.layout.dialog_common_image);
            sKeys.put("layout/dialog_privacy_0", R.layout.dialog_privacy);
            sKeys.put("layout/dialog_trywatch_countdown_0", R.layout.dialog_trywatch_countdown);
            sKeys.put("layout/dialog_vipanimation_0", R.layout.dialog_vipanimation);
            sKeys.put("layout/dialog_vipstream_before_countdown_0", R.layout.dialog_vipstream_before_countdown);
            sKeys.put("layout/fragment_appointment_0", R.layout.fragment_appointment);
            sKeys.put("layout/fragment_appointment_adv_0", R.layout.fragment_appointment_adv);
            sKeys.put("layout/fragment_appointment_kklive_0", R.layout.fragment_appointment_kklive);
            sKeys.put("layout/fragment_audio_menu_0", R.layout.fragment_audio_menu);
            sKeys.put("layout/fragment_common_confirm_0", R.layout.fragment_common_confirm);
            sKeys.put("layout/fragment_commondialog_0", R.layout.fragment_commondialog);
            sKeys.put("layout/fragment_equity_0", R.layout.fragment_equity);
            sKeys.put("layout/fragment_exit_0", R.layout.fragment_exit);
            sKeys.put("layout/fragment_frame_0", R.layout.fragment_frame);
            sKeys.put("layout/fragment_maincontent_audiov_0", R.layout.fragment_maincontent_audiov);
            sKeys.put("layout/fragment_maincontent_def_0", R.layout.fragment_maincontent_def);
            sKeys.put("layout/fragment_maincontent_kklive_0", R.layout.fragment_maincontent_kklive);
            sKeys.put("layout/fragment_menu_0", R.layout.fragment_menu);
            sKeys.put("layout/fragment_pay_success_0", R.layout.fragment_pay_success);
            sKeys.put("layout/fragment_privacy_0", R.layout.fragment_privacy);
            sKeys.put("layout/fragment_product_dialog_0", R.layout.fragment_product_dialog);
            sKeys.put("layout/fragment_product_dialog_lx_0", R.layout.fragment_product_dialog_lx);
            sKeys.put("layout/fragment_product_rights_0", R.layout.fragment_product_rights);
            sKeys.put("layout/fragment_special_child_0", R.layout.fragment_special_child);
            sKeys.put("layout/fragment_timeshift_0", R.layout.fragment_timeshift);
            sKeys.put("layout/fragment_update_0", R.layout.fragment_update);
            sKeys.put("layout/fragment_xiri_test_0", R.layout.fragment_xiri_test);
            sKeys.put("layout/kklive_menu_fragment_0", R.layout.kklive_menu_fragment);
            sKeys.put("layout/logout_layout_0", R.layout.logout_layout);
        }
    }
}
