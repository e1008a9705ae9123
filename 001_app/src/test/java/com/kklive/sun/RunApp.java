package com.kklive.sun;

import android.content.Intent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import app.util.AppState;
import com.quatetec.starryskylive.console.XiriService;
import com.quatetec.tvsdk.utils.TvSDKLogger;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stub.server.LocalApiServer;
import stub.server.SmtpReceiver;

/**
 * The start: launches the app as the TV launcher does, then reads one command a line from standard input and prints
 * the screen after each: a remote key by name (DPAD_DOWN, DPAD_CENTER, MENU, BACK, 0..9, ...), `wait MS`,
 * `shot FILE`, `broadcast ACTION [key=value ...]` or `start ACTION [key=value ...]`. It runs the local server stand-in
 * and the mail server with the example data on the ports that the settings name (the file that -Dkklive.settings
 * names, as the README's command gives it); the settings point the app at them. `long KEY` holds a key (a long press),
 * `xiri TEXT` hands the Xiri stand-in a spoken command.
 * Not part of the suite; the README gives the command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class RunApp {
    /** The servers are up before the app's process starts (its start-up fetches the privacy switch). */
    @BeforeClass
    public static void servers() throws Exception {
        new LocalApiServer(new File("stubs/data"), LocalServer.port("http://203.0.113.1")).start();
        new SmtpReceiver(new File("target/mail"), LocalServer.port("smtp.163.com")).start();
    }

    @Test
    public void run() throws Exception {
        // The start logs as a debug build does: the SDK's and the plugin's debug lines.
        TvSDKLogger.init(RuntimeEnvironment.getApplication(), true);
        AppState.liveEnabled = true;
        Tv tv = new Tv();
        tv.launch();
        tv.run(Long.getLong("startMs", 0));
        System.out.println(tv.screen());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        while ((line = in.readLine()) != null) {
            String[] words = line.trim().split("\\s+");
            if (words[0].isEmpty()) {
                continue;
            }
            System.out.println("> " + line.trim());
            switch (words[0]) {
                case "wait":
                    tv.run(Long.parseLong(words[1]));
                    break;
                case "shot":
                    tv.shot(new File(words[1]));
                    System.out.println("saved " + words[1]);
                    continue;
                case "broadcast":
                    tv.broadcast(intent(words));
                    break;
                case "start":
                    tv.start(intent(words));
                    tv.run(50);
                    break;
                case "xiri":
                    RuntimeEnvironment.getApplication().startService(new Intent(RuntimeEnvironment.getApplication(),
                            XiriService.class).putExtra("text", line.trim().substring(5)));
                    tv.run(50);
                    break;
                case "long":
                    tv.key(words[1], true);
                    break;
                default:
                    tv.key(words[0]);
            }
            System.out.println(tv.screen());
        }
    }

    /** An intent as `am` builds it: the action, then key=value extras (an int where the value is a number). */
    private static Intent intent(String[] words) {
        Intent intent = new Intent(words[1]);
        for (int i = 2; i < words.length; i++) {
            String[] pair = words[i].split("=", 2);
            if (pair[1].matches("-?\\d+")) {
                intent.putExtra(pair[0], Integer.parseInt(pair[1]));
            } else {
                intent.putExtra(pair[0], pair[1]);
            }
        }
        return intent;
    }
}
