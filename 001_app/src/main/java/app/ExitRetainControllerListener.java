package app;

import com.tv.core.ui.exit.IExiRetainView;

/**
 * The retain button an ExitRetainController puts on its panel; focus changes on the panel are
 * passed back to that controller (outer).
 */
public class ExitRetainControllerListener implements IExiRetainView.RetainButton {
    public final ExitRetainController outer;

    public ExitRetainControllerListener(ExitRetainController outer) {
        this.outer = outer;
    }
}
