/*
 * Schedules tip broadcasts for the channel now playing: actions are registered under a number of
 * seconds, and a chain of delayed posts on a Handler fires them slot by slot. When
 * LivePlayer.lastChannel reports a build id other than the stored one, scheduleNext resets all
 * state, records the start time and copies the registered seconds into timeSlots; run then
 * broadcasts the pending actions and calls scheduleNext again for the following slot. A separate
 * buffer task broadcasts a menu action eight seconds after scheduleMenu.
 */
package app.player.tools;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import api.live.Channel;

import app.base.AppContext;
import app.player.LivePlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

// Broadcasts tip actions at configured seconds after a new channel build starts playing.
public class TipTimer implements Runnable {
    public static TipTimer instance;
    /**
     * Sorted by seconds, so its key set is ascending; several actions may share one second and
     * duplicates are kept.
     */
    public final TreeMap<Integer, List<String>> actionsByTime = new TreeMap<>();
    public List<String> pendingActions;
    public Handler handler;
    public int lastTime = 0;
    public Runnable bufferTask = null;
    public String buildId = "";
    /**
     * Filled only by reportPlayback, so an action added later at a new second is not scheduled
     * until the next build resets the slots.
     */
    public List<Integer> timeSlots = new ArrayList<>();
    public long startTime = 0L;

    public static TipTimer getInstance() {
        if (instance == null) {
            synchronized (TipTimer.class) {
                if (instance == null) {
                    instance = new TipTimer();
                }
            }
        }
        return instance;
    }

    public void scheduleMenu() {
        removeAction(120, "ACTION_SHOWTMENU");
        if (handler == null) {
            // Handler() binds to the calling thread's Looper, so the first call needs a thread
            // that has one.
            handler = new Handler();
        }
        if (bufferTask != null) {
            handler.removeCallbacks(bufferTask);
            bufferTask = null;
        }
        // Any earlier pending buffer task was removed above, so only the latest 8-second countdown
        // stays pending.
        handler.postDelayed(getBufferTask(), 8000L);
    }

    public void addAction(int seconds, String action) {
        List<String> actions = null;
        try {
            if (actionsByTime.containsKey(seconds)) {
                actions = actionsByTime.get(seconds);
            }
        } catch (Exception ignored) {
        }
        if (actions == null) {
            actions = new ArrayList<>();
        }
        actions.add(action);
        actionsByTime.put(seconds, actions);
    }

    public final void broadcastAction(String action) {
        if (TextUtils.isEmpty(action)) {
            return;
        }
        // Only these three actions are sent; any other registered action is dropped without
        // notice.
        if (TextUtils.equals(action, "ACTION_SHOWTSTIP")
                || TextUtils.equals(action, "ACTION_SHOWTMENU")
                || TextUtils.equals(action, "ACTION_BUFFERTMENU")) {
            if (AppContext.appContext != null) {
                AppContext.appContext.sendBroadcast(new Intent(action));
            }
        }
    }

    public final Runnable getBufferTask() {
        if (bufferTask == null) {
            bufferTask = new Runnable() {
                @Override
                public void run() {
                    broadcastAction("ACTION_BUFFERTMENU");
                    // Cleared after running so the next getBufferTask call builds a fresh task.
                    bufferTask = null;
                }
            };
        }
        return bufferTask;
    }

    public long getElapsed() {
        // Zero until a build has started, and again after reset.
        return startTime <= 0L ? 0L : System.currentTimeMillis() - startTime;
    }

    public final void reportPlayback() {
        Channel.PinDao currentPlayModel = LivePlayer.lastChannel;
        if (currentPlayModel == null) {
            return;
        }
        if (currentPlayModel.getCanReview()) {
            TipManager.getInstance(AppContext.appContext).tryShowTsTip();
        }
        TipManager.getInstance(AppContext.appContext).tryShowMenuTip();
        // Copies whatever seconds are registered at this point, in ascending order.
        timeSlots.addAll(actionsByTime.keySet());
    }

    public final void cancelCallbacks() {
        if (handler != null) {
            handler.removeCallbacks(this);
            handler.removeCallbacks(bufferTask);
        }
    }

    public void removeAction(int seconds, String action) {
        List<String> actions = null;
        try {
            if (actionsByTime.containsKey(seconds)) {
                actions = actionsByTime.get(seconds);
            }
        } catch (Exception ignored) {
        }
        if (actions != null) {
            actions.remove(action);
        }
        // A missing key also lands here, which just removes any stale slot for that second.
        if (actions == null || actions.isEmpty()) {
            actionsByTime.remove(seconds);
            int index = timeSlots.indexOf(seconds);
            if (index >= 0) {
                timeSlots.remove(index);
            }
        }
    }

    public void scheduleNext(int seconds) {
        Channel.PinDao currentPlayModel = LivePlayer.lastChannel;
        if (currentPlayModel == null) {
            return;
        }
        // A new build starts the slots over from playback start; the same build only goes on from
        // the slot that just ran, which run() passes as lastTime.
        if (!TextUtils.equals(currentPlayModel.getBuildId(), buildId)) {
            reset();
            buildId = currentPlayModel.getBuildId();
            startTime = System.currentTimeMillis();
            reportPlayback();
        } else if (seconds != lastTime) {
            // For the same build, a call with any second other than the last scheduled slot is
            // ignored.
            return;
        }
        if (actionsByTime == null || actionsByTime.isEmpty() || timeSlots.isEmpty()) {
            return;
        }
        // Pick the slot after the given one, or the first slot not before lastTime if it is not
        // registered.
        int index = timeSlots.indexOf(seconds);
        if (index >= 0) {
            index++;
        } else {
            index = 0;
            while (index < timeSlots.size() && timeSlots.get(index) < lastTime) {
                index++;
            }
        }
        if (index >= timeSlots.size()) {
            return;
        }
        int time = timeSlots.get(index);
        // Delays count from the previous slot: with slots 10, 30 and 120 the posts wait 10 s, 20 s
        // and 90 s, and the chain stops after 120 once index passes the end.
        long delayMs = (time - lastTime) * 1000L;
        lastTime = time;
        pendingActions = actionsByTime.get(time);
        if (handler == null) {
            handler = new Handler();
        }
        handler.postDelayed(this, delayMs);
    }

    public void reset() {
        cancelCallbacks();
        actionsByTime.clear();
        timeSlots.clear();
        buildId = "";
        startTime = 0L;
        lastTime = 0;
    }

    @Override
    public void run() {
        if (pendingActions != null && !pendingActions.isEmpty()) {
            for (String action : pendingActions) {
                broadcastAction(action);
            }
        }
        scheduleNext(lastTime);
    }
}
