/*
 * Drives the four playback strategies (ErrorStrategy, LoadTimeoutStrategy, BufferTimeoutStrategy,
 * CompleteStrategy) against a recording controller and checks the ordered list of calls they make
 * on it. setUp hands SpiderConfig the application context and resets the static stream cycle, so
 * every test starts in the first lap. Timers are Android messages on the Robolectric main looper,
 * and advance moves that looper's clock, so delays of many seconds run at once. Each overridden
 * callback becomes a string such as "next:<reason>", "resume" or "error:<message>", so a whole
 * sequence is checked with one assertEquals.
 */
package com.quatetec.plugin.playback.strategy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.quatetec.plugin.player.LivePlayController;
import com.quatetec.plugin.utils.SpiderConfig;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules of the playback strategies: when they restart the stream and when they move to the next one. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackStrategyTest {
    /** The play controller on channel cctv1, recording what the strategies ask of it. */
    static class Controller extends LivePlayController {
        /**
         * Calls in the order the strategies made them; tests clear it between phases so each
         * assertion sees only its own phase.
         */
        final List<String> calls = new ArrayList<>();

        Controller() {
            // Gives the controller a current channel, so the strategies see one playing; the error
            // test then compares this against the state after stopChannel.
            text = "cctv1";
        }

        @Override
        public void negativeNextStream(String reason, boolean realFail) {
            // realFail is dropped, so the tests check only the reason string, not whether a
            // failure counted as real.
            calls.add("next:" + reason);
        }

        @Override
        public void resume() {
            calls.add("resume");
        }

        @Override
        public void reportPlayError(String error) {
            calls.add("error:" + error);
        }
    }

    private Controller controller;

    @Before
    public void setUp() {
        SpiderConfig.setContext(RuntimeEnvironment.getApplication());
        // The cycle counter is static and survives between tests; the load-timeout test increments
        // it, and without this reset a later test would start one lap on.
        StreamCycleStrategy.resetCycle();
        controller = new Controller();
    }

    private void advance(long millis) {
        // idleFor runs every main-looper message due within the given span, so advance(8000) fires
        // a message sent with an 8000 ms delay, and advance(0) runs only messages already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void playerErrorMovesToTheNextStreamWhileAChannelPlays() {
        new ErrorStrategy(controller).onError(1, -1004);
        assertEquals(Arrays.asList("next:播放器失败回调"), controller.calls);
        controller.calls.clear();
        // With the channel stopped, a second ErrorStrategy for the same error produces no call at
        // all.
        controller.stopChannel();
        new ErrorStrategy(controller).onError(1, -1004);
        assertEquals(Arrays.asList(), controller.calls);
    }

    @Test
    public void loadTimeoutMovesOnAtOnceInTheFirstLapAndRetriesOnceLater() {
        LoadTimeoutStrategy timer = new LoadTimeoutStrategy(controller);
        // First lap: the timeout reports the load error and then moves to the next stream, without
        // trying to resume.
        timer.sendEmptyMessageDelayed(1, 8000);
        advance(8000);
        assertEquals(Arrays.asList("error:loadtimeout", "next:获取节目源超时"), controller.calls);
        controller.calls.clear();
        // One lap later, the first timeout only resumes, and a second timeout in the same lap
        // falls back to error plus next; calls is not cleared between them, so the list grows to
        // three entries.
        StreamCycleStrategy.incrementCycle();
        timer.sendEmptyMessage(1);
        advance(0);
        assertEquals(Arrays.asList("resume"), controller.calls);
        timer.sendEmptyMessage(1);
        advance(0);
        assertEquals(Arrays.asList("resume", "error:loadtimeout", "next:获取节目源超时"), controller.calls);
    }

    @Test
    public void bufferingTooLongOrTooOftenMovesToTheNextStream() {
        BufferTimeoutStrategy buffer = new BufferTimeoutStrategy(controller);
        buffer.beginBufferTimer();
        // Nothing fires at 14000 ms but it does by 15000 ms, so the buffer limit lies between
        // those two marks.
        advance(14000);
        assertEquals(Arrays.asList(), controller.calls);
        advance(1000);
        assertEquals(Arrays.asList("error:buffer timeout", "next:缓冲超时"), controller.calls);
        controller.calls.clear();
        // Four 5000 ms buffers, each ended well before the timeout: rounds 0 to 2 add no call,
        // round 3 adds two, the error and the move for buffering too often.
        for (int i = 0; i < 4; i++) {
            buffer.beginBufferTimer();
            advance(5000);
            buffer.endBufferTimer();
            assertEquals(i < 3 ? 0 : 2, controller.calls.size());
        }
        assertEquals(Arrays.asList("error:buffer frequent", "next:缓冲次数超过限制"), controller.calls);
    }

    @Test
    public void completionRestartsThreeTimesAMinuteThenMovesOn() {
        CompleteStrategy complete = new CompleteStrategy(controller);
        // Four completions in a row, all at the same looper time: the first three resume and the
        // fourth moves on.
        for (int i = 0; i < 4; i++) {
            complete.onComplete();
        }
        assertEquals(Arrays.asList("resume", "resume", "resume", "next:播放完成超限"), controller.calls);
    }
}
