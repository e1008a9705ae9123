/*
 * Base for promotion work: it holds a Context and string parameters from construction, and
 * subclasses act on them in execute().
 */
package app.promote.base;

import android.content.Context;

import java.util.Map;

public abstract class PromoteTask {

    public Context context;
    public Map<String, String> params;

    public PromoteTask(Context context, Map<String, String> params) {
        this.context = context;
        this.params = params;
    }

    public abstract void execute();
}
