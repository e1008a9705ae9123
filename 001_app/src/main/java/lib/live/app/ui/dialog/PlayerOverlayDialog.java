package lib.live.app.ui.dialog;

import android.view.WindowManager;

import androidx.databinding.ViewDataBinding;

import app.base.BaseBindingDialogFragment;

/**
 * A dialog shown over the player that takes no keys or touches: the remote keys stay with the player.
 */
public abstract class PlayerOverlayDialog<VB extends ViewDataBinding> extends BaseBindingDialogFragment<VB> {
    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }
}
