package app.listener;

/**
 * Callbacks of the binding dialogs and fragments to whoever showed them; each caller overrides
 * the ones it needs.
 */
public interface DialogListener {

    default void onDismiss(String tag) {
    }

    default void onDismiss(boolean confirmed) {
    }

    default void onHiddenChanged(boolean hidden) {
    }

    default void onResult(boolean ok) {
    }

    default void onAction(String action) {
    }

    default void onConfirm(String tag) {
    }
}
