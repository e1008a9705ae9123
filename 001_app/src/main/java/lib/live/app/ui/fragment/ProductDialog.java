package lib.live.app.ui.fragment;

import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;

import app.base.BaseBindingDialogFragment;
import app.dialog.DialogManager;
import app.util.MainHandler;

import com.kklive.sun.R;
import com.quatetec.starryskylive.ui.maincontent.widget.ProductView;
import com.norrovex.uicompat.scale.ScaleSizeUtil;

import lib.live.main.databinding.FragmentProductDialogBinding;

/**
 * The product (purchase) dialog over the player: the membership products of ProductView. With a
 * countdown (seconds, -1 for none) it closes by itself when the time is up.
 */
public class ProductDialog extends BaseBindingDialogFragment<FragmentProductDialogBinding> {
    public static final String TAG = ProductDialog.class.getName();

    public int countdown = -1;
    public ProductView productView;
    public final Runnable closeTask = () -> dismissAllowingStateLoss();

    public static void show(int countdown, FragmentManager fm, String tag) {
        ProductDialog dialog = new ProductDialog();
        dialog.countdown = countdown;
        DialogManager.show(dialog, fm, tag);
    }

    @Override
    public FragmentProductDialogBinding inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        FragmentProductDialogBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_product_dialog, container, false);
        FrameLayout root = (FrameLayout) binding.getRoot();
        root.setBackgroundColor(0xE6000000);
        productView = new ProductView(inflater.getContext());
        root.addView(productView, new FrameLayout.LayoutParams(ScaleSizeUtil.getInstance().scaleWidth(1400),
                ScaleSizeUtil.getInstance().scaleHeight(700), Gravity.CENTER));
        return binding;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initData() {
        // An empty product code lists the default membership products.
        productView.setData(getChildFragmentManager(), "");
        productView.requestGridFocus();
        if (countdown > 0) {
            MainHandler.getInstance().postDelayed(closeTask, countdown * 1000L);
        }
    }

    @Override
    public void onDestroy() {
        MainHandler.getInstance().removeCallbacks(closeTask);
        // A null manager closes the product page and reports its stay time.
        productView.setData(null, null);
        productView.release();
        super.onDestroy();
        // As the panels' product views do on hide: home brings the VIP background back.
        requireContext().sendBroadcast(new Intent("ACTION_REFRESHVIPBG"));
    }
}
