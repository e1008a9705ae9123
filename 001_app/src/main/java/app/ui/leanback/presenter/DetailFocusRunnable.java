/*
 * Delayed follow-up to DetailFocusListener that shows the focus icon again, but only if the item
 * is detail-selected and the captured focus event was a gain.
 */
package app.ui.leanback.presenter;

import app.net.unsafe.ImageDisplay;

import com.kklive.sun.R;

public class DetailFocusRunnable implements Runnable {
    public final DetailFocusListener listener;
    public final boolean hasFocus;


    public DetailFocusRunnable(DetailFocusListener detailFocusListener, boolean gainFocus) {
        this.listener = detailFocusListener;
        this.hasFocus = gainFocus;
    }

    @Override
    public void run() {
        // isDetaileSelect is read when the runnable runs, not when it was posted.
        if (this.listener.detail.isDetaileSelect() && this.hasFocus) {
            ImageDisplay.display(this.listener.context, R.drawable.ic_maincontent_detail_focus, this.listener.viewHolder.imageView, null);
        }
    }
}
