/*
 * Connects the voice assistant's TV callbacks to IntentService. onCreate registers tvLiveListener
 * with AppService and goes foreground on API 26 and later. Each callback maps a voice request to
 * one of the play.* actions, built the same way as in IntentService. It then passes the action
 * through the static dispatch helpers to startActionService or startActionWith*Extra, which start
 * IntentService with "from" set to "讯飞". onOpen instead starts an activity for the
 * CHANGE_CHANNEL_BY_ID action with a fixed channel id.
 */
package com.quatetec.starryskylive.console;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import androidx.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;

import com.iflytek.xiri.AppService;

import app.base.AppContext;
import app.util.AppConfig2;
import lib.starry.base.util.CipherUtils;

public class XiriService extends AppService {

    /**
     * Built from AppConfig2.getProductId() when the class loads; each string must match
     * IntentService's copy for the request to be handled.
     */
    public static String changeChannelByIdAction =
            String.format("%s.action.CHANGE_CHANNEL_BY_ID",
                    AppConfig2.getProductId());
    public static String changeChannelAction = String.format("%s.play.ChangeChannel", AppConfig2.getProductId());
    public static String preChannelAction = String.format("%s.play.PreChannel", AppConfig2.getProductId());
    public static String nextChannelAction = String.format("%s.play.NextChannel", AppConfig2.getProductId());
    public static String playChannelIdAction = String.format("%s.play.PlayChannelId", AppConfig2.getProductId());
    public static String playChannelNameAction = String.format("%s.play.PlayChannelName", AppConfig2.getProductId());

    public XiriService() {
    }

    /**
     * The three static helpers just forward to the instance methods of the given service.
     */
    public static void dispatchIntExtra(XiriService service, String action, String key, int value) {
        service.startActionWithIntExtra(action, key, value);
    }

    public static void dispatchStringExtra(XiriService service, String action, String key, String value) {
        service.startActionWithStringExtra(action, key, value);
    }

