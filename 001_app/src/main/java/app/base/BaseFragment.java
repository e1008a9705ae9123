/*
 * Base for data-binding fragments whose view is built in onCreateView: binding, then initData,
 * then initViews, then scaling. The fragment reports its visibility to PlayerController and to an
 * optional DialogListener. While it is resumed and not hidden, it registers with DialogManager as
 * the main screen, which can hide it through hideSelf. Hiding also resets the shared static
 * channel key and value and AdManager's ad channel.
 */
package app.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import api.live.Channel;

import app.dialog.DialogManager;
import app.listener.DialogListener;
import app.player.LivePlayer;
import app.ad.AdManager;
import app.util.PlayerController;

import com.norrovex.uicompat.scale.ScaleSizeUtil;

/**
 * Fragment父类
 * <p>采用Databinding</p>
 */
public abstract class BaseFragment<VB extends ViewDataBinding> extends Fragment {

    /**
     * Static, so shared by every fragment; onHiddenChanged resets them to "channel" and an empty
     * value when any fragment hides.
     */
    public static String CHANNEL_KEY = "channel";
    public static String channelValue = "";
    public static String getChannelKey() {
        return CHANNEL_KEY;
    }

    public static void setChannelValue(String channelValue) {
        BaseFragment.channelValue = channelValue;
    }

    public static void setChannelKey(String CHANNEL_KEY) {
        BaseFragment.CHANNEL_KEY = CHANNEL_KEY;
    }


    public VB binding;
    /**
     * Own visibility flag, set on resume and when shown, cleared on stop, on hide and in hideSelf;
     * isShown returns it.
     */
    public boolean visible = false;
    public Context context;
    public Channel.PGroup group = null;
    public int position;
    public DialogListener listener;
    public LivePlayer state;

    public void setState(LivePlayer state) {
        this.state = state;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 初始化数据
     */
    public abstract void initData();

    /**
     * 初始化View
     */
    public abstract void initViews();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = inflateBinding(inflater, container);
        initData();
        initViews();
        View root = binding.getRoot();
        ScaleSizeUtil.getInstance().scaleView(root);
        return root;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A hidden fragment pauses the player side through onHide and clears the channel context;
        // a shown one calls onShow.
        visible = !hidden;
        if (!hidden) {
            PlayerController.getInstance().onShow();
        } else {
            PlayerController.getInstance().onHide();
            setChannelKey("channel");
            setChannelValue("");
            AdManager.setChannel("");
        }
        if (listener != null) {
            listener.onHiddenChanged(hidden);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            visible = true;
            // The callback reads visible each time it is asked, so later hides are seen.
            // dismissMain hides the fragment only when useDefAni is true and the fragment is
            // visible.
            DialogManager.setMainCallback(new DialogManager.DialogCallback() {
                @Override
                public boolean isMainShowing() {
                    return visible;
                }

                @Override
                public boolean dismissMain(boolean useDefAni) {
                    if (useDefAni) {
                        if (visible) {
                            hideSelf();
                            return true;
                        }
                    }
                    return false;
                }
            });
        }
        // Runs on every resume, whether the fragment is hidden or not.
        PlayerController.getInstance().onShow();
    }

    @Override
    public void onStop() {
        visible = false;
        super.onStop();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    public boolean hideSelf() {
        // The check uses Fragment.isVisible, not the visible field. It returns false when the
        // fragment is not visible or has no fragment manager, and commitAllowingStateLoss lets the
        // hide run after state is saved.
        if (!isVisible()) {
            return false;
        }
        visible = false;
        FragmentManager fm = getFragmentManager();
        if (fm != null) {
            fm.beginTransaction().hide(this).commitAllowingStateLoss();
            return true;
        } else {
            return false;
        }
    }

    public boolean isShown() {
        return visible;
    }

    public void setGroup(Channel.PGroup group, int position) {
        this.group = group;
        this.position = position;
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    /**
     * 绘制布局
     */
    public abstract VB inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container);

    public abstract void onLoad();

    public abstract void onRelease();
}
