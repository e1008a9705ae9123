/*
 * Keeps a static registry of dialog holders keyed by tag and treats the most recently registered
 * entry as the top dialog. A main-content area, reached through DialogCallback and the pseudo tag
 * "main_content_tag", takes precedence over registered dialogs when it reports content. show()
 * posts its work 10 ms later on the main handler, dismissing any dialog under the same tag before
 * registering and showing the new one, so the registry changes only after that delay.
 */
package app.dialog;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import app.base.BaseBindingDialogFragment;
import app.util.MainHandler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class DialogManager {

    /**
     * Insertion order is the stacking order: the last entry counts as the top dialog.
     */
    public static final LinkedHashMap<String, DialogHolder> dialogs = new LinkedHashMap<>();

    @Nullable
    public static DialogHolder getDialog(String tag) {
        return !dialogs.isEmpty() && !TextUtils.isEmpty(tag) ? dialogs.get(tag) : null;
    }

    public static DialogCallback mainCallback;

    public static boolean isAnyDialogShowing() {
        if (mainCallback != null && mainCallback.isMainShowing()) return true;
        if (dialogs.isEmpty())
            return false;
        DialogHolder dialog = null;
        String key = null;
        // The loop only keeps the last entry, so with A then B registered, only B's visibility
        // decides the result.
        for (Map.Entry<String, DialogHolder> e : dialogs.entrySet()) {
            if (e == null) continue;
            dialog = e.getValue();
            key = e.getKey();
        }
        return dialog != null && isShowing(key);
    }

    public static String getTopDialogTag() {
        // Main content counts as the top even when dialogs are registered.
        if (mainCallback != null && mainCallback.isMainShowing()) return "main_content_tag";
        if (dialogs.isEmpty())
            return null;
        String tag = null;
        for (Map.Entry<String, DialogHolder> e : dialogs.entrySet()) {
            if (e == null) continue;
            tag = e.getKey();
        }
        return tag;
    }

    public static boolean dismissDialog(String tag) {
        if (TextUtils.isEmpty(tag)) return false;
        if (TextUtils.equals(tag, "main_content_tag")) {
            if (mainCallback != null) {
                mainCallback.dismissMain(true);
                return true;
            }
            return false;
        }
        try {
            if (!dialogs.isEmpty() && !TextUtils.isEmpty(tag) && dialogs.containsKey(tag)) {
                // The map key and the holder's stored tag can differ; lookup here uses the key.
                return dialogs.get(tag).dismissIfVisible();
            }
        } catch (Exception ignored) {
        }
        return false;
    }


    /**
     * Whether the dialog registered under tag is on screen.
     */
    public static boolean isShowing(String tag) {
        DialogHolder holder = dialogs.get(tag);
        if (holder == null || holder.dialogRef == null) return false;
        BaseBindingDialogFragment dialog = (BaseBindingDialogFragment) holder.dialogRef.get();
        return dialog != null && dialog.isVisible();
    }

    /**
     * Dismisses every registered dialog that is on screen; true when one was.
     */
    public static boolean dismissAll() {
        boolean dismissed = false;
        // Iterates over a copy of the keys so the registry can change during the loop. The
        // non-short-circuit |= makes every dialog get a dismiss attempt even after one succeeds.
        for (String tag : new ArrayList<>(dialogs.keySet())) {
            dismissed |= dismissDialog(tag);
        }
        return dismissed;
    }

    public static boolean dismissTop() {
        if (mainCallback != null && mainCallback.isMainShowing()) return dismissDialog("main_content_tag");
        String tag = getTopDialogTag();
        if (TextUtils.isEmpty(tag)) return false;
        else {
            return dismissDialog(tag);
        }
    }

    public static void removeDialog(@Nullable BaseBindingDialogFragment dialog) {
        if (dialog == null || dialogs.isEmpty())
            return;

        String tag = dialog.getDialogTag();
        if (TextUtils.isEmpty(tag))
            return;

        for (String key : dialogs.keySet()) {
            DialogHolder holder = dialogs.get(key);
            // Matches by the tag the live dialog reports, not by map key, so an entry whose dialog
            // was collected (empty tag) never matches.
            if (holder != null && holder.dialogRef != null && TextUtils.equals(holder.getDialogTag(), tag)) {
                dialogs.remove(key);
                // Stopping right after the removal is required, because advancing the keySet
                // iterator after a direct map removal throws ConcurrentModificationException.
                break;
            }
        }
    }

    public static void setMainCallback(DialogCallback callback) {
        mainCallback = callback;
    }

    public static void show(final BaseBindingDialogFragment dialog, final FragmentManager fragmentManager, final String tag) {
        MainHandler.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //简单查找是否可以直接打开
                if (dialog == null && !TextUtils.isEmpty(tag)) {
                    DialogHolder holder = DialogManager.getDialog(tag);
                    if (holder != null) {
                        holder.show();
                        return;
                    }
                }
                if (dialog == null || fragmentManager == null)
                    return;
                String dialogTag = !TextUtils.isEmpty(tag) ? tag : dialog.getClass().getName();
                DialogManager.dismissDialog(dialogTag);
                DialogHolder dialogHolder = new DialogHolder(dialog, fragmentManager, dialogTag);
                // Removing before putting moves the entry to the end, because a LinkedHashMap put
                // on an existing key keeps its old position, which would leave the new dialog off
                // the top.
                dialogs.remove(dialogTag);
                dialogs.put(dialogTag, dialogHolder);
                dialogHolder.show();
            }
        }, 10L);
    }

    public interface DialogCallback {

        /**
         * 关闭主页面内容
         */
        boolean dismissMain(boolean force);

        /**
         * 主页面是否展示了内容
         *
         * @return true 表示展示了内容
         */
        boolean isMainShowing();
    }
}
