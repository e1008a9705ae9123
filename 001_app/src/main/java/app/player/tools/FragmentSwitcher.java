/*
 * Shows fragments in an activity container, adds and removes pages in the home's child container,
 * and keeps one static flag, shown, that records whether a switched-in fragment is on screen.
 * showFragment sets the flag when it commits, and the listener it installs clears it when the
 * fragment reports a result without an action.
 */
package app.player.tools;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import app.base.BaseFragment;
import app.listener.DialogListener;

import com.kklive.sun.R;
import com.norrovex.base.SSBaseActivity;

public class FragmentSwitcher {
    public static boolean shown = false;

    public static boolean setShown(boolean value) {
        shown = value;
        return shown;
    }

    public static void showFragment(final SSBaseActivity activity, BaseFragment fragment, int containerId) {
        if (activity == null || fragment == null || containerId == 0) return;
        // A listener is set on every call; a result with an action also shows the OK tip through
        // TipManager.
        fragment.setListener(new DialogListener() {
            @Override
            public void onResult(boolean hasAction) {
                FragmentSwitcher.setShown(!hasAction);
                if (hasAction) {
                    TipManager.getInstance(activity).showOkTip();
                }
            }

            @Override
            public void onAction(String action) {
            }
        });
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        // An added fragment that is already visible gets no commit, so the begun transaction is
        // simply dropped and shown keeps its value.
        if (!fragment.isAdded()) {
            transaction.replace(containerId, fragment, fragment.getClass().getName());
            // Commits even after the activity saved its state, in which case the change can be
            // lost on restore.
            transaction.commitAllowingStateLoss();
            shown = true;
        } else if (fragment.isHidden()) {
            transaction.show(fragment);
            transaction.commitAllowingStateLoss();
            shown = true;
        }
    }

    /**
     * Adds child as a page inside containerId (the home's child container) over the panel.
     */
    public static void addChild(FragmentTransaction transaction, Fragment child, int containerId) {
        // The caller's transaction is committed here, so the caller must not commit it again.
        transaction.add(containerId, child, child.getClass().getName());
        transaction.commitAllowingStateLoss();
    }

    /**
     * Removes the child page shown in the home's child container; false when there is none.
     */
    public static boolean closeChild(FragmentActivity activity) {
        Fragment child = activity.getSupportFragmentManager().findFragmentById(R.id.main_childcontent);
        if (child == null) {
            return false;
        }
        activity.getSupportFragmentManager().beginTransaction().remove(child).commitAllowingStateLoss();
        return true;
    }
}
