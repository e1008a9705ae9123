package com.tv.core.ui.exit;

import android.content.Context;
import android.util.AttributeSet;

import com.norrovex.uicompat.scale.ScaleFrameLayout;
import com.tv.core.entity.ExitBannerResponseEntity;

public abstract class IExiRetainView extends ScaleFrameLayout {
    /**
     * Null until setExitListener is called, so subclasses must check it before use.
     */
    public ExitListener exitListener;

    /**
     * The retain button whose controller gets this panel's focus changes; set by that controller.
     */
    public RetainButton retainButton;

    public IExiRetainView(Context context) {
        this(context, null, 0);
    }

    public IExiRetainView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors pass null attributes and style 0 to this one, so shared setup
     * belongs here.
     */
    public IExiRetainView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void setData(ExitBannerResponseEntity.ExitBanner exitBanner);

    public void setExitListener(ExitListener exitListener) {
        this.exitListener = exitListener;
    }

    public interface ExitListener{

    }

    /**
     * A button of the retain panel, registered by the panel's controller.
     */
    public interface RetainButton {
    }
}
