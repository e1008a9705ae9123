package com.kklive.sun;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;
import androidx.test.platform.app.InstrumentationRegistry;
import app.promote.kk.PromoteManager;
import app.util.AppLaunchState;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;
import lib.base.core.util.KeepAlive;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The TV's part under Robolectric: launches the launcher activity, runs the main looper, starts the activities and
 * services that the app asks for, delivers remote keys and broadcasts, and prints or draws the screen.
 */
public class Tv {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    private final Map<String, Service> services = new HashMap<>();
    private int toasts;

    /**
     * The TV with the app's process new: the flags that an earlier run in this JVM left set start cleared, and the
     * user has allowed the app's permissions. The TV's player plays the local server's live files
     * (stubs/data/files/live) as day-long streams, time-shifted or not.
     */
    public Tv() {
        PromoteManager.sdkReady = false;
        AppLaunchState.setLaunched(false);
        AppLaunchState.setThirdLaunch(false);
        KeepAlive.set(false);
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.ACCESS_NETWORK_STATE);
        String base = "http://127.0.0.1:" + LocalServer.port("http://203.0.113.1") + "/files/live/";
        Set<String> live = new HashSet<>();
        for (String name : new File("stubs/data/files/live").list()) {
            live.add(base + name);
        }
        // A time-shifted stream is its file's URL with the shift time (ms) right after it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            String url = ReflectionHelpers.getField(source, "dataSource");
            return live.contains(url) || live.contains(url.replaceFirst("\\d{13}$", ""))
                    ? new ShadowMediaPlayer.MediaInfo((int) Duration.ofDays(1).toMillis(), 0) : null;
        });
    }

    /** Starts the LEANBACK_LAUNCHER activity the way the TV launcher does. */
    public Activity launch() {
        WebEngine.install();
        return start(app.getPackageManager().getLeanbackLaunchIntentForPackage(app.getPackageName()));
    }

    /** Starts an activity for the intent, resolving it as `am start` would. */
    public Activity start(Intent intent) {
        // A TV has no touch screen: its windows are never in touch mode.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        if (intent.getComponent() == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            intent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            activities.forEach(below -> below.get().finish());
        }
        Activity current = current();
        if (current != null && !current.isFinishing()) {
            activities.get(activities.size() - 1).pause();
        }
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(loadClass(intent.getComponent().getClassName(), Activity.class), intent);
        activities.add(controller);
        controller.setup().windowFocusChanged(true);
        return controller.get();
    }

    /** The activity on top. */
    public Activity current() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1).get();
    }

    /** Lets the app run for ms of clock time: real time for its threads, and the main looper's clock along with it. */
    public void run(long ms) {
        long end = SystemClock.uptimeMillis() + ms;
        do {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
            system();
        } while (SystemClock.uptimeMillis() < end);
    }

    /**
     * What the system does for the app: starts the activities and services it asked for, fires its due alarms, ends
     * finished activities (resuming the one below a finished top one).
     */
    private void system() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            Service service = services.get(name);
            if (service == null) {
                service = Robolectric.buildService(loadClass(name, Service.class), intent).create().get();
                services.put(name, service);
            }
            service.onStartCommand(intent, 0, services.size());
        }
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null || app.getPackageManager().resolveActivity(intent, 0) != null) {
                start(intent);
            } else {
                System.out.println("no activity for " + intent);
            }
        }
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            boolean wallClock = alarm.getType() == AlarmManager.RTC || alarm.getType() == AlarmManager.RTC_WAKEUP;
            if (alarm.getTriggerAtMs() <= (wallClock ? System.currentTimeMillis() : SystemClock.elapsedRealtime())) {
                alarms.fireAlarm(alarm);
            }
        }
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).get().isFinishing() && !activities.get(i).get().isDestroyed()) {
                ActivityController<? extends Activity> finished = activities.remove(i).pause();
                // The activity that comes back on top is resumed, as a device does.
                if (i == activities.size() && i > 0 && !current().isFinishing()) {
                    activities.get(i - 1).resume();
                }
                finished.stop().destroy();
            }
        }
    }

    /** Lets the app run until the condition holds, at most ms of clock time; false if it never did. */
    public boolean runUntil(BooleanSupplier condition, long ms) {
        long end = SystemClock.uptimeMillis() + ms;
        while (!condition.getAsBoolean()) {
            if (SystemClock.uptimeMillis() >= end) {
                return false;
            }
            run(50);
        }
        return true;
    }

    /** Launches as the TV launcher does and lets the app run until home has shown its first channel for a second. */
    public Activity launchHome() {
        launch();
        if (!runUntil(() -> current() instanceof com.quatetec.starryskylive.ui.act.SSHomeActivity, 40000)) {
            throw new AssertionError("home never opened");
        }
        run(1000);
        return current();
    }

    /** Presses a remote key by name (DPAD_DOWN, DPAD_CENTER, MENU, BACK, 0..9, ...) on the focused window. */
    public void key(String name) {
        key(name, false);
    }

    /**
     * Presses a remote key, or holds it past the long-press timeout as a device delivers that: the press, its repeats
     * (the first after the key-repeat timeout, flagged a long press, as onKeyLongPress needs), then the release.
     */
    public void key(String name, boolean held) {
        int code = KeyEvent.keyCodeFromString("KEYCODE_" + name);
        View root = top();
        focusTop(root);
        long now = SystemClock.uptimeMillis();
        root.getViewRootImpl().dispatchInputEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0));
        for (int n = 1; held && SystemClock.uptimeMillis() - now <= ViewConfiguration.getLongPressTimeout(); n++) {
            run(n == 1 ? ViewConfiguration.getKeyRepeatTimeout() : ViewConfiguration.getKeyRepeatDelay());
            root.getViewRootImpl().dispatchInputEvent(new KeyEvent(now, SystemClock.uptimeMillis(),
                    KeyEvent.ACTION_DOWN, code, n, 0, KeyCharacterMap.VIRTUAL_KEYBOARD, 0, n == 1 ? KeyEvent.FLAG_LONG_PRESS : 0));
        }
        root.getViewRootImpl().dispatchInputEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, code, 0));
        run(50);
    }

    /** Sends a broadcast as `am broadcast -a ACTION --es key value` would. */
    public void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        run(50);
    }

    /** Gives window focus to the top window (a dialog over the activity too), as the window manager does. */
    private static void focusTop(View root) {
        for (View window : windows()) {
            if (window.hasWindowFocus() != (window == root) && window.getViewRootImpl() != null) {
                ReflectionHelpers.callInstanceMethod(window.getViewRootImpl(), "windowFocusChanged",
                        ReflectionHelpers.ClassParameter.from(boolean.class, window == root));
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<View> windows() {
        return ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
    }

    private View top() {
        List<View> views = windows();
        return views.isEmpty() ? current().getWindow().getDecorView() : views.get(views.size() - 1);
    }

    /** The screen as a view tree of every window, with ids and texts of the visible views. */
    public String screen() {
        StringBuilder out = new StringBuilder();
        for (View root : windows()) {
            dump(root, "", out);
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            out.append("Toast text='").append(ShadowToast.getTextOfLatestToast()).append("'\n");
        }
        return out.toString();
    }

    private static void dump(View v, String indent, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        if (v.getId() > 0) {
            try {
                id = " id=" + v.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException e) {
                id = " id=" + v.getId();
            }
        }
        String text = v instanceof TextView ? " text='" + ((TextView) v).getText() + "'" : "";
        out.append(indent).append(v.getClass().getSimpleName()).append(id).append(text)
                .append(v.isFocused() ? " [focused]" : "").append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), indent + "  ", out);
            }
        }
    }

    /** Draws every window, the activity's first, into a PNG. */
    public void shot(File png) throws Exception {
        View base = current().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(base.getWidth(), base.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View root : windows()) {
            root.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> Class<? extends T> loadClass(String name, Class<T> type) {
        try {
            return (Class<? extends T>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
