package app.player.tools;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.base.core.intent.PlayIntentActions;
import app.util.AppLaunchState;

import com.quatetec.starryskylive.ui.act.SSSplashActivity;

/**
 * Turns a channel command that arrives while the app is not running into the splash launch intent,
 * in the PlayIntentActions form the splash hands on to the home screen.
 */
public class SplashIntentBuilder {

    public static Intent buildSplashIntent(Context context, Intent command) {
        Intent intent = new Intent(context, SSSplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String id = command.getStringExtra(PlayIntentActions.EXTRA_ID);
        String name = command.getStringExtra(PlayIntentActions.EXTRA_NAME);
        if (!TextUtils.isEmpty(id)) {
            intent.setAction(PlayIntentActions.ACTION_PLAY_ID);
            intent.putExtra(PlayIntentActions.EXTRA_ID, id);
        } else if (!TextUtils.isEmpty(name)) {
            intent.setAction(PlayIntentActions.ACTION_PLAY_NAME);
            intent.putExtra(PlayIntentActions.EXTRA_NAME, name);
        } else if (command.hasExtra(PlayIntentActions.EXTRA_NUMBER)) {
            // The number comes as text from the command intents and as an int from voice.
            String text = command.getStringExtra(PlayIntentActions.EXTRA_NUMBER);
            int number = text != null ? Integer.parseInt(text.trim())
                    : command.getIntExtra(PlayIntentActions.EXTRA_NUMBER, -1);
            intent.setAction(PlayIntentActions.ACTION_PLAY_NUMBER);
            intent.putExtra(PlayIntentActions.EXTRA_NUMBER, number);
        } else {
            intent.setAction(Intent.ACTION_MAIN);
        }
        // The splash hands a channel on to home only for a launch from outside (a third launch).
        AppLaunchState.setThirdLaunch(true);
        return intent;
    }
}
