/*
 * Shows a rights image whose address comes from RemoteConfig, with a bundled placeholder, and
 * animates it into view. show does nothing with a null FragmentManager; otherwise DialogManager
 * shows a new instance under TAG.
 */
package app.maincontent2;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import app.base.BaseBindingDialogFragment;
import app.dialog.DialogManager;
import app.net.unsafe.ImageDisplay;
import app.net.unsafe.ImageOptions;
import app.util.RemoteConfig;
import app.maincontent.databinding.ProductRightsBinding;

import com.kklive.sun.R;
import com.norrovex.uicompat.scale.ScaleSizeUtil;

public class RightsDialog extends BaseBindingDialogFragment<ProductRightsBinding> {

    public static String TAG = RightsDialog.class.getSimpleName();

    public RightsDialog() {

    }

    public static void show(FragmentManager fragmentManager) {
        if (fragmentManager == null) {
            return;
        }
        RightsDialog rightsDialog = new RightsDialog();
        DialogManager.show(rightsDialog, fragmentManager, TAG);
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {
        String vipRights = RemoteConfig.getInstance().vipRights;
        // The image is loaded into the icon view, with ic_rights_product passed as the placeholder
        // through ImageOptions.
        ImageDisplay.display(getContext(), vipRights, binding.icon, new ImageOptions().placeholder(R.drawable.ic_rights_product));
        // 动画
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0F, 1.0F);
        alphaAnimation.setDuration(500);
        // fillAfter keeps the final opaque, in-place state once the 500 ms have passed.
        alphaAnimation.setFillAfter(true);
        TranslateAnimation translateAnimation =
                new TranslateAnimation(0.0F, 0.0F, ScaleSizeUtil.getInstance().scaleHeight(1080), 0.0F);
        translateAnimation.setDuration(500);
        translateAnimation.setFillAfter(true);
        // true makes both animations share one interpolator, and the 500 ms duration set on the
        // set applies to both children.
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(alphaAnimation);
        set.addAnimation(translateAnimation);
        set.setDuration(500);

        binding.icon.startAnimation(set);
    }

    @Override
    public ProductRightsBinding inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return ProductRightsBinding.inflate(inflater, container, false);
    }
}
