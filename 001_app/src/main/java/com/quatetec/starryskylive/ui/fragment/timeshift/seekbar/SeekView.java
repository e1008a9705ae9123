/*
 * Draws and drives a horizontal time-shift seek bar that maps a position in seconds onto a line
 * between two padded edges, with a remote-control path and a touch path. DPAD left/right presses
 * step the position at once, and a SeekHandler on the main looper then keeps stepping while the
 * key is held. Touch events drag or tap the position, clamped to the seekable range. Both paths
 * update the shared progress field, report live changes through onProgressChanged, and report the
 * final position through onSeekTo when the key or touch is released. onDraw also shows timed hint
 * images, driven by counters that setFocusState and hideHintRunnable reset.
 */
package com.quatetec.starryskylive.ui.fragment.timeshift.seekbar;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.base.AppContext;
import app.time.ServerClock;
import app.util.AppConfig2;
import app.util.MainHandler;
import app.util.ToastUtil;
import app.player.tools.FeatureGate;
import app.player.tools.TipManager;

import com.kklive.sun.R;
import com.norrovex.uicompat.scale.ScaleSizeUtil;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

@SuppressWarnings("all")
public class SeekView extends View {

    // region 时间格式
    public static SimpleDateFormat getSdf() {
        // A new formatter is built on every call with a fixed GMT+08:00 zone, so the printed time
        // does not follow the device zone; each draw that shows a time calls this once.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        format.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        return format;
    }
    // endregion

    public long startTime;
    /**
     * X of the last ACTION_DOWN; ACTION_MOVE compares it with touchSlop to decide whether a move
     * outside a drag starts a new one.
     */
    public float touchDownX;
    // region Views
    public final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
    public final Date formatDate = new Date();
    // endregion
    public boolean dragging;
    /**
     * Bar geometry in view pixels, computed in onSizeChanged; it is 0 before the first layout, so
     * a setTimeline call before layout gets a maxThumbX that onSizeChanged later recomputes.
     */
    public float barStartX;
    public float barEndX;
    public float barY;
    public float barLength;
    /**
     * Recomputed from progress on every onDraw, so writing it directly has no lasting effect.
     */
    public float thumbX;
    public float textX;
    public float textHalfWidth;
    public float textY;
    /**
     * Horizontal center of the thumb bitmap as last drawn, clamped inside the view; it stays 0
     * until a focused or touched draw has run.
     */
    public float getBitmapCenter() {
        return bitmapCenter;
    }
    /**
     * True from the first DPAD left/right key-down until its key-up; it stops repeated key-down
     * events from re-arming the handler, and onDraw uses it to hold back the second playing hint.
     */
    public boolean keyRepeating = false;
    public boolean touchActive = false;
    public boolean liveEnabled = true;
    public final SeekHandler handler;
    /**
     * Progress when the current key hold began, or -1 when no key is held; SeekHandler compares it
     * with progress to choose the step.
     */
    public int keyStartProgress = -1;
    public int stepSize = 10;//每次按键移动的秒数
    // region 默认配置
    public final int barBackgroundColor;//底部默认灰色进度条
    public int barColor;//未聚焦时的进度颜色
    public final int indicatorColor;//指示器的颜色
    public final int textColorNormal;//默认字体颜色
    public final int textColorFocused;
    public final int textOffsetX;
    public final int textOffsetY;
    public final int touchSlop;
    /**
     * Text drawn instead of a time when progress sits at seekableSeconds and liveEnabled is true;
     * it is read from attribute 13 with no default.
     */
    public final String liveLabel;
    // endregion
    public int totalSeconds;//总长度（秒）
    public int seekableSeconds;//可 seek 的长度（秒）
    public boolean playing = true;

    /**
     * Only the value 1 is tested: it blocks moving or seeking past the server clock in onKeyDown
     * and onKeyUp.
     */
    public int playMode = -1;
    public boolean isPlaying() {
        return playing;
    }
    /**
     * Cancels a pending hint reset and restarts the hint counters, so the hints run from the start
     * after a focus change, then repaints the time text in the matching color.
     */
    public void setFocusState(boolean focus) {
        MainHandler.getInstance().removeCallbacks(hideHintRunnable);
        resetHints();
        if (focus) {
            textPaint.setColor(textColorFocused);
        } else {
            textPaint.setColor(textColorNormal);
        }
        invalidate();
    }
    /**
     * Position in seconds from startTime; the key and touch paths keep it within
     * 0..seekableSeconds, but setTimeline assigns it without clamping.
     */
    public int progress;
    public int barProgressColor;
    public int indicatorOuterColor;
    public int indicatorRadius;
    public int horizontalPadding;
    /**
     * Position last reported through onSeekTo or set by setTimeline; a release reports only when
     * progress differs from it.
     */
    public int lastProgress;
    public OnSeekListener seekListener;
    /**
     * Set by onSizeChanged and setTimeline; a touch at or right of this x snaps to
     * seekableSeconds.
     */
    public float maxThumbX;//可拖动到的最大 x 坐标

