/*
 * Keeps a dialog behind a weak reference, together with the FragmentManager and tag needed to show
 * it, so a registry entry does not hold the fragment in memory. Each method first reads the
 * reference and returns false or an empty tag once the dialog is gone.
 */
package app.dialog;

import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import app.base.BaseBindingDialogFragment;

import java.lang.ref.WeakReference;

public class DialogHolder<T extends BaseBindingDialogFragment> {

    public WeakReference<T> dialogRef;
    public FragmentManager fragmentManager;
    public String tag;

    public DialogHolder(T dialog, FragmentManager fragmentManager, String tag) {
        dialogRef = new WeakReference<>(dialog);
        this.fragmentManager = fragmentManager;
        this.tag = tag;
    }

    public String getDialogTag() {
        T dialog = dialogRef.get();
        return dialog == null ? "" : dialog.getDialogTag();
    }

    /**
     * Returns true only when the dialog was visible and dismissal was started; a collected dialog
     * or any exception gives false.
     */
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
        // With an empty tag the dialog's class name is used and stored, so later shows reuse it.
        if (TextUtils.isEmpty(tag))
            tag = dialogRef.get().getClass().getName();

        try {
            // Shows only when the dialog is neither visible nor added, yet still returns true when
            // it was already added; only a thrown error gives false.
            if (!dialogRef.get().isVisible() && !dialogRef.get().isAdded())
                dialogRef.get().show(fragmentManager, tag);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }
}
