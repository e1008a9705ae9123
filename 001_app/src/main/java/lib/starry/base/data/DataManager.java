package lib.starry.base.data;

import android.content.Context;

import app.util.EventReporter;

/**
 * Start-up of the app's analytics data path: the event reporter with its persistent queue and
 * upload thread (DataUploader sends through it).
 */
public class DataManager {
    private static final DataManager instance = new DataManager();

    public static DataManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        EventReporter.getInstance().init(context, context.getPackageName());
    }
}
