package lib.live.app.util;

import android.content.Intent;
import android.text.TextUtils;

import app.base.BaseBindingDialogFragment;

/**
 * Builds the child page that ACTION_SHOW_CHILDDIALOG asks for: the extra "className" names a
 * dialog of the app (a BaseBindingDialogFragment with a no-argument constructor); its arguments
 * are the intent's extras.
 */
public final class ChildDialogFactory {

    private ChildDialogFactory() {
    }

    /** The dialog, or null when the intent names none the app has. */
    public static BaseBindingDialogFragment create(Intent intent) {
        String className = intent.getStringExtra("className");
        if (TextUtils.isEmpty(className)) {
            return null;
        }
        try {
            Class<?> type = Class.forName(className);
            if (!BaseBindingDialogFragment.class.isAssignableFrom(type)) {
                return null;
            }
            BaseBindingDialogFragment dialog = (BaseBindingDialogFragment) type.newInstance();
            dialog.setArguments(intent.getExtras());
            return dialog;
        } catch (Exception e) {
            return null;
        }
    }
}
