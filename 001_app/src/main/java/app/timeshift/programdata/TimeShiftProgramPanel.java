/*
 * Shows one channel's programme guide for a single day as a horizontal row and turns focus, clicks
 * and up/down keys in that row into calls on the ShiftListener. loadProgramsAt fetches the day's
 * programmes from EpgCache and turns them into ContentEntity items. It then finds the item
 * covering the server time and the one covering the given time, hands both indexes to
 * TimeShiftProgramPresenter and reports through ProgramCallback. loadProgramsForDate swaps in
 * another day's list without moving focus. Programme start and end times are in seconds, clock
 * values in milliseconds.
 */
package app.timeshift.programdata;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.Presenter;
import androidx.recyclerview.widget.RecyclerView;

import api.live.Channel;
import api.live.ProgramOuterClass;

import app.base.core.channel.ChannelRepository;
import app.time.ServerClock;
import app.util.EpgCache;
import app.util.MainHandler;
import app.util.TimeUtil;
import app.live.timeshift.BaseShiftView;
import app.live.timeshift.ShiftListener;

import com.kklive.sun.R;
import com.norrovex.base.entity.ContentEntity;

import java.util.ArrayList;
import java.util.List;

public class TimeShiftProgramPanel extends BaseShiftView {

	/**
	 * Channel of the last loadProgramsAt call; loadProgramsForDate looks it up again for another
	 * day.
	 */
	public String channelId;
	public TimeShiftProgramPresenter programPresenter;
	public HorizontalGridView programGrid;
	/**
	 * Read by onItemClicked: in mode 1 a programme that has not started yet cannot be played.
	 */
	public int playMode;
	/**
	 * When false, both loaders stop scanning at the first programme that starts after the
	 * reference time, so later programmes are never picked.
	 */
	public boolean allowPastPlayback;
	/**
	 * Day shown, as yyyyMMdd; loadProgramsForDate does nothing when asked for this same day.
	 */
	public String selectedDate;

	public TimeShiftProgramPanel(Context context, ShiftListener listener, View root) {
		super(context, listener, root);
	}

