/*
 * Handles channel-change intents from other apps: it flags the launch as third-party unless the
 * intent came from this package, maps the action to a channel command, runs it and finishes in
 * onResume. Nothing runs while the splash screen has the shared flag set. SSSplashActivity reads
 * the third-launch flag to skip its own intent routing and to forward the launch intent to home.
 */
package com.quatetec.starryskylive.ui.act;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.util.AppConfig;
import app.util.AppLaunchState;
import app.log.Logger;
import app.channel.command.ChangeChannelCommand;
import app.channel.command.CommandExecutor;
import app.channel.command.NextChannelCommand;
import app.channel.command.PlayChannelNameCommand;
import app.channel.command.PlayIdCommand;
import app.channel.command.PreChannelCommand;

import com.kklive.sun.R;
import com.norrovex.base.SSBaseActivity;
import com.quatetec.starryskylive.console.IntentService;

public class ThirdLaunchActivity extends SSBaseActivity {

    public CommandExecutor commandHandler;
    public Intent pendingIntent;

    /**
     * Sets the shared flag only if it is not already set; the context argument is not used.
     */
    public static void markLaunched(Context context) {
        if (!AppLaunchState.isThirdLaunch()) {
            AppLaunchState.setThirdLaunch(true);
        }

    }

    /**
     * A fresh executor replaces the old one, and setIntent makes the following onResume dispatch
     * this new intent.
     */
    @Override
    public void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        this.commandHandler = new CommandExecutor();
        this.pendingIntent = newIntent;
        this.setIntent(newIntent);
    }

    /**
     * Every resume dispatches once and then finishes, so the activity never stays on screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        this.dispatchIntent();
        this.finish();
    }

    public final void dispatchIntent() {
        if (this.commandHandler == null) {
            this.commandHandler = new CommandExecutor();
        }

        // Returns while SSSplashActivity is between onCreate and onStop/onDestroy; such commands
        // are dropped, not queued.
        if (AppConfig.isNetworkAvailable()) {
            return;
        }

        Intent intent = this.getIntent();
        if (intent == null) {
            return;
        }

        Logger.error("ThirdLauncherSplashActivity", "intent:" + intent);
        String action = intent.getAction();
        Logger.info("ThirdLauncherSplashActivity", "action:" + action);
        if (TextUtils.isEmpty(action)) {
            Logger.error("ThirdLauncherSplashActivity", "Action is null");
            return;
        }

        String thirdLaunchPackage = intent.getStringExtra("from");
        // A missing "from" also counts as third-party, because equals(null) is false.
        if (!this.getPackageName().equals(thirdLaunchPackage)) {
            markLaunched(this.getApplicationContext());
        }

        // The first pair of actions (change channel, by number) passes the whole intent to
        // ChangeChannelCommand. The previous and next pairs need no intent data and are given
        // null.
        if (!action.equals(IntentService.changeChannelAction) && !action.equals(IntentService.changeChannelByNumAction)) {
            if (!action.equals(IntentService.preChannelAction) && !action.equals(IntentService.changeChannelPreAction)) {
                if (action.equals(IntentService.nextChannelAction) || action.equals(IntentService.changeChannelNextAction)) {
                    Logger.error("ThirdLauncherSplashActivity", "next Channel");
                    this.commandHandler.execute(new NextChannelCommand(this.getApplicationContext(), null));
                    return;
                }

                // Play-by-id actions pass the intent so the command can read channel_id; name
                // actions do the same for PlayChannelNameCommand.
                if (!action.equals(IntentService.playChannelIdAction) && !action.equals(IntentService.changeChannelByIdAction)) {
                    if (action.equals(IntentService.playChannelNameAction) || action.equals(IntentService.changeChannelByNameAction)) {
                        Logger.error("ThirdLauncherSplashActivity", "channel name");
                        this.commandHandler.execute(new PlayChannelNameCommand(this.getApplicationContext(), intent));
                        return;
                    }

                    // Any other action is only logged, and the activity still finishes in
                    // onResume.
                    Logger.error("ThirdLauncherSplashActivity", "Action is invalid");
                    return;
                }

                Logger.error("ThirdLauncherSplashActivity", "channel id = " + intent.getStringExtra("channel_id"));
                this.commandHandler.execute(new PlayIdCommand(this.getApplicationContext(), intent));
                return;
            }

            Logger.error("ThirdLauncherSplashActivity", "pre Channel");
            this.commandHandler.execute(new PreChannelCommand(this.getApplicationContext(), null));
            return;
        }

        Logger.error("ThirdLauncherSplashActivity", "chang channel num = " + intent.getStringExtra("channel_num"));
        this.commandHandler.execute(new ChangeChannelCommand(this.getApplicationContext(), intent));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_normal;
    }
}
