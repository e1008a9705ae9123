/*
 * Shows an exit confirmation with an OK and a Cancel button: OK ends the app through
 * AppState.exitApp, and Cancel only dismisses the dialog. Both buttons share this fragment as
 * their click listener, which switches on the view id. Each button also has a focus handler that
 * plays AnimationUtil.playSurprise. When FeatureGate.isPrimaryEnabled or isLegacyDisabled is true,
 * that handler also swaps the button text between opaque white when focused and opaque black when
 * not. initData wires all of this once the binding exists, then moves focus to Cancel.
 */
package app.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.base.BaseBindingDialogFragment;
import app.maincontent.databinding.ExitDialogBinding;
import app.player.tools.FeatureGate;
import app.util.AnimationUtil;
import app.util.AppState;

import com.kklive.sun.R;
import com.norrovex.base.entity.ExitDialogData;

public class ExitDialogFragment extends BaseBindingDialogFragment<ExitDialogBinding> implements View.OnClickListener {

    public  static  final String TAG = ExitDialogFragment.class.getName();

    @Override
    public ExitDialogBinding inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return ExitDialogBinding.inflate(inflater, container, false);
    }

    /**
     * Recolors the text only under the same two gates checked in initData; the animation runs on
     * every focus change regardless of the gates.
     */
    private void updateSureFocus(View v, boolean hasFocus) {
        if(FeatureGate.isPrimaryEnabled() || FeatureGate.isLegacyDisabled()){
            if (hasFocus) {
                binding.exitSure.setTextColor(0xFFFFFFFF);
            }else {
                binding.exitSure.setTextColor(0xFF000000);
            }
        }

        AnimationUtil.playSurprise(binding.exitSure, hasFocus);
    }


    private void updateCancelFocus(View v, boolean hasFocus) {
        if(FeatureGate.isPrimaryEnabled() || FeatureGate.isLegacyDisabled()){
            if (hasFocus) {
                binding.exitCancle.setTextColor(0xFFFFFFFF);
            }else {
                binding.exitCancle.setTextColor(0xFF000000);
            }
        }
        AnimationUtil.playSurprise(binding.exitCancle, hasFocus);

    }


    @Override
    public void initViews() {

    }


    @Override
    public void onClick(View v) {
        // Any clicked view whose id is neither of the two buttons is ignored.
        int id = v.getId();
        if (id == R.id.exit_sure) {
            AppState.exitApp(getActivity());
        } else if (id == R.id.exit_cancle) {
            dismissAllowingStateLoss();
        }
    }

    @Override
     public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {

            // The labels come from string resources and reach the layout through the data-binding
            // object, not through direct setText calls.
            String ok= context.getString(R.string.exit_dialog_sure);
        String cancel= context.getString(R.string.exit_dialog_cancle);
        binding.setData(new ExitDialogData(ok, cancel));
        binding.exitSure.setOnClickListener(this);
        binding.exitCancle.setOnClickListener(this);
        binding.exitSure.setOnFocusChangeListener((v, hasFocus) -> updateSureFocus(v, hasFocus));
        binding.exitCancle.setOnFocusChangeListener((v, hasFocus) -> updateCancelFocus(v, hasFocus));
        // Only OK is preset to black here; Cancel gets focus right after and is colored white by
        // its own focus listener.
        if(FeatureGate.isPrimaryEnabled() || FeatureGate.isLegacyDisabled()) {
            binding.exitSure.setTextColor(0xFF000000);
        }
        // Cancel takes the initial focus, so an immediate OK press closes the dialog rather than
        // exiting. Posted, as the view gets its window only after it is created.
        binding.exitCancle.post(() -> binding.exitCancle.requestFocus());
    }




}