    /**
     * Callbacks raised by both the key and touch paths: onProgressChanged while moving, onSeekTo
     * once on release, and onSeekConfirm on the confirm key.
     */
    public interface OnSeekListener {

        //普通拖动或点击后的触发
        void onProgressChanged();

        //跳转到指定的时间点，0 表示回到直播
        void onSeekTo(long seekTime);

        //确认键触发
        void onSeekConfirm();

    }
    //单位 秒
    public static void stepProgressBy(SeekView seekView, int step) {
        seekView.adjustProgressBy(step);
    }
    /**
     * Repeats steps while a key is held. It holds the view weakly, so once the view is collected a
     * pending message does nothing and is not re-posted.
     */
    public static class SeekHandler extends Handler {
        public final WeakReference<SeekView> viewRef;
        public SeekHandler(SeekView view) {
            super(Looper.getMainLooper());
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            SeekView v = viewRef.get();
            if (v == null) return;

            // The step is chosen before moving: if a hold that started at 2000 has reached 1090,
            // the difference of 910 is over 900, so the next step is 90 instead of 30.
            if (getKeyStartProgress(v) != -1
                    && Math.abs(getKeyStartProgress(v) - getProgress(v)) > 900) {
                setStepSize(v, 90);
            } else {
                setStepSize(v, 30);
            }

            // what 0 moves back and 1 moves forward, and each message re-posts itself every 50 ms
            // until onKeyUp removes all messages; at a clamp limit the messages keep coming but
            // progress no longer changes.
            switch (msg.what) {
                case 0:
                    stepProgressBy(v, -getStepSize(v));
                    sendEmptyMessageDelayed(0, 50);
                    break;
                case 1:
                    stepProgressBy(v, getStepSize(v));
                    sendEmptyMessageDelayed(1, 50);
                    break;
            }
        }
    }
    public SeekView(Context context) {
        this(context, null);
    }

    public SeekView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeekView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attributes are read by raw index into R.styleable.SeekView, so each index depends on the
        // declared attribute order.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SeekView);
        // region ta
        totalSeconds = ta.getInt(2, 100);//没有就用默认值100
        seekableSeconds = ta.getInt(1, 100);
        progress = ta.getColor(5, 0);//这个需要注意，如果是颜色类型
        int barStrokeWidth = ta.getDimensionPixelSize(6, 6 );
        barProgressColor = ta.getColor(3, Color.RED);
        barColor = ta.getColor(4, Color.WHITE);
        barBackgroundColor = ta.getColor(0, Color.GRAY);
        indicatorColor = ta.getColor(8, Color.WHITE);
        indicatorOuterColor = ta.getColor(11, Color.RED);
        indicatorRadius = ta.getDimensionPixelSize(9, 10);
        horizontalPadding = ta.getDimensionPixelSize(12, 20);
        liveLabel = ta.getString(13);
        int textSize = ta.getDimensionPixelSize(14, 30);
        textColorNormal = ta.getColor(10, Color.WHITE);
        textColorFocused = ta.getColor(7, Color.WHITE);
        ta.recycle();
        // endregion
        //xml设置的进度条高度和宽度，根据不同屏幕的大小，进行适配
        ScaleSizeUtil scaleSizeUtil = ScaleSizeUtil.getInstance();
        barStrokeWidth = scaleSizeUtil.scaleHeight(barStrokeWidth);
        indicatorRadius = scaleSizeUtil.scaleWidth(indicatorRadius);
        horizontalPadding = scaleSizeUtil.scaleWidth(horizontalPadding);
        textSize = scaleSizeUtil.scaleTextSize(textSize);
        Resources resources = getResources();
        // Gap that pushes edge-aligned text past the bar ends, and extra space below the text's
        // top line, both scaled like the other sizes.
        textOffsetX = scaleSizeUtil.scaleWidth((int) resources.getDimension(R.dimen.p_12));
        textOffsetY = scaleSizeUtil.scaleHeight((int) resources.getDimension(R.dimen.p_15));
        // region paint
        progressPaint.setStrokeWidth(barStrokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        // A view under construction is normally not focused yet, so this usually picks
        // textColorNormal until setFocusState is called.
        textPaint.setColor((isFocused())?textColorFocused:textColorNormal);
        textPaint.setTextSize(textSize);
        // endregion
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        handler = new SeekHandler(this);
    }

