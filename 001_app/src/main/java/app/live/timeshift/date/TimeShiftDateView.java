/*
 * Holds the list of guide days for the time-shift dialog and keeps one of them marked. select
 * stores the channel and the playing time. It then either reloads the days off the main thread and
 * posts the rebuilt list back, or just marks a day again within the current list. markSelected
 * finds the day whose yyyyMMdd string matches the playing time. The adapter draws each day through
 * applyLook, and its focus, click and key listeners report back through ShiftListener, calling
 * reset before each event.
 */
package app.live.timeshift.date;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.leanback.widget.HorizontalGridView;
import androidx.recyclerview.widget.RecyclerView;

import app.live.program.ProgramEntry;
import app.live.timeshift.BaseShiftView;
import app.live.timeshift.ShiftListener;
import app.player.tools.ProgramGuideDates;
import app.ui.leanback.presenter.DateRowAdapter;
import app.util.BackgroundHandler;
import app.util.MainHandler;
import app.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Date row of the time-shift dialog: the channel's guide days. OK on a day loads
 * its programmes through ShiftListener.onProgramSelected; down goes to the programme row.
 */
public class TimeShiftDateView extends BaseShiftView {
    // Assigned in bindEvents, which runs from the super constructor: no initializers here.
    public HorizontalGridView dateGrid;
    public DateAdapter adapter;
    public List<ProgramEntry> entries;
    /**
     * Index into entries of the marked day, or -1 when no day matches or the selection was
     * cleared.
     */
    public int selectedPosition;
    /** The playing time whose day is selected; -1 for none. */
    public long selectedTime;
    /**
     * Set by setActive; decides whether the marked but unfocused day is drawn yellow or white.
     */
    public boolean active;
    public String channelId;

    public TimeShiftDateView(Context context, ShiftListener listener, View view) {
        super(context, listener, view);
    }

    @Override
    protected void bindEvents() {
        dateGrid = (HorizontalGridView) view;
        entries = new ArrayList<>();
        selectedPosition = -1;
        adapter = new DateAdapter();
    }

    @Override
    protected void initLayout() {
        dateGrid.setItemAnimator(null);
        dateGrid.setAdapter(adapter);
    }

    /**
     * Fills the row with the channel's guide days, which the plugin gets from the server (else the
     * computed week), and selects the day of end (the playing position). rebuild false keeps the
     * days and only moves the selection.
     */
    public void select(boolean rebuild, long start, long end, final String channelId) {
        this.channelId = channelId;
        selectedTime = end;
        // An empty list is always loaded, even when rebuild is false, so the first call fills the
        // row.
        if (rebuild || entries.isEmpty()) {
            BackgroundHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    // This runs on the background handler; entries itself is only changed in the
                    // main-thread post below, where the adapter also reads it.
                    final List<DateRowAdapter.DateItem> days = ProgramGuideDates.getProgramDates(channelId);
                    MainHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            entries.clear();
                            for (DateRowAdapter.DateItem day : days) {
                                // Each guide day keeps its weekday label, its yyyyMMdd key and the
                                // start of its day.
                                entries.add(new ProgramEntry(day.weekday, TimeUtil.format(day.timestamp, "yyyyMMdd"),
                                        TimeUtil.getDayStart(day.timestamp)));
                            }
                            markSelected();
                        }
                    });
                }
            });
            return;
        }
        markSelected();
    }

    /** Selects the day of selectedTime; none after clearSelection. */
    public final void markSelected() {
        // A cleared time gives a null key, which equals no entry, so nothing stays marked.
        String date = selectedTime < 0 ? null : TimeUtil.format(selectedTime, "yyyyMMdd");
        selectedPosition = -1;
        // Day strings are compared, not timestamps: any time within a day marks that day, and a
        // time outside the loaded days marks none.
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).date.equals(date)) {
                selectedPosition = i;
                break;
            }
        }
        adapter.notifyDataSetChanged();
        if (selectedPosition >= 0) {
            dateGrid.setSelectedPosition(selectedPosition);
        }
    }

    /**
     * A later select sets a new time and marks a day again.
     */
    public void clearSelection() {
        selectedTime = -1;
        selectedPosition = -1;
        adapter.notifyDataSetChanged();
    }

    /**
     * True while another panel has the focus: the selected day keeps its marked look.
     */
    public void setActive(boolean active) {
        this.active = active;
        adapter.notifyDataSetChanged();
    }

    public void focusDates() {
        // Does nothing until the days have loaded.
        if (entries.isEmpty()) {
            return;
        }
        // With nothing marked, focus lands on the first day.
        dateGrid.setSelectedPosition(Math.max(selectedPosition, 0));
        dateGrid.requestFocus();
        listener.onPanelChanged(this);
    }

    public final void onDayClicked(int position) {
        // reset runs before the bounds check, so a click on a holder with no adapter position (-1)
        // still counts as an interaction.
        listener.reset();
        if (position < 0 || position >= entries.size()) {
            return;
        }
        selectedPosition = position;
        adapter.notifyDataSetChanged();
        listener.onProgramSelected(entries.get(position), position);
    }

    public final void applyLook(TextView textView, int position, boolean focused) {
        // Focus wins over selection: the focused day is black on white, the marked day is yellow
        // while active and white otherwise, and every other day is gray.
        boolean selected = position == selectedPosition;
        if (focused) {
            textView.setBackgroundColor(Color.WHITE);
            textView.setTextColor(Color.BLACK);
        } else if (selected) {
            textView.setBackgroundColor(Color.TRANSPARENT);
            textView.setTextColor(active ? Color.YELLOW : Color.WHITE);
        } else {
            textView.setBackgroundColor(Color.TRANSPARENT);
            textView.setTextColor(Color.GRAY);
        }
    }

    public class DateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView textView = new TextView(parent.getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setFocusable(true);
            textView.setPadding(24, 8, 24, 8);
            textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new RecyclerView.ViewHolder(textView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
            final TextView textView = (TextView) holder.itemView;
            textView.setText(entries.get(position).label);
            // Listeners are set again on each bind and read holder.getAdapterPosition at event
            // time, because the bound position can be stale after the list changes.
            applyLook(textView, position, textView.hasFocus());
            textView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    applyLook(textView, holder.getAdapterPosition(), hasFocus);
                    if (hasFocus) {
                        listener.reset();
                        listener.onPanelChanged(TimeShiftDateView.this);
                    }
                }
            });
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDayClicked(holder.getAdapterPosition());
                }
            });
            textView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only the press of DPAD down is consumed; its release and all other keys go
                    // on to the grid's own handling.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                        listener.reset();
                        listener.onRemoteKey(1);
                        return true;
                    }
                    return false;
                }
            });
        }

        @Override
        public int getItemCount() {
            return entries.size();
        }
    }
}
