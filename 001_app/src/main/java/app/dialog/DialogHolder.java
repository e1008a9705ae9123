package app.dialog;

import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import app.base.BaseBindingDialogFragment;

import java.lang.ref.WeakReference;

public class DialogHolder<T extends BaseBindingDialogFragment> {

    public WeakReference<T> dialogRef;
    public FragmentManager fragmentManager;
    public String tag;

    public DialogHolder(T d, FragmentManager f, String tag) {
        dialogRef = new WeakReference<>(d);
        fragmentManager = f;
        this.tag = tag;
    }

    public String getDialogTag() {
        T d = dialogRef.get();
        return d == null ? "" : d.getDialogTag();
    }

    public boolean dismissIfVisible() {
        T dialog = dialogRef.get();
        if (dialog == null) return false;
        try {
            if (dialog.isVisible()) {
                dialogRef.get().dismissAllowingStateLoss();
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    public boolean show() {
        if (dialogRef.get() == null || fragmentManager == null) return false;
        if (TextUtils.isEmpty(tag))
            tag = dialogRef.get().getClass().getName();

        try {
            if (!dialogRef.get().isVisible() && !dialogRef.get().isAdded())
                dialogRef.get().show(fragmentManager, tag);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }
}