    /**
     * Stops ancestors such as scrolling containers from taking over the gesture once a drag on the
     * bar has started.
     */
    public final void disallowParentIntercept() {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    // region Control
    public final void adjustProgressBy(int delta) {
        int newProgress = progress + delta;

        if (newProgress > seekableSeconds) {
            newProgress = seekableSeconds;
        } else if (newProgress < 0) {
            newProgress = 0;
        }

        if (progress == newProgress) return;

        progress = newProgress;
        invalidate();
        if (seekListener != null) {
            seekListener.onProgressChanged();
        }
    }

    /**
     * Converts a progress second to wall-clock time and formats it; the shared formatDate field is
     * overwritten on each call.
     */
    public final String formatTime(int second) {
        formatDate.setTime(progressToMillis(second));
        return getSdf().format(formatDate);
    }

    /**
     * Widens to long before multiplying, so large second counts do not overflow int; 3600 gives
     * startTime + 3,600,000.
     */
    public final long progressToMillis(int second) {
        return startTime + (((long) second) * 1000);
    }

    public final void startDrag() {
        dragging = true;
    }

    /**
     * Reports a seek only if the position moved since the last report; at the seekable end with
     * liveEnabled it sends 0, meaning go back to live, otherwise an absolute time.
     */
    public final void stopDrag() {
        dragging = false;
        if (seekListener != null && progress != lastProgress) {
            if (progress == seekableSeconds && liveEnabled) {
                seekListener.onSeekTo(0);
            } else {
                seekListener.onSeekTo(progressToMillis(progress));
            }
            // The touch highlight is cleared only when a seek was reported; an unchanged release
            // leaves touchActive set.
            clearTouch();
            lastProgress = progress;
        }
    }
    // endregion
    public int leftHintCount = -1; //播放时第一张提示已绘制的次数
    public int hintState = -1; //为 -1 时暂停状态下显示提示
    public int rightHintCount = -1; //第二张提示已绘制的次数
    /**
     * Puts all three hint counters back to -1 so the playing hint sequence starts again on the
     * next draws.
     */
    public void resetHints() {
        leftHintCount = -1;
        hintState = -1;
        rightHintCount = -1;
    }

    public float bitmapCenter = 0f;
    // region Draw
    @Override
    public void onDraw(Canvas canvas) {
        // Draws the grey track, the filled part up to the thumb, and the thumb circle. When the
        // bar is focused or touched, it also draws the thumb bitmap and hint images. It then draws
        // the time or live label.
        super.onDraw(canvas);

        // 底部默认灰色进度条
        progressPaint.setColor(barBackgroundColor);
        canvas.drawLine(barStartX, barY, barEndX, barY, progressPaint);

        if (isFocused() || touchActive) {
            progressPaint.setColor(barProgressColor);
        } else {
            progressPaint.setColor(barColor);
        }
        // With barStartX 20, barLength 960 and progress 1800 of 3600 seconds, thumbX = 20 + 960 *
        // 0.5 = 500.
        thumbX = barStartX + barLength * ((float) progress / totalSeconds);
        // 底部最终进度条
        canvas.drawLine(barStartX, barY, thumbX, barY, progressPaint);

        // 指示器外层
        progressPaint.setColor(indicatorOuterColor);
        canvas.drawCircle(thumbX, barY, indicatorRadius, progressPaint);

        // The thumb bitmap and hints appear only while focused or touched; otherwise only the
        // plain circle is drawn.
        if (isFocused() || touchActive) {
            progressPaint.setColor(Color.WHITE);

            //时移进度条 中间小圆形
            Bitmap originalBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.timeshift_c);
            Bitmap bg_zytd = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.bg_zytd_tip);
            Bitmap bg_aokzt = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.bg_aokzt_tip);
            Bitmap bg_aokbf = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.bg_aokbf_tip);
            if(originalBitmap != null && bg_zytd != null && bg_aokzt != null && bg_aokbf != null) {

                // Starts at an unscaled 20 pixels; the product and feature checks below replace it
                // with a scaled 35 or 50 when one of them matches.
                int width = 20;
                if(AppConfig2.isKnownProduct()) {
                    width = ScaleSizeUtil.getInstance().scaleWidth(35);
                } else if(FeatureGate.isPrimaryEnabled()|| FeatureGate.isLegacyDisabled()) {
                    width = ScaleSizeUtil.getInstance().scaleWidth(35);
                } else if(FeatureGate.isTertiaryEnabled()) {
                    width = ScaleSizeUtil.getInstance().scaleWidth(50);
                }
                Bitmap resizedBitmap = Bitmap.createScaledBitmap(originalBitmap, width, width, true);
                // The bitmap is scaled to a square, so half its height is also half its width.
                int thumbHalf = resizedBitmap.getHeight() / 2;
                float left = thumbX - thumbHalf; // 宽圆形以左上角为原点，往左偏移自己的一半长度
                // Keeps the bitmap within 0..getWidth(), first against the left edge and then
                // against the right.
                if (left < 0) {
                    left = 0;
                }

                if (left + thumbHalf * 2 > getWidth()) {
                    left = getWidth() - thumbHalf * 2;
                }
                bitmapCenter = left + resizedBitmap.getWidth() / 2;
                // The vertical nudge above center differs per product or feature check; when none
                // of them matches, the thumb bitmap is not drawn at all.
                if(AppConfig2.isKnownProduct()) {
                    canvas.drawBitmap(resizedBitmap, left - 1, barY - thumbHalf - 2, progressPaint);
                } else if(FeatureGate.isPrimaryEnabled() || FeatureGate.isLegacyDisabled()) {
                    canvas.drawBitmap(resizedBitmap, left, barY - thumbHalf - 3, progressPaint);
                } else if(FeatureGate.isTertiaryEnabled()) {
                    canvas.drawBitmap(resizedBitmap, left, barY - thumbHalf - 8, progressPaint);
                }

                // The hint images are drawn only while the tip switch is on.
                if(TipManager.getInstance(AppContext.appContext).loadTipSwitch()){
                    int zytdWidth = ScaleSizeUtil.getInstance().scaleWidth(300);
                    int btnWidth = ScaleSizeUtil.getInstance().scaleWidth(183);
                    int btnHeight = ScaleSizeUtil.getInstance().scaleHeight(50);
                    int ztdBtnDertY = ScaleSizeUtil.getInstance().scaleHeight(45);
                    int ztdBtnDertX = ScaleSizeUtil.getInstance().scaleWidth(35);
                    // These checks are not exclusive, so when several match, the last one wins;
                    // reordering them changes the sizes used.
                    if(FeatureGate.isSpecialEnabled()) {
                        zytdWidth = ScaleSizeUtil.getInstance().scaleWidth(300);
                        btnWidth = ScaleSizeUtil.getInstance().scaleWidth(183);
                        btnHeight = ScaleSizeUtil.getInstance().scaleHeight(50);
                        ztdBtnDertY = ScaleSizeUtil.getInstance().scaleHeight(45);
                        ztdBtnDertX = ScaleSizeUtil.getInstance().scaleWidth(40);
                    }
                    if(FeatureGate.isSecondaryEnabled()) {
                        zytdWidth = ScaleSizeUtil.getInstance().scaleWidth(300);
                        btnWidth = ScaleSizeUtil.getInstance().scaleWidth(183);
                        btnHeight = ScaleSizeUtil.getInstance().scaleHeight(55);
                        ztdBtnDertY = ScaleSizeUtil.getInstance().scaleHeight(45);
                        ztdBtnDertX = ScaleSizeUtil.getInstance().scaleWidth(40);
                    }
                    if(AppConfig2.isAudioVisualProduct()) {
                        zytdWidth = ScaleSizeUtil.getInstance().scaleWidth(326);
                        btnWidth = ScaleSizeUtil.getInstance().scaleWidth(219);
                        btnHeight = ScaleSizeUtil.getInstance().scaleHeight(58);
                        ztdBtnDertY = ScaleSizeUtil.getInstance().scaleHeight(53);
                        ztdBtnDertX = ScaleSizeUtil.getInstance().scaleWidth(40);
                    }
                    if(AppConfig2.isKkLive()) {
                        zytdWidth = ScaleSizeUtil.getInstance().scaleWidth(326);
                        btnWidth = ScaleSizeUtil.getInstance().scaleWidth(219);
                        btnHeight = ScaleSizeUtil.getInstance().scaleHeight(58);
                        ztdBtnDertY = ScaleSizeUtil.getInstance().scaleHeight(50);
                        ztdBtnDertX = ScaleSizeUtil.getInstance().scaleWidth(40);
                    }
                    Bitmap resizedBitmap1 = Bitmap.createScaledBitmap(bg_zytd, zytdWidth, btnHeight, true);
                    Bitmap resizedBitmap2 = Bitmap.createScaledBitmap(bg_aokzt, btnWidth, btnHeight, true);
                    Bitmap resizedBitmap3 = Bitmap.createScaledBitmap(bg_aokbf, btnWidth, btnHeight, true);
                    // Both hint images sit to the right of the thumb, with their left edges capped
                    // at scaled 1230 and 1330 so they stay near the right side.
                    float newLeft1 = left + ztdBtnDertX;
                    if(newLeft1 > ScaleSizeUtil.getInstance().scaleWidth(1230)) {
                        newLeft1 = ScaleSizeUtil.getInstance().scaleWidth(1230);
                    }
                    float newLeft2 = left + ztdBtnDertX;
                    if(newLeft2 > ScaleSizeUtil.getInstance().scaleWidth(1330)) {
                        newLeft2 = ScaleSizeUtil.getInstance().scaleWidth(1330);
                    }
                    // 播放时先后显示两张提示各若干次，暂停时显示暂停提示并在 5 秒后重置
                    if(isPlaying()){
                        leftHintCount ++;
                        if(leftHintCount >= 0 && leftHintCount < 5) {
                            canvas.drawBitmap(resizedBitmap1, newLeft1, barY - ScaleSizeUtil.getInstance().scaleHeight(thumbHalf) - ztdBtnDertY, progressPaint);
                        } else if(leftHintCount > 5) {
                            if(!keyRepeating) {
                                rightHintCount ++;
                                if(rightHintCount >= 0 && rightHintCount <= 5){
                                    canvas.drawBitmap(resizedBitmap2, newLeft2, barY - ScaleSizeUtil.getInstance().scaleHeight(thumbHalf) - ztdBtnDertY, progressPaint);
                                }
                            } else {
                                rightHintCount = -1;
                            }
                        }
                    } else {
                        // While paused with hintState -1, both counters are set to 5 and the pause
                        // hint is drawn. When playback resumes, leftHintCount jumps to 6 and
                        // rightHintCount to 6, so neither playing hint is drawn.
                        if(hintState == -1) {
                            rightHintCount = 5;
                            leftHintCount = 5;
                            canvas.drawBitmap(resizedBitmap3, newLeft2, barY - ScaleSizeUtil.getInstance().scaleHeight(thumbHalf) - ztdBtnDertY, progressPaint);
                        }
                        // Each paused draw schedules hideHintRunnable 5 seconds later; it sets
                        // hintState to -1 and repaints.
                        MainHandler.getInstance().postDelayed(hideHintRunnable, 5000);
                    }
                }
            }
        }

        // At the seekable end with liveEnabled, the live label replaces the time.
        String text = (progress == seekableSeconds && liveEnabled) ? liveLabel : formatTime(progress);
        textHalfWidth = textPaint.measureText(text) / 2;
        textX = thumbX;
        // Text is centered on the thumb unless it would overflow an end of the bar; then it is
        // aligned to that side and pushed outward by textOffsetX.
        if (thumbX - textHalfWidth < barStartX) {
            textPaint.setTextAlign(Paint.Align.LEFT);
            textX -= textOffsetX;
        } else if (thumbX + textHalfWidth > barEndX) {
            textPaint.setTextAlign(Paint.Align.RIGHT);
            textX += textOffsetX;
        } else {
            textPaint.setTextAlign(Paint.Align.CENTER);
        }
        canvas.drawText(text, textX, textY, textPaint);
    }

    /**
     * Sets hintState back to -1 and repaints, so the pause hint can be drawn again; setFocusState
     * cancels it before it runs.
     */
    public Runnable hideHintRunnable = new Runnable() {
        @Override
        public void run() {
            hintState = -1;
            invalidate();
        }
    };
    // endregion

    // region Action
    //遥控器按下事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A disabled view leaves every key to the default handling.
        if (!isEnabled()) return super.onKeyDown(keyCode, event);

        switch (keyCode) {

            case KeyEvent.KEYCODE_DPAD_LEFT: {
                //点播回退触发
                if (progress <= 0) return true;//按下回退到0的时候 长按无效果
                if (!keyRepeating) {
                    keyRepeating = true;
                    keyStartProgress = progress;

                    // Clears any leftover repeat messages before arming a new one, so only one
                    // direction loop runs at a time.
                    handler.removeCallbacksAndMessages(null);
                    // The first step happens at once, and repeating starts after 500 ms, so a
                    // short press moves just stepSize seconds.
                    handler.sendEmptyMessageDelayed(0, 500);
                    adjustProgressBy(-stepSize);
                }
                return true;
            }

            case KeyEvent.KEYCODE_DPAD_RIGHT: {
                //点播前进触发
                if (progress >= seekableSeconds) return true;//到达可 seek 终点时长按无效果

                if (!keyRepeating) {
                    // In playMode 1, a forward press is swallowed when the current position
                    // already maps to a time later than the server clock.
                    if (playMode == 1 && progressToMillis(progress) > ServerClock.getInstance().getServerTime()) {
                        return true;
                    }

                    keyRepeating = true;
                    keyStartProgress = progress;
                    handler.removeCallbacksAndMessages(null);
                    handler.sendEmptyMessageDelayed(1, 500);
                    adjustProgressBy(stepSize);
                }
                return true;
            }

            // Down is consumed here so it does not move focus off the bar.
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return true;

        }

        return super.onKeyDown(keyCode, event);
    }
    //按键抬起事件
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (!isEnabled()) return super.onKeyUp(keyCode,event);

        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {

            // Ends the hold: stops repeating, clears the start mark, and puts the step back to 10
            // for the next press.
            handler.removeCallbacksAndMessages(null);
            keyRepeating = false; //按键按住生效，控制连续点击
            keyStartProgress = -1;
            stepSize = 10;

            // A position ahead of the server clock in playMode 1 shows a toast and returns without
            // reporting; lastProgress stays unchanged, so a later valid release still reports.
            if (playMode == 1 && progressToMillis(progress) > ServerClock.getInstance().getServerTime()) {
                ToastUtil.show(AppContext.appContext, "直播内容不支持超前点播");
                return true;
            }

            // Same reporting rule as stopDrag: 0 means live, otherwise the absolute time, and only
            // when the position changed.
            if (seekListener != null && progress != lastProgress) {
                if (progress == seekableSeconds && liveEnabled) {
                    seekListener.onSeekTo(0);
                } else {
                    seekListener.onSeekTo(progressToMillis(progress));
                }

                clearTouch();
                lastProgress = progress;
            }
            return true;

        } else if (keyCode == KeyEvent.KEYCODE_ENTER
                || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            //遥控器确认键
            if (seekListener != null) {
                // The confirm key notifies the listener, then still falls through to the default
                // key-up handling.
                seekListener.onSeekConfirm();
            }
            invalidate();
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // For a 1000 by 100 view with padding 20, the bar runs from x 20 to 980 (length 960) at y
        // 80.
        int width = getWidth();
        int height = getHeight();

        barLength = width - horizontalPadding * 2f;
        barY = height - horizontalPadding;
        barStartX = horizontalPadding;
        barEndX = width - horizontalPadding;

        // With 2700 of 3600 seconds seekable, maxThumbX = 20 + 960 * 0.75 = 740.
        maxThumbX = barStartX + barLength * ((float) seekableSeconds /totalSeconds);

        textPaint.getFontMetrics(fontMetrics);
        // fontMetrics.top is negative, so the baseline sits at least the ascent below the view
        // top, minus the descent, plus textOffsetY.
        textY = -fontMetrics.top - fontMetrics.bottom + textOffsetY;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while disabled lets the touch pass to other views.
        if (!isEnabled()) return false;

        // Every event marks the bar as touched; only clearTouch, after a reported seek, turns the
        // highlight off.
        touchActive = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                touchDownX = event.getX();
                handleTouchDown(event);
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                if (dragging) {
                    updateProgressFromTouch(event);
                } else if (Math.abs(event.getX() - touchDownX) > touchSlop) {
                    handleTouchDown(event);
                }
                break;
            }

            // A release ends any drag at the release point; without a drag, it is treated as a tap
            // that jumps straight to that point and reports.
            case MotionEvent.ACTION_UP: {
                if (dragging) {
                    updateProgressFromTouch(event);
                    stopDrag();
                    setPressed(false);
                } else {
                    startDrag();
                    updateProgressFromTouch(event);
                    stopDrag();
                }
                break;
            }

            // Cancel ends the drag without moving to the last position, but stopDrag still reports
            // if the drag had already changed progress.
            case MotionEvent.ACTION_CANCEL: {
                if (dragging) {
                    stopDrag();
                    setPressed(false);
                }
                break;
            }

        }

        return true;
    }

    /**
     * Repaints only when the highlight was actually on.
     */
    public final void clearTouch() {
        if (touchActive) {
            touchActive = false;
            invalidate();
        }
    }
    // endregion

    // region Initial
    //设置时移进度
    public void setTimeline(final long startTime,/*总共时间  */ final long endTime,/* 可播最大时间 */final long secondTime, /* 播放进度(已经播放的时间) */ long progressTime, int playMode) {
        // All times are epoch milliseconds. For example, startTime T, endTime T+3,600,000 and
        // secondTime T+4,000,000 give 3600 total and 4000 seekable seconds. That is then cut to
        // 3600 with liveEnabled false, so the end is reported as a time, not as live.
        this.playMode = playMode;
        this.startTime = startTime;
        this.totalSeconds = (int)((endTime - startTime) / 1000);
        this.seekableSeconds = (int) ((secondTime - startTime) / 1000);
        this.progress = (int) ((progressTime - startTime) / 1000);

        if (seekableSeconds > totalSeconds) {
            this.seekableSeconds = totalSeconds;
            liveEnabled = false;
        } else {
            liveEnabled = true;
        }
        // Uses the current bar geometry, which is 0 before the first layout; onSizeChanged
        // recomputes it later.
        maxThumbX = barStartX + (float) seekableSeconds / totalSeconds * barLength;
        lastProgress = this.progress;
        invalidate();
    }

    /**
     * Order matters: the drag flag must be set before the position update, and the parent is told
     * to stop intercepting after the thumb has moved.
     */
    public final void handleTouchDown(MotionEvent event) {
        setPressed(true);
        startDrag();
        updateProgressFromTouch(event);
        disallowParentIntercept();
    }

    /**
     * Maps x to seconds over the full totalSeconds; with barStartX 20 and barLength 960, x 500
     * gives (480 / 960) * 3600 = 1800.
     */
    public final void updateProgressFromTouch(MotionEvent event) {
        float x = event.getX();
        int newProgress;

        // The maxThumbX check runs first, so anything right of the seekable limit snaps to
        // seekableSeconds, and anything left of the bar start becomes 0.
        if (x >= maxThumbX) {
            newProgress = seekableSeconds;
        } else if (x <= barStartX) {
            newProgress = 0;
        } else {
            newProgress = (int) (((x - barStartX) / barLength) * totalSeconds);
        }

        if (progress == newProgress) return;

        progress = newProgress;
        invalidate();

        if (seekListener != null) {
            seekListener.onProgressChanged();
        }
    }
    // endregion

    // region 进度条颜色
    public void setBarProgressColor(@ColorInt int color) {
        barProgressColor = color;
    }

    public void setIndicatorOuterColor(@ColorInt int color) {
        indicatorOuterColor = color;
    }
    // endregion

    // region Listener
    public void setOnSeekListener(OnSeekListener listener) {
        seekListener = listener;
    }
    // endregion

    public static int setHintState(SeekView seekView, int state) {
        seekView.hintState = state;
        return state;
    }

    public static int getProgress(SeekView seekView) {
        return seekView.progress;
    }

    public static int getStepSize(SeekView seekView) {
        return seekView.stepSize;
    }

    public static int getKeyStartProgress(SeekView seekView) {
        return seekView.keyStartProgress;
    }

    /**
     * Lets SeekHandler change the step during a hold and returns the value it set.
     */
    public static int setStepSize(SeekView seekView, int stepSize) {
        return seekView.stepSize = stepSize;
    }

    /**
     * Picks which hint branch onDraw takes; it does not repaint, so the change shows on the next
     * draw.
     */
    public void setPlay(boolean isPlay) {
        this.playing = isPlay;
    }
}
