/*
 * Estimates download speed from the app's received-byte counter and formats it for display. start
 * takes a baseline and runs a Timer every second; the timer task counts ticks and updates the
 * speed on even ticks only, so about every two seconds. updateSpeed stores kilobytes received per
 * second in speedKbps. stop cancels the timer, and updateSpeed calls it after repeated read
 * failures.
 */
package app.util;

import android.content.Context;
import android.net.TrafficStats;

import java.util.Timer;
import java.util.TimerTask;

public class NetSpeedMonitor {

    public static Timer timer;
    public static long speedKbps; 
    public static long lastTimeMillis; 
    public static long lastRxKb; 
    public static Context context;
    public static int maxFailures=4;
    /**
     * Starts at 1 and goes back to 1 after every successful update.
     */
    public static int failureCount=1;

    public static int tickCount;
    public static int dotCount;

    public static int getTickCount() {
        return tickCount;
    }

    public static int nextTick() {
        // Returns the count from before the increment.
        return tickCount++;
    }

    public static void tick() {
        updateSpeed();
    }

    /**
     * At 512 or below the number is shown, so 300 gives "300Kb/s". Above that the loading text is
     * shown; unless isKkLive is true, one, two or three dots are added on successive calls, and
     * the cycle then starts again.
     */
    public static String getSpeedText() {
        String speed;
        if (speedKbps <= 512) {
            speed = speedKbps + "Kb/s";
        } else {
            speed = "努力加载中...";
        }

        if (AppConfig2.isKkLive()) {
            return speed;
        }

        if (!speed.contains("Kb/s")) {
            dotCount++;
            if (dotCount == 1) speed += ".";
            else if (dotCount == 2) speed += "..";
            else if (dotCount == 3) {
                dotCount = 0;
                speed += "...";
            }
        }
        return speed;
    }

    /**
     * Falls back to the device-wide total when the per-uid counter is unsupported; context must
     * already be set by start.
     */
    public static long readRxKb() {
        int uid = context.getApplicationInfo().uid;
        long rx = TrafficStats.getUidRxBytes(uid);
        if (rx == TrafficStats.UNSUPPORTED) {
            rx = TrafficStats.getTotalRxBytes();
        }
        return rx / 1024L;
    }

    public static void updateSpeed() {
        try {
            long rxKb = readRxKb();
            long now = System.currentTimeMillis();
            long deltaKb = rxKb - lastRxKb;
            // For example, 1,000 KB over 2,000 ms gives 1000 * 1000 / 2000 = 500. Two reads in the
            // same millisecond divide by zero, and that counts as a failure.
            speedKbps = deltaKb * 1000 / (now - lastTimeMillis);
            lastTimeMillis = now;
            lastRxKb = rxKb;
            failureCount = 1;
        }catch (Exception e){
            // Counts one failure per call and stops the timer once the limit is reached.
            // Starting from 1 with a limit of 4, the third failure in a row stops the timer.
            failureCount++;
            if (failureCount >= maxFailures) {
                stop();
                return;
            }
        }

    }

    /**
     * A timer is only created while none exists, so a repeat call only replaces the context. The
     * first run comes after 1000 ms and then every 1000 ms.
     */
    public static void start(Context ctx) {
        context = ctx;
        try {
            if (timer == null) {
                lastRxKb = readRxKb();
                lastTimeMillis = System.currentTimeMillis();
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Tick 0 updates, so the first reading comes about one second after start
                        // and the next ones every two seconds.
                        if (getTickCount() % 2 == 0) {
                            tick();
                        }
                        nextTick();
                    }
                }, 1000, 1000);
            }
        } catch (Throwable t) {
        }
    }

    public static void stop() {
        try {
            if (timer != null) {
                timer.cancel();
                // Clearing the field lets a later start create a new timer and take a fresh
                // baseline.
                timer = null;
            }
        } catch (Throwable t) {
        }
    }
}
