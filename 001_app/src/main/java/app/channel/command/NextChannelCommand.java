/*
 * Asks the running player to move to the next channel through a local ACTION_PLAYER broadcast
 * whose ACTION_NAME is ACTION_NEXT_CHANNEL.
 */
package app.channel.command;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.util.AppLaunchState;

import app.log.Logger;

import java.util.Map;

import app.promote.base.PromoteTask;

public class NextChannelCommand extends PromoteTask {

    public NextChannelCommand(Context context, Map<String, String> params) {
        super(context, params);
    }

    @Override
    public void execute() {
        Logger.error("NextChannelCommand", "Next channel command is executed!");

        // Unlike the play commands, this never launches the app: if AppLaunchState reports it not
        // launched, the request is only logged and dropped.
        if(AppLaunchState.isLaunched()) {
            Intent playIntent = new Intent("ACTION_PLAYER");
            playIntent.putExtra("ACTION_NAME", "ACTION_NEXT_CHANNEL");
            LocalBroadcastManager.getInstance(context).sendBroadcast(playIntent);
        } else {
            Logger.error("NextChannelCommand", "App is not launched");
        }
    }
}