    public static void dispatchAction(XiriService service, String action) {
        service.startActionService(action);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public final void startForegroundNotification() {

        NotificationManager notificationManager
                = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        NotificationChannel notificationChannel
                = new NotificationChannel("xiri", "xiri_service", NotificationManager.IMPORTANCE_HIGH);

        notificationManager.createNotificationChannel(notificationChannel);

        Notification notification = new Notification.Builder(this, "xiri")
                .setContentTitle("语音通知")
                .setContentText("语音消息")
                .build();

        startForeground(2, notification);
    }


    /**
     * Registered with AppService in onCreate; each callback uses XiriService.this as the context
     * that starts IntentService or the activity.
     */
    public final AppService.ITVLiveListener tvLiveListener = new AppService.ITVLiveListener() {
        @Override
        public void onChangeChannel(int channel) {
            Log.d("IAppService", "onChangeChannel: " + channel);
            // The spoken channel number goes to IntentService as the int extra "channel_num" on
            // the ChangeChannel action.
            dispatchIntExtra(XiriService.this, changeChannelAction, "channel_num", channel);
        }

        @Override
        public void onNextChannel() {
            Log.d("IAppService", "onNextChannel");
            dispatchAction(XiriService.this, nextChannelAction);
        }

        @Override
        public void onOpen() {
            Log.d("IAppService", "onOpen");
            // Starts an activity, not IntentService. The intent has an action but no component, so
            // it resolves through intent filters. FLAG_ACTIVITY_NEW_TASK is needed because the
            // start comes from a Service context, and "from" is "third_start" here, not "讯飞".
            Intent intent = new Intent();
            intent.setAction(changeChannelByIdAction);
            Log.e("IAppService", "open action = " + changeChannelByIdAction);

            intent.putExtra("channel_id", "cctv01");

            intent.putExtra("from", "third_start");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            XiriService.this.startActivity(intent);
        }

        @Override
        public void onPrevChannel() {
            Log.d("IAppService", "onPrevChannel");
            dispatchAction(XiriService.this, preChannelAction);
        }

        @Override
        public void onChangeChannel(String channel, String windowId) {
            Log.d("IAppService", "onChangeChannel: " + channel + ", windowId:" + windowId);

            // A null name is ignored and nothing is dispatched.
            if (null == channel)
                return;

            // The name goes through CipherUtils.decrypt with a fixed key. A null or empty result
            // keeps the raw string, so both plain and encrypted names get through.
            String deChannel = CipherUtils.decrypt(channel, "DOIJSAJI");

            if (!TextUtils.isEmpty(deChannel)) {
                channel = deChannel;
            }

            Log.d("IAppService", "onChangeChannel, decode: " + channel);


            // Names starting with "CCTV" but not "CCTV-" gain a hyphen at every "CCTV", so
            // "CCTV5+" becomes "CCTV-5+". Only names that already start "CCTV-" reach the exact
            // matches below, such as "CCTV-新闻" becoming "CCTV-13". Because of the else-if,
            // "CCTV新闻" only becomes "CCTV-新闻".
            if (channel.startsWith("CCTV") && !channel.startsWith("CCTV-")) {
                channel = channel.replace("CCTV", "CCTV-");
            } else if ("中国教育4".equals(channel)) {
                channel = "CETV-4";
            } else if ("CCTV-纪录".equals(channel)) {
                channel = "CCTV-9";
            } else if ("CCTV-新闻".equals(channel)) {
                channel = "CCTV-13";
            } else if ("CCTV-少儿".equals(channel)) {
                channel = "CCTV-14";
            } else if ("CCTV-音乐".equals(channel)) {
                channel = "CCTV-15";
            } else if ("CCTV-16奥林匹克".equals(channel)) {
                channel = "CCTV-16";
            } else if ("CCTV-17农业农村".equals(channel)) {
                channel = "CCTV-17";
            }

            // The normalized name goes to IntentService as the string extra "channel_name" on the
            // PlayChannelName action.
            dispatchStringExtra(XiriService.this, playChannelNameAction, "channel_name", channel);
        }
    };

    /**
     * When AppContext.appContext is set, the intent names IntentService by class. Otherwise it
     * uses a ComponentName built from AppInfo's package. Both tag "from" as "讯飞", which
     * IntentService treats as an outside start.
     */
    public final void startActionService(String action) {
        try {
            Log.e("IAppService", "action = " + action);
            if (null != AppContext.appContext) {
                Log.e("IAppService", "Display start");
                Intent i = new Intent(AppContext.appContext, IntentService.class);
                i.setAction(action);

                // The explicit branch limits the intent to the application's own package, while
                // the extra-carrying variants below use AppConfig2.getProductId().
                i.setPackage(AppContext.appContext.getPackageName());
                i.putExtra("from", "讯飞");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(i);
                } else {
                    startService(i);
                }
            } else {
                Log.e("IAppService", "Implicit start");
                ComponentName componentName = new ComponentName(AppConfig2.getProductId(),
                        "com.quatetec.starryskylive.console.IntentService");
                Intent intent = new Intent();
                intent.setAction(action);
                intent.setComponent(componentName);
                intent.putExtra("from", "讯飞");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(intent);
                } else {
                    startService(intent);
                }
            }
        } catch (IllegalStateException e) {
            // Only IllegalStateException, which is thrown when the system refuses a background
            // start, is caught and logged; any other exception propagates.
            Log.e("IAppService", "服务启动失败：" + e.getMessage());
        }
    }

    /**
     * Follows the same two paths as startActionService, but also adds the string extra key/val and
     * sets the package to AppConfig2.getProductId() on the explicit path.
     */
    public final void startActionWithStringExtra(String action, String key, String val) {
        try {
            Log.e("IAppService", "action = " + action);
            if (null != AppContext.appContext) {
                Log.e("IAppService", "Display start");
                Intent i = new Intent(AppContext.appContext, IntentService.class);
                i.setAction(action);

                i.setPackage(AppConfig2.getProductId());

                i.putExtra(key, val);
                i.putExtra("from", "讯飞");
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(i);
                } else {
                    startService(i);
                }
            } else {
                ComponentName componentName = new ComponentName(AppConfig2.getProductId(),
                        "com.quatetec.starryskylive.console.IntentService");
                Log.e("IAppService", "Implicit start");
                Intent intent = new Intent();
                intent.setAction(action);
                intent.setComponent(componentName);
                intent.putExtra(key, val);
                intent.putExtra("from", "讯飞");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(intent);
                } else {
                    startService(intent);
                }
            }
        } catch (IllegalStateException e) {
            Log.e("IAppService", "服务启动失败：" + e.getMessage());
        }
    }

    /**
     * Same as startActionWithStringExtra, but carries an int extra; onChangeChannel(int) uses it
     * for "channel_num".
     */
    public final void startActionWithIntExtra(String action, String key, int val) {
        try {
            Log.e("IAppService", "action = " + action);
            if (null != AppContext.appContext) {
                Log.e("IAppService", "Display start");
                Intent i = new Intent(AppContext.appContext, IntentService.class);
                i.setAction(action);

                i.setPackage(AppConfig2.getProductId());

                i.putExtra(key, val);
                i.putExtra("from", "讯飞");
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(i);
                } else {
                    startService(i);
                }
            } else {
                ComponentName componentName = new ComponentName(AppConfig2.getProductId(),
                        "com.quatetec.starryskylive.console.IntentService");
                Log.e("IAppService", "Implicit start");
                Intent intent = new Intent();
                intent.setAction(action);
                intent.setComponent(componentName);
                intent.putExtra(key, val);
                intent.putExtra("from", "讯飞");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(intent);
                } else {
                    startService(intent);
                }
            }
        } catch (IllegalStateException e) {
            Log.e("IAppService", "服务启动失败：" + e.getMessage());
        }
    }

    @Override
    public void onInit() {
        Log.d("IAppService", "onInit");
    }

    @Override
    public void onCreate() {
        // The listener is registered before going foreground and before super.onCreate, so the
        // assistant's callbacks can reach this service from creation onward.
        AppService.setTVLiveListener(tvLiveListener);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundNotification();
        }

        Log.d("IAppService", "onCreate");
        super.onCreate();
    }
}
