/*
 * Asks a yes/no question using a title, message and button texts supplied by the caller. The
 * static show builds one whose confirm action clears the CustomChannelStore for the app context,
 * then passes it to DialogManager. Both buttons share one focus handler that restyles text color,
 * weight and background according to FeatureGate. The confirm button gets focus first.
 */
package app.maincontent2;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import app.base.AppContext;
import app.base.BaseBindingDialogFragment;
import lib.base.core.custom.CustomChannelStore;
import app.dialog.DialogManager;
import app.maincontent.databinding.ChoiceDialogBinding;
import app.player.tools.FeatureGate;

import com.kklive.sun.R;

public class ChoiceDialog extends BaseBindingDialogFragment<ChoiceDialogBinding> implements
        View.OnFocusChangeListener{
    public static final String TAG = ChoiceDialog.class.getName();
    public String title;
    public String message;
    public String confirmText;
    public String cancelText;

    public ChoiceDialog() {
    }

    public ChoiceDialog(String title, String message, String confirmText, String cancelText) {
        this.title = title;
        this.message = message;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
    }

    public static void show(FragmentManager fragmentManager, String title, String message, String confirmText, String cancelText){
        ChoiceDialog dialog = new ChoiceDialog(title, message, confirmText, cancelText);
        dialog.setListener(()->{
            CustomChannelStore.getInstance(AppContext.appContext).clear();
        });
        DialogManager.show(dialog, fragmentManager, TAG);
    }

    /**
     * Runs at most once: both click handlers dismiss and then set this to null, so a second click
     * finds nothing to run.
     */
    public OnConfirmListener listener = null;

    public interface OnConfirmListener{
        void onConfirmed();
    }

    private void onConfirm(View view){
        // Dismissal is requested before the callback, so the listener runs while the dialog is
        // already closing.
        dismissAllowingStateLoss();
        if(listener != null){
            listener.onConfirmed();
        }
        listener = null;
    }

    private void onCancel(View view){
        dismissAllowingStateLoss();
        listener = null;
    }

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFocusChange(View view, boolean focus) {
        // Only TextView targets are styled; any other view is left unchanged.
        if(!(view instanceof TextView))
            return;
        Resources resources = view.getContext().getResources();
        // With the tertiary flag, the focused color is a fixed literal and the typeface stays the
        // same. Otherwise focus switches to white bold text and losing focus returns to black_80
        // in the default typeface.
        if(FeatureGate.isTertiaryEnabled()) {
            ((TextView) view).setTextColor(focus ? 0xff462100: resources.getColor(R.color.black_80));
        }else{
            ((TextView)view).setTextColor(focus ? resources.getColor(R.color.white) : resources.getColor(R.color.black_80));
            ((TextView)view).setTypeface(focus ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
        ((TextView) view).setBackgroundResource(
                focus ? R.drawable.bg_item_maincontent : R.drawable.bg_item_maincontent_default);
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {
        // These fields stay null when the no-arg constructor was used, and a TextView shows null
        // as empty text.
        binding.titleText.setText(title);
        binding.messageText.setText(message);
        binding.confirmText.setText(confirmText);
        binding.cancelText.setText(cancelText);
        // The listeners are registered before requestFocus below, so the initial focus already
        // triggers the focused style.
        binding.confirmText.setOnFocusChangeListener(this);
        binding.cancelText.setOnFocusChangeListener(this);

        binding.confirmText.setOnClickListener(this::onConfirm);
        binding.cancelText.setOnClickListener(this::onCancel);
        binding.confirmText.requestFocus();
    }

    @Override
    public ChoiceDialogBinding inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return ChoiceDialogBinding.inflate(inflater, container, false);
    }
}
