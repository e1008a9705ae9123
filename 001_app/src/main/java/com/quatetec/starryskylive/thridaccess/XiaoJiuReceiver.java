/*
 * Turns "voicehelp.tvlive.event" broadcasts into playback commands, with an integer "action" extra
 * choosing what to do. One action opens the default channel as an activity; the others start
 * IntentService with a channel id, number or name, or a previous or next step. onReceive stores
 * the receiving Context in the context field before dispatching, and the start helpers check that
 * field, so calling handleAction on a fresh instance starts nothing. Service starts use
 * startForegroundService on Android O and later and startService before that, and each intent is
 * tagged with "from"="xiaojiu".
 */
package com.quatetec.starryskylive.thridaccess;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.quatetec.starryskylive.console.IntentService;
import com.quatetec.tvsdk.api.InitCallback;
import com.quatetec.tvsdk.plugin.PluginManager;

import app.base.AppContext;
import app.util.AppState;
import app.util.AppConfig2;
import android.text.TextUtils;
import app.live.core.voice.VoiceChannels;

import java.util.Map;

public class XiaoJiuReceiver extends BroadcastReceiver {

    /**
     * Built from the package name when startDefaultChannel sends it as an implicit activity intent
     * (the application sets the package in onCreate, and a receiver's class may load before).
     */
    public static String changeChannelAction;


