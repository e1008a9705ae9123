/*
 * Switches the player to a channel given by number, read from the "channel_num" extra of an
 * incoming intent. When no live stream is on, execute starts the splash flow with the original
 * intent. When one is on, it makes sure the home activity is running and sends a local
 * ACTION_PLAYER broadcast asking the player to change channel.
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

public class ChangeChannelCommand extends PromoteTask {

    public Intent intent;

    public ChangeChannelCommand(Context context, Intent intent) {
        // Params are null here, so the intent is the only input; context is also stored in the
        // inherited field that execute reads.
        super(context, null);
        this.context = context;
        this.intent = intent;
    }

    @Override
    public void execute() {
        // Voice senders (XiriService, XiaoJiuReceiver) put the number as an int, other apps as text.
        Object num = intent.getExtras() != null ? intent.getExtras().get("channel_num") : null;
        // String.valueOf turns both an int 12 and the text "12" into "12"; a missing extra stays
        // null.
        String channelNo = num != null ? String.valueOf(num) : null;
        Logger.error("ChangeChannelCommand", "ChangeChannelCommand："+channelNo);
        if (channelNo != null) {
            Logger.error("ChangeChannelCommand", channelNo.length()+":"+ TextUtils.isDigitsOnly(channelNo));
        }
        // The isEmpty test is needed because isDigitsOnly accepts an empty string; "105" passes,
        // while "12345" and "-3" are ignored without any action.
        if(!TextUtils.isEmpty(channelNo) && TextUtils.isDigitsOnly(channelNo) && channelNo.length() <= 4) {
            Logger.error("ChangeChannelCommand","isLive = " + SSHomeActivity.isLiveStreamOn());
            if(!SSHomeActivity.isLiveStreamOn()) {
                String from = intent.getStringExtra("from");
                Logger.error("ChangeChannelCommand", "Play channel num = " + channelNo);
                Intent playChannelNumIntent = SplashIntentBuilder.buildSplashIntent(context, intent);
                playChannelNumIntent.putExtra("from",from);
                context.startActivity(playChannelNumIntent);
            } else {
                // 如果应用没有启动
                if (!AppLaunchState.isLaunched()) {
                    Intent appIntent = new Intent();
                    appIntent.setClass(context, SSHomeActivity.class);
                    // NEW_TASK is required because the stored context may not be an activity.
                    appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(appIntent);
                }

                //发送广播换台
                Intent playIntent = new Intent("ACTION_PLAYER");
                playIntent.putExtra("ACTION_NAME", "ACTION_CHANGE_CHANNEL");
                playIntent.putExtra("CHANGE_CHANNEL_NUM", channelNo);
                LocalBroadcastManager.getInstance(context).sendBroadcast(playIntent);
            }
        }
    }
}
