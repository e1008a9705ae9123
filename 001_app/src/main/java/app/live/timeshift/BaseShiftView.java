/*
 * Base for the time-shift panels: wraps one View together with the context and the ShiftListener
 * it reports to.
 */
package app.live.timeshift;

import android.content.Context;
import android.view.View;

public abstract class BaseShiftView {
    public final Context context;
    public final ShiftListener listener;
    public final View view;

    public BaseShiftView(Context context, ShiftListener listener, View view) {
        this.context = context;
        this.listener = listener;
        this.view = view;
        // These run from the base constructor, before subclass field initializers, so overrides
        // must not rely on subclass fields.
        bindEvents();
        initLayout();
    }

    protected abstract void bindEvents();

    protected abstract void initLayout();

    public boolean isViewVisible() {
        return view.getVisibility() == View.VISIBLE;
    }

}
