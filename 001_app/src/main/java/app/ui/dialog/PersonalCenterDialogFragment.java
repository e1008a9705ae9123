/*
 * Asks the user to confirm an action: Confirm calls OnActionListener.onConfirm and then dismisses,
 * while Cancel only dismisses. On each focus change a button is recolored white or black from the
 * host context's resources and plays the shared AnimationUtil animation. Cancel receives the
 * initial focus shortly after setup. Both hostContext and actionListener must be supplied through
 * the two-argument constructor, because the handlers dereference them.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.base.BaseBindingDialogFragment;
import app.maincontent.databinding.PersonalCenterBinding;
import app.util.AnimationUtil;
import app.util.MainHandler;

import com.kklive.sun.R;
import com.quatetec.starryskylive.ui.maincontent.widget.PersonalCenterView;

public class PersonalCenterDialogFragment extends BaseBindingDialogFragment<PersonalCenterBinding> {
    
    public Context hostContext;

    public PersonalCenterView.OnActionListener actionListener;
    public PersonalCenterDialogFragment() {
    }

    /**
     * The no-argument constructor leaves both fields null, and initData treats that as a reason to
     * close at once.
     */
    public PersonalCenterDialogFragment(Context context, PersonalCenterView.OnActionListener listener) {
        this.hostContext = context;
        this.actionListener = listener;
    }

    private void updateFirstButtonFocus(View v, boolean hasFocus) {
        if (hasFocus) {
            binding.cancelButton.setTextColor(hostContext.getResources().getColor(R.color.white_100));
        } else {
            binding.cancelButton.setTextColor(hostContext.getResources().getColor(R.color.black_100));
        }
        AnimationUtil.playSurprise(binding.cancelButton, hasFocus);
    }

    private void updateSecondButtonFocus(View v, boolean hasFocus) {
        if (hasFocus) {
            binding.confirmButton.setTextColor(hostContext.getResources().getColor(R.color.white_100));
        } else {
            binding.confirmButton.setTextColor(hostContext.getResources().getColor(R.color.black_100));
        }
        AnimationUtil.playSurprise(binding.confirmButton, hasFocus);
    }

    /**
     * The listener is called before dismissing; actionListener is non-null here because initData
     * returns early otherwise.
     */
    private void onConfirmClick(View v) {
        actionListener.onConfirm();
        dismissAllowingStateLoss();
    }

    private void onCancelClick(View v) {
        dismissAllowingStateLoss();
    }

    private void requestInitialFocus() {
        binding.cancelButton.requestFocus();
    }

    @Override
    public void initData() {
        if (hostContext == null || actionListener == null) {
            // Recreated by the system without its context and listener; close it.
            dismissAllowingStateLoss();
            return;
        }
        binding.confirmButton.setOnClickListener(v -> onConfirmClick(v));
        binding.cancelButton.setOnClickListener(v -> onCancelClick(v));
        // Posted with a 10 ms delay, so the focus listeners set just below are already attached
        // when Cancel gains focus, and it is painted white.
        MainHandler.getInstance().postDelayed(() -> requestInitialFocus(), 10L);
        binding.cancelButton.setOnFocusChangeListener((v, hasFocus) -> updateFirstButtonFocus(v, hasFocus));
        binding.confirmButton.setOnFocusChangeListener((v, hasFocus) -> updateSecondButtonFocus(v, hasFocus));
    }



    @Override
    public void initViews() {

    }

    @Override
    public PersonalCenterBinding inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return PersonalCenterBinding.inflate(inflater, container, false);
    }
}
