/*
 * Shows the app's rule text in a scrolling dialog, with an optional title. show stores the
 * selected index in the fragment arguments, so a recreated dialog reads the same value back.
 * onCreateDialog builds a plain Dialog around a padded, focusable TextView inside a ScrollView and
 * chooses the title from that index.
 */
package app.live.core.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.kklive.sun.R;

/**
 * Full-text view of the app's rules from the privacy screen; "selected" is the rule link that was
 * highlighted there (0 none, 1 first, 2 second), shown in the title.
 */
public class RuleDialog extends DialogFragment {
    public static final String TAG = "RuleDialog";
    private static final String KEY_SELECTED = "selected";

    public static void show(int selected, FragmentManager manager) {
        RuleDialog dialog = new RuleDialog();
        Bundle args = new Bundle();
        args.putInt(KEY_SELECTED, selected);
        dialog.setArguments(args);
        dialog.show(manager, TAG);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Missing arguments count as 0, which leaves the dialog without a title.
        int selected = getArguments() != null ? getArguments().getInt(KEY_SELECTED) : 0;
        String text = getString(R.string.app_rule);
        Dialog dialog = new Dialog(requireContext());
        if (selected == 1) {
            // The title is a fixed slice of the rule string: 1 takes characters 49 to 54 and 2
            // takes 56 to 61. The string must therefore be at least 55 characters long for 1 and
            // 62 for 2, or substring throws.
            dialog.setTitle(text.substring(49, 55));
        } else if (selected == 2) {
            dialog.setTitle(text.substring(56, 62));
        }
        TextView content = new TextView(requireContext());
        content.setText(text);
        content.setGravity(Gravity.START);
        content.setPadding(40, 40, 40, 40);
        content.setFocusable(true);
        ScrollView scroll = new ScrollView(requireContext());
        scroll.addView(content);
        dialog.setContentView(scroll);
        return dialog;
    }
}
