/*
 * Delivers a speed text once a second on the main thread to a SpeedListener, either the measured
 * text from NetSpeedMonitor or a random value. start posts the first message, and handleMessage
 * reposts it with the same what value each second while running is true. stop clears the flag and
 * removes queued messages.
 */
package app.promote.speed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import app.util.NetSpeedMonitor;

import java.util.Random;

public class SpeedMonitor {

    public boolean running;
    public Handler handler;

    public SpeedMonitor(SpeedListener listener) {
        this.running = false;

        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                // A null listener or a stopped monitor ends the loop, because the message is not
                // reposted.
                if(listener != null && running) {
                    switch (msg.what) {
                        case 0:
                            listener.onSpeedUpdate(NetSpeedMonitor.getSpeedText());
                            break;
                        case 1:
                            listener.onSpeedUpdate(randomSpeedText());
                            break;
                    }
                    handler.sendEmptyMessageDelayed(msg.what, 1000L);
                }
            }
        };
    }

    public final String randomSpeedText() {
        Random random = new Random(System.currentTimeMillis());
        // nextInt(60) gives 0 to 59, so speeds range from 20 to 79; a draw of 17 gives "37Kb/s".
        int speed = random.nextInt(60) + 20;
        return speed + "Kb/s";
    }

    public void stop() {
        running = false;
        // Removing queued messages as well as clearing running stops a tick that is already
        // scheduled.
        handler.removeCallbacksAndMessages(null);
    }

    public void start(boolean random) {
        running = true;
        if(random) {
            // A what of 1 selects random text, and 0 selects the measured text.
            handler.sendEmptyMessage(1);
        } else {
            handler.sendEmptyMessage(0);
        }
    }

    public interface SpeedListener {
        void onSpeedUpdate(String speed);
    }
}
