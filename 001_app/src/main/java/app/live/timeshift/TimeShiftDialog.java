/*
 * Hosts the time-shift overlay over a live player: a date strip, a program list and a seek bar,
 * each wrapped in a BaseShiftView that reports back through ShiftListener. initData builds the
 * three panels, and initViews then asks the program panel for the program at the current position
 * and seeds the dates and seek bar from it. Seeks, pauses and resumes go through callbackListener,
 * which drives the LivePlayer and the shared IdleTimeoutHandler. savedPosition carries the paused
 * position until resume or dismissal. onResume attaches this dialog to SeekController and arms the
 * idle timeout, and onDismiss detaches and disarms both.
 */
package app.live.timeshift;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.Presenter;

import api.live.Channel;

import app.base.BaseBindingDialogFragment;
import app.time.ServerClock;
import app.leanback.listener.ItemActionListener;
import app.live.program.ProgramEntry;
import app.live.timeshift.date.TimeShiftDateView;
import app.timeshift.programdata.TimeShiftProgramPanel;
import app.live.timeshift.seek.SeekBarView;
import app.live.timeshift.seek.SeekController;
import app.maincontent.databinding.TimeshiftBinding;
import app.player.LivePlayer;
import app.player.tools.ChannelPlayChecker;
import app.util.MainHandler;
import app.util.TimeUtil;

import com.kklive.sun.R;
import com.norrovex.base.entity.ContentEntity;

public class TimeShiftDialog extends BaseBindingDialogFragment<TimeshiftBinding> implements ItemActionListener, ShiftListener {
    public static final String TAG = TimeShiftDialog.class.getName();
    /**
     * Passed through to every seek bar range call; it stays -1 when the dialog is built by the
     * no-argument constructor.
     */
    public int playMode = -1;
    public TimeShiftProgramPanel programView;
    public TimeShiftDateView dateView;
    public SeekBarView seekBar;
    public ContentEntity currentProgram;
    /**
     * Program set by playProgram for the seek bar without starting playback; currentProgram is the
     * one whose progress gets drawn.
     */
    public ContentEntity pendingProgram;
    public LivePlayer player = null;
    public boolean isResumed = false;
    /**
     * Position saved on pause. 0 means none, which makes resume go to server time and makes
     * onDismiss skip its restore.
     */
    public long savedPosition = 0;
    /**
     * Checked when a queued progress update runs, so clearing it also suppresses updates that are
     * already posted.
     */
    public boolean isPlaying = true;
    public boolean isPaused = false;


    public final TimeShiftCallback callbackListener = new TimeShiftCallback() {

        @Override
        public void onSeekStart(long time) {
            resetIdleTimeout();
            // A time of 0 means live: replay the current channel in its group instead of seeking
            // to a time.
            if (time == 0) {
                player.playInGroup(player.getCurrentChannel(),null);
            } else {
                player.playCurrentAt(time);
            }
        }

        @Override
        public void onSeekEnd(long time) {
            savedPosition = time; // 记录已播放的时间
            // While paused, the idle timeout is re-armed with the long delay so the short timeout
            // does not close the paused overlay; then the player is released.
            suspendIdleTimeout();
            player.releasePlayer();
        }

        @Override
        public void onReset() {
            resetIdleTimeout();
        }

        @Override
        public void onDismiss() {
            TimeShiftDialog.this.dismissAllowingStateLoss();
        }

        @Override
        public void onResume() {
            resetIdleTimeout();
            // When nothing was saved, resume goes to the current server time.
            if (savedPosition == 0) {
                player.playCurrentAt(ServerClock.getInstance().getServerTime());
            } else {
                player.playCurrentAt(savedPosition); // 继续时跳回原进度
            }
        }
    };

    public TimeShiftDialog() {
        this(null, -1);
    }

    public TimeShiftDialog(LivePlayer livePlayer, int playMode) {
        this.playMode = playMode;
        this.player = livePlayer;
    }

