/*
 * A Runnable that shows a long toast with whatever context and message it holds when it runs, so
 * setters called before then change what appears.
 */
package com.quatetec.plugin.utils.tip;

import android.content.Context;
import android.widget.Toast;

public class DelayedToast implements Runnable {
    private Context context;
    private String message;

    public DelayedToast(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        Toast.makeText(this.context, this.message, 1).show();
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
