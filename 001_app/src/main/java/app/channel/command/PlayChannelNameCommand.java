/*
 * Plays a channel requested by name, read from the "channel_name" extra. execute first rewrites
 * the name into the CCTV-N form and stores it back into the intent. It then takes one of two
 * paths. Without a live stream it starts the splash flow with the updated intent. With one it
 * makes sure the home activity is up and broadcasts ACTION_PLAY_CHANNEL_NAME with the name and the
 * "data_source" extra.
 */
package app.channel.command;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.promote.base.PromoteTask;
import app.player.tools.SplashIntentBuilder;
import app.util.AppLaunchState;

import app.log.Logger;

import com.quatetec.starryskylive.ui.act.SSHomeActivity;

public class PlayChannelNameCommand extends PromoteTask {

    /**
     * Holds the same context passed to the superclass; execute uses this field for launching
     * activities and sending broadcasts.
     */
    public final Context context3;

    public Intent intent;

    public PlayChannelNameCommand(Context context3, Intent intent) {
        super(context3, null);
        this.context3 = context3;
        this.intent = intent;
    }

    @Override
    public void execute() {
        String channelName = intent.getStringExtra("channel_name");
        Logger.error("PlayIdCommand", "Play channel name = " + channelName);
        // A null or empty name is only logged; nothing is started or sent.
        if(TextUtils.isEmpty(channelName)){
            Logger.error("PlayIdCommand", "Play channel channelName = " + channelName);
        } else {

            // Inserts a hyphen after CCTV when none is present, so "CCTV5" becomes "CCTV-5"; a
            // name already containing "CCTV-" is left alone.
            if (channelName.contains("CCTV") && !channelName.contains("CCTV-")) {
                channelName = channelName.replace("CCTV", "CCTV-");
            }

            // Maps full Chinese channel titles to CCTV-1 through CCTV-17. For channels 1 to 9 it
            // also maps the short spoken form, such as "中央一台" to CCTV-1; channels 10 to 17 match
            // only the full title.
            if ("中央电视台综合频道".equals(channelName) || "中央一台".equals(channelName)) {
                channelName = "CCTV-1";
            } else if ("中央电视台财经频道".equals(channelName) || "中央二台".equals(channelName)) {
                channelName = "CCTV-2";
            } else if ("中央电视台综艺频道".equals(channelName) || "中央三台".equals(channelName)) {
                channelName = "CCTV-3";
            } else if ("中央电视台中文国际频道".equals(channelName) || "中央四台".equals(channelName)) {
                channelName = "CCTV-4";
            } else if ("中央电视台体育频道".equals(channelName) || "中央五台".equals(channelName)) {
                channelName = "CCTV-5";
            } else if ("中央电视台电影频道".equals(channelName) || "中央六台".equals(channelName)) {
                channelName = "CCTV-6";
            } else if ("中央电视台国防军事频道".equals(channelName) || "中央七台".equals(channelName)) {
                channelName = "CCTV-7";
            } else if ("中央电视台电视剧频道".equals(channelName) || "中央八台".equals(channelName)) {
                channelName = "CCTV-8";
            } else if ("中央电视台纪录频道".equals(channelName) || "中央九台".equals(channelName)) {
                channelName = "CCTV-9";
            } else if ("中央电视台科教频道".equals(channelName)) {
                channelName = "CCTV-10";
            } else if ("中央电视台戏曲频道".equals(channelName)) {
                channelName = "CCTV-11";
            } else if ("中央电视台社会与法频道".equals(channelName)) {
                channelName = "CCTV-12";
            } else if ("中央电视台新闻频道".equals(channelName)) {
                channelName = "CCTV-13";
            } else if ("中央电视台少儿频道".equals(channelName)) {
                channelName = "CCTV-14";
            } else if ("中央电视台音乐频道".equals(channelName)) {
                channelName = "CCTV-15";
            } else if ("中央电视台奥运赛事频道".equals(channelName)) {
                channelName = "CCTV-16";
            } else if ("中央电视台农业农村频道".equals(channelName)) {
                channelName = "CCTV-17";
            } else if("CCTV7".equals(channelName)) {
                channelName = "CCTV-7";
            } else if ("CCTV-纪录".equals(channelName)) {
                channelName = "CCTV-9";
            } else if ("CCTV-新闻".equals(channelName)) {
                channelName = "CCTV-13";
            } else if ("CCTV-少儿".equals(channelName)) {
                channelName = "CCTV-14";
            } else if ("CCTV-音乐".equals(channelName)) {
                channelName = "CCTV-15";
            } else if ("CCTV-16奥林匹克".equals(channelName)) {
                channelName = "CCTV-16";
            } else if ("CCTV-17农业农村".equals(channelName)) {
                channelName = "CCTV-17";
            } else if ("CCTV5+".equals(channelName)) {
                channelName = "CCTV-5+";
            }

            Log.d("PlayIdCommand","channelName:" + channelName);

            Logger.error("PlayIdCommand","isLive = " + SSHomeActivity.isLiveStreamOn());
            // Writes the normalized name back so that the splash intent built from this intent
            // carries it as well.
            intent.putExtra("channel_name", channelName);
            if(!SSHomeActivity.isLiveStreamOn()) {
                String from = intent.getStringExtra("from");
                Logger.error("PlayIdCommand","from = " + from);
                Logger.error("PlayIdCommand","Play channel name = " + channelName);

                // The splash intent is built from the incoming intent; "from" is copied onto it
                // explicitly afterwards.
                Intent playChannelNumIntent = SplashIntentBuilder.buildSplashIntent(context3, intent);
                Logger.error("PlayIdCommand","Play channel name = " + playChannelNumIntent);
                playChannelNumIntent.putExtra("from",from);
                context3.startActivity(playChannelNumIntent);
            } else {
                // 如果应用没有启动
                if (!AppLaunchState.isLaunched()) {
                    Intent appIntent = new Intent();
                    appIntent.setClass(context3, SSHomeActivity.class);
                    appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context3.startActivity(appIntent);
                }

                // 播放请求的频道
                String playSource =  intent.getStringExtra("data_source");
                Intent playIntent = new Intent("ACTION_PLAYER");
                playIntent.putExtra("ACTION_NAME", "ACTION_PLAY_CHANNEL_NAME");
                playIntent.putExtra("CHANGE_CHANNEL_NAME", channelName);
                playIntent.putExtra("PLAYER_ACTIVITY_DATA_SOURCE_INTENT_KEY", playSource);
                LocalBroadcastManager.getInstance(context3).sendBroadcast(playIntent);
            }
        }
    }
}
