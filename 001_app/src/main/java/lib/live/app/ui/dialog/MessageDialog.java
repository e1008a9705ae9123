/*
 * Builds a white text box on translucent black inside a FrameLayout root, sized and placed from
 * the fields show sets before the dialog is shown. The dialog has no timer of its own.
 */
package lib.live.app.ui.dialog;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import app.dialog.DialogManager;


import lib.live.main.databinding.RootOnlyBinding;

/**
 * A message from the player placed on the screen by gravity, size and offset (design units); it
 * stays until closed and takes no keys.
 */
public class MessageDialog extends PlayerOverlayDialog<RootOnlyBinding> {
    public static final String TAG = MessageDialog.class.getName();

    public String message;
    public int gravity;
    /**
     * width and height go straight into the layout params, so pixel sizes and the MATCH_PARENT or
     * WRAP_CONTENT constants all work.
     */
    public int width;
    public int height;
    /**
     * x and y each set both opposite margins: with TOP|LEFT gravity, x = 50 and y = 30 put the box
     * 50 px from the left and 30 px from the top; with CENTER the equal margins keep it centred.
     */
    public int x;
    public int y;

    public static void show(FragmentManager fm, String message, int gravity, int width, int height, int x, int y) {
        MessageDialog dialog = new MessageDialog();
        dialog.message = message;
        dialog.gravity = gravity;
        dialog.width = width;
        dialog.height = height;
        dialog.x = x;
        dialog.y = y;
        DialogManager.show(dialog, fm, TAG);
    }

    @Override
    public RootOnlyBinding inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        TextView text = new TextView(inflater.getContext());
        text.setText(message);
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(0xB3000000);
        // This centres the text inside the box; where the box sits in the root comes from the
        // layout gravity below.
        text.setGravity(Gravity.CENTER);
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height, gravity);
        lp.leftMargin = x;
        lp.rightMargin = x;
        lp.topMargin = y;
        lp.bottomMargin = y;
        root.addView(text, lp);
        return new RootOnlyBinding(null, root) {
        };
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initData() {
    }
}
