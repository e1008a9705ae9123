/*
 * Base for full-screen, untitled data-binding dialogs. onCreateView inflates the binding through
 * the subclass, runs initData and then initViews, and scales the root view. The show override adds
 * the fragment in a transaction that tolerates state loss and marks it as shown by reflection.
 * Dismissal removes the dialog from DialogManager and tells the listener. Each show path also
 * stores a fresh tag built from the class name, the time and a random number, which getDialogTag
 * returns.
 */
package app.base;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.dialog.DialogManager;
import app.listener.DialogListener;
import app.util.ReflectUtil;

import com.norrovex.base.R;
import com.norrovex.uicompat.scale.ScaleSizeUtil;

import java.util.Random;

/**
 * 专用于Databinding的Dialog
 */
public abstract class BaseBindingDialogFragment<VB extends ViewDataBinding> extends DialogFragment {

    public VB binding;
    public Context context;
    public DialogListener listener;
    public String tag;

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set here, before the dialog is built, so every subclass gets the
        // full-screen theme without a title.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FullScreenDialogFragmentTheme);
    }

    /**
     * 初始化Binding
     */
    public abstract VB inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container);

    /**
     * 初始化View
     */
    public abstract void initViews();

    /**
     * 初始化数据
     */
    public abstract void initData();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = inflateBinding(inflater, container);
        // initData runs before initViews, so views can be bound from data that is already set.
        initData();
        initViews();
        View root = binding.getRoot();
        ScaleSizeUtil.getInstance().scaleView(root);
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Unregisters from DialogManager before the listener hears of the dismiss, then reports
        // the class name and a change to hidden.
        DialogManager.removeDialog(this);
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismiss(getClass().getName());
            listener.onHiddenChanged(true);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public String getDialogTag() {
        return tag;
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    @Override
    public int show(@NonNull FragmentTransaction transaction, @Nullable String tag) {
        // The generated name is kept only in this.tag; the transaction still uses the caller's
        // tag.
        this.tag = getClass().getName() + System.currentTimeMillis() + new Random().nextInt(100000);
        return super.show(transaction, tag);
    }

    public void showDialog(FragmentManager fm) {
        if (fm == null) {
            return;
        }
        this.tag = getClass().getName() + System.currentTimeMillis() + new Random().nextInt(100000);
        // The fragment tag passed here is the class name; the show override below sets this.tag
        // once more.
        show(fm, getClass().getName());
    }

    /**
     * 修改系统的show方法,先add,再commitAllowingStateLoss(提交事务)
     *
     * @param manager Fragment管理者
     * @param tag     标记
     * @see androidx.fragment.app.DialogFragment#show(FragmentManager, String)
     */
    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        this.tag = getClass().getName() + System.currentTimeMillis() + new Random().nextInt(100000);
        // Sets the private DialogFragment flags that super.show would set, because the fragment is
        // added directly instead. commitAllowingStateLoss lets the add go through after the host
        // has saved its state.
        ReflectUtil.setField(this, "mDismissed", false);
        ReflectUtil.setField(this, "mShownByMe", true);
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
        // The listener hears of the show right after the commit, before the dialog's view exists.
        if (listener != null) {
            listener.onHiddenChanged(false);
        }
    }
}
