/*
 * Plays a channel requested by id, read from the "channel_id" extra. With no live stream it starts
 * the splash flow built from the incoming intent. With one it makes sure the home activity runs
 * and broadcasts ACTION_PLAY_CHANNEL_ID locally to the player.
 */
package app.channel.command;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.promote.base.PromoteTask;
import app.player.tools.SplashIntentBuilder;
import app.util.AppLaunchState;

import app.log.Logger;

import com.quatetec.starryskylive.ui.act.SSHomeActivity;

public class PlayIdCommand extends PromoteTask {

    /**
     * Holds the same context as the superclass field; execute uses this one.
     */
    public final Context context2;

    public Intent intent;

    public PlayIdCommand(Context context2, Intent intent) {
        super(context2, null);
        this.context2 = context2;
        this.intent = intent;
    }

    @Override
    public void execute() {
        String channelId = intent.getStringExtra("channel_id");
        Logger.error("PlayIdCommand", "Play channel id = " + channelId);

        // An absent or empty id is only logged; nothing is launched or sent.
        if(TextUtils.isEmpty(channelId)){
            Logger.error("PlayIdCommand", "Play channel id = " + channelId);
        } else {
            Logger.error("PlayIdCommand","isLive = " + SSHomeActivity.isLiveStreamOn());
            if(!SSHomeActivity.isLiveStreamOn()) {
                Logger.error("PlayIdCommand","Play channel id = " + channelId);
                String from = intent.getStringExtra("from");

                Intent buildSplashIntent = SplashIntentBuilder.buildSplashIntent(context2, intent);
                Logger.error("PlayIdCommand","Play channel id = " + buildSplashIntent);
                // The "from" extra is set again on the built splash intent so that it is present
                // on the activity that gets launched.
                buildSplashIntent.putExtra("from",from);
                context2.startActivity(buildSplashIntent);
            } else {
                // 如果应用没有启动
                if (!AppLaunchState.isLaunched()) {
                    Intent appIntent = new Intent();
                    appIntent.setClass(context2, SSHomeActivity.class);
                    // NEW_TASK lets a non-activity context start the home activity.
                    appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context2.startActivity(appIntent);
                }

                // 播放请求的频道
                String playSource =  intent.getStringExtra("data_source");
                Intent playIntent = new Intent("ACTION_PLAYER");
                playIntent.putExtra("ACTION_NAME", "ACTION_PLAY_CHANNEL_ID");
                playIntent.putExtra("PLAYER_ACTIVITY_CHANNEL_ID_INTENT_KEY", channelId);
                playIntent.putExtra("PLAYER_ACTIVITY_DATA_SOURCE_INTENT_KEY", playSource);
                // Copies every extra of the incoming intent into the broadcast after the explicit
                // keys, so an incoming extra under the same key replaces the value set above.
                playIntent.putExtras(intent);
                LocalBroadcastManager.getInstance(context2).sendBroadcast(playIntent);
            }
        }
    }
}