    /**
     * Assigned only in onReceive; it stays null until a matching broadcast arrives, and while it
     * is null the start helpers only log.
     */
    public Context context;
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("XiaoJiuReceiver","onReceive = "+intent.getAction());
        if(intent.getAction().equals("voicehelp.tvlive.event")){
            this.context=context;
            handleAction(intent);

        }
    }
    public final void handleAction(Intent intent) {
        if (intent == null) {
            return;
        }
        // A missing action extra gives 0, which like any value outside 1 to 6 reaches the default
        // branch and is only logged.
        int action = intent.getIntExtra("action", 0);
        Log.e("XiaoJiuReceiver","action = "+action);
        switch (action) {
            case 1:
                startDefaultChannel();
                break;
            case 2:
                String channelCode = intent.getStringExtra("channelCode");
                // The lookup runs only inside the init callback, whatever responseCode it reports.
                // The plugin's voice map is tried first; a null map, a code missing from it, or any
                // exception falls back to the VoiceChannels default map. A code found in neither map sends a null
                // channel_id.
                PluginManager.init(AppContext.appContext, AppState.isLiveMode(),
                        AppState.canShowBanner(), "com.norrovex.base.player.LiveHost", new InitCallback() {
                            @Override
                            public void onResult(int responseCode, String msg) {

                                try {
                                    // The voice list is loaded again on every case-2 broadcast
                                    // after init; nothing here caches it between broadcasts.
                                    Map<String, String> voiceMap = PluginManager.initLoadAiVoiceList();
                                    if (voiceMap != null) {
                                        Log.e("XiaoJiuReceiver","stringStringMap.size = "+voiceMap.size());
                                        String channelId = voiceMap.get(channelCode);
                                        if (channelId == null) {
                                            channelId = VoiceChannels.getDefaultMap().get(channelCode);
                                        }
                                        Log.e("XiaoJiuReceiver","channelId = "+channelId);
                                        startServiceWithString(IntentService.playChannelIdAction, "channel_id", channelId);
                                    } else {
                                        Map<String, String> map = VoiceChannels.getDefaultMap();
                                        String channelId = map.get(channelCode);
                                        Log.e("XiaoJiuReceiver","channelId = "+channelId);
                                        startServiceWithString(IntentService.playChannelIdAction, "channel_id", channelId);
                                    }
                                } catch (Exception e) {
                                    Map<String, String> map = VoiceChannels.getDefaultMap();
                                    String channelId = map.get(channelCode);
                                    Log.e("XiaoJiuReceiver","channelId = "+channelId);
                                    startServiceWithString(IntentService.playChannelIdAction, "channel_id", channelId);
                                }
                            }
                        }
                );

                break;
            case 3:
                // A missing channelNum extra defaults to channel 1.
                int channelNum = intent.getIntExtra("channelNum", 1);
                startServiceWithInt(IntentService.changeChannelAction, "channel_num", channelNum);
                break;
            case 4:
                // An empty key makes startServiceWithString skip the payload extra, so the service
                // receives only the action and "from".
                startServiceWithString(IntentService.preChannelAction, "", "");
                break;
            case 5:
                startServiceWithString(IntentService.nextChannelAction, "", "");
                break;
            case 6:
                String channelName = intent.getStringExtra("channelName");
                startServiceWithString(IntentService.playChannelNameAction,"channel_name",channelName);
                break;
            default:
                Log.e("XiaoJiuReceiver","未知唤起");
                break;
        }

    }

    /**
     * Builds an explicit IntentService intent with the given action and puts value under key only
     * when key is non-empty. A null value with a non-empty key is still stored as a null String
     * extra.
     */
    public final void startServiceWithString(String action, String key, String value) {
        try {
            Log.e("XiaoJiuReceiver", "action = "+action +"  key = "+key +"   value = "+value);
            if(context!=null){
                Log.e("XiaoJiuReceiver", "Display start");
                Intent intent = new Intent(AppContext.appContext, IntentService.class);
                intent.setAction(action);
                intent.setPackage(AppConfig2.getProductId());
                if (!TextUtils.isEmpty(key)) {
                    intent.putExtra(key, value);
                }
                intent.putExtra("from", "xiaojiu");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // From O onward, background apps may not call startService, so the foreground
                // variant is used; the started service must then call startForeground promptly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Log.e("XiaoJiuReceiver", "启动1");
                    context.startForegroundService(intent);
                }else{
                    Log.e("XiaoJiuReceiver", "启动2");
                    context.startService(intent);
                }
            }
        } catch (IllegalStateException e) {
            // 可以记录日志或提示用户
            Log.e("XiaoJiuReceiver", "服务启动失败：" + e.getMessage());
        }

    }

    /**
     * Same flow as startServiceWithString except that the extra is an int, so a change to one
     * helper usually belongs in the other too.
     */
    public final void startServiceWithInt(String action, String key, int value) {
        try {
            Log.e("XiaoJiuReceiver", "action = "+action +"  key = "+key +"   value = "+value);
            if(context!=null){
                Log.e("XiaoJiuReceiver", "Display start");
                Intent intent = new Intent(AppContext.appContext, IntentService.class);
                intent.setAction(action);
                intent.setPackage(AppConfig2.getProductId());
                if (!TextUtils.isEmpty(key)) {
                    intent.putExtra(key, value);
                }
                intent.putExtra("from", "xiaojiu");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Log.e("XiaoJiuReceiver", "启动1");
                    context.startForegroundService(intent);
                }else{
                    Log.e("XiaoJiuReceiver", "启动2");
                    context.startService(intent);
                }
            }
        } catch (IllegalStateException e) {
            // 可以记录日志或提示用户
            Log.e("XiaoJiuReceiver", "服务启动失败：" + e.getMessage());
        }

    }
    /**
     * Unlike the other actions, this one starts an activity through an implicit intent that always
     * asks for channel "cctv01". FLAG_ACTIVITY_NEW_TASK is needed because the context belongs to a
     * receiver, not an activity.
     */
    public final void startDefaultChannel() {
        Log.e("XiaoJiuReceiver", "startActivity ");
        if(context!=null){
            Log.e("XiaoJiuReceiver", "startActivity 2");
            Intent intent = new Intent();
                // For a product id "p", the action is "p.action.CHANGE_CHANNEL_BY_ID"; the static
                // field is overwritten on every call.
                changeChannelAction = String.format("%s.action.CHANGE_CHANNEL_BY_ID", AppConfig2.getProductId());
                intent.setAction(changeChannelAction);
                Log.e("XiaoJiuReceiver", "open action = "+changeChannelAction);
                intent.putExtra("channel_id", "cctv01");
                intent.putExtra("from", "xiaojiu");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
        }

    }


}
