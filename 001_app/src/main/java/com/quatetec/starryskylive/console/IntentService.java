/*
 * Runs as a service that turns voice-control intents into channel commands. Its action strings are
 * built from AppConfig2.getProductId() when the class loads. onStartCommand compares the incoming
 * action with the five play.* strings and passes a matching command, built with the application
 * context, to the CommandExecutor created in onCreate. Requests whose "from" extra is not this
 * package first switch voice settings on. From API 26, onCreate posts a notification so the
 * service runs in the foreground.
 */
package com.quatetec.starryskylive.console;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import androidx.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.accs.base.BaseService;

import app.channel.command.CommandExecutor;
import app.channel.command.ChangeChannelCommand;
import app.channel.command.NextChannelCommand;
import app.channel.command.PlayIdCommand;
import app.channel.command.PlayChannelNameCommand;
import app.channel.command.PreChannelCommand;
import app.log.Logger;
import app.util.AppConfig2;
import lib.starry.base.util.VoiceSettings;

public class IntentService extends BaseService {


    /**
     * Action names are built from AppConfig2.getProductId() when the class loads. They must equal
     * the strings XiriService builds in the same way, or onStartCommand treats the action as
     * invalid.
     */
    public static String changeChannelByIdAction =
            String.format("%s.action.CHANGE_CHANNEL_BY_ID",
                    AppConfig2.getProductId());
    public static String changeChannelByNumAction =
            String.format("%s.action.CHANGE_CHANNEL_BY_NUM",
                    AppConfig2.getProductId());
    public static String changeChannelByNameAction =
            String.format("%s.action.CHANGE_CHANNEL_BY_NAME",
                    AppConfig2.getProductId());

    public static String changeChannelAction = String.format("%s.play.ChangeChannel", AppConfig2.getProductId());
    public static String preChannelAction = String.format("%s.play.PreChannel", AppConfig2.getProductId());
    public static String nextChannelAction = String.format("%s.play.NextChannel", AppConfig2.getProductId());
    public static String playChannelIdAction = String.format("%s.play.PlayChannelId", AppConfig2.getProductId());

    public static String playChannelNameAction = String.format("%s.play.PlayChannelName", AppConfig2.getProductId());

    public static final String changeChannelPreAction =
            String.format("%s.action.CHANGE_CHANNEL_PRE",
                    AppConfig2.getProductId());
    public static final String changeChannelNextAction =
            String.format("%s.action.CHANGE_CHANNEL_NEXT",
                    AppConfig2.getProductId());
    /**
     * Created in onCreate, which the system always runs before onStartCommand, so it is set for
     * every command.
     */
    public CommandExecutor commandHandler;

    public IntentService() {

    }

    /** Starts this service; from API 26 as a foreground service, as onCreate expects. */
    public static void start(Context context) {
        Intent intent = new Intent(context, IntentService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * 语音设置未开启时将其开启
     */
    public static void enableVoiceService(Context context) {
        if (!VoiceSettings.isEnabled()) {
            VoiceSettings.setEnabled(true);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {

        // Binding is not offered; any bind request ends in this exception.
        throw new UnsupportedOperationException("Not yet implemented");
    }


    @RequiresApi(api = Build.VERSION_CODES.O)
    public final void startForegroundNotification() {

        NotificationManager notificationManager
                = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        NotificationChannel notificationChannel
                = new NotificationChannel("intent", "intent_service", NotificationManager.IMPORTANCE_HIGH);

        notificationManager.createNotificationChannel(notificationChannel);

        Notification notification = new Notification.Builder(this, "intent")
                .setContentTitle("语音通知")
                .setContentText("语音消息")
                .build();

        startForeground(1, notification);
    }

    @Override
    public void onCreate() {
        Log.e("IntentService", "onCreate");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A service started with startForegroundService must call startForeground shortly
            // after; doing it in onCreate covers every start.
            startForegroundNotification();
        }
        commandHandler = new CommandExecutor();
        super.onCreate();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int taskId) {
        Logger.error("IntentService", "intent:" + intent);
        // A sticky service restarted by the system gets a null intent; it stays alive and does
        // nothing.
        if (intent == null) {
            Logger.error("IntentService", "Intent is null");
            return Service.START_STICKY;
        }

        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            Logger.error("IntentService", "Action is null");
            return Service.START_STICKY;
        }


        String from = intent.getStringExtra("from");


        String currentPackage = getPackageName();
        // A missing "from" extra gives null, and equals(null) is false, so such requests also
        // switch voice settings on. XiriService tags its requests "讯飞", so they always do.
        if (!currentPackage.equals(from)) {
            enableVoiceService(getApplicationContext());
        }


        // Only the five play.* actions are dispatched. Previous and next commands receive null in
        // place of the intent, while the others receive the intent to read its extras. The
        // action.* strings declared above fall into the "invalid" branch here.
        if (action.equals(changeChannelAction)) {
            Logger.error("IntentService", "chang channel num");
            commandHandler.execute(new ChangeChannelCommand(getApplicationContext(), intent));
        } else if (action.equals(preChannelAction)) {
            Logger.error("IntentService", "pre Channel");
            commandHandler.execute(new PreChannelCommand(getApplicationContext(), null));
        } else if (action.equals(nextChannelAction)) {
            Logger.error("IntentService", "next Channel");
            commandHandler.execute(new NextChannelCommand(getApplicationContext(), null));
        } else if (action.equals(playChannelIdAction)) {
            Logger.error("IntentService", "channel id");
            commandHandler.execute(new PlayIdCommand(getApplicationContext(), intent));
        } else if (action.equals(playChannelNameAction)) {
            Logger.error("IntentService", "channel name");
            commandHandler.execute(new PlayChannelNameCommand(getApplicationContext(), intent));
        } else {
            Logger.error("IntentService", "Action is invalid");
        }

        // Every path returns START_STICKY, so the system restarts the service with a null intent
        // if it is killed.
        return Service.START_STICKY;
    }


}