	/**
	 * Uses programPresenter and programGrid, which bindEvents creates, so bindEvents has to run
	 * before this method.
	 */
	@Override
	public void initLayout() {
		// 点击或者摁下OK 时触发
		programPresenter.setOnItemViewClickedListener((view, position, holder, item)
		-> onItemClicked(view, position, holder, item));
		// 焦点放置时触发
		programPresenter.setOnItemViewFocusedListener((view, holder, item, position, focused)
		-> onItemFocused(view, holder, item, position, focused));
		// Only up (1) and down (3) leave the row; left and right stay with the grid.
		programPresenter.setItemActionListener((view, holder, keyCode) ->
				(keyCode == 1 || keyCode == 3) && onItemKeyPressed(view, holder, keyCode));

		// Every scroll state change, including the grid's own scrolling to a new selection, calls
		// listener.reset().
		programGrid.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				listener.reset();
			}
		});

	}

	@Override
	public void bindEvents() {
		// With no item animator, setItems and rebinds redraw rows without change animations.
		programGrid = view.findViewById(R.id.hgv_shift_programs);
		programGrid.setItemAnimator(null);
		programPresenter = new TimeShiftProgramPresenter(context);
		programGrid.setAdapter(programPresenter);
	}

	/**
	 * A listener position of 0 counts as no playback position yet, so the server clock is used;
	 * any other value is returned as is, in milliseconds.
	 */
	public final long getCurrentTimeMillis() {
		return listener.getCurrentPosition() == 0L ? ServerClock.getInstance().getServerTime() : listener
				.getCurrentPosition();
	}


	/**
	 * timeMillis is the playback time and serverTime the server clock, both in milliseconds; the
	 * day to load comes from serverTime. The work finishes in EpgCache's callback, so the list may
	 * appear after this method returns.
	 */
	public void loadProgramsAt(String channelId,
							   boolean allowPastPlayback,
							   long timeMillis,
							   long serverTime,
							   ProgramCallback callback, int playMode) {
		this.playMode = playMode;
		this.channelId = channelId;
		this.allowPastPlayback = allowPastPlayback;

		selectedDate = TimeUtil.format(serverTime, "yyyyMMdd");
		// Only a panel being opened takes the focus below; a reload of the panel on screen (each
		// play start) leaves it where the dialog put it, on the seek bar.
		final boolean opening = !programGrid.isAttachedToWindow();

		listener.showLoading();

		// 获取对应节目单数据
		Channel.PinDao pinDao = ChannelRepository.getInstance().findById(this.channelId);

		// Each failure path reports a null program with a message; success reports the item
		// covering serverTime.
		EpgCache.getInstance().getProgramsForDate(pinDao, selectedDate, new EpgCache.ProgramsCallback() {
			@Override
			public void onResult(ProgramOuterClass.Programs programs) {
				if (programs == null || programs.getProgramsList() == null || programs
						.getProgramsList().isEmpty()) {
					callback.onResult(null, "获取节目单失败");
					return;
				}
				try {

					List<ContentEntity> items = new ArrayList<>();

					List<ProgramOuterClass.Program> programsList = programs.getProgramsList();

					int startSize = programsList.size();
					for (int i = 0; i < startSize; i++) {
						ProgramOuterClass.Program next = programsList.get(i);

						ContentEntity entity = new ContentEntity();
						entity.setEndTime(next.getEnd());
						entity.setStartTime(next.getStart());
						entity.setTitle(next.getName());


						items.add(entity);
					}
					ContentEntity selectedItem = null;
					ContentEntity currentItem = null;
					// Times are compared in seconds. If several programmes cover an instant, the
					// later one in the list wins because the loop keeps overwriting. Example:
					// timeMillis 10_000_000 ms is 10_000 s, so with past playback off a programme
					// starting at 10_060 s ends the scan.
					for (ContentEntity p : items) {
						long startTime = p.getStartTime();
						boolean isFuture = timeMillis / 1000L < startTime;
						if (isFuture && !TimeShiftProgramPanel.this.allowPastPlayback) {
							break;
						}
						long endTime = p.getEndTime();

						if (isWithinRange(startTime, endTime, serverTime / 1000L)) {
							selectedItem = p;
						}

						if (isWithinRange(startTime, endTime, timeMillis / 1000L)) {
							currentItem = p;
						}
					}

					if (items.isEmpty()) {
						callback.onResult(null, "无对应节目单");
						return;
					}
					// Without a programme covering serverTime there is no row to select, so the
					// load is reported as failed even though items exist.
					if (selectedItem == null) {
						callback.onResult(null, "无对应节目单");
						return;
					}

					int playIdx = items.indexOf(selectedItem);

					// -1 when nothing covering timeMillis was found, for instance because the scan
					// stopped early.
					int livePosition = currentItem == null ? -1 : items.indexOf(currentItem);

					// initialize comes before setItems so rows bound for the new list see the new
					// indexes and drawables; true gives the selected row the focused look on its
					// first bind.
					programPresenter.initialize(TimeShiftProgramPanel.this.allowPastPlayback, playIdx,
							livePosition, serverTime, true);

					programPresenter.setItems(items);

					// Focus and selection wait 20 ms on the main handler, after setItems has given
					// the grid its rows; opening was read before the fetch, so it reflects the
					// panel at call time.
					MainHandler.getInstance().postDelayed(new Runnable() {
						@Override
						public void run() {
							if (opening) {
								programGrid.requestFocus();
							}
							programGrid.setSelectedPosition(playIdx);
						}
					}, 20L);

					callback.onResult(selectedItem, "获取成功");
				} catch (Exception e) {
					callback.onResult(null, "数据异常");
				}

			}
		});

	}

	/**
	 * Passes the holder of the grid's selected row to the presenter's focus-clear hook.
	 */
	public void refreshItemFocus(boolean simulated) {

		Presenter.ViewHolder holder = programPresenter.getViewHolder(programGrid.getSelectedPosition());
		programPresenter.onItemFocusCleared(holder, simulated);
	}

	/**
	 * Marks the grid's selected row as the playing one; the presenter ignores the call when it
	 * already is.
	 */
	public void selectCurrentProgram() {
		programPresenter.changeCurrentPosition(programGrid.getSelectedPosition());
	}

	/**
	 * selectedDate is set before the fetch, so a second request for the same day returns at once
	 * even if this one fails; failures and exceptions leave the old list on screen and report
	 * nothing.
	 */
	public void loadProgramsForDate(String selectedDate, int playMode) {
		if (selectedDate.equals(this.selectedDate)) {
			return;
		}
		this.selectedDate = selectedDate;
		// 获取对应日期的节目单数据
		Channel.PinDao pinDao = ChannelRepository.getInstance().findById(channelId);
		EpgCache.getInstance().getProgramsForDate(pinDao, selectedDate, new EpgCache.ProgramsCallback() {
			@Override
			public void onResult(ProgramOuterClass.Programs programs) {
				if (programs == null || programs.getProgramsList() == null || programs
						.getProgramsList().isEmpty()) {
					return;
				}
				try {

					List<ContentEntity> items = new ArrayList<>();
					List<ProgramOuterClass.Program> programsList = programs.getProgramsList();
					int startSize = programsList.size();
					for (int i = 0; i < startSize; i++) {
						ProgramOuterClass.Program next = programsList.get(i);
						ContentEntity entity = new ContentEntity();
						entity.setEndTime(next.getEnd());
						entity.setStartTime(next.getStart());
						entity.setTitle(next.getName());

						items.add(entity);
					}
					ContentEntity selectedItem = null;
					ContentEntity currentItem = null;
					// Roles swap relative to loadProgramsAt: the selected item covers the playback
					// position from getCurrentTimeMillis and the live item covers the server
					// clock, both read again for each programme.
					for (ContentEntity p : items) {
						long serverTime = ServerClock.getInstance().getServerTime();
						long timeMillis = getCurrentTimeMillis();
						long startTime = p.getStartTime();
						boolean isFuture = serverTime / 1000L < startTime;
						if (isFuture && !allowPastPlayback) {
							break;
						}
						long endTime = p.getEndTime();

						if (isWithinRange(startTime, endTime, timeMillis / 1000L)) {
							selectedItem = p;
						}

						if (isWithinRange(startTime, endTime, serverTime / 1000L)) {
							currentItem = p;
						}
					}

					// If no programme covers the playback position, selectedItem is null and
					// indexOf gives -1, so no row matches the presenter's current position.
					int playIdx = items.indexOf(selectedItem);

					int livePosition = currentItem == null ? -1 : items.indexOf(currentItem);

					// false makes the selected row's first bind draw the unfocused look, since
					// this reload does not move focus.
					programPresenter.initialize(allowPastPlayback, playIdx, livePosition,
							getCurrentTimeMillis(), false);

					programPresenter.setItems(items);


				} catch (Exception e) {
				}

			}
		});

	}


	public interface ProgramCallback {
		void onResult(@Nullable ContentEntity program, String message);
	}

	/**
	 * Takes focus only when the panel is visible and the grid has at least one child view, then
	 * reports this panel to the listener.
	 */
	public void requestFocusOnList() {
		if (isViewVisible()) {
			if (programGrid.getChildCount() > 0) {
				programGrid.requestFocus();
				programGrid.requestFocusFromTouch();
				listener.onPanelChanged(this);
			}
		}
	}


	/**
	 * A click on the playing row only resets the listener. Otherwise the row is played and marked
	 * current, unless playMode is 1 and the programme starts after the server time, when only a
	 * toast is shown. Example: start 5_000 s is 5_000_000 ms, so with server time 4_999_000 ms the
	 * click is refused.
	 */
	private void onItemClicked(View view, int position, Presenter.ViewHolder rowViewHolder,
	Object row) {

		listener.reset();
		//如果是当前item 直接返回
		if (position == programPresenter.getCurrentIndex()) {
			return;
		}

		// 判断点击的是直播还是节目
		if (row instanceof ContentEntity) {
			ContentEntity target = (ContentEntity) row;
			boolean isLive = position == programPresenter.getLiveIndex();
			if (playMode == 1) {// 如果是直播屏跳转
				long startTime = target.getStartTime();
				if (startTime * 1000L > ServerClock.getInstance().getServerTime()) {
					Toast.makeText(context, "直播内容不支持超前点播", Toast.LENGTH_LONG).show();
				} else {
					listener.loadProgram(target, isLive);
					programPresenter.changeCurrentPosition(position);
				}
			} else {
				listener.loadProgram(target, isLive);
				programPresenter.changeCurrentPosition(position);
			}

		}

	}

	/**
	 * The presenter restyles the row on focus gain and loss; only a gain notifies the listener and
	 * calls updatePlaybackState, so moving focus along the row already asks the listener to play
	 * the focused programme.
	 */
	private void onItemFocused(View view, Presenter.ViewHolder rowViewHolder, Object row, int position,
	boolean focused) {
		programPresenter.onItemSelected(rowViewHolder, focused, position);

		// 焦点放置时
		if (focused && listener != null) {
			listener.reset();
			listener.onPanelChanged(this);

			if (row instanceof ContentEntity) {
				ContentEntity clickedItem = (ContentEntity) row;
				updatePlaybackState(clickedItem);
			}

		}

	}

	private boolean onItemKeyPressed(View view, Presenter.ViewHolder rowViewHolder, int keyCode) {
		listener.reset();
		listener.onDirectionKey(keyCode);
		return true;
	}

	///////////////////////////////////////////////辅助方法/////////////////////////////////////////

	public final void updatePlaybackState(ContentEntity entity) {
		// Keeps the playback position when it falls inside the programme, otherwise starts from
		// its beginning. Example: for a programme from 1_000 s to 2_000 s, position 1_500_000 ms
		// plays from there with true; at 2_000_000 ms the exclusive end applies, so it plays from
		// 1_000_000 ms with false.
		long startTime = entity.getStartTime();
		long endTime = entity.getEndTime();
		long position = getCurrentTimeMillis();
		if (isWithinRange(startTime * 1000L, endTime * 1000L, position)) {
			listener.playProgram(entity, position, true);
		} else {
			listener.playProgram(entity, startTime * 1000L, false);
		}
	}


	///////////////////////////////////////////////辅助方法/////////////////////////////////////////


	public final boolean isWithinRange(long start, long end, long position) {
		// Half-open range: start counts as inside and end does not, so an instant on a boundary
		// belongs to the later programme. All three values must be in the same unit.
		return position >= start && position < end;
	}
}