    @Override
    public TimeshiftBinding inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        this.binding = TimeshiftBinding.inflate(inflater, container, false);
        return this.binding;
    }


    public void dismissDialog() {

        this.dismissAllowingStateLoss();

    }

    public void hideLoading() {
        this.binding.epgLoading.setVisibility(View.GONE);
        this.binding.epgLoading.setVisibility(View.GONE);
    }

    @Override
    public boolean onItemAction(View view, Presenter.ViewHolder itemViewHolder, int keyCode) {
        return false;
    }

    /**
     * Once initData has created seekBar, back never closes the dialog directly. A selected seek
     * bar shows the pause tip; otherwise the status tip shows and closes itself after 2000 ms.
     */
    public void onBackPressed() {
        if (seekBar != null && seekBar.isSelected()) {
            setControlsVisible(true, true);

        } else if (seekBar != null && !seekBar.isSelected()) {
            setControlsVisible(true, false);
        } else {
            this.dismissAllowingStateLoss();
        }
    }


    /**
     * Returns the program list to the current program, clears the pause, starts playback at
     * startTime (0 means live) and syncs the seek bar's paused state.
     */
    public final void seekToPosition(long startTime) {
        programView.selectCurrentProgram();
        isPaused = false;
        if (callbackListener != null) {
            callbackListener.onSeekStart(startTime);
        }
        if (seekBar != null) {
            seekBar.setPaused(isPaused);
        }
    }


    /**
     * Values are captured now but drawn later on the main thread. Program times are in seconds and
     * are scaled to match the server and elapsed times: a start of 3600 becomes 3,600,000. An
     * elapsed time of 0 means live, so server time stands in. Nothing is posted while paused, and
     * isPlaying is checked again when the runnable runs.
     */
    public void scheduleProgressUpdate() {
        if (seekBar == null || !seekBar.isViewVisible() || currentProgram == null) {
            return;
        }
        long programStartTime = currentProgram.getStartTime();
        long programEndTime = currentProgram.getEndTime();
        long currentTime = player.getElapsedTime() == 0 ? ServerClock.getInstance().getServerTime() : player.getElapsedTime();
        long startTimeMs = programStartTime * 1000;
        long endTimeMs = programEndTime * 1000;
        if (!isPaused) {
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if (seekBar != null && isPlaying) {
                        seekBar.updateProgress(startTimeMs, endTimeMs, currentTime, seekBar.getOffset(), playMode);
                    }
                }
            });
        }
    }


    /**
     * Cancel first, because scheduleTimeout adds a message without replacing a pending one. Then
     * restore the short delay before arming, so the new message uses it.
     */
    public void resetIdleTimeout() {
        IdleTimeoutHandler.getInstance().cancelTimeout();
        IdleTimeoutHandler.resetDelay();
        IdleTimeoutHandler.getInstance().scheduleTimeout();
    }

    /**
     * Same order as resetIdleTimeout, but the timeout is armed with the long delay.
     */
    public void suspendIdleTimeout() {
        IdleTimeoutHandler.getInstance().cancelTimeout();
        IdleTimeoutHandler.disableDelay();
        IdleTimeoutHandler.getInstance().scheduleTimeout();
    }


    /**
     * With showResume true, the panels are hidden and the center tip is shown. With isPause, the
     * focused pause tip waits for Enter or center to resume playback and close; otherwise a status
     * label is shown and the dialog closes after 2000 ms. With showResume false, the tip is hidden
     * and the panels come back.
     */
    public final void setControlsVisible(boolean showResume, boolean isPause) {
        if (showResume) {
            this.binding.centerTip.setVisibility(View.VISIBLE);
            if (isPause) {
                this.binding.centerTipPause.setVisibility(View.VISIBLE);
                this.binding.centerTipPause.requestFocus();
                this.binding.centerTipPause.setOnKeyListener((v, keyCode, event) -> {
                    if (event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
                        isPaused = false;
                        if (callbackListener != null) {
                            callbackListener.onResume();
                        }
                        setControlsVisible(false, false);
                        dismissAllowingStateLoss();
                        return true;
                    }
                    return false;
                });
            } else {
                this.binding.centerTipText.setVisibility(View.VISIBLE);
                // An elapsed time past server time picks the first label, otherwise the second.
                // With no elapsed time and nothing saved, the live label replaces either.
                if (player.getElapsedTime() > ServerClock.getInstance().getServerTime()) {
                    this.binding.centerTipText.setText("抢先看");
                } else {
                    this.binding.centerTipText.setText("回看中");
                }
                if (player.getElapsedTime() == 0 && savedPosition == 0) {
                    this.binding.centerTipText.setText("直播中");
                }
                MainHandler.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setControlsVisible(false, false);
                        dismissAllowingStateLoss();

                    }
                }, 2000);
            }
            this.binding.bgTimeshift.setVisibility(View.GONE);
            this.binding.shiftProgramDates.setVisibility(View.GONE);
            this.binding.shiftPrograms.setVisibility(View.GONE);
            this.binding.shiftSeekLayout.setVisibility(View.GONE);
        } else {
            this.binding.centerTip.setVisibility(View.GONE);
            this.binding.centerTipPause.setVisibility(View.GONE);
            this.binding.centerTipText.setVisibility(View.GONE);
            this.binding.bgTimeshift.setVisibility(View.VISIBLE);
            this.binding.shiftProgramDates.setVisibility(View.VISIBLE);
            this.binding.shiftPrograms.setVisibility(View.VISIBLE);
            this.binding.shiftSeekLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Pausing saves the player's elapsed time and releases the player through onSeekEnd. Resuming
     * replays from that saved time, or from server time when none was saved.
     */
    @Override
    public void togglePlayback() {
        isPaused = !isPaused;
        if (callbackListener != null) {
            if (isPaused) {
                callbackListener.onSeekEnd(player.getElapsedTime());
            } else {
                callbackListener.onResume();
            }
        }
        if (seekBar != null) {
            seekBar.setPaused(isPaused);
        }
    }

    /**
     * Reloads the program list for the chosen entry's date; position is passed on unchanged.
     */
    @Override
    public void onProgramSelected(ProgramEntry entry, int position) {
        if (programView != null) {
            programView.loadProgramsForDate(entry.getDate(), position);
        }
    }


    @Override
    public void showLoading() {
        this.binding.epgLoading.setVisibility(View.VISIBLE);
        this.binding.epgLoading.setVisibility(View.VISIBLE);
    }


    @Override
    public void dismiss() {
        // Routes a plain dismiss through onDismiss, which ends in dismissAllowingStateLoss, so
        // both dismissal paths allow state loss.
        if (callbackListener != null) {
            callbackListener.onDismiss();
        }
    }


    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
    }


    /**
     * Each branch adjusts the two panels other than the one passed in, and an unknown panel
     * changes nothing. All three panels must already exist.
     */
    @Override
    public void onPanelChanged(final BaseShiftView panel) {
        if (panel instanceof TimeShiftDateView) {
            programView.refreshItemFocus(false);
            seekBar.setInteractive(false);
        } else if (panel instanceof TimeShiftProgramPanel) {
            dateView.setActive(true);
            seekBar.setInteractive(false);
        } else if (panel instanceof SeekBarView) {
            dateView.setActive(true);
            programView.refreshItemFocus(true);
        }
    }

    /**
     * Type 1 here, and type 3 in onRemoteKeyAlt, both move focus to the program list; other types
     * are ignored.
     */
    @Override
    public void onRemoteKey(int type) {
        if (type == 1) {
            if (programView != null) {
                programView.requestFocusOnList();
            }
        }
    }

    /**
     * Only moves the seek bar to the program's range in milliseconds, with selectedTime as the
     * position. Playback is not started; start only sets isPlaying, which gates progress updates.
     */
    @Override
    public void playProgram(ContentEntity program, long selectedTime, boolean start) {
        isPlaying = start;
        pendingProgram = program;
        long startTime = program.getStartTime();
        long endTime = pendingProgram.getEndTime();
        // 更新操作栏进播放程度
        seekBar.setRange(startTime * 1000, endTime * 1000, selectedTime, playMode);
    }


    @Override
    public void onRemoteKeyAlt(int type) {
        if (type == 3) {
            if (programView != null) {
                programView.requestFocusOnList();
            }
        }
    }

    /**
     * Falls back to 0 without a player, the same value that elsewhere means live.
     */
    @Override
    public long getCurrentPosition() {
        return player != null ? player.getElapsedTime() : 0;
    }

    /**
     * With start true, the marker is placed at server time and playback goes live via
     * seekToPosition(0). Otherwise the marker and playback both begin at the program's start, so a
     * start of 3600 gives 3,600,000. Any exception is caught and dropped, so currentProgram may be
     * set even if a later step threw.
     */
    @Override
    public void loadProgram(ContentEntity program, boolean start) {
        isPlaying = true;
        try {
            currentProgram = program;
            long startTime = program.getStartTime();
            long endTime = program.getEndTime();
            if (start) {
                //初始化操作栏
                seekBar.setRange(startTime * 1000, endTime * 1000, ServerClock.getInstance().getServerTime(), playMode);
                seekToPosition(0);

            } else {
                seekBar.setRange(startTime * 1000, endTime * 1000, startTime * 1000, playMode);
                seekToPosition(startTime * 1000);
            }
        } catch (Exception ignored) {
        }
    }


    /**
     * 1 focuses the date strip and 3 focuses the seek bar; other values do nothing.
     */
    @Override
    public void onDirectionKey(int direction) {
        if (direction == 1) {
            if (dateView != null) {
                dateView.focusDates();
            }
        } else if (direction == 3) {
            if (seekBar != null) {
                seekBar.focusSeekBar();
            }

        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        // Back key presses are consumed and handed to onBackPressed, which decides whether to
        // close; all other keys keep their default handling.
        dialog.setOnKeyListener((dialogInterface, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                // 拦截返回键
                onBackPressed(); // 手动处理
                return true;     // 消费事件
            }
            return false;
        });

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Playback was released on pause, so if the dialog closes while paused with a saved position,
     * playback resumes there and a toast is shown.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        SeekController.getInstance().detach();
        IdleTimeoutHandler.getInstance().cancelTimeout();
        if (isPaused && savedPosition != 0 && player != null) {
            player.playCurrentAt(savedPosition);
            Toast.makeText(context, "返回播放", Toast.LENGTH_LONG).show();
        }

        isResumed = false;
    }

    /**
     * isResumed follows visibility, and the idle timeout checks it before dismissing.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            isResumed = true;
        } else {
            isResumed = false;
        }
    }

    /**
     * Runs on each resume. The timeout is armed with whatever shared delay is current, and an
     * earlier pending message is not cancelled.
     */
    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
        SeekController.getInstance().attach(TimeShiftDialog.this);
        SeekController.getInstance().start();
        IdleTimeoutHandler.getInstance().setDialog(this);
        IdleTimeoutHandler.getInstance().scheduleTimeout();  // 延迟启动
    }

    /**
     * Needs programView, dateView and seekBar from initData. endTime is the player's position, or
     * server time when the elapsed time is 0 (live). The program panel is asked for the program
     * covering it while the loading view is shown.
     */
    @Override
    public void initViews() {
        if (player != null) {
            Channel.PinDao channel = player.getCurrentChannel();
            if (channel == null) {
                this.dismissAllowingStateLoss();
                return;
            }
            String channelId = channel.getPid();
            long startTime = ServerClock.getInstance().getServerTime();
            long endTime = player.getElapsedTime() == 0 ? startTime : player.getElapsedTime();
            showLoading();
            programView.loadProgramsAt(channelId, true, startTime, endTime,
                    new TimeShiftProgramPanel.ProgramCallback() {
                        @Override
                        public void onResult(@Nullable ContentEntity program, String message) {
                            if (program == null) {
                                // No program was found. A day gap above the constant shows the
                                // exceeded-range string; otherwise a non-empty message is shown.
                                // The empty state follows either way.
                                long startDayStart = TimeUtil.getDayStart(startTime);
                                long endDayStart = TimeUtil.getDayStart(endTime);
                                long gap = endDayStart - startDayStart;
                                if (gap > 25920000L) {
                                    Toast.makeText(getContext(), getResources().getString(R.string.live_time_shift_time_exceed), Toast.LENGTH_LONG).show();
                                } else if (!message.isEmpty()) {
                                    Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                                }
                                showFallback();
                                return;
                            }

                            // A program was found, but ChannelPlayChecker refuses the channel, so
                            // the dialog closes.
                            if (!ChannelPlayChecker.canPlay(channel)) {
                                Toast.makeText(getContext(), "当前频道节目暂不支持回看", Toast.LENGTH_LONG).show();
                                dismissAllowingStateLoss();
                                return;
                            }

                            hideLoading();
                            // Both program fields start out equal. The seek bar spans the program
                            // in milliseconds with its marker at endTime.
                            currentProgram = program;
                            pendingProgram = program;
                            dateView.select(true, startTime, endTime, channelId);
                            seekBar.setProgramRange(true,
                                    program.getStartTime() * 1000,
                                    program.getEndTime() * 1000,
                                    endTime, playMode);
                        }

                        // Keeps the dates usable with nothing selected and shows the empty view.
                        public final void showFallback() {
                            hideLoading();
                            dateView.select(true, startTime, endTime, channelId);
                            dateView.clearSelection();
                            binding.shiftEmpty.setVisibility(View.VISIBLE);
                        }
                    }, playMode);
        } else {
            // Recreated by the system without its player: close it.
            this.dismissAllowingStateLoss();
        }
    }

    @Override
    public void initData() {
        // Focus goes to a placeholder first. Each panel then binds to its view and wires itself up
        // in its constructor.
        binding.focusPlaceholder.requestFocus();
        programView = new TimeShiftProgramPanel(getContext(), this, this.binding.getRoot().findViewById(R.id.hgv_shift_programs));
        dateView = new TimeShiftDateView(getContext(), this, this.binding.getRoot().findViewById(R.id.hgv_shift_program_dates));
        seekBar = new SeekBarView(getContext(), this, this.binding.getRoot().findViewById(R.id.fl_shift_seek));
        binding.shiftEmpty.setVisibility(View.GONE);
    }

    /**
     * Only restarts the short idle timeout.
     */
    @Override
    public void reset() {
        if (callbackListener != null) {
            callbackListener.onReset();
        }
    }

    /**
     * Does nothing before programView exists. Otherwise it starts playback at selectedTime like
     * any seek, with 0 meaning live.
     */
    @Override
    public void seekTo(long selectedTime) {
        if (programView != null) {
            seekToPosition(selectedTime);

        }
    }
}
