/*
 * Builds a centred confirmation panel in code, reading the number of stored self-built channels
 * once when the view is made. With channels it shows the count with a delete button before cancel;
 * with none it shows a notice and cancel only. Delete empties the store through
 * CustomChannelStore, sends the reload broadcast to this package and dismisses; cancel only
 * dismisses.
 */
package lib.live.app.ui.remove;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.base.AppContext;
import app.base.BaseBindingDialogFragment;

import lib.base.core.custom.CustomChannelStore;
import lib.live.main.databinding.RootOnlyBinding;

/**
 * The delete key's dialog: removes the self-built channels after a confirmation and tells the
 * channel panel to reload them ("refreshSelfBuild").
 */
public class DeleteDialog extends BaseBindingDialogFragment<RootOnlyBinding> {
    public static final String TAG = DeleteDialog.class.getName();

    /**
     * Application context, used for the store and the broadcast so they do not hold the dialog's
     * activity.
     */
    public final Context appContext;

    /**
     * The no-argument constructor, which the fragment system uses to recreate fragments, falls
     * back to AppContext.appContext, so that must be set before the dialog is made this way.
     */
    public DeleteDialog() {
        this(AppContext.appContext);
    }

    public DeleteDialog(Context context) {
        this.appContext = context.getApplicationContext();
    }

    @Override
    public RootOnlyBinding inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        Context cxt = inflater.getContext();
        // Read only here: if the store changes while the dialog is open, the text and buttons stay
        // as built.
        int count = CustomChannelStore.getInstance(appContext).getChannels().size();
        FrameLayout root = new FrameLayout(cxt);
        LinearLayout panel = new LinearLayout(cxt);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER_HORIZONTAL);
        panel.setBackgroundColor(0xE6202020);
        panel.setPadding(60, 40, 60, 40);
        TextView message = text(cxt, count > 0 ? "删除全部 " + count + " 个自建频道？" : "暂无自建频道");
        panel.addView(message);
        LinearLayout buttons = new LinearLayout(cxt);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // Without channels there is nothing to delete, so only cancel is offered.
        if (count > 0) {
            TextView confirm = button(cxt, "删除");
            confirm.setOnClickListener(this::onConfirm);
            buttons.addView(confirm);
        }
        TextView cancel = button(cxt, "取消");
        cancel.setOnClickListener(v -> dismissAllowingStateLoss());
        buttons.addView(cancel);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = 40;
        panel.addView(buttons, lp);
        root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return new RootOnlyBinding(null, root) {
        };
    }

    private TextView text(Context cxt, String value) {
        TextView view = new TextView(cxt);
        view.setText(value);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32);
        return view;
    }

    private TextView button(Context cxt, String value) {
        TextView view = text(cxt, value);
        view.setPadding(40, 12, 40, 12);
        view.setFocusable(true);
        view.setClickable(true);
        // Focus shows only as the background colour: a solid highlight while focused, transparent
        // otherwise.
        view.setOnFocusChangeListener((v, focus) -> v.setBackgroundColor(focus ? 0xFF3A7BD5 : Color.TRANSPARENT));
        return view;
    }

    private void onConfirm(View view) {
        // Cleared before the broadcast, so the panel reloads an already empty list.
        CustomChannelStore.getInstance(appContext).clear();
        // setPackage limits delivery to receivers in this app.
        appContext.sendBroadcast(new Intent("refreshSelfBuild").setPackage(appContext.getPackageName()));
        dismissAllowingStateLoss();
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initData() {
    }
}
