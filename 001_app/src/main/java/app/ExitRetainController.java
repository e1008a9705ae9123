package app;

import com.dornelio.tv.exit.ExitRetainView;

/**
 * Drives one exit "retain" panel: registers its retain button on the view and, while the panel
 * holds focus, lets the banner title scroll.
 */
public class ExitRetainController {
    public final ExitRetainView view;

    public ExitRetainController(ExitRetainView view) {
        this.view = view;
        view.retainButton = new ExitRetainControllerListener(this);
    }

    /**
     * Called by the panel on every focus change: the title marquee runs only while the panel
     * has focus.
     */
    public static void onFocusChanged(ExitRetainController controller) {
        controller.view.titleView.setSelected(controller.view.hasFocus());
    }
}
